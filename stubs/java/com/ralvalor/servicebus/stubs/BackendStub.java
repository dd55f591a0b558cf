/*
 * Stand-in for the back-end server, which is not part of this project: a small HTTP server on
 * 127.0.0.1 that answers the two endpoints the component calls from a table of rows read from a
 * JSON data file (stubs/rows.json). Used by the tests and by the start example as a JUnit rule: it
 * serves while each test runs.
 */
package com.ralvalor.servicebus.stubs;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.rules.ExternalResource;

public class BackendStub extends ExternalResource {
    public static final String SUCCESS_CODE = "0";
    public static final String SUCCESS_MESSAGE = "success";

    private final Gson gson = new Gson();
    private final Path dataFile;
    private final int port;
    private JsonArray rows;
    private HttpServer server;

    /** Serves the rows of {@code dataFile} on 127.0.0.1 and {@code port} (0 for any free one). */
    public BackendStub(Path dataFile, int port) {
        this.dataFile = dataFile;
        this.port = port;
    }

    @Override
    protected void before() throws IOException {
        try (Reader reader = Files.newBufferedReader(dataFile, StandardCharsets.UTF_8)) {
            rows = gson.fromJson(reader, JsonArray.class);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/sod/api/rsb/v1/queryResourceAddress", this::queryResourceAddress);
        server.createContext("/sod/api/sbmaClient/getPPCList", this::getPPCList);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    @Override
    protected void after() {
        server.stop(0);
    }

    /** Body: a list of {resourceId, regionalismCode}; answers the matching rows, all rows for an empty list. */
    private void queryResourceAddress(HttpExchange exchange) throws IOException {
        JsonArray requests = readBody(exchange).getAsJsonArray();
        JsonArray answer = new JsonArray();
        for (JsonElement row : rows) {
            boolean wanted = requests.size() == 0;
            for (JsonElement request : requests) {
                wanted |= matches(row.getAsJsonObject(), request.getAsJsonObject());
            }
            if (wanted) {
                answer.add(row);
            }
        }
        String messageId = exchange.getRequestHeaders().getFirst("messageId");
        if (messageId != null) {
            exchange.getResponseHeaders().add("messageId", messageId);
        }
        exchange.getResponseHeaders().add("code", SUCCESS_CODE);
        exchange.getResponseHeaders().add("message", SUCCESS_MESSAGE);
        send(exchange, 200, answer);
    }

    /** Body: one {resourceId, regionalismCode}; answers the first matching row, or 404. */
    private void getPPCList(HttpExchange exchange) throws IOException {
        JsonObject request = readBody(exchange).getAsJsonObject();
        for (JsonElement row : rows) {
            if (matches(row.getAsJsonObject(), request)) {
                send(exchange, 200, row);
                return;
            }
        }
        send(exchange, 404, new JsonObject());
    }

    /** The resourceId must be equal; the regionalismCode only when the request gives one. */
    private static boolean matches(JsonObject row, JsonObject request) {
        return field(row, "resourceId").equals(field(request, "resourceId"))
                && (field(request, "regionalismCode").isEmpty()
                || field(row, "regionalismCode").equals(field(request, "regionalismCode")));
    }

    private static String field(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private JsonElement readBody(HttpExchange exchange) throws IOException {
        try (Reader reader = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
            return gson.fromJson(reader, JsonElement.class);
        }
    }

    private void send(HttpExchange exchange, int status, JsonElement body) throws IOException {
        byte[] bytes = gson.toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}

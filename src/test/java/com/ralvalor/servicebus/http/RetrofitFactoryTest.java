/*
 * Tests RetrofitFactory's converter API under Robolectric against a BackendStub rule serving
 * stubs/rows.json on a free local port. A lookup returns the matching row. The address set through
 * UrlConstant survives clearing the in-memory field, and a changed address is used by the very
 * next call. With nothing stored, the default address is used.
 */
package com.ralvalor.servicebus.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.blankj.utilcode.util.SPUtils;
import com.ralvalor.servicebus.db.entity.RequestUrlEntity;
import com.ralvalor.servicebus.db.entity.UrlEntity;
import com.ralvalor.servicebus.stubs.BackendStub;
import com.ralvalor.servicebus.utils.UrlConstant;

import java.net.ConnectException;
import java.net.ServerSocket;
import java.nio.file.Paths;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RetrofitFactoryTest {
    @Rule
    public final BackendStub stub = new BackendStub(Paths.get("stubs/rows.json"), 0);

    @Before
    public void pointAtStub() {
        // Each test starts pointed at the running server. Tests that change the address do so
        // after this runs.
        UrlConstant.setSearchResourceUrl("127.0.0.1", String.valueOf(stub.getPort()));
    }

    private static UrlEntity convert(String resourceId, String regionalismCode) {
        RequestUrlEntity request = new RequestUrlEntity();
        request.setResourceId(resourceId);
        request.setRegionalismCode(regionalismCode);
        // blockingFirst waits for the first emitted value. A failed call surfaces as a
        // RuntimeException whose cause the tests inspect.
        return RetrofitFactory.getInstance().getUrlConverterApi().getConvertUrl(request).blockingFirst();
    }

    @Test
    public void conversionAnswersTheMatchingRow() {
        UrlEntity url = convert("R0001", "310000");

        assertEquals("R0001", url.getResourceId());
        assertEquals("310000", url.getRegionalismCode());
        assertEquals("map", url.getResourceServiceType());
        assertEquals("http://127.0.0.1:9102/map/", url.getResourceAddress());
    }

    @Test
    public void storedAddressOutlivesMemoryAndTakesEffectOnTheNextCall() throws Exception {
        UrlConstant.URL_Service_Url = null;
        assertEquals("http://127.0.0.1:" + stub.getPort() + "/", UrlConstant.getSearchResourceUrl());
        assertEquals("R0002", convert("R0002", null).getResourceId());

        int deadPort;
        // Binding port 0 takes a free port, and closing the socket frees it again, so a call there
        // should be refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            deadPort = socket.getLocalPort();
        }
        UrlConstant.setSearchResourceUrl("127.0.0.1", String.valueOf(deadPort));
        try {
            convert("R0002", null);
            fail("nothing listens on the new address");
        } catch (RuntimeException e) {
            // The connection refusal arrives wrapped, so the cause, not the thrown exception, is
            // compared.
            assertEquals(ConnectException.class, e.getCause().getClass());
        }
    }

    @Test
    public void defaultAddressWhenNoneIsSet() {
        UrlConstant.URL_Service_Url = null;
        // Both the in-memory value and the stored key are removed, leaving only
        // URL_Service_Default to return.
        SPUtils.getInstance().remove(UrlConstant.URL_Key);

        assertEquals(UrlConstant.URL_Service_Default, UrlConstant.getSearchResourceUrl());
    }
}

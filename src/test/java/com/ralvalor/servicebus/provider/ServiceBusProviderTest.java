/*
 * Tests, under Robolectric, the getResourceAddress call of the com.ydjw.rsb.getResourceAddress
 * provider, made through ContentResolver.call against a BackendStub rule. A normal lookup returns
 * the server's rows and its code and message headers. A non-numeric version or an unreachable
 * server yields result code 41000.
 */
package com.ralvalor.servicebus.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ralvalor.servicebus.stubs.BackendStub;
import com.ralvalor.servicebus.utils.UrlConstant;

import java.net.ServerSocket;
import java.nio.file.Paths;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ServiceBusProviderTest {
    @Rule
    public final BackendStub stub = new BackendStub(Paths.get("stubs/rows.json"), 0);

    @Before
    public void pointAtStub() {
        UrlConstant.setSearchResourceUrl("127.0.0.1", String.valueOf(stub.getPort()));
    }

    /**
     * Sends the four string extras. resourceList is a JSON array asking for R0001 in region
     * 310000.
     */
    private static Bundle lookUp(String version) {
        Bundle extras = new Bundle();
        extras.putString("version", version);
        extras.putString("appCredential", "app id=1&key");
        extras.putString("messageId", "msg-1");
        extras.putString("resourceList", "[{\"resourceId\":\"R0001\",\"regionalismCode\":\"310000\"}]");
        return RuntimeEnvironment.getApplication().getContentResolver()
                .call(Uri.parse("content://com.ydjw.rsb.getResourceAddress"), "getResourceAddress", null, extras);
    }

    @Test
    public void lookUpSendsTheRequestedResourcesAndReturnsTheServersRowsAndHeaders() {
        Bundle bundle = lookUp("2");

        // The version goes in as the string "2" and is expected back as the int 2.
        assertEquals(2, bundle.getInt("version"));
        assertEquals("msg-1", bundle.getString("messageId"));
        // The stub sends its code as the header "0", which is expected here as the int 0, and its
        // message header unchanged.
        assertEquals(Integer.parseInt(BackendStub.SUCCESS_CODE), bundle.getInt("resultCode"));
        assertEquals(BackendStub.SUCCESS_MESSAGE, bundle.getString("message"));
        JsonArray rows = new Gson().fromJson(bundle.getString("resourceList"), JsonArray.class);
        assertEquals(1, rows.size());
        JsonObject first = rows.get(0).getAsJsonObject();
        assertEquals("R0001", first.get("resourceId").getAsString());
        // Each returned row is expected to carry the region under resourceRegionalismCode and to
        // have no regionalismCode key.
        assertEquals("310000", first.get("resourceRegionalismCode").getAsString());
        assertFalse(first.has("regionalismCode"));
    }

    @Test
    public void versionThatIsNotANumberGives41000() {
        // "v2" does not parse as a number, so the failure bundle is expected to report version 0.
        assertFailed(lookUp("v2"), 0);
    }

    @Test
    public void unreachableServerGives41000() throws Exception {
        // A port taken from a closed ServerSocket should have no listener, so the provider's
        // request fails to connect.
        int deadPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            deadPort = socket.getLocalPort();
        }
        UrlConstant.setSearchResourceUrl("127.0.0.1", String.valueOf(deadPort));

        // "3" parses, so this failure keeps version 3, unlike the "v2" case.
        assertFailed(lookUp("3"), 3);
    }

    /**
     * The shape shared by every failure: code 41000, the messageId echoed back, a non-empty
     * message and no resourceList.
     */
    private static void assertFailed(Bundle bundle, int version) {
        assertEquals(41000, bundle.getInt("resultCode"));
        assertEquals(version, bundle.getInt("version"));
        assertEquals("msg-1", bundle.getString("messageId"));
        assertFalse(TextUtils.isEmpty(bundle.getString("message")));
        assertNull(bundle.getString("resourceList"));
    }
}

package com.ralvalor.servicebus;

import android.net.Uri;
import android.os.Bundle;

import com.ralvalor.servicebus.stubs.BackendStub;
import com.ralvalor.servicebus.utils.UrlConstant;

import java.nio.file.Paths;
import java.util.TreeSet;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: does a calling app's part against the back-end stand-in, with the extras taken from the
 * system properties rsb.version, rsb.appCredential, rsb.messageId and rsb.resourceList, and prints
 * the returned Bundle. Named so that the ordinary test run leaves it out: run it with -Dtest=ResourceAddressExample.
 */
@RunWith(RobolectricTestRunner.class)
public class ResourceAddressExample {

    @Rule
    public final BackendStub stub = new BackendStub(Paths.get("stubs/rows.json"), 0);

    @Test
    public void lookUp() {
        UrlConstant.setSearchResourceUrl("127.0.0.1", String.valueOf(stub.getPort()));
        Bundle extras = new Bundle();
        extras.putString("version", System.getProperty("rsb.version"));
        extras.putString("appCredential", System.getProperty("rsb.appCredential"));
        extras.putString("messageId", System.getProperty("rsb.messageId"));
        extras.putString("resourceList", System.getProperty("rsb.resourceList"));
        Bundle bundle = RuntimeEnvironment.getApplication().getContentResolver()
                .call(Uri.parse("content://com.ydjw.rsb.getResourceAddress"), "getResourceAddress", null, extras);
        for (String key : new TreeSet<>(bundle.keySet())) {
            System.out.println(key + " = " + bundle.get(key));
        }
    }
}

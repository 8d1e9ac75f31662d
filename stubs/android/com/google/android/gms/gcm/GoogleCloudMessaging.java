/*
 * Stand-in for Google Cloud Messaging (not served by any registry here): register answers a new
 * registration id made on this device; no message is ever delivered. See README, "Stand-ins".
 */
package com.google.android.gms.gcm;

import android.content.Context;

import java.io.IOException;
import java.util.UUID;

public class GoogleCloudMessaging {
    private static GoogleCloudMessaging sInstance;

    public static synchronized GoogleCloudMessaging getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new GoogleCloudMessaging();
        }
        return sInstance;
    }

    public String register(String... senderIds) throws IOException {
        return "gcm-" + senderIds[0] + "-" + UUID.randomUUID();
    }
}

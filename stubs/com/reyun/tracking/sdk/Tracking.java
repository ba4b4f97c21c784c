// Stand-in for the Reyun tracking SDK (no tracking service here): it makes a device id once and
// keeps it for the process.
package com.reyun.tracking.sdk;

import java.util.UUID;

public class Tracking {

    private static String deviceId;

    public static synchronized String getDeviceId() {
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString();
        }
        return deviceId;
    }

    /**
     * Nothing is collected or queued here, so there is nothing to flush when tracking ends.
     */
    public static void exitSdk() {
    }
}

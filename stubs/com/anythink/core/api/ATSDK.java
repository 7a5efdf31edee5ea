// Stand-in for TopOn's ATSDK (AnyThink SDK entry point): init keeps the app id and key.
package com.anythink.core.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class ATSDK {
    private static String appId, appKey;

    public static void setPersonalizedAdStatus(int status) {
    }

    public static void setNetworkLogDebug(boolean debug) {
    }

    public static void integrationChecking(Context context) {
    }

    public static void testModeDeviceInfo(Context context, DeviceInfoCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.deviceInfo("stand-in device"));
    }

    public static void init(Context context, String id, String key) {
        appId = id;
        appKey = key;
    }
}

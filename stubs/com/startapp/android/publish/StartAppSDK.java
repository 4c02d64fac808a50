/*
 * Stand-in for the StartApp ad SDK: no ad server is reachable here, so this only lets the app's
 * ad calls run. Not the vendor's code.
 */
package com.startapp.android.publish;

import android.content.Context;

public class StartAppSDK {
    /**
     * Ignores every argument and does nothing, unlike StartApp's init, which sets up the SDK for
     * the given developer and app IDs.
     */
    public static void init(Context context, String developerId, String appId, boolean returnAds) {
    }
}

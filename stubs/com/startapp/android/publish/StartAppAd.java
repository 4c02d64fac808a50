/*
 * Stand-in for the StartApp ad SDK: with no ad server here, every load fails and nothing is shown.
 */
package com.startapp.android.publish;

import android.content.Context;

public class StartAppAd extends Ad {
    public StartAppAd(Context context) {
    }

    /**
     * Always reports failure at once on the caller's thread, unlike StartApp's SDK, which loads
     * from its server and may call onReceiveAd.
     */
    public void loadAd(AdEventListener listener) {
        listener.onFailedToReceiveAd(this);
    }

    /**
     * Does nothing here; StartApp's showAd displays the loaded ad.
     */
    public void showAd() {
    }
}

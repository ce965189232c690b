// Stand-in for the AdColony SDK (no ad service here): requests are filled at once.
package com.adcolony.sdk;

import android.app.Activity;

public class AdColony {
    public static void configure(Activity activity, String appId, String zoneId) {
    }

    public static void requestInterstitial(String zoneId, AdColonyInterstitialListener listener, AdColonyAdOptions options) {
        // Filled at once and synchronously, while the SDK answers later.
        listener.onRequestFilled(new AdColonyInterstitial(listener));
    }
}

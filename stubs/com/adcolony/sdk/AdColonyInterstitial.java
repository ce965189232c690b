// Stand-in for the AdColony SDK (no ad service here): a filled ad; show expires it and reports it closed.
package com.adcolony.sdk;

public class AdColonyInterstitial {
    private final AdColonyInterstitialListener listener;
    private boolean expired;

    AdColonyInterstitial(AdColonyInterstitialListener listener) {
        this.listener = listener;
    }

    public boolean isExpired() {
        return expired;
    }

    public void show() {
        if (expired) {
            return;
        }
        expired = true;
        // Closes at once here, while the SDK first shows the ad.
        listener.onClosed(this);
    }
}

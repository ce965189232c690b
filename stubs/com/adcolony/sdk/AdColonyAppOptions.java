// Stand-in for the AdColony SDK (no ad service here): app options, ignored.
package com.adcolony.sdk;

public class AdColonyAppOptions {
    /**
     * The value is dropped here, while the SDK keeps it.
     */
    public AdColonyAppOptions setUserID(String userId) {
        return this;
    }

    public AdColonyAppOptions setKeepScreenOn(boolean keepScreenOn) {
        return this;
    }
}

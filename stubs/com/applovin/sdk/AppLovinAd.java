// Stand-in for the AppLovin SDK (no ad service here): a loaded ad.
package com.applovin.sdk;

public interface AppLovinAd {
}

// Stand-in for the AdColony SDK (no ad service here): ad options, ignored.
package com.adcolony.sdk;

public class AdColonyAdOptions {
}

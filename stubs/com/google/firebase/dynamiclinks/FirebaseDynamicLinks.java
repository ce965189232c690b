// Stand-in for Firebase Dynamic Links (no short-link service here): links are built from their parts.
package com.google.firebase.dynamiclinks;

public class FirebaseDynamicLinks {
    public static FirebaseDynamicLinks getInstance() {
        // Makes a new object on every call, where the real getInstance returns one shared
        // instance.
        return new FirebaseDynamicLinks();
    }

    public DynamicLink.Builder createDynamicLink() {
        return new DynamicLink.Builder();
    }
}

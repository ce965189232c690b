// Stand-in for FirebaseApp: the app's context, found as the SDK's automatic start finds it, with
// no start-up call in the app's code.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {
    /**
     * Static here, unlike the real instance method, which is reached through getInstance().
     */
    public static Context getApplicationContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}

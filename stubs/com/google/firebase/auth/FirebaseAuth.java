// Stand-in for Firebase Authentication (the sign-in service is not rebuilt): signs in a user with a
// new uid and no server, and keeps that uid in the app's preferences as the SDK keeps its session.
package com.google.firebase.auth;

import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.util.UUID;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();
    private static final String UID = "firebase_auth_uid";

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public FirebaseUser getCurrentUser() {
        String uid = session().getString(UID, null);
        return uid == null ? null : new FirebaseUser(uid);
    }

    public Task<AuthResult> signInAnonymously() {
        // Always replaces any stored uid with a new one, unlike the real SDK, which returns the
        // anonymous user already signed in.
        session().edit().putString(UID, UUID.randomUUID().toString().replace("-", "")).apply();
        final FirebaseUser user = getCurrentUser();
        return Tasks.forResult(new AuthResult() {
            @Override
            public FirebaseUser getUser() {
                return user;
            }
        });
    }

    private static SharedPreferences session() {
        return FirebaseApp.getApplicationContext().getSharedPreferences("firebase_auth", 0);
    }
}

// Stand-in for Cloud Firestore (its server can't be had here): one in-memory document store for
// the process, safe across threads; each document is kept as a JSON copy of the object set.
package com.google.firebase.firestore;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FirebaseFirestore {
    private static final FirebaseFirestore INSTANCE = new FirebaseFirestore();
    final Map<String, String> documents = new ConcurrentHashMap<>();

    public static FirebaseFirestore getInstance() {
        return INSTANCE;
    }

    public CollectionReference collection(String name) {
        // Takes any name without a check, where Firestore rejects an empty or malformed collection
        // path.
        return new CollectionReference(this, name);
    }
}

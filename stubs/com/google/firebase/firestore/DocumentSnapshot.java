// Stand-in for Firestore's DocumentSnapshot: the stored values of a document as read.
package com.google.firebase.firestore;

public class DocumentSnapshot {
    private final String json;

    DocumentSnapshot(String json) {
        this.json = json;
    }

    public boolean exists() {
        return json != null;
    }

    public <T> T toObject(Class<T> valueType) {
        return json == null ? null : DocumentReference.GSON.fromJson(json, valueType);
    }
}

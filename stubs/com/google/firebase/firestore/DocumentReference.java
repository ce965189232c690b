// Stand-in for Firestore's DocumentReference: reads and writes one document of the in-memory store.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.gson.Gson;

public class DocumentReference {
    static final Gson GSON = new Gson();
    private final FirebaseFirestore store;
    private final String path;

    DocumentReference(FirebaseFirestore store, String path) {
        this.store = store;
        this.path = path;
    }

    public Task<DocumentSnapshot> get() {
        return Tasks.forResult(new DocumentSnapshot(store.documents.get(path)));
    }

    public Task<Void> set(Object data) {
        // Gson maps the object's fields, while Firestore maps getters and public fields and reads
        // its own annotations.
        store.documents.put(path, GSON.toJson(data));
        return Tasks.forResult(null);
    }
}

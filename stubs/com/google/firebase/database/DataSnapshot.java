// Stand-in for Firebase Realtime Database's DataSnapshot: an unchanging copy of the value at a path of
// the in-memory tree, read as plain Java values or mapped onto a class.
package com.google.firebase.database;

import androidx.annotation.Nullable;

public final class DataSnapshot {
    private final DatabaseReference ref;
    private final Object node; // an immutable tree node (see Values)

    DataSnapshot(DatabaseReference ref, Object node) {
        this.ref = ref;
        this.node = node;
    }

    public DataSnapshot child(String path) {
        return new DataSnapshot(ref.child(path), Values.at(node, Values.parsePath(path)));
    }

    public boolean exists() {
        return node != null;
    }

    /** Maps as LinkedHashMap, maps keyed "0".."n" as ArrayList, whole numbers as Long; null when absent. */
    @Nullable
    public Object getValue() {
        return Values.toExternal(node);
    }

    @Nullable
    @SuppressWarnings("unchecked")
    public <T> T getValue(Class<T> valueType) {
        return (T) Values.convert(node, valueType);
    }

    public String getKey() {
        return ref.getKey();
    }

    public DatabaseReference getRef() {
        return ref;
    }
}

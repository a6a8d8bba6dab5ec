// Stand-in for Firebase Realtime Database's DatabaseReference: a path into the in-memory JSON tree of
// one FirebaseDatabase; writes, pushes and listens there.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import java.util.ArrayList;
import java.util.List;

public final class DatabaseReference {
    private static final String PUSH_CHARS = "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";
    private static long lastPushMillis = -1;
    private static long pushCounter;

    private final FirebaseDatabase database;
    final List<String> path;

    DatabaseReference(FirebaseDatabase database, List<String> path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String pathString) {
        List<String> childPath = new ArrayList<>(path);
        childPath.addAll(Values.parsePath(pathString));
        return new DatabaseReference(database, childPath);
    }

    /** A child with a new unique key; keys made later sort after keys made earlier. */
    public DatabaseReference push() {
        return child(nextPushKey());
    }

    private static synchronized String nextPushKey() {
        long now = Math.max(System.currentTimeMillis(), lastPushMillis);
        // Within one millisecond the last 12 characters count up from zero, whereas real push keys
        // start them from random characters before incrementing.
        pushCounter = now == lastPushMillis ? pushCounter + 1 : 0;
        lastPushMillis = now;
        char[] key = new char[20];
        for (int i = 7; i >= 0; i--, now >>>= 6) key[i] = PUSH_CHARS.charAt((int) (now & 63));
        long counter = pushCounter;
        for (int i = 19; i >= 8; i--, counter >>>= 6) key[i] = PUSH_CHARS.charAt((int) (counter & 63));
        return new String(key);
    }

    public Task<Void> setValue(Object value) {
        return database.write(path, value);
    }

    public String getKey() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        return database.addListener(this, listener);
    }

    public void removeEventListener(ValueEventListener listener) {
        database.removeListener(path, listener);
    }
}

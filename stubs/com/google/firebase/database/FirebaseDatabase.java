// Stand-in for Firebase Realtime Database's FirebaseDatabase: one realtime JSON tree in memory per
// database URL. Writes replace nodes along their path; every listener whose value changed is told the
// new value on the main looper. ".info/connected" reads true.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public final class FirebaseDatabase {
    static final String TAG = "FirebaseDatabase";
    private static final String DEFAULT_URL = "default";
    private static final Map<String, FirebaseDatabase> INSTANCES = new HashMap<>();
    private static final Object INFO = Collections.singletonMap("connected", Boolean.TRUE);

    private final String url;
    private Object root; // see Values: null or an unmodifiable map, replaced (never changed) on each write
    private final List<Registration> registrations = new ArrayList<>();

    private FirebaseDatabase(String url) {
        this.url = url;
    }

    public static FirebaseDatabase getInstance() {
        // Needs no FirebaseApp here, whereas the real getInstance throws IllegalStateException
        // when no default app has been initialized.
        return getInstance(DEFAULT_URL);
    }

    public static FirebaseDatabase getInstance(String url) {
        synchronized (INSTANCES) {
            return INSTANCES.computeIfAbsent(url, FirebaseDatabase::new);
        }
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, Collections.emptyList());
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, Values.parsePath(path));
    }

    private Object read(List<String> path) {
        if (!path.isEmpty() && path.get(0).equals(".info")) {
            return Values.at(INFO, path.subList(1, path.size()));
        }
        return Values.at(root, path);
    }

    Task<Void> write(List<String> path, Object value) {
        if (!path.isEmpty() && path.get(0).equals(".info")) {
            return Tasks.forException(new DatabaseException("Invalid write location: /" + String.join("/", path)));
        }
        Object node = Values.normalize(value);
        Log.i(TAG, "setValue " + url + " /" + String.join("/", path) + " = " + Values.toExternal(node));
        List<Registration> changed = new ArrayList<>();
        List<Object> values = new ArrayList<>();
        synchronized (this) {
            Object before = root;
            root = Values.put(root, path, 0, node);
            for (Registration r : registrations) {
                Object now = Values.at(root, r.ref.path);
                if (!Objects.equals(Values.at(before, r.ref.path), now)) {
                    changed.add(r);
                    values.add(now);
                }
            }
        }
        for (int i = 0; i < changed.size(); i++) deliver(changed.get(i), values.get(i));
        // The Task completes at once here, whereas the real one completes only after the server
        // acknowledges the write.
        return Tasks.forResult(null);
    }

    ValueEventListener addListener(DatabaseReference ref, ValueEventListener listener) {
        Registration r = new Registration(ref, listener);
        Object value;
        synchronized (this) {
            registrations.add(r);
            value = read(ref.path);
        }
        Log.i(TAG, "addValueEventListener " + url + " /" + String.join("/", ref.path));
        // onCancelled is never called here, whereas the real client calls it when the server
        // refuses the read, for example under security rules.
        deliver(r, value);
        return listener;
    }

    /** Removes the listener where it was added at {@code path}; one added at another path stays. */
    synchronized void removeListener(List<String> path, ValueEventListener listener) {
        for (Registration r : new ArrayList<>(registrations)) {
            if (r.listener == listener && r.ref.path.equals(path)) {
                r.active = false;
                registrations.remove(r);
            }
        }
    }

    /** Posts the value to the main looper; a listener removed meanwhile is not called. */
    private static void deliver(Registration r, Object value) {
        DataSnapshot snapshot = new DataSnapshot(r.ref, value);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (r.active) r.listener.onDataChange(snapshot);
        });
    }

    private static final class Registration {
        final DatabaseReference ref;
        final ValueEventListener listener;
        volatile boolean active = true;

        Registration(DatabaseReference ref, ValueEventListener listener) {
            this.ref = ref;
            this.listener = listener;
        }
    }
}

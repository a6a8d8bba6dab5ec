// Stand-in for com.google.firebase.crashlytics.FirebaseCrashlytics (firebase-crashlytics): keeps the
// collection flag and custom keys and logs recorded exceptions with android.util.Log.
package com.google.firebase.crashlytics;

import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

public final class FirebaseCrashlytics {
    private static final String TAG = "FirebaseCrashlytics";
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    private final Map<String, String> customKeys = new LinkedHashMap<>();
    /**
     * Starts false here, whereas the real SDK reports collection enabled unless the app's manifest
     * or a call has turned it off.
     */
    private volatile boolean collectionEnabled;

    private FirebaseCrashlytics() {}

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public boolean isCrashlyticsCollectionEnabled() {
        return collectionEnabled;
    }

    public void setCrashlyticsCollectionEnabled(boolean enabled) {
        collectionEnabled = enabled;
        Log.i(TAG, "setCrashlyticsCollectionEnabled " + enabled);
    }

    public synchronized void setCustomKey(String key, String value) {
        customKeys.put(key, value);
    }

    public void setCustomKey(String key, int value) {
        setCustomKey(key, Integer.toString(value));
    }

    public void recordException(Throwable throwable) {
        String keys;
        synchronized (this) {
            keys = customKeys.toString();
        }
        if (collectionEnabled) {
            Log.e(TAG, "recordException " + keys, throwable);
        } else {
            Log.d(TAG, "recordException (collection disabled, not sent) " + throwable);
        }
    }
}

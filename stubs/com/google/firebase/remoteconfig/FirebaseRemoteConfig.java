// Stand-in for com.google.firebase.remoteconfig.FirebaseRemoteConfig (firebase-config). Defaults come
// from the app's res/xml defaults map; the "server" is the set of Java system properties named
// firebase.remoteconfig.<key>, read at each fetch. Values are read from the activated set, then the
// defaults, then the type's zero value. Fetches and activations are logged with android.util.Log.
package com.google.firebase.remoteconfig;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

/**
 * Holds defaults, activated and fetched maps in one shared instance; a fetch copies matching
 * system properties into the fetched map, activate swaps that map in, and lookups try activated
 * values before defaults, all with no network call, unlike Firebase, which fetches from the Remote
 * Config backend.
 */
public final class FirebaseRemoteConfig {
    private static final String TAG = "FirebaseRemoteConfig";
    private static final String SERVER_PROPERTY_PREFIX = "firebase.remoteconfig.";
    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();

    private Map<String, String> defaults = new HashMap<>();
    private Map<String, String> activated = new HashMap<>();
    private Map<String, String> fetched; // null when no fetch awaits activation

    private FirebaseRemoteConfig() {}

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    /**
     * The settings are ignored and nothing is stored, unlike Firebase, which applies the given
     * fetch interval and timeout.
     */
    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        Log.i(TAG, "setConfigSettingsAsync");
        return Tasks.forResult(null);
    }

    public Task<Void> setDefaultsAsync(int xmlResId) {
        Context context = FirebaseApp.getApplicationContext();
        if (context == null) {
            return Tasks.forException(new IllegalStateException("FirebaseApp.initializeApp has not run"));
        }
        Map<String, String> parsed = new HashMap<>();
        try (XmlResourceParser parser = context.getResources().getXml(xmlResId)) {
            String tag = null;
            String key = null;
            String value = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                    if ("entry".equals(tag)) {
                        key = null;
                        value = null;
                    }
                } else if (event == XmlPullParser.TEXT) {
                    if ("key".equals(tag)) key = parser.getText().trim();
                    else if ("value".equals(tag)) value = parser.getText().trim();
                } else if (event == XmlPullParser.END_TAG) {
                    if ("entry".equals(parser.getName()) && key != null) {
                        parsed.put(key, value == null ? "" : value);
                    }
                    tag = null;
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "setDefaultsAsync failed to read resource " + xmlResId, e);
            return Tasks.forException(e);
        }
        synchronized (this) {
            defaults = parsed;
        }
        Log.i(TAG, "setDefaultsAsync " + parsed);
        return Tasks.forResult(null);
    }

    /** Fetches the "server" values; the interval is not applied, so every call reads them anew. */
    public Task<Void> fetch(long minimumFetchIntervalInSeconds) {
        fetchServerValues();
        return Tasks.forResult(null);
    }

    public synchronized Task<Boolean> activate() {
        if (fetched == null) {
            Log.i(TAG, "activate: nothing fetched");
            return Tasks.forResult(false);
        }
        boolean changed = !fetched.equals(activated);
        activated = fetched;
        fetched = null;
        Log.i(TAG, "activate " + activated + " changed=" + changed);
        return Tasks.forResult(changed);
    }

    public Task<Boolean> fetchAndActivate() {
        fetchServerValues();
        return activate();
    }

    public String getString(String key) {
        String raw = lookup(key);
        return raw == null ? "" : raw;
    }

    public long getLong(String key) {
        String raw = lookup(key);
        if (raw == null) return 0L;
        try {
            return Long.parseLong(raw.trim());
        } catch (NumberFormatException e) {
            Log.w(TAG, "getLong: \"" + raw + "\" of " + key + " is no long");
            return 0L;
        }
    }

    public boolean getBoolean(String key) {
        String raw = lookup(key);
        if (raw == null) return false;
        switch (raw.trim().toLowerCase(Locale.ROOT)) {
            case "true": case "1": case "t": case "yes": case "y": case "on":
                return true;
            default:
                return false;
        }
    }

    private synchronized String lookup(String key) {
        String value = activated.get(key);
        return value != null ? value : defaults.get(key);
    }

    private synchronized void fetchServerValues() {
        Map<String, String> values = new HashMap<>();
        Properties properties = System.getProperties();
        for (String name : properties.stringPropertyNames()) {
            if (name.startsWith(SERVER_PROPERTY_PREFIX) && name.length() > SERVER_PROPERTY_PREFIX.length()) {
                values.put(name.substring(SERVER_PROPERTY_PREFIX.length()), properties.getProperty(name));
            }
        }
        fetched = values;
        Log.i(TAG, "fetch " + values);
    }
}

// Stand-in for Cloud Functions for Firebase's HttpsCallableReference: calls a callable by name.
// "generateToken" takes {uid, ...} and returns an unsigned JWT (alg "none", empty signature) whose
// payload carries the given fields; any other name fails.
package com.google.firebase.functions;

import android.util.Log;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import org.json.JSONObject;

/**
 * Answers callables in the process with no network request, unlike Firebase, which calls the
 * deployed function over HTTPS; only generateToken succeeds, returning an unsigned token built
 * from the given map.
 */
public final class HttpsCallableReference {
    private static final String TAG = "FirebaseFunctions";

    private final FirebaseFunctions functions;
    private final String name;

    HttpsCallableReference(FirebaseFunctions functions, String name) {
        this.functions = functions;
        this.name = name;
    }

    public Task<HttpsCallableResult> call(Object data) {
        Log.i(TAG, "call " + name + " region=" + functions.region + " data=" + data);
        if (!"generateToken".equals(name)) {
            // Failures are plain exceptions here, unlike Firebase, which fails with
            // FirebaseFunctionsException.
            return Tasks.forException(new IllegalArgumentException("NOT_FOUND: no callable named " + name));
        }
        Object uid = data instanceof Map ? ((Map<?, ?>) data).get("uid") : null;
        if (!(uid instanceof String) || ((String) uid).isEmpty()) {
            return Tasks.forException(new IllegalArgumentException("INVALID_ARGUMENT: generateToken needs a uid"));
        }
        try {
            JSONObject payload = new JSONObject();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) data).entrySet()) {
                payload.put(String.valueOf(e.getKey()), JSONObject.wrap(e.getValue()));
            }
            String token = base64Url("{\"alg\":\"none\",\"typ\":\"JWT\"}") + "." + base64Url(payload.toString()) + ".";
            return Tasks.forResult(new HttpsCallableResult(token));
        } catch (Exception e) {
            return Tasks.forException(e);
        }
    }

    private static String base64Url(String json) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(json.getBytes(StandardCharsets.UTF_8));
    }
}

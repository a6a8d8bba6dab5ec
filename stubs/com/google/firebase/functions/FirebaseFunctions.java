// Stand-in for Cloud Functions for Firebase's FirebaseFunctions: callables answered in the app, one
// instance per region. Only "generateToken" exists.
package com.google.firebase.functions;

import java.util.HashMap;
import java.util.Map;

public final class FirebaseFunctions {
    private static final Map<String, FirebaseFunctions> INSTANCES = new HashMap<>();

    final String region;

    private FirebaseFunctions(String region) {
        this.region = region;
    }

    public static FirebaseFunctions getInstance(String region) {
        synchronized (INSTANCES) {
            return INSTANCES.computeIfAbsent(region, FirebaseFunctions::new);
        }
    }

    public HttpsCallableReference getHttpsCallable(String name) {
        return new HttpsCallableReference(this, name);
    }
}

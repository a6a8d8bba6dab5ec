// Stand-in for com.google.firebase.appcheck.FirebaseAppCheck (firebase-appcheck): logs the installed
// provider factory; no attestation happens here.
package com.google.firebase.appcheck;

import android.util.Log;

public final class FirebaseAppCheck {
    private static final FirebaseAppCheck INSTANCE = new FirebaseAppCheck();

    private FirebaseAppCheck() {}

    public static FirebaseAppCheck getInstance() {
        return INSTANCE;
    }

    public void installAppCheckProviderFactory(AppCheckProviderFactory factory) {
        Log.i("FirebaseAppCheck", "installAppCheckProviderFactory " + factory.getClass().getSimpleName());
    }
}

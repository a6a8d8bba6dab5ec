// Stand-in for com.google.firebase.FirebaseApp (firebase-common): keeps the application context
// that the other Firebase stand-ins read.
package com.google.firebase;

import android.content.Context;
import android.util.Log;

public final class FirebaseApp {
    private static volatile Context applicationContext;

    private FirebaseApp() {}

    public static FirebaseApp initializeApp(Context context) {
        applicationContext = context.getApplicationContext();
        Log.i("FirebaseApp", "initializeApp " + applicationContext.getPackageName());
        return new FirebaseApp();
    }

    /** The context kept by initializeApp, or null before it ran. */
    public static Context getApplicationContext() {
        return applicationContext;
    }
}

// Stand-in for Firebase Authentication's FirebaseAuth: signs in, in memory, the user named by a custom
// token's "uid" claim; that token then serves as the user's ID token.
package com.google.firebase.auth;

import android.util.Log;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import org.json.JSONObject;

public final class FirebaseAuth {
    private static final String TAG = "FirebaseAuth";
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    private volatile FirebaseUser currentUser;

    private FirebaseAuth() {
    }

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    /** Null until a sign-in succeeds. */
    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public Task<AuthResult> signInWithCustomToken(String token) {
        String uid;
        try {
            uid = uidClaim(token);
        } catch (Exception e) {
            Log.w(TAG, "signInWithCustomToken rejected: " + e.getMessage());
            return Tasks.forException(new IllegalArgumentException("The custom token format is incorrect", e));
        }
        FirebaseUser user = new FirebaseUser(uid, token);
        currentUser = user;
        Log.i(TAG, "signInWithCustomToken uid=" + uid);
        return Tasks.forResult(new AuthResult(user));
    }

    /** The "uid" claim of a JWT: its payload is the second dot-separated part, base64url-encoded JSON. */
    private static String uidClaim(String token) throws Exception {
        String[] parts = token.split("\\.", -1);
        if (parts.length != 3) throw new IllegalArgumentException("not a JWT: " + parts.length + " parts");
        String payload = new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8);
        Object uid = new JSONObject(payload).opt("uid");
        if (!(uid instanceof String) || ((String) uid).isEmpty()) {
            throw new IllegalArgumentException("no uid claim");
        }
        return (String) uid;
    }
}

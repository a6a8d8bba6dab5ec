// Stand-in for Firebase Realtime Database's DatabaseError: what ValueEventListener.onCancelled is given.
package com.google.firebase.database;

/**
 * Lacks the library's getCode and getDetails.
 */
public final class DatabaseError {
    private final String message;

    private DatabaseError(String message) {
        this.message = message;
    }

    public static DatabaseError fromException(Throwable e) {
        return new DatabaseError(String.valueOf(e.getMessage()));
    }

    public String getMessage() {
        return message;
    }

    public DatabaseException toException() {
        return new DatabaseException("Firebase Database error: " + message);
    }
}

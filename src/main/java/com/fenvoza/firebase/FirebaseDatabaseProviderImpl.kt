/*
 * Keeps one database wrapper, replaced on each setDatabase call; getDatabase returns null until
 * setDatabase has run at least once.
 */
package com.fenvoza.firebase

import com.google.firebase.database.FirebaseDatabase

class FirebaseDatabaseProviderImpl : FirebaseDatabaseProvider {
    private var firebaseDatabase: FirebaseDatabaseWrapper? = null

    override fun setDatabase(url: String) {
        firebaseDatabase = FirebaseDatabaseWrapperImpl(FirebaseDatabase.getInstance(url))
    }

    override fun getDatabase(): FirebaseDatabaseWrapper? {
        return firebaseDatabase
    }
}

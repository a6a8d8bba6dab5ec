/*
 * Wraps one FirebaseDatabase, passing reference lookups straight through.
 */
package com.fenvoza.firebase

import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.fenvoza.models.Vote

import kotlinx.coroutines.tasks.await

class FirebaseDatabaseWrapperImpl(private val database: FirebaseDatabase) : FirebaseDatabaseWrapper {
    override suspend fun vote(vote: Vote) {
        // push() adds a child with a generated key, so each vote gets its own entry; suspends
        // until the write finishes.
        database.getReference("/pollVotes").push().setValue(vote).await()
    }

    override fun getReference(path: String): DatabaseReference {
        return database.getReference(path)
    }

    override fun getReference(): DatabaseReference {
        return database.reference
    }
}

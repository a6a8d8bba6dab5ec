/*
 * Abstracts writing a poll vote and getting database references by path or root.
 */
package com.fenvoza.firebase

import com.google.firebase.database.DatabaseReference
import com.fenvoza.models.Vote

interface FirebaseDatabaseWrapper {
    suspend fun vote(vote: Vote)
    fun getReference(path: String): DatabaseReference
    fun getReference(): DatabaseReference
}

/*
 * Serves Realtime Database data for channel 1 as LiveData that a screen can observe: a one-time
 * load of the interaction list, plus ongoing updates of the schedule id and of the client
 * connection state. Each source is fed by a ValueEventListener kept in a nullable field, and that
 * field also acts as a guard so that a repeated request adds no second listener. Interactions are
 * rebuilt from several child paths of one snapshot into InteractionViewModel objects, with
 * defaults for missing fields. clearListeners detaches whatever is still attached and resets the
 * guards, so the listen methods can attach again afterwards.
 */
package com.fenvoza

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener
import com.fenvoza.firebase.FirebaseDatabaseWrapper
import com.fenvoza.models.Alternatives
import com.fenvoza.models.Interaction
import com.fenvoza.models.InteractionViewModel
import com.fenvoza.models.Media
import com.fenvoza.models.Properties
import timber.log.Timber

class InteractionProviderLiveData : ViewModel() {

    /**
     * A var so that reset can swap in a fresh, value-less LiveData; callers holding the previous
     * instance keep observing that one.
     */
    var interactions = MutableLiveData<List<InteractionViewModel>>()
    val scheduleId = MutableLiveData<String>()
    val connection = MutableLiveData<Boolean>()
    /**
     * Set when a listener is attached and nulled when it is removed; checked before attaching so
     * the same path never gets two listeners from this class.
     */
    private var interactionsListener: ValueEventListener? = null
    private var scheduleIdListener: ValueEventListener? = null
    private var connectionListener: ValueEventListener? = null

    /**
     * With no value present, the next getInteractionLiveData call reads from the database again.
     */
    fun reset() {
        interactions = MutableLiveData()
    }

    fun getInteractionLiveData(database: FirebaseDatabaseWrapper): MutableLiveData<List<InteractionViewModel>> {
        // A non-empty list is returned as it is, with no new read; null or an empty list triggers
        // a load, and an empty list is also what a failed read posts.
        if (interactions.value != null) {
            interactions.value?.let {
                if (it.isEmpty()) {
                    getInteractions(database)
                }
            }
        } else {
            getInteractions(database)
        }
        return interactions
    }

    private fun getInteractions(database: FirebaseDatabaseWrapper) {
        if (interactionsListener == null) {
            // One-shot read: the listener removes itself after the first result
            interactionsListener = database.getReference("channels/1/interactions")
                    .addValueEventListener(object : ValueEventListener {
                        override fun onDataChange(interactionsSnapshot: DataSnapshot) {
                            // Ids are read in order from the list child; if it is absent or not a
                            // list, the map yields null and an empty list is posted. For example,
                            // list [7, 9] reads children 7 and 9.
                            val interactionIds = interactionsSnapshot.child("list").value as? List<*>
                            val interactionViewModels = interactionIds?.map { interactionId ->
                                val interaction = interactionsSnapshot.child("$interactionId").getValue(Interaction::class.java)
                                // Alternatives follow the same pattern one level down; a missing
                                // list gives an empty list of alternatives.
                                val alternativeIds = interactionsSnapshot.child("$interactionId/alternatives/list").value as? List<*>
                                // indexInModel records the position in alternatives/list, e.g. 0
                                // for the first id. A missing alternative node still yields an
                                // entry with empty type and text and zero votes.
                                val listOfAlternatives = alternativeIds?.mapIndexed { index, id ->
                                    val alternative = interactionsSnapshot.child("$interactionId/alternatives/$id").getValue(Alternatives::class.java)
                                    Alternatives(id.toString(),
                                            Media(
                                                    alternative?.media?.type ?: "",
                                                    alternative?.media?.url, alternative?.media?.value
                                            ),
                                            alternative?.text ?: "", alternative?.totalVotes
                                            ?: 0, indexInModel = index)
                                } ?: arrayListOf()
                                InteractionViewModel(interactionId.toString(), listOfAlternatives,
                                        Properties(interaction?.properties?.get("isResultHidden") as? Boolean
                                                ?: false),
                                        interaction?.status ?: "", interaction?.title ?: "",
                                        interaction?.type ?: "", interaction?.votes ?: 0)
                            }
                            interactionViewModels?.let {
                                interactions.postValue(it)
                            } ?: interactions.postValue(emptyList())

                            // Removing the listener and clearing the field after posting lets a
                            // later getInteractions call attach a fresh listener.
                            interactionsListener?.let {
                                database.getReference("channels/1/interactions")
                                        .removeEventListener(it)
                                interactionsListener = null
                            }
                        }
                        override fun onCancelled(databaseError: DatabaseError) {
                            // On cancellation an empty list is posted so observers still get a
                            // result, and the next getInteractionLiveData call retries the read.
                            interactions.postValue(emptyList())

                            interactionsListener?.let {
                                database.getReference("channels/1/interactions").removeEventListener(it)
                                interactionsListener = null
                            }
                        }
                    })
        }

    }

    fun listenForScheduleIdChanges(database: FirebaseDatabaseWrapper): MutableLiveData<String> {
        // This listener stays attached until clearListeners runs; repeated calls only return the
        // same LiveData.
        if (scheduleIdListener == null) scheduleIdListener = database.getReference("channels/1/scheduleId")
                .addValueEventListener(object : ValueEventListener {
                    override fun onDataChange(newScheduleId: DataSnapshot) {
                        // The value is read as a Long and posted as text, e.g. 42 becomes "42"; a
                        // missing or null value posts an empty string.
                        scheduleId.postValue(newScheduleId.getValue(Long::class.java)?.toString()
                                ?: "")
                    }

                    override fun onCancelled(databaseError: DatabaseError) {
                        Timber.e(databaseError.toException(), "Error while listening for schedule id change")
                    }
                })
        return scheduleId
    }

    fun listenForConnectionChanges(database: FirebaseDatabaseWrapper): MutableLiveData<Boolean> {
        // .info/connected is the Realtime Database location that reports whether this client is
        // currently connected.
        if (connectionListener == null) connectionListener = database.getReference().child(".info/connected")
                .addValueEventListener(object : ValueEventListener {

                    override fun onDataChange(connected: DataSnapshot) {
                        // A missing value is treated as disconnected.
                        connection.postValue(connected.getValue(Boolean::class.java) ?: false)
                    }

                    override fun onCancelled(databaseError: DatabaseError) {
                        Timber.e(databaseError.toException(), "Error while listening for connection change")
                    }
                })
        return connection
    }

    /**
     * Uses the same paths as the add calls so that each removal targets the reference it was
     * attached to. Each field is nulled so the listen methods can attach again.
     */
    fun clearListeners(database: FirebaseDatabaseWrapper) {
        scheduleIdListener?.let {
            database.getReference("channels/1/scheduleId")
                    .removeEventListener(it)
            scheduleIdListener = null
        }
        connectionListener?.let {
            database.getReference().child(".info/connected").removeEventListener(it)
            connectionListener = null
        }
        interactionsListener?.let {
            database.getReference("channels/1/interactions")
                    .removeEventListener(it)
            interactionsListener = null
        }
    }
}

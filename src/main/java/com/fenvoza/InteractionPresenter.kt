/*
 * Signs the user in, either reusing the current session or exchanging a secure id for a custom
 * token, then picks a database URL from remote config or a random fallback shard and attaches
 * LiveData observers for interactions, connection state and schedule id that push results to the
 * view. Votes and sign-in run as coroutines on a supervisor scope, where cancellation is rethrown
 * and other exceptions end in loadingFailure. The database must be set before any listener is
 * attached, because each listener quietly does nothing when getDatabase() returns null. The
 * observers mutate scheduleId and initialStartUpDone, clearListeners nulls the view, and destroy
 * ends the scope for good.
 */
package com.fenvoza

import androidx.lifecycle.Observer

import com.fenvoza.analytics.DeviceVerificationLogger
import com.fenvoza.analytics.GaEvent
import com.fenvoza.analytics.GaTracker
import com.fenvoza.firebase.FirebaseAnalyticsWrapper
import com.fenvoza.firebase.FirebaseAuthWrapper
import com.fenvoza.firebase.FirebaseDatabaseProvider
import com.fenvoza.firebase.FirebaseDatabaseWrapper
import com.fenvoza.firebase.FirebaseFallbackShards
import com.fenvoza.firebase.FirebaseFallbackShardsImpl
import com.fenvoza.firebase.FirebaseFunctionsWrapper
import com.fenvoza.firebase.FirebaseRemoteConfigWrapper
import com.fenvoza.models.InteractionViewModel
import com.fenvoza.models.Vote
import com.fenvoza.models.createVote

import java.util.concurrent.CancellationException

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

import timber.log.Timber

class InteractionPresenter(
    var interactionView: InteractionView?,
    private val activity: MainActivity,
    private val viewModel: InteractionProviderLiveData,
    private val needsToRefreshProvider: NeedsToRefreshProvider,
    private val firebaseAuth: FirebaseAuthWrapper,
    private val firebaseRemoteConfig: FirebaseRemoteConfigWrapper,
    private val firebaseFunctions: FirebaseFunctionsWrapper,
    private val firebaseAnalytics: FirebaseAnalyticsWrapper,
    private val jwtReader: JwtReader,
    private val gaTracker: GaTracker,
    private val deviceVerificationLogger: DeviceVerificationLogger,
    private val firebaseFallbackShards: FirebaseFallbackShards = FirebaseFallbackShardsImpl("prod"),
    private val databaseProvider: FirebaseDatabaseProvider,
    private val dispatcher: CoroutineDispatcher = Dispatchers.Main,
    private val secureIdProvider: SecureIdProvider
) {

    /**
     * Stays false until the first connection event, so that first event always updates the offline
     * banner.
     */
    private var initialStartUpDone = false
    /**
     * An empty value means no schedule id has been seen yet, and the schedule id observer depends
     * on that.
     */
    var scheduleId = ""
    /**
     * SupervisorJob keeps one failed launch from cancelling the others; only destroy cancels this
     * scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + dispatcher)

    fun checkLoginStateAndRefreshTokenIfNeeded() {
        // A fresh sign-in runs when there is no user or when a refresh is due, even if a user
        // exists.
        if (firebaseAuth.getCurrentUser() != null && !needsToRefreshProvider.needsToRefresh()) loadDataWithCurrentUser()
        else loginAndLoadData()
    }

    private fun loadDataWithCurrentUser() {
        scope.launch(dispatcher) {
            try {
                // The returned token is unused; only a thrown exception matters, because it skips
                // setup and leads to loadingFailure.
                firebaseAuth.getCurrentIdToken()

                // Unlike the sign-in path, this uses the already active config value, with no
                // fetch, no fallback shard, no shard user property and no refresh timestamp.
                val databaseUrl = firebaseRemoteConfig.getDatabaseUrl()
                databaseProvider.setDatabase(databaseUrl)
                subscribeToScheduleIdChanges()
                loadData()
            } catch (e: Exception) {
                // Cancellation is rethrown so that cancelling the scope is not reported to the
                // user as a loading failure.
                if (e is CancellationException) throw e
                Timber.e(e, "Error while loading with current user")
                loadingFailure()
            }
        }
    }

    private fun loginAndLoadData() {
        // The secure id is read on the calling thread before the coroutine starts.
        val secureId = secureIdProvider.getSecureId()
        scope.launch(dispatcher) {
            try {
                // The level is read before sign-in so the logger can compare it with the level
                // after sign-in.
                val verificationLevel = firebaseAuth.getVerificationLevel()
                val token = firebaseFunctions.generateToken(secureId)
                if (token == null) {
                    loadingFailure()
                } else {
                    // Verification is logged only when sign-in returns a non-null result; loading
                    // continues either way.
                    firebaseAuth.signInWithCustomToken(token)?.let {
                        deviceVerificationLogger.logCurrentAndPreviousVerificationLevel(it, verificationLevel)
                    }
                    getDatabaseUrlAndLoadData()
                }
            } catch (e: Exception) {
                if (e is CancellationException) throw e
                Timber.e(e, "Error while trying to sign in")
                loadingFailure()
            }
        }
    }

    private suspend fun getDatabaseUrlAndLoadData() {
        try {
            // Any exception from here on, including one thrown by setDatabaseAndLoadData itself,
            // triggers a second attempt against a random fallback shard.
            firebaseRemoteConfig.fetchCacheExpiration()
            firebaseRemoteConfig.activate()

            setDatabaseAndLoadData(firebaseRemoteConfig.getDatabaseUrl())
        } catch (ce: CancellationException) {
            throw ce
        } catch (e: Exception) {
            Timber.e(e, "Error while fetching/activating remote config")
            setDatabaseAndLoadData(firebaseFallbackShards.generateRandomShardUrl())
        }

        // Runs on both paths, but an exception from the fallback attempt skips it and propagates
        // to the catch in loginAndLoadData.
        needsToRefreshProvider.persistRefreshTimestamp()
    }

    private fun setDatabaseAndLoadData(databaseURL: String) {
        setUserProperty(databaseURL)
        databaseProvider.setDatabase(databaseURL)
        subscribeToScheduleIdChanges()
        loadData()
    }

    // Reports the shard name (the host part before the domain) of the database URL
    private fun setUserProperty(databaseURL: String) {
        val findShardName = Regex("(?:http[s]*://)*(.*?)\\.(?=[^/]*\\..{2,5})").find(databaseURL)
        findShardName?.groups?.lastOrNull()?.value?.let {
            firebaseAnalytics.setShard(it)
        }
    }

    private fun loadingFailure() {
        // The view shows an offline message when the device has no internet, and a generic failure
        // otherwise.
        if (activity.isInternetConnected()) {
            interactionView?.loadingFailure()
        } else {
            interactionView?.showInternetNotConnected()
        }
    }

    private fun loadData() {
        listenForData()
        listenForConnection()
    }

    private fun listenForData() {
        databaseProvider.getDatabase()?.let {
            // The hasObservers check keeps repeated loads, such as loadNewData, from registering a
            // second observer.
            if (!viewModel.getInteractionLiveData(it).hasObservers()) {
                viewModel.getInteractionLiveData(it).observe(activity, interactionsObserver(it))
            }
        }
    }

    private fun interactionsObserver(database: FirebaseDatabaseWrapper) = Observer<List<InteractionViewModel>> { interactions ->
        interactions?.let { interactionView?.loadingSuccess(it) }
    }

    private fun listenForConnection() {
        databaseProvider.getDatabase()?.let {
            if (!viewModel.listenForConnectionChanges(it).hasObservers()) {
                viewModel.listenForConnectionChanges(it).observe(activity, getConnectionObserver())
            }
        }
    }

    private fun getConnectionObserver(): Observer<Boolean> = Observer { isConnected ->
        val isInternetConnected = activity.isInternetConnected()
        // On the first event, or when connected, the banner follows the device's internet state. A
        // later disconnect only shows the banner if the device is offline and never hides it.
        if (isConnected || !initialStartUpDone) {
            if (isInternetConnected) interactionView?.hideInternetNotConnected()
            else interactionView?.showInternetNotConnected()
        } else if (!isInternetConnected) {
            interactionView?.showInternetNotConnected()
        }

        initialStartUpDone = true
    }

    private fun subscribeToScheduleIdChanges() {
        databaseProvider.getDatabase()?.let {
            if (!viewModel.listenForScheduleIdChanges(it).hasObservers()) {
                viewModel.listenForScheduleIdChanges(it).observe(activity, getScheduleIdObserver())
            }
        }
    }

    // The first schedule id is stored; a later different one asks for a restart
    private fun getScheduleIdObserver() = Observer<String> { scheduleId ->
        if (scheduleId == "") {
            interactionView?.showNoInteractionsAvailable()
        } else if (scheduleId != this.scheduleId) {
            if (this.scheduleId.isEmpty()) {
                this.scheduleId = scheduleId
            } else {
                interactionView?.addRestartView()
                this.scheduleId = scheduleId
            }
        }
    }

    fun voteOnAlternative(interactionId: String, alternativeId: String) {
        val uid = firebaseAuth.getCurrentUser()?.uid
        val database = databaseProvider.getDatabase()
        // A missing user or database fails at once, without starting a coroutine.
        if (uid == null || database == null) {
            interactionView?.loadingFailure()
        } else {
            scope.launch(dispatcher) {
                try {
                    val vote = createVote(uid, interactionId, alternativeId)
                    database.vote(vote)
                    deviceVerificationLogger.logSuccessfulVote()
                    // This runs after the vote is written. A non-numeric alternativeId makes
                    // toLong throw, and the catch below then treats the vote as failed.
                    gaTracker.log(GaEvent.Interaction.QuizAnswer(alternativeId.toLong(), interactionId, scheduleId))
                } catch (e: Exception) {
                    if (e is CancellationException) throw e
                    deviceVerificationLogger.logFailureVote(e)
                    interactionView?.loadingFailure()
                    Timber.e(e, "Error while voting")
                }
            }
        }
    }

    private suspend fun createVote(uid: String, interactionId: String, alternativeId: String): Vote {
        // A failure to get the token or claims yields null claims instead of aborting the vote,
        // and createVote is called on that nullable value.
        val claims = try {
            val idToken = firebaseAuth.getCurrentIdToken()
            idToken?.let { jwtReader.getClaims(it) }
        } catch (ce: CancellationException) {
            throw ce
        } catch (e: Exception) {
            null
        }

        return claims.createVote(uid, interactionId, alternativeId)
    }

    fun getToastText(): String {
        // The same shard pattern is applied to the current remote config URL, giving for example
        // "2.7.1(178515) - abc-shard1", or only the version when nothing matches.
        val findShardName = Regex("(?:http[s]*://)*(.*?)\\.(?=[^/]*\\..{2,5})").find(firebaseRemoteConfig.getDatabaseUrl())
        return findShardName?.groups?.lastOrNull()?.value?.let {
            "2.7.1(178515) - ${it}"
        } ?: "2.7.1(178515)"
    }

    fun clearListeners() {
        // Without a database the observers stay attached, but the view reference is still dropped.
        databaseProvider.getDatabase()?.let {
            viewModel.clearListeners(it)
            viewModel.scheduleId.removeObservers(activity)
            viewModel.interactions.removeObservers(activity)
            viewModel.connection.removeObservers(activity)
        }

        // Until interactionView is assigned again, every view call in the presenter is a no-op.
        interactionView = null
    }

    fun loadNewData() {
        // The LiveData state is reset before the full sign-in and load sequence runs again.
        viewModel.reset()
        checkLoginStateAndRefreshTokenIfNeeded()
    }

    fun clearItems() {
        viewModel.reset()
    }

    fun destroy() {
        // A cancelled scope cannot be reused, so coroutines launched after this never run.
        scope.cancel()
    }
}

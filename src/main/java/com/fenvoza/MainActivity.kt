/*
 * Hosts a horizontally paged list of interactions that the user votes on. onCreate builds the
 * presenter, then init runs a lifecycle coroutine that fetches remote config, picks the theme,
 * inflates the layout again and sets up the adapter. It then plays the intro animation and asks
 * the presenter to check login and load data. The presenter reports back through the
 * InteractionView callbacks (startLoading, loadingSuccess, loadingFailure,
 * showNoInteractionsDialog, addRestartView). Shared state ties the lifecycle together: loadedData
 * limits loading to once per start/stop cycle, listState carries the scroll position across
 * recreation, and the two dialog fields allow one dialog of each kind at a time. Forward paging
 * past an unanswered interaction is refused in three places, and all three go through
 * isForwardScrollBlocked.
 */
package com.fenvoza

import android.Manifest
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.view.WindowManager
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.ImageView
import android.widget.Toast

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.view.ContextThemeWrapper
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerViewAccessibilityDelegate

import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.functions.FirebaseFunctions
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.fenvoza.analytics.DeviceVerificationLogger
import com.fenvoza.analytics.GaEvent
import com.fenvoza.analytics.GaTracker
import com.fenvoza.customview.PageIndicator
import com.fenvoza.customview.setVisible
import com.fenvoza.customview.setViewsGone
import com.fenvoza.customview.setViewsVisible
import com.fenvoza.databinding.ActivityMainBinding
import com.fenvoza.extensions.getSafeDrawable
import com.fenvoza.firebase.FirebaseAnalyticsWrapperImpl
import com.fenvoza.firebase.FirebaseAuthWrapperImpl
import com.fenvoza.firebase.FirebaseDatabaseProviderImpl
import com.fenvoza.firebase.FirebaseFunctionsWrapperImpl
import com.fenvoza.firebase.FirebaseRemoteConfigWrapper
import com.fenvoza.firebase.FirebaseRemoteConfigWrapperImpl
import com.fenvoza.models.InteractionViewModel
import com.fenvoza.models.NotificationView
import com.fenvoza.recyclerview.OneStepLinearSnapHelper
import com.fenvoza.recyclerview.adapter.InteractionRecyclerAdapter
import com.fenvoza.recyclerview.animator.SlideInRightSlideOutLeftAnimator
import com.fenvoza.util.InteractionListHelper
import com.fenvoza.util.MathUtil
import com.fenvoza.util.ScreenSizeUtil

import java.util.concurrent.CancellationException

import kotlinx.coroutines.launch

import timber.log.Timber

/**
 * Passed to the presenter both as a Context-like first argument and as its InteractionView.
 * onStart attaches it again as interactionView after each onStop.
 */
class MainActivity : AppCompatActivity(), InteractionView {
    /**
     * Assigned in onCreate before init starts its coroutine, so every later callback and lifecycle
     * method can use it.
     */
    private lateinit var presenter: InteractionPresenter
    /**
     * Replaced inside init once the theme is known. Only that second binding becomes the content
     * view.
     */
    internal lateinit var binding: ActivityMainBinding
    /**
     * setupListAdapter replaces this on every call (in init and on each successful load), so every
     * load starts with an empty adapter. It stays null until the first setup.
     */
    private var interactionsListAdapter: InteractionRecyclerAdapter? = null
    /**
     * Non-null while a no-interactions dialog exists. showNoInteractionsDialog checks it to avoid
     * stacking a second one.
     */
    private var noInteractionsDialog: AlertDialog? = null
    /**
     * Non-null while a restart dialog exists. addRestartView checks it, and the dialog's button
     * and cancel handlers reset it to null.
     */
    private var restartDialog: AlertDialog? = null
    /**
     * Set to true once a load has been requested in the current start cycle. onStop clears it, so
     * the next onStart loads again.
     */
    private var loadedData = false
    /**
     * Read from remote config in init. It selects the theme, intro animation, background, dialog
     * styling, page indicator style and status bar icon colour.
     */
    var useMgpTheme = false
    /**
     * Top edge of the visible window frame, measured in init after setContentView. The adapter and
     * PageIndicator receive it, and both are created only after the measurement.
     */
    private var statusBarHeight: Int = 0
    /**
     * Layout manager state recovered in onRestoreInstanceState. When non-null, loadingSuccess
     * skips the ScheduledStart event and restores the old scroll position. reloadAndResetDialog
     * clears it.
     */
    private var listState: Parcelable? = null
    /**
     * One wrapper instance is shared by init, the presenter and NeedsToRefreshProviderImpl, so all
     * of them see the same fetched values.
     */
    private val firebaseRemoteConfig: FirebaseRemoteConfigWrapper =
        FirebaseRemoteConfigWrapperImpl(
            FirebaseRemoteConfig.getInstance()
        )
    private val databaseProvider = FirebaseDatabaseProviderImpl()
    /**
     * Created on first access, which happens in createPresenter during onCreate.
     */
    private val gaTracker: GaTracker by lazy { GaTracker.create(this) }
    /**
     * The same layout manager is kept for the activity's lifetime. setupRecyclerView reattaches
     * this instance on every load, and onSaveInstanceState reads its state.
     */
    private val linearLayoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
    /**
     * Becomes true only after init's coroutine body completes. Until then onStart does not load,
     * because init makes the first load request itself.
     */
    private var createdActivity: Boolean = false
    /**
     * Animators are kept in fields so they can be cancelled before being restarted and again in
     * onDestroy.
     */
    private var imageFadeAnimator: AnimatorSet? = null
    private var listTranslationAnimation: ObjectAnimator? = null
    /**
     * Held so the next setupRecyclerView call can remove this listener before adding a new one.
     */
    private var scrollListener: RecyclerView.OnScrollListener? = null

    /**
     * Swaps the intro animation and background image between the two themes. mgpJrLogo is hidden
     * in both branches.
     */
    private fun setMgpThemeIfActive() {
        binding.mgpJrLogo.setVisible(false)
        when {
            useMgpTheme -> {
                updateLottieAnimation(R.raw.mgp_start)
                binding.background.setImageResource(R.drawable.mgp_background)
                binding.lottieAnimationSupernytt.setVisible(false)
            }
            else -> {
                updateLottieAnimation(R.raw.start)
                binding.background.setImageResource(R.drawable.bg_start)
                binding.lottieAnimationSupernytt.setVisible(true)
            }
        }
    }

    /**
     * If the intro animation is still playing, the new animation resource is applied only when the
     * current run ends, so playback is not cut short. The listener removes itself, so it applies
     * the swap once.
     */
    private fun updateLottieAnimation(id: Int) {
        when {
            binding.lottieIntroAnimation.isAnimating -> {
                binding.lottieIntroAnimation.addAnimatorListener(object :
                    AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)
                        binding.lottieIntroAnimation.setAnimation(id)
                        binding.lottieIntroAnimation.removeAnimatorListener(this)
                    }
                })
            }
            else -> {
                binding.lottieIntroAnimation.setAnimation(id)
            }
        }
    }

    /**
     * This first inflate gives binding a value before the coroutine runs. The content view is set
     * later, in init.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        // Lets AppCompat load vector drawables that are referenced from resources inside other
        // drawables on older platform versions.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        presenter = createPresenter()
        init(savedInstanceState)
    }

    private fun init(savedInstanceState: Bundle?) {
        // Runs in lifecycleScope, so the work is cancelled when the activity is destroyed. Each
        // step waits for the one before it, so the theme reflects the config values left active by
        // the fetch.
        lifecycleScope.launch {
            try {
                firebaseRemoteConfig.fetchAndActivate()
                useMgpTheme = firebaseRemoteConfig.isMgpTheme()
                when {
                    // setTheme has to come before the inflate below, or the views would not pick
                    // up the chosen theme.
                    useMgpTheme -> setTheme(R.style.DarkAppTheme)
                    else -> setTheme(R.style.AppTheme)
                }
                // Inflated again, so the views resolve their theme attributes from the chosen theme.
                binding = ActivityMainBinding.inflate(layoutInflater)
                // The window frame is measured only after the content view is set. Its top inset
                // is then used as the status bar height for the adapter and the page indicator.
                setContentView(binding.root)
                val rect = Rect()
                window.decorView.getWindowVisibleDisplayFrame(rect)
                statusBarHeight = rect.top
                setupListAdapter()
                setMgpThemeIfActive()

                // A null bundle means a fresh start, which plays the intro and then slides the
                // list in. A recreated activity shows the list at once, without the intro.
                when (savedInstanceState) {
                    null -> animateView()
                    else -> binding.questionListRecyclerview.setVisible(true)
                }

                // Logs a notification open for the launch intent. onNewIntent does the same for
                // intents that arrive later.
                logAction(intent)

                // onStart usually runs before this point while createdActivity is still false, so
                // this is the only first-load request. Setting the flag stops a second one.
                if (!loadedData) {
                    presenter.checkLoginStateAndRefreshTokenIfNeeded()
                    loadedData = true
                }

                createdActivity = true
                setTransparentStatusbar(useMgpTheme)
                // Phones are locked to portrait, while tablets keep free rotation.
                if (!ScreenSizeUtil.isTablet(this@MainActivity)) {
                    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                }
            } catch (e: Exception) {
                // Coroutine cancellation is rethrown so it propagates. Any other failure is logged
                // and shown as a toast, and createdActivity stays false, so onStart will not start
                // a load either.
                if (e is CancellationException) throw e
                Timber.e(e, "Error while fetching and activating")
                Toast.makeText(this@MainActivity, R.string.app_start_error, Toast.LENGTH_LONG)
                    .show()
            }
        }
    }

    /**
     * One JwtReader is shared by the presenter, both auth wrappers and DeviceVerificationLogger.
     * Two separate FirebaseAuthWrapperImpl instances wrap the same FirebaseAuth singleton. The
     * interaction provider comes from ViewModelProvider, so it survives configuration changes.
     */
    private fun createPresenter(): InteractionPresenter {
        val jwtReader = JwtReader()
        return InteractionPresenter(
            this,
            this,
            ViewModelProvider(this).get(InteractionProviderLiveData::class.java),
            NeedsToRefreshProviderImpl.create(this, firebaseRemoteConfig),
            FirebaseAuthWrapperImpl(
                FirebaseAuth.getInstance(),
                jwtReader
            ),
            firebaseRemoteConfig,
            FirebaseFunctionsWrapperImpl(FirebaseFunctions.getInstance("europe-west1")),
            FirebaseAnalyticsWrapperImpl(FirebaseAnalytics.getInstance(this)),
            jwtReader,
            gaTracker,
            DeviceVerificationLogger(
                jwtReader,
                gaTracker,
                FirebaseAuthWrapperImpl(
                    FirebaseAuth.getInstance(),
                    jwtReader
                )
            ),
            databaseProvider = databaseProvider,
            secureIdProvider = SecureIdProviderImpl(this, gaTracker)
        )
    }

    /**
     * Reloads when returning from the background: onStop cleared the presenter's listeners and
     * reset loadedData, so the view is attached again and a new load starts.
     */
    override fun onStart() {
        super.onStart()
        if (createdActivity && !loadedData) {
            presenter.interactionView = this
            presenter.checkLoginStateAndRefreshTokenIfNeeded()
            loadedData = true
        }
    }

    /**
     * Stores the layout manager state under the key that onRestoreInstanceState reads back.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putParcelable("recycler_view_state", linearLayoutManager.onSaveInstanceState())
        super.onSaveInstanceState(outState)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        // On API 33 and later the typed getParcelable overload is used; older versions fall back
        // to the deprecated untyped one.
        val state = when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> savedInstanceState.getParcelable(
                "recycler_view_state",
                Parcelable::class.java
            )

            else -> {
                @Suppress("DEPRECATION")
                savedInstanceState.getParcelable<Parcelable>("recycler_view_state")
            }
        }
        // The state is kept rather than applied here, because the list has no items yet.
        // loadingSuccess applies it after addItems.
        listState = state
        super.onRestoreInstanceState(savedInstanceState)
    }

    /**
     * When no item is fully visible, the position is NO_POSITION (-1), getOrNull returns null, and
     * the event is logged with an empty interaction id.
     */
    override fun logNewInteractionsAvailable() {
        val position = linearLayoutManager.findFirstCompletelyVisibleItemPosition()
        val interactionSnapshots = interactionsListAdapter?.interactionSnapshots
        logNewInteractionsAvailable(
            presenter.scheduleId,
            interactionSnapshots?.getOrNull(position)?.id.orEmpty()
        )
    }

    /**
     * Shows the progress indicator, which stays visible until stopLoading or loadingFailure hides
     * it.
     */
    override fun startLoading() {
        setViewsVisible(binding.progressCircular)
        binding.progressCircular.show()
    }

    override fun stopLoading() {
        binding.progressCircular.hide()
        setViewsGone(binding.progressCircular)
    }

    override fun hideInternetNotConnected() {
        setViewsGone(binding.internetMissing.root)
    }

    override fun showInternetNotConnected() {
        setViewsVisible(binding.internetMissing.root)
    }

    /**
     * Rebuilds the adapter and the RecyclerView setup on every successful load, then either shows
     * the empty-state dialog or fills the list. The steps run in this order: add items, restore
     * the saved position, then jump to the first unanswered item, which overrides the restored
     * position when one is found.
     */
    override fun loadingSuccess(interactions: List<InteractionViewModel>) {
        stopLoading()
        hideErrorMessages()
        setupListAdapter()
        setupRecyclerView()
        when {
            interactions.isNullOrEmpty() -> {
                showNoInteractionsAvailable()
            }
            else -> {
                // Dismissing does not fire the dialog's cancel listener, so the field is cleared
                // here by hand.
                noInteractionsDialog?.dismiss()
                noInteractionsDialog = null

                when (listState) {
                    // ScheduledStart is logged only when no scroll state was restored, which means
                    // a fresh start or a reload through reloadAndResetDialog.
                    null -> gaTracker.log(GaEvent.Interaction.ScheduledStart(presenter.scheduleId))
                }

                interactionsListAdapter?.addItems(interactions)
                binding.questionListRecyclerview.layoutManager?.onRestoreInstanceState(listState)

                // answer_cache maps an interaction id to the chosen alternative id. It is written
                // by the vote callback in setupListAdapter.
                val preference = getSharedPreferences("answer_cache", Context.MODE_PRIVATE)
                val firstItem = InteractionListHelper.getIndexOfFirstUnansweredItem(
                    preference,
                    interactions
                )

                if (firstItem != RecyclerView.NO_POSITION) {
                    binding.questionListRecyclerview.scrollToPosition(firstItem)
                }

                // times and subscribed are stored under fcm_notification. notificationAccepted
                // sets subscribed to true.
                val times = applicationContext.getSharedPreferences(
                    "fcm_notification",
                    Context.MODE_PRIVATE
                ).getInt("times", 0)
                val isSubscribed = applicationContext
                    .getSharedPreferences("fcm_notification", Context.MODE_PRIVATE)
                    .getBoolean("subscribed", false)

                // The notification prompt is added only when the user is not subscribed, times is
                // 0 or at least 4, and MathUtil.isFibonacciNumber(times) is true. For example,
                // times 2 returns early because of the range check, and times 6 returns early
                // whenever isFibonacciNumber(6) is false.
                if ((1 <= times && times < 4) || isSubscribed || !MathUtil.isFibonacciNumber(times)) {
                    return
                }

                // The prompt is appended after the interactions, at the end of the list.
                interactionsListAdapter?.addItem(NotificationView())
            }
        }
    }

    /**
     * Hides the progress indicator directly instead of calling stopLoading, then shows the retry
     * layout.
     */
    override fun loadingFailure() {
        binding.progressCircular.hide()
        setViewsGone(binding.progressCircular)
        showErrorMessage()
    }

    private fun hideErrorMessages() {
        setViewsGone(
            binding.errorMessageLayout.root,
            binding.internetMissing.root
        )
    }

    /**
     * Recolours the inner_color layer of the retry button's layered background white. A tap on
     * retry calls loadNewItems, which asks for new data without rechecking login.
     */
    private fun showErrorMessage() {
        setViewsVisible(binding.errorMessageLayout.root)

        val drawable =
            ContextCompat.getDrawable(
                this,
                R.drawable.rounded_colorized_corner
            ) as LayerDrawable

        val shape =
            drawable.findDrawableByLayerId(R.id.inner_color) as GradientDrawable
        shape.setColor(Color.WHITE)

        binding.errorMessageLayout.retry.background = drawable

        binding.errorMessageLayout.retry.setOnClickListener {
            loadNewItems()
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        logAction(intent)
    }

    /**
     * Logs only when the intent's extras contain startedFromNotification set to true. A null
     * intent or missing extras logs nothing.
     */
    private fun logAction(intent: Intent?) {
        when {
            intent?.extras?.getBoolean(
                "startedFromNotification",
                false
            ) == true -> gaTracker.log(GaEvent.PushNotification.Open)
        }
    }

    /**
     * Called on every successful load. It attaches the shared layout manager, a one-step snap
     * helper, an accessibility delegate and a drag listener, and all three of the last enforce
     * isForwardScrollBlocked.
     */
    private fun setupRecyclerView() {
        binding.questionListRecyclerview.layoutManager = linearLayoutManager
        val snap = object : OneStepLinearSnapHelper() {
            override fun findTargetSnapPosition(
                layoutManager: RecyclerView.LayoutManager,
                velocityX: Int,
                velocityY: Int
            ): Int {
                // A positive horizontal velocity is a forward fling toward higher positions.
                // Backward flings keep the base helper's behaviour.
                val isForwardFling = velocityX > 0

                return if (isForwardFling) {
                    val layoutManager = layoutManager as LinearLayoutManager
                    // When nothing is laid out (NO_POSITION), position 0 is used instead.
                    val firstVisibleItemPosition =
                        if (layoutManager.findFirstVisibleItemPosition() == RecyclerView.NO_POSITION) {
                            0
                        } else {
                            layoutManager.findFirstVisibleItemPosition()
                        }

                    when {
                        firstVisibleItemPosition != RecyclerView.NO_POSITION -> {
                            val currentType =
                                binding.questionListRecyclerview.adapter?.getItemViewType(
                                    firstVisibleItemPosition
                                )

                            // Example: with item 3 first visible and item 4 after it, the fling
                            // snaps to 3 if the pair of types is blocked, otherwise to 4.
                            val nextFirstItem = firstVisibleItemPosition + 1
                            val nextItemType =
                                if (nextFirstItem <
                                    binding.questionListRecyclerview.adapter?.itemCount ?: 0
                                ) {
                                    binding.questionListRecyclerview.adapter?.getItemViewType(
                                        nextFirstItem
                                    )
                                } else {
                                    firstVisibleItemPosition
                                }

                            when {
                                isForwardScrollBlocked(
                                    currentType,
                                    nextItemType
                                ) -> firstVisibleItemPosition
                                else -> nextFirstItem
                            }
                        }
                        else -> {
                            super.findTargetSnapPosition(layoutManager, velocityX, velocityY)
                        }
                    }
                } else {
                    super.findTargetSnapPosition(layoutManager, velocityX, velocityY)
                }
            }
        }

        // SnapHelper.attachToRecyclerView throws if the RecyclerView already has a fling listener.
        // The helper from the previous load is detached first by clearing it.
        binding.questionListRecyclerview.onFlingListener = null
        snap.attachToRecyclerView(binding.questionListRecyclerview)
        // Makes accessibility forward-scroll follow the same rule as swiping. A blocked move
        // returns false, so an accessibility service cannot page past an unanswered interaction.
        binding.questionListRecyclerview.setAccessibilityDelegateCompat(object :
            RecyclerViewAccessibilityDelegate(binding.questionListRecyclerview) {
            override fun performAccessibilityAction(
                host: View,
                action: Int,
                args: Bundle?
            ): Boolean {
                val firstVisibleItemPosition =
                    when {
                        linearLayoutManager.findFirstVisibleItemPosition() == RecyclerView.NO_POSITION -> 0
                        else -> linearLayoutManager.findFirstVisibleItemPosition()
                    }

                return if (action == AccessibilityNodeInfo.ACTION_SCROLL_FORWARD) {
                    when {
                        firstVisibleItemPosition != RecyclerView.NO_POSITION -> {
                            val currentType =
                                interactionsListAdapter?.getItemViewType(firstVisibleItemPosition)

                            val nextFirstItem = firstVisibleItemPosition + 1
                            val nextItemType =
                                when {
                                    nextFirstItem < interactionsListAdapter?.itemCount ?: 0 -> binding.questionListRecyclerview.adapter?.getItemViewType(
                                        nextFirstItem
                                    )
                                    else -> firstVisibleItemPosition
                                }

                            when {
                                !isForwardScrollBlocked(
                                    currentType,
                                    nextItemType
                                ) -> super.performAccessibilityAction(
                                    host,
                                    action,
                                    args
                                )
                                else -> false
                            }
                        }
                        else -> super.performAccessibilityAction(host, action, args)
                    }
                } else {
                    super.performAccessibilityAction(host, action, args)
                }
            }
        })

        // setupRecyclerView runs on every load, so the previous load's listener is removed first.
        scrollListener?.let { binding.questionListRecyclerview.removeOnScrollListener(it) }
        // Handles slow drags, which no fling triggers. While the user drags forward (dx > 0) out
        // of a blocked item, the list scrolls back to that item and the scroll is stopped.
        binding.questionListRecyclerview.addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            override fun onScrolled(
                recyclerView: RecyclerView,
                dx: Int,
                dy: Int
            ) {
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                val firstItemPosition = layoutManager.findFirstVisibleItemPosition()

                if (recyclerView.scrollState == RecyclerView.SCROLL_STATE_DRAGGING
                    && firstItemPosition != RecyclerView.NO_POSITION && dx > 0
                ) {
                    val currentType =
                        recyclerView.adapter?.getItemViewType(firstItemPosition)

                    val nextFirstItem = firstItemPosition + 1
                    val nextItemType =
                        when {
                            nextFirstItem < recyclerView.adapter?.itemCount ?: 0 -> recyclerView.adapter?.getItemViewType(
                                nextFirstItem
                            )
                            else -> 0
                        }

                    if (isForwardScrollBlocked(currentType, nextItemType)) {
                        recyclerView.scrollToPosition(firstItemPosition)
                        recyclerView.stopScroll()
                    }
                }
            }

            // Logs ScheduledEnd whenever the list comes to rest with the end screen fully visible.
            // Settling there again logs it again.
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager

                layoutManager.findFirstCompletelyVisibleItemPosition().let { position ->
                    when {
                        position != RecyclerView.NO_POSITION -> {
                            val currentType = recyclerView.adapter?.getItemViewType(position)

                            when {
                                currentType != null && currentType == InteractionRecyclerAdapter.VIEW_TYPE_ENDSCREEN
                                    && newState == RecyclerView.SCROLL_STATE_IDLE -> {
                                    gaTracker.log(
                                        GaEvent.Interaction.ScheduledEnd(presenter.scheduleId)
                                    )
                                }
                                else -> Unit
                            }
                        }
                        else -> Unit
                    }
                }
            }
        }.also { scrollListener = it })

        // Decorations stay attached across setup calls, so the page indicator is added only on the
        // first call.
        when {
            binding.questionListRecyclerview.itemDecorationCount == 0 -> {
                binding.questionListRecyclerview.addItemDecoration(
                    PageIndicator(
                        this,
                        useMgpTheme,
                        statusBarHeight
                    )
                )
            }
        }

        // setHasFixedSize tells RecyclerView that adapter changes do not alter its own size, so it
        // can skip a full relayout of itself.
        binding.questionListRecyclerview.setHasFixedSize(true)
    }

    // Blocks scrolling from an unanswered interaction to another interaction, the notification
    // prompt or the end screen
    private fun isForwardScrollBlocked(current: Int?, next: Int?): Boolean {
        // Because && binds tighter than ||, this reads as three (current, next) pairs. True means
        // the forward move is refused: the snap helper stays on the current item, the
        // accessibility action returns false, and the drag listener scrolls back.
        return current == InteractionRecyclerAdapter.VIEW_TYPE_INTERACTION
            && next == InteractionRecyclerAdapter.VIEW_TYPE_INTERACTION
            || current == InteractionRecyclerAdapter.VIEW_TYPE_INTERACTION
            && next == InteractionRecyclerAdapter.VIEW_TYPE_NOTIFICATION
            || current == InteractionRecyclerAdapter.VIEW_TYPE_INTERACTION
            && next == InteractionRecyclerAdapter.VIEW_TYPE_ENDSCREEN
    }

    /**
     * The intro sequence runs in a fixed order: wait 1000 ms, fade the imageviewNrkSuper image
     * from alpha 1 to 0 over 750 ms, play the Lottie intro, and slide the list in when the intro
     * ends. Landscape uses CENTER_INSIDE so the whole animation fits; other orientations crop to
     * fill.
     */
    private fun animateView() {
        val orientation = resources.configuration.orientation
        binding.lottieIntroAnimation.scaleType = when (orientation) {
            Configuration.ORIENTATION_LANDSCAPE -> {
                ImageView.ScaleType.CENTER_INSIDE
            }
            else -> ImageView.ScaleType.CENTER_CROP
        }
        binding.lottieIntroAnimation.enableMergePathsForKitKatAndAbove(true)
        val imageViewObjectAnimator = ObjectAnimator.ofFloat(
            binding.imageviewNrkSuper,
            "alpha", 1f, 0f
        ).setDuration(750)

        // Stops a previous run before a new set replaces the field.
        imageFadeAnimator?.cancel()

        imageFadeAnimator = AnimatorSet().apply {
            play(imageViewObjectAnimator).after(1000L)
            start()
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    // This listener is not removed, so every later end of the Lottie intro calls
                    // translateInRecyclerview again.
                    binding.lottieIntroAnimation.addAnimatorListener(
                        object : AnimatorListenerAdapter() {
                            override fun onAnimationEnd(animation: Animator) {
                                super.onAnimationEnd(animation)
                                translateInRecyclerview()
                            }
                        }
                    )
                    binding.lottieIntroAnimation.playAnimation()
                }
            })
        }
    }

    /**
     * Shows the list and hides the intro views, then slides the list from twice the screen width
     * to 0 over 1500 ms. The spinner is shown only when the adapter exists but is still empty; a
     * null adapter gives a null count, which does not equal 0.
     */
    internal fun translateInRecyclerview() {
        setViewsVisible(binding.questionListRecyclerview)
        setViewsGone(
            binding.lottieIntroAnimation,
            binding.lottieAnimationSupernytt,
            binding.mgpJrLogo
        )

        // Cancels a slide that is still running, so two slides do not fight over translationX.
        listTranslationAnimation?.cancel()
        listTranslationAnimation = ObjectAnimator.ofFloat(
            binding.questionListRecyclerview,
            "translationX",
            width * 2f,
            0f
        ).setDuration(1500).apply {
            start()
        }

        when {
            binding.questionListRecyclerview.adapter?.itemCount == 0 -> startLoading()
        }
    }

    /**
     * Builds a new, empty adapter with its callbacks: vote, reload, toast and notification opt-in.
     * The vote callback sends the vote to the presenter, caches the answer by interaction id in
     * answer_cache (which loadingSuccess reads), and redraws that item.
     */
    private fun setupListAdapter() {
        interactionsListAdapter = InteractionRecyclerAdapter(
            arrayListOf(),
            this,
            { interactionId, alternativeId ->
                presenter.voteOnAlternative(interactionId, alternativeId)
                getSharedPreferences(
                    "answer_cache",
                    Context.MODE_PRIVATE
                ).edit().putString(interactionId, alternativeId).apply()

                interactionsListAdapter?.run {
                    notifyItemChanged(
                        interactionSnapshots.indexOf(
                            interactionSnapshots.find { it.id == interactionId }
                        )
                    )
                }
            },
            { loadItems() },
            databaseProvider.getDatabase(),
            statusBarHeight,
            useMgpTheme,
            { Toast.makeText(this, presenter.getToastText(), Toast.LENGTH_LONG).show() },
            {
                when {
                    // On API 33 and later, notifications need the runtime POST_NOTIFICATIONS
                    // permission, and the answer arrives in activityResultHandler. Older versions
                    // accept at once.
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> activityResultHandler.launch(
                        Manifest.permission.POST_NOTIFICATIONS
                    )
                    else -> notificationAccepted()
                }
            }
        ).also {
            // Stable ids must be turned on before the adapter is attached. The adapter is set on
            // the list here, along with the slide-in/slide-out item animator.
            it.setHasStableIds(true)
            binding.questionListRecyclerview.adapter = it
            binding.questionListRecyclerview.itemAnimator = SlideInRightSlideOutLeftAnimator()
        }
    }

    /**
     * Reload path used by the adapter's callback. It rechecks login (and refreshes the token if
     * needed) before loading.
     */
    private fun loadItems() {
        hideErrorMessages()
        startLoading()
        presenter.checkLoginStateAndRefreshTokenIfNeeded()
    }

    /**
     * Reload path used by the retry button. It asks the presenter for new data directly.
     */
    private fun loadNewItems() {
        hideErrorMessages()
        startLoading()
        presenter.loadNewData()
    }

    /**
     * Clears the presenter's listeners while in the background and resets loadedData, so onStart
     * loads fresh data on return.
     */
    override fun onStop() {
        super.onStop()

        presenter.clearListeners()
        loadedData = false
    }
    
    private fun logNewInteractionsAvailable(scheduleId: String, interactionId: String) {
        gaTracker.log(GaEvent.Interaction.QuestionListRefresh(interactionId, scheduleId))
    }

    /**
     * The empty-list case from loadingSuccess and the presenter's direct call both end in the same
     * dialog.
     */
    override fun showNoInteractionsAvailable() {
        showNoInteractionsDialog()
    }

    /**
     * Does nothing while a no-interactions dialog already exists. Cancelling the restart dialog
     * first runs that dialog's cancel listener, which itself calls reloadAndResetDialog.
     */
    override fun showNoInteractionsDialog() {
        when {
            noInteractionsDialog == null -> {
                restartDialog?.cancel()

                val builder = AlertDialog.Builder(
                    ContextThemeWrapper(
                        this@MainActivity,
                        R.style.SuperAlertDialog
                    )
                )
                // Inflated without a parent, because the dialog supplies the container.
                val dialogLayout = layoutInflater.inflate(R.layout.no_interactions, null)
                builder.setView(dialogLayout)

                val restartButton: AppCompatTextView? =
                    dialogLayout?.findViewById(R.id.restart_view_button)
                val restartButtonImage: AppCompatImageView? =
                    dialogLayout?.findViewById(R.id.restart_view_image)
                val textView: AppCompatTextView? =
                    dialogLayout?.findViewById(R.id.no_interaction_textview)
                val constraintLayout: ConstraintLayout? =
                    dialogLayout?.findViewById(R.id.dialog_background)

                // The themed branch swaps the logo, text, dialog background and button colour.
                // Both branches set the list background, to transparent or to white.
                when {
                    useMgpTheme -> {
                        val drawable = getSafeDrawable(R.drawable.mgp_jr_logo)
                        restartButtonImage?.setImageDrawable(drawable)
                        textView?.setText(R.string.no_new_votes)
                        constraintLayout?.background = ContextCompat.getDrawable(
                            this, R.drawable.rounded_corner_mgp
                        ) as GradientDrawable

                        val buttonBackground = restartButton?.background as LayerDrawable
                        (buttonBackground.findDrawableByLayerId(R.id.inner_color) as GradientDrawable).setColor(
                            ContextCompat.getColor(this, R.color.mgp_blue)
                        )
                        binding.questionListRecyclerview.setBackgroundResource(
                            android.R.color.transparent
                        )
                    }
                    else -> binding.questionListRecyclerview.setBackgroundResource(R.color.white)
                }

                // The presenter's items are cleared before the dialog is created.
                presenter.clearItems()
                noInteractionsDialog = builder.create()

                // dismiss does not fire the cancel listener, so the field is cleared here. The
                // reload then starts without a saved scroll position.
                restartButton?.setOnClickListener {
                    noInteractionsDialog?.dismiss()
                    noInteractionsDialog = null
                    reloadAndResetDialog()
                }

                // With outside touches disabled, the dialog closes only through the button, back
                // or a programmatic cancel.
                noInteractionsDialog?.setCanceledOnTouchOutside(false)
                // Cancelled by back or by the restart dialog, it is gone, so a later empty result
                // shows a new one.
                noInteractionsDialog?.setOnCancelListener { if (noInteractionsDialog === it) noInteractionsDialog = null }

                when {
                    // Shows the dialog only while the activity is neither finishing nor destroyed,
                    // so no window is added to an activity that is going away.
                    !isFinishing && !isDestroyed -> {
                        // A transparent window background lets the layout's own rounded background
                        // show.
                        noInteractionsDialog?.window?.setBackgroundDrawable(
                            ColorDrawable(
                                Color.TRANSPARENT
                            )
                        )
                        noInteractionsDialog?.show()
                    }
                }
            }
        }
    }

    /**
     * Runs only while no restart dialog exists. It cancels the no-interactions dialog and logs a
     * QuestionListRefresh for the first fully visible item. It then shows the restart dialog
     * unless the adapter already holds an item whose id is "restart".
     */
    override fun addRestartView() {
        when {
            restartDialog == null -> {
                noInteractionsDialog?.cancel()

                val position =
                    linearLayoutManager.findFirstCompletelyVisibleItemPosition()
                val containsRestart =
                    interactionsListAdapter?.interactionSnapshots?.firstOrNull {
                        it.id == "restart"
                    }

                val interactionSnapshots = interactionsListAdapter?.interactionSnapshots
                logNewInteractionsAvailable(
                    presenter.scheduleId,
                    interactionSnapshots?.getOrNull(position)?.id.orEmpty()
                )

                when (containsRestart) {
                    null -> {
                        val builder = AlertDialog.Builder(
                            ContextThemeWrapper(
                                this@MainActivity,
                                R.style.SuperAlertDialog
                            )
                        )
                        val dialogLayout =
                            layoutInflater.inflate(R.layout.restart_dialog, null)
                        builder.setView(dialogLayout)

                        val restartButton: AppCompatTextView? =
                            dialogLayout?.findViewById(R.id.restart_view_button)
                        val constraintLayout: ConstraintLayout? =
                            dialogLayout?.findViewById(R.id.dialog_background)

                        when {
                            useMgpTheme -> {
                                constraintLayout?.background = ContextCompat.getDrawable(
                                    this, R.drawable.rounded_corner_mgp
                                ) as GradientDrawable

                                val backgroundDrawable =
                                    restartButton?.background as LayerDrawable
                                (backgroundDrawable.findDrawableByLayerId(R.id.inner_color) as GradientDrawable).setColor(
                                    ContextCompat.getColor(this, R.color.mgp_blue)
                                )
                                binding.questionListRecyclerview.setBackgroundResource(
                                    android.R.color.transparent
                                )
                            }
                            else -> binding.questionListRecyclerview.setBackgroundResource(R.color.white)
                        }

                        // The dialog is created before the button listener is set, because that
                        // listener refers to restartDialog.
                        restartDialog = builder.create()

                        restartButton?.setOnClickListener {
                            restartDialog?.dismiss()
                            restartDialog = null
                            reloadAndResetDialog()
                        }
                        restartDialog?.setCanceledOnTouchOutside(false)
                        // Unlike the no-interactions dialog, cancelling this one by back press or
                        // by code also reloads.
                        restartDialog?.setOnCancelListener {
                            restartDialog?.dismiss()
                            restartDialog = null
                            reloadAndResetDialog()
                        }

                        when {
                            !isFinishing && !isDestroyed -> {
                                restartDialog?.window?.setBackgroundDrawable(
                                    ColorDrawable(
                                        Color.TRANSPARENT
                                    )
                                )
                                restartDialog?.show()
                            }
                        }
                    }
                    else -> Unit
                }
            }
        }
    }

    /**
     * Clearing listState makes the next loadingSuccess log ScheduledStart and skip restoring the
     * old position.
     */
    private fun reloadAndResetDialog() {
        listState = null
        presenter.loadNewData()
    }

    /**
     * On API 23 and later, the active network counts as connected only if it has a Wi-Fi, cellular
     * or Ethernet transport; any other transport returns false. On older versions, a network that
     * is still CONNECTING also counts as connected.
     */
    fun isInternetConnected(): Boolean {
        val cm = applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        return when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.M -> {
                when (cm.activeNetwork) {
                    null -> false
                    else -> {
                        return when (val capabilities = cm.getNetworkCapabilities(cm.activeNetwork)) {
                            null -> false
                            else -> {
                                when {
                                    capabilities.hasTransport(
                                        NetworkCapabilities.TRANSPORT_WIFI
                                    ) -> true
                                    capabilities.hasTransport(
                                        NetworkCapabilities.TRANSPORT_CELLULAR
                                    ) -> true
                                    capabilities.hasTransport(
                                        NetworkCapabilities.TRANSPORT_ETHERNET
                                    ) -> true
                                    else -> false
                                }
                            }
                        }
                    }
                }
            }
            else -> {
                @Suppress("DEPRECATION")
                when (val networkInfo = cm.activeNetworkInfo) {
                    null -> false
                    else -> {
                        when {
                            networkInfo.detailedState == NetworkInfo.DetailedState.CONNECTING -> true
                            networkInfo.isConnected -> true
                            else -> false
                        }
                    }
                }
            }
        }
    }

    /**
     * A bitwise OR sets the given flag bits and AND with the inverse clears them. The attributes
     * are assigned back so the window applies the change.
     */
    private fun setWindowFlag(bits: Int, on: Boolean) {
        val win = window
        val winParams = win.attributes
        if (on) {
            winParams.flags = winParams.flags or bits
        } else {
            winParams.flags = winParams.flags and bits.inv()
        }
        win.attributes = winParams
    }

    /**
     * LAYOUT_FULLSCREEN with LAYOUT_STABLE lets content draw under the status bar, which is why
     * statusBarHeight is passed to the adapter and the indicator. Dark status bar icons
     * (LIGHT_STATUS_BAR) are requested only for the non-mgp theme on API 23 and later.
     */
    private fun setTransparentStatusbar(useMgpTheme: Boolean) {
        when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.M -> {
                window.decorView.systemUiVisibility = when {
                    !useMgpTheme -> View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    else -> View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                }
            }
            else -> {
                window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            }
        }
        // The translucent-status flag is cleared; otherwise the status bar colour set next would
        // not apply.
        setWindowFlag(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, false)
        window.statusBarColor = Color.TRANSPARENT
    }

    /**
     * Removes the notification prompt from the list, subscribes to the FCM topic and records
     * subscribed = true, so loadingSuccess no longer adds the prompt.
     */
    private fun notificationAccepted() {
        val notificationIndex = interactionsListAdapter?.interactionSnapshots?.indexOfFirst { it is NotificationView }

        if(notificationIndex != RecyclerView.NO_POSITION)
        {
            interactionsListAdapter?.removeView(notificationIndex!!)
        }

        FirebaseMessaging.getInstance().subscribeToTopic(SuperMidasConstants.FCM_TOPIC_NAME)
        getSharedPreferences("fcm_notification", Context.MODE_PRIVATE).edit().putBoolean("subscribed", true).apply()
    }

    /**
     * Registered as a property initializer so registration happens during construction, before the
     * activity is started, as the Activity Result API requires. If the permission is denied,
     * nothing changes and the prompt stays in the list.
     */
    private val activityResultHandler: ActivityResultLauncher<String> = registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
        if (isGranted) {
            notificationAccepted()
        }
    }

    /**
     * Read once, from the system display metrics, when the activity is constructed.
     * translateInRecyclerview starts its slide at twice this value.
     */
    var width: Float = Resources.getSystem().displayMetrics.widthPixels.toFloat()
    var height: Float = Resources.getSystem().displayMetrics.heightPixels.toFloat()

    /**
     * The presenter is destroyed first. Then the fade and slide animators and the Lottie view are
     * cancelled and their listeners removed, all before super.onDestroy.
     */
    override fun onDestroy() {
        presenter.destroy()

        imageFadeAnimator?.let {
            it.cancel()
            it.removeAllListeners()
        }

        listTranslationAnimation?.let {
            it.cancel()
            it.removeAllListeners()
        }

        binding.lottieIntroAnimation.cancelAnimation()
        binding.lottieIntroAnimation.removeAllAnimatorListeners()
        super.onDestroy()
    }
}

/*
 * Runs the app's main screen: a two-tab pager for zones and contacts over a map fragment, a
 * right-hand notification drawer, a popup menu and one shared warning banner. onCreate builds the
 * views and acts on intent extras (start tab, open drawer, open a zone chat, refresh data, open
 * the store). Each onResume, and each MAIN_DATA_UPDATED broadcast while resumed, hides the banner
 * and reruns the same checks: invite badges, unread count, billing limit and permissions. The
 * permission check then runs an asynchronous chain through location settings, activity tracking
 * and battery optimization, and each step may take over the banner. The billingProblems flag is
 * shared state that stops later steps from hiding a billing warning's fix button.
 */
package com.briralix.ui.main

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.ActivityOptions
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.content.SharedPreferences
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.provider.Settings
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.Menu
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ListView
import android.widget.PopupMenu
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.viewpager.widget.ViewPager

import com.briralix.R
import com.briralix.adapters.NotificationAdapter
import com.briralix.broadcastReceivers.OnMainDataUpdated
import com.briralix.dialogs.BatteryOptimizationDialog
import com.briralix.dialogs.FueMainScreenDialog
import com.briralix.dialogs.LocationPermissionDialog
import com.briralix.dialogs.NewZoneDialog
import com.briralix.dialogs.PermissionDialog
import com.briralix.dialogs.SetupPermissionsDialog
import com.briralix.listeners.SimpleEventListener
import com.briralix.listeners.SimpleOnCompleteListener
import com.briralix.listeners.SimpleResultListener
import com.briralix.managers.AndroidPermissionsManager
import com.briralix.managers.BillingManager
import com.briralix.managers.LocationSettingsResult
import com.briralix.managers.MyLocationManager
import com.briralix.managers.ReviewManager
import com.briralix.managers.UserLogManager
import com.briralix.managers.UserManager
import com.briralix.managers.WidgetManager
import com.briralix.managers.checkNotificationIntent
import com.briralix.managers.closeNotificationById
import com.briralix.managers.setFlagsToUpdateAllData
import com.briralix.managers.startTrackingActivity
import com.briralix.models.ZoneCategory
import com.briralix.objectbox.providers.getAllNotifications
import com.briralix.objectbox.providers.getAllUnreadNotifications
import com.briralix.objectbox.providers.markAllNotificationsAsRead
import com.briralix.objectbox.providers.getAllInviteRequestsFromBox
import com.briralix.objectbox.providers.getAllInvitesFromBox
import com.briralix.objectbox.providers.getAllZonesFromBox
import com.briralix.objectbox.providers.getAllZonesViaBox
import com.briralix.objectbox.providers.markChatInZoneAsRead
import com.briralix.retrofit.models.RfZoneDetails
import com.briralix.services.MainActivityLocationUpdatesService
import com.briralix.ui.MLAppCompatActivity
import com.briralix.ui.chat.ChatActivity
import com.briralix.ui.contact.ContactsInZoneActivity
import com.briralix.ui.createEditZone.CreateEditZoneActivity
import com.briralix.ui.info.InfoActivity
import com.briralix.ui.joinZone.JoinZoneActivity
import com.briralix.ui.main.components.FragmentMainMapView
import com.briralix.ui.main.components.SectionsPagerAdapter
import com.briralix.ui.settings.SettingsActivity
import com.briralix.ui.support.SupportActivity
import com.briralix.ui.user.ProfileActivity
import com.briralix.ui.user.SubscriptionActivity
import com.briralix.utils.ResizeAnimation
import com.briralix.utils.canAccessActivityTracking
import com.briralix.utils.canAccessBackgroundLocation
import com.briralix.utils.fromDp
import com.briralix.utils.getScreenHeight
import com.briralix.utils.isBatteryOptimizationWhitelisted
import com.briralix.utils.isV1LessV2
import com.briralix.utils.logException
import com.briralix.utils.logToConsole
import com.briralix.utils.openAppInPlayStore
import com.briralix.utils.showMsgDialog
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.material.badge.BadgeDrawable
import com.google.android.material.button.MaterialButton
import com.google.android.material.tabs.TabLayout
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase

import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt

/**
 * Also serves as the click listener for the zone-category and join-zone views; onClick sends each
 * known id to its action.
 */
class MainScreenActivity : MLAppCompatActivity(), View.OnClickListener {

    /**
     * Set by checkBillingState and read by checkToShowPermissionsInfo and checkActivityTracking,
     * which leave fix_problem_btn visible while it is true. For example, 5 created zones on a plan
     * allowing 3 sets it to true.
     */
    internal var billingProblems = false

    /**
     * Assigned in onCreate to the private "SHARED_PREFERENCES" file; checkBillingState reads
     * TOTAL_CREATED_ZONES from it, so it must be set before any check runs.
     */
    private lateinit var sp: SharedPreferences
    private lateinit var sectionsPagerAdapter: SectionsPagerAdapter
    private lateinit var viewPager: ViewPager
    /**
     * onResume dismisses this dialog only after checking isInitialized, so an unassigned property
     * is skipped instead of throwing.
     */
    lateinit var newFragment: NewZoneDialog

    /**
     * Both badges are created on first need by checkNewInviteRequests and checkNewInvites; their
     * isInitialized state tells those methods whether a badge may need removing.
     */
    internal lateinit var badgeContacts: BadgeDrawable
    internal lateinit var badgeZones: BadgeDrawable
    internal lateinit var notificationsAdapter: NotificationAdapter

    /**
     * Assigned from tab positions 0 and 1 after setupWithViewPager; the badge checks rely on them
     * being set.
     */
    lateinit var tabZones: TabLayout.Tab
    lateinit var tabContacts: TabLayout.Tab

    private lateinit var firebaseAnalytics: FirebaseAnalytics

    /**
     * Filled in and cleared only by mServiceConnection; mBound tells onPause whether unbindService
     * may be called.
     */
    private var mainActivityLocationUpdatesService: MainActivityLocationUpdatesService? = null
    private var mBound: Boolean = false

    /**
     * Per-instance guards, so the setup-permissions dialog and the first-zone prompt appear at
     * most once per activity instance; a recreated activity starts with both false again.
     */
    private var showedPermissionsDialog = false
    private var showedFueCreateZone = false

    /**
     * Runs the onResume check sequence without checkLastAppVersion and adds a drawer refresh. The
     * banner is hidden first so that only a check whose condition still holds shows it again.
     */
    private val onMainDataUpdated = object : OnMainDataUpdated() {
        override fun onReceive(context: Context?, intent: Intent?) {
            findViewById<ConstraintLayout>(R.id.warning_message_container).visibility = GONE
            checkNewInviteRequests()
            checkNotifications()
            checkNewInvites()
            checkBillingState()
            checkAllPermissions()
            updateNotificationDrawerView()
        }
    }

    // Defines callbacks for service binding, passed to bindService()
    private val mServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            // The cast requires the bound service to return its LocalBinder; any other IBinder
            // type would throw ClassCastException here.
            val binder = service as MainActivityLocationUpdatesService.LocalBinder
            mainActivityLocationUpdatesService = binder.service
            mBound = true
        }

        // Called when the service's connection is lost, not on a normal unbind; clearing mBound
        // stops onPause from unbinding a connection that is already gone.
        override fun onServiceDisconnected(name: ComponentName) {
            mainActivityLocationUpdatesService = null
            mBound = false
        }
    }

    /**
     * The whole body is inside one try, so an exception is logged and swallowed. Any lateinit
     * field after the failing line stays unset, and later callbacks such as onResume can then
     * throw.
     */
    override fun onCreate(savedInstanceState: Bundle?) {

        try {
            super.onCreate(savedInstanceState)
            setContentView(R.layout.activity_main_screen)
            sp = getSharedPreferences("SHARED_PREFERENCES", Context.MODE_PRIVATE)
            checkNotificationIntent(intent, this)

            sectionsPagerAdapter = SectionsPagerAdapter(this, supportFragmentManager)
            viewPager = findViewById(R.id.view_pager)
            viewPager.adapter = sectionsPagerAdapter
            val tabs: TabLayout = findViewById(R.id.tabs)
            // setupWithViewPager creates one tab per adapter page, so getTabAt below returns null,
            // and !! throws, if the adapter has fewer than two pages.
            tabs.setupWithViewPager(viewPager)

            tabZones = tabs.getTabAt(0)!!
            tabContacts = tabs.getTabAt(1)!!

            //Notifications
            findViewById<DrawerLayout>(R.id.drawer_layout).setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
            notificationsAdapter = NotificationAdapter(this, arrayListOf())
            findViewById<ListView>(R.id.notifications_list).adapter = notificationsAdapter

            // Marks every notification read, then refreshes the unread badge and the drawer list
            // so both match the store, and closes the two system notifications with ids -3 and -5.
            findViewById<MaterialButton>(R.id.allRead_btn).setOnClickListener {
                markAllNotificationsAsRead()
                checkNotifications()
                updateNotificationDrawerView()
                closeNotificationById(this, -3)
                closeNotificationById(this, -5)
            }

            // Refreshes the list before opening so the drawer shows current rows, then cancels
            // every notification this app has posted.
            findViewById<ImageButton>(R.id.notifications_btn).setOnClickListener {
                updateNotificationDrawerView()
                findViewById<DrawerLayout>(R.id.drawer_layout).openDrawer(GravityCompat.END)
                cancelAllNotifications()
            }

            findViewById<ImageButton>(R.id.menu_btn).setOnClickListener {
                showMenu(it)
            }

            // show_page defaults to 0, the zones tab. show_chat defaults to -1, and only a value
            // above 0 opens a chat at the end of onCreate.
            val openPosition = if (intent.extras != null) intent.extras!!.getInt("show_page", 0) else 0
            val showChatForZone = if (intent.extras != null) intent.extras!!.getLong("show_chat", -1L) else -1L
            if (openPosition == 1) {
                getAllZonesViaBox(
                    this,
                    object : SimpleResultListener<List<RfZoneDetails>> {
                        override fun onResult(result: List<RfZoneDetails>?) {
                        }
                    },
                    true,
                    object : SimpleEventListener {
                        override fun onEvent(event: Int) {

                        }
                    }
                )
            }

            viewPager.currentItem = openPosition

            // A notification or other launcher can ask for the drawer to open straight away; the
            // list is refreshed first, as with the drawer button.
            if (intent.getBooleanExtra("show_drawer", false)) {
                updateNotificationDrawerView()
                findViewById<DrawerLayout>(R.id.drawer_layout).openDrawer(GravityCompat.END)
            }

            // This literal action equals MAIN_DATA_SHOULD_BE_UPDATED below; after setting the
            // update flags the broadcast asks for all data to be refreshed.
            val source = intent.getStringExtra("source")
            if (source != null && source == "PROVIDED_BACKGROUND_LOCATION") {
                setFlagsToUpdateAllData(this)
                sendBroadcast(Intent("city.russ.MAIN_DATA_SHOULD_BE_UPDATED"))
            }

            if (intent.getBooleanExtra("update_app", false)) {
                openAppInPlayStore(this)
            }

            UserLogManager.log(this, "Showed", MainScreenActivity::class.simpleName)

            // Initialize Firebase Analytics
            firebaseAnalytics = Firebase.analytics

            // After a recreation the fragment manager restores the map fragment itself, so adding
            // it again only on a fresh start avoids a duplicate.
            if (savedInstanceState == null) {
                supportFragmentManager.beginTransaction()
                    .setReorderingAllowed(true)
                    .add(R.id.fragment_map_container_view, FragmentMainMapView())
                    .commit()
            }
            // Starts the pager at half the screen height without animation; viewPager must already
            // be assigned.
            toggleFullscreen(false)

            // Runs last because showChat logs through firebaseAnalytics, which is only assigned a
            // few lines above.
            if (showChatForZone > 0) {
                onHaveToOpenChatWithAds(showChatForZone)
            }

        } catch (e: Exception) {
            logException(this, e)
            e.printStackTrace()
        }
    }

    /**
     * Registers the receiver and binds the service, and onPause undoes both, so each resume/pause
     * pair registers and binds exactly once.
     */
    override fun onResume() {
        super.onResume()
        if (this::newFragment.isInitialized) {
            newFragment.dismiss()
        }

        registerReceiver(onMainDataUpdated, IntentFilter("city.russ.MAIN_DATA_UPDATED"))

        // BIND_AUTO_CREATE starts the service if needed. Binding is asynchronous, so mBound
        // becomes true only when onServiceConnected runs.
        Intent(this, MainActivityLocationUpdatesService::class.java).also { intent ->
            bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE)
        }

        // Resets the banner before the checks; each check shows it again only if its own condition
        // holds.
        findViewById<ConstraintLayout>(R.id.warning_message_container).visibility = GONE
        checkNewInviteRequests()
        checkNotifications()
        checkNewInvites()
        checkBillingState()
        checkLastAppVersion()
        // Runs after checkBillingState so billingProblems is current when the permission chain
        // decides whether to hide the fix button.
        checkAllPermissions()

        WidgetManager.updateContactsWidget(this)

        ReviewManager.checkToRateTheApp(this)
    }

    /**
     * The menu variant depends on whether isV1LessV2 reports "6.5" below the latest version from
     * the logged-in user's status. With the update variant, its first item is repainted in the
     * warning color.
     */
    private fun showMenu(v: View) {
        val lastVersion = UserManager.getInstance().loggedInUserAndStatus?.getLATEST_APP_VERSION()
        val hasUpdate = isV1LessV2("6.5", lastVersion)

        val popupMenu = PopupMenu(this, v)
        popupMenu.menuInflater.inflate(if (hasUpdate) R.menu.main_update else R.menu.main, popupMenu.menu)
        popupMenu.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.action_profile -> {
                    val intent = Intent(this, ProfileActivity::class.java)
                    startActivity(intent)
                    true
                }

                R.id.action_subscription -> {
                    val intent = Intent(this, SubscriptionActivity::class.java)
                    startActivity(intent)
                    true
                }

                R.id.action_settings -> {
                    val intent = Intent(this, SettingsActivity::class.java)
                    startActivity(intent)
                    true
                }

                R.id.action_info -> {
                    val intent = Intent(this, InfoActivity::class.java)
                    startActivity(intent)
                    true
                }

                R.id.action_support -> {
                    val intent = Intent(this, SupportActivity::class.java)
                    startActivity(intent)
                    true
                }

                R.id.action_update -> {
                    openAppInPlayStore(this)
                    true
                }

                else -> false
            }
        }

        // API 29 has a public setForceShowIcon. Older versions reach the internal mPopup helper by
        // reflection, and any failure only prints the stack trace, so the menu still shows without
        // icons.
        if (Build.VERSION.SDK_INT >= 29) {
            popupMenu.setForceShowIcon(true)
        } else {
            try {
                val fields = popupMenu.javaClass.declaredFields
                for (field in fields) {
                    if ("mPopup" == field.name) {
                        field.isAccessible = true
                        val menuPopupHelper = field.get(popupMenu)
                        val classPopupHelper = Class.forName(menuPopupHelper.javaClass.name)
                        val setForceIcons = classPopupHelper.getMethod("setForceShowIcon", Boolean::class.java)
                        setForceIcons.invoke(menuPopupHelper, true)
                        break
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        popupMenu.show()

        // The title is recolored after show(), and this relies on the update action being item 0
        // of R.menu.main_update.
        if (hasUpdate) {
            val menuItem = popupMenu.menu.getItem(0)
            val spanString = SpannableString(this.getString(R.string.action_update))
            spanString.setSpan(
                ForegroundColorSpan(ResourcesCompat.getColor(resources, R.color.dnWarningBtn, null)),
                0,
                spanString.length,
                0
            )
            popupMenu.menu.getItem(0).title = spanString
        }
    }

    /**
     * Two levels: if "6.5" is below the minimum version, a dialog opens the store when completed;
     * otherwise, if it is below the latest version, only the dot on the menu button is shown. The
     * dialog can appear again on every resume while the condition holds.
     */
    private fun checkLastAppVersion() {
        try {
            val minAppVer = UserManager.getInstance().loggedInUserAndStatus?.getMIN_APP_VERSION()
            val needUpdateApp = isV1LessV2("6.5", minAppVer)
            val lastAppVer = UserManager.getInstance().loggedInUserAndStatus?.getLATEST_APP_VERSION()
            val needUpdateAppWarning = isV1LessV2("6.5", lastAppVer)
            if (needUpdateApp) {

                showMsgDialog(
                    this,
                    R.string.update_app, R.string.please_update_app,
                    object : SimpleOnCompleteListener {
                        override fun onComplete() {
                            openAppInPlayStore(this@MainScreenActivity)
                        }
                    }
                )

            } else if (needUpdateAppWarning) {
                findViewById<ImageView>(R.id.menu_btn_indicator).visibility = VISIBLE
            }
        } catch (ex: Exception) {
            logException(ex)
        }
    }

    /**
     * The setup dialog is not cancelable and shows only once per instance.
     * checkToShowPermissionsInfo runs every time, whether or not it was shown.
     */
    private fun checkAllPermissions() {
        if (AndroidPermissionsManager.getNeededPermissionsList(this).isNotEmpty() && !showedPermissionsDialog) {
            showedPermissionsDialog = true
            val newFragment = SetupPermissionsDialog()
            newFragment.isCancelable = false
            newFragment.show(supportFragmentManager, "dialog")
        }
        checkToShowPermissionsInfo()
    }

    /**
     * Mirrors onResume. Unbinding only while bound matters because unbindService throws
     * IllegalArgumentException for a connection that is not bound.
     */
    override fun onPause() {
        super.onPause()
        unregisterReceiver(onMainDataUpdated)
        if (mBound) {
            unbindService(mServiceConnection)
            mBound = false
        }
    }

    /**
     * Handles the result of startCreateZoneActivity. A missing data intent or a zone_id of -1 is
     * ignored; otherwise the new zone's contacts screen opens with the "created" message.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == ON_NEW_ZONE_CREATED && resultCode == Activity.RESULT_OK) {
            val result = data?.getLongExtra("zone_id", -1)
            if (result != null && result != -1L) {
                showContactsInZone(result, null, "created")
            }
        }
    }

    /**
     * With a view, the start uses a shared-element transition named "zone_image_transition"; the
     * target screen needs a view with the same transition name for it to animate.
     */
    fun showContactsInZone(zoneId: Long, view: View?, message: String?) {
        val intent = Intent(this, ContactsInZoneActivity::class.java)
        intent.putExtra("zone_id", zoneId)
        if (message != null) {
            intent.putExtra("msg", message)
        }
        if (view != null) {
            val options = ActivityOptions.makeSceneTransitionAnimation(
                this,
                view,
                "zone_image_transition"
            )
            this.startActivity(intent, options.toBundle())
        } else {
            this.startActivity(intent)
        }
    }

    /**
     * The badge number is the count of stored invite requests, e.g. 3 requests show 3. Removal is
     * tried only if a badge was created in this instance.
     */
    fun checkNewInviteRequests() {
        val newRequests = getAllInviteRequestsFromBox()

        if (newRequests.isNotEmpty()) {
            badgeContacts = tabContacts.orCreateBadge
            badgeContacts.backgroundColor = ResourcesCompat.getColor(resources, R.color.dnWarningBtn, null)
            badgeContacts.number = newRequests.size
        } else if (this::badgeContacts.isInitialized) {
            tabContacts.removeBadge()
        }
    }

    /**
     * Same pattern as checkNewInviteRequests, but counts stored invites and badges the zones tab.
     */
    fun checkNewInvites() {
        val newInvites = getAllInvitesFromBox()

        if (newInvites.isNotEmpty()) {
            badgeZones = tabZones.orCreateBadge
            badgeZones.backgroundColor = ResourcesCompat.getColor(resources, R.color.dnWarningBtn, null)
            badgeZones.number = newInvites.size
        } else if (this::badgeZones.isInitialized) {
            tabZones.removeBadge()
        }
    }

    /**
     * Compares TOTAL_CREATED_ZONES with the plan's zone limit: 5 created against a limit of 3
     * gives 2, so the warning shows "5, 3, plan" and sets billingProblems; 3 against 3 gives 0 and
     * clears it. The else branch hides only the button, because callers hide the container first.
     */
    fun checkBillingState() {

        val allCreatedZones = sp.getInt("TOTAL_CREATED_ZONES", 0)
        val billingPlan = BillingManager.getCurrentBillingPlan(this)
        val maxZonesNumber = BillingManager.getMaxNumberOfZonesCanBeCreated(billingPlan)

        val isBillingWarning = allCreatedZones - maxZonesNumber

        if (isBillingWarning > 0) {
            findViewById<ConstraintLayout>(R.id.warning_message_container).visibility = VISIBLE
            findViewById<TextView>(R.id.warning_message_text).text = getString(R.string.you_have_created_more_zones_than_billing_plan).format(
                allCreatedZones, maxZonesNumber, billingPlan
            )
            findViewById<MaterialButton>(R.id.fix_problem_btn).visibility = VISIBLE
            findViewById<MaterialButton>(R.id.fix_problem_btn).setOnClickListener { startActivity(Intent(this, SubscriptionActivity::class.java)) }
            billingProblems = true
        } else {
            findViewById<MaterialButton>(R.id.fix_problem_btn).visibility = GONE
            billingProblems = false
        }
    }

    /**
     * The unread count comes from the notification store on each call, so the header badge matches
     * the store after every refresh.
     */
    fun checkNotifications() {
        setNotificationCount(getAllUnreadNotifications().size)
    }

    /**
     * The result arrives in a callback. Each warning case fills the banner and returns, which
     * skips the later checks. Otherwise the fix button is hidden unless a billing warning needs
     * it, and the chain goes on to activity tracking or battery optimization.
     */
    private fun checkToShowPermissionsInfo() {
        logToConsole(this, "HERE HAVE TO CHECK FOR GETTING LOCATION STATES")
        MyLocationManager.getInstance(this).checkLocationSettingAndPreferences(object : SimpleResultListener<LocationSettingsResult> {
            override fun onResult(result: LocationSettingsResult?) {
                when (result) {
                    LocationSettingsResult.APP_SETTINGS_OFF -> {
                        findViewById<ConstraintLayout>(R.id.warning_message_container).visibility = VISIBLE
                        findViewById<TextView>(R.id.warning_message_text).text = getString(R.string.location_sharing_paused_warning)
                        findViewById<MaterialButton>(R.id.fix_problem_btn).visibility = VISIBLE
                        findViewById<MaterialButton>(R.id.fix_problem_btn).setOnClickListener { startActivity(Intent(this@MainScreenActivity, SettingsActivity::class.java)) }
                        return
                    }

                    LocationSettingsResult.ANDROID_SETTINGS_OFF -> {
                        findViewById<ConstraintLayout>(R.id.warning_message_container).visibility = VISIBLE
                        findViewById<TextView>(R.id.warning_message_text).text = getString(R.string.location_sharing_switched_off_android)
                        findViewById<MaterialButton>(R.id.fix_problem_btn).visibility = VISIBLE
                        findViewById<MaterialButton>(R.id.fix_problem_btn).setOnClickListener { startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)) }
                        return
                    }

                    in listOf(LocationSettingsResult.BACKGROUND_PERMISSION_OFF, LocationSettingsResult.FOREGROUND_PERMISSION_OFF) -> {
                        findViewById<ConstraintLayout>(R.id.warning_message_container).visibility = VISIBLE
                        findViewById<TextView>(R.id.warning_message_text).text = getString(R.string.app_has_no_permission_to_background_location)
                        findViewById<MaterialButton>(R.id.fix_problem_btn).visibility = VISIBLE
                        findViewById<MaterialButton>(R.id.fix_problem_btn).setOnClickListener {
                            val s = LocationPermissionDialog(
                                LocationSettingsResult.BACKGROUND_PERMISSION_OFF,
                                object : SimpleOnCompleteListener {
                                    override fun onComplete() {
                                        tickListenToBackgroundPermission()
                                    }
                                }
                            )
                            s.isCancelable = false
                            s.show(supportFragmentManager, "dialog")
                        }
                        return
                    }

                    else -> {

                    }
                }

                if (!billingProblems) {
                    findViewById<MaterialButton>(R.id.fix_problem_btn).visibility = GONE
                }

                // NO_NEED goes straight to the battery check. Any other non-warning result first
                // goes through checkActivityTracking, which reaches the battery check itself once
                // tracking is allowed.
                if (result != LocationSettingsResult.NO_NEED) {
                    checkActivityTracking()
                } else {
                    checkBatteryOptimization()
                }
            }
        })
    }

    /**
     * Checks every 700 ms on the main looper until background location is granted; each call
     * schedules at most one follow-up. On a grant it starts a fresh MainScreenActivity with
     * NEW_TASK|CLEAR_TASK, which clears the current task.
     */
    internal fun tickListenToBackgroundPermission() {
        try {
            if (!canAccessBackgroundLocation(this@MainScreenActivity)) {

                val handler = Handler(Looper.getMainLooper())
                handler.postDelayed({
                    tickListenToBackgroundPermission()
                }, 700)

            } else {

                val intent = Intent(this@MainScreenActivity, MainScreenActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                intent.putExtra("source", 0)
                startActivity(intent)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * If activity recognition is not allowed, the banner's button requests it through
     * PermissionDialog. Otherwise tracking starts and the chain continues to the battery check.
     */
    internal fun checkActivityTracking() {

        fun requestActivityTracker() {
            val infoDialog = PermissionDialog()
            // The 7 passed here has the same value as CODE_REQUEST_NEEDED_PERMISSION_ACTIVITY
            // below.
            infoDialog.init(arrayOf(Manifest.permission.ACTIVITY_RECOGNITION), R.string.activity_tracking_is_off, 7, R.drawable.ic_directions_run_24px)
            infoDialog.isCancelable = false
            infoDialog.show(supportFragmentManager, "dialog")
        }

        if (!canAccessActivityTracking(this)) {
            findViewById<ConstraintLayout>(R.id.warning_message_container).visibility = VISIBLE
            findViewById<TextView>(R.id.warning_message_text).text = getString(R.string.activity_tracking_is_off)
            findViewById<MaterialButton>(R.id.fix_problem_btn).visibility = VISIBLE
            findViewById<MaterialButton>(R.id.fix_problem_btn).setOnClickListener { requestActivityTracker() }
        } else {
            if (!billingProblems) {
                findViewById<MaterialButton>(R.id.fix_problem_btn).visibility = GONE
            }
            startTrackingActivity(this)
            checkBatteryOptimization()
        }
    }

    /**
     * Shows the tap-target prompt on R.id.fab only when no zones are stored, once per instance;
     * the fab must be in the current layout for the prompt to find it.
     */
    fun checkFueFirstZone() {
        if (getAllZonesFromBox().isEmpty() && !showedFueCreateZone) {
            showedFueCreateZone = true
            MaterialTapTargetPrompt.Builder(this)
                .setTarget(R.id.fab)
                .setPrimaryText(getString(R.string.create_your_first_zone))
                .setSecondaryText(getString(R.string.you_can_create_or_join_a_zone))
                .setBackgroundColour(ResourcesCompat.getColor(resources, R.color.dnCancelBG, null))
                .show()
        }
    }

    /**
     * The else below belongs to the inner if, because the outer if has no braces. When location
     * sharing is off, this method leaves the banner unchanged.
     */
    internal fun checkBatteryOptimization() {

        fun openBatteryOptimizationDialog() {
            val newFragment = BatteryOptimizationDialog(
            )
            newFragment.isCancelable = false
            newFragment.show(supportFragmentManager, "dialog")
        }

        if (MyLocationManager.getInstance(this).haveToShareLocation(this))
            if (!isBatteryOptimizationWhitelisted(this)) {
                findViewById<ConstraintLayout>(R.id.warning_message_container).visibility = VISIBLE
                findViewById<TextView>(R.id.warning_message_text).text = getString(R.string.background_process_optimization)
                findViewById<MaterialButton>(R.id.fix_problem_btn).visibility = VISIBLE
                findViewById<MaterialButton>(R.id.fix_problem_btn).setOnClickListener { openBatteryOptimizationDialog() }
            } else {
                // Hides the whole banner container and the fix button.
                findViewById<ConstraintLayout>(R.id.warning_message_container).visibility = GONE
                findViewById<MaterialButton>(R.id.fix_problem_btn).visibility = GONE
            }
    }

    private fun checkFueMain() {
        val allZones = getAllZonesFromBox()
        if (allZones.isNotEmpty()) {
            if (!isShowedZoneFue()) {
                val newFragment = FueMainScreenDialog(R.layout.dialog_fue_main)
                newFragment.isCancelable = true
                newFragment.show(supportFragmentManager, "dialog")
                showedZoneFue(true)
            } else if (allZones.any { !it.isFitToBilling } && !isShowedZoneFailedBilling()) {
                val newFragment = FueMainScreenDialog(R.layout.dialog_fue_main_zone_failed_billing)
                newFragment.isCancelable = true
                newFragment.show(supportFragmentManager, "dialog")
                showedZoneFailedBilling(true)
            }
        }
    }

    private fun isShowedZoneFue() = sp.getBoolean("SHOWED_FUE_ZONES", false)

    private fun isShowedZoneFailedBilling() = sp.getBoolean("SHOWED_FUE_ZONE_NOT_FIT_TO_BILLING", false)

    private fun showedZoneFue(seen: Boolean) {
        val editor: SharedPreferences.Editor = sp.edit()
        editor.putBoolean("SHOWED_FUE_ZONES", seen)
        editor.commit()
    }

    private fun showedZoneFailedBilling(seen: Boolean) {
        val editor: SharedPreferences.Editor = sp.edit()
        editor.putBoolean("SHOWED_FUE_ZONE_NOT_FIT_TO_BILLING", seen)
        editor.commit()
    }

    /**
     * Refreshes the unread badge whenever the options menu is prepared.
     */
    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        checkNotifications()
        return super.onPrepareOptionsMenu(menu)
    }

    /**
     * The guard skips the refresh if onCreate failed before the adapter was assigned. A non-empty
     * result replaces the adapter's rows, and the "mark all read" button shows only while unread
     * notifications remain.
     */
    private fun updateNotificationDrawerView() {
        if (::notificationsAdapter.isInitialized) {
            val allNotifications = getAllNotifications()
            if (allNotifications.isNotEmpty()) {
                findViewById<TextView>(R.id.no_notifications_text).visibility = GONE
                notificationsAdapter.clear()
                notificationsAdapter.addAll(allNotifications)
            } else {
                findViewById<TextView>(R.id.no_notifications_text).visibility = VISIBLE
            }
            if (getAllUnreadNotifications().size > 0) {
                findViewById<MaterialButton>(R.id.allRead_btn).visibility = VISIBLE
            } else {
                findViewById<MaterialButton>(R.id.allRead_btn).visibility = GONE
            }
        }
    }

    /**
     * NotificationManagerCompat.cancelAll removes every notification this app has posted, not only
     * those listed in the drawer.
     */
    private fun cancelAllNotifications() {
        NotificationManagerCompat.from(this).cancelAll()
    }


    /**
     * The badge text is capped: 99 shows "99", while 100 or more shows "99+". A count of zero or
     * below hides the badge.
     */
    private fun setNotificationCount(count: Int) {
        if (count > 0) {
            findViewById<TextView>(R.id.new_notifications_badge).visibility = VISIBLE
            findViewById<TextView>(R.id.new_notifications_badge).text = if (count < 100) count.toString() else "99+"
        } else {
            findViewById<TextView>(R.id.new_notifications_badge).visibility = GONE
        }
    }

    /**
     * Passes the enum name as the category extra. Starting with ON_NEW_ZONE_CREATED means
     * onActivityResult receives the new zone's id, and the category is also logged to analytics.
     */
    private fun startCreateZoneActivity(zoneCategory: ZoneCategory) {
        val intent = Intent(this, CreateEditZoneActivity::class.java)
        intent.putExtra("zoneCategory", zoneCategory.name)
        startActivityForResult(intent, ON_NEW_ZONE_CREATED)
        UserLogManager.log(this, "Clicked create new zone: " + zoneCategory.name, MainScreenActivity::class.simpleName)

        var params = Bundle()
        params.putString("zone_category", zoneCategory.name)
        firebaseAnalytics.logEvent("creating_new_zone", params)
    }

    /**
     * Releases the native ad, if one was set, before the activity is torn down.
     */
    override fun onDestroy() {
        currentNativeAd?.destroy()
        super.onDestroy()
    }

    /**
     * Only destroyed here; this class never assigns it, so it stays null unless set from outside.
     */
    var currentNativeAd: NativeAd? = null


    /**
     * The lint suppression covers skipping super: back closes the open drawer first, and otherwise
     * finishes the activity directly.
     */
    @SuppressLint("MissingSuperCall")
    override fun onBackPressed() {
        logToConsole(this, "ON BACK")
        if (findViewById<DrawerLayout>(R.id.drawer_layout).isDrawerOpen(GravityCompat.END)) {
            findViewById<DrawerLayout>(R.id.drawer_layout).closeDrawer(GravityCompat.END)
        } else {
            finish()
        }
    }

    /**
     * A result for CODE_REQUEST_NEEDED_PERMISSION_LOCATION triggers the same full-data refresh as
     * the PROVIDED_BACKGROUND_LOCATION intent source.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == CODE_REQUEST_NEEDED_PERMISSION_LOCATION) {
            setFlagsToUpdateAllData(this)
            sendBroadcast(Intent("city.russ.MAIN_DATA_SHOULD_BE_UPDATED"))
        }
    }

    /**
     * Passes the zone id straight to showChat.
     */
    fun onHaveToOpenChatWithAds(zoneId: Long) {
        showChat(zoneId)
    }

    /**
     * Marks the zone's chat read before starting ChatActivity, so unread state is cleared even
     * before that screen loads. It then logs the open and an analytics event with empty params.
     */
    fun showChat(zoneId: Long) {
        val intent = Intent(this, ChatActivity::class.java)
        intent.putExtra("zone_id", zoneId)
        markChatInZoneAsRead(zoneId)
        startActivity(intent)

        UserLogManager.log(this, "Clicked on zone chat", MainScreenActivity::class.simpleName)

        var params = Bundle()
        firebaseAnalytics.logEvent("zone_chat_open", params)
    }


    /**
     * A null view or an unknown id falls through the when and does nothing.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.home_zone_new -> startCreateZoneActivity(ZoneCategory.HOME)
            R.id.work_zone_new -> startCreateZoneActivity(ZoneCategory.WORK)
            R.id.study_zone_new -> startCreateZoneActivity(ZoneCategory.STUDY)
            R.id.sport_zone_new -> startCreateZoneActivity(ZoneCategory.SPORT)
            R.id.store_zone_new -> startCreateZoneActivity(ZoneCategory.STORE)
            R.id.leisure_zone_new -> startCreateZoneActivity(ZoneCategory.LEISURE)
            R.id.bar_zone_new -> startCreateZoneActivity(ZoneCategory.BAR)
            R.id.other_zone_new -> startCreateZoneActivity(ZoneCategory.OTHER)

            R.id.linearLayout_joinZone -> {
                startActivity(Intent(this, JoinZoneActivity::class.java))
                UserLogManager.log(this, "Clicked join zone", MainScreenActivity::class.simpleName)
            }
        }
    }

    /**
     * The target is 90 dp in fullscreen mode, otherwise half the screen height (a 2000 px screen
     * gives 1000 px). Animated changes pass the target and the current height to ResizeAnimation
     * for 500 ms; otherwise the height is set directly.
     */
    fun toggleFullscreen(fullscreenMode: Boolean, animate: Boolean = false) {
        val params = viewPager.layoutParams
        val targetHeight = if (fullscreenMode) this.fromDp(90) else this.getScreenHeight().div(2)
        if (animate) {
            val a: Animation = ResizeAnimation(
                viewPager,
                targetHeight,
                params.height
            )
            a.duration = 500
            a.setInterpolator(AccelerateDecelerateInterpolator())
            viewPager.startAnimation(a)
        } else {
            params.height = targetHeight
            viewPager.layoutParams = params
        }
    }
}

/**
 * Request code shared by startCreateZoneActivity and onActivityResult.
 */
const val ON_NEW_ZONE_CREATED = 3
/**
 * These action strings match the literals used in onCreate, onResume and
 * onRequestPermissionsResult.
 */
const val MAIN_DATA_SHOULD_BE_UPDATED = "city.russ.MAIN_DATA_SHOULD_BE_UPDATED"
const val MAIN_DATA_UPDATED = "city.russ.MAIN_DATA_UPDATED"

const val CODE_REQUEST_NEEDED_PERMISSION = 2
/**
 * The only request code this class checks, in onRequestPermissionsResult.
 */
const val CODE_REQUEST_NEEDED_PERMISSION_LOCATION = 4
const val CODE_REQUEST_NEEDED_PERMISSION_CAMERA = 5
const val CODE_REQUEST_NEEDED_PERMISSION_EXTERNAL_STORAGE = 6

const val CODE_REQUEST_NEEDED_PERMISSION_ACTIVITY = 7

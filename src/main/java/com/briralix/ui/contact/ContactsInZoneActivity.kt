/*
 * Shows the people who hold access to one zone, together with the zone's name, picture, category,
 * creator and counts, and lets its creator invite people, change admins, remove members or open
 * related screens. The zone id comes from the launch intent, and the details are read through the
 * local store in fetchModel and drawn by refreshView. Further pages are appended from the server
 * when the list is scrolled to its end. Two selection modes reuse the same list: the row listener
 * flips a selected flag, and the mode's confirm button sends the selected permission ids to the
 * server. The new details that come back replace zoneDetails and are drawn again. onCreate must
 * set up the adapter and views before onResume calls fetchModel, because the fetch callback writes
 * into both.
 */
package com.briralix.ui.contact

import android.animation.Animator
import android.animation.ObjectAnimator
import android.app.ActivityOptions
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.AbsListView
import android.widget.ListView
import android.widget.PopupMenu

import androidx.core.content.res.ResourcesCompat

import com.briralix.R
import com.briralix.adapters.ZoneContactAdapter
import com.briralix.constants.RuntimeConstants
import com.briralix.dialogs.InviteDialog
import com.briralix.dialogs.ShowImageDialog
import com.briralix.listeners.SimpleResultListener
import com.briralix.managers.BillingManager
import com.briralix.managers.RewardType
import com.briralix.managers.RewardedVideoAdsManager
import com.briralix.managers.UserLogManager
import com.briralix.managers.UserManager
import com.briralix.managers.checkNotificationIntent
import com.briralix.managers.setFlagsToUpdateAllData
import com.briralix.models.Contact
import com.briralix.objectbox.providers.getCachedMembers
import com.briralix.objectbox.providers.getZoneDetailsByIdViaBox
import com.briralix.objectbox.providers.updateOneZoneDetails
import com.briralix.retrofit.connectors.RetrofitConnectors
import com.briralix.retrofit.listener.MyCallback
import com.briralix.retrofit.models.RfPermission
import com.briralix.retrofit.models.RfPostDeviceObjectData
import com.briralix.retrofit.models.RfServerAnswer
import com.briralix.retrofit.models.RfUpdateKeyValueOfObject
import com.briralix.retrofit.models.RfZoneDetails
import com.briralix.ui.MLAppCompatActivity
import com.briralix.ui.common.ByView
import com.briralix.ui.common.ZoneBillingProblemsView
import com.briralix.ui.chat.ChatActivity
import com.briralix.ui.history.HistoryActivity
import com.briralix.ui.main.MainScreenActivity
import com.briralix.ui.user.ProfileActivity
import com.briralix.ui.zoneSettings.ZoneOnMapActivity
import com.briralix.ui.zoneSettings.ZoneSettingsActivity
import com.briralix.utils.PicassoCircleTransform
import com.briralix.utils.fromDp
import com.briralix.utils.getZoneCategoryImg
import com.briralix.utils.logException
import com.briralix.utils.logToConsole
import com.briralix.utils.showMsgDialog
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.google.gson.Gson
import com.squareup.picasso.Picasso
import kotlinx.android.synthetic.main.activity_contacts_in_zone.*
import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt

/**
 * Acts as its own click listener and scroll listener, so every button goes through onClick, and
 * the contact list's scroll events reach onScroll.
 */
class ContactsInZoneActivity : MLAppCompatActivity(), View.OnClickListener,
    AbsListView.OnScrollListener {

    /**
     * Read in onCreate with Bundle.getLong, which returns 0 for a missing key, so this is null
     * only when the intent carries no extras at all.
     */
    var zoneId: Long? = null
    private var isCreator = false
    /**
     * One-shot banner key ("created" or "modified"), cleared by showMessage so that later reloads
     * do not show the banner again.
     */
    var msg: String? = null
    private lateinit var loadingView: View
    /**
     * Id of the current user's own permission in this zone, taken from myPermission on each load;
     * the invite dialog and updateValue need it, and it is null until the first load finishes.
     */
    private var permissionId: Long? = null
    /**
     * True while a page request from loadMore is in flight; it blocks a second page request and
     * also makes fetchModel skip its reload.
     */
    private var loadingMore = false
    /**
     * Set by the fetchModel callback and replaced by the responses to admin changes and member
     * removal; loadMore extends its cursor and sort in place.
     */
    lateinit var zoneDetails: RfZoneDetails
    /**
     * Selection mode for admins; entering it hides the menu button, so the remove-members mode
     * cannot be opened at the same time from the menu.
     */
    private var changeAdminsState = false
    private var removeMembersState = false
    private lateinit var inviteDialog: InviteDialog
    lateinit var zoneContactAdapter: ZoneContactAdapter
    /**
     * Holds the same permissions passed to the adapter, in the same order, so the row position
     * from the adapter listener is used directly as an index here.
     */
    private var listOfContacts: MutableList<RfPermission> = ArrayList()

    /**
     * Runs after onCreate and on every return to the screen; the overlay stays up until
     * refreshView hides it, and an invite dialog left open from before is closed.
     */
    override fun onResume() {
        super.onResume()
        loadingOverlay.visibility = View.VISIBLE
        if (::inviteDialog.isInitialized) {
            inviteDialog.dismiss()
        }
        fetchModel()
        checkFue()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_contacts_in_zone)
        val extras = intent.extras
        zoneId = extras?.getLong("zone_id")
        msg = intent.extras?.getString("msg")
        checkNotificationIntent(intent, this)
        refreshAds()
        // The listener gets the row position. In either selection mode it only flips that row's
        // selected flag. Otherwise it opens the contact's details, or the user's own profile when
        // the row is the current user.
        zoneContactAdapter = ZoneContactAdapter(this, removeMembersState, changeAdminsState, object : SimpleResultListener<Int> {
            override fun onResult(integer: Int?) {
                val permission = listOfContacts[integer!!]
                if (changeAdminsState || removeMembersState) {
                    permission.selected = !permission.selected
                    zoneContactAdapter.notifyDataSetChanged()
                } else {
                    val currentUserId = UserManager.getInstance().getCurrentUserId(this@ContactsInZoneActivity)
                    // A row whose user id is null also opens ContactInfoActivity, just without a
                    // contact_id extra.
                    if (permission.publicUser.id == null || currentUserId != permission.publicUser.id) {
                        val intent = Intent(this@ContactsInZoneActivity, ContactInfoActivity::class.java)
                        permission.publicUser.id?.let { intent.putExtra("contact_id", it) }
                        startActivity(intent)
                    } else {
                        startActivity(Intent(this@ContactsInZoneActivity, ProfileActivity::class.java))
                    }
                    UserLogManager.log(this@ContactsInZoneActivity, "Clicked on contact", ContactsInZoneActivity::class.java.simpleName)
                    Firebase.analytics.logEvent("show_contact_details", Bundle())
                }
            }
        })
        // The list's footer slot is used by loadMore for loadingView while a page is loading.
        findViewById<ListView>(R.id.contactsZone).adapter = zoneContactAdapter
        findViewById<ListView>(R.id.contactsZone).setOnScrollListener(this)
        show_on_map_btn.setOnClickListener(this)
        // A pull to refresh passes force = true to the store lookup; the spinner is stopped in the
        // fetch callback.
        swipeContainer.setOnRefreshListener {
            fetchModel(true)
            UserLogManager.log(this, "Swiped to refresh contacts", ContactsInZoneActivity::class.java.simpleName)
        }
        // Configure the refreshing colors
        swipeContainer.setColorSchemeResources(R.color.dnTextAlt3, R.color.dnPrimary, R.color.dnTextAlt2)
        swipeContainer.setProgressBackgroundColorSchemeColor(ResourcesCompat.getColor(resources, R.color.profileBG, null))
        // Inflated once without a parent and reused as the footer for every page load.
        loadingView = layoutInflater.inflate(R.layout.view_loading_more, null)
        imageButton_back.setOnClickListener(this)
        imageView_zonePicture.setOnClickListener(this)
        chat_btn.setOnClickListener(this)
        invite_button.setOnClickListener(this)
        menu_btn.setOnClickListener(this)
        cancel_admins_btn.setOnClickListener(this)
        assign_admins_btn.setOnClickListener(this)
        remove_members_btn.setOnClickListener(this)
        cancel_members_btn.setOnClickListener(this)
        zone_history_btn.setOnClickListener(this)
    }

    /**
     * Shows the banner at most once per msg value. Any value other than the two known keys still
     * shows the container, with its text unchanged. The post waits for layout so that the
     * container height is known. The slide target is height plus 50dp: a 40px container at density
     * 2 moves to translationY 140. hideMessage is queued 3000 ms later.
     */
    private fun showMessage() {
        if (msg != null) {
            message_container.visibility = View.VISIBLE
            if (msg == "created") {
                message.text = getString(R.string.successful_created)
            } else if (msg == "modified") {
                message.text = getString(R.string.successful_modified)
            }
            msg = null
            message_container.post {
                ObjectAnimator.ofFloat(message_container, "translationY", message_container.height + fromDp(applicationContext, 50).toFloat()).apply {
                    duration = 1000
                    start()
                }
                Handler().postDelayed({
                    hideMessage()
                }, 3000)
            }
        }
    }

    /**
     * Animates translationY to height minus 50dp, an absolute target (40px at density 2 gives
     * -60), over 1000 ms, and hides the container with GONE when the animation ends.
     */
    private fun hideMessage() {
        message_container.post {
            ObjectAnimator.ofFloat(message_container, "translationY", message_container.height - fromDp(applicationContext, 50).toFloat()).apply {
                duration = 1000
                start()
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(animation: Animator) {}
                    override fun onAnimationEnd(animation: Animator) {
                        message_container.visibility = View.GONE
                    }

                    override fun onAnimationCancel(animation: Animator) {}
                    override fun onAnimationStart(animation: Animator) {}
                })
            }
        }
    }

    /**
     * Closes the screen when there is no zone id, and does nothing while a page load is running.
     * The callback assumes both the details and myPermission are non-null. It recomputes the
     * creator flag, shows the invite button only to the creator, then draws the screen and any
     * pending banner.
     */
    private fun fetchModel(force: Boolean = false) {
        try {
            if (zoneId == null) {
                finish()
                return
            }
            if (!loadingMore) {
                getZoneDetailsByIdViaBox(applicationContext, zoneId!!, object : SimpleResultListener<RfZoneDetails> {
                    override fun onResult(details: RfZoneDetails?) {
                        swipeContainer.isRefreshing = false
                        zoneDetails = details!!
                        val myPermission = zoneDetails.myPermission!!
                        permissionId = myPermission.id
                        // Only the CREATOR type counts, and this one flag gates inviting, the
                        // admin and member menu actions, and zone history.
                        isCreator = myPermission.type == RfPermission.PermissionType.CREATOR
                        zoneContactAdapter.isCreator = isCreator
                        if (isCreator) {
                            invite_button.visibility = View.VISIBLE
                        } else {
                            invite_button.visibility = View.GONE
                        }
                        refreshView()
                        showMessage()
                    }
                }, force)
            }
        } catch (e: Exception) {
            logException(this, e)
            e.printStackTrace()
        }
    }

    /**
     * Draws the whole screen from zoneDetails and replaces both the adapter contents and
     * listOfContacts with a new list. Any selected flags on the previous objects are therefore
     * dropped along with them.
     */
    private fun refreshView() {
        loadingOverlay.visibility = View.GONE
        textView_titleZoneDetails.text = zoneDetails.zone.name
        image_category.setImageResource(getZoneCategoryImg(zoneDetails.zone.type, zoneDetails.zone.category))
        Picasso.get().load(zoneDetails.zone.pictureUrl).resize(500, 500).centerCrop().transform(PicassoCircleTransform()).into(imageView_zonePicture)
        zone_creator.removeAllViews()
        zone_creator.addView(ByView(this, zoneDetails, false, null))
        // Fills the format string with totalIn and then totalPermissions, for example 3 and 10.
        contacts_number.text = String.format(getString(R.string.x_of_y_contacts_in_zone), zoneDetails.totalIn, zoneDetails.totalPermissions)
        // Newest state change first: stateTimestamp values 5, 9 and 7 are shown as 9, 7, 5.
        val permissions = zoneDetails.permissions.sortedWith(compareByDescending({ it.stateTimestamp }))
        zoneContactAdapter.clear()
        zoneContactAdapter.addAll(permissions)
        listOfContacts = ArrayList()
        listOfContacts.addAll(permissions)
        // When billing does not fit, the count is hidden and the billing layout's children are
        // replaced by a single ZoneBillingProblemsView.
        if (zoneDetails.isFitToBilling) {
            contacts_number.visibility = View.VISIBLE
            zone_billing_problems_layout.visibility = View.GONE
        } else {
            contacts_number.visibility = View.GONE
            zone_billing_problems_layout.removeAllViews()
            zone_billing_problems_layout.addView(ZoneBillingProblemsView(this, zoneDetails))
        }
    }

    /**
     * Fetches the next portion of permissions. A null or empty cursor means there are no more
     * pages. It does nothing before the first load, because it reads the cursor and sort from
     * zoneDetails.
     */
    private fun loadMore() {
        if (loadingMore) return
        if (!::zoneDetails.isInitialized) return
        val cursor = zoneDetails.cursor
        if (cursor == null || cursor.isEmpty()) return
        loadingMore = true
        findViewById<ListView>(R.id.contactsZone).addFooterView(loadingView)
        // The request carries the zone id, the last cursor and the current sort. Returned
        // permissions are appended unsorted after the existing rows, in the order the server sent
        // them.
        RetrofitConnectors.getMZonesConnector(this@ContactsInZoneActivity)
                .getZonePermissions(
                        RfPostDeviceObjectData(this@ContactsInZoneActivity,
                                NextPortionRequest(zoneDetails.zone.id!!, cursor, zoneDetails.sort)))
                .enqueue(object : MyCallback<RfServerAnswer<RfZoneDetails>>(this@ContactsInZoneActivity) {
                    override fun onSuccess(t: RfServerAnswer<RfZoneDetails>?) {
                        // This local value shadows the field, so the field is reached through
                        // this@ContactsInZoneActivity when its sort and cursor are updated for the
                        // next page.
                        val zoneDetails = t?.data
                        if (zoneDetails != null) {
                            zoneContactAdapter.addAll(zoneDetails.permissions)
                            listOfContacts.addAll(zoneDetails.permissions)
                            this@ContactsInZoneActivity.zoneDetails.sort = zoneDetails.sort
                            this@ContactsInZoneActivity.zoneDetails.cursor = zoneDetails.cursor
                        }
                        // The footer is removed and loadingMore cleared whether or not data came
                        // back.
                        findViewById<ListView>(R.id.contactsZone).removeFooterView(loadingView)
                        loadingMore = false
                    }
                })
    }

    /**
     * Opens zone settings with a shared-element transition on the zone picture; the target screen
     * has to use the same transition name for the animation to match.
     */
    private fun showZoneSettings() {
        val intent = Intent(this, ZoneSettingsActivity::class.java)
        intent.putExtra("zone_id", zoneId)
        startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(this, imageView_zonePicture, "zone_image_transition").toBundle())
        Firebase.analytics.logEvent("show_zone_settings", Bundle())
    }

    /**
     * When this is the only activity in its task, back opens the main screen with CLEAR_TOP and
     * closes this one, instead of leaving the task.
     */
    override fun onBackPressed() {
        UserLogManager.log(this, "Back", ContactsInZoneActivity::class.java.simpleName)
        if (isTaskRoot) {
            val intent = Intent(this, MainScreenActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            startActivity(intent)
            finish()
            return
        }
        super.onBackPressed()
    }

    /**
     * Builds the popup menu. Changing admins requires both the creator flag and a billing check,
     * removing members requires only the creator flag, and settings are open to all. Each handled
     * item returns true.
     */
    private fun showMenu(v: View) {
        val menu = PopupMenu(this, v)
        val menuInflater = menu.menuInflater
        menuInflater.inflate(R.menu.zone_info, menu.menu)
        menu.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.action_change_admins -> {
                    if (isCreator) {
                        if (BillingManager.canManageAdmins(this)) {
                            toggleChangeAdminsState()
                        } else {
                            showMsgDialog(this, R.string.warning, R.string.your_subscription_not_fit_admins_assign, {})
                        }
                    } else {
                        showMsgDialog(this, R.string.warning, R.string.only_zone_admins_assign_admins, {})
                    }
                    UserLogManager.log(this, "Clicked on change admins", ContactsInZoneActivity::class.java.simpleName)
                    true

                }
                R.id.action_remove_members -> {
                    if (isCreator) {
                        toggleRemoveMembersState()
                    } else {
                        showMsgDialog(this, R.string.warning, R.string.only_zone_admins_remove_members, {})
                    }
                    UserLogManager.log(this, "Clicked on remove members", ContactsInZoneActivity::class.java.simpleName)
                    true
                }
                R.id.action_zone_settings -> {
                    showZoneSettings()
                    UserLogManager.log(this, "Go to settings", ContactsInZoneActivity::class.java.simpleName)
                    true
                }
                else -> false
            }
        }
        // From API 29, PopupMenu offers setForceShowIcon publicly. Older versions reach the
        // private mPopup helper through reflection and call its setForceShowIcon. A failure there
        // is only printed, and the menu still opens.
        if (Build.VERSION.SDK_INT >= 29) {
            menu.setForceShowIcon(true)
        } else {
            try {
                val fields = menu.javaClass.declaredFields
                for (field in fields) {
                    if ("mPopup" == field.name) {
                        field.isAccessible = true
                        val menuPopupHelper = field.get(menu)
                        val classPopupHelper = Class.forName(menuPopupHelper.javaClass.name)
                        val setForceIcons = classPopupHelper.getMethod("setForceShowIcon", Boolean::class.javaPrimitiveType)
                        setForceIcons.invoke(menuPopupHelper, true)
                        break
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        menu.show()
    }

    /**
     * Sends every selected permission id as the full set of admins. Entering the mode pre-selects
     * the current creators, so if creator A stays ticked and member B is ticked, the request sends
     * [A.id, B.id]. A warning answer leaves zoneDetails as it was. Either way the mode is closed
     * afterwards.
     */
    private fun assignAdminState() {
        val creators = listOfContacts.filter { it.selected }.map { it.id }
        logToConsole(this, "selected creators " + Gson().toJson(creators))
        loadingOverlay.visibility = View.VISIBLE
        RetrofitConnectors.getMZonesConnector(this)
                .updateAdmins(RfPostDeviceObjectData(this, UpdateAdmins(zoneId, creators)))
                .enqueue(object : MyCallback<RfServerAnswer<RfZoneDetails>>(this) {
                    override fun onSuccess(t: RfServerAnswer<RfZoneDetails>) {
                        logToConsole(this@ContactsInZoneActivity, "updated creators " + Gson().toJson(t))
                        Firebase.analytics.logEvent("changed_zone_admins", Bundle())
                        if (t.isWarning) {
                            showMsgDialog(this@ContactsInZoneActivity, R.string.warning, R.string.at_least_one_admin_should_fit_admins, {})
                            loadingOverlay.visibility = View.GONE
                            toggleChangeAdminsState()
                        } else {
                            // On success the server's details replace the local copy and are drawn
                            // again, and setFlagsToUpdateAllData is then called so other data gets
                            // refreshed.
                            zoneDetails = t.data
                            refreshView()
                            loadingOverlay.visibility = View.GONE
                            toggleChangeAdminsState()
                            setFlagsToUpdateAllData(this@ContactsInZoneActivity)
                        }
                    }
                })
    }

    /**
     * Sends the selected permission ids through the same request body as admin changes. Only the
     * CANNOT_REMOVE_ITSELF warning keeps the old details. Every other answer takes t.data as the
     * new zoneDetails.
     */
    private fun removeMembers() {
        val members = listOfContacts.filter { it.selected }.map { it.id }
        logToConsole(this, "selected members " + Gson().toJson(members))
        loadingOverlay.visibility = View.VISIBLE
        RetrofitConnectors.getMZonesConnector(this)
                .removeMembers(RfPostDeviceObjectData(this, UpdateAdmins(zoneId, members)))
                .enqueue(object : MyCallback<RfServerAnswer<RfZoneDetails>>(this) {
                    override fun onSuccess(t: RfServerAnswer<RfZoneDetails>) {
                        logToConsole(this@ContactsInZoneActivity, "updated creators " + Gson().toJson(t))
                        Firebase.analytics.logEvent("removed_zone_members", Bundle())
                        if (t.isWarning && t.code == "CANNOT_REMOVE_ITSELF") {
                            showMsgDialog(this@ContactsInZoneActivity, R.string.warning, R.string.you_cannot_remove_yourself_from_zone, {})
                            loadingOverlay.visibility = View.GONE
                            toggleRemoveMembersState()
                        } else {
                            zoneDetails = t.data
                            refreshView()
                            loadingOverlay.visibility = View.GONE
                            toggleRemoveMembersState()
                            setFlagsToUpdateAllData(this@ContactsInZoneActivity)
                        }
                    }
                })
    }

    /**
     * Entering the mode hides the menu, chat and map buttons, shows the admins panel, and marks
     * exactly the current creators as selected. Leaving it does not clear selections, because the
     * next entry sets them again. The adapter gets the new flag and redraws.
     */
    private fun toggleChangeAdminsState() {
        if (!changeAdminsState) { // Entering make admins state
            changeAdminsState = true
            menu_btn.visibility = View.GONE
            chat_btn.visibility = View.GONE
            show_on_map_btn.visibility = View.GONE
            select_admins_panel.visibility = View.VISIBLE
            listOfContacts.forEach { it.selected = it.type == RfPermission.PermissionType.CREATOR }
        } else { // Exiting make admins state
            changeAdminsState = false
            menu_btn.visibility = View.VISIBLE
            chat_btn.visibility = View.VISIBLE
            show_on_map_btn.visibility = View.VISIBLE
            select_admins_panel.visibility = View.GONE
        }
        zoneContactAdapter.changeAdminsState = changeAdminsState
        zoneContactAdapter.notifyDataSetChanged()
    }

    /**
     * Clears every selection both on entering and on leaving, so no ticks carry over into a
     * removal request.
     */
    private fun toggleRemoveMembersState() {
        if (!removeMembersState) { // Entering remove members state
            removeMembersState = true
            menu_btn.visibility = View.GONE
            chat_btn.visibility = View.GONE
            show_on_map_btn.visibility = View.GONE
            remove_members_panel.visibility = View.VISIBLE
            listOfContacts.forEach { it.selected = false }
        } else { // Exiting remove members state
            removeMembersState = false
            menu_btn.visibility = View.VISIBLE
            chat_btn.visibility = View.VISIBLE
            show_on_map_btn.visibility = View.VISIBLE
            remove_members_panel.visibility = View.GONE
            listOfContacts.forEach { it.selected = false }
        }
        zoneContactAdapter.removeMemberState = removeMembersState
        zoneContactAdapter.notifyDataSetChanged()
    }

    /**
     * The last row is visible when first plus visible equals total: 12 + 8 = 20. The footer counts
     * toward the total. Since this fires repeatedly while scrolling, the guards in loadMore keep
     * it to one request at a time.
     */
    override fun onScroll(view: AbsListView?, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
        if (view?.id == R.id.contactsZone && firstVisibleItem + visibleItemCount == totalItemCount) {
            logToConsole(this@ContactsInZoneActivity, "Scrolled to bottom")
            loadMore()
        }
    }

    /**
     * Required by the scroll listener interface; scroll state is not used.
     */
    override fun onScrollStateChanged(view: AbsListView?, scrollState: Int) {
    }

    /**
     * Changes one key of the user's own permission on the server. The returned details are written
     * to the local store, and fetchModel then reads them back so that the screen shows the change.
     * The callback assumes a non-null answer.
     */
    private fun updateValue(key: String, value: Any?) {
        loadingOverlay.visibility = View.VISIBLE
        RetrofitConnectors.getMZonesConnector(applicationContext)
                .editPermission(RfUpdateKeyValueOfObject(permissionId, key, value, applicationContext))
                .enqueue(object : MyCallback<RfServerAnswer<RfZoneDetails>>(this) {
                    override fun onSuccess(t: RfServerAnswer<RfZoneDetails>?) {
                        val zoneDetails = t!!.data
                        updateOneZoneDetails(zoneDetails)
                        fetchModel(false)
                    }
                })
    }

    /**
     * One-time hint that points at the invite button, shown only when the cached member list is
     * empty; a null list shows nothing. The flag is saved right after the lookup is started, so
     * the hint is not offered again, whether or not it appeared.
     */
    private fun checkFue() {
        val pref = getSharedPreferences("SHARED_PREFERENCES", MODE_PRIVATE)
        if (!pref.getBoolean("SHOWED_FUE_CONTACTS", false)) {
            getCachedMembers(this, object : SimpleResultListener<List<Contact>> {
                override fun onResult(members: List<Contact>?) {
                    members?.let {
                        if (members.isEmpty()) {
                            MaterialTapTargetPrompt.Builder(this@ContactsInZoneActivity)
                                    .setTarget(R.id.inviteButton)
                                    .setPrimaryText(getString(R.string.invite_your_first_contacts))
                                    .setSecondaryText(getString(R.string.generate_share_link_and_share))
                                    .setBackgroundColour(ResourcesCompat.getColor(resources, R.color.dnCancelBG, null))
                                    .show()
                        }
                    }
                }
            })
            pref.edit().putBoolean("SHOWED_FUE_CONTACTS", true).apply()
        }
    }

    /**
     * Creators reach history through the rewarded-ad guard, which runs showZoneHistory as its
     * action. Everyone else gets a warning dialog. The click is logged with the admin flag either
     * way.
     */
    private fun onZoneHistoryClicked() {
        if (isCreator) {
            RewardedVideoAdsManager.getInstance().guardAction(this, R.drawable.ic_bar_chart_black_24dp, R.string.zone_history_statistics, RewardType.HISTORY, {
                showZoneHistory()
            })
        } else {
            showMsgDialog(this, R.string.warning, R.string.only_zone_admins_history, null)
        }
        UserLogManager.log(this, "Clicked on zone history. Is admin: $isCreator", ContactsInZoneActivity::class.java.simpleName)
    }

    private fun showZoneHistory() {
        val intent = Intent(this, HistoryActivity::class.java)
        intent.putExtra("zone_id", zoneId)
        startActivity(intent)
        Firebase.analytics.logEvent("showed_zone_history", Bundle())
    }

    /**
     * Called once from onCreate. When billing says ads apply, it initializes the ads SDK and adds
     * one banner to the container. Otherwise the container is hidden.
     */
    fun refreshAds() {
        if (BillingManager.shouldSeeAds(this)) {
            MobileAds.initialize(this, OnInitializationCompleteListener { })
            val adView = AdView(this)
            adView.adSize = AdSize.BANNER
            adView.adUnitId = RuntimeConstants.BANNER_ADS_CONTACTS_IN_ZONE_ID
            adViewContainer.addView(adView)
            adView.loadAd(AdRequest.Builder().build())
        } else {
            adViewContainer.visibility = View.GONE
        }
    }

    /**
     * Routes every click registered in onCreate by view id.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.showOnMapBtn -> {
                val intent = Intent(this, ZoneOnMapActivity::class.java)
                intent.putExtra("zone_id", zoneId)
                startActivity(intent)
                UserLogManager.log(this, "Clicked on show on map", ContactsInZoneActivity::class.java.simpleName)
                Firebase.analytics.logEvent("show_zone_on_map", Bundle())
            }
            R.id.imageButtonBack -> {
                onBackPressed()
            }
            R.id.assignAdminsBtn -> {
                assignAdminState()
            }
            R.id.cancelAdminsBtn -> {
                toggleChangeAdminsState()
            }
            R.id.removeMembersBtn -> {
                removeMembers()
            }
            R.id.cancelMembersBtn -> {
                toggleRemoveMembersState()
            }
            R.id.inviteButton -> {
                inviteDialog = InviteDialog()
                // Needs both ids, which are only known after a load. The button is shown only to
                // the creator after fetchModel runs, and the dialog is kept in a field so that
                // onResume can close it.
                inviteDialog.init(zoneId!!, permissionId!!)
                inviteDialog.show(supportFragmentManager, "dialog")
                UserLogManager.log(this, "Clicked on invite contacts", ContactsInZoneActivity::class.java.simpleName)
                Firebase.analytics.logEvent("invite_to_zone", Bundle())
            }
            R.id.imageViewZonePicture -> {
                // Shows the full zone picture and relies on zoneDetails having been loaded.
                ShowImageDialog(zoneDetails.zone.pictureUrl).show(supportFragmentManager, "dialog")
                UserLogManager.log(this, "Clicked on zone picture", ContactsInZoneActivity::class.java.simpleName)
            }
            R.id.chatBtn -> {
                val intent = Intent(this@ContactsInZoneActivity, ChatActivity::class.java)
                intent.putExtra("zone_id", zoneId)
                startActivity(intent)
                UserLogManager.log(this, "Clicked on chat", ContactsInZoneActivity::class.java.simpleName)
                Firebase.analytics.logEvent("zone_chat_open", Bundle())
            }
            R.id.menuBtn -> {
                showMenu(v)
            }
            2131296962 -> {
                // Toggles notifications for the own permission in this zone
                updateValue("isNotify", !zoneDetails.myPermission!!.isNotify)
            }
            R.id.zoneHistoryBtn -> {
                onZoneHistoryClicked()
            }
        }
    }

    /**
     * Body of the page request: the cursor and sort are the values returned by the previous page
     * or the first load.
     */
    data class NextPortionRequest(var zoneId: Long, var cursor: String, var sort: String)

    /**
     * Shared body for the admin update and member removal; permissions holds RfPermission ids, not
     * user ids.
     */
    data class UpdateAdmins(var zoneId: Long?, var permissions: List<Long?>)
}

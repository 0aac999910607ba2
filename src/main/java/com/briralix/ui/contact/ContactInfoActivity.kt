/*
 * Shows one user's profile, fetched from the server by the id in the launching intent, and lets
 * the viewer add or remove that user as a contact and mute or unmute them. Each fetch, add/remove
 * or mute request goes through the contacts connector. An answer carrying data is handed to
 * updateView, which stores it in contactInformation and rebuilds every section of the screen from
 * it. contactInformation is lateinit and assigned only in updateView, so the picture, menu and
 * mute handlers rely on a first answer with data having arrived. The loading overlay is shown
 * before each request and hidden once an answer is rendered.
 */
package com.briralix.ui.contact

import android.app.ActivityOptions
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ContextMenu
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.widget.PopupMenu
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.briralix.R
import com.briralix.adapters.ContactZoneAdapter
import com.briralix.constants.RuntimeConstants
import com.briralix.dialogs.ShowImageDialog
import com.briralix.listeners.SimpleResultListener
import com.briralix.managers.BillingManager
import com.briralix.managers.LocationSettingsResult
import com.briralix.managers.UserLogManager
import com.briralix.managers.UserManager
import com.briralix.objectbox.providers.updateContact
import com.briralix.objectbox.providers.updateContactForAllPermissionsByUser
import com.briralix.retrofit.connectors.RetrofitConnectors
import com.briralix.retrofit.listener.MyCallback
import com.briralix.retrofit.models.RfPostDeviceObjectData
import com.briralix.retrofit.models.RfServerAnswer
import com.briralix.retrofit.models.user.RfContactInformation
import com.briralix.ui.MLAppCompatActivity
import com.briralix.ui.main.MainScreenActivity
import com.briralix.utils.PicassoCircleTransform
import com.briralix.utils.getShortedTime
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds
import com.google.android.material.button.MaterialButton
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.squareup.picasso.Picasso

class ContactInfoActivity : MLAppCompatActivity(), View.OnClickListener {

    /**
     * Bundle.getLong returns 0 for a missing key, so this is null only when the intent carries no
     * extras at all.
     */
    var contactId: Long? = null
    lateinit var contactInformation: RfContactInformation
    lateinit var contactZoneAdapter: ContactZoneAdapter
    /**
     * Decides the back behaviour in onBackPressed; only the value "widget" changes it.
     */
    private var source: String? = "unknown"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_contact_info)

        contactId = intent.extras?.getLong("contact_id")
        // The "unknown" default applies when extras exist but lack the key; with no extras the
        // value becomes null, which onBackPressed treats like any other non-widget source.
        source = intent.extras?.getString("source", "unknown")

        // A zone tap opens the zone screen with the zone id and animates the tapped image as a
        // shared element named "zone_image_transition".
        contactZoneAdapter = ContactZoneAdapter(this, object : SimpleResultListener<ContactZoneAdapter.ZoneIdAndImage> {
            override fun onResult(result: ContactZoneAdapter.ZoneIdAndImage?) {
                val intent = Intent(this@ContactInfoActivity, ContactsInZoneActivity::class.java)
                intent.putExtra("zone_id", result?.id)

                val options = ActivityOptions.makeSceneTransitionAnimation(this@ContactInfoActivity, result?.imageView, "zone_image_transition")
                startActivity(intent, options.toBundle())
                UserLogManager.log(this@ContactInfoActivity, "Clicked on zone", ContactInfoActivity::class.simpleName)
            }
        })
        val contactZonesList = findViewById<ListView>(R.id.contact_zones_list)
        contactZonesList.adapter = contactZoneAdapter

        // A swipe refetches without showing the overlay; the spinner is stopped in updateView or
        // in the empty-answer branch of fetchModel.
        findViewById<SwipeRefreshLayout>(R.id.swipeContainer).setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                fetchModel()
                UserLogManager.log(this@ContactInfoActivity, "Swiped to update data", ContactInfoActivity::class.simpleName)
            }
        })
        findViewById<SwipeRefreshLayout>(R.id.swipeContainer).setColorSchemeResources(R.color.dnTextAlt3, R.color.dnPrimary, R.color.dnTextAlt2)
        findViewById<SwipeRefreshLayout>(R.id.swipeContainer).setProgressBackgroundColorSchemeColor(ResourcesCompat.getColor(resources, R.color.profileBG, null))

        // Called once here; each call adds another AdView to the container, so calling it again
        // would stack banners.
        refreshAds()


        findViewById<ImageButton>(R.id.imageButton_back).setOnClickListener(this)
        findViewById<ImageView>(R.id.imageViewContactPicture).setOnClickListener(this)
        findViewById<MaterialButton>(R.id.buttonAddContact).setOnClickListener(this)
        findViewById<ImageButton>(R.id.menu_btn).setOnClickListener(this)
        findViewById<ImageButton>(R.id.notifications_btn).setOnClickListener(this)

    }

    override fun onResume() {
        super.onResume()
        // Every resume shows the overlay and refetches, so returning from the zone screen shows
        // fresh data. The overlay is hidden in updateView or on an empty answer, so a failed
        // answer leaves it up.
        findViewById<ConstraintLayout>(R.id.loading_overlay).visibility = View.VISIBLE
        fetchModel()
    }

    /**
     * Posts contactId wrapped with the application context. An answer with data is rendered
     * through updateView; an answer without data only clears the loading indicators.
     */
    private fun fetchModel() {
        RetrofitConnectors.getMContactsConnector(applicationContext)
            .getContactInformation(RfPostDeviceObjectData(applicationContext, contactId))
            .enqueue(object : MyCallback<RfServerAnswer<RfContactInformation>>(this) {
                override fun onSuccess(data: RfServerAnswer<RfContactInformation>?) {
                    // A missing body or data field only ends the loading state; the view keeps its
                    // previous state.
                    data?.data?.let {
                        updateView(it)
                    } ?: run {
                        findViewById<ConstraintLayout>(R.id.loading_overlay).visibility = View.GONE
                        findViewById<SwipeRefreshLayout>(R.id.swipeContainer).isRefreshing = false
                    }
                }
            })
    }


    /**
     * Both loading indicators are cleared first, then the answer is stored in contactInformation
     * for the click handlers and each section is redrawn from it.
     */
    private fun updateView(data: RfContactInformation) {
        findViewById<ConstraintLayout>(R.id.loading_overlay).visibility = View.GONE
        findViewById<SwipeRefreshLayout>(R.id.swipeContainer).isRefreshing = false

        contactInformation = data
        val user = contactInformation.user

        // Picture
        Picasso.get()
            .load(user.pictureUrl)
            .resize(500, 500)
            .centerCrop()
            .transform(PicassoCircleTransform())
            .into(findViewById<ImageView>(R.id.imageViewContactPicture))

        // Viewing one's own profile hides the shared-zones count and the last-location line. The
        // same id check decides the "(me)" suffix on the name and whether the add button may
        // appear.
        if (this.contactId != null && this.contactId?.equals(UserManager.getInstance().getCurrentUserId(this)) == true) {
            findViewById<TextView>(R.id.text_sharedZones).visibility = View.GONE
            findViewById<TextView>(R.id.lastKnownLocation).visibility = View.GONE
        } else {
            // The zone count is shown only when isFitToBilling is true. For example, three zones
            // and a fitting account format "3" into the string; otherwise the "unknown" text is
            // inserted instead.
            findViewById<TextView>(R.id.text_sharedZones).text = String.format(
                getString(R.string.shared_zones_x),
                if (data.isFitToBilling) contactInformation.zoneAndStates.size else getString(R.string.unknown)
            )

            // The subscription-expired banner follows the same billing flag as the zone count.
            if (contactInformation.isFitToBilling) {
                findViewById<LinearLayout>(R.id.subscriptionExpiredLayout).visibility = View.GONE
            } else {
                findViewById<LinearLayout>(R.id.subscriptionExpiredLayout).visibility = View.VISIBLE
            }

            // A null or negative value hides the line, for example -1. Zero or any positive value
            // is formatted through getShortedTime into the last-location text.
            val lastKnownLocation = contactInformation.lastKnownLocation
            lastKnownLocation?.let {
                if (lastKnownLocation > -1) {
                    findViewById<TextView>(R.id.lastKnownLocation).text = String.format(
                        getString(R.string.last_location_validation), getShortedTime(
                            lastKnownLocation
                        )
                    )
                } else {
                    findViewById<TextView>(R.id.lastKnownLocation).visibility = View.GONE
                }
            } ?: run {
                findViewById<TextView>(R.id.lastKnownLocation).visibility = View.GONE
            }
        }

        //Name
        findViewById<TextView>(R.id.textViewTitleContactDetails).text = user.name + if (this.contactId != null && this.contactId?.equals(UserManager.getInstance().getCurrentUserId(this)) == true) " (" + getString(R.string.me) + ")" else ""

        // Clearing before adding replaces the list on each refresh, so repeated answers do not
        // duplicate zones.
        contactZoneAdapter.clear()
        contactZoneAdapter.addAll(contactInformation.zoneAndStates)

        // A null locationSettings is treated like OK: the location-off banner shows only for a
        // non-null result other than OK.
        if (contactInformation.locationSettings != null) {
            if (contactInformation.locationSettings != LocationSettingsResult.OK) {
                findViewById<LinearLayout>(R.id.locationSwitchedOffLayout).visibility = View.VISIBLE
            } else {
                findViewById<LinearLayout>(R.id.locationSwitchedOffLayout).visibility = View.GONE
            }
        } else {
            findViewById<LinearLayout>(R.id.locationSwitchedOffLayout).visibility = View.GONE
        }

        // A non-null contact means the viewed user is already a contact, so the mute toggle, the
        // menu and the contact indicator replace the add button.
        findViewById<LinearLayout>(R.id.addRemoveContactContainer).visibility = View.VISIBLE
        if (contactInformation.contact != null) {
            findViewById<ImageButton>(R.id.notifications_btn).visibility = View.VISIBLE
            findViewById<MaterialButton>(R.id.buttonAddContact).visibility = View.GONE
            findViewById<ImageButton>(R.id.menu_btn).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.your_contact_indicator).visibility = View.VISIBLE

            // The icon reflects the current mute state; tapping it sends the opposite state
            // through unMuteContact.
            if (contactInformation.contact.isMuted) {
                findViewById<ImageButton>(R.id.notifications_btn).setImageResource(R.drawable.ic_notifications_off_24px)
            } else {
                findViewById<ImageButton>(R.id.notifications_btn).setImageResource(R.drawable.ic_notifications_active_24px)
            }

        } else {
            // Not a contact: all contact controls are hidden first, then the add button is shown
            // unless this is the viewer's own profile. A null contactId also passes that check.
            findViewById<ImageButton>(R.id.notifications_btn).visibility = View.GONE
            findViewById<MaterialButton>(R.id.buttonAddContact).visibility = View.GONE
            findViewById<ImageButton>(R.id.menu_btn).visibility = View.GONE
            findViewById<LinearLayout>(R.id.your_contact_indicator).visibility = View.GONE
            if (this.contactId?.equals(UserManager.getInstance().getCurrentUserId(this)) != true) {
                findViewById<MaterialButton>(R.id.buttonAddContact).visibility = View.VISIBLE
            }
        }
    }

    /**
     * Sends the user id and add flag (true adds, false removes); user.id is force-unwrapped and
     * throws if null. No branch handles an answer without data, so the overlay then stays visible.
     */
    private fun toggleContact(add: Boolean) {
        findViewById<ConstraintLayout>(R.id.loading_overlay).visibility = View.VISIBLE

        RetrofitConnectors.getMContactsConnector(this)
            .toggleContact(
                RfPostDeviceObjectData(
                    this,
                    ToggleContact(contactInformation.user.id!!, add)
                )
            )
            .enqueue(object : MyCallback<RfServerAnswer<RfContactInformation>>(this) {
                override fun onSuccess(data: RfServerAnswer<RfContactInformation>?) {
                    data?.data?.let {
                        updateView(it)
                        // Updates locally stored permissions for this user with the returned
                        // contact, which may be null after a removal. The flag is then written
                        // with commit, which writes synchronously before continuing.
                        updateContactForAllPermissionsByUser(it.user.id!!, it.contact)
                        getSharedPreferences(
                            "SHARED_PREFERENCES",
                            Context.MODE_PRIVATE
                        ).edit().putBoolean(
                            "HAVE_TO_UPDATE_ALL_CONTACTS_DATA",
                            true
                        ).commit()
                    }
                }
            })
    }

    /**
     * Inflates the same user_info menu that showMenu uses for the popup.
     */
    override fun onCreateContextMenu(menu: ContextMenu?, v: View?, menuInfo: ContextMenu.ContextMenuInfo?) {
        super.onCreateContextMenu(menu, v, menuInfo)
        val inflater = menuInflater
        inflater.inflate(R.menu.user_info, menu)
    }

    /**
     * Only the remove item is handled; returning false for any other item leaves it unconsumed.
     */
    private fun showMenu(v: View) {
        val popup = PopupMenu(this, v)
        val inflater = popup.menuInflater
        inflater.inflate(R.menu.user_info, popup.menu)
        popup.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.action_remove_contact -> {
                    toggleContact(false)
                    Firebase.analytics.logEvent("remove_contact", Bundle())
                    UserLogManager.log(this, "Click on remove from contacts", ContactInfoActivity::class.simpleName)
                    return@setOnMenuItemClickListener true
                }

                else -> return@setOnMenuItemClickListener false
            }
        }
        popup.show()
    }

    /**
     * Sends the inverse of the current mute state: if isMuted is true, mute=false is sent. This is
     * reachable from the mute button, which updateView shows only when contact is non-null.
     */
    private fun unMuteContact() {
        findViewById<ConstraintLayout>(R.id.loading_overlay).visibility = View.VISIBLE

        RetrofitConnectors.getMContactsConnector(this)
            .unMuteContact(
                RfPostDeviceObjectData(
                    this,
                    UnMuteContact(contactInformation.user.id!!, !contactInformation.contact.isMuted)
                )
            )
            .enqueue(object : MyCallback<RfServerAnswer<RfContactInformation>>(this) {
                override fun onSuccess(data: RfServerAnswer<RfContactInformation>?) {
                    data?.data?.let {
                        // The local contact record is updated before the view is redrawn. The flag
                        // is committed so other screens reload local contact data, and the
                        // analytics event is chosen by the mute state the server returned.
                        updateContact(it.contact)
                        updateView(it)
                        getSharedPreferences(
                            "SHARED_PREFERENCES",
                            Context.MODE_PRIVATE
                        ).edit().putBoolean(
                            "HAVE_TO_UPDATE_LOCAL_CONTACTS_DATA", true
                        ).commit()
                        if (it.contact.isMuted) {
                            Firebase.analytics.logEvent("contact_muted", Bundle())
                        } else {
                            Firebase.analytics.logEvent("contact_unmuted", Bundle())
                        }
                    }
                }
            })
    }

    /**
     * Request bodies, each wrapped in RfPostDeviceObjectData before sending.
     */
    data class ToggleContact(var userId: Long, var add: Boolean)

    data class UnMuteContact(var targetUserId: Long, var mute: Boolean)

    /**
     * Dispatches by view id. Ids not listed here are ignored.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.imageButton_back -> {
                onBackPressed()
            }

            R.id.buttonAddContact -> {
                toggleContact(true)
                Firebase.analytics.logEvent("add_contact", Bundle())
                UserLogManager.log(this, "Click on add to contacts", ContactInfoActivity::class.simpleName)
            }

            // Reads contactInformation, so this relies on updateView having already run at least
            // once.
            R.id.imageViewContactPicture -> {
                ShowImageDialog(contactInformation.user.pictureUrl).show(supportFragmentManager, "dialog")
                UserLogManager.log(this, "Show contact picture", ContactInfoActivity::class.simpleName)
            }

            // v is non-null here because its id matched.
            R.id.menu_btn -> showMenu(v!!)
            R.id.notifications_btn -> {
                unMuteContact()
                UserLogManager.log(this, "Click on toggle mute", ContactInfoActivity::class.simpleName)
            }
        }
    }

    /**
     * With ads enabled for this user, the SDK is initialized and a banner is created, added to the
     * container and loaded. Otherwise the container is hidden.
     */
    fun refreshAds() {
        if (BillingManager.shouldSeeAds(this)) {
            // Initialize the Mobile Ads SDK.
            MobileAds.initialize(this) {}
            val adView = AdView(this)
            adView.setAdSize(AdSize.BANNER)
            adView.adUnitId = RuntimeConstants.BANNER_ADS_CONTACT_DETAILS_ID
            findViewById<LinearLayout>(R.id.ad_view_container).addView(adView)
            val adRequest = AdRequest.Builder().build()
            adView.loadAd(adRequest)
        } else {
            findViewById<LinearLayout>(R.id.ad_view_container).visibility = View.GONE
        }
    }

    /**
     * When opened from a widget, back opens the main screen with CLEAR_TOP and finishes this one,
     * so the user lands on the main screen. The log entry is written after either branch.
     */
    override fun onBackPressed() {
        if (source == "widget") {
            val upIntent = Intent(this, MainScreenActivity::class.java)
            upIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            startActivity(upIntent)
            finish()
        } else {
            super.onBackPressed()
        }
        UserLogManager.log(this, "Back", ContactInfoActivity::class.simpleName)
    }
}

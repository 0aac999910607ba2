/*
 * Configures a home-screen contact widget: the user picks one contact from a locally loaded list
 * and one of eight color themes, and a preview updates as they choose. onCreate first marks the
 * result as canceled, then wires the color swatches, starts the asynchronous contact load and sets
 * up the two finish controls. Each color or contact choice is written to shared preferences at
 * once, keyed by the widget id. Finishing succeeds only after a contact has been picked: it
 * broadcasts an update for this widget id to the widget provider and returns RESULT_OK. The load
 * callback, selectUser and createAndFinish share the contacts list, the adapter and the
 * contactSelected flag.
 */
package com.briralix.ui.widgets

import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.RadioButton
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.briralix.R
import com.briralix.adapters.ContactWidgetAdapter
import com.briralix.listeners.SimpleEventListener
import com.briralix.listeners.SimpleResultListener
import com.briralix.managers.UserLogManager
import com.briralix.managers.UserManager
import com.briralix.objectbox.providers.getAllContactsViaBox
import com.briralix.retrofit.models.RfPermission
import com.briralix.retrofit.models.user.RfContactsInformation
import com.briralix.ui.MLAppCompatActivity
import com.briralix.ui.main.MainScreenActivity
import com.briralix.utils.PicassoCircleTransform
import com.briralix.utils.getDate
import com.briralix.utils.getTimeElapsed
import com.briralix.utils.showMsgDialog
import com.briralix.widgets.ContactWidgetProvider
import com.google.android.material.button.MaterialButton
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.squareup.picasso.Picasso
import java.util.Date

class ContactWidgetConfigurationActivity : MLAppCompatActivity() {
    /**
     * Gate checked by createAndFinish. Only selectUser sets it to true, when given a non-null
     * contact, and nothing sets it back to false.
     */
    private var contactSelected = false
    /**
     * Holds -1 only until onCreate replaces it with the launch extra or INVALID_APPWIDGET_ID. It
     * is appended to both preference keys, so a launch without the extra writes its keys under the
     * invalid id.
     */
    private var appWidgetId = -1
    private lateinit var contactWidgetAdapter: ContactWidgetAdapter
    /**
     * Built only inside the contact-load callback. The adapter receives items only after this list
     * is assigned, so selectUser, which reads it, cannot run before the load.
     */
    private lateinit var contacts: MutableList<ContactWidgetAdapter.SelectableContact>
    private lateinit var contactsInformation: RfContactsInformation
    private lateinit var firebaseAnalytics: FirebaseAnalytics

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_contact_widget_configuration)
        // A missing intent, missing extras or a missing key all fall back to INVALID_APPWIDGET_ID.
        appWidgetId = intent?.extras?.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID)
                ?: AppWidgetManager.INVALID_APPWIDGET_ID

        // The same intent carrying the widget id is reused later for RESULT_OK, so both outcomes
        // report the id the host passed in.
        val resultValue = Intent().apply { putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId) }
        // Set before anything else so that leaving by back, the back button or the zones button
        // reports a cancel and the host discards the widget.
        setResult(RESULT_CANCELED, resultValue)

        // Finishes with the canceled result set above.
        findViewById<ImageButton>(R.id.image_button_back).setOnClickListener { finish() }
        // The default color is applied and saved here. This happens before the contact list starts
        // loading and before the preview time text is set.
        initColorSelectors()
        initContactsList()

        // Sample text for the widget preview, 12 minutes 15 seconds ago
        findViewById<TextView>(R.id.time_elapsed).text = String.format(
                getString(R.string.since),
                getDate(Date().time - 735000L),
                getTimeElapsed(this, Date().time - 735000L)
        )

        // Receives the prepared result intent so that a successful finish can switch it to
        // RESULT_OK.
        initOkButton(resultValue)
        UserLogManager.log(this, "Showed", ContactWidgetConfigurationActivity::class.simpleName)

        // Assigned last, but it is only read inside click handlers, which cannot fire until
        // onCreate has returned.
        firebaseAnalytics = Firebase.analytics
    }

    /**
     * Tints the OK button with the disabled color. The tint only changes how it looks: the button
     * stays clickable, and createAndFinish enforces the contact requirement. The title text is a
     * second way to trigger the same finish.
     */
    private fun initOkButton(resultValue: Intent) {
        findViewById<ImageButton>(R.id.image_button_ok).setColorFilter(ContextCompat.getColor(this, R.color.disabled), android.graphics.PorterDuff.Mode.SRC_IN)
        findViewById<ImageButton>(R.id.image_button_ok).setOnClickListener {
            createAndFinish(resultValue)

            UserLogManager.log(this, "Clicked on finish button", ContactWidgetConfigurationActivity::class.simpleName)
        }
        findViewById<TextView>(R.id.texViewTitleContactDetails).setOnClickListener {
            createAndFinish(resultValue)

            UserLogManager.log(this, "Clicked on finish via title", ContactWidgetConfigurationActivity::class.simpleName)
        }
    }

    private fun createAndFinish(resultValue: Intent) {
        // Without a selected contact a message dialog is shown and the activity stays open with
        // its canceled result.
        if (contactSelected) {
            // Ask the widget provider to update this widget
            val intent = Intent(this, ContactWidgetProvider::class.java)
            // An explicit broadcast to ContactWidgetProvider carrying only this widget's id. The
            // user and color preferences were already committed, so the provider can read them
            // while rendering.
            intent.action = AppWidgetManager.ACTION_APPWIDGET_UPDATE
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, intArrayOf(appWidgetId))
            // Sent before finish, while the activity is still alive.
            sendBroadcast(intent)

            // Make sure we pass back the original appWidgetId
            setResult(RESULT_OK, resultValue)

            UserLogManager.log(this, "Created contact widget", ContactWidgetConfigurationActivity::class.simpleName)

            // The event is logged with an empty parameter bundle.
            val bundle = Bundle()
            firebaseAnalytics.logEvent("new_contact_widget_created", bundle)

            finish()
        } else {
            showMsgDialog(this, R.string.oops, R.string.select_a_contact_first, null)
        }
    }

    /**
     * Each of the eight swatches and radio buttons maps to the same index, 1 to 8. Both trigger
     * selectColor, which keeps the radio group and the saved color in step.
     */
    private fun initColorSelectors() {
        findViewById<ImageView>(R.id.color1).setOnClickListener { selectColor(1) }
        findViewById<ImageView>(R.id.color2).setOnClickListener { selectColor(2) }
        findViewById<ImageView>(R.id.color3).setOnClickListener { selectColor(3) }
        findViewById<ImageView>(R.id.color4).setOnClickListener { selectColor(4) }
        findViewById<ImageView>(R.id.color5).setOnClickListener { selectColor(5) }
        findViewById<ImageView>(R.id.color6).setOnClickListener { selectColor(6) }
        findViewById<ImageView>(R.id.color7).setOnClickListener { selectColor(7) }
        findViewById<ImageView>(R.id.color8).setOnClickListener { selectColor(8) }

        findViewById<RadioButton>(R.id.radio_color1).setOnClickListener { selectColor(1) }
        findViewById<RadioButton>(R.id.radio_color2).setOnClickListener { selectColor(2) }
        findViewById<RadioButton>(R.id.radio_color3).setOnClickListener { selectColor(3) }
        findViewById<RadioButton>(R.id.radio_color4).setOnClickListener { selectColor(4) }
        findViewById<RadioButton>(R.id.radio_color5).setOnClickListener { selectColor(5) }
        findViewById<RadioButton>(R.id.radio_color6).setOnClickListener { selectColor(6) }
        findViewById<RadioButton>(R.id.radio_color7).setOnClickListener { selectColor(7) }
        findViewById<RadioButton>(R.id.radio_color8).setOnClickListener { selectColor(8) }

        // Selects color 1 by default, so a color preference exists for this widget even if the
        // user never taps a swatch.
        selectColor(1)
    }

    private fun initContactsList() {
        // The adapter receives the current user id and a listener that sends every tapped row to
        // selectUser.
        contactWidgetAdapter = ContactWidgetAdapter(this, UserManager.getInstance().getCurrentUserId(this), object : SimpleResultListener<ContactWidgetAdapter.SelectableContact> {
            override fun onResult(result: ContactWidgetAdapter.SelectableContact?) {
                selectUser(result)
            }
        })

        findViewById<ListView>(R.id.list_contacts).adapter = contactWidgetAdapter

        // Initial state: only the loading view is visible, until refreshContactList decides
        // between showing the list and showing the empty view.
        findViewById<ListView>(R.id.list_contacts).visibility = View.GONE
        findViewById<LinearLayout>(R.id.no_contacts_view).visibility = View.GONE
        findViewById<LinearLayout>(R.id.loading_view_contacts).visibility = View.VISIBLE

        // Opens the main screen and closes this screen without selecting anything, so the canceled
        // result stands.
        findViewById<MaterialButton>(R.id.my_zones_btn).setOnClickListener {
            startActivity(Intent(this, MainScreenActivity::class.java))
            finish()
        }

        // Loads without forcing a fetch and includes the current user among the contacts. The
        // result callback fills the list; the event callback is empty.
        getAllContactsViaBox(this, object : SimpleResultListener<RfContactsInformation> {
            override fun onResult(result: RfContactsInformation?) {
                contacts = ArrayList()
                // A null result throws here, and the loading view then never gets hidden.
                contactsInformation = result!!

                // Wraps every entry as unselected, keeping the order in which the load returned
                // them.
                for (contactInformation in contactsInformation.list) {
                    contacts.add(ContactWidgetAdapter.SelectableContact(false, contactInformation))
                }
                refreshContactList()
            }
        }, forceFetch = false, includeMyself = true, object : SimpleEventListener {
            // Load events are ignored; only the result callback changes the screen.
            override fun onEvent(success: Int) {
            }
        })
    }

    /**
     * A null contact is ignored entirely: no preference is written, the preview stays the same and
     * contactSelected stays unchanged.
     */
    private fun selectUser(selectableContact: ContactWidgetAdapter.SelectableContact?) {
        if (selectableContact != null) {
            // Marks exactly the entries equal to the tapped one as selected and clears the rest.
            // This uses SelectableContact's equality, so picking again moves the mark.
            for (contact in contacts) {
                contact.selected = contact == selectableContact
            }

            // Store the selected contact for this widget
            getSharedPreferences("SHARED_PREFERENCES", Context.MODE_PRIVATE).edit().let {
                // Stores the contact's user id under "WIDGET_USER_" plus the widget id. A later
                // pick overwrites the earlier value for the same widget.
                it.putLong("WIDGET_USER_" + appWidgetId, selectableContact.contactInformation.user.id)
                // commit writes synchronously, so the value is on disk before the user can press
                // OK and trigger the provider update.
                it.commit()
            }

            // Fetches the contact's picture, resizes it to 500×500, center-crops it, makes it
            // circular and places it in the preview.
            Picasso
                    .get()
                    .load(selectableContact.contactInformation.user.pictureUrl)
                    .resize(500, 500)
                    .centerCrop()
                    .transform(PicassoCircleTransform())
                    .into(findViewById<ImageView>(R.id.image_preview_contact))
            findViewById<TextView>(R.id.user_name).text = selectableContact.contactInformation.user.name

            // A contact with no zone states goes straight to the "not seen in any zone" preview.
            if (selectableContact.contactInformation.zoneAndStates.isNotEmpty()) {
                // Sorts the contact's own list in place, ascending by state timestamp, so last()
                // below returns the latest entry. This order persists in the shared object.
                selectableContact.contactInformation.zoneAndStates.sortBy { it.userPermission.stateTimestamp }
                // Takes the newest IN state, or the newest state of any kind if none is IN.
                // Example: IN@50, OUT@100, OUT@200 sorted → IN entries [IN@50] → IN@50, so an
                // older IN wins over a newer OUT. With only OUT@100 and OUT@200 the result is
                // OUT@200.
                val recentState = selectableContact.contactInformation.zoneAndStates
                        .filter { it.userPermission.state == RfPermission.StateType.IN }
                        .ifEmpty { selectableContact.contactInformation.zoneAndStates }
                        .last()


                // Only IN or OUT fills the zone details. Any other state value falls to the
                // hidden-details branch.
                if (recentState.userPermission.state == RfPermission.StateType.IN || recentState.userPermission.state == RfPermission.StateType.OUT) {
                    findViewById<LinearLayout>(R.id.zoneDetailsContainer).visibility = View.VISIBLE

                    Picasso
                            .get()
                            .load(recentState.zone.pictureUrl)
                            .resize(500, 500)
                            .centerCrop()
                            .transform(PicassoCircleTransform())
                            .into(findViewById<ImageView>(R.id.zone_image))
                    findViewById<TextView>(R.id.zone_name).text = recentState.zone.name
                    // Uses the "since" text for IN and the "on date" text for OUT. Both are filled
                    // with the absolute date and the elapsed time of that state's timestamp.
                    findViewById<TextView>(R.id.time_elapsed).text = String.format(
                            getString(if (recentState.userPermission.state == RfPermission.StateType.IN) R.string.since else R.string.on_date),
                            getDate(recentState.userPermission.stateTimestamp),
                            getTimeElapsed(this, recentState.userPermission.stateTimestamp)
                    )

                    if (recentState.userPermission.state == RfPermission.StateType.IN) {
                        findViewById<TextView>(R.id.state_type).setText(R.string.in_zone)
                        findViewById<ImageView>(R.id.zone_state).setImageResource(R.drawable.ic_logo_in)
                    } else if (recentState.userPermission.state == RfPermission.StateType.OUT) {
                        findViewById<TextView>(R.id.state_type).setText(R.string.left_zone)
                        findViewById<ImageView>(R.id.zone_state).setImageResource(R.drawable.ic_logo_out)
                    }
                } else {
                    // Same preview as the no-states case below: the details are hidden and the
                    // invisible icon is shown.
                    findViewById<LinearLayout>(R.id.zoneDetailsContainer).visibility = View.GONE
                    findViewById<TextView>(R.id.state_type).setText(R.string.not_seen_in_any_zone)
                    findViewById<ImageView>(R.id.zone_state).setImageResource(R.drawable.ic_invisible)
                }
            } else {
                // Reached when the contact has no zone states at all.
                findViewById<LinearLayout>(R.id.zoneDetailsContainer).visibility = View.GONE
                findViewById<TextView>(R.id.state_type).setText(R.string.not_seen_in_any_zone)
                findViewById<ImageView>(R.id.zone_state).setImageResource(R.drawable.ic_invisible)
            }

            // Re-tints the OK button with the primary color to show that finishing is now
            // possible.
            findViewById<ImageButton>(R.id.image_button_ok).setColorFilter(ContextCompat.getColor(this, R.color.dnPrimary), android.graphics.PorterDuff.Mode.SRC_IN)

            // Redraws the rows so that the selected flags set above show in the list.
            contactWidgetAdapter.notifyDataSetChanged()

            // Set last, after the preference write and the preview update, so that finishing is
            // allowed only once a contact is stored.
            contactSelected = true
        }
    }

    /**
     * Always hides the loading view. A non-empty list replaces the adapter's contents and shows
     * the list; an empty list shows the no-contacts view instead, and the list stays hidden.
     */
    private fun refreshContactList() {
        findViewById<LinearLayout>(R.id.loading_view_contacts).visibility = View.GONE
        if (contacts.isNotEmpty()) {
            findViewById<ListView>(R.id.list_contacts).visibility = View.VISIBLE
            contactWidgetAdapter.clear()
            contactWidgetAdapter.addAll(contacts)
        } else
            findViewById<LinearLayout>(R.id.no_contacts_view).visibility = View.VISIBLE
    }

    /**
     * Unchecks all eight radios, then checks the chosen one and restyles the preview. Themes 5, 7
     * and 8 use black text and the dark logo; 1–4 and 6 use white text and the light logo. A value
     * outside 1–8 leaves every radio unchecked and the preview unchanged, but is still saved.
     */
    private fun selectColor(color: Int) {
        findViewById<RadioButton>(R.id.radio_color1).isChecked = false
        findViewById<RadioButton>(R.id.radio_color2).isChecked = false
        findViewById<RadioButton>(R.id.radio_color3).isChecked = false
        findViewById<RadioButton>(R.id.radio_color4).isChecked = false
        findViewById<RadioButton>(R.id.radio_color5).isChecked = false
        findViewById<RadioButton>(R.id.radio_color6).isChecked = false
        findViewById<RadioButton>(R.id.radio_color7).isChecked = false
        findViewById<RadioButton>(R.id.radio_color8).isChecked = false

        when (color) {
            1 -> {
                findViewById<RadioButton>(R.id.radio_color1).isChecked = true
                findViewById<LinearLayout>(R.id.widget_sample).setBackgroundResource(R.drawable.bg_widget_1)
                findViewById<ImageView>(R.id.widget_sample_logo).setImageResource(R.drawable.ic_logo_text)
                findViewById<TextView>(R.id.user_name).setTextColor(ResourcesCompat.getColor(resources, R.color.white, null))
                findViewById<TextView>(R.id.zone_name).setTextColor(ResourcesCompat.getColor(resources, R.color.white, null))
                findViewById<TextView>(R.id.time_elapsed).setTextColor(ResourcesCompat.getColor(resources, R.color.white, null))
            }

            2 -> {
                findViewById<RadioButton>(R.id.radio_color2).isChecked = true
                findViewById<LinearLayout>(R.id.widget_sample).setBackgroundResource(R.drawable.bg_widget_2)
                findViewById<ImageView>(R.id.widget_sample_logo).setImageResource(R.drawable.ic_logo_text)
                findViewById<TextView>(R.id.user_name).setTextColor(ResourcesCompat.getColor(resources, R.color.white, null))
                findViewById<TextView>(R.id.zone_name).setTextColor(ResourcesCompat.getColor(resources, R.color.white, null))
                findViewById<TextView>(R.id.time_elapsed).setTextColor(ResourcesCompat.getColor(resources, R.color.white, null))
            }

            3 -> {
                findViewById<RadioButton>(R.id.radio_color3).isChecked = true
                findViewById<LinearLayout>(R.id.widget_sample).setBackgroundResource(R.drawable.bg_widget_3)
                findViewById<ImageView>(R.id.widget_sample_logo).setImageResource(R.drawable.ic_logo_text)
                findViewById<TextView>(R.id.user_name).setTextColor(ResourcesCompat.getColor(resources, R.color.white, null))
                findViewById<TextView>(R.id.zone_name).setTextColor(ResourcesCompat.getColor(resources, R.color.white, null))
                findViewById<TextView>(R.id.time_elapsed).setTextColor(ResourcesCompat.getColor(resources, R.color.white, null))
            }

            4 -> {
                findViewById<RadioButton>(R.id.radio_color4).isChecked = true
                findViewById<LinearLayout>(R.id.widget_sample).setBackgroundResource(R.drawable.bg_widget_4)
                findViewById<ImageView>(R.id.widget_sample_logo).setImageResource(R.drawable.ic_logo_text)
                findViewById<TextView>(R.id.user_name).setTextColor(ResourcesCompat.getColor(resources, R.color.white, null))
                findViewById<TextView>(R.id.zone_name).setTextColor(ResourcesCompat.getColor(resources, R.color.white, null))
                findViewById<TextView>(R.id.time_elapsed).setTextColor(ResourcesCompat.getColor(resources, R.color.white, null))
            }

            5 -> {
                findViewById<RadioButton>(R.id.radio_color5).isChecked = true
                findViewById<LinearLayout>(R.id.widget_sample).setBackgroundResource(R.drawable.bg_widget_5)
                findViewById<ImageView>(R.id.widget_sample_logo).setImageResource(R.drawable.ic_logo_text_black)
                findViewById<TextView>(R.id.user_name).setTextColor(ResourcesCompat.getColor(resources, R.color.black, null))
                findViewById<TextView>(R.id.zone_name).setTextColor(ResourcesCompat.getColor(resources, R.color.black, null))
                findViewById<TextView>(R.id.time_elapsed).setTextColor(ResourcesCompat.getColor(resources, R.color.black, null))
            }

            6 -> {
                findViewById<RadioButton>(R.id.radio_color6).isChecked = true
                findViewById<LinearLayout>(R.id.widget_sample).setBackgroundResource(R.drawable.bg_widget_6)
                findViewById<ImageView>(R.id.widget_sample_logo).setImageResource(R.drawable.ic_logo_text)
                findViewById<TextView>(R.id.user_name).setTextColor(ResourcesCompat.getColor(resources, R.color.white, null))
                findViewById<TextView>(R.id.zone_name).setTextColor(ResourcesCompat.getColor(resources, R.color.white, null))
                findViewById<TextView>(R.id.time_elapsed).setTextColor(ResourcesCompat.getColor(resources, R.color.white, null))
            }

            7 -> {
                findViewById<RadioButton>(R.id.radio_color7).isChecked = true
                findViewById<LinearLayout>(R.id.widget_sample).setBackgroundResource(R.drawable.bg_widget_7)
                findViewById<ImageView>(R.id.widget_sample_logo).setImageResource(R.drawable.ic_logo_text_black)
                findViewById<TextView>(R.id.user_name).setTextColor(ResourcesCompat.getColor(resources, R.color.black, null))
                findViewById<TextView>(R.id.zone_name).setTextColor(ResourcesCompat.getColor(resources, R.color.black, null))
                findViewById<TextView>(R.id.time_elapsed).setTextColor(ResourcesCompat.getColor(resources, R.color.black, null))
            }

            8 -> {
                findViewById<RadioButton>(R.id.radio_color8).isChecked = true
                findViewById<LinearLayout>(R.id.widget_sample).setBackgroundResource(R.drawable.bg_widget_8)
                findViewById<ImageView>(R.id.widget_sample_logo).setImageResource(R.drawable.ic_logo_text_black)
                findViewById<TextView>(R.id.user_name).setTextColor(ResourcesCompat.getColor(resources, R.color.black, null))
                findViewById<TextView>(R.id.zone_name).setTextColor(ResourcesCompat.getColor(resources, R.color.black, null))
                findViewById<TextView>(R.id.time_elapsed).setTextColor(ResourcesCompat.getColor(resources, R.color.black, null))
            }
        }

        // Store the selected color for this widget
        getSharedPreferences("SHARED_PREFERENCES", Context.MODE_PRIVATE).edit().let {
            // Saved under "WIDGET_COLOR_" plus the widget id on every pick, including the default
            // pick at startup. The value stays in preferences even if the user then cancels.
            it.putInt("WIDGET_COLOR_" + appWidgetId, color)
            it.commit()
        }
    }
}

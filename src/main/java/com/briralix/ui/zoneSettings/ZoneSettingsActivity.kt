/*
 * Shows the current user's settings for one zone and lets them change them. onCreate wires clicks
 * and reads zone_id and an optional one-shot msg. Each onResume shows the loading overlay and
 * reloads the zone from the box store, so returning from the edit screen shows fresh data.
 * onActivityResult can replace the id and msg before that reload. refreshView fills the header,
 * picture, description, permission controls, the leave/delete action and the billing block. Each
 * switch or radio click disables the controls and sends one key/value change through updateValue;
 * a successful response stores the returned details and enables them again.
 */
package com.briralix.ui.zoneSettings

import android.animation.Animator
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.Html
import android.util.TypedValue
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.briralix.R
import com.briralix.dialogs.InviteDialog
import com.briralix.dialogs.ShowImageDialog
import com.briralix.dialogs.ZoneDescriptionDialog
import com.briralix.listeners.SimpleOnCompleteListener
import com.briralix.listeners.SimpleResultListener
import com.briralix.managers.checkNotificationIntent
import com.briralix.managers.UserLogManager
import com.briralix.objectbox.providers.getAllZonesViaBox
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
import com.briralix.ui.createEditZone.CreateEditZoneActivity
import com.briralix.ui.main.MainScreenActivity
import com.briralix.utils.PicassoCircleTransform
import com.briralix.utils.fromDp
import com.briralix.utils.getZoneCategoryImg
import com.briralix.utils.logException
import com.briralix.utils.showConfirmDialog
import com.briralix.utils.showMsgDialog
import com.google.android.material.button.MaterialButton
import com.google.android.material.switchmaterial.SwitchMaterial
import com.squareup.picasso.Picasso

/**
 * Request code passed to the edit screen and matched in onActivityResult.
 */
const val EDIT_ZONE_INTENT = 4

class ZoneSettingsActivity : MLAppCompatActivity(), View.OnClickListener {
    var zoneId: Long? = null
    /**
     * Either "created" or "modified", shown once by showMessage and then cleared so later reloads
     * do not replay it.
     */
    var msg: String? = null

    /**
     * Assigned only in the fetchModel callback; refreshView and showDescriptionDialog read it and
     * need that callback to have run.
     */
    lateinit var zoneDetails: RfZoneDetails
    /**
     * Taken from myPermission in refreshView and sent with every updateValue request; it stays
     * null when the zone has no myPermission.
     */
    var permissionId: Long? = null
    lateinit var inviteDialog: InviteDialog


    /**
     * onResume also runs after onCreate and after onActivityResult, so every visit reloads the
     * zone with any id or message returned by the edit screen.
     */
    override fun onResume() {
        super.onResume()
        findViewById<ConstraintLayout>(R.id.loadingOverlay).visibility = View.VISIBLE
        // The isInitialized check avoids reading the lateinit field before it has ever been
        // assigned.
        if (::inviteDialog.isInitialized)
            inviteDialog.dismiss()
        fetchModel()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_zone_settings)

        checkNotificationIntent(intent, this@ZoneSettingsActivity)

        findViewById<ImageButton>(R.id.image_button_back).setOnClickListener(this)
        findViewById<SwitchMaterial>(R.id.switchZoneNotifications).setOnClickListener(this)
        findViewById<SwitchMaterial>(R.id.switchZoneNotificationsMyself).setOnClickListener(this)
        findViewById<RadioButton>(R.id.radio_button_all).setOnClickListener(this)
        findViewById<RadioButton>(R.id.radio_button_creator).setOnClickListener(this)
        findViewById<RadioButton>(R.id.radio_button_nobody).setOnClickListener(this)
        findViewById<Button>(R.id.message_ok_btn).setOnClickListener(this)
        findViewById<ImageButton>(R.id.showOnMapBtn).setOnClickListener(this)


        // Hidden until refreshView has data to back the buttons.
        findViewById<LinearLayout>(R.id.controlButtons).visibility = View.INVISIBLE

        zoneId = intent.extras?.getLong("zone_id")
        msg = intent.extras?.getString("msg")

    }

    /**
     * Does nothing when msg is null. An unrecognised value still shows the container, with
     * whatever text it already held.
     */
    internal fun showMessage() {
        if (msg != null) {
            findViewById<ConstraintLayout>(R.id.message_container).visibility = View.VISIBLE
            if (msg.equals("created")) {
                findViewById<TextView>(R.id.message).text = getString(R.string.successful_created)
            } else if (msg.equals("modified")) {
                findViewById<TextView>(R.id.message).text = getString(R.string.successful_modified)
            }
            msg = null
            // Posting waits for layout, so height is measured. The container moves by 50 dp plus
            // its height; with a 200 px height and 50 dp at 150 px, that is 350 px.
            findViewById<ConstraintLayout>(R.id.message_container).post {
                val ani = ObjectAnimator.ofFloat(findViewById(R.id.message_container), "translationY", fromDp(applicationContext, 50).toFloat() + findViewById<ConstraintLayout>(R.id.message_container).height)
                ani.duration = 1000L
                ani.start()
                // The hide call is queued 3000 ms after the 1000 ms slide starts, so the banner
                // rests fully in place for about 2 seconds.
                Handler().postDelayed({ hideMessage() }, 3000)
            }
        }
    }

    /**
     * Targets the container's height minus 50 dp (200 px − 150 px = 50 px in the example above)
     * and makes it GONE when the slide ends. Both the timer and the OK button can call this.
     */
    internal fun hideMessage() {
        findViewById<ConstraintLayout>(R.id.message_container).post {
            val ani = ObjectAnimator.ofFloat(findViewById(R.id.message_container), "translationY", -fromDp(applicationContext, 50).toFloat() + findViewById<ConstraintLayout>(R.id.message_container).height)
            ani.duration = 1000L
            ani.start()
            ani.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator?) {
                }

                override fun onAnimationRepeat(animation: Animator?) {
                }

                override fun onAnimationEnd(animation: Animator?) {
                    findViewById<ConstraintLayout>(R.id.message_container).visibility = View.GONE
                }

                override fun onAnimationCancel(animation: Animator?) {
                }
            })
        }
    }

    private fun fetchModel() {
        try {
            if (zoneId == null) {
                this.finish()
            } else
            // fetch zone
                getZoneDetailsByIdViaBox(applicationContext, zoneId!!, object : SimpleResultListener<RfZoneDetails> {
                    override fun onResult(result: RfZoneDetails?) {
                        // A null result is treated as a removed zone: an error dialog is shown and
                        // the activity closes when the user confirms it.
                        if (result != null) {
                            zoneDetails = result
                            refreshView()
                            showMessage()
                        } else
                        // if zone was removed
                            showMsgDialog(this@ZoneSettingsActivity, R.string.error, R.string.zone_was_removed, object : SimpleOnCompleteListener {
                                override fun onComplete() {
                                    this@ZoneSettingsActivity.finish()
                                }
                            });

                    }
                })
        } catch (e: Exception) {
            logException(this@ZoneSettingsActivity, e)
            e.printStackTrace()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // -1 marks "no id returned", so the current zoneId is kept; msg is taken as given and
        // shown after the onResume reload.
        if (requestCode == EDIT_ZONE_INTENT && resultCode == Activity.RESULT_OK) {
            val id = data?.getLongExtra("zone_id", -1L)
            if (id != -1L) {
                zoneId = id
            }
            msg = data?.getStringExtra("msg")

        }
    }

    internal fun refreshView() {
        findViewById<ConstraintLayout>(R.id.loadingOverlay).visibility = View.GONE
        findViewById<TextView>(R.id.textViewTitleZoneDetails).text = zoneDetails.zone.name

        findViewById<ImageView>(R.id.imageCategory).setImageResource(getZoneCategoryImg(zoneDetails.zone.type, zoneDetails.zone.category))

        // The image is cropped to 500×500 and drawn as a circle; tapping it opens the full
        // picture.
        Picasso.get()
                .load(zoneDetails.zone.pictureUrl)
                .resize(500, 500)
                .centerCrop()
                .transform(PicassoCircleTransform())
                .into(findViewById<ImageView>(R.id.imageViewZonePicture))
        findViewById<ImageView>(R.id.imageViewZonePicture).setOnClickListener {
            val dialog = ShowImageDialog(zoneDetails.zone.pictureUrl)
            dialog.show(supportFragmentManager, "dialog")
        }

        // by
        findViewById<LinearLayout>(R.id.byPlaceholder).removeAllViews()
        findViewById<LinearLayout>(R.id.byPlaceholder).addView(ByView(this@ZoneSettingsActivity, zoneDetails, false, null))

        if (zoneDetails.zone.description.isNotEmpty()) {
            // Descriptions under 200 characters are shown whole. At 200 or more, only the first
            // 200 are shown, followed by a colored "more" that opens the full dialog. A
            // 250-character text shows 200 plus "... more"; exactly 200 shows the full text plus
            // "more".
            if (zoneDetails.zone.description.length < 200) {
                findViewById<TextView>(R.id.descr_hint).visibility = View.VISIBLE
                findViewById<TextView>(R.id.description_value).visibility = View.VISIBLE
                findViewById<TextView>(R.id.description_value).text = zoneDetails.zone.description
            } else {
                findViewById<TextView>(R.id.descr_hint).visibility = View.VISIBLE
                findViewById<TextView>(R.id.description_value).visibility = View.VISIBLE
                // Resolves the theme's ripple background so the truncated description looks
                // tappable.
                val outValue = TypedValue()
                theme?.resolveAttribute(R.attr.selectableItemBackground, outValue, true)
                findViewById<TextView>(R.id.description_value).setBackgroundResource(outValue.resourceId)
                findViewById<TextView>(R.id.description_value).text = Html.fromHtml(zoneDetails.zone.description.substring(0, 200) + "... <font color='#0cc273'> " + getString(R.string.more) + "</font>")
                findViewById<TextView>(R.id.description_value).setOnClickListener(this)
            }
        } else {
            findViewById<TextView>(R.id.descr_hint).visibility = View.GONE
            findViewById<TextView>(R.id.description_value).visibility = View.GONE
        }

        // count creators to check if only one creator
        var isOnlyOneCreator = 0
        // Despite its name, this counts CREATOR permissions; a count of 1 means the current
        // creator is the only one.
        for (permission in zoneDetails.permissions)
            if (permission.type == RfPermission.PermissionType.CREATOR) isOnlyOneCreator++

        findViewById<LinearLayout>(R.id.controlButtons).visibility = View.VISIBLE
        // Enables the controls again after a reload, in case an earlier update left them disabled.
        toggleEditable(true)
        // my permission
        zoneDetails.myPermission?.let { myPermission ->
            permissionId = myPermission.id
            //check if i am creator
            val isCreator = myPermission.type.equals(RfPermission.PermissionType.CREATOR)
            // fill in values
            findViewById<SwitchMaterial>(R.id.switchZoneNotifications).isChecked = myPermission.isNotify
            findViewById<SwitchMaterial>(R.id.switchZoneNotificationsMyself).isChecked = myPermission.isNotifyMyself

            // A null visibility leaves the radio buttons as they were.
            if (myPermission.visibility != null)
                myPermission.visibility.let { visT ->
                    when (visT) {
                        RfPermission.VisibilityType.ALL -> findViewById<RadioButton>(R.id.radio_button_all).isChecked = true
                        RfPermission.VisibilityType.CREATOR -> findViewById<RadioButton>(R.id.radio_button_creator).isChecked = true
                        RfPermission.VisibilityType.NOBODY -> findViewById<RadioButton>(R.id.radio_button_nobody).isChecked = true
                        else -> {
                        }
                    }
                }

            // Creators get delete and an edit button that opens the edit screen for a result. With
            // a single creator, the "creator" visibility option is hidden. Non-creators lose the
            // edit button and the "nobody" option.
            if (isCreator) {
                findViewById<MaterialButton>(R.id.buttonEnd).text = getString(R.string.stop_sharing_delete)
                findViewById<MaterialButton>(R.id.buttonEdit).setOnClickListener {
                    startActivityForResult(Intent(this, CreateEditZoneActivity::class.java).putExtra("zone_id", zoneId), EDIT_ZONE_INTENT)
                }
                if (isOnlyOneCreator == 1)
                    findViewById<RadioButton>(R.id.radio_button_creator).visibility = View.GONE
                else
                    findViewById<RadioButton>(R.id.radio_button_creator).visibility = View.VISIBLE
            } else {
                findViewById<MaterialButton>(R.id.buttonEdit).visibility = View.GONE
                findViewById<MaterialButton>(R.id.buttonEnd).text = getString(R.string.stop_sharing)
                findViewById<RadioButton>(R.id.radio_button_nobody).visibility = View.GONE
            }

            // leave or delete
            findViewById<MaterialButton>(R.id.buttonEnd).setOnClickListener {
                // This local msg shadows the activity's msg field inside the click handler.
                val msg = if (isCreator) R.string.sure_delete else R.string.sure_leave
                val button = if (isCreator) R.string.delete else R.string.leave

                showConfirmDialog(this@ZoneSettingsActivity, null, msg, object : SimpleResultListener<Boolean> {
                    override fun onResult(result: Boolean?) {
                        if (result!!) {
                            findViewById<ConstraintLayout>(R.id.loadingOverlay).visibility = View.VISIBLE
                            // After the server confirms the leave or delete, the zone list is
                            // reloaded from the box. Then the main screen restarts.
                            RetrofitConnectors.getMZonesConnector(applicationContext)
                                    .leave(RfPostDeviceObjectData(applicationContext, myPermission))
                                    .enqueue(object : MyCallback<RfServerAnswer<String>>(this@ZoneSettingsActivity) {
                                        override fun onSuccess(st: RfServerAnswer<String>?) {
                                            getAllZonesViaBox(applicationContext, object : SimpleResultListener<List<RfZoneDetails>> {
                                                override fun onResult(updatedZones: List<RfZoneDetails>?) {
                                                    val intent = Intent(this@ZoneSettingsActivity, MainScreenActivity::class.java)
                                                    // CLEAR_TASK with NEW_TASK empties the back stack,
                                                    // so back cannot return to this zone's screens.
                                                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                                                    startActivity(intent)
                                                    finish()
                                                }
                                            }, true)
                                        }
                                    })
                        }
                    }
                }, button, R.string.cancel)
            }

        }


        // Zones failing the billing check hide both notification sections and show one
        // ZoneBillingProblemsView, rebuilt on each refresh.
        if (zoneDetails.isFitToBilling) {
            findViewById<LinearLayout>(R.id.zoneBillingProblemsLayout).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.notifyLayout).visibility = View.GONE
            findViewById<LinearLayout>(R.id.notifications_layout).visibility = View.GONE
            findViewById<LinearLayout>(R.id.zoneBillingProblemsLayout).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.zoneBillingProblemsLayout).removeAllViews()
            findViewById<LinearLayout>(R.id.zoneBillingProblemsLayout).addView(ZoneBillingProblemsView(this@ZoneSettingsActivity, zoneDetails))
        }
    }

    /**
     * Controls are disabled while an update is in flight. A successful response or a reload of the
     * zone enables them again.
     */
    private fun toggleEditable(editable: Boolean) {
        findViewById<SwitchMaterial>(R.id.switchZoneNotifications).isEnabled = editable
        findViewById<SwitchMaterial>(R.id.switchZoneNotificationsMyself).isEnabled = editable
        findViewById<RadioButton>(R.id.radio_button_all).isEnabled = editable
        findViewById<RadioButton>(R.id.radio_button_creator).isEnabled = editable
        findViewById<RadioButton>(R.id.radio_button_nobody).isEnabled = editable
    }

    /**
     * Sends only the one changed key with permissionId. The returned details are written to the
     * box store, and only a success re-enables the controls.
     */
    private fun updateValue(key: String, value: Any?) {
        RetrofitConnectors.getMZonesConnector(applicationContext)
                .editPermission(RfUpdateKeyValueOfObject(permissionId, key, value, applicationContext))
                .enqueue(object : MyCallback<RfServerAnswer<RfZoneDetails>>(this@ZoneSettingsActivity) {
                    override fun onSuccess(st: RfServerAnswer<RfZoneDetails>?) {
                        updateOneZoneDetails(st!!.data)
                        toggleEditable(true)
                    }
                })
    }

    /**
     * A switch or radio toggles itself before its click listener runs, so isChecked already holds
     * the new value here.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.image_button_back -> onBackPressed()
            R.id.description_value -> showDescriptionDialog()
            R.id.switchZoneNotifications -> {
                toggleEditable(false)
                updateValue("isNotify", findViewById<SwitchMaterial>(R.id.switchZoneNotifications).isChecked)
                UserLogManager.log(this, "Switched zone notifications of contacts to ${findViewById<SwitchMaterial>(R.id.switchZoneNotifications).isChecked}", ZoneSettingsActivity::class.simpleName)

            }
            R.id.switchZoneNotificationsMyself -> {
                toggleEditable(false)
                updateValue("isNotifyMyself", findViewById<SwitchMaterial>(R.id.switchZoneNotificationsMyself).isChecked)
                UserLogManager.log(this, "Switched zone self notifications to ${findViewById<SwitchMaterial>(R.id.switchZoneNotificationsMyself).isChecked}", ZoneSettingsActivity::class.simpleName)
            }
            // Each visibility option sends its enum value and locks the controls until the server
            // answers.
            R.id.radio_button_all -> {
                toggleEditable(false)
                updateValue("visibility", RfPermission.VisibilityType.ALL)
                UserLogManager.log(this, "Changed visibility to all", ZoneSettingsActivity::class.simpleName)
            }

            R.id.radio_button_creator -> {
                toggleEditable(false)
                updateValue("visibility", RfPermission.VisibilityType.CREATOR)
                UserLogManager.log(this, "Changed visibility to creator", ZoneSettingsActivity::class.simpleName)
            }

            R.id.radio_button_nobody -> {
                toggleEditable(false)
                updateValue("visibility", RfPermission.VisibilityType.NOBODY)
                UserLogManager.log(this, "Changed visibility to nobody", ZoneSettingsActivity::class.simpleName)
            }
            R.id.message_ok_btn -> {
                hideMessage()
            }
            // Only the id is passed, so the map screen loads the zone from the box store itself.
            R.id.showOnMapBtn -> {
                val intent = Intent(this, ZoneOnMapActivity::class.java)
                intent.putExtra("zone_id", zoneId)
                startActivity(intent)
                UserLogManager.log(this, "Clicked show on map", ZoneSettingsActivity::class.simpleName)
            }

        }
    }


    override fun onBackPressed() {
        UserLogManager.log(this, "Back", ZoneSettingsActivity::class.simpleName)
        super.onBackPressed()
    }

    /**
     * Shows the full description, which the settings screen may show cut at 200 characters.
     */
    private fun showDescriptionDialog() {
        val dialog = ZoneDescriptionDialog(zoneDetails.zone)
        dialog.show(supportFragmentManager, "dialog")
    }


}

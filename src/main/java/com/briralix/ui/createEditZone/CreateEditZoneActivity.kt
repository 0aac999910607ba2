/*
 * Runs a two-step flow that creates a new zone or edits a stored one, with both steps shown as
 * fragments in one container. For a new zone, a map fragment comes first; its bitmap result opens
 * the data fragment. For a stored zone, the zone is loaded from the local store and the data
 * fragment opens at once. When the data fragment completes, the zone is posted to the server as an
 * edit or a create, chosen by its id. On success, a result intent is set, the local zone list is
 * refreshed, and the activity finishes. The activity also checks location permission on every
 * resume and passes permission and activity results on to whichever fragment can use them.
 */
package com.briralix.ui.createEditZone

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.location.Location
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import com.briralix.R
import com.briralix.dialogs.LocationPermissionDialog
import com.briralix.listeners.SimpleOnCompleteListener
import com.briralix.listeners.SimpleResultListener
import com.briralix.managers.BillingManager
import com.briralix.managers.LocationSettingsResult
import com.briralix.managers.MyLocationManager
import com.briralix.managers.UserLogManager
import com.briralix.managers.pickAnImageFromCamera
import com.briralix.models.Zone
import com.briralix.models.ZoneCategory
import com.briralix.models.ZoneType
import com.briralix.objectbox.models.MLocation
import com.briralix.objectbox.providers.getAllZonesViaBox
import com.briralix.objectbox.providers.getZoneDetailsByIdViaBox
import com.briralix.objectbox.providers.storeLocation
import com.briralix.retrofit.connectors.RetrofitConnectors
import com.briralix.retrofit.listener.MyCallback
import com.briralix.retrofit.models.RfPostDeviceObjectData
import com.briralix.retrofit.models.RfServerAnswer
import com.briralix.retrofit.models.RfZoneDetails
import com.briralix.ui.MLAppCompatActivity
import com.briralix.ui.createEditZone.components.CreateEditZoneDataFragment
import com.briralix.ui.createEditZone.components.CreateEditZoneMapPolygonFragment
import com.briralix.ui.createEditZone.components.CreateEditZoneMapRadiusFragment
import com.briralix.ui.createEditZone.components.CreateZoneMapFragment
import com.briralix.ui.main.CODE_REQUEST_NEEDED_PERMISSION_CAMERA
import com.briralix.ui.main.CODE_REQUEST_NEEDED_PERMISSION_LOCATION
import com.briralix.ui.user.SubscriptionActivity
import com.briralix.utils.canAccessForegroundLocation
import com.briralix.utils.getZoneCategoryImg
import com.briralix.utils.logToConsole
import com.briralix.utils.showMsgDialog
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.analytics.ktx.logEvent
import com.google.firebase.ktx.Firebase
import com.google.gson.Gson

/**
 * Acts as its own click listener, and the only view it handles is the back button.
 */
class CreateEditZoneActivity : MLAppCompatActivity(), View.OnClickListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_edit_zone)

        findViewById<ImageButton>(R.id.image_button_back).setOnClickListener(this)

        // A restored activity closes before reading the intent: neither its zone nor the listeners
        // its fragments were given were kept, so the restored fragments could not go on.
        if (savedInstanceState != null) {
            finish()
            return
        }

        // The default of -1 stands for "no zone given", which selects the create path below.
        val zone_id = intent.getLongExtra("zone_id", -1L)

        val startCategoryString = intent.getStringExtra("zoneCategory")
        // The extra must hold a constant name: "HOME" gives ZoneCategory.HOME, a missing extra
        // gives OTHER, and a name that matches no constant makes valueOf throw
        // IllegalArgumentException.
        val startCategory: ZoneCategory = if (startCategoryString != null) {
            ZoneCategory.valueOf(startCategoryString)
        } else {
            ZoneCategory.OTHER
        }

        if (zone_id == -1L) {
            // The category is set before getDefaultName runs, because that name is chosen from
            // zone.category.
            zone.category = startCategory

            zone.name = getDefaultName()
            updateCategory(zone.type, zone.category)

            // Only when the billing check allows another zone does the map step start. Otherwise a
            // dialog shows the stored TOTAL_CREATED_ZONES count, which defaults to 0, formatted
            // into the limit message.
            if (BillingManager.canCreateMoreZones(this)) {
                stepOne()
            } else {
                val perf = getSharedPreferences(
                    "SHARED_PREFERENCES",
                    Context.MODE_PRIVATE
                )
                val zones_created = perf.getInt("TOTAL_CREATED_ZONES", 0)
                val msg = String.format(
                    getString(R.string.max_limit_of_zones),
                    zones_created
                )
                // Closing the dialog opens the subscription screen and finishes this activity, so
                // no fragment is ever added on this branch.
                showMsgDialog(this, null, msg, object : SimpleOnCompleteListener {
                    override fun onComplete() {
                        startActivity(
                            Intent(
                                this@CreateEditZoneActivity,
                                SubscriptionActivity::class.java
                            )
                        )
                        finish()
                    }
                })
            }
        } else {
            // The loaded details replace the default zone before stepTwo runs, so the data
            // fragment receives the stored zone. This path passes no bitmap and adds no back-stack
            // entry.
            getZoneDetailsByIdViaBox(applicationContext, zone_id, object : SimpleResultListener<RfZoneDetails> {
                override fun onResult(rf_zone: RfZoneDetails?) {
                    zone = rf_zone!!.zone
                    updateCategory(zone.type, zone.category)
                    stepTwo(false, null)
                }
            })
        }

        // Assigned here and read only in createZone's success callback, which runs after a server
        // reply.
        firebaseAnalytics = Firebase.analytics
    }

    /**
     * Maps each listed category to its string resource, and any other category to new_zone. The
     * text is lowercased and then its first letter is capitalized, so a resource reading "WORK"
     * becomes "Work".
     */
    private fun getDefaultName(): String? {
        return when (zone.category) {
            ZoneCategory.HOME ->
                getString(R.string.home).toLowerCase()
                    .capitalize()
            ZoneCategory.WORK ->
                getString(R.string.work).toLowerCase()
                    .capitalize()
            ZoneCategory.STUDY ->
                getString(R.string.study).toLowerCase()
                    .capitalize()
            ZoneCategory.SPORT ->
                getString(R.string.sport).toLowerCase()
                    .capitalize()
            ZoneCategory.STORE ->
                getString(R.string.store).toLowerCase()
                    .capitalize()
            ZoneCategory.LEISURE ->
                getString(R.string.leisure).toLowerCase()
                    .capitalize()
            ZoneCategory.BAR ->
                getString(R.string.bar).toLowerCase()
                    .capitalize()
            else ->
                getString(R.string.new_zone).toLowerCase()
                    .capitalize()
        }
    }

    /**
     * The icon depends on both the type and the category, and getZoneCategoryImg picks a drawable
     * resource for the pair.
     */
    private fun updateCategory(zoneType: ZoneType, zoneCategory: ZoneCategory) {
        val img: ImageView = findViewById(R.id.image_category)
        img.setImageResource(
            getZoneCategoryImg(
                zoneType,
                zoneCategory
            )
        )
    }

    private lateinit var firebaseAnalytics: FirebaseAnalytics

    /**
     * Starts as a RADIUS zone in OTHER. The same instance is handed to the fragments built in
     * stepOne and stepTwo, while the edit path swaps it for the loaded zone first.
     */
    var zone = Zone(
        null, null, null,
        ZoneType.RADIUS,
        ZoneCategory.OTHER
    )
    /**
     * Set only by stepOne, so it exists only on the create path. This is why the location callback
     * checks isInitialized before using it.
     */
    lateinit var firstFragmentEdit: CreateZoneMapFragment

    lateinit var secondRadiusFragmentEdit: CreateEditZoneMapRadiusFragment
    lateinit var secondPolygonFragmentEdit: CreateEditZoneMapPolygonFragment
    /**
     * Set by stepTwo. onActivityResult checks isInitialized because results can arrive before the
     * data step exists.
     */
    lateinit var secondFragment: CreateEditZoneDataFragment

    private fun stepOne() {
        // The map fragment's listener hands its bitmap to stepTwo with animation on, which puts
        // the data step on the back stack.
        firstFragmentEdit = CreateZoneMapFragment(zone,
            object : SimpleResultListener<Bitmap> {
                override fun onResult(data: Bitmap?) {
                    stepTwo(true, data)
                }
            })

        // Passes this activity's extras, such as zone_id and zoneCategory, on to the map fragment
        // as its arguments.
        firstFragmentEdit.arguments = intent.extras
        // Uses add rather than replace because the container is still empty at this point.
        supportFragmentManager.beginTransaction()
            .add(R.id.fragment_container, firstFragmentEdit)
            .commit()
    }

    private fun stepTwo(animateCrossFading: Boolean, bitmap: Bitmap?) {
        // The completion listener serializes the zone for logging and then sends it, as an edit
        // when the id is above zero and as a create otherwise.
        secondFragment = CreateEditZoneDataFragment(
            zone, bitmap,
            object : SimpleOnCompleteListener {
                override fun onComplete() {
                    logToConsole(
                        this@CreateEditZoneActivity,
                        Gson().toJson(zone)
                    )
                    if (zone.id > 0) {
                        editZone()
                    } else {
                        createZone()
                    }
                }
            })

        val ft = supportFragmentManager.beginTransaction()

        // Only the step that follows the map gets slide animations and a back-stack entry. The
        // four animators are the enter, exit, pop-enter and pop-exit animations, so pressing back
        // slides the map fragment back in.
        if (animateCrossFading) {
            ft.setCustomAnimations(
                R.animator.slide_in_left,
                R.animator.slide_out_right,
                R.animator.slide_in_right,
                R.animator.slide_out_left
            ).addToBackStack("prev_frag")
        }

        // Replace swaps out the map fragment. On the edit path, with no back-stack entry, pressing
        // back then has nothing to pop and closes the activity.
        ft.replace(R.id.fragment_container, secondFragment)
            .commit()
    }

    private fun editZone() {
        // The zone is wrapped together with the application context into the request body.
        val request = RfPostDeviceObjectData(
            applicationContext,
            zone
        )
        val mZonesConnector = RetrofitConnectors.getMZonesConnector(applicationContext)

        // The call is enqueued and runs asynchronously, and only onSuccess is overridden here. The
        // log line after it therefore runs before any reply arrives.
        mZonesConnector.edit(request).enqueue(object : MyCallback<RfServerAnswer<Zone?>?>(this) {
            override fun onSuccess(answer: RfServerAnswer<Zone?>?) {
                logToConsole(
                    this@CreateEditZoneActivity,
                    "Edited zone: " + Gson().toJson(answer?.data)
                )
                // The caller gets the zone id from the server answer, which is null when the
                // answer carries no data, and msg "modified".
                val data = Intent()
                data.putExtra("zone_id", answer?.data?.id)
                data.putExtra("msg", "modified")
                setResult(Activity.RESULT_OK, data)
                // finish happens only after the local zone list has been reloaded, so the caller
                // resumes with an up-to-date list. The trailing true is passed through unchanged.
                getAllZonesViaBox(applicationContext, object : SimpleResultListener<List<RfZoneDetails>> {
                    override fun onResult(result: List<RfZoneDetails>?) {
                        finish()
                    }
                }, true)
            }
        })

        logToConsole(this, "Trying to edit Zone: " + Gson().toJson(zone))
    }

    private fun createZone() {
        val request = RfPostDeviceObjectData(
            applicationContext,
            zone
        )
        val mZonesConnector = RetrofitConnectors.getMZonesConnector(applicationContext)

        // Same flow as editZone, except that msg is "created" and an analytics event is logged.
        mZonesConnector.create(request).enqueue(object : MyCallback<RfServerAnswer<Zone?>?>(this) {
            override fun onSuccess(answer: RfServerAnswer<Zone?>?) {
                logToConsole(
                    this@CreateEditZoneActivity,
                    "Created zone: " + Gson().toJson(answer?.data)
                )
                val data = Intent()
                data.putExtra("zone_id", answer?.data?.id)
                data.putExtra("msg", "created")
                setResult(Activity.RESULT_OK, data)
                getAllZonesViaBox(applicationContext, object : SimpleResultListener<List<RfZoneDetails>> {
                    override fun onResult(result: List<RfZoneDetails>?) {
                        finish()
                    }
                }, true)

                // Logged right after the refresh starts, not after it ends. A HOME zone, for
                // example, sends zone_category = "HOME".
                firebaseAnalytics.logEvent("new_zone_created") {
                    param("zone_category", zone.category.name)
                }
            }
        })

        logToConsole(this, "Trying to create Zone: " + Gson().toJson(zone))
    }

    /**
     * Results are passed on only once the data fragment exists, so any result that arrives during
     * the map step stops here.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (::secondFragment.isInitialized) {
            secondFragment.processActivityResult(
                requestCode,
                resultCode,
                data
            )
        }
    }

    /**
     * Runs on every resume. The title and icon reflect changes the fragments made to zone, and the
     * permission check is guarded so it asks only once.
     */
    override fun onResume() {
        super.onResume()
        updateDefaultTitle()
        checkLocationPermission()
    }

    override fun onPause() {
        super.onPause()
    }

    fun updateDefaultTitle() {
        val titleNewZone = findViewById<TextView>(R.id.text_view_title_new_zone)
        // A null or empty name falls back to the capitalized new_zone text, the same text
        // getDefaultName uses for other categories.
        if (zone.name != null && zone.name.isNotEmpty()) {
            titleNewZone.text = zone.name
        } else {
            titleNewZone.text = getString(R.string.new_zone).toLowerCase().capitalize()
        }

        updateCategory(zone.type, zone.category)
    }

    /**
     * On the create path, super pops the data step back to the map step, or finishes when the
     * stack is empty. A zone with an id above zero always finishes here, even when super had a
     * step to pop.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        updateDefaultTitle()
        if (zone.id > 0) {
            finish()
        }
        UserLogManager.log(this, "Back", CreateEditZoneActivity::class.simpleName)
    }

    /**
     * Set the first time the dialog is shown, so later resumes in the same instance do not show it
     * again.
     */
    var askedLocationAccess: Boolean = false
    private fun checkLocationPermission() {
        if (!canAccessForegroundLocation(this) && !askedLocationAccess) {
            askedLocationAccess = true
            // The dialog has no listener and cannot be cancelled, so the user must act on it
            // before going on.
            val locationPermissionDialog =
                LocationPermissionDialog(
                    LocationSettingsResult.BACKGROUND_PERMISSION_OFF,
                    null
                )
            locationPermissionDialog.setCancelable(false)
            locationPermissionDialog.show(supportFragmentManager, "dialog")
            UserLogManager.log(
                this,
                "Showed dialog to provide access to location",
                CreateEditZoneActivity::class.simpleName
            )
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        when (requestCode) {
            // location permission request
            CODE_REQUEST_NEEDED_PERMISSION_LOCATION -> {
                // Android reports an empty grantResults when the request is interrupted, which is
                // handled here like a denial.
                if (grantResults.isNotEmpty() &&
                    (grantResults[0] == PackageManager.PERMISSION_GRANTED)
                ) {
                    MyLocationManager.getInstance(this)
                        .checkLocationSettingAndPreferences(object : SimpleResultListener<LocationSettingsResult> {
                            override fun onResult(result: LocationSettingsResult?) {
                                // If location settings report the foreground permission or the
                                // system setting as off, nothing happens. Any other result, null
                                // included, goes on to read the last known location.
                                when (result) {
                                    LocationSettingsResult.FOREGROUND_PERMISSION_OFF -> {
                                    }
                                    LocationSettingsResult.ANDROID_SETTINGS_OFF -> {
                                    }
                                    else -> {
                                        MyLocationManager.getInstance(this@CreateEditZoneActivity)
                                            .getLastKnownLocation(object : SimpleResultListener<Location?> {
                                                override fun onResult(result: Location?) {
                                                    // A null location is skipped. Otherwise the fix is
                                                    // stored and, on the create path, handed to the map
                                                    // fragment.
                                                    result?.let {
                                                        val newMLocation = MLocation(
                                                            0,
                                                            it.time,
                                                            it.latitude,
                                                            it.longitude,
                                                            it.accuracy,
                                                            7
                                                        )
                                                        storeLocation(
                                                            this@CreateEditZoneActivity,
                                                            newMLocation
                                                        )
                                                        if (::firstFragmentEdit.isInitialized) {
                                                            firstFragmentEdit.gotFirstLocation(it)
                                                        }
                                                    }
                                                }
                                            })
                                    }
                                }
                            }
                        })

                    UserLogManager.log(
                        this,
                        "Provided access to location",
                        CreateEditZoneActivity::class.simpleName
                    )
                } else {
                    logToConsole(
                        this,
                        "PERMISSION RESULT NOT OK"
                    )
                    UserLogManager.log(
                        this,
                        "Restricted access to location",
                        CreateEditZoneActivity::class.simpleName
                    )
                }
            }
            // camera permission request
            CODE_REQUEST_NEEDED_PERMISSION_CAMERA -> {
                // The camera is opened for this request code only when grantResults reports a
                // grant, like the location request above.
                if (grantResults.isNotEmpty() &&
                    (grantResults[0] == PackageManager.PERMISSION_GRANTED)
                ) {
                    pickAnImageFromCamera(this)
                    UserLogManager.log(
                        this,
                        "Provided access to camera",
                        CreateEditZoneActivity::class.simpleName
                    )
                }
            }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.image_button_back -> {
                // Routed through onBackPressed so that the screen button and the system back key
                // share the same pop, title-refresh and finish rules.
                onBackPressed()
            }
        }
    }
}

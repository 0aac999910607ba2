/*
 * Shows one zone on a map. onCreate takes the zone either as a JSON extra or as an id to look up
 * in the local box store, then fetchModel hands it to refreshView. refreshView fills the header
 * and waits for the map; onMapReady stores googleMap, styles it, draws the zone as a polygon or a
 * circle and animates the camera to its center. While the camera moves, onCameraMove switches
 * between normal and hybrid map types at zoom 16, until the user picks a type by hand. The MapView
 * lifecycle calls are forwarded from the activity's own.
 */
package com.briralix.ui.zoneSettings

import android.content.Intent
import android.content.res.Resources
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.briralix.R
import com.briralix.listeners.SimpleOnCompleteListener
import com.briralix.listeners.SimpleResultListener
import com.briralix.managers.UserLogManager
import com.briralix.models.ZoneType
import com.briralix.objectbox.providers.getZoneDetailsByIdViaBox
import com.briralix.retrofit.models.RfZoneDetails
import com.briralix.ui.MLAppCompatActivity
import com.briralix.utils.logException
import com.briralix.utils.getZoomForDistance
import com.briralix.utils.logToConsole
import com.briralix.utils.getZoneCategoryImg
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.MapsInitializer
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.CircleOptions
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.PolygonOptions
import com.google.android.material.button.MaterialButton
import com.google.gson.Gson

class ZoneOnMapActivity : MLAppCompatActivity(), View.OnClickListener,
    GoogleMap.OnCameraMoveListener {

    /**
     * Null until it is parsed from the intent or the box lookup returns; refreshView does nothing
     * while it is null.
     */
    var zoneDetails: RfZoneDetails? = null
    /**
     * Read only when there is no zone_details extra. If the extras are absent it stays null and
     * fetchModel finishes the activity; if they exist without zone_id, getLong yields 0.
     */
    var zoneId: Long? = null
    private lateinit var googleMap: GoogleMap
    /**
     * Set only by toggleMapType and never reset, so one manual choice stops automatic switching
     * for the rest of this activity's life.
     */
    private var manualType = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_zone_on_map)

        // The JSON extra wins. The let block returns Unit, which is non-null, so the run branch
        // executes only when the extra is missing.
        intent.extras?.getString("zone_details")?.let {
            zoneDetails = Gson().fromJson(it, RfZoneDetails::class.java)
        } ?: run {
            zoneId = intent.extras?.getLong("zone_id")
        }

        findViewById<ImageButton>(R.id.imageButton_back).setOnClickListener(this)
        findViewById<MaterialButton>(R.id.okButton).setOnClickListener(this)
        findViewById<ImageButton>(R.id.mapTypeBtn).setOnClickListener(this)
        findViewById<ImageButton>(R.id.navigateBtn).setOnClickListener(this)

        // The MapView must get onCreate with the saved state before getMapAsync is called in
        // refreshView; onResume, onPause and onDestroy forward the rest of the lifecycle.
        findViewById<MapView>(R.id.map).onCreate(savedInstanceState)
        MapsInitializer.initialize(applicationContext)

        // The overlay stays up until refreshView has a zone and hides it.
        findViewById<ConstraintLayout>(R.id.loadingOverlay).visibility = View.VISIBLE

        UserLogManager.log(this, "Showed", ZoneOnMapActivity::class.simpleName)

        // Runs once per creation, so returning to the screen keeps the drawn zone and camera.
        fetchModel()
    }

    override fun onResume() {
        super.onResume()
        findViewById<MapView>(R.id.map).onResume()
    }

    override fun onPause() {
        findViewById<MapView>(R.id.map).onPause()
        super.onPause()
    }

    override fun onDestroy() {
        findViewById<MapView>(R.id.map).onDestroy()
        super.onDestroy()
    }

    /**
     * Three cases. Neither value is set: close. Only the id is set: load from the box, then
     * refresh. The details are already set: refresh at once.
     */
    private fun fetchModel() {
        if (zoneId == null && zoneDetails == null) {
            finish()
        } else if (zoneDetails == null) {
            // The cast cannot fail here: both are not null together, and zoneDetails is null, so
            // zoneId is set.
            getZoneDetailsByIdViaBox(applicationContext, zoneId as Long,
                object : SimpleResultListener<RfZoneDetails> {
                    override fun onResult(result: RfZoneDetails?) {
                        zoneDetails = result!!
                        refreshView()
                    }
                })
        } else {
            refreshView()
        }
    }


    private fun refreshView() {
        zoneDetails?.let { zoneDetails ->
            findViewById<ConstraintLayout>(R.id.loadingOverlay).visibility = View.GONE

            findViewById<TextView>(R.id.textView_title_zone_details).text = zoneDetails.zone.name

            findViewById<ImageView>(R.id.image_category).setImageResource(
                getZoneCategoryImg(zoneDetails.zone.type, zoneDetails.zone.category)
            )

            // googleMap is assigned only in this callback; onCameraMove, toggleMapType and
            // navigateToLocation all require it to have run.
            findViewById<MapView>(R.id.map).getMapAsync(object : OnMapReadyCallback {

                override fun onMapReady(mMap: GoogleMap) {

                    googleMap = mMap

                    setMapsStyle()

                    googleMap.uiSettings.isZoomControlsEnabled = true

                    // This cap also limits navigateToLocation's default zoom of 18 to 18.5 at
                    // most, so the default stays reachable.
                    googleMap.setMaxZoomPreference(18.5f)
                    googleMap.mapType = GoogleMap.MAP_TYPE_NORMAL
                    // Registering the activity here makes every camera step run onCameraMove,
                    // which picks the map type.
                    googleMap.setOnCameraMoveListener(this@ZoneOnMapActivity)

                    val locLatLng =
                        LatLng(zoneDetails.zone.center.latitude, zoneDetails.zone.center.longitude)
                    // Both shapes center the camera on zone.center and take the zoom from
                    // zone.radius. The polygon's own points only shape the outline.
                    if (zoneDetails.zone.type == ZoneType.POLYGON) {
                        val polygon = PolygonOptions()
                            .clickable(false)
                            .addAll(zoneDetails.zone.polygonLatLngs)
                            .fillColor(Color.parseColor("#3300FFB1"))
                            .strokeColor(Color.parseColor("#77357097"))
                        googleMap.addPolygon(polygon)
                        navigateToLocation(locLatLng, getZoomForDistance(zoneDetails.zone.radius))
                    } else {
                        // CircleOptions takes its radius in meters and its stroke width in screen
                        // pixels.
                        val mapCircle = CircleOptions()
                            .center(locLatLng)
                            .fillColor(Color.parseColor("#3300FFB1"))
                            .strokeColor(Color.parseColor("#77357097"))
                            .strokeWidth(20f)
                            .radius(zoneDetails.zone.radius)
                        googleMap.addCircle(mapCircle)
                        navigateToLocation(locLatLng, getZoomForDistance(zoneDetails.zone.radius))
                    }
                }
            })
        }
    }

    /**
     * Zoom above 16 gives hybrid, zoom 16 or less gives normal. For example, 16.0 stays normal and
     * 16.5 turns hybrid. The mapType checks skip a reassignment on every frame of a move.
     */
    override fun onCameraMove() {
        if (!manualType) {
            if (googleMap.cameraPosition.zoom > 16f && googleMap.mapType != GoogleMap.MAP_TYPE_HYBRID) {
                googleMap.mapType = GoogleMap.MAP_TYPE_HYBRID
                findViewById<ImageButton>(R.id.mapTypeBtn).setImageResource(R.drawable.ic_google_maps)
            }

            if (googleMap.cameraPosition.zoom <= 16f && googleMap.mapType != GoogleMap.MAP_TYPE_NORMAL) {
                googleMap.mapType = GoogleMap.MAP_TYPE_NORMAL
                findViewById<ImageButton>(R.id.mapTypeBtn).setImageResource(R.drawable.ic_google_satelit)
            }
        }
    }

    /**
     * Any type other than normal flips to normal. Setting manualType first means later camera
     * moves no longer override this choice.
     */
    private fun toggleMapType() {
        manualType = true

        if (googleMap.mapType == GoogleMap.MAP_TYPE_NORMAL) {
            googleMap.mapType = GoogleMap.MAP_TYPE_HYBRID
            findViewById<ImageButton>(R.id.mapTypeBtn).setImageResource(R.drawable.ic_google_maps)
        } else {
            googleMap.mapType = GoogleMap.MAP_TYPE_NORMAL
            findViewById<ImageButton>(R.id.mapTypeBtn).setImageResource(R.drawable.ic_google_satelit)
        }

        UserLogManager.log(this, "Toggled map type", ZoneOnMapActivity::class.simpleName)
    }

    /**
     * The defaults of zoom 18 and 1500 ms apply only when a caller leaves them out; refreshView
     * passes its own zoom.
     */
    private fun navigateToLocation(
        location: LatLng,
        zoom: Float = 18f,
        duration: Int = 1500,
        listener: SimpleOnCompleteListener? = null
    ) {
        val cameraPosition = CameraPosition.Builder()
            .target(location)
            .zoom(zoom)
            .build()
        googleMap.animateCamera(
            CameraUpdateFactory.newCameraPosition(cameraPosition),
            duration,
            object : GoogleMap.CancelableCallback {
                // A cancelled or finished animation re-runs the type check, so the map type
                // matches the zoom where the camera stopped. The listener fires only on finish.
                override fun onCancel() {
                    onCameraMove()
                }

                override fun onFinish() {
                    onCameraMove()

                    if (listener != null) {
                        listener.onComplete()
                    }
                }
            })
    }

    /**
     * A false return means the style JSON failed to parse, and a missing raw resource is caught.
     * In both cases the map keeps its default look.
     */
    private fun setMapsStyle() {
        logToConsole(this, "ON MAP READY")
        try {
            val success = googleMap.setMapStyle(
                MapStyleOptions.loadRawResourceStyle(this, R.raw.maps_style_json_night)
            )

            if (!success) {
                logToConsole(this, "Style parsing failed.")
            }

        } catch (e: Resources.NotFoundException) {
            logException(this, e)
            logToConsole(this, "Can't find style. Error: ${e.message}")
        }
    }

    /**
     * The OK button and the back arrow both act as the back key.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.okButton, R.id.imageButton_back -> onBackPressed()
            R.id.mapTypeBtn -> toggleMapType()
            R.id.navigateBtn -> {
                val gmmIntentUri = Uri.parse(
                    "google.navigation:q=" + zoneDetails?.zone?.center?.latitude + "," + zoneDetails?.zone?.center?.longitude
                )
                val mapIntent = Intent(Intent.ACTION_VIEW, gmmIntentUri)
                // Restricted to the Google Maps app. resolveActivity returns null when no app can
                // handle it, in which case nothing starts, but the click is still logged.
                mapIntent.setPackage("com.google.android.apps.maps")
                if (mapIntent.resolveActivity(packageManager) != null) {
                    startActivity(mapIntent)
                }
                UserLogManager.log(this, "Clicked navigate", ZoneOnMapActivity::class.simpleName)
            }
        }
    }
}

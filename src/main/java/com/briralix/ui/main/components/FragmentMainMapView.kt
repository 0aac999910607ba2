/*
 * Draws the zones stored in the local box on a Google map as circles or polygons, and shows a
 * circle marker for the user's location. Each zone is coloured by whether its permission state is
 * IN and whether it is the selected zone. Every redraw path goes through ensureInitMap, so
 * googleMap exists before refreshZonesOnMap uses it. Those paths are resume, the zones-updated
 * broadcast and the zone-selected broadcast. Location broadcasts, received only between onResume
 * and onPause, move the marker and fire the one-shot onMyLocationFoundListener. The camera is
 * animated to the selected zone or to the first IN zone, otherwise to the user's location, and
 * onCameraMove then rescales the marker.
 */
package com.briralix.ui.main.components

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Resources
import android.graphics.Color
import android.location.Location
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import com.briralix.R
import com.briralix.broadcastReceivers.LocationBroadcastReceiver
import com.briralix.dialogs.LocationPermissionDialog
import com.briralix.listeners.SimpleOnCompleteListener
import com.briralix.listeners.SimpleResultListener
import com.briralix.managers.LocationSettingsResult
import com.briralix.managers.MyLocationManager
import com.briralix.models.ZoneType
import com.briralix.objectbox.models.MLocation
import com.briralix.objectbox.models.MMinZone
import com.briralix.objectbox.providers.getAllMinZonesFromBox
import com.briralix.retrofit.models.RfPermission
import com.briralix.ui.main.MainScreenActivity
import com.briralix.utils.getZoomForDistance
import com.briralix.utils.logException
import com.briralix.utils.logToConsole
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapsInitializer
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.Circle
import com.google.android.gms.maps.model.CircleOptions
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.Polygon
import com.google.android.gms.maps.model.PolygonOptions
import com.google.android.material.button.MaterialButton
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.google.maps.android.SphericalUtil

/**
 * Same text as the literal action filtered for the zone-selection receiver in onResume.
 */
const val ZONE_SELECTED = "ZONE_SELECTED"

class FragmentMainMapView : Fragment(), View.OnClickListener, GoogleMap.OnCameraMoveListener {
    /**
     * Assigned only inside onMapReady; ensureInitMap checks isInitialized so that the map is not
     * read before that.
     */
    lateinit var googleMap: GoogleMap
    /**
     * Stays null until the first location arrives; getCurrentLocation chooses its branch on this
     * value.
     */
    var myLocation: MLocation? = null
    /**
     * Created hidden at (0,0) in onMapReady and first shown by updateMyLocation; it stays null
     * until the map is ready.
     */
    var myLocationMarker: Circle? = null
    private var rootView: View? = null
    private var fullscreenMode: Boolean = false
    private var fullscreenBtn: MaterialButton? = null
    private var mapFragment: SupportMapFragment? = null
    /**
     * Lets an IN zone pull the camera only once for the life of this fragment, while a selected
     * zone pulls it on every refresh.
     */
    private var showedFirstInZone = false
    /**
     * Stays true until a camera animation finishes, and onCameraMove skips resizing the marker
     * while it is true; a cancelled animation leaves it unchanged.
     */
    private var firstAnimating = true
    /**
     * Compared with MMinZone.id to choose the highlighted stroke colour and to decide whether to
     * move the camera.
     */
    var selectedZoneId:Long? = null
    /**
     * One-shot callback: each caller runs it and then sets it to null, so it fires at most once
     * per assignment.
     */
    var onMyLocationFoundListener: SimpleOnCompleteListener? = null
    /**
     * Holds the polygons drawn by the last refresh so the next refresh can remove them from the
     * map.
     */
    private val polygonZones: MutableList<Polygon> = mutableListOf()
    private val circleZones: MutableList<Circle> = mutableListOf()
    /**
     * Each location broadcast moves the marker, then consumes any pending first-location callback.
     */
    private var myLocationBroadcastReceiver: BroadcastReceiver = object : LocationBroadcastReceiver() {
        override fun onLocationChanged(location: MLocation) { // location updated
            logToConsole(requireContext(), "On location changed by activity " + Gson().toJson(location))
            updateMyLocation(location)
            onMyLocationFoundListener?.let {
                it.onComplete()
                onMyLocationFoundListener = null
            }
        }
    }
    /**
     * Redraws all zones once the map is ready, because the stored zones have changed.
     */
    private var onZoneUpdatedBroadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            ensureInitMap(object : SimpleOnCompleteListener {
                override fun onComplete() {
                    refreshZonesOnMap()
                }
            })
        }
    }
    private var onZoneSelectedBroadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // A missing extra gives -1; a null intent gives null and clears the selection.
            selectedZoneId = intent?.getLongExtra("id", -1)
            ensureInitMap(object : SimpleOnCompleteListener {
                override fun onComplete() {
                    refreshZonesOnMap()
                }
            })
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(R.layout.fragment_main_map, container, false)
        fullscreenBtn = rootView?.findViewById(R.id.toggle_fullscreen)
        fullscreenBtn?.setOnClickListener(this)
        // Both buttons share onClick and are told apart by view id.
        rootView?.findViewById<MaterialButton>(R.id.myLocation)?.setOnClickListener(this)
        return rootView
    }

    override fun onResume() {
        super.onResume()

        // Zones are redrawn on every resume, and the map is obtained first if it is not ready yet.
        ensureInitMap(object : SimpleOnCompleteListener {
            override fun onComplete() {
                refreshZonesOnMap()
            }
        })

        // Both action strings feed the same receiver, so either one moves the location marker.
        IntentFilter().apply {
            addAction("com.briralix.LOCATION_UPDATE_INTENT")
            addAction("LOCATION_UPDATE_MAIN_INTENT")
            // Not exported, so only broadcasts from this app's own process reach the receiver.
            ContextCompat.registerReceiver(requireContext(), myLocationBroadcastReceiver, this, ContextCompat.RECEIVER_NOT_EXPORTED)
        }
        ContextCompat.registerReceiver(requireContext(), onZoneUpdatedBroadcastReceiver, IntentFilter("MIN_ZONES_UPDATED"), ContextCompat.RECEIVER_NOT_EXPORTED)
        ContextCompat.registerReceiver(requireContext(), onZoneSelectedBroadcastReceiver, IntentFilter("ZONE_SELECTED"), ContextCompat.RECEIVER_NOT_EXPORTED)
    }

    /**
     * Must mirror the three registrations in onResume; unregistering a receiver that is not
     * registered throws IllegalArgumentException.
     */
    override fun onPause() {
        super.onPause()
        requireContext().unregisterReceiver(myLocationBroadcastReceiver)
        requireContext().unregisterReceiver(onZoneUpdatedBroadcastReceiver)
        requireContext().unregisterReceiver(onZoneSelectedBroadcastReceiver)
    }

    /**
     * When the map is already set, the listener runs synchronously. Otherwise the map is requested
     * asynchronously, configured, and the listener runs at the end of onMapReady. If the child
     * fragment is not a SupportMapFragment, the listener is never called.
     */
    fun ensureInitMap(simpleOnCompleteListener: SimpleOnCompleteListener) {
        logToConsole(requireContext(), "FragmentMainMapView", "(RE)INITIALIZING MAP ASYNC")

        if (!::googleMap.isInitialized) {
            MapsInitializer.initialize(requireContext())

            val fm = childFragmentManager
            mapFragment = fm.findFragmentById(R.id.gMap) as? SupportMapFragment

            mapFragment?.getMapAsync(object : OnMapReadyCallback {
                override fun onMapReady(gMap: GoogleMap) {
                    logToConsole(requireContext(), "FragmentMainMapView", "GOT MAP ASYNC")
                    // From here on, ensureInitMap takes the synchronous branch.
                    googleMap = gMap
                    setMapsStyle()
                    val uiSettings = googleMap.uiSettings
                    uiSettings.isZoomControlsEnabled = false
                    // Caps zoom at 18.5, just above the default zoom of 18 used by
                    // navigateToLocation.
                    googleMap.setMaxZoomPreference(18.5f)

                    googleMap.mapType = GoogleMap.MAP_TYPE_NORMAL

                    // Camera movement drives onCameraMove, which resizes the location marker.
                    googleMap.setOnCameraMoveListener(this@FragmentMainMapView)


                    // Starts invisible at (0,0) with a 3.5 m radius; updateMyLocation moves it and
                    // makes it visible.
                    val circleOptions = CircleOptions()
                        .center(LatLng(0.0, 0.0))
                        .fillColor(Color.parseColor("#007ad1"))
                        .strokeColor(Color.parseColor("#ffffff"))
                        .strokeWidth(6f)
                        .radius(3.5)
                        .visible(false)

                    myLocationMarker = googleMap.addCircle(circleOptions)
                    myLocationMarker?.isVisible = false

                    // First-fix callback: it moves the camera to the user only when no zone is IN,
                    // because zone drawing already frames an IN zone. It then hides the loading
                    // overlay and enables the location button.
                    onMyLocationFoundListener = object : SimpleOnCompleteListener {
                        override fun onComplete() {
                            val activeRegion = getAllMinZonesFromBox().firstOrNull { it.myPermissionState == RfPermission.StateType.IN.name }
                            // A null location makes navigateToLocation do nothing, so the camera
                            // stays where it is.
                            if(activeRegion == null)navigateToLocation(myLocation?.toLatLng())

                            //hide loading
                            requireView().findViewById<ConstraintLayout>(R.id.loadingOverlayMap).apply {
                                visibility = View.GONE
                            }

                            requireView().findViewById<MaterialButton>(R.id.myLocation).apply {
                                isEnabled = true
                            }
                        }
                    }


                    // Runs after the map and the marker are set up, so callers such as
                    // refreshZonesOnMap can use both.
                    simpleOnCompleteListener.onComplete()
                }
            })
        } else simpleOnCompleteListener.onComplete()
    }

    /**
     * Applies the night style from a raw resource. A false return means the style JSON was
     * rejected, and a missing resource is caught; in both cases the map keeps its default look.
     */
    private fun setMapsStyle() {
        logToConsole(requireContext(), "FragmentMainMapView", "ON MAP READY")
        try {
            // Customise the styling of the base map using a JSON object defined
            // in a raw resource file.
            val success = googleMap.setMapStyle(
                MapStyleOptions.loadRawResourceStyle(
                    requireContext(),
                    R.raw.maps_style_json_night
                )
            )
            if (!success) {
                logToConsole(requireContext(), "FragmentMainMapView", "Style parsing failed.")
            }
        } catch (e: Resources.NotFoundException) {
            logException(requireContext(), e)
            logToConsole(requireContext(), "FragmentMainMapView", "Can't find style. Error: " + e.message)
        }
    }

    /**
     * Removes every shape from the previous pass before redrawing, so repeated refreshes do not
     * stack overlays. Zones whose zoneType is neither RADIUS nor POLYGON are skipped.
     */
    fun refreshZonesOnMap() {
        circleZones.forEach { it.remove() }
        polygonZones.forEach { it.remove() }
        circleZones.clear()
        polygonZones.clear()
        getAllMinZonesFromBox().forEach {
            if (it.zoneType == ZoneType.RADIUS.name) {
                addRadiusZoneToMap(it)
            } else if (it.zoneType == ZoneType.POLYGON.name) {
                addPolygonZoneToMap(it)
            }
        }
    }

    /**
     * The polygon field holds a JSON array that Gson maps onto LatLng's latitude and longitude
     * fields; an empty array draws nothing.
     */
    private fun addPolygonZoneToMap(zoneOnMap: MMinZone) {
        val list : List<LatLng> = Gson().fromJson(zoneOnMap.polygon, object : TypeToken<List<LatLng>>() {}.type)
        if(list.isNotEmpty()){
            val polygonOptions = PolygonOptions()
                .clickable(false)
                .addAll(list)
                .strokeWidth(20f)


            // IN means the user is inside this zone, and such zones get the green palette.
            val myZone = zoneOnMap.myPermissionState == RfPermission.StateType.IN.name
            val selected = selectedZoneId != null && selectedZoneId == zoneOnMap.id

            val fillColor: Int
            val strokeColor : Int
            if (myZone) {
                // In #AARRGGBB, the fill uses alpha 0x33, about 20% opacity. The stroke uses alpha
                // 0x66, about 40%, and becomes fully opaque when the zone is selected.
                fillColor = Color.parseColor("#335bffb1")
                strokeColor = if(selected) Color.parseColor("#5bffb1") else Color.parseColor("#665bffb1")
            } else {
                // Zones that are not IN take their colours from resources, with a separate stroke
                // colour for the selected one.
                fillColor = ResourcesCompat.getColor(resources, R.color.zoneOnMapOutFill, null)
                strokeColor = if(selected) {
                    ResourcesCompat.getColor(resources, R.color.zoneOnMapOutStrokeSelected, null)
                } else {
                    ResourcesCompat.getColor(resources, R.color.zoneOnMapOutStroke, null)
                }
            }

            polygonOptions.strokeColor(strokeColor).fillColor(fillColor)


            // Kept in polygonZones so the next refresh can remove it.
            val circleZone = googleMap.addPolygon(polygonOptions)
            polygonZones.add(circleZone)
            // When several zones qualify in one refresh, each later animateCamera call replaces
            // the earlier animation, so the last qualifying zone in box order is the one framed.
            if(selected || (myZone && !showedFirstInZone)) {
                showedFirstInZone = true
                // Zooms 0.6 levels further out than getZoomForDistance gives for the zone's
                // radius.
                navigateToLocation(zoneOnMap.center, getZoomForDistance(zoneOnMap.radius) - .6f)
            }
        }
    }

    /**
     * Draws the zone as a circle whose radius is in metres, using the same colour and camera rules
     * as addPolygonZoneToMap.
     */
    private fun addRadiusZoneToMap(zoneOnMap: MMinZone) {
        val circleOptions = CircleOptions()
            .center(LatLng(zoneOnMap.centerLat, zoneOnMap.centerLng))
            .strokeWidth(20f)
            .radius(zoneOnMap.radius)

        val myZone = zoneOnMap.myPermissionState == RfPermission.StateType.IN.name
        val selected = selectedZoneId != null && selectedZoneId == zoneOnMap.id
        val fillColor: Int
        val strokeColor: Int
        if (myZone) {
            fillColor = Color.parseColor("#335bffb1")
            strokeColor = if(selected) Color.parseColor("#5bffb1") else Color.parseColor("#665bffb1")
        } else {
            fillColor = ResourcesCompat.getColor(resources, R.color.zoneOnMapOutFill, null)
            strokeColor = if(selected) {
                ResourcesCompat.getColor(resources, R.color.zoneOnMapOutStrokeSelected, null)
            } else {
                ResourcesCompat.getColor(resources, R.color.zoneOnMapOutStroke, null)
            }
        }

        circleOptions.strokeColor(strokeColor).fillColor(fillColor)

        // Kept in circleZones so the next refresh can remove it.
        val mapZone = googleMap.addCircle(circleOptions)
        circleZones.add(mapZone)
        if(selected || (myZone && !showedFirstInZone)) {
            showedFirstInZone = true
            navigateToLocation(zoneOnMap.center, getZoomForDistance(zoneOnMap.radius) - .6f)
        }

    }

    /**
     * Does nothing for a null location. It animates over duration milliseconds (1500 by default)
     * to the given zoom. The listener runs only when the animation finishes, not when it is
     * cancelled.
     */
    private fun navigateToLocation(location: LatLng?, zoom: Float = 18f, duration: Int = 1500, listener: SimpleOnCompleteListener? = null){
        location?.let {
            googleMap.animateCamera(
                CameraUpdateFactory.newCameraPosition(
                    CameraPosition.Builder()
                        .target(it)
                        .zoom(zoom).build()
                ),
                duration,
                object : GoogleMap.CancelableCallback {
                    override fun onFinish() {
                        // The first finished animation turns on marker resizing, and the radius is
                        // recomputed right away for the final view.
                        firstAnimating = false
                        onCameraMove()
                        listener?.onComplete()
                    }
                    override fun onCancel() {
                        onCameraMove()
                    }
                }
            )
        }
    }


    /**
     * With a known location, it just fires any pending callback. Otherwise it checks location
     * settings; a blocked state shows a non-cancelable dialog and stops there. If nothing blocks,
     * it shows progress, disables the button, fetches the last known location and calls itself
     * again.
     */
    fun getCurrentLocation(progress: View, btn: View){
        if(myLocation != null){
            onMyLocationFoundListener?.let {
                it.onComplete()
                onMyLocationFoundListener = null
            }
        }else {
            MyLocationManager.getInstance(requireContext()).checkLocationSettingAndPreferences(object : SimpleResultListener<LocationSettingsResult> {
                override fun onResult(result: LocationSettingsResult?) {
                    // A null result is treated as no problem and falls through to fetching the
                    // location.
                    result?.let {
                        when (it) {
                            LocationSettingsResult.FOREGROUND_PERMISSION_OFF -> {
                                LocationPermissionDialog(
                                    LocationSettingsResult.BACKGROUND_PERMISSION_OFF,
                                    null,
                                    getString(R.string.access_location_permission_foreground_my_location)
                                ).apply {
                                    isCancelable = false
                                    show(this@FragmentMainMapView.requireActivity().supportFragmentManager, "dialog")
                                }
                                // Returns from onResult, so the progress overlay is never shown
                                // while the dialog is up.
                                return
                            }
                            LocationSettingsResult.ANDROID_SETTINGS_OFF -> {
                                LocationPermissionDialog(
                                    LocationSettingsResult.ANDROID_SETTINGS_OFF,
                                    null
                                ).apply {
                                    isCancelable = false
                                    show(this@FragmentMainMapView.requireActivity().supportFragmentManager, "dialog")
                                }
                                return
                            }
                            else -> {}
                        }
                    }

                    //otherwise show loading and fetch the last known location
                    progress.visibility = View.VISIBLE
                    btn.isEnabled = false
                    MyLocationManager.getInstance(requireContext()).getLastKnownLocation(object : SimpleResultListener<Location?> {
                        override fun onResult(location: Location?) {
                            location?.let {
                                updateMyLocation(
                                    MLocation(0, it.time, it.latitude, it.longitude, it.accuracy, 0, 0f)
                                )
                                // myLocation is now set, so this second call takes the first
                                // branch and fires the callback.
                                getCurrentLocation(progress, btn)
                            }
                        }
                    })
                }
            }, true)
        }
    }

    /**
     * Replaces any pending callback, including the one installed in onMapReady, with one that
     * always centres on the user, hides the overlay and enables the button.
     */
    private fun navigateToCurrentLocation() {
        onMyLocationFoundListener = object : SimpleOnCompleteListener {
            override fun onComplete() {
                navigateToLocation(myLocation?.toLatLng())
                //hide loading
                requireView().findViewById<ConstraintLayout>(R.id.loadingOverlayMap).apply {
                    visibility = View.GONE
                }

                requireView().findViewById<MaterialButton>(R.id.myLocation).apply { isEnabled = true }
            }
        }

        val progress = requireView().findViewById<ConstraintLayout>(R.id.loadingOverlayMap)
        val btn = requireView().findViewById<MaterialButton>(R.id.myLocation)
        getCurrentLocation(progress, btn)
    }

    /**
     * Sets the marker radius to one fiftieth of the width of the visible bottom edge, so the
     * marker keeps a steady size on screen. For example, a 1000 m wide view gives a 20 m radius.
     */
    override fun onCameraMove() {
        if(firstAnimating) return
        val meters = SphericalUtil.computeDistanceBetween(googleMap.projection.visibleRegion.nearLeft,
            googleMap.projection.visibleRegion.nearRight)

        myLocationMarker?.radius = meters/50
    }

    /**
     * Before the map is ready, the marker is null, so the location is only stored and the marker
     * shows it after onMapReady.
     */
    fun updateMyLocation( mLocation: MLocation){
        myLocation = mLocation
        myLocationMarker?.center = mLocation.toLatLng()
        myLocationMarker?.isVisible = true
    }

    /**
     * The fullscreen branch flips the flag, swaps the icon and requires the host to be
     * MainScreenActivity, since the cast throws otherwise.
     */
    override fun onClick(v: View?) {
        when (v?.id){
            R.id.toggle_fullscreen -> {
                fullscreenMode = !fullscreenMode
                if(fullscreenMode) fullscreenBtn?.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_close_fullscreen_black_24dp,0, 0, 0)
                else fullscreenBtn?.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_open_in_full_black_24dp,0, 0, 0)
                (requireActivity() as MainScreenActivity).toggleFullscreen(fullscreenMode, true)
            }
            R.id.myLocation -> {
                navigateToCurrentLocation()
            }
        }
    }

}

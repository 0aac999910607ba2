package com.briralix.ui.createEditZone.components

import android.annotation.SuppressLint
import android.content.Context
import android.content.IntentFilter
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Color
import android.location.Geocoder
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar

import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment

import com.briralix.R
import com.briralix.broadcastReceivers.LocationBroadcastReceiver
import com.briralix.databinding.FragmentNewZoneRadiusMapBinding
import com.briralix.dialogs.SearchLocationDialog
import com.briralix.listeners.SimpleOnCompleteListener
import com.briralix.listeners.SimpleResultListener
import com.briralix.managers.LOCATION_UPDATE_INTENT
import com.briralix.managers.MyLocationManager
import com.briralix.managers.UserLogManager
import com.briralix.managers.UserManager
import com.briralix.models.MLatLng
import com.briralix.models.Zone
import com.briralix.models.ZoneCategory
import com.briralix.models.ZoneType
import com.briralix.objectbox.models.MLocation
import com.briralix.objectbox.providers.getLastKnownLocation
import com.briralix.retrofit.models.user.RfLoggedInUserAndStatus
import com.briralix.utils.getCountryByCode
import com.briralix.utils.getZoomForDistance
import com.briralix.utils.logException
import com.briralix.utils.logToConsole
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.MapsInitializer
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.Circle
import com.google.android.gms.maps.model.CircleOptions
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.libraries.places.api.model.Place
import com.google.gson.Gson

import java.util.Locale

/**
 * Smallest, largest and default zone radius in metres, and the step of the radius seek bar.
 */
const val MIN_ZONE_RADIUS = 50
const val MAX_ZONE_RADIUS = 2000
const val DEFAULT_ZONE_RADIUS = 100
const val ZONE_RADIUS_STEP = 10

/**
 * The radius zone editor, the circle counterpart of CreateEditZoneMapPolygonFragment. The zone's
 * centre is the centre of the map, marked by the fixed pin (location_icon), so the user moves the
 * map under the pin; the seek bar sets the radius and the circle follows both. Search and the
 * my-location button move the map. Finish stores centre and radius in the shared zone and hands on
 * a snapshot of the map as the zone's first picture.
 */
class CreateEditZoneMapRadiusFragment(
        var zone: Zone = Zone(null, null, null, ZoneType.RADIUS, ZoneCategory.OTHER),
        var simpleResultListener: SimpleResultListener<Bitmap> = SimpleResultListener {}
) : Fragment(), GoogleMap.OnCameraMoveListener, SeekBar.OnSeekBarChangeListener {

    private var newZoom: Float = 17f
    private var manualType: Boolean = false

    var myLocation: LatLng? = null
    var onMyLocationFoundListener: SimpleOnCompleteListener? = null

    private lateinit var binding: FragmentNewZoneRadiusMapBinding
    private lateinit var mMapView: MapView
    lateinit var googleMap: GoogleMap
    private var circle: Circle? = null
    private var places: MutableList<Marker> = mutableListOf()

    /**
     * A location handed in (navigateToLocation) before the map was ready; the map opens there.
     */
    private var pendingLocation: LatLng? = null

    var radius: Int = DEFAULT_ZONE_RADIUS
        private set

    private val myLocationBroadcastReceiver: LocationBroadcastReceiver = object : LocationBroadcastReceiver() {
        override fun onLocationChanged(location: MLocation) {
            this@CreateEditZoneMapRadiusFragment.onLocationChanged(location)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentNewZoneRadiusMapBinding.inflate(inflater, container, false)

        mMapView = binding.map.apply {
            onCreate(savedInstanceState)

            try {
                MapsInitializer.initialize(requireActivity().applicationContext)
            } catch (e: Exception) {
                logException(requireContext(), e);e.printStackTrace()
            }
            getMapAsync(object : OnMapReadyCallback {
                override fun onMapReady(map: GoogleMap) {
                    onMapReadyForZone(map)
                }
            })
        }

        // An existing radius is kept within the seek bar's range; a new zone starts with the
        // default radius.
        radius = if (zone.radius > 0) {
            zone.radius.toInt().coerceIn(MIN_ZONE_RADIUS, MAX_ZONE_RADIUS)
        } else {
            DEFAULT_ZONE_RADIUS
        }
        // The radius is written into the shared zone as it changes (centre likewise, see
        // onCameraMove), so the polygon editor starts from this circle when the user switches.
        zone.radius = radius.toDouble()
        binding.seekBarRadius.max = (MAX_ZONE_RADIUS - MIN_ZONE_RADIUS) / ZONE_RADIUS_STEP
        binding.seekBarRadius.progress = (radius - MIN_ZONE_RADIUS) / ZONE_RADIUS_STEP
        binding.seekBarRadius.setOnSeekBarChangeListener(this)
        showRadiusValue()

        binding.myLocation.setOnClickListener {
            onMyLocationFoundListener = object : SimpleOnCompleteListener {
                override fun onComplete() {
                    navigateToLocation(myLocation!!, getZoomForRadius())
                    reInitButtons()
                }
            }
            getCurrentLocation(binding.searchingProgress2, binding.myLocation)
            UserLogManager.log(requireContext(), "Click navigate to my location", CreateEditZoneMapRadiusFragment::class.simpleName)
        }

        binding.editTextSearchLocation.setOnClickListener {
            showSearchLocationDialog()
            UserLogManager.log(requireContext(), "Open search location dialog", CreateEditZoneMapRadiusFragment::class.simpleName)
        }
        // Clearing the key listener makes the field read-only; a tap only opens the search flow.
        binding.editTextSearchLocation.keyListener = null

        binding.mapTypeBtn.setOnClickListener {
            toggleMapType()
            UserLogManager.log(requireContext(), "Changed map type", CreateEditZoneMapRadiusFragment::class.simpleName)
        }

        binding.buttonFinishCreateZone.setOnClickListener {
            // Disabled at once so repeated taps cannot start a second snapshot.
            binding.buttonFinishCreateZone.isEnabled = false
            binding.loadingOverlay.visibility = View.VISIBLE
            storeDataInZone {
                googleMap.snapshot(object : GoogleMap.SnapshotReadyCallback {
                    override fun onSnapshotReady(bitmap: Bitmap?) {
                        simpleResultListener.onResult(bitmap)
                    }
                })
            }
            UserLogManager.log(requireContext(), "Click continue creating zone", CreateEditZoneMapRadiusFragment::class.simpleName)
        }
        // Finish stays disabled until the map is ready, since it reads the camera.
        binding.buttonFinishCreateZone.isEnabled = false
        // A positive id marks an existing zone, so the finish button is relabelled as save.
        if (zone.id > 0) {
            binding.buttonFinishCreateZone.text = getText(R.string.save)
        }

        binding.loadingOverlay.visibility = View.GONE
        reInitButtons()

        return binding.root
    }

    /**
     * Takes the map: style and zoom limit, then the start location. A zone with a centre (edit
     * flow, or a zone handed over from the polygon editor) opens there; otherwise the last stored
     * location is used, and without one the centre of the user's country.
     */
    private fun onMapReadyForZone(map: GoogleMap) {
        googleMap = map
        setMapsStyle()
        googleMap.uiSettings.isZoomControlsEnabled = false
        googleMap.setMaxZoomPreference(18.5f)
        googleMap.mapType = GoogleMap.MAP_TYPE_NORMAL

        val pending = pendingLocation
        if (pending != null) {
            initializeMapForLocation(pending)
        } else if (zone.centerLat != 0.0 && zone.centerLng != 0.0) {
            initializeMapForLocation(LatLng(zone.centerLat, zone.centerLng))
        } else {
            val lastKnownLocation = getLastKnownLocation()
            if (lastKnownLocation != null) {
                myLocation = LatLng(lastKnownLocation.lat, lastKnownLocation.lng)
                initializeMapForLocation(myLocation!!)
            } else {
                UserManager.getInstance().getLoggedInUserAndStatus(requireContext(), object : SimpleResultListener<RfLoggedInUserAndStatus?> {
                    override fun onResult(result: RfLoggedInUserAndStatus?) {
                        if (!isAdded) return
                        val country = getCountryByCode(result!!.user.country)
                        initializeMapForLocation(LatLng(country.latitude, country.longitude))
                    }
                }, false)
            }
        }
    }

    private fun initializeMapForLocation(location: LatLng) {
        try {
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(location, getZoomForRadius()))
            zone.center = MLatLng.fromLatLng(location)
            drawCircle(location)
            googleMap.setOnCameraMoveListener(this)
            binding.buttonFinishCreateZone.isEnabled = true
        } catch (e: Exception) {
            logException(requireContext(), e);e.printStackTrace()
        }
    }

    /**
     * Centre and radius go into the shared zone; the address of the centre, when Geocoder finds
     * one, becomes the description.
     */
    fun storeDataInZone(onStored: () -> Unit) {
        // Before the map is ready there is no chosen centre, so only the radius is kept.
        zone.radius = radius.toDouble()
        if (!::googleMap.isInitialized) return

        val center = googleMap.cameraPosition.target
        zone.center = MLatLng.fromLatLng(center)

        // Geocoder does a blocking lookup, so it runs on its own thread, and onStored follows on
        // the main thread. The description is only overwritten when an address line comes back.
        val context = requireContext().applicationContext
        val root = binding.root
        Thread {
            try {
                val addresses = Geocoder(context, Locale.getDefault()).getFromLocation(
                        zone.centerLat,
                        zone.centerLng,
                        1
                )
                if (!addresses.isNullOrEmpty() && addresses[0].getAddressLine(0) != null) {
                    zone.description = addresses[0].getAddressLine(0)
                }
            } catch (e: Exception) {
                logException(context, e)
            }
            root.post(onStored)
        }.start()
    }

    private fun drawCircle(center: LatLng) {
        circle?.remove()
        circle = googleMap.addCircle(CircleOptions()
                .center(center)
                .radius(radius.toDouble())
                .fillColor(Color.parseColor("#3300FFB1"))
                .strokeColor(ResourcesCompat.getColor(resources, R.color.dnPrimary, null))
                .strokeWidth(8F))
    }

    private fun getZoomForRadius(): Float = getZoomForDistance(radius.toDouble())

    private fun showRadiusValue() {
        binding.textViewRadiusValue.text = if (radius < 1000) {
            "$radius ${getString(R.string.meters_short)}"
        } else {
            "${String.format("%.2f", radius / 1000.0)} ${getString(R.string.kilometers_short)}"
        }
    }

    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        radius = MIN_ZONE_RADIUS + progress * ZONE_RADIUS_STEP
        zone.radius = radius.toDouble()
        showRadiusValue()
        circle?.radius = radius.toDouble()
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
    }

    /**
     * When the user lets go of the seek bar, the camera zooms so the whole circle is in view.
     */
    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        if (::googleMap.isInitialized) {
            navigateToLocation(googleMap.cameraPosition.target, getZoomForRadius(), 600)
        }
        UserLogManager.log(requireContext(), "Changed radius to $radius", CreateEditZoneMapRadiusFragment::class.simpleName)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        val filter = IntentFilter()
        filter.addAction(LOCATION_UPDATE_INTENT)
        // Registered with the attach context and unregistered in onDetach, so location updates
        // only arrive while attached.
        ContextCompat.registerReceiver(context, myLocationBroadcastReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED)
    }

    override fun onDetach() {
        super.onDetach()
        requireContext().unregisterReceiver(myLocationBroadcastReceiver)
    }

    @SuppressLint("MissingPermission")
    private fun getCurrentLocation(searchingProgress: View, buttonToBeVisible: View) {
        // A location that is already known completes the pending listener at once. Otherwise the
        // location manager is asked, and onLocationChanged completes the listener later.
        if (myLocation != null) {
            onMyLocationFoundListener?.onComplete()
            onMyLocationFoundListener = null
        } else {
            MyLocationManager.getInstance(requireContext()).checkLocationSettingAndPreferences(
                    CurrentLocationResultListener(this, searchingProgress, buttonToBeVisible), true)
        }
    }

    private fun showSearchLocationDialog() {
        onMyLocationFoundListener = object : SimpleOnCompleteListener {
            override fun onComplete() {
                val searchDialog = SearchLocationDialog(myLocation!!, object : SimpleResultListener<Place?> {
                    override fun onResult(result: Place?) {
                        reInitButtons()
                        if (result != null) showPlace(result)
                    }
                })
                searchDialog.isCancelable = false
                searchDialog.show(parentFragmentManager, "dialog")
                reInitButtons()
            }
        }
        getCurrentLocation(binding.searchingProgress1, binding.searchLocationTextContainer)
    }

    /**
     * The found place gets a marker and becomes the zone's centre; the radius stays as set.
     */
    private fun showPlace(place: Place) {
        val latLng = place.latLng ?: return
        clearPlaces()
        googleMap.addMarker(MarkerOptions().position(latLng).title(place.name))?.let {
            places.add(it)
            it.showInfoWindow()
        }
        navigateToLocation(latLng, getZoomForRadius())
    }

    fun onLocationChanged(location: MLocation) {
        logToConsole(requireContext(), "On location changed by activity ${Gson().toJson(location)}")
        myLocation = LatLng(location.lat, location.lng)
        if (onMyLocationFoundListener != null) {
            onMyLocationFoundListener!!.onComplete()
            onMyLocationFoundListener = null
        }
    }

    private fun clearPlaces() {
        for (p in places) {
            p.remove()
        }
        places.clear()
    }

    fun reInitButtons() {
        binding.searchLocationTextContainer.visibility = View.VISIBLE
        binding.searchingProgress1.visibility = View.GONE
        binding.searchingProgress2.visibility = View.GONE
        binding.myLocation.visibility = View.VISIBLE
    }

    /**
     * Moves the map, so the zone centre, to the location. Before the map is ready the location is
     * kept and the map opens there.
     */
    fun navigateToLocation(location: LatLng, zoom: Float = 18F, times: Int = 1500, listener: SimpleOnCompleteListener? = null) {
        if (!::googleMap.isInitialized) {
            pendingLocation = location
            return
        }

        val tmpCameraPosition = CameraPosition.Builder()
                .target(location)
                .zoom(zoom)
                .build()

        googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(tmpCameraPosition), times,
                object : GoogleMap.CancelableCallback {
                    override fun onFinish() {
                        onCameraMove()
                        listener?.onComplete()
                    }

                    override fun onCancel() {
                        onCameraMove()
                    }
                }
        )
    }

    /**
     * The circle, and the zone's centre, stay on the map centre. Until the user picks a map type by hand, the map shows
     * hybrid imagery above zoom 16 and the normal map at 16 or below.
     */
    override fun onCameraMove() {
        val target = googleMap.cameraPosition.target
        zone.center = MLatLng.fromLatLng(target)
        if (circle != null) {
            circle!!.center = target
        } else {
            drawCircle(target)
        }

        if (!manualType) {
            if (googleMap.cameraPosition.zoom > 16) {
                if (googleMap.mapType != GoogleMap.MAP_TYPE_HYBRID) {
                    googleMap.mapType = GoogleMap.MAP_TYPE_HYBRID
                    binding.mapTypeBtn.setImageResource(R.drawable.ic_google_maps)
                }
            } else if (googleMap.mapType != GoogleMap.MAP_TYPE_NORMAL) {
                googleMap.mapType = GoogleMap.MAP_TYPE_NORMAL
                binding.mapTypeBtn.setImageResource(R.drawable.ic_google_satelit)
            }
        }
    }

    private fun toggleMapType() {
        if (!::googleMap.isInitialized) return
        manualType = true
        if (googleMap.mapType == GoogleMap.MAP_TYPE_NORMAL) {
            googleMap.mapType = GoogleMap.MAP_TYPE_HYBRID
            binding.mapTypeBtn.setImageResource(R.drawable.ic_google_maps)
        } else {
            googleMap.mapType = GoogleMap.MAP_TYPE_NORMAL
            binding.mapTypeBtn.setImageResource(R.drawable.ic_google_satelit)
        }
    }

    private fun setMapsStyle() {
        try {
            val success = googleMap.setMapStyle(
                    MapStyleOptions.loadRawResourceStyle(
                            requireActivity(), R.raw.maps_style_json_night))
            if (!success) {
                logToConsole(requireContext(), "Style parsing failed.")
            }
        } catch (e: Resources.NotFoundException) {
            logException(requireContext(), e)
            logToConsole(requireContext(), "Can't find style. Error: ${e.message}")
        }
    }

    override fun onResume() {
        super.onResume()
        mMapView.onResume()
    }

    override fun onPause() {
        super.onPause()
        mMapView.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (::mMapView.isInitialized) mMapView.onDestroy()
    }

    override fun onLowMemory() {
        super.onLowMemory()
        mMapView.onLowMemory()
    }
}

/*
 * Lets the user draw or edit a zone's polygon on a Google map by dragging, adding and removing
 * corner markers, then writes the result into the given Zone. The map view is created in
 * onCreateView, and googleMap must be assigned before initializeMapForLocation runs, because that
 * method builds the MovablePoints list from the zone or from a default square and then installs
 * the camera, marker and click listeners. Every edit goes through MovablePoints and is followed by
 * drawPolygon, which redraws the shape and decides whether finishing is allowed. Location arrives
 * through a registered broadcast receiver or MyLocationManager, and fires a one-shot listener
 * stored in onMyLocationFoundListener.
 */
package com.briralix.ui.createEditZone.components

import android.annotation.SuppressLint
import android.content.Context
import android.content.IntentFilter
import android.content.SharedPreferences
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Color
import android.location.Geocoder
import android.os.Bundle
import android.os.Handler
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator

import com.briralix.R
import com.briralix.broadcastReceivers.LocationBroadcastReceiver
import com.briralix.dialogs.FueCreateCustomZoneDialog
import com.briralix.listeners.SimpleOnCompleteListener
import com.briralix.listeners.SimpleResultListener
import com.briralix.managers.MyLocationManager
import com.briralix.managers.UserLogManager
import com.briralix.models.MLatLng
import com.briralix.models.Zone
import com.briralix.models.ZoneCategory
import com.briralix.models.ZoneType
import com.briralix.objectbox.models.MLocation
import com.briralix.utils.boundsFromLatLngs
import com.briralix.utils.getDistanceBetweenLatLngs
import com.briralix.utils.getLatLngBounds
import com.briralix.utils.getLatLngMoved
import com.briralix.utils.getMiddleLatLng
import com.briralix.utils.getRadiusOfBounds
import com.briralix.utils.getZoomForDistance
import com.briralix.utils.isConcavePolygon
import com.briralix.utils.logException
import com.briralix.utils.logToConsole
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.MapsInitializer
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.Polygon
import com.google.android.gms.maps.model.PolygonOptions
import com.google.android.gms.maps.model.VisibleRegion
import com.google.android.libraries.places.api.model.Place
import com.google.android.material.button.MaterialButton
import com.google.gson.Gson
import com.google.maps.android.SphericalUtil

import java.util.Locale

/**
 * Defaults to a new zone with no id and the radius type, and a listener that ignores its Bitmap. A
 * zone with id greater than 0 is treated as an existing one, and the finish button is relabelled
 * to save.
 */
class CreateEditZoneMapPolygonFragment(
        var zone: Zone = Zone(null, null, null, ZoneType.RADIUS, ZoneCategory.OTHER),
        var simpleResultListener: SimpleResultListener<Bitmap> = SimpleResultListener {}
) : Fragment(), GoogleMap.OnCameraMoveListener, GoogleMap.OnMarkerClickListener, GoogleMap.OnMarkerDragListener, GoogleMap.OnMapClickListener {

    // Target zoom for the next camera move. It starts at 18 and is changed by
    // initializeMapForLocation, from the zone radius, and by showPlace, from the place viewport.
    private var newZoom: Float = 18f
    // Set once by toggleMapType and never reset, so after the first manual toggle onCameraMove
    // stops switching the map type by zoom.
    private var manualType: Boolean = false
    // True from the start of navigateToLocation until its animation finishes or is cancelled.
    private var isAnimating: Boolean = false

    var myLocation: LatLng? = null
    var center: Marker? = null
    var onMyLocationFoundListener: SimpleOnCompleteListener? = null

    private lateinit var mMapView: MapView
    private lateinit var mapTypeBtn: ImageButton
    lateinit var myLocationBtn: ImageButton
    private lateinit var searchLocationBtn: EditText
    lateinit var searchingProgress2: LinearLayout
    private lateinit var searchingProgress1: LinearLayout
    lateinit var finishBtn: MaterialButton
    private lateinit var addMarkerBtn: MaterialButton
    private lateinit var removeMarkerBtn: MaterialButton
    private lateinit var resetPolygonBtn: MaterialButton
    private lateinit var searchLocationTextContainer: ConstraintLayout
    private lateinit var controllresContainer: LinearLayout

    // Search-result markers added by showPlace. They are separate from the polygon corners, so
    // clicking one selects no corner.
    private var places: MutableList<Marker> = mutableListOf()

    // Assigned only in initializeMapForLocation. setControllersEnabled checks isInitialized
    // because it can run before that.
    lateinit var movablePoints: MovablePoints

    lateinit var googleMap: GoogleMap
    private var myPolygon: Polygon? = null

    lateinit var loadingOverlay: ConstraintLayout


    // Forwards each location broadcast to onLocationChanged. It is registered in onAttach and
    // unregistered in onDetach.
    private val myLocationBroadcastReceiver: LocationBroadcastReceiver = object : LocationBroadcastReceiver() {
        override fun onLocationChanged(location: MLocation) {
            this@CreateEditZoneMapPolygonFragment.onLocationChanged(location)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val body = inflater.inflate(R.layout.fragment_new_zone_polygon_map, container, false)

        // MapView needs its own onCreate with the saved state. The lifecycle overrides further
        // down forward the remaining callbacks.
        mMapView = body.findViewById<MapView>(R.id.map).apply {
            onCreate(savedInstanceState)

            try {
                // A failure to initialize Maps is only logged, and getMapAsync is still requested.
                MapsInitializer.initialize(requireActivity().applicationContext)
            } catch (e: Exception) {
                logException(requireContext(), e);e.printStackTrace()
            }
            getMapAsync(MapReadyCallback(this@CreateEditZoneMapPolygonFragment))
        }


        myLocationBtn = body.findViewById(R.id.myLocation)
        myLocationBtn.setOnClickListener(MyLocationClickListener(this@CreateEditZoneMapPolygonFragment))

        searchLocationBtn = body.findViewById(R.id.editText_searchLocation)
        searchLocationBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                showSearchLocationDialog()
                UserLogManager.log(requireContext(), "Open search location dialog", CreateEditZoneMapPolygonFragment::class.simpleName)

            }

        })
        // With no key listener the EditText cannot be typed into, so it only acts as a tappable
        // field that opens the search flow.
        searchLocationBtn.keyListener = null

        searchingProgress1 = body.findViewById(R.id.searching_progress_1)
        searchingProgress2 = body.findViewById(R.id.searching_progress_2)

        finishBtn = body.findViewById(R.id.button_finishCreateZone)
        finishBtn.setOnClickListener(FinishClickListener(this))

        addMarkerBtn = body.findViewById(R.id.add_marker_btn)
        addMarkerBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // addPoint inserts the new corner. drawPolygon then redraws, which also
                // re-evaluates whether the finish button is enabled.
                movablePoints.addPoint()
                drawPolygon()
                UserLogManager.log(requireContext(), "Added marker", CreateEditZoneMapPolygonFragment::class.simpleName)

            }

        })

        removeMarkerBtn = body.findViewById(R.id.remove_marker_btn)
        removeMarkerBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Removes only the selected corner. If nothing is selected the list is unchanged,
                // but the buttons and polygon are still refreshed.
                movablePoints.removeSelected()
                setControllersEnabled(true)
                drawPolygon()
                UserLogManager.log(requireContext(), "Removed marker", CreateEditZoneMapPolygonFragment::class.simpleName)
            }

        })

        resetPolygonBtn = body.findViewById(R.id.reset_polygon_btn)
        resetPolygonBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val visibleRegion: VisibleRegion = googleMap.projection.visibleRegion
                val latLngBounds = visibleRegion.latLngBounds
                var radiusOfBounds = getRadiusOfBounds(latLngBounds)
                // Replaces all corners with a square around the camera target, sized from the
                // visible area. For example, a bounds radius of 300 gives 100 as the amount, and a
                // radius of 0 falls back to 25.
                movablePoints.dropDefaultPoints(googleMap.cameraPosition.target, if (radiusOfBounds != 0) radiusOfBounds / 3 else 25)
                drawPolygon()
                UserLogManager.log(requireContext(), "Reset polygon", CreateEditZoneMapPolygonFragment::class.simpleName)

            }

        })

        controllresContainer = body.findViewById<LinearLayout>(R.id.container_controls)

        loadingOverlay = body.findViewById<ConstraintLayout>(R.id.loading_overlay)


        mapTypeBtn = body.findViewById(R.id.map_type_btn)
        mapTypeBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                toggleMapType()
                UserLogManager.log(requireContext(), "Changed map type", CreateEditZoneMapPolygonFragment::class.simpleName)
            }
        })

        // Both edit buttons start disabled. movablePoints does not exist yet, so the remove button
        // is disabled through the isInitialized check.
        setControllersEnabled(false)
        if (zone.id > 0) {
            finishBtn.text = getText(R.string.save)
        }

        searchLocationTextContainer = body.findViewById<ConstraintLayout>(R.id.search_location_text_container)

        return body
    }

    // Serializes the current corners in order as JSON into polygonAsString. center is the middle
    // of the corners' bounding box, not the polygon's centroid, and radius is the distance from
    // that center to the box's southwest corner. The description is replaced only when the
    // geocoder returns at least one address with a first line; otherwise the old description
    // stays.
    fun storeDataInZone() {
        var tmpPolygon = movablePoints.getAllLatLngs()

        zone.polygonAsString = Gson().toJson(tmpPolygon)

        var bounds = boundsFromLatLngs(tmpPolygon)
        zone.center = MLatLng.fromLatLng(bounds.center)

        zone.radius = getDistanceBetweenLatLngs(bounds.center, bounds.southwest).toDouble()

        // The geocoder is queried with the center that was stored just above, and at most one
        // result is requested.
        val addresses = Geocoder(requireContext(), Locale.getDefault()).getFromLocation(
                zone.centerLat,
                zone.centerLng,
                1
        )

        if (addresses.isNotEmpty() && addresses[0].getAddressLine(0) != null) {
            zone.description = addresses[0].getAddressLine(0)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        val filter = IntentFilter()
        filter.addAction("com.briralix.LOCATION_UPDATE_INTENT")
        // Receives broadcasts with this action string for as long as the fragment is attached.
        context.registerReceiver(myLocationBroadcastReceiver, filter)
    }

    override fun onDetach() {
        super.onDetach()
        requireContext().unregisterReceiver(myLocationBroadcastReceiver)
    }

    // Shows the first-use dialog once. The flag is written with commit before the dialog is
    // scheduled, so later calls see true and skip it even if the dialog never appears. The dialog
    // is posted with a 1000 ms delay.
    private fun checkFue() {
        var sp: SharedPreferences = requireContext().getSharedPreferences("SHARED_PREFERENCES", Context.MODE_PRIVATE)
        if (sp.getBoolean("SHOWED_FUE_CREATE_CUSTOM_ZONE", false) == false) {
            sp.edit()
                    .putBoolean("SHOWED_FUE_CREATE_CUSTOM_ZONE", true)
                    .commit()
            val ft = requireActivity().supportFragmentManager
            val dialog = FueCreateCustomZoneDialog()
            dialog.isCancelable = true

            Handler().postDelayed(FueDelayedRunnable(dialog, ft), 1000)
        }
    }


    // The reset button follows the argument. The remove button is enabled only when the points
    // exist, there are more than 3 corners and one is selected. For example, with 4 corners and
    // one selected, remove is enabled; after removing it, 3 corners remain and remove is disabled
    // again.
    fun setControllersEnabled(resetBtnEnabled: Boolean) {

        if (resetBtnEnabled) {
            resetPolygonBtn.isEnabled = true
            resetPolygonBtn.backgroundTintList = ColorStateList.valueOf(resources.getColor(R.color.black))
        } else {
            resetPolygonBtn.isEnabled = false
            resetPolygonBtn.backgroundTintList = ColorStateList.valueOf(resources.getColor(R.color.disabled))
        }

        if (!::movablePoints.isInitialized || movablePoints.getAllLatLngs().size <= 3 || movablePoints.selectedMovablePoint == null) {
            removeMarkerBtn.isEnabled = false
            removeMarkerBtn.backgroundTintList = ColorStateList.valueOf(resources.getColor(R.color.disabled))
        } else {
            removeMarkerBtn.isEnabled = true
            removeMarkerBtn.backgroundTintList = ColorStateList.valueOf(resources.getColor(R.color.warning))
        }

    }

    // Restores corners from zone.polygon when it has entries, and zooms for zone.radius whenever
    // polygon is not null. An empty polygon gets a default square whose amount is the integer
    // radius, and a null polygon gets a square with amount 25 at the default zoom. Any exception
    // inside is logged rather than thrown.
    fun initializeMapForLocation(myLocation: LatLng) {

        try {
            googleMap.mapType = GoogleMap.MAP_TYPE_NORMAL
            movablePoints = MovablePoints(googleMap)

            if (zone.polygon != null) {
                if (zone.polygon.size > 0) {
                    for (point in zone.polygon) {
                        movablePoints.add(LatLng(point.latitude, point.longitude))
                    }
                } else {
                    movablePoints.dropDefaultPoints(myLocation, zone.radius.toInt())
                }
                newZoom = getZoomForDistance(zone.radius)
            } else {
                movablePoints.dropDefaultPoints(myLocation, 25)
            }

            // The polygon is drawn before the listeners are set, so the first camera and marker
            // events already see a shape.
            drawPolygon()

            googleMap.setOnCameraMoveListener(this)
            googleMap.setOnMarkerClickListener(this)
            googleMap.setOnMarkerDragListener(this)
            googleMap.setOnMapClickListener(this)

            // checkFue runs only when this 1500 ms animation finishes. A cancelled animation never
            // calls the listener, so the dialog check is skipped in that case.
            navigateToLocation(myLocation, newZoom, 1500, object : SimpleOnCompleteListener {
                override fun onComplete() {
                    checkFue()
                }
            })

        } catch (e: Exception) {
            logException(requireContext(), e);e.printStackTrace()
        }
    }

    // Holds the ordered corners. List order is the polygon's edge order, and it decides where
    // addPoint inserts a new corner. Each MovablePoint owns a map marker, so removing a point also
    // requires removing its marker.
    inner class MovablePoints(var googleMap: GoogleMap) {
        var movablePoints: MutableList<MovablePoint> = mutableListOf()
        var selectedMovablePoint: MovablePoint? = null

        /**
         * A negative position appends. Otherwise the point is inserted at that index and later
         * points shift right.
         */
        fun add(latLng: LatLng, position: Int = -1): MovablePoint {
            val tmpPoint: MovablePoint = MovablePoint(latLng, googleMap)

            if (position >= 0) {
                movablePoints.add(position, tmpPoint)
            } else {
                movablePoints.add(tmpPoint)
            }

            return tmpPoint
        }

        fun getAllLatLngs(): List<LatLng> {
            var array: MutableList<LatLng> = mutableListOf()
            for (mp in movablePoints) {
                // Every point is built with a non-null latLng, and movedMarker only assigns marker
                // positions, so the non-null assertion holds for points created here.
                array.add(mp.latLng!!)
            }

            return array
        }


        /**
         * Clears the selection, then gives each corner either the selected or the normal icon.
         * Passing null, or a marker that is not a corner, leaves nothing selected and every corner
         * normal. showPin only moves the anchor of the matched marker.
         */
        fun selectMarker(m: Marker?, showPin: Boolean = false) {
            selectedMovablePoint = null

            for (i in movablePoints) {
                if (m != null && m == i.marker) {
                    var icon = BitmapDescriptorFactory.fromResource(R.drawable.ic_polygon_marker_selected_png)

                    selectedMovablePoint = i; i.marker!!.setIcon(icon);
                    if (showPin) {
                        i.marker!!.setAnchor(0.5F, 1.25F)
                    }
                } else {
                    i.marker!!.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.ic_polygon_marker_png))
                }
            }
        }

        internal fun startDropMarkerAnimation(marker: Marker) {
            val target = marker.position
            val handler = Handler()
            val start = SystemClock.uptimeMillis()
            val proj = googleMap.projection
            // Markers lower on screen fall longer. For example, a target at screen y 500 gives 100
            // + 500 × 0.6 = 400 ms.
            val duration = 100L + proj.toScreenLocation(target).y * 0.6 //longer drop for markers lower on screen
            val startPoint = proj.toScreenLocation(marker.position)
            // The start point keeps the marker's screen x but sits at the top edge, so the marker
            // drops straight down into place.
            startPoint.y = 0
            val startLatLng = proj.fromScreenLocation(startPoint)
            val interpolator = LinearOutSlowInInterpolator()

            handler.post(DropMarkerRunnable(start, interpolator, duration, target, startLatLng, marker, handler))
        }

        /**
         * Copies the dragged marker's position into its point so getAllLatLngs reflects the drag.
         * All other corners are reset to the normal icon.
         */
        fun movedMarker(marker: Marker) {
            for (i in movablePoints) {
                if (marker == i.marker) {
                    i.latLng = marker.position
                } else {
                    i.marker!!.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.ic_polygon_marker_png))
                }
            }
        }

        /**
         * Clears all corners and adds four at offsets (-a,-a), (-a,a), (a,a) and (a,-a) from the
         * center, in an order that walks around the square. The center itself gets no marker.
         */
        fun dropDefaultPoints(myCurrentLatLng: LatLng, amount: Int) {
            clearAllPoints()
            add(getLatLngMoved(myCurrentLatLng, -amount, -amount))
            add(getLatLngMoved(myCurrentLatLng, -amount, amount))
            add(getLatLngMoved(myCurrentLatLng, amount, amount))
            add(getLatLngMoved(myCurrentLatLng, amount, -amount))
        }

        private fun clearAllPoints() {
            for (i in movablePoints) {
                if (i.marker != null) {
                    i.marker!!.remove()
                }
            }
            // A fresh list replaces the old one after each marker is removed, but
            // selectedMovablePoint is left as it was.
            movablePoints = mutableListOf()
        }

        fun removeSelected() {
            if (selectedMovablePoint != null) {
                if (selectedMovablePoint!!.marker != null) {
                    selectedMovablePoint!!.marker!!.remove()
                }
                movablePoints.remove(selectedMovablePoint!!)
                selectedMovablePoint = null
            }
        }

        fun addPoint() {
            // With no selection, the last corner is used as the start of the edge to split.
            var selectMarker = selectedMovablePoint ?: movablePoints[movablePoints.size - 1]
            // Below three corners, the new corner is placed at the camera target with a drop
            // animation. From three corners on, it goes midway along the edge from the chosen
            // corner to the next one.
            if (movablePoints.size < 3) {

                val markerPosition: LatLng? = googleMap.cameraPosition.target
                val m: Marker? = add(markerPosition!!).marker
                startDropMarkerAnimation(m!!)
                setControllersEnabled(true)

            } else {

                // Wraps to the first corner. For example, with 4 corners and index 3 chosen, 4 is
                // past the end, so index 0 is used and the new point lands on the closing edge.
                var newPointIndex = movablePoints.indexOf(selectMarker) + 1
                if (newPointIndex > movablePoints.size - 1) {
                    newPointIndex = 0
                }

                var nextSelectedMovablePoint: MovablePoint = movablePoints[newPointIndex]
                var newMarkerPosition = getMiddleLatLng(selectMarker.latLng!!, nextSelectedMovablePoint.latLng!!)


                val bounds: LatLngBounds? = getLatLngBounds(selectMarker.latLng!!, nextSelectedMovablePoint.latLng!!)
                var times = 600
                var radiusOfBounds = getRadiusOfBounds(bounds!!)
                // If the two corners give a zero-radius bounds, nothing is added. Otherwise the
                // camera animates over 600 ms to the midpoint, and the point is handed to
                // AddPointAnimationListener along with the insert index.
                if (radiusOfBounds > 0) {
                    var zoom = getZoomForDistance(radiusOfBounds.toDouble())
                    navigateToLocation(newMarkerPosition, zoom, times, AddPointAnimationListener(this, newMarkerPosition, newPointIndex))
                }
            }
        }

        /**
         * Creating a point immediately adds a draggable marker to the map with the normal icon.
         * Drag events for it reach the fragment through the listeners set in
         * initializeMapForLocation.
         */
        inner class MovablePoint(latLng: LatLng, googleMap: GoogleMap) {
            var latLng: LatLng? = latLng
            var marker: Marker? = null

            init {
                this.marker = googleMap.addMarker(MarkerOptions()
                        .position(latLng)
                        .draggable(true)
                        .anchor(0.5F, 0.75F)
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_polygon_marker_png))
                )
                logToConsole(requireContext(), "Created marker: ${marker}")
            }
        }
    }

    // Removes the previous polygon before drawing, so at most one polygon from this field is on
    // the map. Finish is enabled only when isConcavePolygon returns true, there are more than 2
    // corners and the spherical area exceeds 2000 m². For example, 4 corners covering 1500 m² keep
    // finish disabled.
    fun drawPolygon() {
        if (myPolygon != null) {
            myPolygon!!.remove()
        }
        var tmpPolygon = movablePoints.getAllLatLngs()
        var have2Lines = isConcavePolygon(tmpPolygon)
        var tmpColor = ResourcesCompat.getColor(requireActivity().resources, R.color.dnPrimary, null)
        val area = SphericalUtil.computeArea(tmpPolygon)
        var isConvaveLongPolygon = false

        if (have2Lines && tmpPolygon.size > 2 && area > 2000) {
            isConvaveLongPolygon = true
        }

        // With no corners no polygon is added, but myPolygon still refers to the removed one.
        if (tmpPolygon.size > 0) {
            var tmpPolygonOptions = PolygonOptions()
                    .clickable(false)
                    .addAll(tmpPolygon)
                    .fillColor(Color.parseColor("#3300FFB1"))
                    .strokeColor(if (!isConvaveLongPolygon) Color.parseColor("#77FF0000") else tmpColor)
                    .strokeWidth(20F)
            myPolygon = googleMap.addPolygon(tmpPolygonOptions)
        }

        finishBtn.isEnabled = isConvaveLongPolygon
    }

    // When a location is already known, the pending listener is run and cleared at once. Otherwise
    // the check is delegated to MyLocationManager, and the listener waits for onLocationChanged.
    @SuppressLint("MissingPermission")
    internal fun getCurrentLocation(searchingProgress: View, buttonToBeVisible: View) {
        if (myLocation != null) {
            if (onMyLocationFoundListener != null) {
                onMyLocationFoundListener!!.onComplete()
                onMyLocationFoundListener = null
            }
        } else {
            MyLocationManager.getInstance(requireContext()).checkLocationSettingAndPreferences(CurrentLocationResultListener(
                    this@CreateEditZoneMapPolygonFragment, searchingProgress, buttonToBeVisible), true)
        }
    }

    private fun showSearchLocationDialog() {
        // Queues the search listener before asking for the location, so it runs once a location is
        // available.
        onMyLocationFoundListener = SearchLocationFoundListener(this@CreateEditZoneMapPolygonFragment)
        getCurrentLocation(searchingProgress1, searchLocationTextContainer)
    }

    internal fun showPlace(place: Place) {
        // The place marker is kept in places so clearPlaces can remove it later.
        var marker = googleMap.addMarker(MarkerOptions().position(place.latLng!!).title(place.name))
        places.add(marker)
        marker.showInfoWindow()

        var radiusOfBounds = getRadiusOfBounds(place.viewport)
        if (radiusOfBounds > 0) {
            // Zoom is derived from half the viewport radius. For a zero radius the previous
            // newZoom is reused.
            newZoom = getZoomForDistance(radiusOfBounds / 2.0)
        }
        navigateToLocation(place.latLng!!, newZoom)
        // The square is built around the place, with amount equal to a third of the viewport
        // radius or 25. For example, a radius of 600 gives 200.
        movablePoints.dropDefaultPoints(place.latLng!!, if (radiusOfBounds != 0) radiusOfBounds / 3 else 25)
        drawPolygon()
    }

    // MapView does not follow the fragment lifecycle on its own, so each of these callbacks is
    // forwarded to it.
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
        mMapView.onDestroy()
    }

    override fun onLowMemory() {
        super.onLowMemory()
        mMapView.onLowMemory()
    }

    // Every broadcast updates myLocation. The pending listener runs at most once per assignment
    // because it is cleared after it is called.
    fun onLocationChanged(location: MLocation) {
        logToConsole(requireContext(), "On location changed by activity ${Gson().toJson(location)}")
        myLocation = LatLng(location.lat, location.lng)
        if (onMyLocationFoundListener != null) {
            onMyLocationFoundListener!!.onComplete()
            onMyLocationFoundListener = null
        }
    }

    // Removes the place markers from the map but keeps them in places.
    fun clearPlaces() {
        for (p in places) {
            p.remove()
        }
    }

    fun reInitButtons() {
        searchLocationTextContainer.visibility = View.VISIBLE
        searchingProgress1.visibility = View.GONE
        searchingProgress2.visibility = View.GONE
        myLocationBtn.visibility = View.VISIBLE
    }


    // The callback runs onCameraMove when the animation finishes and when it is cancelled, so the
    // map type matches the final zoom. The listener runs only on finish.
    fun navigateToLocation(location: LatLng, zoom: Float = 18F, times: Int = 1500, listener: SimpleOnCompleteListener? = null) {

        var tmpCameraPosition = CameraPosition.Builder()
                .target(location)
                .zoom(zoom)
                .build()

        isAnimating = true

        googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(tmpCameraPosition), times,
                object : GoogleMap.CancelableCallback {
                    override fun onFinish() {
                        isAnimating = false
                        onCameraMove()
                        if (listener != null) {
                            listener?.onComplete()
                        }
                    }

                    override fun onCancel() {
                        isAnimating = false
                        onCameraMove()
                    }
                }
        )
    }


    // Switches to hybrid above zoom 16 and to normal at 16 or below. The button icon is changed
    // only when the type actually changes, and nothing changes after a manual toggle.
    override fun onCameraMove() {
        if (!manualType) {
            if (googleMap.cameraPosition.zoom > 16) {
                if (googleMap.mapType != GoogleMap.MAP_TYPE_HYBRID) {
                    googleMap.mapType = GoogleMap.MAP_TYPE_HYBRID
                    mapTypeBtn.setImageResource(R.drawable.ic_google_maps)
                }
            } else {
                if (googleMap.cameraPosition.zoom <= 16) {
                    if (googleMap.mapType != GoogleMap.MAP_TYPE_NORMAL) {
                        googleMap.mapType = GoogleMap.MAP_TYPE_NORMAL
                        mapTypeBtn.setImageResource(R.drawable.ic_google_satelit)
                    }
                }
            }
        }
    }

    // Flips between normal and hybrid and sets manualType, which disables automatic switching.
    private fun toggleMapType() {
        manualType = true
        if (googleMap.mapType == GoogleMap.MAP_TYPE_NORMAL) {
            googleMap.mapType = GoogleMap.MAP_TYPE_HYBRID
            mapTypeBtn.setImageResource(R.drawable.ic_google_maps)
        } else {
            googleMap.mapType = GoogleMap.MAP_TYPE_NORMAL
            mapTypeBtn.setImageResource(R.drawable.ic_google_satelit)
        }
    }


    // Returning true consumes the click, so the map does not apply its default marker-click
    // behavior. A click on a corner selects it, while any other marker leaves all corners
    // unselected.
    override fun onMarkerClick(marker: Marker): Boolean {
        movablePoints.selectMarker(marker)
        clearPlaces()
        setControllersEnabled(true)
        return true
    }

    override fun onMarkerDragEnd(marker: Marker) {
    }

    // Selecting the dragged corner first gives it the selected icon, which movedMarker does not
    // reset because the marker matches.
    override fun onMarkerDragStart(marker: Marker) {
        movablePoints.selectMarker(marker, false)
        setControllersEnabled(true)
        movablePoints.movedMarker(marker)
        drawPolygon()
    }

    // Each drag step updates the point and redraws, so the polygon and finish state follow the
    // drag live.
    override fun onMarkerDrag(marker: Marker) {
        movablePoints.movedMarker(marker)
        drawPolygon()
    }

    // Clears the selection, so the remove button becomes disabled, while the reset button stays
    // enabled.
    override fun onMapClick(p0: LatLng?) {
        movablePoints.selectMarker(null)
        clearPlaces()
        setControllersEnabled(true)
    }

    internal fun setMapsStyle() {
        logToConsole(requireContext(), "ON MAP READY")
        try {
            // setMapStyle returns false when the JSON cannot be parsed. A missing raw resource is
            // caught separately and logged.
            val success = googleMap!!.setMapStyle(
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


}

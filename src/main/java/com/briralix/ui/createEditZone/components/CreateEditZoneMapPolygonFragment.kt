/*
 * Lets the user outline a zone on a Google Map as a polygon of draggable markers, then saves it.
 * onCreateView caches the views and requests the map. When it is ready, MapReadyCallback picks a
 * starting location and initializeMapForLocation sets up the camera, the markers, the polygon and
 * the listeners. MovablePoints.all is the shared vertex list: its order is the polygon's vertex
 * order, and drawPolygon, getZonePoints and storeDataInZone all read it. Map taps, the my-location
 * button and marker drags change the list and then redraw. Finish copies the list into zone and
 * passes a map snapshot to simpleResultListener.
 */
package com.briralix.ui.createEditZone.components

import android.graphics.Bitmap
import android.location.Location
import android.os.Bundle
import android.os.Handler
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator
import com.briralix.R
import com.briralix.dialogs.FueCreateCustomZoneDialog
import com.briralix.dialogs.LocationPermissionDialog
import com.briralix.dialogs.SearchLocationDialog
import com.briralix.listeners.SimpleOnCompleteListener
import com.briralix.listeners.SimpleResultListener
import com.briralix.managers.LocationSettingsResult
import com.briralix.managers.MyLocationManager
import com.briralix.managers.UserLogManager
import com.briralix.managers.UserManager
import com.briralix.objectbox.providers.getLastKnownLocation
import com.briralix.retrofit.models.user.RfLoggedInUserAndStatus
import com.briralix.utils.getCountryByCode
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.Polygon
import com.google.android.gms.maps.model.PolygonOptions
import com.google.android.libraries.places.api.model.Place
import com.google.maps.android.SphericalUtil
import kotlin.jvm.internal.Ref

class CreateEditZoneMapPolygonFragment : CreateEditZoneMapFragment() {
    private lateinit var dialog: FueCreateCustomZoneDialog
    private lateinit var normalMarker: BitmapDescriptor
    private val markerDrawableId = R.drawable.element_rounded_white_marker
    private var polygon: Polygon? = null
    private lateinit var googleMap: GoogleMap
    private lateinit var movablePoints: MovablePoints
    private var myLocation: LatLng? = null
    private var onMyLocationFoundListener: SimpleOnCompleteListener? = null
    private lateinit var finishBtn: View
    private lateinit var myLocationBtn: View
    private lateinit var searchBtn: View
    private lateinit var searchingProgress: View
    private lateinit var searchingProgress2: View
    private lateinit var loadingOverlay: View

    /**
     * Runs only when the zone already has a center. The 500 ms delay is posted to a Handler, and
     * the isAdded check skips the dialogs if the fragment was detached in the meantime, since
     * requireContext would throw.
     */
    override fun startShowDialogRunnable(){
        if(zoneHasCenter()) {
            val handler = Handler()
            handler.postDelayed({ if (isAdded) checkFue() }, 500)
        }
    }

    /**
     * Builds two onboarding dialogs up front. The second is shown only from the first one's OK
     * listener, so they appear one after the other. Both use the tag "dialog".
     */
    private fun checkFue() {
        dialog = FueCreateCustomZoneDialog(requireContext())
        dialog.setMessage(resources.getString(R.string.there_are_draggable_markers))
        val fragmentManager = parentFragmentManager
        val secDialog = FueCreateCustomZoneDialog(requireContext())
        secDialog.setMessage(resources.getString(R.string.now_you_need_to_set_the_edges))
        dialog.setOkListener(ShowDialogRunnable(secDialog, fragmentManager))
        dialog.show(fragmentManager, "dialog")
    }

    /**
     * Holds the next dialog and its FragmentManager so that it can be shown later from a callback.
     */
    class ShowDialogRunnable(private val newFragment: FueCreateCustomZoneDialog,
                              private val fragmentManager: FragmentManager) : Runnable {
        override fun run() {
            newFragment.show(fragmentManager, "dialog")
        }
    }

    /**
     * Reads each marker's current position in list order. The !! assumes every point has a marker,
     * which add() provides.
     */
    override fun getZonePoints(): MutableList<ZonePoint> {
        val points: MutableList<ZonePoint> = ArrayList<ZonePoint>()
        for(point in movablePoints.all){
            points.add(ZonePoint(point.getLatLng()!!))
        }
        return points
    }

    /**
     * The list is created when the fragment is constructed, so it exists before any map callback
     * adds points to it.
     */
    init {movablePoints = MovablePoints()}

    /**
     * super.onCreateView inflates the layout and sets binding. These views must be cached before
     * the map callback runs, because drawPolygon and setControllersEnabled use them.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        finishBtn = binding!!.finishBtn
        myLocationBtn = binding!!.myLocationBtn
        searchBtn = binding!!.searchBtn
        searchingProgress = binding!!.searchingProgress
        searchingProgress2 = binding!!.searchingProgress2
        loadingOverlay = binding!!.loadingOverlay
        val mapFragment = childFragmentManager.findFragmentById(R.id.map) as SupportMapFragment
        mapFragment.getMapAsync(MapReadyCallback())
        myLocationBtn.setOnClickListener(MyLocationClickListener())
        searchBtn.setOnClickListener(SearchLocationClickListener())
        finishBtn.setOnClickListener(FinishClickListener())
        return view
    }

    /**
     * The order matters. setOnMapClickListener creates normalMarker, which add() uses as the icon
     * while loadZoneMarkers runs. The saved points must be loaded before drawPolygon so the stored
     * outline appears at once.
     */
    private fun initializeMapForLocation(latLng: LatLng) {
        navigateToLocation(latLng)
        setOnMapClickListener()
        loadZoneMarkers()
        drawPolygon()
        setOnMarkerDragListener()
    }

    /**
     * The listener runs on both finish and cancel, so callers continue even when a gesture or
     * another animation interrupts the camera move.
     */
    private fun navigateToLocation(
        latLng: LatLng,
        zoom: Float = 17f,
        duration: Int = 1000,
        onCompleteListener: SimpleOnCompleteListener? = null
    ) {
        googleMap.animateCamera(
            CameraUpdateFactory.newLatLngZoom(latLng, zoom),
            duration,
            object : GoogleMap.CancelableCallback {
                override fun onFinish() {
                    onCompleteListener?.onComplete()
                }

                override fun onCancel() {
                    onCompleteListener?.onComplete()
                }
            })
    }

    // Views can be disabled before the movable points exist, so their initialization is checked
    fun setControllersEnabled(enabled: Boolean) {
        myLocationBtn.isEnabled = enabled
        searchBtn.isEnabled = enabled
        if (this::movablePoints.isInitialized) {
            for (point in movablePoints.all) point.marker?.isDraggable = enabled
        }
    }

    /**
     * If a location is cached, this restores the views and fires whichever
     * onMyLocationFoundListener the caller set. Otherwise it checks the location settings first. A
     * location found later is cached, and then this method is called again so that it takes the
     * cached branch.
     */
    private fun getCurrentLocation(progress: View, container: View) {
        if (myLocation != null) {
            progress.visibility = View.INVISIBLE
            container.visibility = View.VISIBLE
            onMyLocationFoundListener?.onComplete()
            return
        }
        MyLocationManager.getInstance(requireContext())
            .checkLocationSettings(requireActivity(), LocationSettingsListener(progress, container))
    }

    private inner class LocationSettingsListener(
        private val progress: View,
        private val container: View,
    ) : SimpleResultListener<LocationSettingsResult?> {
        /**
         * If the permission or the device setting is off, a non-cancelable dialog is shown and
         * nothing else happens. Any other result, null included, goes on to fetch the location.
         */
        override fun onResult(result: LocationSettingsResult?) {
            when (result) {
                LocationSettingsResult.FOREGROUND_PERMISSION_OFF -> {
                    val permissionDialog = LocationPermissionDialog(LocationSettingsResult.BACKGROUND_PERMISSION_OFF, null)
                    permissionDialog.isCancelable = false
                    permissionDialog.show(requireFragmentManager(), "dialog")
                    return
                }
                LocationSettingsResult.ANDROID_SETTINGS_OFF -> {
                    val permissionDialog = LocationPermissionDialog(LocationSettingsResult.ANDROID_SETTINGS_OFF, null)
                    permissionDialog.isCancelable = false
                    permissionDialog.show(requireFragmentManager(), "dialog")
                    return
                }
                else -> {}
            }
            progress.visibility = View.VISIBLE
            container.visibility = View.INVISIBLE
            // Shows progress while the last known location is fetched; if it comes back null,
            // the views are restored and no listener runs.
            MyLocationManager.getInstance(requireContext()).getLastKnownLocation(LastKnownLocationListener())
        }

        private inner class LastKnownLocationListener : SimpleResultListener<Location?> {
            override fun onResult(location: Location?) {
                if (location != null) {
                    myLocation = LatLng(location.latitude, location.longitude)
                    // Calling back into getCurrentLocation reuses its cached path, which hides the
                    // progress view and notifies the pending listener.
                    getCurrentLocation(progress, container)
                } else {
                    progress.visibility = View.INVISIBLE
                    container.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Inserts each saved point at its own index, which keeps the stored vertex order. A zone with
     * no points adds nothing.
     */
    private fun loadZoneMarkers(){
        val zone = zone
        val points = zone.points
        for (i in points.indices){
            movablePoints.add(points[i].getLatLng()!!, i)
        }
    }

    /**
     * Rebuilds the polygon from scratch each time, removing the old one first. Zero points hides
     * the message and disables Finish. One point hides the message and leaves Finish as it was.
     * Two points shows a hint and disables Finish. Three or more points enables Finish.
     */
    private fun drawPolygon() {
        val infoTextView = binding!!.infoTextView
        if(movablePoints.all.isNotEmpty()){
            polygon?.remove()
            val polygonOptions = PolygonOptions()
            for(point in movablePoints.all){ polygonOptions.add(point.getLatLng()!!) }
            polygon = googleMap.addPolygon(polygonOptions)
            setPolygon()
            if(movablePoints.all.size < 3){
                if(movablePoints.all.size == 2){
                    infoTextView.setText(R.string.create_zone_message_user_added_second_marker)
                    infoTextView.visibility = View.VISIBLE
                    finishBtn.isEnabled = false
                }else{
                    infoTextView.visibility = View.INVISIBLE
                }
            }else{
                infoTextView.setText(R.string.create_zone_message_you_can_now_continue)
                infoTextView.visibility = View.VISIBLE
                finishBtn.isEnabled = true
            }
        }else{
            infoTextView.visibility = View.INVISIBLE
            finishBtn.isEnabled = false
        }
    }

    /**
     * The !! relies on drawPolygon having just assigned polygon.
     */
    private fun setPolygon(){
        val polygon = polygon!!
        polygon.isClickable = false
        polygon.strokeWidth = 1.0f
        polygon.strokeColor = ContextCompat.getColor(requireContext(),R.color.primary)
        polygon.fillColor = ContextCompat.getColor(requireContext(),R.color.accent_50)
    }

    /**
     * While clickedOnAddMarkerOnce is set, further taps are ignored. The controls stay disabled
     * until AddPointListener re-enables them. addPoint inserts the marker only after the camera
     * animation, so the list grows after this drawPolygon call.
     */
    private fun setOnMapClickListener() {
        normalMarker = bitmapDescriptorFromVector(requireContext(), markerDrawableId)!!
        googleMap.setOnMapClickListener { latLng: LatLng ->
            if (clickedOnAddMarkerOnce) return@setOnMapClickListener
            clickedOnAddMarkerOnce = true
            setControllersEnabled(false)
            movablePoints.addPoint(latLng)
            drawPolygon()
            reInitButtons()
        }
    }

    /**
     * Picks the start location in this order: the zone center, then the last known location, then
     * the user's country fetched from the server.
     */
    inner class MapReadyCallback : OnMapReadyCallback{
        override fun onMapReady(map: GoogleMap) {
            googleMap = map
            val uiSettings = googleMap.uiSettings
            uiSettings.isZoomControlsEnabled = true
            googleMap.setMaxZoomPreference(18.5f)
            setMapsStyle()
            // Both coordinates must be non-zero. For example, a center of (0.0, 12.5) counts as no
            // center and falls through to the last known location.
            if(zone.center.latitude != 0.0 && zone.center.longitude != 0.0){
                initializeMapForLocation(LatLng(zone.center.latitude, zone.center.longitude))
            }else{
                val lastKLocation = getLastKnownLocation()
                if(lastKLocation != null){
                    initializeMapForLocation(LatLng(lastKLocation.lat, lastKLocation.lng))
                }else{
                    UserManager.getInstance().getLoggedInUserAndStatus(requireContext(), UserStatusListener(), false)
                }
            }
            googleMap.setOnCameraMoveStartedListener(CameraMoveStartedListener())
        }

        private inner class UserStatusListener : SimpleResultListener<RfLoggedInUserAndStatus?>{
            override fun onResult(status: RfLoggedInUserAndStatus?) {
                // The !! means a null status reply would throw here.
                val user = status!!.user
                val country = getCountryByCode(user.country)
                initializeMapForLocation(LatLng(country.latitude, country.longitude))
            }
        }

        /**
         * Only user gestures re-enable the controls. Camera moves started by navigateToLocation
         * leave them as they are.
         */
        private inner class CameraMoveStartedListener : GoogleMap.OnCameraMoveStartedListener{
            override fun onCameraMoveStarted(reason: Int) {
                if(reason == GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE){
                    setControllersEnabled(true)
                }
            }
        }
    }

    private inner class MyLocationClickListener : View.OnClickListener{
        override fun onClick(view: View) {
            // The listener is set before getCurrentLocation, because the cached-location path
            // calls it synchronously.
            onMyLocationFoundListener = MyLocationFoundListener()
            getCurrentLocation(searchingProgress2,myLocationBtn)
            UserLogManager.log(requireContext(),"Click navigate to my location", CreateEditZoneMapPolygonFragment::class.simpleName)
        }

        /**
         * Centers the camera on the device and replaces all points with four default points 25 m
         * around it.
         */
        private inner class MyLocationFoundListener : SimpleOnCompleteListener{
            override fun onComplete() {
                navigateToLocation(myLocation!!)
                movablePoints.dropDefaultPoints(myLocation!!, 25)
                drawPolygon()
                reInitButtons()
            }
        }
    }

    /**
     * Dragging disables the other controls and shows the selected icon. Every drag step redraws
     * the polygon from the current marker positions. On release, the normal icon returns and the
     * controls are re-enabled.
     */
    private fun setOnMarkerDragListener(){
        googleMap.setOnMarkerDragListener(object : GoogleMap.OnMarkerDragListener {
            override fun onMarkerDragStart(marker: Marker) {
                marker.setIcon(selectedMarker)
                setControllersEnabled(false)
            }

            override fun onMarkerDrag(marker: Marker) {
                drawPolygon()
            }

            override fun onMarkerDragEnd(marker: Marker) {
                val id = marker.id
                marker.setIcon(normalMarker)
                setControllersEnabled(true)
                // The marker is matched by its map id, and the position stored is the marker's own
                // current position.
                movablePoints.updateMarkerPosition(id, marker.position)

            }
        })
    }

    private inner class SearchLocationClickListener : View.OnClickListener{
        override fun onClick(view: View) {
            showSearchLocationDialog()
        }
    }

    /**
     * The search dialog needs a location, so it is opened only from the listener that fires once
     * myLocation is known.
     */
    private fun showSearchLocationDialog() {
        onMyLocationFoundListener = SearchLocationCompleteListener()
        getCurrentLocation(searchingProgress, searchBtn)
    }

    private inner class SearchLocationCompleteListener : SimpleOnCompleteListener{
        override fun onComplete() {
            val listener = PlaceSearchListener()
            // The dialog is non-cancelable, so it ends through PlaceSearchListener. A null place
            // only re-enables the buttons.
            val searchDialog = SearchLocationDialog(myLocation!!, listener)
            searchDialog.isCancelable = false
            searchDialog.show(parentFragmentManager, "dialog")
            reInitButtons()
        }

        private inner class PlaceSearchListener : SimpleResultListener<Place?>{
            override fun onResult(place: Place?) {
                reInitButtons()
                if(place != null) showPlace(place)
            }
        }
    }

    private inner class FinishClickListener : View.OnClickListener{
        override fun onClick(view: View) {
            // Disabling Finish and showing the overlay blocks repeated taps while the snapshot is
            // produced.
            finishBtn.isEnabled = false
            loadingOverlay.visibility = View.VISIBLE
            // The zone is filled in before the snapshot is requested, so it already holds the
            // points when simpleResultListener receives the bitmap.
            storeDataInZone()
            googleMap.snapshot(SnapshotListener())
            UserLogManager.log(requireContext(),"Click continue creating zone", CreateEditZoneMapPolygonFragment::class.simpleName)
        }

        private inner class SnapshotListener : GoogleMap.SnapshotReadyCallback{
            override fun onSnapshotReady(bitmap: Bitmap?) {
                simpleResultListener.onResult(bitmap)
            }
        }
    }

    /**
     * Every marker on the map that belongs to the zone is wrapped in a MovablePoint in this list.
     * Removing a point from the list without removing its marker would leave it on the map.
     */
    inner class MovablePoints {
        val all: MutableList<MovablePoint> = ArrayList()

        /**
         * The insert index is captured as the list size at tap time, so the new point goes at the
         * end of the vertex order. The IntRef carries that number into the animation callback.
         */
        fun addPoint(latLng : LatLng){
            val indexNext = Ref.IntRef()
            indexNext.element = all.size
            navigateToLocation(latLng, googleMap.cameraPosition.zoom, 300, AddPointListener(latLng, indexNext))
        }

        inner class AddPointListener(
            private val middleLatLng: LatLng,
            private val indexNext: Ref.IntRef,
        ) : SimpleOnCompleteListener{
            /**
             * Adds the marker only after the camera has finished or been cancelled, then plays the
             * drop animation and re-enables the controls.
             */
            override fun onComplete() {
                val point = add(middleLatLng, indexNext.element)
                startDropMarkerAnimation(point.marker!!)
                selectMarker(point.marker, false)
                setControllersEnabled(true)
            }
        }

        /**
         * The start is found in screen space, 100 pixels above the target, and converted back to a
         * LatLng. The marker therefore falls the same visual distance at any zoom, over 100 ms.
         */
        fun startDropMarkerAnimation(marker: Marker) {
            val target = marker.position
            val projection = googleMap.projection
            val startPoint = projection.toScreenLocation(target)
            startPoint.offset(0, -100)
            val startLatLng = projection.fromScreenLocation(startPoint)
            val handler = Handler()
            handler.post(AddMarkerRunnable(SystemClock.uptimeMillis(), LinearOutSlowInInterpolator(), 100.0,
                target, startLatLng, marker, handler))
        }

        // Moves the marker from startLatLng down to target, one frame at a time
        private inner class AddMarkerRunnable(
            val start: Long,
            val interpolator: LinearOutSlowInInterpolator,
            val duration: Double,
            val target: LatLng,
            val startLatLng: LatLng,
            val marker: Marker,
            val handler: Handler,
        ) : Runnable{
            /**
             * Each frame blends the start and target positions by the interpolated fraction. For
             * example, 50 ms into the 100 ms run the input is 0.5, and the eased value decides how
             * far down the marker sits. Once the elapsed time reaches the duration, the
             * interpolator returns 1 and the marker lands exactly on target.
             */
            override fun run() {
                val elapsedTime = SystemClock.uptimeMillis() - start
                val interpolation = interpolator.getInterpolation(elapsedTime.toFloat() / duration.toFloat())
                val t = interpolation.toDouble()
                val longitude = target.longitude * t + startLatLng.longitude * (1 - interpolation)
                val latitude = target.latitude * t + (1 - interpolation) * startLatLng.latitude
                marker.position = LatLng(latitude, longitude)
                if(t<1.0){
                    // A 16 ms delay gives roughly one update per 60 Hz frame.
                    handler.postDelayed(this,16)
                }
            }

        }

        /**
         * A null marker is ignored.
         */
        fun selectMarker(marker: Marker?, selected: Boolean) {
            marker?.setIcon(if (selected) selectedMarker else normalMarker)
        }

        /**
         * Removes the old markers from the map before clearing the list, so none are left behind.
         * It then adds points m metres away at headings 0, 90, 180 and 270, giving the order
         * north, east, south, west. With m = 25, opposite points are 50 m apart.
         */
        fun dropDefaultPoints(latLng: LatLng, m: Int) {
            for (point in all) point.marker?.remove()
            all.clear()
            add(SphericalUtil.computeOffset(latLng, m.toDouble(), 0.0), 0)
            add(SphericalUtil.computeOffset(latLng, m.toDouble(), 90.0), 1)
            add(SphericalUtil.computeOffset(latLng, m.toDouble(), 180.0), 2)
            add(SphericalUtil.computeOffset(latLng, m.toDouble(), 270.0), 3)
        }

        /**
         * Every marker is flat, draggable and uses the normal icon. The index must be between 0
         * and the list size. Later points shift one place along.
         */
        fun add(latLng: LatLng, index: Int) : MovablePoint{
            val marker = googleMap.addMarker(MarkerOptions().position(latLng).flat(true).draggable(true).icon(normalMarker))
            val point = MovablePoint(marker)
            all.add(index, point)
            return point
        }

        /**
         * Every point whose marker id equals address is updated. A null address matches only
         * points without a marker.
         */
        fun updateMarkerPosition(address: String?, latLng: LatLng) {
            for (point in all) if (point.marker?.id == address) point.updatePosition(latLng)
        }

        /**
         * The position lives only in the map marker. No separate copy is kept, so getLatLng always
         * reflects drags.
         */
        inner class MovablePoint(val marker: Marker?) {
            fun getLatLng(): LatLng? = marker?.position

            fun updatePosition(latLng: LatLng) {
                marker?.position = latLng
            }
        }
    }

    /**
     * The center is the middle of the polygon's bounding box, not its centroid. For example,
     * bounds from latitude 10 to 12 and longitude 20 to 24 give (11, 22). The polygon!! relies on
     * drawPolygon having drawn at least one point, and Finish is enabled only with three or more
     * points.
     */
    private fun storeDataInZone() {
        val zone = zone
        val list: MutableList<ZonePoint> = ArrayList()
        for(point in movablePoints.all){
            list.add(ZonePoint(point.getLatLng()!!))
        }
        zone.points = list
        val bounds = polygon!!.bounds
        zone.center = bounds.center
        zone.size = polygon!!.points.size
    }
}

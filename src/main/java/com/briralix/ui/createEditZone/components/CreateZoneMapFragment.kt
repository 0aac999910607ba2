/*
 * Lets the user switch a zone between a circle (radius) shape and a custom (polygon) shape. It
 * styles the two toggle buttons to match the choice and swaps the matching map fragment into the
 * container. onCreateView binds the views and runs selectType once with the zone's current type as
 * an initial pass. Each button click runs selectType again, which writes the type into the shared
 * zone and calls initMapView to replace the map fragment. Both map fragments get this same zone
 * object and pass any bitmap they produce on to this fragment's listener.
 */
package com.briralix.ui.createEditZone.components

import android.graphics.Bitmap
import android.graphics.PorterDuff
import android.location.Location
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment

import com.briralix.R
import com.briralix.listeners.SimpleResultListener
import com.briralix.managers.UserLogManager
import com.briralix.models.Zone
import com.briralix.models.ZoneCategory
import com.briralix.models.ZoneType
import com.briralix.ui.createEditZone.CreateEditZoneActivity
import com.briralix.utils.fromDp
import com.google.android.gms.maps.model.LatLng

/**
 * By default the zone has RADIUS type, OTHER category and nulls for its other fields, and the
 * bitmap listener does nothing.
 */
class CreateZoneMapFragment(
    var zone: Zone = Zone(null, null, null, ZoneType.RADIUS, ZoneCategory.OTHER),
    private var simpleResultListener: SimpleResultListener<Bitmap> = SimpleResultListener {}
) : Fragment(), View.OnClickListener {
    lateinit var circleBtn: LinearLayout
    lateinit var customBtn: LinearLayout
    lateinit var circleTxt: TextView
    lateinit var customTxt: TextView
    lateinit var circleImg: ImageView
    lateinit var customImg: ImageView
    lateinit var mapFragmentContainer: FrameLayout

    // Starts as POLYGON whatever the zone holds, so the first selectType call passes true to get
    // past the early return even when the types match.
    var currentZoneType: ZoneType = ZoneType.POLYGON
    private lateinit var circleMapFragment: CreateEditZoneMapRadiusFragment
    private lateinit var polygonMapFragment: CreateEditZoneMapPolygonFragment

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_create_zone_map, container, false)

        circleBtn = view.findViewById(R.id.type_circle_btn)
        customBtn = view.findViewById(R.id.type_custom_btn)
        circleTxt = view.findViewById(R.id.type_circle_text)
        customTxt = view.findViewById(R.id.type_custom_text)
        circleImg = view.findViewById(R.id.type_circle_img)
        customImg = view.findViewById(R.id.type_custom_img)
        mapFragmentContainer = view.findViewById(R.id.map_fragment_container)

        // Set listeners
        circleBtn.setOnClickListener(this)
        customBtn.setOnClickListener(this)

        val zoneType: ZoneType = zone.type
        // The true flag forces the styling to run, turns off the slide animations, and skips
        // storing polygon data, since nothing has been drawn yet.
        selectType(zoneType, true)

        return view
    }

    private fun selectType(zoneType: ZoneType, initInitialization: Boolean) {
        // Ignores a tap on the type that is already selected. For example, tapping the circle
        // button while RADIUS is current does nothing, and the map fragment is not recreated.
        if (currentZoneType == zoneType && !initInitialization) return

        currentZoneType = zoneType
        // Padding is 5dp vertical and 10dp horizontal, converted to pixels. It is set again after
        // every setBackgroundResource call because that call applies the new drawable's own
        // padding.
        val p = fromDp(requireContext(), 5)
        val p2 = fromDp(requireContext(), 10)
        // Any other ZoneType skips the restyle, but the type is still written to the zone.
        // initMapView then does nothing for it either.
        when (zoneType) {
            ZoneType.RADIUS -> {
                circleBtn.setBackgroundResource(R.drawable.bg_group_button_left_active)
                circleBtn.setPadding(p2, p, p2, p)
                customBtn.setBackgroundResource(R.drawable.bg_group_button_right_inactive)
                customBtn.setPadding(p2, p, p2, p)

                circleTxt.setTextColor(
                    ResourcesCompat.getColor(resources, R.color.white, null)
                )
                customTxt.setTextColor(
                    ResourcesCompat.getColor(resources, R.color.dnTextWhiteBlack, null)
                )

                circleImg.setColorFilter(
                    ResourcesCompat.getColor(resources, R.color.white, null),
                    PorterDuff.Mode.SRC_IN
                )
                customImg.setColorFilter(
                    ResourcesCompat.getColor(resources, R.color.dnTextWhiteBlack, null),
                    PorterDuff.Mode.SRC_IN
                )
            }

            ZoneType.POLYGON -> {
                circleBtn.setBackgroundResource(R.drawable.bg_group_button_left_inactive)
                circleBtn.setPadding(p2, p, p2, p)
                customBtn.setBackgroundResource(R.drawable.bg_group_button_right_active)
                customBtn.setPadding(p2, p, p2, p)

                circleTxt.setTextColor(
                    ResourcesCompat.getColor(resources, R.color.dnTextWhiteBlack, null)
                )
                customTxt.setTextColor(
                    ResourcesCompat.getColor(resources, R.color.white, null)
                )

                circleImg.setColorFilter(
                    ResourcesCompat.getColor(resources, R.color.dnTextWhiteBlack, null),
                    PorterDuff.Mode.SRC_IN
                )
                customImg.setColorFilter(
                    ResourcesCompat.getColor(resources, R.color.white, null),
                    PorterDuff.Mode.SRC_IN
                )
            }

            else -> {}
        }

        // The type is written before the map fragment is built, so the new fragment reads the
        // updated type from the shared zone.
        zone.type = zoneType
        initMapView(zoneType, initInitialization)

        (requireActivity() as CreateEditZoneActivity).updateDefaultTitle()
    }

    private fun initMapView(zoneType: ZoneType, initInitialization: Boolean) {
        when (zoneType) {
            ZoneType.RADIUS -> {

                // Only on a real switch, and only if a polygon fragment was ever created, are its
                // points saved into the zone before the fragment is replaced. Without this,
                // switching back to the radius map would drop the polygon that was drawn. Nothing
                // like this is saved when leaving the radius map.
                if (!initInitialization && ::polygonMapFragment.isInitialized) {
                    polygonMapFragment.storeDataInZone()
                }

                // A new instance is built on every switch. The anonymous listener forwards each
                // bitmap to the listener held at that time.
                circleMapFragment =
                    CreateEditZoneMapRadiusFragment(zone, object : SimpleResultListener<Bitmap> {
                        override fun onResult(result: Bitmap) {
                            simpleResultListener.onResult(result)
                        }
                    })
                val transaction = parentFragmentManager.beginTransaction()
                if (!initInitialization) {
                    // The radius map slides in from the right and the polygon map slides out to
                    // the left. The polygon branch uses the reverse, so the motion follows the
                    // left-right order of the two buttons.
                    transaction.setCustomAnimations(
                        R.animator.slide_in_right,
                        R.animator.slide_out_left,
                        R.animator.slide_in_left,
                        R.animator.slide_out_right
                    )
                }
                // The replace runs on the parent fragment manager, targeting this fragment's own
                // container id.
                transaction.replace(R.id.map_fragment_container, circleMapFragment).commit()
            }

            ZoneType.POLYGON -> {
                polygonMapFragment =
                    CreateEditZoneMapPolygonFragment(zone, object : SimpleResultListener<Bitmap> {
                        override fun onResult(result: Bitmap) {
                            simpleResultListener.onResult(result)
                        }
                    })
                val transaction = parentFragmentManager.beginTransaction()
                if (!initInitialization) {
                    transaction.setCustomAnimations(
                        R.animator.slide_in_left,
                        R.animator.slide_out_right,
                        R.animator.slide_in_right,
                        R.animator.slide_out_left
                    )
                }

                transaction.replace(R.id.map_fragment_container, polygonMapFragment).commit()
            }

            else -> {}
        }
    }

    override fun onClick(view: View?) {
        // A click with no view returns without doing anything.
        val id: Int = view?.id ?: return
        when (id) {
            R.id.type_circle_btn -> {
                selectType(ZoneType.RADIUS, false)

                // User log
                val tag: String? = CreateZoneMapFragment::class.simpleName
                UserLogManager.log(requireContext(), "Selected type circle", tag)
            }

            R.id.type_custom_btn -> {
                selectType(ZoneType.POLYGON, false)

                // User log
                val tag: String? = CreateZoneMapFragment::class.simpleName
                UserLogManager.log(requireContext(), "Selected type custom", tag)
            }
        }
    }

    // Centres the radius map on the location at zoom 17. If no radius fragment has been created
    // yet, the location is ignored and not saved for later.
    fun gotFirstLocation(location: Location) {
        if (::circleMapFragment.isInitialized) {
            circleMapFragment.navigateToLocation(
                LatLng(location.latitude, location.longitude),
                17.0f
            )
        }
    }
}

/*
 * Shows one zone's circular picture, name and description in a title-less, full-width dialog with
 * a close button. The zone comes in through the constructor, and a system-recreated instance
 * dismisses itself in onCreate. attachListener stores a click listener in simpleOnClickListener1.
 */
package com.briralix.dialogs

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.briralix.R
import com.briralix.listeners.SimpleOnClickListener
import com.briralix.models.Zone
import com.briralix.models.ZoneCategory
import com.briralix.models.ZoneType
import com.briralix.utils.PicassoCircleTransform
import com.google.android.material.button.MaterialButton
import com.squareup.picasso.Picasso

/**
 * The default placeholder zone gives the class a no-argument constructor for fragment recreation.
 * Its name, description and picture URL are null.
 */
class ZoneDescriptionDialog(var zone: Zone = Zone(null, null, null, ZoneType.RADIUS, ZoneCategory.OTHER)) : DialogFragment() {

    private lateinit var closeBtn: ImageButton
    private var settingsBtn: MaterialButton? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Recreated by the system (rotation, restored process), it lacks its caller's values.
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val v: View = inflater.inflate(R.layout.dialog_zone_description, container, false)

        val zoneImage = v.findViewById<ImageView>(R.id.zoneImage)
        val zoneName = v.findViewById<TextView>(R.id.zone_name)
        val zoneDescription = v.findViewById<TextView>(R.id.zoneDescription)

        // The picture is scaled to a 500x500 square and center-cropped before
        // PicassoCircleTransform, so the circle comes from a square source.
        Picasso.get()
            .load(zone.pictureUrl)
            .resize(500, 500)
            .centerCrop()
            .transform(PicassoCircleTransform())
            .into(zoneImage)

        zoneName.text = zone.name
        zoneDescription.text = zone.description

        closeBtn = v.findViewById(R.id.button_Close)
        closeBtn.setOnClickListener { dismiss() }

        return v
    }

    /**
     * This field is set only through attachListener.
     */
    var simpleOnClickListener1: SimpleOnClickListener? = null

    override fun onResume() {
        super.onResume()
        val dialog: Dialog? = getDialog()
        if (dialog != null) {
            val window: Window? = dialog.window
            // The dialog spans the screen width and keeps the height its content needs.
            window?.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog: Dialog = super.onCreateDialog(savedInstanceState)
        // The platform title bar is removed; it must be requested before the content view is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }

    fun attachListener(simpleOnClickListener: SimpleOnClickListener) {
        simpleOnClickListener1 = simpleOnClickListener
    }
}

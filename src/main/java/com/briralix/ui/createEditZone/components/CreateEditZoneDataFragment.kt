/*
 * This fragment, part of the create/edit zone flow, binds a Zone's name, description, category and
 * picture to form fields and produces the picture that is submitted with it. Text watchers write
 * edits straight into the zone, and while the form is not being filled from the model, name edits
 * redraw the placeholder picture. The picture state lives in zone.pictureUrl: null means a locally
 * drawn bitmap is shown and uploaded on continue, "loading" means a picked image is being uploaded
 * and blocks continue, and any other value is fetched with Picasso. onResume refills the fields
 * and redraws the picture, and picker results reach processActivityResult.
 */
package com.briralix.ui.createEditZone.components

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.graphics.drawable.toBitmap
import androidx.fragment.app.Fragment

import com.amulyakhare.textdrawable.TextDrawable
import com.amulyakhare.textdrawable.util.ColorGenerator
import com.briralix.R
import com.briralix.dialogs.ChangeCategoryDialog
import com.briralix.listeners.SimpleOnCompleteListener
import com.briralix.listeners.SimpleResultListener
import com.briralix.listeners.SimpleSuccessFailureResultListener
import com.briralix.managers.UserLogManager
import com.briralix.managers.pickAnImage
import com.briralix.managers.uploadLocalImageToServerAndShow
import com.briralix.models.Zone
import com.briralix.models.ZoneCategory
import com.briralix.models.ZoneType
import com.briralix.ui.createEditZone.CreateEditZoneActivity
import com.briralix.utils.PicassoCircleTransform
import com.briralix.utils.drawDefaultZoneImg
import com.briralix.utils.getCustomString
import com.briralix.utils.getZoneCategoryImg
import com.briralix.utils.getZoneCategoryTxt
import com.briralix.utils.hideKeyboard
import com.briralix.utils.logToConsole
import com.briralix.utils.showMsgDialog
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.squareup.picasso.Picasso

import java.util.Locale

/**
 * The zone is mutated in place by every field, category and picture change, so onCompleteListener
 * takes no arguments and the caller reads the result from this same object.
 */
class CreateEditZoneDataFragment(
        var zone : Zone = Zone(null, null, null, ZoneType.RADIUS, ZoneCategory.OTHER),
        private var screenshot: Bitmap? = null,
        var onCompleteListener: SimpleOnCompleteListener = SimpleOnCompleteListener {}
) : Fragment() {

    private lateinit var fieldName: TextInputEditText
    private lateinit var fieldDescription: TextInputEditText
    private lateinit var imageViewNewZoneImage: ImageView
    private lateinit var shimmerViewContainerNewZone: ShimmerFrameLayout
    lateinit var continueBtn: MaterialButton
    private lateinit var loadingOverlay: ConstraintLayout
    private lateinit var zoneCategoryImg : ImageView
    private lateinit var zoneCategoryText : TextView
    private lateinit var changeCategoryBtn : LinearLayout

    // Set only while initDefaultValues calls setText, so the name watcher skips the picture redraw
    // for those programmatic edits.
    private var initialModel = false
    // The first letter that the current circle avatar was drawn from. Null forces the next
    // generatePicture call to draw a new bitmap.
    private var lastGeneratedImage : String? = null
    // The last locally drawn picture. validateAndContinue uploads it when the zone has no
    // pictureUrl.
    private var generatedBitmap: Bitmap? = null
    // Assigned once in onCreateView and shared by the category icon and letter avatar drawings.
    private var customColor = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_new_zone_data, container, false)

        // assign views to variables

        fieldName = view.findViewById(R.id.fieldName)
        fieldDescription = view.findViewById(R.id.fieldDescription)
        imageViewNewZoneImage = view.findViewById(R.id.imageView_NewZoneImage)
        shimmerViewContainerNewZone = view.findViewById(R.id.shimmer_view_containerNewZone)
        continueBtn = view.findViewById(R.id.button_continueCreateZone)
        loadingOverlay = view.findViewById(R.id.loadingOverlay)

        zoneCategoryImg = view.findViewById(R.id.zone_category_img)
        zoneCategoryText = view.findViewById(R.id.zone_category_text)
        changeCategoryBtn = view.findViewById(R.id.change_category)

        //observe field changes

        // on name change
        fieldName.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) { }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int,
                                           after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // updatePicture runs before zone.name is assigned, but generatePicture reads the
                // field text itself, so it already sees the new name.
                if (!initialModel) updatePicture()
                zone.name = s.toString()

                (activity as CreateEditZoneActivity).updateDefaultTitle()
            }
        })

        // on description change
        fieldDescription.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) { }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int,
                                           after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                zone.description = s.toString()
            }
        })

        // pick image btn
        shimmerViewContainerNewZone.setOnClickListener {
            hideKeyboard(activity as Activity)
            pickAnImage(requireActivity())
            UserLogManager.log(requireContext(), "Click change image", CreateEditZoneDataFragment::class.simpleName)
        }

        //change category btn
        changeCategoryBtn.setOnClickListener {
            // lastGeneratedImage is cleared here because generatedBitmap may now hold a category
            // icon. Otherwise, switching back to OTHER with an unchanged first letter would reuse
            // that icon instead of drawing the letter.
            ChangeCategoryDialog(zone.category, object : SimpleResultListener<ZoneCategory> {
                override fun onResult(result: ZoneCategory) {
                    zone.category = result
                    initZoneCategory()
                    lastGeneratedImage = null
                    updatePicture()
                }
            }).show(requireActivity().supportFragmentManager, "dialog")
            UserLogManager.log(requireContext(), "Click change category", CreateEditZoneDataFragment::class.simpleName)
        }

        // click continue
        continueBtn.setOnClickListener {
            validateAndContinue()
            UserLogManager.log(requireContext(), "Click finish", CreateEditZoneDataFragment::class.simpleName)
        }


        // ColorGenerator.MATERIAL chooses a palette colour from the key's hash, so the same key
        // always yields the same colour.
        customColor = ColorGenerator.MATERIAL.getColor(getCustomString(5))

        return view
    }

    // initialModel stays true across both setText calls, so the watchers store the values without
    // triggering redraws.
    private fun initDefaultValues(){
        initialModel = true
        fieldName.setText(zone.name)
        fieldDescription.setText(zone.description)
        continueBtn.isEnabled = true
        // A positive id marks an existing zone, which gets the Save label. A new zone gets Create.
        if (zone.id > 0) continueBtn.text = getString(R.string.save)
        else continueBtn.text = getString(R.string.create)

        initZoneCategory()

        initialModel = false
    }

    fun initZoneCategory() {
        zoneCategoryImg.setImageResource(getZoneCategoryImg(zone.type, zone.category))
        zoneCategoryText.setText(getZoneCategoryTxt(zone.category))
    }

    private fun validateAndContinue(){
        var isValid = true

        if (zone.name.isEmpty()) {
            fieldName.error = getString(R.string.required)
            isValid = false
        } else {
            fieldName.error = null
        }

        // "loading" is set by processActivityResult and stays until updatePictureUrl stores a real
        // URL.
        if (zone.pictureUrl == "loading") {
            isValid = false
            Toast.makeText(requireContext(), R.string.please_wait_while_picture_is_uploaded, Toast.LENGTH_SHORT).show()
        }

        if (isValid) {
            // The overlay and the disabled button stop a second tap while an upload or completion
            // is pending.
            loadingOverlay.visibility = View.VISIBLE
            continueBtn.isEnabled = false

            // The watcher stores the raw text, so the description is trimmed only at submit time.
            zone.description = fieldDescription.text.toString().trim()

            // An existing URL is passed through unchanged. Otherwise generatedBitmap is uploaded
            // as PNG, which relies on updatePicture having drawn it on resume. For PNG, Android's
            // Bitmap.compress ignores the quality value of 80.
            if (zone.pictureUrl != null) {
                onCompleteListener.onComplete()
                return
            } else {
                uploadLocalImageToServerAndShow(requireActivity().applicationContext, "image/png",
                        this.generatedBitmap!!, "zone", Bitmap.CompressFormat.PNG, 80,
                        object : SimpleSuccessFailureResultListener {
                            override fun onSuccess(result: String?) {
                                // The upload listener may be called off the main thread, so the
                                // URL is written and completion fired on the UI thread.
                                requireActivity().runOnUiThread(
                                        object : Runnable {
                                            override fun run() {
                                                zone.pictureUrl = result
                                                onCompleteListener.onComplete()
                                            }
                                        }
                                )
                            }

                            override fun onFail(msg: String?) {
                                continueBtn.isEnabled = true
                                activity!!.showMsgDialog(R.string.error, msg, object : SimpleOnCompleteListener{
                                    override fun onComplete() {
                                    }
                                })
                            }
                        })
            }
        }
    }

    // This runs on every resume, including the return from the image picker, so the fields and the
    // picture are rebuilt from the zone each time.
    override fun onResume() {
        super.onResume()
        initDefaultValues()
        updateView()
    }

    private fun updateView(){
        loadingOverlay.visibility = View.GONE
        updatePicture()
    }

    private fun updatePicture() {
        // Three states are handled here: null draws a local picture, "loading" does nothing, and
        // any other value is treated as a remote URL.
        if (zone.pictureUrl == null) {
            var bitmap: Bitmap? = null

            // For any category except OTHER, the category icon is drawn over customColor. For
            // OTHER, a round letter avatar is drawn instead.
            if (zone.category != ZoneCategory.OTHER)
                bitmap = requireContext().drawDefaultZoneImg(customColor, getZoneCategoryImg(zone.type, zone.category))
            else
                bitmap = generatePicture(true, customColor)

            // This is a reference comparison. When the letter is unchanged, generatePicture
            // returns the cached bitmap, so the ImageView is not reset.
            if (bitmap != generatedBitmap) {
                generatedBitmap = bitmap

                imageViewNewZoneImage.setImageBitmap(generatedBitmap)
            }

            continueBtn.isEnabled = true

            shimmerViewContainerNewZone.hideShimmer()
        } else if (zone.pictureUrl != "loading") {
            // The remote image is scaled to 500x500, center-cropped and cut to a circle. Continue
            // is re-enabled only on a successful load, while an error only stops the shimmer.
            Picasso.get()
                    .load(zone.pictureUrl)
                    .resize(500,500)
                    .centerCrop()
                    .transform(PicassoCircleTransform())
                    .into(imageViewNewZoneImage,object : com.squareup.picasso.Callback {
                        override fun onSuccess() {
                            continueBtn.isEnabled = true
                            shimmerViewContainerNewZone.hideShimmer()
                        }

                        override fun onError(e: Exception?) {
                            shimmerViewContainerNewZone.hideShimmer()
                        }
                    })
        }
    }

    // An empty or blank name falls back to "z". For example, "  lake " trims to "lake", giving the
    // letter "l", which is drawn as an uppercase "L" on a 150x150 bitmap. The letter cache applies
    // only to round avatars.
    private fun generatePicture(circle: Boolean, color: Int): Bitmap? {
        var zoneName = fieldName.text.toString().trim()
        if (zoneName.isEmpty()) zoneName = "z"

        val first = zoneName.substring(0, 1)

        if (first == lastGeneratedImage && circle) {
            return generatedBitmap
        }

        // The letter is recorded before drawing, so the next call with the same letter returns
        // generatedBitmap.
        lastGeneratedImage = zoneName.substring(0, 1)

        var bitmap : Bitmap? = null
        if (circle) {
            val drawable = TextDrawable.builder()
                    .buildRound(zoneName.substring(0, 1).uppercase(Locale.getDefault()), color)
            bitmap = drawable.toBitmap(150, 150)
        } else {
            val drawable = TextDrawable.builder()
                    .buildRect(zoneName.substring(0, 1).uppercase(Locale.getDefault()), color)
            bitmap = drawable.toBitmap(150, 150)
        }
        return bitmap
    }

    // A non-null URL replaces zone.pictureUrl. A null one leaves the field unchanged and only
    // stops the shimmer. Both paths then redraw on the UI thread, because the result may arrive on
    // another thread.
    fun updatePictureUrl(pictureUrl: String?) {
        if (pictureUrl != null)  zone.pictureUrl = pictureUrl
        else activity?.runOnUiThread {
            shimmerViewContainerNewZone.hideShimmer()
        }
        activity?.runOnUiThread {
            updatePicture()
        }
    }

    // Continue is disabled and pictureUrl set to "loading" before delegating, so
    // validateAndContinue refuses to submit until updatePictureUrl receives the uploaded URL. On
    // failure, only a log line is written.
    fun processActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        continueBtn.isEnabled = false
        zone.pictureUrl = "loading"
        com.briralix.managers.processActivityResult(requestCode, resultCode, data, true, requireActivity(),
                shimmerViewContainerNewZone, "zone", object : SimpleSuccessFailureResultListener {
            override fun onSuccess(result: String?) {
                updatePictureUrl(result)
            }

            override fun onFail(msg: String?) {
                requireContext().logToConsole("on fail 1 $msg")
            }
        })
    }
}

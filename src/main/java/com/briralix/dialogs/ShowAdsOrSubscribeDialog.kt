/*
 * Shows a dialog that offers the user two ways to unlock a feature: watch a video ad or open the
 * subscription screen. The feature's image and title come from resource ids passed in the
 * constructor. onCreateView binds every view and starts with the video button disabled and the
 * progress bar showing, and onResume attaches the click handlers. After that the host moves the
 * dialog through its states: setVideoBtnEnabled(true) makes the ad button usable, then
 * setRewardDone swaps the offer for a message and a continue button that fires onReward. Both
 * setters write to views bound in onCreateView, so they must only be called once the view has been
 * created.
 */
package com.briralix.dialogs

import android.app.Dialog
import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.annotation.Nullable
import androidx.annotation.StringRes
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

import com.briralix.R
import com.briralix.listeners.SimpleOnCompleteListener
import com.briralix.managers.UserLogManager
import com.briralix.ui.user.SubscriptionActivity
import com.briralix.utils.logException
import com.google.android.material.button.MaterialButton

/**
 * The two callbacks and the resource ids are plain properties set by the caller, so they do not
 * survive recreation. titleResource must name a real string because onCreateView passes it
 * straight to getString.
 */
class ShowAdsOrSubscribeDialog(
    @field:DrawableRes var imageResource: Int = 0,
    @field:StringRes var titleResource: Int = 0,
    var onStartVideoAd: SimpleOnCompleteListener = SimpleOnCompleteListener {},
    var onReward: SimpleOnCompleteListener = SimpleOnCompleteListener {}
) : DialogFragment() {

    // close btn
    private lateinit var closeBtn: ImageButton

    // see video ad button
    private lateinit var videoAdBtn: MaterialButton

    // see subscription button
    private lateinit var premiumBtn: MaterialButton


    // progress bar for ad loading
    private lateinit var progressBar: ProgressBar

    // thanksText, orText, continueBtn and featureText are the views that setVideoBtnEnabled and
    // setRewardDone show or hide to switch between the offer state and the result state.
    private lateinit var thanksText: TextView

    private lateinit var orText: TextView

    private lateinit var continueBtn: MaterialButton

    private lateinit var featureName: TextView
    private lateinit var featureText: TextView


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Recreated by the system (rotation, restored process), it lacks its caller's values.
        if (savedInstanceState != null) dismiss()
    }

    @Nullable
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout to use as dialog or embedded fragment
        val view: View = inflater.inflate(R.layout.dialog_show_ads_or_subscribe, container, false)

        featureText = view.findViewById(R.id.text_feature)

        // featureText is hidden again once setRewardDone replaces the offer with the result
        // message.
        featureText.text = requireActivity().getString(R.string.to_use_this_feature_see_ads_or_subscribe)

        val feat = view.findViewById<ImageView>(R.id.image_feature)
        feat.setImageResource(imageResource)

        featureName = view.findViewById(R.id.text_feature_name)
        featureName.text = getString(titleResource)

        closeBtn = view.findViewById(R.id.button_Close)

        videoAdBtn = view.findViewById(R.id.button_ad)
        premiumBtn = view.findViewById(R.id.button_premium)
        progressBar = view.findViewById(R.id.progress_bar)

        thanksText = view.findViewById(R.id.thanks)

        orText = view.findViewById(R.id.or_text)

        continueBtn = view.findViewById(R.id.button_continue)
        // disable button at the beginning
        setVideoBtnEnabled(false)
        return view
    }

    override fun onResume() {
        super.onResume()
        // Set the dialog width to fill the window
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Click handlers are set here rather than in onCreateView, so they are set again on every
        // resume and clicks have no handler until the first resume.
        initListeners()
    }

    private fun initListeners() {
        // on close clicked
        closeBtn.setOnClickListener {


            UserLogManager.log(requireContext(), "Close dialog to see ads", ShowAdsOrSubscribeDialog::class.simpleName)

            dismiss()
        }

        // if the ad is loaded & user clicks it
        videoAdBtn.setOnClickListener {
            UserLogManager.log(requireContext(), "Click to see video ads", ShowAdsOrSubscribeDialog::class.simpleName)
            // The dialog stays open after this call so the host can later report the outcome
            // through setRewardDone.
            onStartVideoAd.onComplete()
        }
        // open the subscription screen
        premiumBtn.setOnClickListener {

            UserLogManager.log(requireContext(), "Click to subscribe PREMIUM", ShowAdsOrSubscribeDialog::class.simpleName)

            startActivity(
                Intent(
                    requireContext(),
                    SubscriptionActivity::class.java
                )
            )
            dismiss()
        }

        // The continue button is only visible after setRewardDone, and it fires onReward whether
        // that call reported success or failure.
        continueBtn.setOnClickListener {
            onReward.onComplete()
            dismiss()
        }
    }

    // Hides the result views and sets the ad button and the progress bar to opposite states. With
    // false the button gets the disabled tint and text color and the spinner shows. With true the
    // button turns blue with white text and the spinner hides.
    fun setVideoBtnEnabled(enabled: Boolean) {
        thanksText.visibility = View.GONE
        continueBtn.visibility = View.GONE
        if (enabled) {
            videoAdBtn.backgroundTintList =
                ColorStateList.valueOf(ResourcesCompat.getColor(resources, R.color.gBlue, null))
            videoAdBtn.setTextColor(ResourcesCompat.getColor(resources, R.color.white, null))

            videoAdBtn.isEnabled = true
            progressBar.visibility = View.GONE
        } else {
            videoAdBtn.backgroundTintList =
                ColorStateList.valueOf(ResourcesCompat.getColor(resources, R.color.gBlueDisabled, null))
            videoAdBtn.setTextColor(ResourcesCompat.getColor(resources, R.color.disabled, null))

            videoAdBtn.isEnabled = false
            progressBar.visibility = View.VISIBLE
        }
    }

    // Switches to the final state by hiding the offer views and showing the message and continue
    // button. successful only chooses between the thank-you text and the ad-loading problem text.
    fun setRewardDone(successful: Boolean) {
        thanksText.visibility = View.VISIBLE
        continueBtn.visibility = View.VISIBLE
        featureText.visibility = View.GONE
        videoAdBtn.visibility = View.GONE
        premiumBtn.visibility = View.GONE
        orText.visibility = View.GONE
        progressBar.visibility = View.GONE
        if (successful) {
            thanksText.text = getString(R.string.thank_you_ad)
        } else {
            thanksText.text = getString(R.string.we_had_problems_loading_an_ad)
        }
    }

    // The title feature must be requested before the dialog's content is set, which happens after
    // this returns.
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }

    // Adds the fragment through its own transaction instead of the default show. An exception from
    // commit, such as one raised after the host has saved its state, is logged and the dialog is
    // simply not shown.
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            val ft = manager.beginTransaction()
            ft.add(this, tag)
            ft.commit()
        } catch (e: Exception) {
            logException(e)
        }
    }

}

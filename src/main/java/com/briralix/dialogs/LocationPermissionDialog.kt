/*
 * Shows a title-less dialog that spans the screen width and explains which location access is
 * missing. It offers one button to get that access, choosing text and action from the `type` given
 * at construction and from the device's API level. onCreateView picks a description and a label
 * for each case and wires settingsBtn, then writes both strings into the layout. Every button
 * action dismisses the dialog first. It then either opens a system settings screen or asks the
 * host activity to request permissions with CODE_REQUEST_NEEDED_PERMISSION_LOCATION, so the
 * permission result goes to the activity, not to this dialog.
 */
package com.briralix.dialogs

import android.Manifest
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.fragment.app.DialogFragment
import com.briralix.R
import com.briralix.listeners.SimpleOnCompleteListener
import com.briralix.managers.LocationSettingsResult
import com.briralix.ui.main.CODE_REQUEST_NEEDED_PERMISSION_LOCATION
import com.google.android.material.button.MaterialButton

/**
 * `type` selects the branch in onCreateView. `descriptionText` is shown as given only for
 * unhandled types, or on API 30+ without fine location when it is non-empty; every other branch
 * overwrites it.
 */
class LocationPermissionDialog(var type: LocationSettingsResult = LocationSettingsResult.OK, var onStartTriggerBackToApp: SimpleOnCompleteListener? = null ,var descriptionText: String ="") : DialogFragment() {

    private lateinit var closeBtn: ImageButton
    private lateinit var settingsBtn: MaterialButton
    private lateinit var backgroundLocationIcon: ImageView
    private lateinit var descriptionView: TextView
    private lateinit var allowTextView: TextView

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

        val view = inflater.inflate(R.layout.dialog_location_permission, container, false)
        settingsBtn = view.findViewById(R.id.button_accessLocation)
        backgroundLocationIcon = view.findViewById(R.id.background_location_icon)
        // Stays empty for any type other than ANDROID_SETTINGS_OFF and BACKGROUND_PERMISSION_OFF.
        // In that case allow_text is blank and settingsBtn gets no click listener.
        var positiveButtonText =""
        when (type) {

            // Location is off for the whole device, so the button opens the system location-source
            // settings. onStartTriggerBackToApp is not invoked on this path.
            LocationSettingsResult.ANDROID_SETTINGS_OFF -> {
                descriptionText = getString(R.string.enable_location_sharing_android)
                positiveButtonText=  getString(R.string.switch_on)
                settingsBtn.setOnClickListener {
                    dismiss()
                    val settingsIntent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                    startActivity(settingsIntent)
                }
            }

            LocationSettingsResult.BACKGROUND_PERMISSION_OFF -> {
                // Up to API 28 there is no separate background permission, and fine location alone
                // covers the need.
                if(Build.VERSION.SDK_INT <= 28){
                    descriptionText = getString(R.string.access_location_permission_background)
                    positiveButtonText= getString(R.string.select_allow)
                    settingsBtn.setOnClickListener {
                        dismiss()
                        ActivityCompat.requestPermissions(requireActivity(),
                            arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), CODE_REQUEST_NEEDED_PERMISSION_LOCATION);
                    }
                }else
                if (Build.VERSION.SDK_INT == 29) {
                    // On API 29 both permissions go in one request, and the background icon is
                    // shown to mark the all-the-time choice.
                    descriptionText = getString(R.string.access_location_permission_background)
                    positiveButtonText= getString(R.string.allow_all_time)
                    backgroundLocationIcon.visibility = View.VISIBLE
                    settingsBtn.setOnClickListener {
                        dismiss()
                        ActivityCompat.requestPermissions(requireActivity(),
                            arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION), CODE_REQUEST_NEEDED_PERMISSION_LOCATION);
                        // Invoked right after the request is launched, without waiting for its
                        // result, because requestPermissions returns at once.
                        onStartTriggerBackToApp?.onComplete()
                    }
                } else
                if (Build.VERSION.SDK_INT >= 30) {
                    //Android 11
                    if (ActivityCompat.checkSelfPermission(requireContext(),Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

                        // Fine location is already granted, so only background access is missing;
                        // on API 30+ that access is asked for separately, after foreground access.
                        descriptionText = getString(R.string.access_location_permission_background)
                        // Returns false both before any request and after the user chose not to be
                        // asked again, so both cases take the settings-page path below.
                        val showRationale = shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
                        backgroundLocationIcon.visibility = View.VISIBLE
                        if(showRationale){
                            // backgroundPermissionOptionLabel is the system's own wording for the
                            // all-the-time option, placed into the label through String.format.
                            positiveButtonText =   String.format(getString(R.string.allow_all_time_inj), requireContext().packageManager.backgroundPermissionOptionLabel.toString())
                            settingsBtn.setOnClickListener {
                                dismiss()
                                ActivityCompat.requestPermissions(requireActivity(), arrayOf(Manifest.permission.ACCESS_BACKGROUND_LOCATION), CODE_REQUEST_NEEDED_PERMISSION_LOCATION);
                                onStartTriggerBackToApp?.onComplete()
                            }
                        }else{
                            positiveButtonText= String.format(getString(R.string.settings_permission_location), requireContext().packageManager.backgroundPermissionOptionLabel.toString())
                            settingsBtn.setOnClickListener {
                                dismiss()
                                // A "package:" URI built from this app's package name opens this
                                // app's details page in system settings.
                                val intent = Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                                val uri =  Uri.fromParts("package", requireContext().packageName, null)
                                intent.data = uri;
                                startActivity(intent)
                                onStartTriggerBackToApp?.onComplete()
                            }
                        }
                    }else {
                        // A caller-supplied description is kept here only when it is non-empty; an
                        // empty one falls back to the combined foreground and background text.
                        if(descriptionText.isEmpty())
                            descriptionText = getString(R.string.access_location_permission_foreground_background)
                        positiveButtonText =   getString(R.string.while_using_app)
                        // Asks only for fine location here; background access needs a later pass
                        // through the branch above once fine location is granted.
                        settingsBtn.setOnClickListener {
                            dismiss()
                            ActivityCompat.requestPermissions(requireActivity(),
                                arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), CODE_REQUEST_NEEDED_PERMISSION_LOCATION);
                        }
                    }
                }
            }
            else -> {
                //nothing
            }
        }











        // Closing only dismisses: it requests nothing and does not invoke onStartTriggerBackToApp.
        closeBtn = view.findViewById(R.id.button_Close)
        closeBtn.setOnClickListener {
            dismiss()
        }


        descriptionView = view.findViewById(R.id.description)
        // Set after the `when`, so it reflects whatever the chosen branch left in descriptionText.
        descriptionView.text = descriptionText
        allowTextView = view.findViewById(R.id.allow_text)
        // The label goes to the separate allow_text view, not onto settingsBtn itself.
        allowTextView.text = positiveButtonText

        return view
    }



    override fun onResume() {
        super.onResume()
        //set width of dialog relative to screen width
        val dialog = dialog
        // Runs on every resume, once the dialog's window exists; WRAP_CONTENT keeps the height
        // fitted to the layout.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // A window feature must be requested before content is set, so it is applied to the
        // freshly created Dialog before returning it.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }

}

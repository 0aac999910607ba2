/*
 * Explains why permissions are needed and, if the user agrees, requests them through the host
 * activity. The caller passes the permission list, text resource, request code and optional image
 * to init before showing. These values go into the instance-state bundle so they survive
 * recreation. Views are bound in onCreateView and wired in onResume, and the system returns the
 * result to the activity under the stored request code.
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

import androidx.core.app.ActivityCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

import com.briralix.R
import com.briralix.utils.logException
import com.google.android.material.button.MaterialButton

class PermissionDialog : DialogFragment() {

	private lateinit var settingsBtn: MaterialButton
	private lateinit var closeBtn: ImageButton

	lateinit var permissionsList: Array<String>
	var permissionTextRes: Int = -1
	var requestCode = 2
	var imageId: Int = -1

	/**
	 * Call this before showing: onCreateView reads permissionTextRes, and the settings button
	 * reads the lateinit permissionsList.
	 */
	fun init(permissionsList: Array<String>, permissionTextRes: Int = -1, requestCode: Int = 2, imageId: Int = -1) {
		this.permissionsList = permissionsList
		this.permissionTextRes = permissionTextRes
		this.requestCode = requestCode
		this.imageId = imageId
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// Restores only from a non-null bundle, and each getInt falls back to the current value,
		// so a missing key keeps what init set.
		savedInstanceState?.let { state ->
			state.getStringArray("permissionsList")?.let { permissionsList = it }
			permissionTextRes = state.getInt("permissionTextRes", permissionTextRes)
			requestCode = state.getInt("requestCode", requestCode)
			imageId = state.getInt("imageId", imageId)
		}
	}

	override fun onSaveInstanceState(outState: Bundle) {
		super.onSaveInstanceState(outState)
		// The guard avoids reading an unset lateinit list, which would throw.
		if (::permissionsList.isInitialized) outState.putStringArray("permissionsList", permissionsList)
		outState.putInt("permissionTextRes", permissionTextRes)
		outState.putInt("requestCode", requestCode)
		outState.putInt("imageId", imageId)
	}

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View? {
		val view = inflater.inflate(R.layout.dialog_permission, container, false)

		val textPermission = view.findViewById<TextView>(R.id.text_permission)
		textPermission.text = requireActivity().getString(permissionTextRes)
		val permissionImage = view.findViewById<ImageView>(R.id.permission_image)
		// An imageId of -1 or 0 adds no image and leaves the view at its layout visibility.
		if(imageId > 0){
			permissionImage.run {
				setImageResource(imageId)
				visibility = View.VISIBLE
			}
		}
		closeBtn = view.findViewById(R.id.button_Close)
		settingsBtn = view.findViewById(R.id.button_accessCamera)

		return view
	}

	override fun onResume() {
		super.onResume()
		dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
		// Listeners are set again on each resume, and each call replaces the previous listener, so
		// they never stack.
		initListeners()
	}

	private fun initListeners() {
		closeBtn.setOnClickListener { dismiss() }
		settingsBtn.setOnClickListener {
			dismiss()
			// Passing requireActivity sends the permission result to the activity, not to this
			// fragment.
			ActivityCompat.requestPermissions(requireActivity(), permissionsList, requestCode)
		}
	}

	override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
		val dialog = super.onCreateDialog(savedInstanceState)
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
		return dialog
	}

	override fun show(manager: FragmentManager, tag: String?) {

		// Adds the fragment with a plain commit. Any exception is logged instead of thrown, and
		// the dialog then does not appear.
		try {
			val ft: FragmentTransaction = manager.beginTransaction()
			ft.add(this, tag)
			ft.commit()
		} catch (e: Exception) {
			logException(e)
		}
	}
}

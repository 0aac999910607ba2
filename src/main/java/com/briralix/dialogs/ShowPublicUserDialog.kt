/*
 * Shows a full-screen dialog with the picture and name of the public user whose id was given at
 * construction. onCreateView binds the views and wires the buttons, then asks getPublicUser for
 * that id with two result listeners. Each listener passes a non-null user to renderModel. The
 * details button chooses its destination by comparing the id with the current user's id: a match
 * opens the own-profile screen, and any other id opens the contact screen with the id attached.
 */
package com.briralix.dialogs

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageButton
import android.widget.TextView

import androidx.annotation.Nullable
import androidx.fragment.app.DialogFragment

import com.briralix.R
import com.briralix.listeners.SimpleOnClickListener
import com.briralix.listeners.SimpleResultListener
import com.briralix.managers.UserManager
import com.briralix.objectbox.models.MPublicUser
import com.briralix.objectbox.providers.getPublicUser
import com.briralix.ui.contact.ContactInfoActivity
import com.briralix.ui.user.ProfileActivity
import com.github.chrisbanes.photoview.PhotoView
import com.google.android.material.button.MaterialButton
import com.squareup.picasso.Picasso

/**
 * id defaults to 0 and serves both as the key for fetching the user and as the value compared with
 * the current user id.
 */
class ShowPublicUserDialog(var id: Long = 0) : DialogFragment() {
    // user image
    private lateinit var bigImage: PhotoView

    // user name
    private lateinit var userName: TextView

    // close btn
    private lateinit var closeBtn: ImageButton

    // details btn
    private lateinit var detailsBtn: MaterialButton

    var simpleOnClickListener1: SimpleOnClickListener? = null

    fun attachListener(simpleOnClickListener: SimpleOnClickListener) {
        this.simpleOnClickListener1 = simpleOnClickListener
    }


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
        val view: View = inflater.inflate(R.layout.dialog_show_public_user, container, false)

        bigImage = view.findViewById(R.id.bigImage)
        closeBtn = view.findViewById(R.id.button_Close)
        closeBtn.setOnClickListener {
            dismiss()
        }
        detailsBtn = view.findViewById(R.id.button_details)
        detailsBtn.setOnClickListener {
            // Clicking on your own entry opens ProfileActivity with no extras. Any other id opens
            // ContactInfoActivity carrying that id.
            if (UserManager.getInstance().getCurrentUserId(requireContext()) == id) {
                val intent = Intent(requireActivity(), ProfileActivity::class.java)
                requireActivity().startActivity(intent)
            } else {
                val intent = Intent(requireActivity(), ContactInfoActivity::class.java)
                intent.putExtra("contact_id", id)
                requireActivity().startActivity(intent)
            }
        }

        // userName is bound before getPublicUser is called because renderModel writes to it, and a
        // listener may run before onCreateView returns.
        userName = view.findViewById(R.id.text_username)

        // both callbacks render the user once it is available
        getPublicUser(requireContext(), id, object : SimpleResultListener<MPublicUser> {
            // A null result is ignored, which leaves the image and name empty.
            override fun onResult(result: MPublicUser?) {
                result?.let {
                    // update UI
                    renderModel(it)
                }
            }

        }, object : SimpleResultListener<MPublicUser> {
            override fun onResult(result: MPublicUser?) {
                result?.let {
                    // update UI
                    renderModel(it)
                }


            }
        })

        return view
    }

    /**
     * Picasso loads the picture asynchronously into the zoomable PhotoView. The name is set at
     * once, so it can appear before the image.
     */
    private fun renderModel(mPublicUser: MPublicUser) {
        // user image
        val creator = Picasso.get().load(mPublicUser.pictureUrl)
        creator.into(bigImage)
        // user name
        userName.text = mPublicUser.name
    }

    /**
     * The layout is applied on each resume, once the dialog's window exists.
     */
    override fun onResume() {
        super.onResume()
        // Make the dialog fill both dimensions
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

    }

    /**
     * The title feature must be requested before the dialog's content view is set.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }
}

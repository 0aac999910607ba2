/*
 * Lets the user build a support ticket by picking a topic, typing a description and attaching
 * gallery images, then posts it and opens the created ticket. The chosen topic lives in `ticket`,
 * and `updateView` redraws the topic row and message step from it after each change. Attached
 * image URLs gather in `attachedImagesList`, and the list adapter is refilled from that list after
 * every add or remove. `tryCreateTicket` validates the topic and text, sends the request, and on
 * success hands the new ticket id to `SupportTicketActivity`.
 */
package com.briralix.ui.support

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuInflater
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.PopupMenu
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.briralix.R
import com.briralix.adapters.AttachedImagesAdapter
import com.briralix.listeners.SimpleResultListener
import com.briralix.listeners.SimpleSuccessFailureResultListener
import com.briralix.managers.PICK_IMAGE_FROM_GALLERY
import com.briralix.managers.pickAnImageFromGallery
import com.briralix.managers.processActivityResult
import com.briralix.retrofit.connectors.RetrofitConnectors
import com.briralix.retrofit.listener.MyCallback
import com.briralix.retrofit.models.RfPostDeviceObjectData
import com.briralix.retrofit.models.RfServerAnswer
import com.briralix.retrofit.models.RfSupportTicket
import com.briralix.ui.MLAppCompatActivity
import com.briralix.utils.logToConsole
import com.briralix.utils.showKeyboard
import com.briralix.utils.showMsgDialog
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText

class CreateTicketActivity : MLAppCompatActivity(), View.OnClickListener {

    /**
     * Only the topic is set on this object; the message text is read from the input field at
     * submit time, not stored here.
     */
    lateinit var ticket: RfSupportTicket
    /**
     * The attached image URLs, held as the single source for the list view; the adapter is always
     * cleared and refilled from it rather than edited directly.
     */
    lateinit var attachedImagesList: MutableList<String>
    lateinit var attachedImagesAdapter: AttachedImagesAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_support_create_ticket)

        ticket = RfSupportTicket()
        attachedImagesList = ArrayList()

        // The adapter reports a URL to drop; `remove` deletes only the first equal entry, so one
        // of two identical attachments stays.
        attachedImagesAdapter = AttachedImagesAdapter(this, object: SimpleResultListener<String> {
            override fun onResult(result: String) {
                attachedImagesList.remove(result)
                attachedImagesAdapter.clear()
                attachedImagesAdapter.addAll(attachedImagesList)
            }
        })
        val attachedImagesListView = findViewById<ListView>(R.id.attached_images_list)
        attachedImagesListView.adapter = attachedImagesAdapter

        // Drawn once at startup so the topic row and message step match the ticket's initial topic
        // before any click.
        updateView()

        findViewById<ImageButton>(R.id.imageButton_back)
            .setOnClickListener(this)
        findViewById<LinearLayout>(R.id.topic_selector)
            .setOnClickListener(this)
        findViewById<MaterialButton>(R.id.attach_image_btn)
            .setOnClickListener(this)
        findViewById<MaterialButton>(R.id.create_btn)
            .setOnClickListener(this)

    }

    private fun showMenu(v: View) {
        val popup = PopupMenu(this, v)
        val inflater: MenuInflater = popup.menuInflater
        inflater.inflate(R.menu.support_topics, popup.menu)
        // Each known item stores its topic and redraws the screen, returning true to mark the
        // click as handled; any other item id returns false.
        popup.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.topic_general -> {
                    ticket.topic = RfSupportTicket.Topic.GENERAL
                    updateView()
                    true
                }
                R.id.topic_billing -> {
                    ticket.topic = RfSupportTicket.Topic.BILLING
                    updateView()
                    true
                }
                R.id.topic_technical -> {
                    ticket.topic = RfSupportTicket.Topic.TECHNICAL
                    updateView()
                    true
                }
                else -> false
            }
        }

        // From Android Q, `PopupMenu` exposes `setForceShowIcon` directly, so menu icons are shown
        // without reflection.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            popup.setForceShowIcon(true)
        } else {
            // Older platforms: enable menu icons through the internal popup helper
            try {
                val fields = popup.javaClass.declaredFields
                for (field in fields) {
                    if ("mPopup" == field.name) {
                        field.isAccessible = true
                        val menuPopupHelper = field[popup]
                        val classPopupHelper = Class.forName(
                            menuPopupHelper.javaClass.name
                        )
                        val setForceIcons = classPopupHelper.getMethod(
                            "setForceShowIcon", Boolean::class.javaPrimitiveType
                        )
                        setForceIcons.invoke(menuPopupHelper, true)
                        break
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        popup.show()
    }

    /**
     * The message step is hidden first, so it becomes visible only for one of the three known
     * topics; a null or unlisted topic takes the `else` branch and keeps it hidden.
     */
    private fun updateView() {
        findViewById<ConstraintLayout>(R.id.step_message)
            .visibility = View.GONE

        when (ticket.topic) {
            RfSupportTicket.Topic.GENERAL -> {
                findViewById<TextView>(R.id.selected_topic)
                    .text = getString(R.string.general_question)
                findViewById<ImageView>(R.id.topic_image)
                    .visibility = View.VISIBLE
                findViewById<ImageView>(R.id.topic_image)
                    .setImageResource(R.drawable.ic_school_black_24dp)
                findViewById<ConstraintLayout>(R.id.step_message)
                    .visibility = View.VISIBLE
                findViewById<TextView>(R.id.message_hint)
                    .text = getString(R.string.describe_question)
                // Brings up the keyboard for the message field as soon as a topic is chosen, since
                // typing the description is the next step.
                showKeyboard(findViewById<TextInputEditText>(R.id.field_message))
            }
            RfSupportTicket.Topic.BILLING -> {
                findViewById<TextView>(R.id.selected_topic)
                    .text = getString(R.string.billing)
                findViewById<ImageView>(R.id.topic_image)
                    .visibility = View.VISIBLE
                findViewById<ImageView>(R.id.topic_image)
                    .setImageResource(R.drawable.ic_credit_card_black_24dp)
                findViewById<ConstraintLayout>(R.id.step_message)
                    .visibility = View.VISIBLE
                findViewById<TextView>(R.id.message_hint)
                    .text = getString(R.string.describe_question)
                showKeyboard(findViewById<TextInputEditText>(R.id.field_message))
            }
            RfSupportTicket.Topic.TECHNICAL -> {
                findViewById<TextView>(R.id.selected_topic)
                    .text = getString(R.string.technical_problem)
                findViewById<ImageView>(R.id.topic_image)
                    .visibility = View.VISIBLE
                findViewById<ImageView>(R.id.topic_image)
                    .setImageResource(R.drawable.ic_build_black_24dp)
                findViewById<ConstraintLayout>(R.id.step_message)
                    .visibility = View.VISIBLE
                findViewById<TextView>(R.id.message_hint)
                    .text = getString(R.string.describe_problem)
                showKeyboard(findViewById<TextInputEditText>(R.id.field_message))
            }
            else -> {
                findViewById<TextView>(R.id.selected_topic)
                    .text = getString(R.string.select_a_topic)
                findViewById<ImageView>(R.id.topic_image)
                    .visibility = View.GONE
            }
        }

    }

    /**
     * Only successful results for the image-picker request are handled here; any other request or
     * a cancelled pick just goes to the superclass.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        logToConsole(this, "on activity result")
        // 10002: image picker request code
        if (resultCode == Activity.RESULT_OK && requestCode == PICK_IMAGE_FROM_GALLERY) {
            findViewById<ConstraintLayout>(R.id.loading_overlay)
                .visibility = View.VISIBLE

            // The image is processed with `uploadToServer = false`, and the loading overlay set
            // just above stays up until one of the listener methods hides it.
            processActivityResult(
                requestCode,
                resultCode,
                data,
                uploadToServer = false,
                context = this,
                filePath = null,
                serverSubFolder = "support",
                listener = object : SimpleSuccessFailureResultListener {
                    override fun onSuccess(url: String) {
                        // The URL is appended and the adapter refilled on the main thread,
                        // whichever thread the listener is called on.
                        runOnUiThread {
                            findViewById<ConstraintLayout>(R.id.loading_overlay)
                                .visibility = View.GONE

                            logToConsole(this@CreateTicketActivity, "uploaded image $url")
                            attachedImagesList.add(url)
                            attachedImagesAdapter.clear()
                            attachedImagesAdapter.addAll(attachedImagesList)
                        }
                    }

                    override fun onFail(error: String?) {
                        findViewById<ConstraintLayout>(R.id.loading_overlay)
                            .visibility = View.GONE

                        showMsgDialog(this@CreateTicketActivity, R.string.error, R.string.some_error_try_again, null)
                        logToConsole(this@CreateTicketActivity, "on fail 2 $error")
                    }
                })
        }
    }

    /**
     * Checks run in order, topic first and then the text, and each failure shows a dialog and
     * returns before the overlay or any request.
     */
    private fun tryCreateTicket() {
        if (ticket.topic == null) {
            showMsgDialog(this, R.string.attention, R.string.select_a_topic_to_continue, null)
            return
        }

        val messageText = findViewById<TextInputEditText>(R.id.field_message)
            .text.toString()
        val cleanedMessageText = messageText.trim()
        // The trimmed text needs at least 10 characters and at least 3 pieces when split on
        // spaces; "fix it now" (10 chars, 3 pieces) passes, while "help me" (7 chars) fails.
        if (cleanedMessageText.length < 10 || cleanedMessageText.split(" ").size < 3) {
            showMsgDialog(this, R.string.attention, R.string.please_describe_more_details, null)
            return
        }

        findViewById<ConstraintLayout>(R.id.loading_overlay)
            .visibility = View.VISIBLE

        // `ticket.topic!!` cannot throw here because a null topic returned above; the request
        // carries the trimmed text and the current image URLs.
        RetrofitConnectors.getMSupportsConnector(this)
            .create(
                RfPostDeviceObjectData(
                    this,
                    CreateTicketObject(ticket.topic!!, cleanedMessageText, attachedImagesList)
                )
            ).enqueue(object : MyCallback<RfServerAnswer<RfSupportTicket>>(this) {
                // Opens the new ticket's screen by id and finishes this one, so going back does
                // not return to the filled form; if the answer lacks an id, the extra holds null.
                override fun onSuccess(data: RfServerAnswer<RfSupportTicket>?) {
                    findViewById<ConstraintLayout>(R.id.loading_overlay)
                        .visibility = View.GONE

                    val intent = Intent(this@CreateTicketActivity, SupportTicketActivity::class.java)
                    intent.putExtra("ticket_id", data?.data?.id)
                    startActivity(intent)
                    finish()
                }
            })
    }

    /**
     * A single handler serves all four clickable views registered in `onCreate`, switching on the
     * view id.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.imageButton_back -> {
                onBackPressed()
            }
            R.id.topic_selector -> {
                // `v` is non-null here, because `v?.id` can only match `R.id.topic_selector` when
                // a view was passed.
                showMenu(v!!)
            }
            R.id.attach_image_btn -> {
                pickAnImageFromGallery(this)
            }
            R.id.create_btn -> {
                tryCreateTicket()
            }
        }
    }
}

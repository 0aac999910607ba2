/*
 * Turns chat messages whose text is a JSON event payload into readable sentences. onBind shortens
 * the sender name, passes the raw payload to getTextFromEvent and then restyles the time label.
 * getTextFromEvent picks a string resource by the integer "type" field. For events about another
 * user, it fills the text only after an async public-user lookup returns. boundEvent holds the
 * payload the holder was last bound to, so lookups that finish after the view is reused for
 * another message are dropped, and any exception thrown while building the text shows a generic
 * unknown-event message.
 */
package com.briralix.ui.chat.holders

import android.content.Context
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.briralix.R
import com.briralix.listeners.SimpleResultListener
import com.briralix.models.ChatMessage
import com.briralix.models.ZoneCategory
import com.briralix.objectbox.models.MPublicUser
import com.briralix.objectbox.providers.getPublicUserAsync
import com.briralix.retrofit.models.RfPermission
import com.briralix.utils.getZoneCategoryTxt
import com.briralix.utils.logException
import com.briralix.utils.shortText
import com.google.gson.Gson
import com.stfalcon.chatkit.messages.MessageHolders
import org.json.JSONObject

/**
 * Binds event rows through the chatkit outgoing-message holder base. super.onBind runs first, then
 * this class sets the name, the event text and the time styling on the same item view.
 */
class ChatEventMessageViewHolder(itemView: View, payload: Any?) :
  MessageHolders.BaseOutcomingMessageViewHolder<ChatMessage>(itemView, payload) {

  /**
   * These codes are compared against the payload's "type" field. Codes 1 to 18 each have a branch
   * in getTextFromEvent, and any other value reaches the final fallback branch.
   */
  val EVENT_TYPE_SHARE_LINK_CREATED = 1
  val EVENT_TYPE_SHARE_LINK_DELETED = 2
  val EVENT_TYPE_INVITE_CREATED = 3
  val EVENT_TYPE_INVITE_REQUEST_CREATED = 4
  val EVENT_TYPE_JOINED_VIA_SHARE_LINK = 5
  val EVENT_TYPE_JOINED_VIA_INVITE = 6
  val EVENT_TYPE_INVITE_REQUEST_ACCEPTED = 7
  val EVENT_TYPE_INVITE_REQUEST_REJECTED = 8
  val EVENT_TYPE_INVITE_REJECTED = 9
  val EVENT_TYPE_REMOVED_MEMBER = 10
  val EVENT_TYPE_LEAVE_SHARING = 11
  val EVENT_TYPE_GRANT_ADMIN = 12
  val EVENT_TYPE_REVOKED_ADMIN = 13
  val EVENT_TYPE_VISIBILITY_CHANGED = 14
  val EVENT_TYPE_ZONE_NAME_CHANGED = 15
  val EVENT_TYPE_ZONE_DESCRIPTION_CHANGED = 16
  val EVENT_TYPE_ZONE_PICTURE_URL_CHANGED = 17
  val EVENT_TYPE_ZONE_CATEGORY_CHANGED = 18

  // Payload of the message this holder is currently bound to; async lookups check it before writing.
  private var boundEvent: String? = null


  /**
   * A null data gives a null name and a null message, so the event text is left empty and no
   * lookup is started.
   */
  override fun onBind(data: ChatMessage?) {
    super.onBind(data)
    val usernameTxt = itemView.findViewById<TextView>(R.id.userName)
    val timeTxt = itemView.findViewById<TextView>(R.id.messageTime)
    val eventTxt = itemView.findViewById<TextView>(R.id.event_text)

    usernameTxt.text = data?.user?.name.shortText(15)
    // This resets the event text and boundEvent before anything else writes to them, so the async
    // callbacks of an earlier bind see the mismatch.
    getTextFromEvent(itemView.context, data?.message, eventTxt)
    // The time colour and size are set again on every bind, so a reused view always shows them in
    // this style.
    timeTxt.setTextColor(
      ResourcesCompat.getColor(
        itemView.resources,
        R.color.dnTextAlt3,
        null
      )
    )
    timeTxt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
  }

  /**
   * Builds the event text and writes it straight into textView instead of returning it. Events
   * without a user are set synchronously. User events are set later from the lookup callback, or
   * never if the result is null.
   */
  private fun getTextFromEvent(context: Context, message: String?, textView: TextView) {
    // Clearing first keeps a reused view from showing the previous message's sentence while a
    // lookup is still pending.
    textView.text = ""
    // This is set before any lookup starts, and the comparison is by string equality. Two
    // different messages with identical payload text therefore both pass the check.
    boundEvent = message
    if (message != null) {
      try {
        val jsonObject = JSONObject(message)
        // getInt throws when "type" is missing or not numeric, which sends control to the catch
        // block and its fallback text.
        val msgType = jsonObject.getInt("type")
        if (msgType == EVENT_TYPE_SHARE_LINK_CREATED) {
          textView.text = context.getString(R.string.created_share_link)
        } else if (msgType == EVENT_TYPE_SHARE_LINK_DELETED) {
          textView.text = context.getString(R.string.removed_share_link)
        } else if (msgType == EVENT_TYPE_INVITE_CREATED) {
          // getLong throws when "target" is absent, before any lookup is started, so the fallback
          // text is shown instead.
          val targetId = jsonObject.getLong("target")
          // The callback writes to the captured TextView only if the holder is still bound to this
          // message when the lookup finishes. A null result leaves the text empty.
          getPublicUserAsync(context, targetId, object: SimpleResultListener<MPublicUser> {
            override fun onResult(result: MPublicUser?) {
              if (result != null && boundEvent == message) {
                var string = context.getString(R.string.invited_user)
                string = String.format(string, result.name)
                textView.text = string
              }
            }
          })
        } else if (msgType == EVENT_TYPE_INVITE_REQUEST_CREATED) {
          textView.text = context.getString(R.string.requested_access)
        } else if (msgType == EVENT_TYPE_JOINED_VIA_INVITE) {
          // Uses the same lookup-then-format pattern as the invite branch above, with a different
          // template that takes the looked-up name as its only argument.
          val targetId = jsonObject.getLong("target")
          getPublicUserAsync(context, targetId, object: SimpleResultListener<MPublicUser> {
            override fun onResult(result: MPublicUser?) {
              if (result != null && boundEvent == message) {
                var string = context.getString(R.string.joined_zone_from_invite)
                string = String.format(string, result.name)
                textView.text = string
              }
            }
          })
        } else if (msgType == EVENT_TYPE_JOINED_VIA_SHARE_LINK) {
          val targetId = jsonObject.getLong("target")
          getPublicUserAsync(context, targetId, object: SimpleResultListener<MPublicUser> {
            override fun onResult(result: MPublicUser?) {
              if (result != null && boundEvent == message) {
                var string = context.getString(R.string.joined_zone_from_public_link)
                string = String.format(string, result.name)
                textView.text = string
              }
            }
          })
        } else if (msgType == EVENT_TYPE_INVITE_REQUEST_REJECTED) {
          // Each user event from here through revoked admin repeats that pattern. A new user event
          // needs its own listener with the same boundEvent check, or it could write into a row
          // that now shows another message.
          val targetId = jsonObject.getLong("target")
          getPublicUserAsync(context, targetId, object: SimpleResultListener<MPublicUser> {
            override fun onResult(result: MPublicUser?) {
              if (result != null && boundEvent == message) {
                var string = context.getString(R.string.requested_rejected)
                string = String.format(string, result.name)
                textView.text = string
              }
            }
          })
        } else if (msgType == EVENT_TYPE_INVITE_REJECTED) {
          val targetId = jsonObject.getLong("target")
          getPublicUserAsync(context, targetId, object: SimpleResultListener<MPublicUser> {
            override fun onResult(result: MPublicUser?) {
              if (result != null && boundEvent == message) {
                var string = context.getString(R.string.invite_rejected)
                string = String.format(string, result.name)
                textView.text = string
              }
            }
          })
        } else if (msgType == EVENT_TYPE_INVITE_REQUEST_ACCEPTED) {
          val targetId = jsonObject.getLong("target")
          getPublicUserAsync(context, targetId, object: SimpleResultListener<MPublicUser> {
            override fun onResult(result: MPublicUser?) {
              if (result != null && boundEvent == message) {
                var string = context.getString(R.string.requested_accepted)
                string = String.format(string, result.name)
                textView.text = string
              }
            }
          })
        } else if (msgType == EVENT_TYPE_REMOVED_MEMBER) {
          val targetId = jsonObject.getLong("target")
          getPublicUserAsync(context, targetId, object: SimpleResultListener<MPublicUser> {
            override fun onResult(result: MPublicUser?) {
              if (result != null && boundEvent == message) {
                var string = context.getString(R.string.removed_member)
                string = String.format(string, result.name)
                textView.text = string
              }
            }
          })
        } else if (msgType == EVENT_TYPE_LEAVE_SHARING) {
          // Reads no field besides "type", so the template is shown as is.
          textView.text = context.getString(R.string.stopped_sharing_2)
        } else if (msgType == EVENT_TYPE_GRANT_ADMIN) {
          val targetId = jsonObject.getLong("target")
          getPublicUserAsync(context, targetId, object: SimpleResultListener<MPublicUser> {
            override fun onResult(result: MPublicUser?) {
              if (result != null && boundEvent == message) {
                var string = context.getString(R.string.grant_admin)
                string = String.format(string, result.name)
                textView.text = string
              }
            }
          })
        } else if (msgType == EVENT_TYPE_REVOKED_ADMIN) {
          val targetId = jsonObject.getLong("target")
          getPublicUserAsync(context, targetId, object: SimpleResultListener<MPublicUser> {
            override fun onResult(result: MPublicUser?) {
              if (result != null && boundEvent == message) {
                var string = context.getString(R.string.revoked_admin)
                string = String.format(string, result.name)
                textView.text = string
              }
            }
          })
        } else if (msgType == EVENT_TYPE_VISIBILITY_CHANGED) {
          // "origin" and "target" hold visibility names. For example, origin "ALL" and target
          // "NOBODY" become the show_to_all and show_nobody texts inside the template. An
          // unrecognised name yields an empty string rather than an error.
          var string = context.getString(R.string.changed_visibility_from_to)
          string = String.format(string,
            getVisibilityTypeAsString(context, jsonObject.getString("origin")),
            getVisibilityTypeAsString(context, jsonObject.getString("target"))
          )
          textView.text = string
        } else if (msgType == EVENT_TYPE_ZONE_NAME_CHANGED) {
          // The old and new names are inserted verbatim, and getString throws if either key is
          // missing.
          var string = context.getString(R.string.changed_zone_name_from_to)
          string = String.format(string,
            jsonObject.getString("origin"),
            jsonObject.getString("target")
          )
          textView.text = string
        } else if (msgType == EVENT_TYPE_ZONE_DESCRIPTION_CHANGED) {
          // Handled the same way as the name change, with the raw origin and target descriptions.
          var string = context.getString(R.string.changed_zone_description_from_to)
          string = String.format(string,
            jsonObject.getString("origin"),
            jsonObject.getString("target")
          )
          textView.text = string
        } else if (msgType == EVENT_TYPE_ZONE_PICTURE_URL_CHANGED) {
          // No origin or target is read, so the template's placeholders, if any, stay unformatted.
          textView.text = context.getString(R.string.changed_zone_picture_url_from_to)
        } else if (msgType == EVENT_TYPE_ZONE_CATEGORY_CHANGED) {
          var string = context.getString(R.string.changed_zone_category_from_to)
          // ZoneCategory.valueOf throws IllegalArgumentException for a name it does not know, and
          // that ends in the catch fallback.
          string = String.format(string,
            context.getString(getZoneCategoryTxt(ZoneCategory.valueOf(jsonObject.getString("origin")))),
            context.getString(getZoneCategoryTxt(ZoneCategory.valueOf(jsonObject.getString("target"))))
          )
          textView.text = string
        } else {
          // Gson serialises the payload string as a JSON string literal. A payload {"type":99}
          // therefore appears quoted, with its inner quotes escaped, after the unknown-event text.
          textView.text = context.getString(R.string.unknown_notification) + "! " +
            context.getString(R.string.do_you_have_latest_version) + " " + Gson().toJson(message)
        }
      } catch (ex: Exception) {
        ex.printStackTrace()
        logException(context, ex)
        textView.text = context.getString(R.string.unknown_notification) + "! " +
          context.getString(R.string.do_you_have_latest_version)
      }
    }
  }

  /**
   * Maps a visibility name to display text by comparing it with the enum constant names of
   * RfPermission.VisibilityType. Only ALL, CREATOR and NOBODY are matched.
   */
  private fun getVisibilityTypeAsString(context: Context, type: String): String {
    if (type == RfPermission.VisibilityType.ALL.name) {
      return context.getString(R.string.show_to_all)
    }
    if (type == RfPermission.VisibilityType.CREATOR.name) {
      return context.getString(R.string.show_to_create)
    }
    if (type == RfPermission.VisibilityType.NOBODY.name) {
      return context.getString(R.string.show_nobody)
    }
    // Any other name, including an empty or unrecognised one, yields an empty string, so the
    // sentence simply has a blank where that visibility would be.
    return ""
  }

}

/*
 * Lists who has read a chat message, leaving out the current user, in a title-less dialog that
 * spans the screen width. onCreateView attaches a PublicUserAdapter to the list, then filters
 * readByList by userId against currentUserId. It adds the remaining entries and shows the "nobody"
 * text only when none remain.
 */
package com.briralix.dialogs

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageButton
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.briralix.R
import com.briralix.adapters.PublicUserAdapter
import com.briralix.retrofit.models.RfChatMessage

/**
 * With the default currentUserId of 0, only entries whose userId is 0 are filtered out.
 */
class MessageInfoDialog(var readByList: List<RfChatMessage.ReadBy> = listOf(), var currentUserId: Long = 0) : DialogFragment() {

    lateinit var adapter: PublicUserAdapter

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

        val view = inflater.inflate(R.layout.dialog_message_info, container, false)
        val listView = view.findViewById<ListView>(R.id.listView_users)
        val nobodyView = view.findViewById<TextView>(R.id.text_nobody)
        adapter = PublicUserAdapter(requireContext(), currentUserId)
        listView.adapter = adapter

        // Example: userIds [5, 9, 5, 9] with currentUserId 5 leave [9, 9]. Other users' duplicates
        // are kept, and their order is preserved.
        val filterReadByList = mutableListOf<RfChatMessage.ReadBy>()
        readByList.forEach {
            if (it.userId != currentUserId)
                filterReadByList.add(it)
        }

        adapter.addAll(filterReadByList)

        // An empty or fully filtered readByList shows text_nobody over an empty list.
        if (filterReadByList.isEmpty()) nobodyView.visibility = View.VISIBLE else nobodyView.visibility = View.GONE


        val closeBtn = view.findViewById<ImageButton>(R.id.button_Close)
        // Closing only dismisses; nothing is passed back to the caller.
        closeBtn.setOnClickListener { dismiss() }
        return view
    }


    override fun onResume() {
        super.onResume()
        //set width of dialog relative to screen width
        val dialog = dialog
        dialog?.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }

}

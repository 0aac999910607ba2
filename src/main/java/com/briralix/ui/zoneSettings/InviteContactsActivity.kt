/*
 * Lets the user pick contacts from a paged server list and send them invites for one zone.
 * onCreate reads zone_id and permission_id from the intent extras and wires two list adapters
 * whose row callbacks move a contact between `contacts` and `invitedContacts`. On every resume
 * fetchModel loads the zone details from the local box and then requests the first contacts page.
 * Scrolling to the end of the contact list calls loadMore, which follows the server cursor to
 * further pages. refreshView rebuilds both lists from that shared state and needs zoneDetails and
 * contacts to be set first, and the invite button posts the chosen user ids.
 */
package com.briralix.ui.zoneSettings

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.AbsListView
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.briralix.R
import com.briralix.adapters.InviteContactAdapter
import com.briralix.adapters.InvitedContactAdapter
import com.briralix.listeners.SimpleOnCompleteListener
import com.briralix.listeners.SimpleOnErrorListener
import com.briralix.listeners.SimpleResultListener
import com.briralix.managers.UserLogManager
import com.briralix.objectbox.providers.ContactsRequest
import com.briralix.objectbox.providers.getZoneDetailsByIdViaBox
import com.briralix.retrofit.connectors.RetrofitConnectors
import com.briralix.retrofit.listener.MyCallback
import com.briralix.retrofit.models.RfInvite
import com.briralix.retrofit.models.RfPostDeviceObjectData
import com.briralix.retrofit.models.RfServerAnswer
import com.briralix.retrofit.models.RfZoneDetails
import com.briralix.retrofit.models.user.RfContactInformation
import com.briralix.retrofit.models.user.RfContactsInformation
import com.briralix.ui.MLAppCompatActivity
import com.briralix.utils.getZoneCategoryImg
import com.briralix.utils.logToConsole
import com.briralix.utils.showMsgDialog
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText

/**
 * The activity is the click listener for the back and invite buttons and the scroll listener for
 * the contact list, so onClick and onScroll tell the sources apart by view id.
 */
class InviteContactsActivity : MLAppCompatActivity(), View.OnClickListener, AbsListView.OnScrollListener {

    // STATES
    lateinit var zoneDetails: RfZoneDetails
    /**
     * Holds the latest page answer; its cursor is what loadMore sends next, and a null or empty
     * cursor stops paging.
     */
    private lateinit var contactsInformation: RfContactsInformation
    /**
     * Contacts not yet chosen, with every loaded page appended; once it is set, fetchModel leaves
     * it alone.
     */
    private lateinit var contacts: MutableList<RfContactInformation>

    /**
     * Bundle.getLong gives 0 for a missing key, so this is null only when the intent has no extras
     * at all.
     */
    var zoneId: Long? = null
    var permissionId: Long? = null

    lateinit var inviteContactAdapter: InviteContactAdapter
    lateinit var invitedContactAdapter: InvitedContactAdapter

    /**
     * onScroll fires again and again while the list sits at its end, and this flag keeps a second
     * page request from starting before the first one answers.
     */
    private var loadingMore = false

    // VIEW COMPONENTS
    private lateinit var loadingView: View
    /**
     * Current search text; an empty string shows every contact.
     */
    private var filter = ""
    private lateinit var invitedContacts: MutableList<RfContactInformation>

    // LIFECYCLE

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_invite_contacts)

        zoneId = intent.extras?.getLong("zone_id")
        permissionId = intent.extras?.getLong("permission_id")

        findViewById<ImageButton>(R.id.imageButtonBack).setOnClickListener(this)

        inviteContactAdapter = InviteContactAdapter(this, zoneId!!, object : SimpleResultListener<Long> {
            override fun onResult(result: Long?) {
                selectUser(result)
            }
        })
        findViewById<ListView>(R.id.listContacts).adapter = inviteContactAdapter
        findViewById<ListView>(R.id.listContacts).setOnScrollListener(this)

        invitedContactAdapter = InvitedContactAdapter(this, object : SimpleResultListener<Long> {
            override fun onResult(result: Long?) {
                deselectUser(result)
            }

        })
        findViewById<ListView>(R.id.listShared).adapter = invitedContactAdapter
        invitedContacts = mutableListOf()

        findViewById<TextInputEditText>(R.id.fieldSearch).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Every keystroke stores the text and rebuilds both lists.
                filter = s.toString()
                refreshView()
            }

        })
        findViewById<MaterialButton>(R.id.inviteButton).setOnClickListener(this)

        // Inflated once without a parent so the same view can be added as a footer and removed
        // again for each page load.
        loadingView = layoutInflater.inflate(R.layout.view_loading_more, null)

        UserLogManager.log(this, "Showed", InviteContactsActivity::class.simpleName)
    }

    /**
     * Moves the contact with this user id from the pickable list to the chosen list. Clearing the
     * search field fires the text watcher, which resets the filter and refreshes, and the explicit
     * refresh then runs again. A null or unknown id changes nothing but is still logged.
     */
    private fun selectUser(result: Long?) {
        if (result != null) {
            val userId: Long = result
            val contact = contacts.firstOrNull { it.user.id == userId }

            if (contact != null) {
                contacts.remove(contact)
                invitedContacts.add(contact)
                findViewById<TextInputEditText>(R.id.fieldSearch).setText("")
                refreshView()
            }
        }

        UserLogManager.log(this, "Selected user", InviteContactsActivity::class.simpleName)
    }

    /**
     * Reverse of selectUser; the contact is appended to the end of `contacts`, so it shows after
     * the loaded pages rather than in its former place.
     */
    private fun deselectUser(result: Long?) {
        if (result != null) {
            val userId: Long = result
            val contact = invitedContacts.firstOrNull { it.user.id == userId }

            if (contact != null) {
                invitedContacts.remove(contact)
                contacts.add(contact)
                findViewById<TextInputEditText>(R.id.fieldSearch).setText("")
                refreshView()
            }
        }

        UserLogManager.log(this, "Unselected user", InviteContactsActivity::class.simpleName)
    }

    override fun onResume() {
        super.onResume()
        fetchModel()
    }

    // METHODS
    private fun fetchModel() {
        // Without a zone id nothing can be loaded, so the screen closes.
        if (zoneId == null) {
            finish()
            return
        }

        // The overlay stays up until refreshView hides it at its end, which here happens only
        // after the contacts request succeeds.
        findViewById<ConstraintLayout>(R.id.loadingOverlay).visibility = View.VISIBLE

        getZoneDetailsByIdViaBox(applicationContext, zoneId!!, object : SimpleResultListener<RfZoneDetails> {
            override fun onResult(result: RfZoneDetails?) {
                zoneDetails = result!!

                // The null first argument of ContactsRequest is the cursor slot that loadMore
                // fills, so this asks for the first page.
                RetrofitConnectors.getMContactsConnector(this@InviteContactsActivity).getContacts(RfPostDeviceObjectData(this@InviteContactsActivity, ContactsRequest(null, true, false))).enqueue(object :
                    MyCallback<RfServerAnswer<RfContactsInformation>>(this@InviteContactsActivity) {
                    override fun onSuccess(data: RfServerAnswer<RfContactsInformation>?) {
                        // The first page is taken only once. fetchModel runs on every resume, and
                        // later runs keep the loaded pages and the current selection.
                        if (!this@InviteContactsActivity::contacts.isInitialized) {
                            contactsInformation = data!!.data
                            contacts = contactsInformation.list.toMutableList()
                        }

                        refreshView()
                    }
                })
            }

        })
    }

    /**
     * Fills both lists from the current state. The pickable list keeps stored order and is
     * filtered by a case-insensitive name prefix: filter "an" keeps "Anna" and "ANDY" but not
     * "Dan". The chosen list is sorted by name.
     */
    fun refreshView() {
        findViewById<TextView>(R.id.textViewTitleZoneDetails).text = zoneDetails.zone.name
        findViewById<ImageView>(R.id.imageCategory).setImageResource(
            getZoneCategoryImg(zoneDetails.zone.type, zoneDetails.zone.category)
        )
        inviteContactAdapter.clear()
        inviteContactAdapter.addAll(
            contacts.toList().run {
                if (filter.isEmpty()) return@run this

                this.filter { contactInformation -> contactInformation.user.name.startsWith(filter, true) }
            }
        )
        invitedContactAdapter.clear()
        invitedContactAdapter.addAll(
            invitedContacts.sortedWith(compareBy {
                it.user.name
            })
        )

        // Drives both the chosen list's height and whether the invite button is enabled.
        val count = invitedContactAdapter.count

        // Show at most 3 entries and a bit of the next one as a hint
        if (count > 3) {
            val list = findViewById<ListView>(R.id.listShared)

            // Measuring the first row with a zero spec (unspecified mode) gives its natural
            // height; a 48 px row yields 168 px, three full rows plus half of a fourth.
            val tmpView = invitedContactAdapter.getView(0, null, list)
            tmpView.measure(0, 0)
            val heightInPx = (tmpView.measuredHeight * 3.5).toInt()

            // Fresh params replace the ones from the layout file, so topToBottom is set again here
            // and is the only constraint the list keeps.
            val params = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, heightInPx)
            params.topToBottom = R.id.fieldSearchContainer
            findViewById<ListView>(R.id.listShared).layoutParams = params
        } else {
            val params = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT)
            params.topToBottom = R.id.fieldSearchContainer
            findViewById<ListView>(R.id.listShared).layoutParams = params
        }

        findViewById<MaterialButton>(R.id.inviteButton).isEnabled = count > 0

        // Headers...
        findViewById<TextView>(R.id.textShareWith).visibility = if (invitedContacts.size > 0) View.VISIBLE else View.GONE
        // Uses the whole unchosen list, so the header stays visible even when the filter matches
        // no one.
        findViewById<TextView>(R.id.textSelectContact).visibility = if (contacts.size > 0) View.VISIBLE else View.GONE

        findViewById<ConstraintLayout>(R.id.loadingOverlay).visibility = View.GONE
    }

    /**
     * Sends the invite type "contacts", the permission id and the ids of every chosen user in one
     * request. On success a dialog uses singular or plural text by the number of chosen users, and
     * the screen closes when the dialog completes.
     */
    private fun createInvites() {
        findViewById<ConstraintLayout>(R.id.loadingOverlay).visibility = View.VISIBLE
        RetrofitConnectors.getMZonesConnector(this).generateInvites(RfPostDeviceObjectData(
            this,
            GenerateInvites(
                "contacts",
                permissionId!!,
                invitedContacts.map { it.user.id }.toMutableList())
        )).enqueue(object : MyCallback<RfServerAnswer<List<RfInvite>>>(this) {
            override fun onSuccess(data: RfServerAnswer<List<RfInvite>>?) {
                showMsgDialog(
                    this@InviteContactsActivity,
                    if (invitedContacts.size == 1) R.string.successful_invited else R.string.successful_invited_plural,
                    R.string.user_is_notified_about_invite,
                    object : SimpleOnCompleteListener {
                        override fun onComplete() {
                            finish()
                        }
                    })
            }

        })
    }

    // CALLBACKS

    override fun onClick(v: View?) {
        // A null view gives a null id, which falls through to the else branch.
        when (v?.id) {
            R.id.imageButtonBack -> {
                onBackPressed()
                UserLogManager.log(this, "Back", InviteContactsActivity::class.simpleName)
            }
            R.id.inviteButton -> {
                createInvites()
                UserLogManager.log(this, "Clicked invite", InviteContactsActivity::class.simpleName)
            }

            else -> return
        }
    }

    /**
     * Returns early while a page is loading, before the first page has arrived, or when the server
     * gave no further cursor.
     */
    private fun loadMore() {
        if (loadingMore || !this::contactsInformation.isInitialized || contactsInformation.cursor.isNullOrEmpty()) return
        loadingMore = true

        // The footer shows a spinner while the page loads and is removed again once it answers.
        findViewById<ListView>(R.id.listContacts).addFooterView(loadingView)

        RetrofitConnectors.getMContactsConnector(this).getContacts(RfPostDeviceObjectData(
            this,
            ContactsRequest(contactsInformation.cursor, true, false)
        )).enqueue(object : MyCallback<RfServerAnswer<RfContactsInformation>>(this, SimpleOnErrorListener {
            // On failure the flag and footer are reset so a later scroll can try the same cursor
            // again.
            loadingMore = false
            findViewById<ListView>(R.id.listContacts).removeFooterView(loadingView)
        }) {
            override fun onSuccess(data: RfServerAnswer<RfContactsInformation>?) {
                loadingMore = false

                // Replacing the stored answer moves the cursor forward, while addAll keeps the
                // pages loaded before it.
                contactsInformation = data!!.data
                contacts.addAll(contactsInformation.list)

                findViewById<ListView>(R.id.listContacts).removeFooterView(loadingView)

                refreshView()
            }

        })
    }

    /**
     * Required by the scroll listener interface; only onScroll is used.
     */
    override fun onScrollStateChanged(view: AbsListView?, scrollState: Int) {

    }

    override fun onScroll(view: AbsListView?, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
        if (view == null) return

        when (view.id) {
            R.id.listContacts -> {
                // True when the last row is on screen: first 10 plus 8 visible equals a total of
                // 18. An empty list (0 + 0 == 0) also passes, and loadMore then returns early
                // until the first page exists.
                if (firstVisibleItem + visibleItemCount == totalItemCount) {
                    logToConsole(this, "Scrolled to bottom")
                    loadMore()
                }
            }
            else -> return
        }
    }
}

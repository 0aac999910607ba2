/*
 * Shows the user's contacts in a scrolling list with native ads mixed in, and pending invite
 * requests as swipeable cards above it. Contacts come from a local store that may fetch from the
 * server, and invite requests come straight from the local store. Every refresh rebuilds the list
 * and puts a fresh ad at the top, and reaching the bottom loads the next page by cursor, with
 * another ad added. Accepting or denying a card removes it locally before the server answers. Two
 * broadcast receivers, registered while the fragment is resumed, start refreshes when other parts
 * of the app change the data.
 */
package com.briralix.ui.main.components

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.briralix.R
import com.briralix.adapters.InviteRequestAdapter
import com.briralix.broadcastReceivers.OnMainDataUpdated
import com.briralix.constants.RuntimeConstants
import com.briralix.listeners.SimpleEventListener
import com.briralix.listeners.SimpleOnCompleteListener
import com.briralix.listeners.SimpleOnErrorListener
import com.briralix.listeners.SimpleResultListener
import com.briralix.managers.BillingManager
import com.briralix.managers.NotificationType
import com.briralix.managers.UserLogManager
import com.briralix.managers.UserManager
import com.briralix.managers.notifyMainDataUpdate
import com.briralix.objectbox.models.MInviteRequest
import com.briralix.objectbox.providers.ContactsRequest
import com.briralix.objectbox.providers.getAllContactsViaBox
import com.briralix.objectbox.providers.getAllInviteRequestsFromBox
import com.briralix.objectbox.providers.getAllUnreadNotifications
import com.briralix.objectbox.providers.getAllZonesViaBox
import com.briralix.objectbox.providers.haveToUpdateContactsData
import com.briralix.objectbox.providers.haveToUpdateLocalContactsData
import com.briralix.objectbox.providers.markNotificationAsRead
import com.briralix.objectbox.providers.removeInviteRequestFromBox
import com.briralix.retrofit.connectors.RetrofitConnectors
import com.briralix.retrofit.listener.MyCallback
import com.briralix.retrofit.models.RfPostDeviceObjectData
import com.briralix.retrofit.models.RfServerAnswer
import com.briralix.retrofit.models.RfZoneDetails
import com.briralix.retrofit.models.user.RfContactInformation
import com.briralix.retrofit.models.user.RfContactsInformation
import com.briralix.ui.contact.ContactInfoActivity
import com.briralix.ui.user.ProfileActivity
import com.briralix.utils.logToConsole
import com.briralix.utils.showMsgDialog
import com.github.islamkhsh.CardSliderIndicator
import com.github.islamkhsh.CardSliderViewPager
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.NativeAd
import org.json.JSONObject

/**
 * Receives contact taps from the list adapter and accept or deny taps from the invite card
 * adapter. Every handler that touches views expects them to be created, because the view fields
 * are lateinit.
 */
class MyContactsFragment : Fragment(), MyContactsRecyclerViewAdapter.OnContactListener,
    InviteRequestAdapter.OnInviteRequestListener {
    private lateinit var rootView: ConstraintLayout
    private lateinit var indicator: CardSliderIndicator
    private lateinit var viewPagerInviteRequests: CardSliderViewPager
    /**
     * Holds the same requests, in the same order, as the card adapter. onAccept and onDeny look up
     * the tapped card by position in this list, so both must always be filled and trimmed
     * together.
     */
    var inviteRequests: MutableList<MInviteRequest> = mutableListOf()

    private lateinit var inviteRequestAdapter: InviteRequestAdapter

    /**
     * Native ads currently shown in the list, kept so destroyAds can release each one before the
     * next refresh loads new ones.
     */
    var currentNativeAds: MutableList<NativeAd> = mutableListOf()

    /**
     * The last loaded contacts page, including the cursor used to fetch the next page. Until the
     * first load finishes it is uninitialized, which several methods test with isInitialized.
     */
    private lateinit var contacts: RfContactsInformation
    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: MyContactsRecyclerViewAdapter
    private lateinit var swipeContainer: SwipeRefreshLayout
    private lateinit var loadingView: LinearLayout

    /**
     * True while a next-page request is in flight, so repeated bottom-reached events start only
     * one request.
     */
    private var loadingMore: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_contact_list, container, false) as ConstraintLayout
        swipeContainer = rootView.findViewById(R.id.swipeContainer)
        // A manual swipe always forces a server fetch, unlike the non-forced refresh done on
        // resume.
        swipeContainer.setOnRefreshListener {
            onRefresh(true)

            UserLogManager.log(
                requireContext(),
                "Swiped refresh contacts",
                MyContactsFragment::class.simpleName
            )
        }

        // Configure the refreshing colors
        swipeContainer.setColorSchemeResources(
            R.color.dnTextAlt3,
            R.color.dnPrimary,
            R.color.dnTextAlt2
        )
        swipeContainer.setProgressBackgroundColorSchemeColor(
            ResourcesCompat.getColor(
                resources,
                R.color.loaderBG,
                null
            )
        )

        recyclerView = swipeContainer.findViewById(R.id.list)
        // The adapter reports reaching the end of the list through this listener, whatever the
        // event type, and that triggers paging.
        this.adapter = MyContactsRecyclerViewAdapter(mutableListOf(), this, activity = requireActivity(), onSimpleEventListener = object :
            SimpleEventListener {
            override fun onEvent(eventType: Int) {
                onBottomReached()
            }
        })
        recyclerView.adapter = this.adapter
        recyclerView.layoutManager = LinearLayoutManager(this.context)
        recyclerView.addItemDecoration(
            DividerItemDecoration(recyclerView.context, DividerItemDecoration.VERTICAL)
        )

        // Both this adapter and inviteRequests start empty. The first refresh fills them only when
        // the stored request count differs from zero.
        inviteRequestAdapter = InviteRequestAdapter(mutableListOf<MInviteRequest>(), this)

        viewPagerInviteRequests = rootView.findViewById(R.id.viewPagerNewContacts)
        viewPagerInviteRequests.adapter = inviteRequestAdapter

        indicator = rootView.findViewById(R.id.indicator)

        loadingView = rootView.findViewById(R.id.loadingView)

        return rootView
    }

    /**
     * Rebuilds the contact list, or only the invite cards when nothing is stale. A forced call, a
     * first call (contacts not yet loaded), or either stale-data flag leads to a full reload.
     * Otherwise only the invite requests are rechecked.
     */
    fun onRefresh(forceFetch: Boolean) {
        val _haveToUpdateContactsData = haveToUpdateContactsData(requireContext())
        if ((!forceFetch) && (this::contacts.isInitialized)) {
            if ((!_haveToUpdateContactsData) && (!haveToUpdateLocalContactsData(requireContext()))) {
                updateInviteRequests()
                return
            }
        }

        // The spinner is cleared here. The send-request listener passed below turns it back on
        // only when the loader reports an event.
        swipeContainer.isRefreshing = false

        // The store returns contacts including the current user (includeMyself = true), and that
        // entry is filtered out below. The server is asked only when the caller forced it or the
        // contacts-data flag is set.
        getAllContactsViaBox(requireContext(), object : SimpleResultListener<RfContactsInformation> {
            override fun onResult(result: RfContactsInformation?) {
                // On the first load contacts is uninitialized, so the list is always built. On
                // later loads an unchanged result only stops the spinner and leaves the list and
                // ads as they are.
                if (this@MyContactsFragment::contacts.isInitialized) {
                    if (!updateContacts(result!!)) {
                        swipeContainer.isRefreshing = false
                        return
                    }
                }

                adapter.clear()
                // updateContacts has already stored the new data when it returned true. This
                // assignment also covers the first load.
                contacts = result!!
                val currentUserId = UserManager.instance.getCurrentUserId(requireContext())
                var listWhereIOwner =
                    contacts.list.filter { it.user.id != currentUserId }

                // Contacts are wrapped with a null ad, and ads are wrapped with a null contact, so
                // one adapter list holds both kinds of row.
                val contactsWithAds = mutableListOf<AddableContactInformation>()
                for (item in listWhereIOwner) {
                    contactsWithAds.add(AddableContactInformation(item, null))
                }

                adapter.addAll(contactsWithAds)

                // The empty-state text shows only when there are no other contacts and no invite
                // cards. With zero contacts but one pending request, it stays hidden.
                if ((contactsWithAds.isEmpty()) && (inviteRequests.size == 0)) {
                    requireView().findViewById<TextView>(R.id.no_contacts_yet).visibility = View.VISIBLE
                }
                else {
                    requireView().findViewById<TextView>(R.id.no_contacts_yet).visibility = View.GONE
                }

                // Injection after every load, we can now inject "new" ads
                destroyAds()
                // The ad arrives asynchronously and goes to position 0, so it appears above the
                // contacts added just before. When ads are off or fail to load, the listener
                // receives null, which is still passed to addItem.
                injectAd(object : SimpleResultListener<AddableContactInformation> {
                    override fun onResult(result: AddableContactInformation?) {
                        adapter.addItem(0, result)
                    }
                })

                swipeContainer.isRefreshing = false
            }
        }, forceFetch = forceFetch || _haveToUpdateContactsData, includeMyself = true,
            object : SimpleEventListener {
                override fun onEvent(eventType: Int) {
                    swipeContainer.isRefreshing = true
                }
            }
        )

        updateInviteRequests()
    }

    /**
     * Calls the listener exactly once per load attempt. It passes a wrapped ad on success, and
     * null when the billing check says no ads or the load fails. Each ad that loads is recorded in
     * currentNativeAds so it can be destroyed later.
     */
    fun injectAd(onSimpleResultListener: SimpleResultListener<AddableContactInformation>) {
        if (BillingManager.shouldSeeAds(requireContext())) {
            val builder: AdLoader.Builder = AdLoader.Builder(requireContext(), RuntimeConstants.NATIVE_ADS_ID)

            builder.forNativeAd { unifiedNativeAd ->
                currentNativeAds.add(unifiedNativeAd)
                onSimpleResultListener.onResult(AddableContactInformation(null, unifiedNativeAd))
            }

            // A failure shows a short toast with the SDK's message and then reports null, so
            // callers need not handle errors separately.
            val adLoader = builder.withAdListener(object : AdListener() {
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    Toast.makeText(
                        requireContext(),
                        "Failed to load native ad: ${adError.message}",
                        Toast.LENGTH_SHORT
                    ).show()

                    onSimpleResultListener.onResult(null)
                }
            }).build()

            adLoader.loadAd(AdRequest.Builder().build())
        }
        else {
            onSimpleResultListener.onResult(null)
        }
    }

    /**
     * Destroys every recorded ad and starts a new empty list. It runs before each full refresh, so
     * only the ads from the latest load stay recorded.
     */
    fun destroyAds() {
        for (adItem in currentNativeAds) {
            adItem.destroy()
        }
        currentNativeAds = mutableListOf<NativeAd>()
    }

    /**
     * Compares the stored contacts with a new result, and stores the new one as soon as any
     * difference is found. For example, 3 stored and 4 new differ in size and return true at once.
     * With 3 and 3, each pair is compared by equals, and the first unequal pair returns true.
     * Equal lists return false and keep the old object. It requires contacts to be initialized.
     */
    fun updateContacts(newContacts: RfContactsInformation) : Boolean {
        if (contacts.list.size != newContacts.list.size) {
            contacts = newContacts
            return true
        }

        for (i in 0..contacts.list.size - 1) {
            if (contacts.list[i] != newContacts.list[i]) {
                contacts = newContacts
                return true
            }
        }

        return false
    }

    override fun onResume() {
        super.onResume()
        // A resume refresh is not forced, so it reaches the server only when the stored data is
        // flagged as stale.
        onRefresh(false)

        // Registered here and unregistered in onPause, so the receivers run only while the
        // fragment is visible. Unregistering a receiver that was never registered throws, which is
        // why the two calls must stay paired.
        context?.registerReceiver(
            onDataShouldBeUpdated,
            IntentFilter("city.russ.MAIN_DATA_SHOULD_BE_UPDATED")
        )
        context?.registerReceiver(
            onMainDataUpdated,
            IntentFilter("city.russ.MAIN_DATA_UPDATED")
        )
    }

    override fun onPause() {
        super.onPause()

        context?.unregisterReceiver(onDataShouldBeUpdated)
        context?.unregisterReceiver(onMainDataUpdated)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    override fun onDetach() {
        super.onDetach()
    }

    /**
     * Reloads pending requests from the local store and redraws the cards only when their count
     * changed. A list of the same length with different requests leaves the cards as they are.
     */
    private fun updateInviteRequests() {
        logToConsole(requireContext(), "update invite requests view")
        val freshRequestsList= getAllInviteRequestsFromBox().toMutableList()

        // Dont need to update if smth not modified
        if (inviteRequests.size == freshRequestsList.size) {
            return
        }

        inviteRequests = freshRequestsList
        inviteRequestAdapter.clear()
        inviteRequestAdapter.addAll(inviteRequests)

        updateInviteRequestViews()

        // Only hides the empty-state text. Showing it again is left to onRefresh, which also knows
        // whether there are contacts.
        if (inviteRequests.size > 0) {
            requireView().findViewById<TextView>(R.id.no_contacts_yet).visibility = View.GONE
        }
    }

    /**
     * Keeps visibility in step with inviteRequests. The page indicator appears only with at least
     * two cards, and the pager with at least one.
     */
    fun updateInviteRequestViews() {
        // Show indicator if we have more than 1 requests
        if (inviteRequests.size > 1) {
            indicator.visibility = View.VISIBLE
        }
        else {
            indicator.visibility = View.GONE
        }

        // If we have ANY - show
        if (inviteRequests.size > 0) {
            viewPagerInviteRequests.visibility = View.VISIBLE
        }
        else {
            viewPagerInviteRequests.visibility = View.GONE
        }
    }

    /**
     * Accepts or denies one request. The local removal, the marking of its notification as read,
     * and the server call happen in that order. The optional loadingView belongs to the tapped
     * card and is shown until the server answers.
     */
    private fun resolveInviteRequest(
        inviteRequest: MInviteRequest,
        loadingView: View?,
        isAccept: Boolean
    ) {
        loadingView?.visibility = View.VISIBLE
        UserLogManager.log(
            requireContext(),
            "Clicked on resolve invite, accepted: $isAccept",
            MyContactsFragment::class.simpleName
        )

        // The request is removed locally before the server answers, so it disappears from the
        // cards and the stored data right away, whatever the outcome.
        inviteRequests.remove(inviteRequest)
        inviteRequestAdapter.removeElement(inviteRequest)
        updateInviteRequestViews()
        removeInviteRequestFromBox(inviteRequest)
        // Unread invite notifications that point at this request are marked read now, so they no
        // longer count once the card is gone.
        checkNotifications(inviteRequest.id)

        // Send answer to server
        RetrofitConnectors.getMContactsConnector(this@MyContactsFragment.context)
            .resolveInviteRequest(
                RfPostDeviceObjectData(
                    this@MyContactsFragment.context,
                    ResolveInviteRequest(inviteRequest.id, isAccept)
                )
            )
            .enqueue(object : MyCallback<RfServerAnswer<String>>(requireActivity()) {
                override fun onSuccess(rfServerAnswer: RfServerAnswer<String>) {
                    // If we have warning
                    if (rfServerAnswer.isWarning) {
                        // Only this warning code gets a response. It shows the user's current
                        // billing plan in an error dialog, and closing the dialog opens the
                        // profile screen.
                        when (rfServerAnswer.code) {
                            "BILLING_PLAN_OF_CREATOR_NOT_FIT" -> {
                                val myBillingPlan = BillingManager.getCurrentBillingPlan(
                                    requireContext()
                                )

                                loadingView?.visibility = View.GONE
                                showMsgDialog(
                                    activity!!,
                                    R.string.error,
                                    String.format(
                                        getString(R.string.billing_plan_not_fit_to_accept_join),
                                        myBillingPlan
                                    ),
                                    listener = object : SimpleOnCompleteListener {
                                        override fun onComplete() {
                                            requireContext().startActivity(Intent(requireContext(), ProfileActivity::class.java))
                                        }
                                    }
                                )
                            }
                        }

                    }
                    else {
                        logToConsole(requireContext(), "OK")

                        // Refresh cause of new contact
                        onRefresh(true)

                        if (isAccept) {
                            // After accepting, the zones-data flag is set. commit writes it
                            // synchronously, so the flag is stored before the main-data broadcast
                            // below reaches the other screens.
                            val prefs = requireContext().getSharedPreferences("SHARED_PREFERENCES", Context.MODE_PRIVATE)
                            prefs.edit().apply {
                                putBoolean("HAVE_TO_UPDATE_ALL_ZONES_DATA", true)
                                commit()
                            }
                        }
                        
                        notifyMainDataUpdate(getContext()!!)
                    }
                }
            })
    }

    /**
     * Each unread notification of the invite-created type carries JSON data whose inviteRequestId
     * field is compared with the resolved request. JSONObject.getLong throws if that field is
     * missing or not a number.
     */
    private fun checkNotifications(inviteRequestId: Long) {
        for (notificationItem in getAllUnreadNotifications()) {
            if (notificationItem.type == NotificationType.INVITE_REQUEST_CREATED.name) {
                val infoObj = JSONObject(notificationItem.data)
                val requestId = infoObj.getLong("inviteRequestId")
                if (requestId == inviteRequestId) {
                    markNotificationAsRead(notificationItem.id)
                }
            }
        }
    }

    /**
     * Request body sent to the server when resolving an invite, holding the request id and the
     * user's choice.
     */
    data class ResolveInviteRequest(
        var id: Long,
        var isAccept: Boolean
    )

    /**
     * Loads the next page of contacts when the list reports its end. It returns early while a load
     * is running, before the first page has loaded, or when the last page had no cursor, which
     * means there are no more pages.
     */
    private fun onBottomReached() {
        logToConsole(requireContext(), "on bottom reached")
        if (loadingMore)
            return

        if (!this::contacts.isInitialized)
            return

        if ((contacts.cursor == null) || (contacts.cursor.isEmpty()))
            return

        loadingMore = true
        loadingView.visibility = View.VISIBLE
        RetrofitConnectors
            .getMContactsConnector(requireContext())
            .getContacts(RfPostDeviceObjectData(
                requireContext(),
                ContactsRequest(
                    contacts.cursor,
                    false,
                    false
                )
            )).enqueue(object : MyCallback<RfServerAnswer<RfContactsInformation>>(requireContext(), SimpleOnErrorListener {
                // The error listener clears the same guard and spinner as the success path, so a
                // failed page load can be retried on the next bottom-reached event.
                loadingMore = false
                loadingView.visibility = View.GONE
            }) {
                override fun onSuccess(rfServerAnswer: RfServerAnswer<RfContactsInformation>?) {
                    loadingMore = false
                    loadingView.visibility = View.GONE
                    // Replacing contacts with the new page moves the stored cursor forward, so the
                    // next bottom-reached event asks for the page after this one.
                    contacts = rfServerAnswer!!.data

                    // The item count is read before appending, so the ad is inserted where the new
                    // page begins. For example, with 20 rows shown and 20 more arriving, the ad
                    // lands at index 20, between the old rows and the new ones.
                    val lastIndex = adapter.itemCount

                    val contactsWithAds = mutableListOf<AddableContactInformation>()
                    for (item in contacts.list) {
                        contactsWithAds.add(AddableContactInformation(item, null))
                    }
                    adapter.addAll(contactsWithAds)

                    injectAd(object : SimpleResultListener<AddableContactInformation> {
                        override fun onResult(result: AddableContactInformation?) {
                            adapter.addItem(lastIndex, result)
                        }
                    })
                }
            })
        UserLogManager.log(
            requireContext(),
            "Load more contacts",
            MyContactsFragment::class.simpleName
        )
    }

    /**
     * Rows holding an ad have no contact, so taps on them are ignored. A contact tap opens
     * ContactInfoActivity with the contact's user id under the "contact_id" key.
     */
    override fun onContactClick(contactInformation: RfContactInformation?, v: View) {
        if (contactInformation != null) {
            logToConsole(requireContext(), "Show info for contact ${contactInformation.user.id}")

            val intent = Intent(requireActivity(), ContactInfoActivity::class.java)
            intent.putExtra("contact_id", contactInformation.user.id)
            requireActivity().startActivity(intent)

            UserLogManager.log(
                requireContext(),
                "Clicked on contact",
                MyContactsFragment::class.simpleName
            )
        }
    }

    // --- InviteRequestAdapter ---

    override fun onAccept(position: Int, loadingView: View?) {
        // The position is the card's index in inviteRequests. This only works because the adapter
        // list and inviteRequests are kept in the same order.
        resolveInviteRequest(inviteRequests[position], loadingView, isAccept = true)
    }

    override fun onDeny(position: Int, loadingView: View?) {
        resolveInviteRequest(inviteRequests[position], loadingView, isAccept = false)
    }

    /**
     * One row of the contact list, holding either a contact or a native ad. The producers in this
     * class always set exactly one of the two.
     */
    data class AddableContactInformation(
        var contactInformation: RfContactInformation?,
        var nativeAd: NativeAd?
    )

    /**
     * Runs when some other part of the app marks the main data stale. It first loads zones,
     * showing the spinner if the loader reports an event, and then does a non-forced refresh that
     * checks the stale flags again.
     */
    private val onDataShouldBeUpdated = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            getAllZonesViaBox(requireContext(), object : SimpleResultListener<List<RfZoneDetails>> {
                override fun onResult(result: List<RfZoneDetails>?) {
                    onRefresh(false)
                }
            }, forceFetch = false, sendRequestListener = object : SimpleEventListener {
                    override fun onEvent(eventType: Int) {
                        swipeContainer.isRefreshing = true
                    }
                }
            )
        }
    }

    /**
     * Runs when the main data changes, and rechecks only the invite requests, since the contact
     * list has its own stale flags.
     */
    private val onMainDataUpdated = object : OnMainDataUpdated() {
        override fun onReceive(context: Context?, intent: Intent?) {
            updateInviteRequests()
        }
    }
}

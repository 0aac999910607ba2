/*
 * Shows the user's zones in a swipe-to-refresh list, with an optional native ad row and a card
 * slider of pending invites. onRefresh loads zones through getAllZonesViaBox and rebuilds the list
 * only when forced or when the data changed, and it reads a paging cursor that onBottomReached
 * later uses to fetch further pages from the server. onResume runs a refresh, registers two
 * broadcast receivers that trigger unforced refreshes, and starts a one-second timer that redraws
 * the selected row; onPause undoes the receivers and the timer. Loaded native ads are kept in
 * currentNativeAds and destroyed before each full rebuild and on detach. Clicks go to the hosting
 * MainScreenActivity, to history behind a rewarded-ad guard, or to the join screen for invites.
 */
package com.briralix.ui.main.components

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.os.Looper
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
import com.briralix.adapters.NewZoneAdapter
import com.briralix.broadcastReceivers.OnMainDataUpdated
import com.briralix.constants.RuntimeConstants
import com.briralix.dialogs.NewZoneDialog
import com.briralix.listeners.SimpleEventListener
import com.briralix.listeners.SimpleOnCompleteListener
import com.briralix.listeners.SimpleOnErrorListener
import com.briralix.listeners.SimpleResultListener
import com.briralix.managers.BillingManager
import com.briralix.managers.RewardType
import com.briralix.managers.RewardedVideoAdsManager
import com.briralix.managers.UserLogManager
import com.briralix.objectbox.models.MInvite
import com.briralix.objectbox.providers.getAllInvitesFromBox
import com.briralix.objectbox.providers.getAllZonesViaBox
import com.briralix.objectbox.providers.haveToUpdateAllData
import com.briralix.retrofit.connectors.RetrofitConnectors
import com.briralix.retrofit.listener.MyCallback
import com.briralix.retrofit.models.RfAllZones
import com.briralix.retrofit.models.RfPermission
import com.briralix.retrofit.models.RfPostDeviceObjectData
import com.briralix.retrofit.models.RfServerAnswer
import com.briralix.retrofit.models.RfZoneDetails
import com.briralix.ui.MLAppCompatActivity
import com.briralix.ui.contact.ContactsInZoneActivity
import com.briralix.ui.history.HistoryActivity
import com.briralix.ui.joinZone.JoinZoneActivity
import com.briralix.ui.main.MainScreenActivity
import com.briralix.utils.logToConsole
import com.briralix.utils.showMsgDialog
import com.github.islamkhsh.CardSliderIndicator
import com.github.islamkhsh.CardSliderViewPager
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase

/**
 * Acts as the listener for both the zone list adapter and the invite slider adapter, so their row
 * callbacks land in the overrides below.
 */
class MyZonesFragment : Fragment(), MyZonesRecyclerViewAdapter.OnZoneListener, NewZoneAdapter.OnNewZoneListener {
    private lateinit var adapter: MyZonesRecyclerViewAdapter
    private lateinit var loadingView: LinearLayout
    /**
     * Zones currently shown. It stays uninitialized until the first load result, and that state
     * alone forces a full rebuild in onRefresh.
     */
    private lateinit var zoneDetails: MutableList<RfZoneDetails>
    /**
     * Paging token for onBottomReached. While it is null, reaching the bottom loads nothing.
     */
    private var cursor: String? = null
    private lateinit var fab: FloatingActionButton
    /**
     * Blocks overlapping page requests. It is set before the request and cleared on both success
     * and error.
     */
    private var loadingMore = false
    /**
     * Assigned only when the add button opens the dialog, so onRefresh checks isInitialized before
     * dismissing it.
     */
    private lateinit var newFragment: NewZoneDialog
    private lateinit var swipeContainer: SwipeRefreshLayout
    private lateinit var firebaseAnalytics: FirebaseAnalytics
    private lateinit var recyclerView: RecyclerView
    private lateinit var viewPagerNewZones: CardSliderViewPager
    private lateinit var newZoneAdapter: NewZoneAdapter
    private lateinit var indicator: CardSliderIndicator
    private lateinit var invites: MutableList<MInvite>
    /**
     * Adapter position of the last clicked row, which the timer passes to notifyItemChanged.
     */
    private var selectedZoneIndex = 0

    /**
     * Item from the last row click. While it is null, the timer only reschedules itself.
     */
    private var addableZoneDetailsSelected: AddableZoneDetails? = null

    // Bumps the selected zone's state timestamp every second so its row redraws
    private val runnableAdapterUpdater = object : Runnable {
        override fun run() {
            if (addableZoneDetailsSelected != null) {
                addableZoneDetailsSelected!!.rfZoneDetails!!.myPermission.stateTimestamp = addableZoneDetailsSelected!!.rfZoneDetails!!.myPermission.stateTimestamp+1
                // Passing the item as payload lets the adapter receive a partial update for this
                // row instead of a plain rebind.
                adapter.notifyItemChanged(selectedZoneIndex, addableZoneDetailsSelected)
            }
            // Reposts unconditionally, so the tick runs every second until onPause removes the
            // callback.
            handlerAdapterUpdater.postDelayed(this, 1000)
        }
    }
    /**
     * Bound to the main looper so the runnable can touch the adapter and views on the UI thread.
     */
    private val handlerAdapterUpdater = Handler(Looper.getMainLooper())

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val view = inflater.inflate(R.layout.fragment_zone_list, container, false) as ConstraintLayout

        swipeContainer = view.findViewById(R.id.zones_swipe_container)
        // A swipe always forces a fetch, unlike the unforced refreshes from onResume and the
        // broadcasts.
        swipeContainer.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                onRefresh(true)
                UserLogManager.log(requireContext(), "Swiped refresh zones", MyZonesFragment::class.simpleName)
            }
        })

        swipeContainer.setColorSchemeResources(
            R.color.dnTextAlt3,
            R.color.dnPrimary,
            R.color.dnTextAlt2
        )
        swipeContainer.setProgressBackgroundColorSchemeColor(
            ResourcesCompat.getColor(
                resources, R.color.loaderBG, null
            )
        )

        // The RecyclerView is looked up inside the swipe container, which hosts the list.
        recyclerView = swipeContainer.findViewById<View>(R.id.list) as RecyclerView

        // The event listener is the adapter's end-of-list hook. Any event id starts paging through
        // onBottomReached.
        adapter = MyZonesRecyclerViewAdapter(
            mutableListOf(),
            this,
            requireActivity(),
            object : SimpleEventListener {
                override fun onEvent(eventId: Int) {
                    onBottomReached()
                }
            })

        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(context)

        val dividerItemDecoration = DividerItemDecoration(
            recyclerView.context,
            LinearLayoutManager.VERTICAL
        )
        recyclerView.addItemDecoration(dividerItemDecoration)

        // Starts empty and is filled by updateNewZones once invites are read.
        newZoneAdapter = NewZoneAdapter(mutableListOf(), this)
        viewPagerNewZones = view.findViewById(R.id.viewPagerNewZones)
        viewPagerNewZones.adapter = newZoneAdapter
        indicator = view.findViewById(R.id.indicatorNewZones)

        loadingView = view.findViewById(R.id.loading_view)
        fab = view.findViewById(R.id.fab)

        fab.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                showNewZoneDialog()
                UserLogManager.log(requireContext(), "Clicked add new zone", MyZonesFragment::class.simpleName)
            }
        })

        firebaseAnalytics = Firebase.analytics

        return view
    }

    /**
     * Loads zones unless the call is unforced, data already exists and haveToUpdateAllData reports
     * nothing new. Even when loading is skipped, an open new-zone dialog is still dismissed at the
     * end.
     */
    fun onRefresh(forceFetch: Boolean) {
        val haveToRefresh = haveToUpdateAllData(requireContext())
        if (forceFetch || !this::zoneDetails.isInitialized || haveToRefresh) {
            getAllZonesViaBox(
                requireContext(),
                object : SimpleResultListener<List<RfZoneDetails>> {
                    override fun onResult(result: List<RfZoneDetails>?) {
                        // The box callback can arrive after the fragment is detached. Returning
                        // early avoids requireContext and requireView throwing.
                        if (!isAdded) return
                        // Short-circuit order matters: updateZoneDetails only runs when a list
                        // exists and the call is unforced, and it replaces zoneDetails itself when
                        // it reports a change.
                        if (!::zoneDetails.isInitialized || forceFetch || updateZoneDetails(result!!.toMutableList())) {
                            // A full rebuild: the old rows are cleared, and each zone is wrapped
                            // with a null ad.
                            adapter.clear()
                            zoneDetails = result!!.toMutableList()
                            val list = mutableListOf<AddableZoneDetails>()
                            for (zone in zoneDetails) {
                                list.add(AddableZoneDetails(zone, null))
                            }
                            adapter.addAll(list)

                            // The first-zone hint shows only when the rebuilt list has no zones.
                            if (list.isEmpty()) {
                                requireView().findViewById<TextView>(R.id.createFirstZoneText)
                                    .visibility = View.VISIBLE
                            } else {
                                requireView().findViewById<TextView>(R.id.createFirstZoneText)
                                    .visibility = View.GONE
                            }

                            // The paging cursor comes from shared preferences under ZONES_CURSOR
                            // rather than from the result list.
                            val sharedPreferences = requireContext().getSharedPreferences(
                                "SHARED_PREFERENCES",
                                Context.MODE_PRIVATE
                            )
                            cursor = sharedPreferences.getString(
                                "ZONES_CURSOR",
                                null
                            )

                            // Old ads are destroyed before a new one is requested, so ads from
                            // earlier rebuilds or pages are released with the rows they belonged
                            // to.
                            destroyAds()
                            // The ad row goes at position 0, above all zones. The listener may
                            // receive null when no ad is shown.
                            injectAd(object : SimpleResultListener<AddableZoneDetails> {
                                override fun onResult(result: AddableZoneDetails?) {
                                    adapter.addItem(0, result)
                                }
                            })

                            // Tells other components that the list was rebuilt, with no zone id
                            // attached.
                            requireContext().sendBroadcast(Intent("ZONE_SELECTED"))
                        }
                        // Invites are re-read on every result, even when the zones did not change.
                        // The slider is redrawn only on the first load or when updateInvites sees
                        // a difference.
                        val inv = getAllInvitesFromBox().toMutableList()
                        if (!::invites.isInitialized || updateInvites(inv)) {
                            invites = inv
                            updateNewZones()
                        }
                        // Stops the spinner that the loading-event callback below turned on.
                        swipeContainer.isRefreshing = false

                        (requireActivity() as MainScreenActivity).checkFueFirstZone()
                    }
                },
                forceFetch,
                object : SimpleEventListener {
                    override fun onEvent(eventId: Int) {
                        swipeContainer.isRefreshing = true
                    }
                })
        }

        // Closes the add-zone dialog on every refresh, including those triggered by the
        // data-updated broadcasts.
        if (this::newFragment.isInitialized) {
            newFragment.dismiss()
        }
    }

    /**
     * Native ads currently shown. Each loaded ad is appended here so destroyAds can release it.
     */
    var currentNativeAds = mutableListOf<NativeAd>()

    private fun destroyAds() {
        for (ad in currentNativeAds) {
            ad.destroy()
        }
        currentNativeAds = mutableListOf()
    }

    /**
     * Reports exactly one result through the listener: a wrapper holding a loaded ad, or null when
     * the fragment is detached, when BillingManager says this user sees no ads, or when loading
     * fails.
     */
    private fun injectAd(onSimpleResultListener: SimpleResultListener<AddableZoneDetails>) {
        if(isAdded) {
            if (BillingManager.shouldSeeAds(requireContext())) {
                val builder: AdLoader.Builder = AdLoader.Builder(requireContext(),
                    RuntimeConstants.NATIVE_ADS_ID
                )
                // The ad is recorded before it is delivered, so it is destroyed later even if the
                // caller drops it.
                builder.forNativeAd { ad ->
                    currentNativeAds.add(ad)
                    onSimpleResultListener.onResult(AddableZoneDetails(null, ad))
                }
                val adLoader: AdLoader = builder.withAdListener(object : AdListener() {
                    override fun onAdFailedToLoad(adError: LoadAdError) {
                        if (isAdded) Toast.makeText(
                            requireContext(),
                            "Failed to load native ad: ${adError.message}",
                            Toast.LENGTH_SHORT
                        )
                            .show()
                        // A failed load still reports null, so the caller always gets a result.
                        onSimpleResultListener.onResult(null)
                    }
                }).build()
                adLoader.loadAd(AdRequest.Builder().build())
            } else {
                onSimpleResultListener.onResult(null)
            }
        } else {
            onSimpleResultListener.onResult(null)
        }
    }

    private fun showNewZoneDialog() {
        val fragmentManager = this.requireActivity().supportFragmentManager

        // A new dialog instance is created on each click, and the field keeps only the latest one
        // for onRefresh to dismiss.
        newFragment = NewZoneDialog()
        newFragment.show(fragmentManager, "dialog")
    }

    /**
     * Compares in order with equals and swaps in the new list on any difference. For example, [A,
     * B] against [B, A] returns true, while two empty lists return false and keep the old list.
     */
    private fun updateInvites(newInvites: MutableList<MInvite>): Boolean {
        var updated = false
        if (invites.size != newInvites.size) {
            updated = true
            invites = newInvites
        } else {
            for (i in 0 until invites.size) {
                if (invites[i] != newInvites[i]) {
                    updated = true
                    invites = newInvites
                    break
                }
            }
        }
        return updated
    }

    /**
     * Uses the same ordered comparison for zones. Because it assigns zoneDetails when it returns
     * true, the caller's later assignment stores an equal copy.
     */
    private fun updateZoneDetails(newZoneDetails: MutableList<RfZoneDetails>): Boolean {
        var updated = false
        if (zoneDetails.size != newZoneDetails.size) {
            updated = true
            zoneDetails = newZoneDetails
        } else {
            for (i in 0 until zoneDetails.size) {
                if (zoneDetails[i] != newZoneDetails[i]) {
                    updated = true
                    zoneDetails = newZoneDetails
                    break
                }
            }
        }
        return updated
    }

    override fun onResume() {
        super.onResume()
        // The refresh runs before the receivers are registered, so a broadcast can only cause
        // further unforced refreshes.
        onRefresh(false)
        val localContext = context
        // Both receivers do the same thing, an unforced refresh, which reloads only when
        // haveToUpdateAllData or a changed result says so.
        localContext?.registerReceiver(onMainDataUpdated, IntentFilter("city.russ.MAIN_DATA_UPDATED"))
        localContext?.registerReceiver(onDataShouldBeUpdated, IntentFilter("city.russ.MAIN_DATA_SHOULD_BE_UPDATED"))
        // The first tick runs one second after resume, and each tick then reposts itself.
        handlerAdapterUpdater.postDelayed(runnableAdapterUpdater, 1000)
    }

    override fun onPause() {
        super.onPause()
        val localContext = context
        // Unregistering here pairs with the registration in onResume, so each receiver is
        // registered only while the fragment is resumed.
        localContext?.unregisterReceiver(onMainDataUpdated)
        localContext?.unregisterReceiver(onDataShouldBeUpdated)
        handlerAdapterUpdater.removeCallbacks(runnableAdapterUpdater)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    override fun onDetach() {
        super.onDetach()
        // Releases every native ad still held when the fragment leaves its activity.
        destroyAds()
    }

    private val onMainDataUpdated: BroadcastReceiver = object : OnMainDataUpdated() {
        override fun onReceive(context: Context, intent: Intent) {
            onRefresh(false)
        }
    }

    private val onDataShouldBeUpdated: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            onRefresh(false)
        }
    }

    override fun onZoneImageClick(zoneDetails: RfZoneDetails?, v: View) {
        if (zoneDetails != null) {
            (requireActivity() as MainScreenActivity).showContactsInZone(zoneDetails.zone.id, v, null)
            UserLogManager.log(requireContext(), "Clicked on zone image", this.javaClass.simpleName)

            firebaseAnalytics.logEvent("zone_details_open", Bundle())
        }
    }

    /**
     * Records the clicked item and position for the one-second timer, then broadcasts the zone id.
     * For a row with no zone, such as the ad row, the id extra is null.
     */
    override fun onZoneItemClick(addableZoneDetails: AddableZoneDetails?, position: Int) {
        val intent = Intent("ZONE_SELECTED")
        intent.putExtra("id", addableZoneDetails?.rfZoneDetails?.zone?.id)
        addableZoneDetailsSelected = addableZoneDetails
        selectedZoneIndex = position
        requireContext().sendBroadcast(intent)
    }

    override fun onChatClick(zoneDetails: RfZoneDetails?) {
        if (zoneDetails != null) {
            // A zone with unread messages opens its chat through the ad-gated route. Otherwise the
            // chat opens directly.
            if (zoneDetails.unreadMessages > 0) {
                (requireActivity() as MainScreenActivity).onHaveToOpenChatWithAds(zoneDetails.zone.id)
            } else {
                (requireActivity() as MainScreenActivity).showChat(zoneDetails.zone.id)
            }
        }
    }

    override fun onChartClick(zoneDetails: RfZoneDetails?) {
        if (zoneDetails != null) {
            // Only the zone's creator may view history. Everyone else gets a warning dialog
            // instead.
            val showStat = zoneDetails.myPermission.type == RfPermission.PermissionType.CREATOR
            if (showStat) {
                // History opens only when the rewarded-ad guard calls onComplete, which then
                // starts HistoryActivity with the zone id.
                RewardedVideoAdsManager.instance.guardAction(
                    requireActivity() as MLAppCompatActivity,
                    R.drawable.ic_bar_chart_black_24dp,
                    R.string.zone_history_statistics,
                    RewardType.HISTORY,
                    object :
                        SimpleOnCompleteListener {
                        override fun onComplete() {
                            val showHistory = Intent()
                            showHistory.setClass(requireContext(), HistoryActivity::class.java)
                            showHistory.putExtra("zone_id", zoneDetails.zone.id)
                            startActivity(showHistory)
                            Firebase.analytics.logEvent("showed_zone_history", Bundle())
                        }
                    }
                )
            } else {
                showMsgDialog(
                    requireActivity(),
                    R.string.warning,
                    R.string.only_zone_admins_history,
                    null
                )
            }
            // The click is logged for creators and non-creators alike, with the result of the
            // permission check.
            UserLogManager.log(
                requireContext(),
                "Clicked on zone history. Is admin: $showStat",
                ContactsInZoneActivity::class.java.simpleName
            )
        }
    }

    /**
     * Replaces the slider's contents with the current invites, then updates its visibility.
     */
    private fun updateNewZones() {
        newZoneAdapter.clear()
        newZoneAdapter.addAll(invites)
        updateNewZonesView()
    }

    private fun updateNewZonesView() {
        // The indicator needs more than one card, while the pager needs at least one. For example,
        // one invite shows the pager but hides the indicator, and zero invites hide both.
        if (invites.size > 1) {
            indicator.visibility = View.VISIBLE
        } else {
            indicator.visibility = View.GONE
        }
        if (invites.size > 0) {
            viewPagerNewZones.visibility = View.VISIBLE
        } else {
            viewPagerNewZones.visibility = View.GONE
        }
    }

    private fun onBottomReached() {
        logToConsole(requireContext(), "on bottom reached")
        // Nothing happens while a page is in flight or when no cursor is stored, so repeated
        // bottom events do not stack requests.
        if (!loadingMore && cursor != null) {
            loadingMore = true

            loadingView.visibility = View.VISIBLE

            val call = RetrofitConnectors.getMZonesConnector(requireContext())
                .getNext(
                    RfPostDeviceObjectData(
                        requireContext(),
                        ZonesRequest(cursor)
                    )
                )
            // The error listener clears the flag and hides the loader, so the next bottom event
            // can retry with the same cursor.
            call.enqueue(object : MyCallback<RfServerAnswer<RfAllZones>>(requireContext(), SimpleOnErrorListener {
                loadingMore = false
                loadingView.visibility = View.GONE
            }) {
                override fun onSuccess(response: RfServerAnswer<RfAllZones>) {
                    loadingMore = false
                    loadingView.visibility = View.GONE
                    // Takes the server's next cursor. A null cursor ends paging.
                    cursor = response.data?.cursor

                    // The count is captured before the new zones are added, so the ad lands at the
                    // boundary. For example, 10 zones plus one ad give 11, and the new ad goes at
                    // 11, above the new page.
                    val totalItemCount: Int = adapter.itemCount
                    // The page is appended to zoneDetails, so a later unforced refresh compares
                    // against the loaded pages too.
                    zoneDetails.addAll(response.data!!.zones)

                    val list = mutableListOf<AddableZoneDetails>()
                    for (zone in response.data!!.zones) {
                        list.add(AddableZoneDetails(zone, null))
                    }
                    adapter.addAll(list)
                    injectAd(object : SimpleResultListener<AddableZoneDetails> {
                        override fun onResult(result: AddableZoneDetails?) {
                            adapter.addItem(totalItemCount, result)
                        }
                    })
                    logToConsole(requireContext(), "GOT ZONES DATA")
                }
            })

            UserLogManager.log(requireContext(), "Load more zones", this.javaClass.simpleName)
        }
    }

    override fun onDetails(position: Int, v: View) {
        // The position indexes invites in slider order, and the invite's secret is passed to the
        // join screen as the code extra.
        val invite = invites[position]
        val myIntent = Intent(context, JoinZoneActivity::class.java)
        myIntent.putExtra("code", invite.secret)
        requireActivity().startActivity(myIntent)
    }

}

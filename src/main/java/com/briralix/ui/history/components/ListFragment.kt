/*
 * Lists a zone's history as pages of user entries and exits, fetched from the server by cursor.
 * fetchModel loads the first page when the view is created and on pull-to-refresh, and it replaces
 * the adapter's rows. The adapter calls onBottomReached when its last row is bound, which appends
 * the next page while a cursor remains. loadingMore and cursor keep paging requests from
 * overlapping and stop paging at the end of the history.
 */
package com.briralix.ui.history.components

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.briralix.R
import com.briralix.listeners.SimpleEventListener
import com.briralix.listeners.SimpleOnCompleteListener
import com.briralix.retrofit.connectors.RetrofitConnectors
import com.briralix.retrofit.listener.MyCallback
import com.briralix.retrofit.models.RfPostDeviceObjectData
import com.briralix.retrofit.models.RfServerAnswer
import com.briralix.retrofit.models.RfZoneHistory
import com.briralix.ui.history.MyZoneHistoryRecyclerViewAdapter
import com.briralix.ui.user.ProfileActivity
import com.briralix.utils.logToConsole
import com.briralix.utils.showMsgDialog

private const val ARG_ZONE_ID = "ARG_ZONE_ID"

/**
 * A fragment representing a list of Items.
 */
class ListFragment : Fragment() {

    /**
     * Null when no arguments were given; sent as-is in each history request.
     */
    private var zoneId: Long? = null
    private lateinit var list: RecyclerView
    private lateinit var adapter: MyZoneHistoryRecyclerViewAdapter
    private lateinit var swipeContainer: SwipeRefreshLayout
    private lateinit var nobodyInZoneText: TextView
    private lateinit var loadingOverlay: ConstraintLayout
    private lateinit var loadingView: LinearLayout
    /**
     * True while a next-page request is in flight; either callback resets it.
     */
    private var loadingMore = false
    /**
     * Cursor for the next page, taken from the last response; null means there are no more pages,
     * so onBottomReached does nothing.
     */
    private var cursor: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            zoneId = it.getLong(ARG_ZONE_ID)
        }
        // The adapter is created once per fragment and reused by every view this fragment creates.
        adapter = MyZoneHistoryRecyclerViewAdapter(requireContext(), mutableListOf(), SimpleEventListener {
            onBottomReached()
        })
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_list, container, false)
        list = view.findViewById(R.id.list)
        swipeContainer = view.findViewById(R.id.swipeContainer)
        nobodyInZoneText = view.findViewById(R.id.nobody_in_zone)
        loadingOverlay = view.findViewById(R.id.loadingOverlay)
        loadingView = view.findViewById(R.id.loading_view)
        list!!.adapter = adapter
        list!!.layoutManager = LinearLayoutManager(requireContext())
        val dividerItemDecoration = DividerItemDecoration(list!!.context, DividerItemDecoration.VERTICAL)
        list!!.addItemDecoration(dividerItemDecoration)

        swipeContainer!!.setOnRefreshListener { fetchModel() }
        swipeContainer!!.setColorSchemeResources(R.color.dnTextAlt3, R.color.dnPrimary, R.color.dnTextAlt2)
        swipeContainer!!.setProgressBackgroundColorSchemeColor(ResourcesCompat.getColor(resources, R.color.loaderBG, null))
        // The overlay covers the list until the first response arrives.
        loadingOverlay!!.visibility = View.VISIBLE
        fetchModel()
        return view
    }

    /**
     * Always requests the first page with a null cursor, so a refresh restarts paging from the
     * top.
     */
    private fun fetchModel() {
        val apiMzonesConnector = RetrofitConnectors.getMZonesConnector(requireContext())
        val params = RfPostDeviceObjectData(requireContext(), HistoryRequest(zoneId, null))
        val call = apiMzonesConnector.getHistory(params)

        call.enqueue(object : MyCallback<RfServerAnswer<RfZoneHistory>>(requireContext()) {
            override fun onSuccess(item: RfServerAnswer<RfZoneHistory>) {
                if (!isAdded) return
                logToConsole(requireContext(), "got history")
                // Only a success response replaces the rows and the cursor; on either warning the
                // rows stay as they were, and a dialog explains why and then leaves the screen.
                if (item.status == "success") {
                    adapter.clear()
                    adapter.addAll(item.data.states)
                    cursor = item.data.cursor

                    // An empty first page shows the placeholder text instead of an empty list.
                    if(item.data.states.isEmpty())
                        nobodyInZoneText.visibility = View.VISIBLE
                    else
                        nobodyInZoneText.visibility = View.GONE
                }
                else if (item.status == "warning" && item.code == "BILLING_PLAN_NOT_FIT") {
                    // Confirming sends the user to the profile screen and closes this activity.
                    showMsgDialog(requireActivity(), R.string.warning, R.string.billing_plan_not_fit_history, object : SimpleOnCompleteListener {
                        override fun onComplete() {
                            //redirect to profile
                            val intent = Intent(requireContext(), ProfileActivity::class.java)
                            requireContext().startActivity(intent)
                            requireActivity().finish()

                        }
                    })
                }
                else if (item.status == "warning" && item.code == "NOT_ALLOWED") {
                    showMsgDialog(requireActivity(), R.string.warning, R.string.only_zone_admins_history, object : SimpleOnCompleteListener {
                        override fun onComplete() {
                            requireActivity().finish()
                        }
                    })
                }
                // These resets run after every response this callback handles, so the overlay and
                // the refresh spinner go away even when a warning was shown.
                swipeContainer!!.isRefreshing = false
                loadingOverlay!!.visibility = View.GONE
                loadingMore = false
            }
        })
    }

    private fun onBottomReached() {
        // The adapter calls this on every bind of the last row, so the guard skips calls while a
        // page is loading or when the last response gave no cursor, preventing duplicate requests.
        if (!loadingMore && cursor != null) {
            loadingMore = true
            loadingView!!.visibility = View.VISIBLE

            val apiMzonesConnector = RetrofitConnectors.getMZonesConnector(requireContext())
            val params = RfPostDeviceObjectData(requireContext(), HistoryRequest(zoneId, cursor))
            val call = apiMzonesConnector.getHistory(params)

            call.enqueue(object : MyCallback<RfServerAnswer<RfZoneHistory>>(requireContext()) {
                override fun onSuccess(item: RfServerAnswer<RfZoneHistory>) {
                    if (!isAdded) return
                    logToConsole(requireContext(), "got history")

                    swipeContainer!!.isRefreshing = false

                    // New rows go after the existing ones; a null cursor in the response ends
                    // paging.
                    adapter.addAll(item.data.states)
                    cursor = item.data.cursor
                    loadingMore = false
                    loadingView!!.visibility = View.GONE
                }
            })
        }
    }

    companion object {

        @JvmStatic
        fun newInstance(zoneId: Long) =
            ListFragment().apply {
                arguments = Bundle().apply {
                    putLong(ARG_ZONE_ID, zoneId)
                }
            }
    }
}

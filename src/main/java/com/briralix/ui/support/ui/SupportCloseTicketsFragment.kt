/*
 * Shows the user's closed support tickets in a pull-to-refresh list, with a text in place of the
 * list when there are none. onCreate builds the adapter, whose click callback opens
 * SupportTicketActivity for the chosen ticket id. onCreateView binds the list, the empty-state
 * text and the swipe container. Both onResume and a swipe call loadUserTickets, which fetches
 * every ticket, keeps the closed ones and fills the adapter. That method touches views bound in
 * onCreateView, so it depends on running after view creation.
 */
package com.briralix.ui.support.ui

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.briralix.R
import com.briralix.adapters.SupportTicketsAdapter
import com.briralix.listeners.SimpleOnErrorListener
import com.briralix.listeners.SimpleResultListener
import com.briralix.retrofit.connectors.RetrofitConnectors
import com.briralix.retrofit.listener.MyCallback
import com.briralix.retrofit.models.RfPostDeviceData
import com.briralix.retrofit.models.RfServerAnswer
import com.briralix.retrofit.models.RfSupportTicket
import com.briralix.ui.support.SupportTicketActivity
import com.briralix.utils.logToConsole
import java.util.ArrayList
import java.util.Date
import java.util.concurrent.TimeUnit

class SupportCloseTicketsFragment : Fragment() {
    /**
     * Epoch millis of the last successful load; it stays zero until then, so the first load always
     * shows the spinner.
     */
    private var lastRefresh: Long = 0
    private lateinit var listOpenTickets: ListView
    lateinit var closedTicketsAdapter: SupportTicketsAdapter
    private lateinit var noOpenTicketsText: TextView
    private lateinit var swipeContainer: SwipeRefreshLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val theCont = requireActivity()
        // The adapter is created before any view exists so that onCreateView can attach it, and it
        // reports a clicked ticket's id as a Long.
        closedTicketsAdapter = SupportTicketsAdapter(theCont, object :
            SimpleResultListener<Long> {
            override fun onResult(result: Long?) {
                openTicket(result)
            }
        })
    }

    override fun onResume() {
        super.onResume()
        loadUserTickets()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val root =
            inflater.inflate(R.layout.fragment_support_close_tickets, container, false)

        listOpenTickets = root.findViewById(R.id.list_open_tickets)
        listOpenTickets.divider = null
        listOpenTickets.dividerHeight = 0
        listOpenTickets.adapter = closedTicketsAdapter

        noOpenTicketsText = root.findViewById(R.id.no_open_tickets_txt)

        swipeContainer = root.findViewById(R.id.swipe_container)

        swipeContainer.setOnRefreshListener {
            loadUserTickets()
        }
        swipeContainer.setColorSchemeResources(R.color.dnTextAlt3,
            R.color.dnPrimary,
            R.color.dnTextAlt2)
        swipeContainer.setProgressBackgroundColorSchemeColor(
            ResourcesCompat.getColor(
                resources,
                R.color.loaderBG,
                null
            )
        )
        return root
    }

    private fun loadUserTickets() {
        noOpenTicketsText.visibility = View.GONE
        // The spinner shows only if more than 45 seconds have passed since the last success: a
        // load 10 seconds ago gives 10000 > 45000, false, so the reload runs without it.
        swipeContainer.isRefreshing = Date().time - lastRefresh > TimeUnit.SECONDS.toMillis(45L)

        val rfTickets = ArrayList<RfSupportTicket>()

        val supportConnector = RetrofitConnectors.getMSupportsConnector(requireContext())
        supportConnector.getAll(RfPostDeviceData(requireContext()))
            .enqueue(object : MyCallback<RfServerAnswer<List<RfSupportTicket>>>(requireContext(), SimpleOnErrorListener {
                swipeContainer.isRefreshing = false
            }) {
                override fun onSuccess(t: RfServerAnswer<List<RfSupportTicket>>) {
                    swipeContainer.isRefreshing = false
                    lastRefresh = Date().time

                    // rfTickets is new on each call, so results from earlier loads never pile up
                    // in it; only tickets in the CLOSED state pass.
                    rfTickets.addAll(t.data.filter { ot -> ot.state == RfSupportTicket.State.CLOSED })
                    if (rfTickets.isNotEmpty()) {
                        closedTicketsAdapter.clear()
                        closedTicketsAdapter.addAll(rfTickets)
                        listOpenTickets.visibility = View.VISIBLE
                    } else {
                        noOpenTicketsText.visibility = View.VISIBLE
                        listOpenTickets.visibility = View.GONE
                    }
                }
            })
    }

    private fun openTicket(result: Long?) {
        logToConsole(requireContext(), "Open ticket ${result}")
        val intent = Intent(requireContext(), SupportTicketActivity::class.java)
        // The id goes in as a nullable Long under the key "ticket_id".
        intent.putExtra("ticket_id", result)
        this.startActivity(intent)
    }
}

/*
 * Shows the user's open support tickets in a pull-to-refresh list and opens a ticket's screen when
 * the adapter reports a tapped ticket id. Tickets are reloaded from the server on resume, on a
 * swipe, and when a chat-notification broadcast arrives while a ticket notification is shown. Each
 * load keeps only tickets waiting on the user, a fix or support, and toggles between the list and
 * an empty-state text. The broadcast receiver is registered only between onResume and onPause.
 */
package com.briralix.ui.support.ui

import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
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
import java.util.Date
import java.util.concurrent.TimeUnit

class SupportOpenTicketsFragment : Fragment() {
    /**
     * Epoch milliseconds of the last successful load. Starting at 0 means the first load always
     * shows the spinner.
     */
    private var lastRefresh: Long = 0
    private lateinit var listOpenTickets: ListView
    private lateinit var noOpenTicketsText: TextView
    /**
     * Built in onCreate, which runs before onCreateView, so it exists when the list view is given
     * it.
     */
    lateinit var openedTicketsAdapter: SupportTicketsAdapter
    private lateinit var swipeContainer: SwipeRefreshLayout

    /**
     * Reacts to the chat-notification broadcast by checking the shown notifications rather than
     * reloading at once.
     */
    private val newNotificationMessageReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            checkNotifications()

        }
    }

    // Reloads the tickets if a ticket notification is currently shown
    private fun checkNotifications() {
        val notificationManager: NotificationManager =
            requireActivity().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // activeNotifications needs API 23, so below that a broadcast triggers no reload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (notification in notificationManager.activeNotifications) {
                val currNotification = notification.notification
                // A notification counts when it is in that group and carries a positive ticket_id.
                // Each match calls loadUserTickets, so two matching notifications start two loads.
                if (currNotification.group == "com.briralix.GROUP_KEY_NOTIFICATIONS_OTHER" && currNotification.extras.getLong(
                        "ticket_id",
                        0
                    ) > 0
                ) {
                    loadUserTickets()
                }
            }
        }
    }




    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val context = requireActivity()
        // The adapter passes a tapped ticket's id back through this listener.
        openedTicketsAdapter = SupportTicketsAdapter(
            context,
            object : SimpleResultListener<Long> {
                override fun onResult(t: Long?) {
                    openTicket(t)
                }
            }
        )
    }

    override fun onResume() {
        super.onResume()
        loadUserTickets()
        // Registered here and unregistered in onPause so the two stay paired. Unregistering a
        // receiver that was never registered throws.
        requireActivity().registerReceiver(
            newNotificationMessageReceiver,
            IntentFilter("city.russ.CHAT_NOTIFICATION")
        )
    }

    override fun onPause() {
        super.onPause()
        requireActivity().unregisterReceiver(
            newNotificationMessageReceiver
        )
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        val rootView: View = inflater.inflate(R.layout.fragment_support_open_tickets, container, false)
        listOpenTickets = rootView.findViewById(R.id.list_open_tickets)
        // Divider and height are both cleared so rows sit with no gap.
        listOpenTickets.divider = null
        listOpenTickets.dividerHeight = 0
        listOpenTickets.adapter = openedTicketsAdapter
        noOpenTicketsText = rootView.findViewById(R.id.no_open_tickets_txt)
        swipeContainer = rootView.findViewById(R.id.swipe_container)
        swipeContainer.setOnRefreshListener {
            loadUserTickets()
        }
        swipeContainer.setColorSchemeResources(R.color.dnTextAlt3, R.color.dnPrimary, R.color.dnTextAlt2)
        swipeContainer.setProgressBackgroundColorSchemeColor(
            ResourcesCompat.getColor(
                resources,
                R.color.loaderBG,
                null
            )
        )
        return rootView
    }

    /**
     * Needs the views from onCreateView, since every caller runs after it.
     */
    private fun loadUserTickets() {
        // Hidden first so the empty text only returns if this answer has no open tickets.
        noOpenTicketsText.visibility = View.GONE
        val now = Date().time
        // Show the refresh indicator only if the last refresh is older than 45 seconds
        swipeContainer.isRefreshing = now - lastRefresh > TimeUnit.SECONDS.toMillis(45)
        RetrofitConnectors.getMSupportsConnector(requireContext())
            .getAll(
                RfPostDeviceData(requireContext())
            )
            .enqueue(object : MyCallback<RfServerAnswer<List<RfSupportTicket>>>(requireContext(), SimpleOnErrorListener {
                // On failure the spinner is stopped, and lastRefresh and the list stay as they
                // were.
                swipeContainer.isRefreshing = false
            }) {
                override fun onSuccess(t: RfServerAnswer<List<RfSupportTicket>>) {
                    // Cleared on every answer, including one started from the swipe gesture.
                    swipeContainer.isRefreshing = false
                    lastRefresh = Date().time
                    // WAIT_USER tickets go first, then WAIT_FIX and WAIT_SUPPORT in server order.
                    // Other states are dropped. For example, [WAIT_SUPPORT A, WAIT_USER B, closed
                    // C] becomes [B, A].
                    val filteredTickets: MutableList<RfSupportTicket> = ArrayList()
                    filteredTickets.addAll(t.data.filter { x ->
                        x.state == RfSupportTicket.State.WAIT_USER
                    }
                    )
                    filteredTickets.addAll(t.data.filter { x ->
                        x.state == RfSupportTicket.State.WAIT_FIX
                                || x.state == RfSupportTicket.State.WAIT_SUPPORT
                    }
                    )
                    // The adapter is replaced only when something remains. Otherwise the list is
                    // hidden and the empty text shown.
                    if (filteredTickets.isNotEmpty()) {
                        openedTicketsAdapter.clear()
                        openedTicketsAdapter.addAll(filteredTickets)
                        listOpenTickets.visibility = View.VISIBLE
                    } else {
                        noOpenTicketsText.visibility = View.VISIBLE
                        listOpenTickets.visibility = View.GONE
                    }
                }
            })
    }



    private fun openTicket(it: Long?) {
        logToConsole(requireContext(), "Open ticket $it")
        val openTicket = Intent(
            requireContext(),
            SupportTicketActivity::class.java
        )
        // Uses the same ticket_id key that checkNotifications reads from notification extras.
        openTicket.putExtra("ticket_id", it)
        startActivity(openTicket)
    }


}

/*
 * Shows a table of time worked per user per day for one zone and one month, and starts background
 * report generation when local data is incomplete. The view is built in onCreateView, and each
 * onResume calls updateDataAvailability. While ReportCreatorService is reported running, that
 * method shows the progress that reportProgressReceiver stores and polls again every second.
 * Otherwise showCurrentData fetches the users allowed in the report and hands them to
 * checkLocalData. checkLocalData fills usersTimes from the local store and shows either the table
 * or the generate button. The popup menu exports usersTimes to a shared CSV file or reruns
 * generation behind the rewarded-ad guard.
 */
package com.briralix.ui.history.components

import android.animation.ObjectAnimator
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.AdapterView
import android.widget.PopupMenu
import android.widget.ProgressBar
import android.widget.Spinner
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import com.briralix.R
import com.briralix.adapters.MonthSpinnerAdapter
import com.briralix.listeners.SimpleOnCompleteListener
import com.briralix.managers.RewardType
import com.briralix.managers.RewardedVideoAdsManager
import com.briralix.managers.ReviewManager
import com.briralix.objectbox.providers.getAllByUserInZone
import com.briralix.objectbox.providers.getMinZoneFromBox
import com.briralix.retrofit.connectors.RetrofitConnectors
import com.briralix.retrofit.listener.MyCallback
import com.briralix.retrofit.models.PermissionAndUser.PublicUser
import com.briralix.retrofit.models.RfPostDeviceObjectData
import com.briralix.retrofit.models.RfServerAnswer
import com.briralix.services.ReportCreatorService
import com.briralix.ui.MLAppCompatActivity
import com.briralix.ui.history.beginningOfMonthTimestamp
import com.briralix.ui.history.components.tableview.TableViewAdapter
import com.briralix.ui.history.components.tableview.TableViewDataProcessor
import com.briralix.utils.fromDp
import com.briralix.utils.isMyServiceRunning
import com.briralix.utils.logToConsole
import com.briralix.utils.monthIntToStr
import com.evrencoskun.tableview.TableView
import com.google.android.material.button.MaterialButton
import com.google.android.material.floatingactionbutton.FloatingActionButton
import java.io.BufferedWriter
import java.io.File
import java.io.FileWriter
import java.io.Writer
import java.net.URLConnection
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit

class TableFragment: Fragment(), AdapterView.OnItemSelectedListener, View.OnClickListener {

    companion object {
        /**
         * Key under which newInstance stores the zone id and onCreate reads it back.
         */
        private const val ARG_ZONE_ID = "ARG_ZONE_ID"

        @JvmStatic
        fun newInstance(zoneId: Long) =
            TableFragment().apply {
                arguments = Bundle().apply {
                    putLong(ARG_ZONE_ID, zoneId)
                }
            }
    }

    /**
     * Stays null if no arguments were set, but later code dereferences it with !!, so the fragment
     * must be created through newInstance.
     */
    private var zoneId: Long? = null

    /**
     * Month start timestamps, oldest first; the spinner adapter is built from this list, so a
     * spinner position indexes it directly.
     */
    private lateinit var months: MutableList<Long>
    /**
     * Start of the selected month in millis; it defaults to the current month until the spinner
     * reports a selection.
     */
    private var startTime: Long = beginningOfMonthTimestamp()

    private lateinit var spinnerMonth: Spinner
    private lateinit var generateBtn: MaterialButton
    private lateinit var availableDataSection: ConstraintLayout
    private lateinit var loadingView: ConstraintLayout
    private lateinit var generatingReportSection: ConstraintLayout
    private lateinit var menuBtn: FloatingActionButton

    private lateinit var progressBar: ProgressBar
    private lateinit var detailsTextView: TextView
    /**
     * Last values received from the service broadcast; the polling loop reads them and
     * generateReport resets them.
     */
    private var progress = 0
    private var details: String = ""

    private lateinit var tableView: TableView
    private lateinit var tableViewAdapter: TableViewAdapter

    /**
     * Empty until the server call in showCurrentData succeeds, so a month change before then finds
     * no users and shows the generate button.
     */
    private var publicUsers = mutableListOf<PublicUser>()
    private var usersTimes = mutableMapOf<Long, MutableMap<Long, Long>>() // <userID, <day timestamp, time worked that day in millis>>

    /**
     * Only stores the values; the screen is updated by the one-second poll in
     * updateDataAvailability, not here.
     */
    private val reportProgressReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Get extra data included in the Intent
            logToConsole(requireContext(), "TableFragment", "Got broadcast from service")
            // A broadcast without the extra sets the progress back to 0.
            progress = intent.getIntExtra("progress", 0)

            val extraDetails = intent.getStringExtra("details")
            // A broadcast without details keeps the previous text.
            if (extraDetails != null)
                details = extraDetails
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            zoneId = it.getLong(ARG_ZONE_ID)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_table, container, false)

        spinnerMonth = view.findViewById(R.id.spinnerMonth)
        generateBtn = view.findViewById(R.id.generateBtn)
        availableDataSection = view.findViewById(R.id.availableDataSection)
        generatingReportSection = view.findViewById(R.id.generatingReportSection)
        loadingView = view.findViewById(R.id.loadingOverlay)
        progressBar = view.findViewById(R.id.progressBar)
        detailsTextView = view.findViewById(R.id.details)
        tableView = view.findViewById(R.id.tableview)
        menuBtn = view.findViewById(R.id.menuBtn)

        spinnerMonth.onItemSelectedListener = this
        // Covers two months ago, last month and the current month.
        months = arrayListOf(
            beginningOfMonthTimestamp(-2),
            beginningOfMonthTimestamp(-1),
            beginningOfMonthTimestamp()
        )
        spinnerMonth.adapter = MonthSpinnerAdapter(requireActivity(), months)
        // Starts on the current month, the last entry.
        spinnerMonth.setSelection(months.size - 1)

        generateBtn.setOnClickListener(this)
        menuBtn.setOnClickListener(this)

        tableViewAdapter = TableViewAdapter()
        tableView.adapter = tableViewAdapter

        return view
    }

    override fun onResume() {
        super.onResume()
        updateDataAvailability()
        // Registered here and unregistered in onPause, so broadcasts are handled only while the
        // fragment is resumed.
        requireContext().registerReceiver(reportProgressReceiver, IntentFilter("ACTION_REPORT_CREATOR_PROGRESS"))
    }

    override fun onPause() {
        super.onPause()
        requireContext().unregisterReceiver(reportProgressReceiver)
    }

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        startTime = months[position]
        // Rebuilds the table for the new month from local data, using the users from the last
        // server fetch, with no new network call.
        checkLocalData()
        logToConsole(requireContext(), "TableFragment", "Selected: $startTime")
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
        logToConsole(requireContext(), "TableFragment", "Nothing selected!")
    }

    /**
     * Passes the month start and zone to the service, clears the old progress so the bar starts
     * from zero, then switches to the progress view once the service is reported running.
     */
    fun generateReport() {
        val intent = Intent(requireContext(), ReportCreatorService::class.java)
        intent.putExtra("timestamp", startTime)
        intent.putExtra("zoneId", zoneId)
        ActivityCompat.startForegroundService(requireContext(), intent)

        // reset progress
        progress = 0
        details = ""

        updateDataAvailability()
    }

    private fun updateDataAvailability() {
        // Ends the polling loop after the fragment is detached, because the delayed call would
        // otherwise reach requireContext with no context.
        if (!isAdded) return

        if (requireContext().isMyServiceRunning(ReportCreatorService::class.java)) {
            // generating report section
            availableDataSection.visibility = View.GONE
            generatingReportSection.visibility = View.VISIBLE

            // update progress bar and details
            setProgressAnimate(progressBar, progress)
            detailsTextView.text = details

            // Polls again in one second. Once the service stops, the next call falls through to
            // showCurrentData and reloads the results.
            Handler(Looper.getMainLooper()).postDelayed(object : Runnable {
                override fun run() {
                    //recursive call every 1 seconds
                    updateDataAvailability()
                }
            }, 1000)
        } else
            showCurrentData()
    }

    /**
     * Shows only the loading overlay until the permitted users arrive, then checkLocalData
     * replaces it.
     */
    private fun showCurrentData() {
        loadingView.visibility = View.VISIBLE
        availableDataSection.visibility = View.GONE
        generatingReportSection.visibility = View.GONE

        val call = RetrofitConnectors.getMZonesConnector(requireContext()).getPermissionsForReport(RfPostDeviceObjectData(
            requireContext(), zoneId))
        call.enqueue(object : MyCallback<RfServerAnswer<List<PublicUser>>>(requireActivity()) {
            override fun onSuccess(data: RfServerAnswer<List<PublicUser>>) {
                // The response can arrive after the fragment has left its activity, so it is
                // ignored then.
                if (!isAdded) return
                publicUsers = data.data as MutableList<PublicUser>
                checkLocalData()
            }
        })
    }

    private fun checkLocalData() {
        val localDataAvailable = tryCollectLocalData(publicUsers)
        loadingView.visibility = View.GONE
        availableDataSection.visibility = View.VISIBLE
        // True only when every user has an entry for every day of the month that has already
        // ended.
        if (localDataAvailable) {
            tableView.visibility = View.VISIBLE
            generateBtn.visibility = View.GONE
            menuBtn.visibility = View.VISIBLE

            // Turns the month start, per-day times and users into column headers, row headers and
            // cells.
            val tableDataProcessor = TableViewDataProcessor(requireContext(), startTime, usersTimes, publicUsers)
            tableViewAdapter.setColumnHeaderHeight(fromDp(requireContext(), 40))
            tableViewAdapter.setRowHeaderWidth(fromDp(requireContext(), 100))
            tableViewAdapter.setAllItems(tableDataProcessor.getColumnHeaders(), tableDataProcessor.getRowHeaders(), tableDataProcessor.getCellItems())
            tableViewAdapter.notifyDataSetChanged()

            //Save an indicator that the user has seen the report at least once
            ReviewManager.setConditionDone(requireContext(), "SEEN_ONCE_REPORT")
        } else {
            generateBtn.visibility = View.VISIBLE
            tableView.visibility = View.GONE
            menuBtn.visibility = View.GONE
        }
    }

    /**
     * Steps through the days from startTime in fixed 24-hour steps. It stops at the next month's
     * start or at the first day that has not ended yet. With startTime at midnight on the 1st and
     * now at noon on the 10th, days 1 to 9 are checked. Any missing day sets the result to false.
     */
    private fun tryCollectLocalData(users: MutableList<PublicUser>): Boolean {
        // Replaced on each call, so a month switch drops the previous month's days.
        usersTimes = mutableMapOf()

        val nextMonthTimestamp = Calendar.getInstance()
        nextMonthTimestamp.timeInMillis = startTime
        nextMonthTimestamp.add(Calendar.MONTH, 1)

        var all = true
        for (user in users) {
            // Every user gets an entry even with no data, so the sort and the CSV export include
            // them.
            usersTimes[user.id!!] = mutableMapOf()
            val userData = getAllByUserInZone(user.id!!, zoneId!!)
            var dayTimestamp = startTime
            while (dayTimestamp < nextMonthTimestamp.timeInMillis && dayTimestamp < Date().time - TimeUnit.DAYS.toMillis(1)) { // only days that have already ended
                // The lookup needs a key exactly equal to the day's start timestamp.
                if (userData[dayTimestamp] != null)
                    usersTimes[user.id!!]!![dayTimestamp] = userData[dayTimestamp]!!.timeInMillis
                else
                    all = false
                dayTimestamp += TimeUnit.DAYS.toMillis(1)
            }
        }
        // the counter keeps users with equal totals from comparing as equal and being merged
        var counter: Long = 0
        // Compares o2's total with o1's, which orders users by descending total. With o1 at 5 h
        // and o2 at 3 h the result is negative, so o1 comes first. During the sort, usersTimes
        // still refers to the unsorted map, because the assignment happens only after toSortedMap
        // returns.
        usersTimes = usersTimes.toSortedMap { o1, o2 ->
            var userMins1: Long = counter
            for (day in usersTimes[o2]!!)
                userMins1 += day.value
            counter++
            var userMins2: Long = counter
            for (day in usersTimes[o1]!!)
                userMins2 += day.value
            counter++

            return@toSortedMap userMins1.compareTo(userMins2)
        }

        // With no users nothing counts as available. When no day of the month has ended yet, the
        // loop never runs and all stays true.
        return all && users.isNotEmpty()
    }

    /**
     * Writes the selected month to filesDir/reports as year_month_zone.csv and opens a share
     * chooser for it. The columns come from the same processor as the table, one row per user in
     * usersTimes order.
     */
    fun exportLocalDataToCsv() {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = startTime

        val fileName = "${calendar.get(Calendar.YEAR)}_${monthIntToStr(requireContext(), calendar.get(Calendar.MONTH))}_${getMinZoneFromBox(zoneId!!).name.replace(" ", "_")}.csv"
        val file = File(requireContext().filesDir.canonicalPath + "/reports/" + fileName)
        // Deleting first matters because the writer below appends, so an old export would
        // otherwise be kept.
        if (file.exists())
            file.delete()

        file.parentFile.mkdirs()
        file.createNewFile()

        val writer: Writer = FileWriter(file, true)
        with(BufferedWriter(writer)) {
            // write headers
            val tableDataProcessor = TableViewDataProcessor(requireContext(), startTime, usersTimes, publicUsers)
            // Puts a comma before every header except the first.
            var firstTime = true
            tableDataProcessor.getColumnHeaders().forEach { columnHeader ->
                append((if (firstTime) "" else ",") + columnHeader.data.toString())
                firstTime = false
            }
            newLine()

            // write data
            usersTimes.forEach { userTimes ->
                append(publicUsers.find { it.id == userTimes.key }?.name)
                // The calendar is reused, so the month end is recomputed for each user. Unlike
                // data collection, every day of the month gets a column, and days without data are
                // written as "-".
                calendar.timeInMillis = startTime
                calendar.add(Calendar.MONTH, 1)
                var day = startTime
                while (day < calendar.timeInMillis) {
                    // Milliseconds to whole minutes, for example 5,400,000 ms becomes 90.
                    append("," + (userTimes.value[day]?.div(1000)?.div(60) ?: "-"))
                    day += TimeUnit.DAYS.toMillis(1)
                }

                // The total sums milliseconds before dividing, so it can exceed the sum of the
                // rounded daily values. Two days of 90.5 minutes each are written as 90 and 90,
                // with a total of 181.
                var userMinutes: Long = 0
                for (dayMinutes in userTimes.value)
                    userMinutes += dayMinutes.value
                append(",${userMinutes / 1000 / 60}")
                newLine()
            }
            close()
        }

        try {
            // The authority must match a FileProvider declared by the app. getUriForFile throws
            // IllegalArgumentException when the file lies outside that provider's paths, and then
            // no chooser is shown.
            val uri = FileProvider.getUriForFile(requireContext(), "com.briralix.provider", file)
            val intent = Intent(Intent.ACTION_SEND)
            // The MIME type is guessed from the file name's .csv extension.
            intent.type = URLConnection.guessContentTypeFromName(file.name)
            intent.putExtra(Intent.EXTRA_STREAM, uri)
            startActivity(Intent.createChooser(intent, "Share File"))
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        }
    }

    /**
     * Animates from the bar's current value to the target over 500 ms. Auto-cancel stops a
     * still-running animation on the same bar when the next one-second poll starts another.
     */
    private fun setProgressAnimate(pb: ProgressBar, progressTo: Int) {
        val animation = ObjectAnimator.ofInt(pb, "progress", pb.progress, progressTo)
        animation.duration = 500
        animation.setAutoCancel(true)
        animation.interpolator = DecelerateInterpolator()
        animation.start()
    }

    /**
     * Offers CSV export and recalculation; recalculation runs generateReport only after the
     * rewarded-ad manager reports completion.
     */
    private fun showMenu(v: View) {
        val popup = PopupMenu(requireContext(), v)
        val inflater: MenuInflater = popup.menuInflater
        inflater.inflate(R.menu.zone_history, popup.menu)
        popup.setOnMenuItemClickListener(object : PopupMenu.OnMenuItemClickListener {
            override fun onMenuItemClick(item: MenuItem): Boolean {
                when (item.itemId) {
                    R.id.action_export_csv -> {
                        exportLocalDataToCsv()
                        return true
                    }
                    R.id.action_recalculate -> {
                        RewardedVideoAdsManager.getInstance().guardAction(requireActivity() as MLAppCompatActivity, R.drawable.ic_restore_page_black_24dp, R.string.recalculate_report, RewardType.HISTORY, object : SimpleOnCompleteListener {
                            override fun onComplete() {
                                generateReport()
                            }
                        })
                        return true
                    }
                }
                return false
            }
        })

        // setForceShowIcon is public from API 29. Older versions look for the internal mPopup
        // field by reflection, and any failure is only logged, so the menu still shows without
        // icons.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            popup.setForceShowIcon(true)
        else // try using reflection
            try {
                val fields = popup.javaClass.declaredFields
                for (field in fields) {
                    if ("mPopup" == field.name) {
                        field.isAccessible = true
                        val menuPopupHelper = field[popup]
                        val classPopupHelper = Class.forName(menuPopupHelper?.javaClass?.name.toString())
                        val setForceIcons = classPopupHelper.getMethod("setForceShowIcon", Boolean::class.javaPrimitiveType)
                        setForceIcons.invoke(menuPopupHelper, true)
                        break
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        popup.show()
    }

    /**
     * Both buttons share this handler and are told apart by view id.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.generateBtn -> generateReport()
            R.id.menuBtn -> showMenu(v!!)
        }
    }
}

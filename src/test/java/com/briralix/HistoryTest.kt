/*
 * Robolectric tests that drive the zone history screen end to end against the server held by
 * AppStart. Each test signs Ann up, creates a zone through the app's own Retrofit connector and
 * posts check-ins. It then opens HistoryActivity from the zone's row and reads the chart, list and
 * table tabs. annWithZone must run first: clickChart and openHistory click the row it waits for.
 * generatedTable takes the table tab through a full run of ReportCreatorService, faking the
 * running-service list the tab watches. Tests change AppStart.server.store directly between screen
 * openings, for example to add members, end a plan or demote an admin.
 */
package com.briralix

import android.app.ActivityManager
import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.briralix.dialogs.ShowAdsOrSubscribeDialog
import com.briralix.managers.ZoneCheckInState
import com.briralix.models.MLatLng
import com.briralix.models.Zone
import com.briralix.models.ZoneCategory
import com.briralix.models.ZoneType
import com.briralix.retrofit.connectors.RetrofitConnectors
import com.briralix.retrofit.models.RfPostDeviceObjectData
import com.briralix.services.ACTION_REPORT_CREATOR_PROGRESS
import com.briralix.services.ReportCreatorService
import com.briralix.ui.contact.ContactsInZoneActivity
import com.briralix.ui.history.HistoryActivity
import com.briralix.ui.history.beginningOfMonthTimestamp
import com.briralix.ui.history.beginningOfTodayTimestamp
import com.briralix.ui.history.components.ChartFragment
import com.briralix.ui.history.components.ListFragment
import com.briralix.ui.history.components.TableFragment
import com.briralix.ui.history.components.tableview.model.Cell
import com.briralix.ui.main.MainScreenActivity
import com.briralix.ui.main.components.MyZonesFragment
import com.briralix.ui.user.ProfileActivity
import com.briralix.ui.user.SubscriptionActivity
import com.evrencoskun.tableview.TableView
import com.github.mikephil.charting.charts.HorizontalBarChart
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.PieEntry
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowPopupMenu
import java.util.Calendar
import java.util.TimeZone
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class HistoryTest {

    /**
     * A getter, so every use reads the application RuntimeEnvironment holds at that moment instead
     * of one captured when the test object was built.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * One hour in milliseconds (3,600,000). It places events in time and expresses expected
     * durations, so 1.5f * hour is 5,400,000.
     */
    private val hour = TimeUnit.HOURS.toMillis(1)

    /** Ann signed up, made the zone `name` and has the plan the test gives her on the server; the main screen. */
    private fun annWithZone(email: String, name: String, plan: String = "FAMILY"): MainScreenActivity {
        SignInSteps.registeredUser(email, "Ann")
        // The plan is written to the server's user record before the app starts, so the app reads
        // it from the server rather than from a local setting.
        AppStart.server.store.users.values.first { it.email == email }.billingPlan = plan
        // The zone is sent with id -1L; the server assigns the real id, which zoneId later looks
        // up by name.
        val zone = Zone(-1L, name, "", AppStart.server.baseUrl() + "/files/zone.png", ZoneType.RADIUS, ZoneCategory.HOME, MLatLng(52.52, 13.40), 150.0, "[]", null)
        RetrofitConnectors.getMZonesConnector(app).create(RfPostDeviceObjectData(app, zone)).execute()
        val main = AppStart.launch() as MainScreenActivity
        // Waits for both the single zone row and the stored plan. The chart button behaves
        // differently on the FREE plan, so clicking before the plan arrives could take the wrong
        // branch.
        AppStart.idleUntil { zonesList(main).adapter!!.itemCount == 1 && SignInSteps.prefs().getString("CURRENT_USER_BILLING_PLAN", null) == plan }
        return main
    }

    /**
     * Takes the last zone with this name, so if several share it the most recently stored one is
     * used.
     */
    private fun zoneId(name: String): Long = AppStart.server.store.zones.values.last { it.name == name }.id

    /** Ann's check-ins (true) and check-outs (false) at these times, sent as the location services send them. */
    private fun checkInOut(zone: String, vararg events: Pair<Long, Boolean>) {
        // Events are posted against the zone's first permission. Right after annWithZone that is
        // the only one, Ann's creator permission.
        val id = zoneId(zone)
        val permission = AppStart.server.store.permissions.values.first { it.zoneId == id }.id
        // All events go in one request, each as ZoneCheckInState(zone, permission, isCheckIn,
        // timestamp), in the order the caller gives them.
        RetrofitConnectors.getMZonesConnector(app).checkInOut(RfPostDeviceObjectData(app,
            events.map { ZoneCheckInState(id, permission, it.second, it.first) })).execute()
    }

    /**
     * Measures and lays out at a fixed 1000 x 4000 px. Under Robolectric a RecyclerView creates no
     * child rows until it has been laid out, so getChildAt(0) would otherwise return null.
     */
    private fun <T : View> laidOut(view: T): T = view.apply {
        measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1000, 4000)
    }

    /**
     * Laid out again on every call, so rows added since the last call exist as children.
     */
    private fun zonesList(main: MainScreenActivity): RecyclerView =
        laidOut((main.supportFragmentManager.fragments.first { it is MyZonesFragment }).requireView().findViewById(R.id.list))

    /** The Zones tab's chart button of the zone's row. */
    private fun clickChart(main: MainScreenActivity) {
        // Row 0 is the only zone in these tests.
        zonesList(main).getChildAt(0).findViewById<View>(R.id.chartBtn).performClick()
        // Runs the work the click posted, so the activity start is recorded before the caller
        // looks for it.
        ShadowLooper.idleMainLooper()
    }

    /** The history screen the Zones tab's chart button opens. */
    private fun openHistory(main: MainScreenActivity): HistoryActivity {
        clickChart(main)
        // The click only records the start; SignInSteps.next turns that recorded intent into the
        // running HistoryActivity.
        return SignInSteps.next(main) as HistoryActivity
    }

    /**
     * Returns the first fragment of the type in the activity's fragment manager, where the
     * ViewPager's tab pages live.
     */
    private inline fun <reified T> page(history: HistoryActivity): T =
        history.supportFragmentManager.fragments.filterIsInstance<T>().first()

    private fun tab(history: HistoryActivity, position: Int) {
        // Positions follow the tab order checked in the first test: 0 chart, 1 list, 2 table.
        history.findViewById<TabLayout>(R.id.tabs).getTabAt(position)!!.view.performClick()
        ShadowLooper.idleMainLooper()
    }

    /** The positive button of the message dialog showing this text. */
    private fun okOnMessage(text: Int) {
        // Waits until the newest dialog shows this text before pressing OK, because the message
        // arrives only after a server reply.
        AppStart.idleUntil { ShadowDialog.getLatestDialog()?.findViewById<TextView>(android.R.id.message)?.text == app.getString(text) }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
    }

    /**
     * The table tab for the month `months` back: Generate starts the report service, which Android
     * lists as running until it stops itself; the tab, polling each second, then shows the table.
     */
    private fun generatedTable(history: HistoryActivity, months: Int): TableFragment {
        // The table tab is shown first so its fragment and its views exist.
        tab(history, 2)
        val table = page<TableFragment>(history)
        val view = table.requireView()
        // Position 2 is taken as the current month, so months = 1 selects position 1 and months =
        // 0 selects position 2.
        view.findViewById<Spinner>(R.id.spinnerMonth).setSelection(2 - months)
        // Generate is clicked only once the month's state has loaded and the overlay is gone;
        // otherwise the click could be ignored or overwritten.
        AppStart.idleUntil { view.findViewById<View>(R.id.generateBtn).isShown && view.findViewById<View>(R.id.loadingOverlay).visibility == View.GONE }
        val activityManager = shadowOf(app.getSystemService(ActivityManager::class.java))
        activityManager.setServices(listOf(ActivityManager.RunningServiceInfo().apply { service = ComponentName(app, ReportCreatorService::class.java) }))
        // Clears earlier starts so nextStartedService below is the report start and not an older
        // one.
        shadowOf(app).clearStartedServices()
        view.findViewById<View>(R.id.generateBtn).performClick()
        val started = shadowOf(app).nextStartedService
        // Checks the extras the tab hands the service. For months = 1 that is the first moment of
        // last month, together with this screen's zone id.
        assertEquals(listOf(beginningOfMonthTimestamp(-months), zoneId(history)), listOf(started.getLongExtra("timestamp", 0), started.getLongExtra("zoneId", 0)))
        assertTrue(view.findViewById<View>(R.id.generatingReportSection).isShown)
        // Robolectric only records started services, so the service is built from the recorded
        // intent and its start command is run by hand.
        val service = Robolectric.buildService(ReportCreatorService::class.java, started).create().startCommand(0, 1).get()
        // Allows up to 20,000 ms for the service to finish the report and call stopSelf.
        assertTrue(AppStart.idleUntil(20000) { shadowOf(service).isStoppedBySelf })
        activityManager.setServices(emptyList())
        // Advances the main looper clock by one second so the tab's once-a-second check runs and
        // sees that the service is gone.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        AppStart.idleUntil { view.findViewById<View>(R.id.tableview).isShown }
        return table
    }

    /**
     * The zone_id extra HistoryActivity was started with, or 0 if it is absent.
     */
    private fun zoneId(history: HistoryActivity) = history.intent.getLongExtra("zone_id", 0)

    /** A member of the zone who joined on another phone, straight into the stand-in server. */
    private fun member(zoneId: Long, userId: Long, name: String, pictureUrl: String? = null) {
        val store = AppStart.server.store
        // The permission's id reuses the user id, so both maps are keyed by the same number. The
        // timestamps of 1L place the membership far in the past.
        store.users[userId] = backend.Store.User().apply { id = userId; this.name = name; this.pictureUrl = pictureUrl }
        store.permissions[userId] = backend.Store.Permission().apply { id = userId; type = "MEMBER"; this.zoneId = zoneId; this.userId = userId; timestamp = 1L; stateTimestamp = 1L }
    }

    /**
     * One inner list per table row. The cast is unchecked because the adapter hands its cells back
     * untyped.
     */
    private fun cells(table: TableFragment): List<List<Cell>> =
        @Suppress("UNCHECKED_CAST")
        (table.requireView().findViewById<TableView>(R.id.tableview).adapter!!.cellItems as List<List<Cell>>)

    /** Local midnight of day `day` of the month `months` back, plus `hours`. */
    private fun dayOfMonth(months: Int, day: Int, hours: Double = 0.0): Long =
        Calendar.getInstance().apply { timeInMillis = beginningOfMonthTimestamp(-months); add(Calendar.DAY_OF_MONTH, day - 1) }.timeInMillis + (hours * hour).toLong()

    // ---- jobs ----

    @Test
    fun theZonesTabChartButtonAndTheMembersScreenHistoryButtonOpenTheZonesHistoryTabs() {
        val main = annWithZone("h24-open@example.com", "Garden")
        val history = openHistory(main)
        assertEquals(zoneId("Garden"), zoneId(history))
        assertEquals("Garden", history.findViewById<TextView>(R.id.textViewTitleZoneDetails).text.toString())
        val tabs = history.findViewById<TabLayout>(R.id.tabs)
        assertEquals(listOf(R.string.tab_text_chart, R.string.tab_text_list, R.string.tab_text_table).map { app.getString(it) },
            (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        tab(history, 2)
        // Clicking the third tab must move the ViewPager to page 2.
        assertEquals(2, history.findViewById<androidx.viewpager.widget.ViewPager>(R.id.viewPager).currentItem)

        // The zone's members screen (the row's picture) has its own history button.
        zonesList(main).getChildAt(0).findViewById<View>(R.id.zoneImageContainer).performClick()
        // The row's picture opens the members screen instead of the history.
        val members = SignInSteps.next(main) as ContactsInZoneActivity
        AppStart.idleUntil { members.findViewById<ViewGroup>(R.id.contactsZone).childCount > 0 }
        members.findViewById<View>(R.id.zoneHistoryBtn).performClick()
        // Only the intent is checked; the history screen is not started from here.
        val opened = shadowOf(members).nextStartedActivity
        assertEquals(HistoryActivity::class.java.name, opened.component!!.className)
        assertEquals(zoneId("Garden"), opened.getLongExtra("zone_id", 0))
    }

    @Test
    fun theChartShowsTimeInTheZoneForTheDayPickedInTheCalendar() {
        val main = annWithZone("h24-chart@example.com", "Park")
        // Subtracts 24 hours from the start of today.
        val yesterday = beginningOfTodayTimestamp() - TimeUnit.DAYS.toMillis(1)
        // Ann checked in yesterday at 10:00 and out at 11:30, since 23 * hour / 2 is 11.5 hours: a
        // stay of 1.5 hours.
        checkInOut("Park", yesterday + 10 * hour to true, yesterday + 23 * hour / 2 to false)
        val history = openHistory(main)
        val chart = page<ChartFragment>(history).requireView()
        val pie = chart.findViewById<PieChart>(R.id.chart_pie)
        AppStart.idleUntil { pie.data != null }
        assertEquals(app.getString(R.string.today), chart.findViewById<TextView>(R.id.label).text.toString())
        // The chart opens on today, where Ann's slice is 0 because the stay was yesterday.
        assertEquals(0f, (pie.data.getDataSetByIndex(0).getEntryForIndex(0) as PieEntry).value, 0f)

        chart.findViewById<View>(R.id.date_section).performClick()
        // Waits for the date picker, which the chart fragment adds under the tag "tag".
        AppStart.idleUntil { history.supportFragmentManager.findFragmentByTag("tag") != null }
        @Suppress("UNCHECKED_CAST")
        val picker = history.supportFragmentManager.findFragmentByTag("tag") as MaterialDatePicker<Long>
        // Yesterday's cell of the month grid (on the 1st, a tap on the previous-month arrow first).
        fun yesterdayCell() = grids(picker.requireDialog().window!!.decorView).firstNotNullOfOrNull { g ->
            (0 until g.adapter.count).firstOrNull { g.adapter.getItem(it) == picker.selection!! - TimeUnit.DAYS.toMillis(1) }?.let { g to it }
        }
        // The picker shows only the selected day's month, so on the 1st yesterday is missing until
        // the previous month is shown.
        if (yesterdayCell() == null) {
            picker.requireDialog().findViewById<View>(R.id.month_navigation_previous).performClick()
            AppStart.idleUntil { yesterdayCell() != null }
        }
        val (grid, position) = yesterdayCell()!!
        // Clicks the day's position without a view, which is enough to change the picker's
        // selection.
        grid.performItemClick(null, position, 0)
        picker.requireDialog().findViewById<View>(R.id.confirm_button).performClick()
        AppStart.idleUntil { chart.findViewById<TextView>(R.id.label).text == app.getString(R.string.yesterday) }
        AppStart.idleUntil { (pie.data.getDataSetByIndex(0).getEntryForIndex(0) as PieEntry).value > 0 }
        val slice = pie.data.getDataSetByIndex(0).getEntryForIndex(0) as PieEntry
        // The slice is labelled with the user and sized in milliseconds: 1.5 hours gives
        // 5,400,000.
        assertEquals("Ann" to 1.5f * hour, slice.label to slice.value)
        val bar = chart.findViewById<HorizontalBarChart>(R.id.horizontal_chart).data.getDataSetByIndex(0).getEntryForIndex(0) as BarEntry
        // The bar's segments are seconds of the day: 10 h before the visit, 1.5 h inside and 12.5
        // h after, that is 36,000, 5,400 and 45,000, which add up to 24 hours.
        assertEquals(listOf(10f, 1.5f, 12.5f).map { it * 3600 }, bar.yVals.toList())
        assertEquals(false, bar.data)
    }

    /**
     * Depth-first search. An AdapterView is returned as it is and its own children are not
     * searched.
     */
    private fun grids(view: View): List<AdapterView<*>> = when (view) {
        is AdapterView<*> -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { grids(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun theListTabShowsTheCheckInsNewestFirstAndLoadsTheNextPageAtItsEnd() {
        val main = annWithZone("h24-list@example.com", "Pool")
        // Starting 40 hours ago keeps all 32 hourly events in the past.
        val start = System.currentTimeMillis() - 40 * hour
        // Sent newest first (as a phone that was offline may send them); the list goes by time.
        checkInOut("Pool", *Array(32) { start + it * hour to (it % 2 == 0) }.reversedArray())
        val history = openHistory(main)
        tab(history, 1)
        val list = page<ListFragment>(history).requireView().findViewById<RecyclerView>(R.id.list)
        // The first page holds 30 of the 32 events.
        AppStart.idleUntil { list.adapter!!.itemCount == 30 }
        val first = laidOut(list).getChildAt(0)
        assertEquals("Ann", first.findViewById<TextView>(R.id.userName).text.toString())
        // Newest first: row 0 is the 31st hour's check-out and row 1 the check-in before it.
        assertEquals(app.getString(R.string.left_zone), first.findViewById<TextView>(R.id.description).text.toString())
        assertEquals(app.getString(R.string.entered_zone), list.getChildAt(1).findViewById<TextView>(R.id.description).text.toString())
        // Scrolled to its end, the last row shown asks for the next page.
        list.scrollToPosition(29)
        // Laid out on each poll so the scrolled-to row is actually bound.
        AppStart.idleUntil { laidOut(list).adapter!!.itemCount == 32 }
        assertEquals(32, list.adapter!!.itemCount)
    }

    @Test
    fun theTableTabBuildsAMonthsReportOfMinutesPerDayAndSharesItAsCsv() {
        val main = annWithZone("h24-table@example.com", "Gym")
        // A visit from 9:00 to 10:30 on the 10th of last month, which is 90 minutes.
        checkInOut("Gym", dayOfMonth(1, 10, 9.0) to true, dayOfMonth(1, 10, 10.5) to false)
        val history = openHistory(main)
        val table = generatedTable(history, 1)
        // The last progress broadcast the service sent must report 100.
        assertEquals(100, shadowOf(app).broadcastIntents.last { it.action == ACTION_REPORT_CREATOR_PROGRESS }.getIntExtra("progress", -1))
        // Only Ann is in the zone, so there is exactly one row.
        val row = cells(table).single()
        // Cell index i holds day i + 1, so row[9] is the 10th with 90 minutes (5,400,000 ms) and
        // row[8] is the 9th with none.
        assertEquals(90 * 60_000L, row[9].data)
        assertEquals(0L, row[8].data)

        table.requireView().findViewById<View>(R.id.menuBtn).performClick()
        ShadowPopupMenu.getLatestPopupMenu().menu.performIdentifierAction(R.id.action_export_csv, 0)
        // Export starts a chooser. The share intent it wraps carries the report file as
        // EXTRA_STREAM.
        val chooser = shadowOf(history).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        @Suppress("DEPRECATION")
        val uri = (chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT))!!.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        // Only the folder of the URI is checked; the file name is cut off with the last path
        // segment.
        assertEquals("content://com.briralix.provider/reports/", uri.toString().substringBeforeLast("/") + "/")
        val lines = app.contentResolver.openInputStream(uri)!!.bufferedReader().readLines()
        // The CSV header starts with the day numbers.
        assertTrue(lines[0].startsWith("1,2,3,"))
        val ann = lines[1].split(",")
        // In the CSV, column 0 is the name and day d is column d, so the 9th reads 0 and the 10th
        // reads 90. The last column is the month total of 90.
        assertEquals(listOf("Ann", "0", "90", "90"), listOf(ann[0], ann[9], ann[10], ann.last()))
    }

    // ---- rules ----

    @Test
    fun dailyMinutesFollowTheUsersTimeZoneSplitAtMidnightCountAnOpenStayToTheEndAndSpanPortions() {
        // The default zone is saved here and restored in finally, so later tests in the same JVM
        // are not left in Tokyo time.
        val zone = TimeZone.getDefault()
        // Both dayOfMonth and the report read the default zone, so every day below is a Tokyo
        // calendar day.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"))
        try {
            val main = annWithZone("h24-rules@example.com", "Office")
            // 120 short visits on the 2nd (more than one report portion of 100 events), a stay over
            // the midnight of the 5th, and a check-in on the 20th with no check-out since.
            checkInOut("Office", *Array(120) { dayOfMonth(1, 2, 8 + it / 60.0) to (it % 2 == 0) })
            // 22:00 on the 5th to 01:00 on the 6th gives 120 minutes on the 5th and 60 on the 6th.
            // The check-in at 18:00 on the 20th is never closed.
            checkInOut("Office", dayOfMonth(1, 5, 22.0) to true, dayOfMonth(1, 6, 1.0) to false, dayOfMonth(1, 20, 18.0) to true)
            // Milliseconds become minutes; the safe call keeps cells without data as null.
            val row = cells(generatedTable(openHistory(main), 1)).single().map { it.data?.div(60_000) }
            // Expected, in order: the 2nd with 60, the 5th with 120, the 6th with 60, the 20th
            // with 360 (18:00 to midnight) and the 21st with a full day of 1440.
            assertEquals(listOf(60L, 120L, 60L, 360L, 1440L), listOf(row[1], row[4], row[5], row[19], row[20]))
            // The cell before the last one also holds a full day, so the open stay counts through
            // the month's final day.
            assertEquals(1440L, row[row.size - 2])
        } finally {
            TimeZone.setDefault(zone)
        }
    }

    @Test
    fun aMemberWithNoVisitAndAPictureThatFailsToLoadStillHasASliceAndATableRow() {
        val main = annWithZone("h24-member@example.com", "Court")
        val id = zoneId("Court")
        // Bob's id is kept away from ids the server hands out, and his picture URL points at a
        // file the server does not have.
        member(id, 9_100_000L + id, "Bob", AppStart.server.baseUrl() + "/files/missing.png")
        // Ann stays from 9:00 to 10:00 on the 3rd of last month, 60 minutes.
        checkInOut("Court", dayOfMonth(1, 3, 9.0) to true, dayOfMonth(1, 3, 10.0) to false)
        val history = openHistory(main)
        val pie = page<ChartFragment>(history).requireView().findViewById<PieChart>(R.id.chart_pie)
        AppStart.idleUntil { pie.data != null }
        // Lets the picture loads finish or fail, so the chart is read after Bob's failed picture
        // has been handled.
        AppStart.settle()
        val set = pie.data.getDataSetByIndex(0)
        // Labels are sorted because the order of the slices is not fixed.
        assertEquals(listOf("Ann", "Bob"), (0 until set.entryCount).map { (set.getEntryForIndex(it) as PieEntry).label }.sorted())

        val rows = cells(generatedTable(history, 1))
        // row[2] is the 3rd. Ann has 60 minutes and Bob, who never visited, still has a row with
        // 0.
        assertEquals(listOf(60L, 0L), rows.map { (it[2].data as Long) / 60_000 }.sortedDescending())
    }

    @Test
    fun onTheFreePlanHistoryWaitsBehindAnAdOrASubscription() {
        val main = annWithZone("h24-gate@example.com", "Yard", plan = "FREE")
        clickChart(main)
        // On FREE the chart button opens this gate dialog instead of the history.
        val gate = main.supportFragmentManager.fragments.filterIsInstance<ShowAdsOrSubscribeDialog>().single()
        // The ad network has no ad: the dialog says so, and continuing does not open the history.
        val view = gate.requireView()
        // The continue button appears once the ad attempt has ended.
        AppStart.idleUntil { view.findViewById<View>(R.id.button_continue).isShown }
        assertEquals(app.getString(R.string.we_had_problems_loading_an_ad), view.findViewById<TextView>(R.id.thanks).text.toString())
        view.findViewById<View>(R.id.button_continue).performClick()
        ShadowLooper.idleMainLooper()
        // Continuing after the failed ad starts nothing.
        assertNull(shadowOf(main).nextStartedActivity)

        clickChart(main)
        val again = main.supportFragmentManager.fragments.filterIsInstance<ShowAdsOrSubscribeDialog>().single()
        // The premium button leads to the subscription screen.
        again.requireView().findViewById<View>(R.id.button_premium).performClick()
        assertEquals(SubscriptionActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)

        // A rotation with the gate open makes the main screen again, without the gate.
        clickChart(main)
        val rotated = AppStart.recreate(main) as MainScreenActivity
        // The recreated main screen does not bring the gate dialog back.
        assertTrue(rotated.supportFragmentManager.fragments.none { it is ShowAdsOrSubscribeDialog })
    }

    @Test
    fun aPlanThatEndedSendsFromTheHistoryToTheProfileAndALostAdminRightClosesIt() {
        val main = annWithZone("h24-plan@example.com", "Club")
        val store = AppStart.server.store
        val id = zoneId("Club")
        // Two more members joined; then Ann's plan ended, and FREE allows two members in a zone.
        repeat(2) { n -> member(id, 9_000_000L + id * 10 + n, "M$n") }
        val ann = store.users.values.first { it.email == "h24-plan@example.com" }
        // An end time one second in the past makes Ann's plan count as ended.
        ann.billingPlanEndTime = System.currentTimeMillis() - 1000
        val history = openHistory(main)
        okOnMessage(R.string.billing_plan_not_fit_history)
        // After OK the history starts the profile screen and finishes itself.
        assertEquals(ProfileActivity::class.java.name, shadowOf(history).nextStartedActivity.component!!.className)
        assertTrue(history.isFinishing)

        // Back on a paid plan, but another admin made Ann a member.
        ann.billingPlanEndTime = null
        // Ann's own permission in the zone is turned into a member's.
        store.permissions.values.first { it.zoneId == id && it.userId == ann.id }.type = "MEMBER"
        val again = openHistory(main)
        okOnMessage(R.string.only_zone_admins_history)
        assertTrue(again.isFinishing)
        // This refusal only closes the screen and starts nothing.
        assertNull(shadowOf(again).nextStartedActivity)
        // The table stays hidden on the closing screen.
        assertFalse(page<TableFragment>(again).requireView().findViewById<View>(R.id.tableview).isShown)
    }
}

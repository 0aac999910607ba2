/*
 * Shows how long users spent in one zone over a chosen day, as a pie chart of total time per user
 * and a horizontal stacked bar per user made of successive intervals. onCreateView wires the
 * views, configures both charts and loads today; tapping the date row opens a picker, and the
 * chosen day reloads the data. Each report response is turned into per-user intervals and totals
 * and sorted into sortedUsersStatistics. Both chart updates read that map and usersReport, so they
 * must run after those fields are set. The same sorted order gives each user a bar position, which
 * the axis formatter maps back to a name.
 */
package com.briralix.ui.history.components

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment

import com.briralix.R
import com.briralix.listeners.SimpleResultListener
import com.briralix.retrofit.connectors.RetrofitConnectors
import com.briralix.retrofit.listener.MyCallback
import com.briralix.retrofit.models.PermissionAndUser
import com.briralix.retrofit.models.RfPostDeviceObjectData
import com.briralix.retrofit.models.RfServerAnswer
import com.briralix.ui.history.beginningOfTodayTimestamp
import com.briralix.ui.history.collectUsersInZoneIntervals
import com.briralix.ui.history.countUsersInZone
import com.briralix.ui.history.fromLTtoUTCbeginningOfDay
import com.briralix.ui.history.fromUTCtoLTbeginningOfDay
import com.briralix.utils.bitmapToDrawable
import com.briralix.utils.countTimeElapsed
import com.briralix.utils.countTimeIntervalFromSeconds
import com.briralix.utils.getCachedBitmap
import com.briralix.utils.getDateOnly
import com.briralix.utils.logToConsole
import com.briralix.utils.shortText
import com.github.mikephil.charting.animation.Easing
import com.github.mikephil.charting.charts.HorizontalBarChart
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.PercentFormatter
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.github.mikephil.charting.utils.ColorTemplate
import com.github.mikephil.charting.utils.MPPointF
import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.CompositeDateValidator
import com.google.android.material.datepicker.DateValidatorPointBackward
import com.google.android.material.datepicker.DateValidatorPointForward
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener

import java.util.Date
import java.util.SortedMap
import java.util.concurrent.TimeUnit

private const val ARG_ZONE_ID = "ARG_ZONE_ID"

class ChartFragment : Fragment(), View.OnClickListener {
    /**
     * Null until onCreate reads the arguments, and null if none were set; sent as-is in each
     * report request.
     */
    private var zoneId: Long? = null
    private lateinit var loadingOverlay: ConstraintLayout
    private lateinit var pieChart: PieChart
    private lateinit var horizontalChart: HorizontalBarChart
    /**
     * Report data keyed by user id; both chart updates and the x-axis label formatter look user
     * names up here.
     */
    var usersReport: Map<Long, PermissionAndUser> = mutableMapOf()
    /**
     * User id to total time in the zone, longest time first and ties by lower id; its iteration
     * order fixes the pie slice order and the bar positions.
     */
    var sortedUsersStatistics: SortedMap<Long, Long> = sortedMapOf()
    private lateinit var labelDate: TextView
    private lateinit var labelDateArrow: ImageView
    private lateinit var dateSection: LinearLayout
    /**
     * Bounds of the range most recently requested; lastStartTime preselects the day in the date
     * picker.
     */
    private var lastStartTime: Long = 0
    private var lastEndTime: Long = 0



    companion object {
        @JvmStatic
        fun newInstance(zoneId: Long) =
            ChartFragment().apply {
                // Stores zoneId under the same key text that onCreate reads back.
                arguments = Bundle().apply {
                    putLong("ARG_ZONE_ID", zoneId)
                }
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            zoneId = it.getLong("ARG_ZONE_ID")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_chart, container, false)
        loadingOverlay = view.findViewById(R.id.loadingOverlay)
        pieChart = view.findViewById(R.id.chart_pie)
        horizontalChart = view.findViewById(R.id.horizontal_chart)
        labelDate = view.findViewById(R.id.label)
        labelDateArrow = view.findViewById(R.id.picker)
        dateSection = view.findViewById(R.id.date_section)
        dateSection.setOnClickListener(this)
        // Both charts are configured before loadStatistics; called with no arguments,
        // loadStatistics requests today from local midnight up to now.
        initPieChart();
        initHorizontalChart();
        loadStatistics();

        return view
    }

    private fun initPieChart() {

        // Slices carry raw time values rather than percentages, so the custom label formatter in
        // updatePieChart receives the time to format.
        pieChart.setUsePercentValues(false)
        pieChart.description.isEnabled = false

        //format and interaction
        pieChart.setExtraOffsets(0f, 5f, 0f, 0f)
        pieChart.dragDecelerationFrictionCoef = 0.95f

        // center circle
        pieChart.setDrawHoleEnabled(true)
        pieChart.setHoleColor(ResourcesCompat.getColor(resources, R.color.dnBG, null))
        pieChart.setTransparentCircleColor(Color.WHITE)
        pieChart.setTransparentCircleAlpha(110)
        pieChart.holeRadius = 40f
        pieChart.transparentCircleRadius = 45f

        pieChart.rotationAngle = 0F;
        pieChart.isRotationEnabled = true
        pieChart.isHighlightPerTapEnabled = false

        pieChart.animateY(1400, Easing.EaseInOutQuad)

        // This text shows until updatePieChart assigns data, that is, while the first report is
        // loading.
        pieChart.setNoDataText(getString(R.string.loading))
        pieChart.setCenterTextColor(ResourcesCompat.getColor(resources, R.color.dnTextAlt, null))

        pieChart.setCenterText(getString(R.string.time_in_zone))
        pieChart.setCenterTextSize(10f)

        val legend = pieChart.legend

        legend.verticalAlignment = Legend.LegendVerticalAlignment.BOTTOM
        legend.horizontalAlignment = Legend.LegendHorizontalAlignment.CENTER
        legend.orientation = Legend.LegendOrientation.HORIZONTAL
        legend.setDrawInside(false)
        legend.xEntrySpace = 9f
        legend.yEntrySpace = 0f
        legend.yOffset = 4f
        legend.xOffset = 0f
        legend.textColor = ResourcesCompat.getColor(resources, R.color.dnTextAlt, null)

        pieChart.setEntryLabelColor(Color.BLACK)
        pieChart.setEntryLabelTextSize(12f)

    }

    fun initHorizontalChart() {
        // MPAndroidChart draws value labels only while the number of visible entries stays below
        // this count.
        horizontalChart.setMaxVisibleValueCount(40)
        horizontalChart.setPinchZoom(false)
        horizontalChart.isScaleYEnabled = false
        horizontalChart.isHighlightPerTapEnabled = false
        horizontalChart.isHighlightPerDragEnabled=false
        horizontalChart.isHighlightFullBarEnabled = false
        horizontalChart.setDrawGridBackground(false)
        horizontalChart.setDrawBarShadow(false)
        horizontalChart.setDrawValueAboveBar(false)
        horizontalChart.isHighlightFullBarEnabled = false
        val description = Description()
        description.setText("")
        horizontalChart.description = description
        val leftAxis = horizontalChart.axisLeft
        // Only the right axis shows time ticks; the left one is hidden so the scale appears once.
        leftAxis.setEnabled(false)

        val rightAxis = horizontalChart.axisRight
        rightAxis.labelCount = 7
        rightAxis.textColor = ResourcesCompat.getColor(resources, R.color.dnTextAlt, null)
        rightAxis.valueFormatter = object : ValueFormatter() {
            override fun getAxisLabel(value: Float, axis: AxisBase?): String {

                // Axis values are seconds; ticks from 0 to 86,400 (one day) get a duration label
                // and anything outside that range stays blank, so a tick at 3600 is passed to
                // countTimeIntervalFromSeconds(3600).
                return if (value >= 0 && value <= 86400) {

                    countTimeIntervalFromSeconds(value.toLong())
                } else {
                    ""
                }
            }
        }

        val xAxis = horizontalChart.xAxis
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        // Granularity 1 keeps labels on whole x values, matching one bar per user.
        xAxis.granularity = 1f
        xAxis.textColor = ResourcesCompat.getColor(resources, R.color.dnTextAlt, null)

        xAxis.valueFormatter = object : ValueFormatter() {
            override fun getAxisLabel(value: Float, axis: AxisBase?): String {
                // Rebuilds the x value each user got in updateHorizontalChart (size minus position
                // minus one) by counting down while walking the sorted map. With three users, the
                // longest-time user is at x 2 and the shortest at x 0, so value 1 returns the
                // middle user's name cut to 17 characters. An x with no user, or a user missing
                // from usersReport, gets an empty label.
                var index = sortedUsersStatistics.size
                for (entry in sortedUsersStatistics) {

                    index -= 1
                    if (index == value.toInt()) {
                        val user: PermissionAndUser.PublicUser? = usersReport[entry.key]?.user
                        if (user != null) {
                            return shortText(user.name, 17)
                        }
                    }
                }
                return ""
            }
        }

        val legend = horizontalChart.legend
        legend.isEnabled = false
    }

    /**
     * Records the range, shows the overlay and sets the date label before sending the request, so
     * the label matches what is loading.
     */
    private fun loadStatistics(startTimestamp: Long = beginningOfTodayTimestamp(), endTimestamp: Long = Date().time) {
        lastStartTime = startTimestamp
        lastEndTime = endTimestamp
        loadingOverlay.visibility = View.VISIBLE
        // Today and yesterday are recognised only when the start equals local midnight exactly, or
        // midnight minus 24 hours; any other start shows its date.
        if (startTimestamp == beginningOfTodayTimestamp()) {
            labelDate.text = getString(R.string.today)
        }else if(startTimestamp==beginningOfTodayTimestamp()-TimeUnit.DAYS.toMillis(1)){
            labelDate.text = getString(R.string.yesterday)
        }else{
            labelDate.text = getDateOnly(startTimestamp)
        }
        RetrofitConnectors.getMZonesConnector(this.requireContext()).getReport(
            RfPostDeviceObjectData(
                requireContext(), ReportRequest(
                    zoneId, startTimestamp, endTimestamp
                )
            )
        )
            .enqueue(object : MyCallback<RfServerAnswer<Map<Long, PermissionAndUser>>>(this.requireContext()) {
                override fun onSuccess(rfServerAnswer: RfServerAnswer<Map<Long, PermissionAndUser>>) {
                    // A response that arrives after the fragment has left its activity is dropped,
                    // because the views and requireContext would no longer be usable.
                    if (!isAdded) return
                    loadingOverlay.visibility = View.GONE
                    // Replaced before the charts update, because both updates and the axis
                    // formatter look names up in it.
                    usersReport = rfServerAnswer.data.toMutableMap()
                    val zoneIntervals: Map<Long, List<ZoneIntervals>> =
                        collectUsersInZoneIntervals(
                            rfServerAnswer.data, startTimestamp, endTimestamp
                        )
                    // The totals come from the same intervals that the bars are built from.
                    val timeInZone: Map<Long, Long> = countUsersInZone(zoneIntervals)

                    // The comparator never returns 0 for distinct users, so equal times do not
                    // collapse into one map key (a TreeMap drops keys that compare equal); users
                    // with equal times are ordered by user id, so both stay.
                    sortedUsersStatistics = timeInZone.toSortedMap(compareByDescending<Long> {
                        timeInZone[it]!!
                    }.thenBy { it })

                    // Both updates iterate sortedUsersStatistics, so it has to be assigned first.
                    updatePieChart()
                    updateHorizontalChart(zoneIntervals)
                }
            })

    }

    /**
     * Builds at most six slices: the first five users in sorted order each get their own slice,
     * and all later users are summed into one others slice. With seven users, slices one to five
     * are the five longest times and the sixth is the sum of the other two. With five or fewer
     * users no others slice is added, because otherSeconds stays 0.
     */
    fun updatePieChart() {
        var maxShortData = 5
        var otherSeconds: Float = 0f
        val entries = ArrayList<PieEntry>()
        for (entry in sortedUsersStatistics) {
            val user: PermissionAndUser.PublicUser? = usersReport[entry.key]?.user
            // maxShortData counts down once per user, so this branch runs for the first five
            // entries only.
            if (maxShortData > 0) {

                // The label is the user's name cut to 17 characters; the icon stays null until the
                // picture arrives.
                val addedPieEntry = PieEntry(entry.value.toFloat(), shortText(user?.name, 17), null)

                entries.add(addedPieEntry)
                // The picture arrives asynchronously, so the entry gets its icon later and the
                // chart is redrawn then; it is skipped if the fragment is no longer attached when
                // the callback fires.
                getCachedBitmap(requireContext(), user!!.pictureUrl,
                    object : SimpleResultListener<Bitmap> {
                        override fun onResult(r: Bitmap?) {
                            // A picture that can't be loaded leaves the entry without an icon.
                            if (r == null || !isAdded) return
                            addedPieEntry.icon = bitmapToDrawable(requireContext(), r)
                            pieChart.invalidate()
                        }
                    })

            } else {
                // Every user after the first five adds to the others total.
                otherSeconds += entry.value.toFloat()
            }

            maxShortData -= 1

        }

        if (otherSeconds > 0) {
            entries.add(PieEntry(otherSeconds, getString(R.string.others), null))
        }
        val dataSet = PieDataSet(entries, null)

        dataSet.setDrawIcons(false)

        dataSet.sliceSpace = 3f
        dataSet.iconsOffset = MPPointF(0f, 40f)
        dataSet.selectionShift = 5f

        // add a lot of colors
        val colorsMutableList: MutableList<Int> = ArrayList()
        // Slices take colours in order from this combined list and cycle through it if there are
        // more slices than colours.
        for (c in ColorTemplate.VORDIPLOM_COLORS) colorsMutableList.add(c)
        for (c in ColorTemplate.JOYFUL_COLORS) colorsMutableList.add(c)

        colorsMutableList.add(ColorTemplate.getHoloBlue())

        dataSet.colors = colorsMutableList
        // Turning icons on here overrides the earlier false, so slices show pictures once
        // getCachedBitmap fills them in.
        dataSet.setDrawIcons(true)
        val data = PieData(dataSet)

        data.setValueFormatter(PercentFormatter())
        data.setValueTextSize(11f)
        data.setValueTextColor(
            ResourcesCompat.getColor(resources, R.color.dnPrimary, null)
        )

        // Replaces the PercentFormatter set above, so slice values appear as elapsed time from
        // countTimeElapsed rather than as percentages.
        data.setValueFormatter(object : ValueFormatter() {
            override fun getPieLabel(value: Float, pieEntry: PieEntry): String {
                return countTimeElapsed(requireContext(), value.toLong())
            }
        })

        pieChart.data = data
        // Clears any highlight left over from a previous range.
        pieChart.highlightValues(null)
        pieChart.invalidate()
    }

    /**
     * Adds one bar data set per user, in sortedUsersStatistics order, each holding a single
     * stacked entry whose segments are that user's intervals in seconds. Every such user needs at
     * least one interval in intervals, because the first interval's inZone decides which segments
     * are coloured.
     */
    fun updateHorizontalChart(intervals: Map<Long, List<ZoneIntervals>>) {

        val dataSets = ArrayList<IBarDataSet>()
        var index = 0

        for (entry in sortedUsersStatistics) {
            val dataValues = ArrayList<BarEntry>()
            val userIntervals: MutableList<Float> = mutableListOf()
            for (userZoneInterval in intervals[entry.key]!!) {

                // Millisecond lengths become float seconds, so a 90,000 ms interval becomes a
                // 90-second segment, which is what the right-axis formatter expects.
                userIntervals.add((userZoneInterval.endTime - userZoneInterval.startTime) / 1000f)
            }
            val data: BarEntry = BarEntry(
                (sortedUsersStatistics.size - index - 1).toFloat(),
                userIntervals.toFloatArray(),
                null
            )
            // The entry keeps whether its first segment is in the zone; the stacked label
            // formatter reads this back as a Boolean.
            data.data = intervals[entry.key]!![0].inZone

            dataValues.add(data)
            val set1 = BarDataSet(dataValues, "")
            set1.setDrawIcons(false)
            // The chart applies the two colours alternately across the stack segments, so a bar's
            // segments switch between the user's colour and transparent.
            var colorsArray: IntArray = getColors(intervals[entry.key]!![0].inZone, index)
            set1.colors = colorsArray.toMutableList()
            set1.valueTextSize = 10f
            set1.valueFormatter = object : ValueFormatter() {
                override fun getBarStackedLabel(value: Float, stackedEntry: BarEntry?): String {
                    if (stackedEntry != null) {
                        // Walks the segments in order, flipping switch after each one. A segment
                        // counts as in-zone at even positions when the bar starts inside, and at
                        // odd positions otherwise, matching the colours from getColors. Only a
                        // value equal to such a segment gets a label, converted back to
                        // milliseconds for countTimeElapsed, so a 90-second segment is formatted
                        // as 90,000 ms.
                        var startsWithInside: Boolean = stackedEntry.data as Boolean
                        var switch = false
                        for (v in stackedEntry.yVals) {
                            if ((switch && !startsWithInside) || (!switch && startsWithInside)) {
                                if (v == value) {
                                    return countTimeElapsed(
                                        requireContext(),
                                        1000 * value.toLong()
                                    )
                                }
                            }
                            switch = switch.not()
                        }
                    }
                    return ""
                }

                // For an unstacked entry, the whole y value in seconds is converted to
                // milliseconds before formatting.
                override fun getBarLabel(barEntry: BarEntry?): String {
                    if (barEntry != null) {
                        return countTimeElapsed(
                            requireContext(),
                            barEntry.y.toLong() * 1000
                        )
                    }
                    return ""
                }
            }
            dataSets.add(set1)

            index += 1
        }

        val horizontalData = BarData(dataSets)

        horizontalData.setValueTextColor(
            ResourcesCompat.getColor(resources, R.color.dnPrimary, null)
        )
        horizontalChart.data = horizontalData

        // Fitting the bars adds half a bar width at each end of the x range, so the first and last
        // bars are drawn in full.
        horizontalChart.isFitBars = true
        horizontalChart.invalidate()
    }

    /**
     * Returns a two-colour pattern for one user's stack: the user's list colour and a fully
     * transparent colour, ordered by whether the first segment is in the zone.
     */
    private fun getColors(beginningIn: Boolean, index: Int): IntArray {
        val colorsMutableList: MutableList<Int> = ArrayList()
        for (c in ColorTemplate.VORDIPLOM_COLORS) colorsMutableList.add(c)
        for (c in ColorTemplate.JOYFUL_COLORS) colorsMutableList.add(c)

        // colors repeat when there are more users than colors
        val colorIndex = index % colorsMutableList.size
        // With beginningIn true the pattern is colour then transparent, so segments 0, 2 and 4 are
        // coloured; with false, segments 1, 3 and 5 are.
        val array = if (beginningIn) intArrayOf(
            colorsMutableList[colorIndex],
            Color.parseColor("#00FFFFFF")
        )
        else intArrayOf(Color.parseColor("#00FFFFFF"), colorsMutableList[colorIndex])
        return array.copyOf(2)
    }

    /**
     * Limits the choice to the hundred days before today up to today, preselects the day last
     * loaded, and on confirm reloads the statistics for the chosen day. The picker works in UTC
     * midnights, so lastStartTime is converted to UTC for the preselection and the chosen day is
     * converted back to local midnight before loading.
     */
    fun openDatePicker() {
        val constraintsBuilderRange =
            CalendarConstraints.Builder().setStart(
                MaterialDatePicker.todayInUtcMilliseconds() - TimeUnit.DAYS.toMillis(
                    100
                )
            ).setEnd(MaterialDatePicker.todayInUtcMilliseconds())
        val listValidators: ArrayList<CalendarConstraints.DateValidator> = ArrayList()
        listValidators.add(
            DateValidatorPointForward.from(
                MaterialDatePicker.todayInUtcMilliseconds() - TimeUnit.DAYS.toMillis(
                    100
                )
            )
        )
        listValidators.add(DateValidatorPointBackward.before(MaterialDatePicker.todayInUtcMilliseconds()));
        val compositeDateValidators = CompositeDateValidator.allOf(listValidators)
        constraintsBuilderRange.setValidator(compositeDateValidators);

        val datePickerBuilder =
            MaterialDatePicker.Builder.datePicker().setSelection(fromLTtoUTCbeginningOfDay(lastStartTime))
                .setTitleText(getString(R.string.select_date))
                .setCalendarConstraints(constraintsBuilderRange.build()).build();
        datePickerBuilder.addOnPositiveButtonClickListener(object :
            MaterialPickerOnPositiveButtonClickListener<Long> {
            override fun onPositiveButtonClick(selection: Long) {
                val startTimestamp = fromUTCtoLTbeginningOfDay(selection)

                logToConsole(
                    requireContext(), "ChartFragment",
                    "Selected date UTC: ${selection}. Selected date LT: ${startTimestamp}"
                )
                // Today ends at the current moment; any earlier day covers 24 hours from its local
                // midnight, which is start + 86,400,000 ms.
                var endTimestamp: Long
                if(startTimestamp== beginningOfTodayTimestamp()){
                    endTimestamp = Date().time
                }else{
                    endTimestamp = startTimestamp + TimeUnit.DAYS.toMillis(1)
                }
                loadStatistics(startTimestamp, endTimestamp);
            }
        })


        // Back presses and outside touches don't dismiss the picker; it closes only through its
        // buttons.
        datePickerBuilder.isCancelable = false;
        datePickerBuilder.show(requireActivity().supportFragmentManager, "tag");
    }

    override fun onClick(v: View?) {
        // Only the date row is registered with this listener, in onCreateView.
        when (v?.id) {
            R.id.date_section -> {
                openDatePicker();
            }
        }
    }

}

/*
 * Shows a profit statistics screen: summary profit rates at the top and, below, a chart of one
 * data series chosen by a bottom tab over a time range chosen by a radio group. Results arrive
 * through the view model's LiveData and go to applySummary and renderDetails, which draws daily
 * profit as a bar chart and every other series as a line chart. The tab index, held in
 * binding.displayMode, picks a DataType by ordinal, and the radio group sets timeType.
 * requestStatistics first looks in statisticsMap, keyed by createKey, and asks the view model only
 * when nothing is cached. Both charts are styled once in their init methods; later renders swap
 * the values of the existing dataset and keep the item list in the chart's tag so the axis
 * formatters can read dates back by entry index.
 */
package io.lorravan.contract.ui.fragment.asset.statistics

import android.graphics.Color
import android.os.Build
import android.widget.ImageButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.github.mikephil.charting.animation.Easing
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.utils.ColorTemplate
import com.github.mikephil.charting.utils.ViewPortHandler
import com.google.android.material.tabs.TabLayout
import io.lorravan.contract.R
import io.lorravan.contract.base.mvvm.MvvmBaseActivity
import io.lorravan.contract.common.bean.assets_statistics.StatisticsDetails
import io.lorravan.contract.common.bean.assets_statistics.StatisticsItem
import io.lorravan.contract.common.bean.assets_statistics.StatisticsSummary
import io.lorravan.contract.common.toast.ToastUtil
import io.lorravan.contract.common.utlis.DateUtils
import io.lorravan.contract.common.utlis.NumberUtils
import io.lorravan.contract.databinding.ActivityAssetsStatisticsBinding
import io.lorravan.contract.util.ColorStyleUtils
import io.lorravan.contract.view.MEmptyLayout
import io.lorravan.contract.widget.LorravanTabLayout
import java.util.Calendar
import kotlin.math.abs

class AssetsStatisticsActivity :
    MvvmBaseActivity<ActivityAssetsStatisticsBinding>() {

    /**
     * Range used by requestStatistics and createKey; only the radio group listener changes it, and
     * it starts at seven days.
     */
    private var timeType = StatisticsDetails.Companion.TimeType.SEVEN_DAYS

    /**
     * Cache of rendered series keyed by createKey, so switching back to a tab or range seen before
     * redraws without a new request; only successful responses are stored, and nothing ever
     * removes an entry.
     */
    val statisticsMap =
        HashMap<String, List<StatisticsItem>>()

    private val viewModel by lazy { ViewModelProvider(this).get(AssetStatisticsModel::class.java) }

    override fun initViewsAndEvents() {

        findViewById<TextView>(R.id.tv_title).setText(getString(R.string.assets_statistics_profit))

        findViewById<ImageButton>(R.id.back_iv).setOnClickListener { finish() }

        initLineChart()
        initBarChart()

        // Observers are registered before the first requests below are made.
        viewModel.statisticsLiveData.observe(this, ::applySummary)
        viewModel.statisticsDetailsLiveData.observe(this, ::renderDetails)
        viewModel.toastLiveData.observe(this) { ToastUtil.showShortToast(this, it) }

        // Requests the summary plus daily profit for seven days; the tab selection further down
        // also triggers requestStatistics.
        viewModel.assetsStatisticsSummary()
        viewModel.assetsStatisticsDetails(
            "DAILY_PROFIT",
            "SEVEN_DAYS"
        )

        // Any id other than the three listed, including the seven-day button, falls back to seven
        // days; each change then reloads the current tab's series for the new range.
        findViewById<RadioGroup>(R.id.rg_time_range).setOnCheckedChangeListener { _, id ->

            this.timeType = when (id) {
                R.id.rb_one_month -> {
                    StatisticsDetails.Companion.TimeType.THIRTY_DAYS
                }

                R.id.rb_two_month -> {
                    StatisticsDetails.Companion.TimeType.SIXTY_DAYS
                }

                R.id.rb_three_month -> {
                    StatisticsDetails.Companion.TimeType.NINETY_DAYS
                }

                else -> {
                    StatisticsDetails.Companion.TimeType.SEVEN_DAYS
                }
            }

            requestStatistics()
        }

        // Registered before the tabs are added, so selecting the first tab at the end of this
        // method already runs this listener.
        findViewById<LorravanTabLayout>(R.id.bottomTab).addOnTabSelectedListener(
            object : TabLayout.OnTabSelectedListener {

                override fun onTabSelected(tab: TabLayout.Tab) {
                    // The tag is the tab's index from the loop below; it doubles as a DataType
                    // ordinal in requestStatistics and in the percent checks.
                    binding.displayMode = (tab.tag as? Int)
                    requestStatistics()
                }


                override fun onTabUnselected(tab: TabLayout.Tab) {
                }

                // Reselecting runs the full selection path, so the current series is fetched or
                // redrawn again.
                override fun onTabReselected(tab: TabLayout.Tab) {
                    onTabSelected(tab)
                }
            })

        findViewById<LorravanTabLayout>(R.id.bottomTab).setSelectedTabIndicatorColor(
            getColor(
                R.color.D0A858
            )
        )

        // The order of these titles fixes the tab index, and that index must match the DataType
        // ordinals; the fourth tab is the one compared with TOTAL_PROFIT_RATE for percent display.
        listOf(
            R.string.assets_statistics_asset_trends,
            R.string.assets_statistics_daily_revenue,
            R.string.assets_statistics_accumulated_income,
            R.string.assets_statistics_cumulative_yield
        ).forEachIndexed { index, title ->

            val tab = findViewById<LorravanTabLayout>(R.id.bottomTab).newTab().apply {
                this.tag = index
                view.isLongClickable = false
                // tooltipText exists from API 26; blanking it along with disabling long click
                // clears the tab's tooltip text.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
                    view.tooltipText = ""
                }
                text = getString(title)
                setCustomView(R.layout.tab_text_layout)

                // The custom layout supplies its own text1 view, so the title and grey color are
                // set on it directly.
                customView?.findViewById<TextView>(android.R.id.text1)?.run {
                    text = getString(title)
                    setTextColor(getColor(R.color.color_878999))
                }
            }

            findViewById<LorravanTabLayout>(R.id.bottomTab).addTab(tab)
            if (index == 0) {
                findViewById<LorravanTabLayout>(R.id.bottomTab).selectTab(tab)
            }
        }


    }

    override fun getContentViewId(): Int = R.layout.activity_assets_statistics

    /**
     * Treats the input as a fraction and shows it as a percentage, e.g. "0.0523" becomes 5.23
     * before NumberUtils formats it to 2 places and "%" is appended; a string that does not parse
     * as a number is returned unchanged.
     */
    fun formatRate(str: String): String {
        val temp = str.toDoubleOrNull()
        var result = str
        if (temp != null) {
            result = NumberUtils.formatDecimal(temp * 100, 2) + "%"
        }
        return result;
    }

    /**
     * The summary is given to the binding as well, and only the three rate views are filled here;
     * a null summary leaves those views as they are.
     */
    private fun applySummary(summary: StatisticsSummary?) {
        binding.statisticsSummary = summary
        summary?.run {
            findViewById<TextView>(R.id.tv_seven_day_rate).setText(
                formatRate(
                    "$sevenDaysProfitRate"
                )
            )
            findViewById<TextView>(R.id.tv_month_day_rate).setText(
                formatRate(
                    "$thirtyDaysProfitRate"
                )
            )
            findViewById<TextView>(R.id.tv_total_rate).setText(formatRate("$totalProfitRate"))
        }
    }

    private fun renderDetails(details: StatisticsDetails) {

        val items = details.items ?: emptyList()
        // A failed response is not cached but still draws its (possibly empty) items, so the empty
        // layout appears. Replays from the cache are passed in with isSuccess false, so they are
        // not written back.
        if (details.isSuccess) {
            // 构造key
            val index = createKey(details.dataType, details.timeType)
            statisticsMap[index] = items
        }
        // Only DAILY_PROFIT goes to the bar chart; every other data type uses the line chart.
        when (details.dataType) {
            StatisticsDetails.Companion.DataType.DAILY_PROFIT -> {
                showBarChart(items)
            }

            else -> {
                showLineChart(items)
            }
        }
        if (items.isEmpty()) {
            findViewById<MEmptyLayout>(R.id.emptyLayout).showEmpty()
        } else {
            findViewById<MEmptyLayout>(R.id.emptyLayout).showContent()
        }
    }

    /**
     * Each entry's x is its position in items, so the marker and formatLineDate can turn e.x back
     * into an item index.
     */
    private fun showLineChart(items: List<StatisticsItem>) {

        val values = ArrayList<Entry>()

        items.forEachIndexed { index, item ->
            val valueY = item.value.toFloat()
            values.add(Entry(index.toFloat(), valueY))
        }
        val lineChart = findViewById<LineChart>(R.id.lineChart)

        // formatLineDate reads this list back to label the first and last x positions.
        lineChart.tag = items

        val mv = object : StatisticsMarker(this) {
            override fun refreshContent(e: Entry, highlight: Highlight) {
                // Dates arrive as yyyyMMdd and are shown as month/day without leading zeros;
                // Calendar.MONTH starts at 0, hence the +1.
                timeText.text = DateUtils.parseDate(items[e.x.toInt()].dateStr, "yyyyMMdd")
                    ?.run { "${get(Calendar.MONTH) + 1}/${get(Calendar.DAY_OF_MONTH)}" }
                val value = items[e.x.toInt()].value
                val sign = if (value >= 0) "+" else ""
                val displayMode = binding.displayMode
                // Values are shown as percentages only on the cumulative yield tab, e.g. 0.0345
                // shows as +3.45%; other tabs show USDT amounts. Zero and positive values get a
                // "+", negatives keep their own sign.
                valueText.text = sign + (if (displayMode == null || displayMode != StatisticsDetails.Companion.DataType.TOTAL_PROFIT_RATE.ordinal) {
                    NumberUtils.formatDecimal(items[e.x.toInt()].value, 2) + " USDT"
                } else {
                    NumberUtils.formatDecimal(items[e.x.toInt()].value * 100, 2) + "%"
                })
                valueText.setTextColor(
                    this@AssetsStatisticsActivity.getColor(
                        if (items[e.x.toInt()].value >= 0) ColorStyleUtils.getRiseColor() else ColorStyleUtils.getFallColor()
                    )
                )
                super.refreshContent(e, highlight)
            }
        }
        mv.setChartView(lineChart)

        lineChart.marker = mv

        val set1: LineDataSet
        // An existing dataset is reused with only its values replaced, so the styling set in the
        // else branch applies from the first build on.
        if (lineChart.data != null && lineChart.data.dataSetCount > 0) {
            set1 = lineChart.data.getDataSetByIndex(0) as LineDataSet
            set1.values = values
        } else {
            set1 = LineDataSet(values, null)

            set1.axisDependency = YAxis.AxisDependency.LEFT
            set1.setColor(getColor(R.color.D0A858))
            set1.setCircleColor(getColor(R.color.D0A858))
            set1.lineWidth = 2f
            set1.circleRadius = 3f
            set1.fillAlpha = 65
            set1.fillColor = ColorTemplate.getHoloBlue()
            set1.highLightColor = Color.rgb(244, 117, 117)
            set1.setDrawFilled(true)
            set1.mode = LineDataSet.Mode.CUBIC_BEZIER

            // create a data object with the data sets
            val data = LineData(set1)
            // -1 is the ARGB int for white.
            data.setValueTextColor(-1)
            data.setValueTextSize(9f)
            data.setValueFormatter { value, _, _, _ ->
                formatLineValue(
                    value
                )
            }


            lineChart.data = data
        }
        // Circles are drawn for 31 points or fewer, so the 7- and 30-day ranges show them and the
        // 60- and 90-day ranges do not.
        set1.setDrawCircles(items.size <= 31)

        // Clears any old highlight without calling the selection listener, so the marker cannot
        // point at an index from the previous data.
        lineChart.highlightValue(null, false)
        val axisLeft = lineChart.axisLeft

        // A flat series gives the axis no span: all zeros get a 0 to 1000 axis, and a flat series
        // of 5 gets 0 to 10. Any other series gets automatic bounds back.
        if (set1.yMax - set1.yMin == 0f) {
            if (set1.yMax == 0f) {
                axisLeft.axisMaximum = 1000f
                axisLeft.axisMinimum = 0f
            } else {
                axisLeft.axisMaximum = set1.yMax * 2f
                axisLeft.axisMinimum = 0f
            }
        } else {
            axisLeft.resetAxisMaximum()
            axisLeft.resetAxisMinimum()
        }

        // The values were swapped in place, so the data must recompute its min and max and the
        // chart its axes before drawing.
        lineChart.data.notifyDataChanged()
        lineChart.notifyDataSetChanged()

        lineChart.animateX(500, Easing.EasingOption.Linear)
    }

    /**
     * Labels only the first and last x positions; with two forced labels those are the axis ends.
     * The isNotEmpty check keeps get from running on an empty list.
     */
    private fun formatBarDate(
        value: Float,
        axis: AxisBase?
    ): String {
        val barChart = findViewById<BarChart>(R.id.barChart)
        val set1 = barChart.data.getDataSetByIndex(0) as BarDataSet
        return if (value.toInt() == 0 || value.toInt() == set1.entryCount - 1) {
            (barChart.tag as? List<StatisticsItem>?)?.takeIf { it.isNotEmpty() }?.get(value.toInt())
                ?.dateStr?.let { DateUtils.parseDate(it, "yyyyMMdd") }
                ?.run { "${get(Calendar.MONTH) + 1}/${get(Calendar.DAY_OF_MONTH)}" }
                ?: ""
        } else {
            ""
        }
    }

    private fun formatLineValue(value: Float): String {
        return ""
    }

    private fun formatLineDate(value: Float, axis: AxisBase?): String {
        val lineChart = findViewById<LineChart>(R.id.lineChart)
        val set1 = lineChart.data.getDataSetByIndex(0) as LineDataSet
        return if (value.toInt() == 0 || value.toInt() == set1.entryCount - 1) {
            (lineChart.tag as? List<StatisticsItem>?)?.takeIf { it.isNotEmpty() }?.get(value.toInt())
                ?.dateStr?.let { DateUtils.parseDate(it, "yyyyMMdd") }
                ?.run { "${get(Calendar.MONTH) + 1}/${get(Calendar.DAY_OF_MONTH)}" }
                ?: ""
        } else {
            ""
        }
    }

    /**
     * Left axis formatter for the bar chart: plain numbers to 2 places, no unit.
     */
    private fun formatAxisValue(value: Float, axis: AxisBase?): String {
        return NumberUtils.formatDecimal(value.toDouble(), 2).toString();
    }

    // Shows percentages on the left axis only for the cumulative yield tab
    private fun formatLineAxisValue(value: Float, axis: AxisBase?): String {
        val displayMode = binding.displayMode
        return if (displayMode == null || displayMode != StatisticsDetails.Companion.DataType.TOTAL_PROFIT_RATE.ordinal) {
            NumberUtils.formatDecimal(value.toDouble(), 2).toString();
        } else {
            NumberUtils.formatDecimal(
                (value * 100).toDouble(),
                2
            ) + "%"
        }
    }

    /**
     * Runs once, before any data exists; showLineChart later replaces this plain marker with one
     * that knows the current items.
     */
    private fun initLineChart() {

        val lineChart = findViewById<LineChart>(R.id.lineChart)
        lineChart.setScaleEnabled(false)
        lineChart.setDrawGridBackground(false)
        lineChart.setScrollContainer(false);

        lineChart.description.isEnabled = false

        val mv = StatisticsMarker(this)
        mv.setChartView(lineChart)

        lineChart.marker = mv

        val legend = lineChart.legend

        // modify the legend ...
        legend.isEnabled = false
        val xAxis = lineChart.xAxis
        xAxis.textColor = getColor(R.color.color_878999)
        xAxis.setDrawGridLines(false)
        xAxis.setDrawAxisLine(false)
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.setAvoidFirstLastClipping(true)
        xAxis.setValueFormatter(::formatLineDate)
        // Forcing exactly two labels puts them at the axis minimum and maximum, the only positions
        // formatLineDate labels.
        xAxis.setLabelCount(2, true)

        val rightAxis = lineChart.axisRight
        rightAxis.isEnabled = false

        val leftAxis = lineChart.axisLeft
        leftAxis.setDrawAxisLine(false)
        leftAxis.setDrawZeroLine(false)
        leftAxis.setDrawGridLines(true)
        // Five evenly spaced labels, a layout that the flat-series bounds in showLineChart fit
        // into.
        leftAxis.setLabelCount(5, true)
        leftAxis.textColor = getColor(R.color.color_878999)
        leftAxis.setValueFormatter(::formatLineAxisValue)
    }

    private fun initBarChart() {

        val chart = findViewById<BarChart>(R.id.barChart)
        chart.setScaleEnabled(false)
        chart.setDoubleTapToZoomEnabled(false)
        chart.setDrawGridBackground(false)
        chart.setScrollContainer(false);

        chart.description.isEnabled = false

        chart.legend.isEnabled = false

        // Clears the chart before any data is set, so the first showBarChart call takes the branch
        // that builds a new BarData.
        chart.clear()

        val xAxis = chart.xAxis
        xAxis.textColor = getColor(R.color.color_878999)
        xAxis.setDrawGridLines(false)
        xAxis.setDrawAxisLine(false)
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.setAvoidFirstLastClipping(true)
        xAxis.setValueFormatter(::formatBarDate)
        xAxis.setLabelCount(2, true)

        val rightAxis = chart.axisRight
        rightAxis.isEnabled = false

        val leftAxis = chart.axisLeft
        leftAxis.setDrawAxisLine(false)
        // The zero line is on here, unlike the line chart, because daily profit bars can be
        // negative.
        leftAxis.setDrawZeroLine(true)
        leftAxis.setDrawGridLines(true)
        leftAxis.setLabelCount(5, true)
        leftAxis.textColor = getColor(R.color.color_878999)
        leftAxis.setValueFormatter(::formatAxisValue)
    }

    /**
     * Bars are colored one by one: rise color for zero or more, fall color for negatives. The same
     * list colors the value text, though noBarValueLabel leaves those labels empty.
     */
    private fun showBarChart(items: List<StatisticsItem>) {

        val barChart = findViewById<BarChart>(R.id.barChart)
        barChart.tag = items


        val entries = ArrayList<BarEntry>()
        val colors = ArrayList<Int>()
        val fallColor = getColor(ColorStyleUtils.getFallColor())
        val riseColor = getColor(ColorStyleUtils.getRiseColor())
        items.forEachIndexed { index, item ->
            entries.add(BarEntry(index.toFloat(), item.value.toFloat()))
            if (item.value >= 0) {
                colors.add(riseColor)
            } else {
                colors.add(fallColor)
            }
        }

        val set1: BarDataSet

        if (barChart.data != null &&
            barChart.data.dataSetCount > 0
        ) {
            set1 = barChart.data.getDataSetByIndex(0) as BarDataSet
            set1.values = entries
        } else {
            set1 = BarDataSet(entries, null)
            set1.highLightAlpha = 51

            val data = BarData(set1)
            data.setValueTextSize(13f)
            data.setValueFormatter(::noBarValueLabel)
            // A width of 0.8 x-units leaves a gap of 0.2 between neighbouring bars.
            data.barWidth = 0.8f

            barChart.data = data
        }
        set1.setColors(colors)
        set1.setValueTextColors(colors)

        // 因为会出现负值 所以给
        val max = kotlin.math.max(abs(set1.yMax), abs(set1.yMin)) * 1.1f
        barChart.axisLeft.axisMaximum = max // 给个最大值的 10%空间
        barChart.axisLeft.axisMinimum = -max
        // A named val, as in showLineChart: assigned straight from the object expression, the
        // android-extensions plugin gave the marker class its view cache twice (ClassFormatError).
        val marker = object : StatisticsMarker(this) {
            // Same index lookup as the line marker, but always in USDT, since this chart only
            // shows daily profit.
            override fun refreshContent(e: Entry, highlight: Highlight) {
                timeText.text = DateUtils.parseDate(items[e.x.toInt()].dateStr, "yyyyMMdd")
                    ?.run { "${get(Calendar.MONTH) + 1}/${get(Calendar.DAY_OF_MONTH)}" }
                val value = items[e.x.toInt()].value
                valueText.text = (if (value >= 0) "+" else "") + NumberUtils.formatDecimal(value, 2) + " USDT"
                valueText.setTextColor(
                    this@AssetsStatisticsActivity.getColor(
                        if (value >= 0) ColorStyleUtils.getRiseColor() else ColorStyleUtils.getFallColor()
                    )
                )
                super.refreshContent(e, highlight)
            }
        }
        marker.setChartView(barChart)
        barChart.marker = marker
        // Drops any highlight left from the previous series without calling the listener.
        barChart.highlightValue(null, false)

        val axisLeft = barChart.axisLeft

        // Same flat-series handling as the line chart: all zeros get 0 to 1000, a flat 5 gets 0 to
        // 10, and otherwise the axis bounds are reset to automatic.
        if (set1.yMax - set1.yMin == 0f) {
            if (set1.yMax == 0f) {
                axisLeft.axisMaximum = 1000f
                axisLeft.axisMinimum = 0f
            } else {
                axisLeft.axisMaximum = set1.yMax * 2f
                axisLeft.axisMinimum = 0f
            }
        } else {
            axisLeft.resetAxisMaximum()
            axisLeft.resetAxisMinimum()
        }

        barChart.data.notifyDataChanged()
        barChart.notifyDataSetChanged()
        // Resets any zoom or offset left from the previous data before animating the bars up.
        barChart.fitScreen()
        barChart.animateY(500)
    }

    /**
     * A displayMode still null before any tab is selected counts as index 0. The index-to-ordinal
     * lookup assumes the tabs and DataType constants share their order.
     */
    private fun requestStatistics() {

        val list = StatisticsDetails.Companion.DataType.values()
        val dataType = list[binding.displayMode ?: 0].value

        // valueOf looks up the enum constant by name, so this requires each DataType's value
        // string to equal its constant name.
        val temp = StatisticsDetails.Companion.DataType.valueOf(dataType)

        val key = createKey(temp, timeType)

        val find = statisticsMap.get(key)

        if (find != null) {
            // A cache hit is drawn at once through the same path as a network result, with no
            // request made.
            renderDetails(StatisticsDetails(false, temp, timeType, find))
        } else {
            viewModel.assetsStatisticsDetails(dataType, this.timeType.value)
        }
    }

    private fun noBarValueLabel(value: Float, entry: Entry, i: Int, n: ViewPortHandler?): String = ""

    /**
     * Joins the two value strings with a dash, so each data type and range pair gets its own cache
     * slot; for daily profit the key starts with "DAILY_PROFIT-".
     */
    fun createKey(
        dataType: StatisticsDetails.Companion.DataType,
        timeType: StatisticsDetails.Companion.TimeType
    ): String = dataType.value + "-" + timeType.value
}

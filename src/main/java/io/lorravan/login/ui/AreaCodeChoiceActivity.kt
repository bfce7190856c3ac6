/*
 * Shows a fixed list of countries in a plain list view. Tapping a row returns that country's code
 * and closes the picker. The row's position is the only link between the shown text and the
 * country, so the displayed list and the countries list must stay in the same order.
 */
package io.lorravan.login.ui

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.ArrayAdapter
import android.widget.ListView
import io.lorravan.contract.common.base.activity.BaseActivity
import io.lorravan.contract.ui.activity.countryselect.CountryInfo
import io.lorravan.login.R

/**
 * Area-code picker for the phone fields. The chosen code goes back as the result extra "areaCode"
 * with its "+", e.g. "+86"; Back returns no result.
 */
class AreaCodeChoiceActivity : BaseActivity() {

    /**
     * The order here is the display order. "+1" appears twice, so the code alone does not identify
     * the country.
     */
    private val countries = listOf(
        CountryInfo("China", "+86", "zhongguo"),
        CountryInfo("Hong Kong", "+852", "xianggang"),
        CountryInfo("Taiwan", "+886", "taiwan"),
        CountryInfo("Singapore", "+65", "xinjiapo"),
        CountryInfo("Japan", "+81", "riben"),
        CountryInfo("South Korea", "+82", "hanguo"),
        CountryInfo("Vietnam", "+84", "yuenan"),
        CountryInfo("Thailand", "+66", "taiguo"),
        CountryInfo("Malaysia", "+60", "malaixiya"),
        CountryInfo("Indonesia", "+62", "yindunixiya"),
        CountryInfo("Philippines", "+63", "feilvbin"),
        CountryInfo("India", "+91", "yindu"),
        CountryInfo("United Kingdom", "+44", "yingguo"),
        CountryInfo("Germany", "+49", "deguo"),
        CountryInfo("France", "+33", "faguo"),
        CountryInfo("United States", "+1", "meiguo"),
        CountryInfo("Canada", "+1", "jianada"),
        CountryInfo("Australia", "+61", "aodaliya")
    )

    override fun getContentViewId(): Int = R.layout.activity_area_code_choice

    override fun initViewsAndEvents() {
        findViewById<View>(R.id.back_iv)?.setOnClickListener { finish() }
        findViewById<ListView>(R.id.lvAreaCode).apply {
            // Each row shows the name, two spaces, then the code, for example "Japan  +81", mapped
            // one-to-one and in order from countries.
            adapter = ArrayAdapter(this@AreaCodeChoiceActivity, android.R.layout.simple_list_item_1,
                countries.map { "${it.name}  ${it.number}" })
            setOnItemClickListener { _, _, position, _ ->
                setResult(Activity.RESULT_OK, Intent().putExtra("areaCode", countries[position].cleanedNumber))
                finish()
            }
        }
    }
}

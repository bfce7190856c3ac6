/*
 * Collects a wallet address and remark for one coin and chain, and passes them to the presenter's
 * addAddress. initViewsAndEvents reads bizName and coinCode from the intent and wires the paste,
 * scan, coin-choice and save actions. afterInitPresenter calls getCoins, which finds the supported
 * currency matching coinCode; initLianName then draws one tab per chain of that currency. coinCode
 * is shared state: it starts as the coin code, but building or tapping a chain tab replaces it
 * with that chain's code, and saveAddress sends whatever it holds. A scanner result fills the
 * address field, and a coin-chooser result replaces coinBean and rebuilds the tabs.
 */
package io.lorravan.contract.ui.activity.rmex_mycenter.address

import android.content.Intent
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.lorravan.contract.R
import io.lorravan.contract.common.base.activity.MvpBaseActivity
import io.lorravan.contract.common.bean.AddressBean
import io.lorravan.contract.common.bean.all.LorravanUserBalances
import io.lorravan.contract.common.http.result.BaseHttpResult
import io.lorravan.contract.common.toast.ToastUtil
import io.lorravan.contract.common.http.HttpCallback
import io.lorravan.contract.common.http.HttpClient
import io.lorravan.contract.common.log.AppLogger
import io.lorravan.contract.ext.setVisible
import io.lorravan.contract.net.http.urls.Constants
import io.lorravan.contract.session.UserSession
import io.lorravan.contract.ui.activity.rmex_assets.choosecoins.ChooseCoinsActivity
import io.lorravan.contract.common.utlis.DensityUtils
import io.lorravan.contract.common.utlis.ClipboardUtils
import io.lorravan.contract.util.ImageLoader
import io.lorravan.contract.util.zxing.MipcaActivityCapture
import java.io.IOException
import java.util.TreeMap
import kotlinx.android.synthetic.main.activity_add_address_rmex.*
import okhttp3.Call

class AddAddressActivity : MvpBaseActivity<AddressPresenter>(), AddressView {

    /**
     * Chain tabs added by initLianName; selectLeverTab walks this list to restyle them.
     */
    var blockTabs: ArrayList<TextView> = arrayListOf()
    /**
     * Overwritten from the "bizName" intent extra and by a chosen coin's bizName; passed to
     * addAddress.
     */
    var bizName: String = "cfd";
    /**
     * Holds the coin code until chain tabs exist, then the selected chain's code.
     */
    var coinCode: String = "usdt"
    /**
     * Set by a getCoins match or by the coin chooser result; initLianName reads it, so it must be
     * assigned before that runs.
     */
    lateinit var coinBean: LorravanUserBalances.AccountsBean.CurrenciesBean

    /**
     * Tags are chain codes, compared with ==, which calls equals. The matching tab gets the gold
     * border and text. Every other tab gets the day or night unselected style from
     * Constants.IS_NIGHT_MODE. If nothing matches, all tabs look unselected.
     */
    private fun selectLeverTab(block: Any) {
        blockTabs.forEach {
            if (it.tag == block) {
                it.background = resources.getDrawable(io.lorravan.contract.R.drawable.shape_border_e2b96f_2)
                it.setTextColor(resources.getColor(io.lorravan.contract.R.color.color_E2B96F))
            } else {
                if (!Constants.IS_NIGHT_MODE) {
                    it.background =
                        resources.getDrawable(io.lorravan.contract.R.drawable.bg_cor3_solid_f8f6f5)
                    it.setTextColor(resources.getColor(io.lorravan.contract.R.color.FF999999))
                } else {
                    it.background =
                        resources.getDrawable(io.lorravan.contract.R.drawable.bg_cor3_solid_52566e)
                    it.setTextColor(resources.getColor(io.lorravan.contract.R.color.FF9E9E9E))
                }
            }
        }

    }


    override fun afterInitPresenter() {
        super.afterInitPresenter()
        getCoins()
    }

    /**
     * Does nothing when logged out, so coinBean stays unassigned and no chain tabs appear.
     */
    fun getCoins() {
        if (!UserSession.isLoggedIn()) {
            return
        }
        // The endpoint takes no parameters, so an empty sorted map is sent.
        val params: java.util.SortedMap<String, String> = TreeMap()
        HttpClient.getInstance().requestByUrl(
            "v1/asset/accounts/support-currencys",
            params, object : HttpCallback() {

                override fun onFailure(call: Call, e: IOException) {
                    AppLogger.getInstance().logInfo("getCoins", "onFailure: $e")
                }

                override fun onSuccess(data: String) {
                    AppLogger.getInstance().logInfo("getCoins", "onSuccess: $data")
                    val requstResult: BaseHttpResult<*>?
                    val brief = object : TypeToken<BaseHttpResult<*>?>() {}
                    val gson = Gson()
                    requstResult = gson.fromJson(
                        data,
                        brief.type
                    )
                    if (requstResult == null) return
                    // A failed request shows the server's msg and builds no tabs.
                    if (!requstResult.isRequsetSuccess()) {
                        ToastUtil.showShortToast(mContext, requstResult.msg)
                        return
                    }

                    //处理数据
                    val userBean: BaseHttpResult<List<LorravanUserBalances.AccountsBean.CurrenciesBean>>?
                    val userbalances: TypeToken<*> = object :
                        TypeToken<BaseHttpResult<List<LorravanUserBalances.AccountsBean.CurrenciesBean>>>() {}
                    // The second parse reads the same body as a typed list of currencies.
                    userBean = gson.fromJson(
                        data,
                        userbalances.type
                    )
                    if (userBean == null) return
                    userBean.data.forEach {
                        // Matches the incoming coin code against the supported currencies, in
                        // any case ("usdt" is USDT). Each match stores that currency and rebuilds
                        // the chain tabs.
                        if (coinCode.equals(it.code, true)) {
                            coinBean=it
                            initLianName()
                        }

                    }
                }
            })
    }


    /**
     * Hides the chain row and clears the old tabs, then shows the coin logo or hides the icon. It
     * adds one tab per chain, each with a 10dp right margin and 15dp/8dp padding. It then selects
     * the first chain. For chains A then B, coinCode becomes A's code and A's tab is highlighted.
     * With null or empty chains, the row stays hidden and coinCode keeps the coin code.
     */
    fun initLianName() {
        ll_lianname.setVisible(false)
        ll_lian.removeAllViews()
        // A null or empty logo URL hides the icon instead of showing the placeholder.
        if (coinBean?.coinLogo.isNullOrEmpty()) {
            iv_coin.visibility = View.GONE
        } else {
            iv_coin.visibility = View.VISIBLE
            ImageLoader.with(mContext)
                .load(coinBean?.coinLogo)
                .placeholder(R.drawable.coin_default)
                .error(R.drawable.coin_default)
                .into(iv_coin)
        }
        coinBean.chains?.apply {
            if (isNotEmpty()) {

                ll_lianname.visibility = View.VISIBLE
                forEach { obj ->
                    val addView = TextView(this@AddAddressActivity)
                    val rlayoutParams =
                        LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        )
                    rlayoutParams.setMargins(0, 0, DensityUtils.dp2px(this@AddAddressActivity, 10f), 0)
                    addView.setPadding(
                        DensityUtils.dp2px(this@AddAddressActivity, 15f),
                        DensityUtils.dp2px(this@AddAddressActivity, 8f),
                        DensityUtils.dp2px(this@AddAddressActivity, 15f),
                        DensityUtils.dp2px(this@AddAddressActivity, 8f)
                    )
                    addView.layoutParams = rlayoutParams
                    // selectLeverTab matches against this tag, and a click passes it back as
                    // v.tag.
                    addView.tag = obj.code
                    addView.text = obj.standard
                    if (!Constants.IS_NIGHT_MODE) {
                        addView.setBackgroundResource(R.drawable.bg_cor3_solid_f8f6f5)
                        addView.setTextColor(resources.getColor(R.color.FF999999))
                    } else {
                        addView.setBackgroundResource(R.drawable.bg_cor3_solid_52566e)
                        addView.setTextColor(resources.getColor(R.color.FF9E9E9E))
                    }
                    addView.gravity = Gravity.CENTER
                    // The tapped chain's code becomes what saveAddress submits.
                    addView.setOnClickListener { v ->
                        coinCode = obj.code
                        selectLeverTab(v.tag)
                    }
                    addView.apply {
                        blockTabs.add(this)
                    }
                    ll_lian.addView(addView)
                }
                // Defaults to the first chain so a code is always selected once tabs exist.
                coinCode = coinBean.chains[0].code
                selectLeverTab(coinCode)
            }

        }

    }

    /**
     * Request code 100 opens the QR scanner and 101 opens the coin chooser; onActivityResult tells
     * them apart by these numbers.
     */
    override fun initViewsAndEvents() {
        back_iv.setOnClickListener { finish() }

        tv_paste.setOnClickListener { paste(et_address) }
        findViewById<ImageView>(io.lorravan.contract.R.id.iv_scan).setOnClickListener {
            startActivityForResult(
                Intent(
                    mContext,
                    MipcaActivityCapture::class.java
                ),
                100
            )
        }
        switch_button.isChecked = false
        findViewById<TextView>(io.lorravan.contract.R.id.btn_next).setOnClickListener {
            saveAddress()
        }
        // Both extras are required; a missing one throws here because of !!.
        bizName = intent.getStringExtra("bizName")!!
        coinCode = intent.getStringExtra("coinCode")!!
        // Shows the coin code upper-cased, e.g. "usdt" as "USDT".
        findViewById<TextView>(io.lorravan.contract.R.id.tv_coin_name).text =
            coinCode.toUpperCase()
        findViewById<TextView>(io.lorravan.contract.R.id.tv_choose).setOnClickListener {
            val intent = Intent(mContext, ChooseCoinsActivity::class.java)
            // The forResult type makes the chooser return a currency instead of acting on it.
            intent.putExtra("type", ChooseCoinsActivity.forResult)
            startActivityForResult(intent, 101)
        }

    }



    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The scanned text replaces the address field; a missing "result_string" clears the field.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            val result = data?.getStringExtra("result_string")
            et_address.setText(result)
        }
        if (requestCode == 101 && resultCode == RESULT_OK) {
            // A result without a "coinBean" parcelable throws here because of !!.
            coinBean = data?.getParcelableExtra("coinBean")!!
            bizName = coinBean.bizName
            coinCode = coinBean.code
            findViewById<TextView>(io.lorravan.contract.R.id.tv_coin_name).text =
                coinCode.toUpperCase()
            // Rebuilding the tabs resets coinCode from the coin code to the new coin's first
            // chain.
            initLianName()

        }

    }




    /**
     * AddressView requires this method, but this screen shows no list, so the method is left
     * empty.
     */
    override fun showAddressList(data: MutableList<AddressBean>?) {

    }

    /**
     * Checks the trimmed address and then the trimmed remark. Whitespace-only input such as "  "
     * shows a toast and stops. Otherwise the untrimmed text is sent.
     */
    fun saveAddress() {

        if (et_address.text.trim().isEmpty()) {
            ToastUtil.showShortToast(
                this,
                getString(R.string.please_select_wallet_address)
            )
            return
        }
        if (et_remark.text.trim().isEmpty()) {
            ToastUtil.showShortToast(
                this,
                getString(R.string.please_remark)
            )
            return
        }



        // coinCode here is the selected chain's code when the coin has chains, otherwise the coin
        // code.
        mPresenter.addAddress(
            bizName,
            coinCode,
            et_address.text.toString(),
            et_remark.text.toString()
        )
    }

    override fun createPresenter(): AddressPresenter? {
        // This activity is passed to the presenter twice.
        return AddressPresenter(this, this)
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_add_address_rmex
    }

    /**
     * 粘贴地址
     */
    fun paste(view: EditText) {
        val clip: String = ClipboardUtils.getText(mContext)
        view.setText(clip)
        view.setSelection(clip.length)
    }
}

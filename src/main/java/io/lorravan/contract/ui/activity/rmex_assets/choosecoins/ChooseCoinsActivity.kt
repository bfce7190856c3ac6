/*
 * Shows the coins the server supports and acts on a tapped coin according to the "type" string the
 * caller put in the launching intent. initViewsAndEvents sets up the toolbar, the list and the
 * click handler, and initData then calls getCoins, which fetches the currency list and replaces
 * the adapter's contents. A tap either returns the coin to the caller or opens the withdrawal or
 * recharge screen with the coin and the whole list. If type matches none of the three companion
 * constants, taps do nothing.
 */
package io.lorravan.contract.ui.activity.rmex_assets.choosecoins

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import io.lorravan.contract.R
import io.lorravan.contract.common.base.MvpBasePresenter
import io.lorravan.contract.common.base.activity.MvpBaseActivity
import io.lorravan.contract.common.toast.ToastUtil
import io.lorravan.contract.common.bean.all.LorravanUserBalances
import io.lorravan.contract.common.http.result.BaseHttpResult
import io.lorravan.contract.common.http.HttpCallback
import io.lorravan.contract.common.http.HttpClient
import io.lorravan.contract.common.log.AppLogger
import io.lorravan.contract.common.utlis.SpaceItemDecorationUtils
import io.lorravan.contract.session.UserSession
import io.lorravan.contract.ui.activity.rmex_assets.history.WithdrawHistoryActivity
import io.lorravan.contract.ui.activity.rmex_assets.recharge.RechargeActivity
import io.lorravan.contract.ui.activity.rmex_assets.withdrawal.WithdrawalActivity

import okhttp3.Call

import java.io.IOException
import java.util.TreeMap

/**
 * 选择币种
 */
class ChooseCoinsActivity : MvpBaseActivity<MvpBasePresenter<*>>() {
    /**
     * Assigned in initViewsAndEvents; the click listeners and the getCoins success callback both
     * read it, so they depend on that setup having run first.
     */
    lateinit var adapter: ChooseCoinsAdapter
    var type: String? = null
    /**
     * Starts empty, so the list shows nothing until getCoins succeeds and swaps in new data.
     */
    var datas: ArrayList<LorravanUserBalances.AccountsBean.CurrenciesBean> = ArrayList()

    override fun getContentViewId(): Int {
        return R.layout.activity_choose_coin
    }

    override fun createPresenter(): MvpBasePresenter<*>? {
        return null
    }

    override fun initViewsAndEvents() {
        val intent = intent
        // Compared against forResult, toTb and toCb in the item click handler to choose what a tap
        // does.
        type = intent?.getStringExtra("type")
        findViewById<ImageView>(R.id.iv_right).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.iv_right).setImageResource(R.drawable.ic_history)
        findViewById<ImageView>(R.id.iv_right).setOnClickListener {
            // The history screen gets a new ArrayList filled from the adapter's current data, so a
            // later setNewData does not change the list already passed.
            WithdrawHistoryActivity.launch(this, type!!, null, ArrayList<LorravanUserBalances.AccountsBean.CurrenciesBean>().apply { addAll(adapter.data) })
        }
        findViewById<ImageButton>(R.id.back_iv).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tv_title).text = getString(R.string.select_coin)
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(mContext, RecyclerView.VERTICAL, false)
        adapter = ChooseCoinsAdapter(datas)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(SpaceItemDecorationUtils(1))

        // The lambda's own adapter parameter shadows the field, which is why the branches below
        // write this.adapter.
        adapter.setOnItemClickListener { adapter, view, position ->
            when (type) {
                forResult -> {
                    // The caller gets the tapped coin under "coinBean" with RESULT_OK, and this
                    // screen closes at once.
                    setResult(Activity.RESULT_OK, Intent().putExtra("coinBean", this.adapter.getItem(position)))
                    finish()
                }
                toTb -> {
                    // The coin and the full list go under the same keys as in the recharge branch,
                    // and this screen stays open behind the new one.
                    val bundle = Bundle()
                    bundle.putParcelable("coinBean", this.adapter.getItem(position))
                    bundle.putParcelableArrayList("coinList", this.adapter.data as ArrayList<LorravanUserBalances.AccountsBean.CurrenciesBean>?)
                    startActivity(WithdrawalActivity::class.java, bundle)
                }
                toCb -> {
                    val bundle = Bundle()
                    bundle.putParcelable("coinBean", this.adapter.getItem(position))
                    bundle.putParcelableArrayList("coinList",this.adapter.data as ArrayList<LorravanUserBalances.AccountsBean.CurrenciesBean>?)
                    startActivity(RechargeActivity::class.java, bundle)
                }
            }
        }

    }

    fun getCoins() {
        // When no user is logged in, nothing is requested and no loading dialog is shown, so the
        // list stays empty.
        if (!UserSession.isLoggedIn()) {
            return
        }
        val params = TreeMap<String, String>()
        showDialogLoading()
        HttpClient.getInstance().requestByUrl("v1/asset/accounts/support-currencys", params, object : HttpCallback() {
                override fun onFailure(call: Call, e: IOException) {
                    // Each callback hides the dialog before anything else, so the early returns
                    // below never leave it showing.
                    hideDialogLoading()
                    AppLogger.getInstance().logInfo("getCoins", "onFailure: " + e)
                    ToastUtil.showShortToast(this@ChooseCoinsActivity, getString(R.string.net_error))
                }

                override fun onSuccess(data: String) {
                    hideDialogLoading()
                    AppLogger.getInstance().logInfo("getCoins", "onSuccess: " + data)
                    // The first parse ignores the payload type and only reads the status flag and
                    // message; the second parse reads the coin list only once the request is known
                    // to have succeeded.
                    val httpResult: BaseHttpResult<*>? = Gson().fromJson(data, object : TypeToken<BaseHttpResult<*>?>() {}.type)
                    if (httpResult == null) return
                    //请求失败
                    if (!httpResult.isRequsetSuccess) {
                        ToastUtil.showShortToast(mContext, httpResult.msg)
                        return
                    }
                    val bean: BaseHttpResult<List<LorravanUserBalances.AccountsBean.CurrenciesBean>?>? = Gson().fromJson(data, object : TypeToken<BaseHttpResult<List<LorravanUserBalances.AccountsBean.CurrenciesBean>?>?>() {}.type)
                    if (bean == null) return
                    // Replaces the whole adapter list, so calling getCoins again shows the fresh
                    // list rather than adding to the old one.
                    adapter.setNewData(bean.data)
                }
            })
    }


    override fun initData() {
        super.initData()
        // Runs the fetch once the base class setup in super.initData has finished.
        getCoins()
    }

    /**
     * These are the values a caller can pass as the "type" extra to pick the tap behaviour.
     */
    companion object {
        val forResult = "forResult"
        var toCb = "toCb"
        val toTb = "toTb"
    }
}

/*
 * Lists the saved addresses for one coin and lets the user switch coin, add an address or delete
 * one. bizName and coinCode hold the coin in view and start as cfd and usdt. Every request reads
 * them: the first load in initData, reloads after a coin pick, the delete call and the extras
 * passed to AddAddressActivity. AddressPresenter answers loads through showAddressList. The screen
 * also listens on the default EventBus, registered at the end of initViewsAndEvents and
 * unregistered in onDestroy, and reloads when a FRESH_ADDRESSLIST event arrives.
 */
package io.lorravan.contract.ui.activity.rmex_mycenter.address

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import io.lorravan.contract.R
import io.lorravan.contract.common.base.activity.MvpBaseActivity
import io.lorravan.contract.common.bean.AddressBean
import io.lorravan.contract.common.bean.all.LorravanUserBalances
import io.lorravan.contract.common.event.RmexFreshEvent
import io.lorravan.contract.ui.activity.rmex_assets.choosecoins.ChooseCoinsActivity
import io.lorravan.contract.util.dialog.DialogHelper
import io.lorravan.contract.view.MSwitchButton

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AddressManageActivity : MvpBaseActivity<AddressPresenter>(),AddressView {

    var datas = ArrayList<AddressBean>()
    lateinit var mAdapter : WalletAddressAdapter
    /**
     * Set only from a coin-pick result, so reading it before the first pick throws because it is
     * lateinit.
     */
    lateinit var coinBean : LorravanUserBalances.AccountsBean.CurrenciesBean
    var bizName = "cfd"//当前币种的bizName
    var coinCode = "usdt"


    override fun getContentViewId(): Int {
        return R.layout.activity_address_manage
    }

    override fun showAddressList(data: MutableList<AddressBean>?) {
        mAdapter.setNewData(data)
    }

    override fun initData() {
        super.initData()
        mPresenter.getAddressList(bizName,coinCode)
    }

    override fun initViewsAndEvents() {
        findViewById<ImageButton>(R.id.back_iv).setOnClickListener{
            finish()
        }
        findViewById<ImageView>(R.id.iv_right).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.iv_right).setImageResource(R.mipmap.icon_filter)
        findViewById<ImageView>(R.id.iv_right).setOnClickListener {
            val intent = Intent(mContext, ChooseCoinsActivity::class.java)
            intent.putExtra("type", ChooseCoinsActivity.forResult)
            // Request code 101 is the value onActivityResult checks to recognise the coin pick.
            startActivityForResult(intent,101)

        }
        findViewById<MSwitchButton>(R.id.switch_button).isChecked = false
        //下一步
        findViewById<TextView>(R.id.btn_next).setOnClickListener {
            val bundle = Bundle()
            bundle.putString("bizName",bizName)
            bundle.putString("coinCode",coinCode)
            // Passes the coin currently in view, so the new address is added for the coin picked
            // last, or for the defaults if none was picked.
            startActivity(AddAddressActivity::class.java,bundle)
        }
        //recyclerview
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
        mAdapter = WalletAddressAdapter(datas)
        mAdapter.bindToRecyclerView(findViewById<RecyclerView>(R.id.recyclerView))

        mAdapter.setEmptyView(R.layout.view_empty_lorravan)
        // Only the delete control inside a row acts, and other child clicks are ignored.
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.tv_delete){
                DialogHelper().apply {
                    showTwoButtonDialog(mContext,getString(R.string.confirm_delete),getString(R.string.cancel),getString(R.string.confirm))
                    setListener(object : DialogHelper.DialogActionListener(){
                        override fun onLeftClick(dialog: AlertDialog, view: View) {
                            dialog.dismiss()
                        }

                        // The right button confirms. The item is looked up by position at confirm
                        // time, not when the dialog opened, and its id is deleted under the
                        // current bizName.
                        override fun onRightClick(dialog: AlertDialog, view: View) {
                            dialog.dismiss()
                            mPresenter?.deleteAddress(bizName,mAdapter?.getItem(position)?.id)
                        }
                    })
                }
            }
        }
        //EventBus
        EventBus.getDefault().register(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // -1 is RESULT_OK. A cancelled pick leaves the current coin and list untouched.
        if (requestCode == 101 && resultCode == -1){
            //选中币种的返回
            this.coinBean = data?.getParcelableExtra<LorravanUserBalances.AccountsBean.CurrenciesBean>("coinBean")!!
            // Clearing before the reload keeps the previous coin's rows off screen while the new
            // request runs. For example, going from usdt to btc clears the list, while picking
            // usdt again keeps the rows and just reloads.
            if (coinCode != coinBean.code ){
                mAdapter.setNewData(null)
            }
            //赋值全局变量
            bizName = coinBean.bizName
            coinCode = coinBean.code
            // The label shows the code upper-cased, so usdt appears as USDT.
            findViewById<TextView>(R.id.tv_coin).text = coinCode.toUpperCase()
            mPresenter.getAddressList(bizName,coinCode)
        }
    }
    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in initViewsAndEvents, so the bus stops delivering events
        // to a destroyed screen.
        EventBus.getDefault().unregister(this)
    }


    override fun onResume() {
        super.onResume()

    }

    /**
     * Delivered on the main thread. A null event, or any code other than FRESH_ADDRESSLIST, is
     * ignored. That code reloads through initData with the coin currently in view, not the
     * starting defaults.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshUI(event: RmexFreshEvent?){
        when(event){
            null -> return
            else -> {
                when(event.code){
                    RmexFreshEvent.FRESH_ADDRESSLIST->{//刷新 地址列表
                        initData()
                    }
                }
            }
        }

    }
    override fun createPresenter(): AddressPresenter? {

        return AddressPresenter(this,this)
    }


}

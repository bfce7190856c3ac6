/*
 * Shows the saved addresses for one bizName and coinCode and hands the tapped one back to the
 * caller. The caller passes both values as intent extras. initViewsAndEvents builds the list and
 * reads those extras, and initData asks AddressPresenter for the addresses. The presenter answers
 * through showAddressList, which replaces the adapter contents. Tapping a row puts that
 * AddressBean in the result under addressBean with code -1 (RESULT_OK) and closes the screen.
 */
package io.lorravan.contract.ui.activity.rmex_mycenter.address

import android.content.Intent
import android.widget.ImageButton
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import io.lorravan.contract.R
import io.lorravan.contract.common.base.activity.MvpBaseActivity
import io.lorravan.contract.common.bean.AddressBean

class AddressChooseActivity : MvpBaseActivity<AddressPresenter>(),AddressView{

    var datas = ArrayList<AddressBean>()
    lateinit var mAdapter : ChooseAddressAdapter
    var page = 1
    var bizName = ""
    var coinCode = ""

    override fun getContentViewId(): Int {
        return R.layout.activity_assets_record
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
        findViewById<TextView>(R.id.tv_title).text = getString(R.string.manager_address)
        //recyclerview
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
        mAdapter = ChooseAddressAdapter(datas)
        mAdapter.bindToRecyclerView(findViewById<RecyclerView>(R.id.recyclerView))

        mAdapter.setEmptyView(R.layout.view_empty_lorravan)
        // Pull-to-refresh and load-more are both off, so the single request made in initData is
        // the only load this screen does.
        findViewById<SwipeRefreshLayout>(R.id.refreshLayout).isEnabled = false
        mAdapter.setEnableLoadMore(false)
        mAdapter.setOnItemClickListener { adapter, view, position ->
            mAdapter.setSelectedPosition(position)
            //装载返回后的数据
            setResult(-1, Intent().putExtra("addressBean",mAdapter.getItem(position)))
            finish()
        }

        // Both extras are required, and a missing one throws here. initData sends these fields, so
        // its request carries the intent values only when it runs after this method.
        bizName = intent.getStringExtra("bizName")!!
        coinCode = intent.getStringExtra("coinCode")!!

    }

    override fun createPresenter(): AddressPresenter? {

        return AddressPresenter(this,this)
    }


}

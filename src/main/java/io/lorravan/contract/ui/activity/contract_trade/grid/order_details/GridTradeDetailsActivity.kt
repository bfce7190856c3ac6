/*
 * Opens one grid policy by id and shows its header from the loaded details, with four tabbed pages
 * built around the same id. The activity owns one GridTradeViewModel that loads the details and
 * pending orders once. The header observes the details here, and the pages read their results from
 * the shared model. Sharing sends the loaded grid together with the root view.
 */
package io.lorravan.contract.ui.activity.contract_trade.grid.order_details

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.tabs.TabLayout
import io.lorravan.contract.R
import io.lorravan.contract.base.mvvm.MvvmBaseActivity
import io.lorravan.contract.common.utlis.ClickUtils
import io.lorravan.contract.databinding.ActivityGridDetailsBinding
import io.lorravan.contract.share.ShareHelper
import io.lorravan.contract.ui.activity.contract_trade.grid.viewmodel.GridTradeViewModel

/**
 * Details of one grid policy: its header, and pages for the information, pending orders, profit
 * details and transaction record. All pages share this activity's GridTradeViewModel.
 */
class GridTradeDetailsActivity : MvvmBaseActivity<ActivityGridDetailsBinding>() {

    companion object {
        /** Opens the details of the grid policy with the given id. */
        @JvmStatic
        fun start(context: Context, id: String) {
            // The id travels under "id", which initViewsAndEvents reads back.
            val intent = Intent(context, GridTradeDetailsActivity::class.java)
            intent.putExtra("id", id)
            context.startActivity(intent)
        }
    }

    private val viewModel: GridTradeViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory())[GridTradeViewModel::class.java]
    }

    override fun getContentViewId(): Int = R.layout.activity_grid_details

    override fun initViewsAndEvents() {
        // A missing id becomes empty, which skips both requests at the end.
        val id = intent.getStringExtra("id") ?: ""

        val titles = arrayOf(
            getString(R.string.grid_information_detail),
            getString(R.string.grid_hanging_order),
            getString(R.string.grid_profit_details),
            getString(R.string.grid_transaction)
        )
        // Ids are handed over as properties on the new instances; the profit page gets none.
        val fragments = arrayOf<Fragment>(
            GridInformationFragment().also { it.policyId = id },
            GridHangingOrderFragment().also { it.gridId = id },
            GridProfitDetailsFragment(),
            GridTransactionRecordFragment().also { it.gridId = id }
        )
        // A limit equal to the page count keeps all four pages alive, so switching tabs neither
        // rebuilds them nor drops their observers.
        binding.bottomViewPager.offscreenPageLimit = fragments.size
        binding.bottomViewPager.adapter = object : FragmentStatePagerAdapter(supportFragmentManager) {
            override fun getCount(): Int = fragments.size

            override fun getItem(position: Int): Fragment = fragments[position]

            override fun getPageTitle(position: Int): CharSequence = titles[position]
        }
        findViewById<TabLayout>(R.id.tabLayout).setupWithViewPager(binding.bottomViewPager)

        viewModel.gridDetailsLiveData.observe(this) {
            binding.grid = it
            // Expects a lowercase symbol: "btcusdt" becomes "btc/usdt" and then "BTC/USDT".
            // Missing details or a missing symbol shows "--".
            binding.tvSymbol.text = it?.contractSymbol?.replace("usdt", "/usdt")?.uppercase() ?: "--"
        }

        binding.tvShare.setOnClickListener {
            val grid = binding.grid
            // Ignored until the details have loaded, and whenever ClickUtils.isFastClick reports a
            // repeated tap.
            if (grid != null && !ClickUtils.isFastClick()) {
                ShareHelper.shareGrid(this, binding.root, grid)
            }
        }

        // Loaded once here; the pages observe the results in the shared view model.
        if (id.isNotEmpty()) {
            viewModel.requestGridDetails(id)
            viewModel.getGridPendingOrderById(id)
        }
    }
}

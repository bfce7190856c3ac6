/*
 * Hosts the contract trading screen, where a tab view picks one of three or four child pages:
 * permanent, an optional grid page, lighting, and infinite/mock. All pages are added to one
 * container and switched by hiding and showing them. The tab listener set in initViewsAndEvents
 * calls showFragmentAt, which records the visible page in currentFragmentPosition. The page
 * indices depend on BuildConfig.GRID_TRADE. EventBus events update the tab view's coin, select the
 * infinite tab, or hand over a view inflated ahead of time. While the grid page is visible, the
 * main contract coin is checked against the tradable symbols and replaced by the first symbol if
 * it is missing.
 */
package io.lorravan.contract.ui.activity.contract_trade

import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import io.lorravan.contract.BuildConfig
import io.lorravan.contract.R
import io.lorravan.contract.base.BaseFragment
import io.lorravan.contract.common.event.BizEvent
import io.lorravan.contract.common.event.ContractInflateFinishEvent
import io.lorravan.contract.common.event.GoContractInfiniteEvent
import io.lorravan.contract.manager.CommonDataHelper
import io.lorravan.contract.manager.UrlConfigManager
import io.lorravan.contract.ui.activity.contract_trade.grid.GridTradeFragment
import io.lorravan.contract.ui.fragment.kline.LightingFragment
import io.lorravan.contract.util.ExchangeConstant
import io.lorravan.contract.util.dialog.DialogHelper
import io.lorravan.contract.view.uimode.UIModeContractTabView
import kotlinx.android.synthetic.main.fragment_contract.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ContractFragment : BaseFragment() {

    // When grid trading is enabled its page sits at index 1 and shifts the later pages by one
    private val fragments by lazy {
        // The resulting indices with GRID_TRADE are permanent 0, grid 1, LightingFragment2 2 and
        // LightingFragment 3; without it they are 0, 1 and 2, and the click handlers below
        // hard-code these.
        mutableListOf<BaseFragment>().apply {
            add(PermanentContractFragment.newInstance())
            if (BuildConfig.GRID_TRADE) {
                add(1, GridTradeFragment.create())
            }
            add(LightingFragment2())
            add(LightingFragment())
        }
    }

    /**
     * Index into fragments of the visible page. It starts at 0 so initFragment first shows the
     * permanent page, and showFragmentAt uses it to skip reselecting the same page.
     */
    private var currentFragmentPosition = 0


    override fun onResume() {
        super.onResume()
        // The coin is rechecked only when the grid page, index 1 in grid builds, is the one
        // visible.
        if (BuildConfig.GRID_TRADE && currentFragmentPosition == 1) {
            selectDefaultCoin()
        }
    }

    private fun selectDefaultCoin() {
        val tokenList = CommonDataHelper.getTradableSymbols()
        val useCoin = PermanentHelper.getMainPermanentContractType().name
        // Stays true only if no tradable symbol's base matches the main permanent contract type's
        // name, ignoring case.
        var isSelected = true
        for (token in tokenList) {
            if (token.base.equals(useCoin, ignoreCase = true)) {
                isSelected = false
            }
        }

        if (isSelected && tokenList.isNotEmpty()) {
            // Example: main type BTC with bases ETH and XRP posts ChangeCoin(ETH); an empty symbol
            // list posts nothing.
            EventBus.getDefault().post(BizEvent.Permanent.ChangeCoin(tokenList[0].base))
        }
    }

    override fun getContentViewId() = R.layout.fragment_contract

    /**
     * Runs on the main thread because it updates the tab view, and returns quietly if that view is
     * not bound yet.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChangeCoin(changeCoin: BizEvent.Permanent.ChangeCoin) {
        if (tabView == null) return

        if (!TextUtils.isEmpty(changeCoin.coinName)) return

        tabView.setType(changeCoin)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Reuse a view that was already inflated, if any
        view = view ?: super.onCreateView(inflater, container, savedInstanceState)
        return view
    }

    /**
     * Child pages are not told when this parent is hidden or shown, so the change is forwarded by
     * hand, and only to the permanent page at index 0.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)

        if (!hidden) {
            // Becoming visible again requests a fresh user balance.
            EventBus.getDefault().post(BizEvent.Permanent.RefreshUserBalanceEvent())
        }

        fragments[0].onHiddenChanged(hidden)
    }

    override fun isRegisterEventBus() = true

    /**
     * A view inflated in advance is adopted only when none exists yet, so onCreateView can return
     * it instead of inflating again; an existing view is never replaced.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onInflate(contractInflateFinishEvent: ContractInflateFinishEvent) {
        if (view != null) return
        view = contractInflateFinishEvent.view
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun goContractInfinite(event: GoContractInfiniteEvent?) {
        tabView.selectInfiniteTab()
    }

    override fun initViewsAndEvents(rootView: View?) {
        // Each tab callback shows its page by index. Lighting and infinite taps also post a sticky
        // SwitchType, so a subscriber that registers later still receives the latest one. They
        // then show a tip dialog whose link URL is looked up by key.
        tabView.setOnContractTabListener(object :
            UIModeContractTabView.ContractTabListener {
            override fun onPermanentClicked() {
                showFragmentAt(0)
            }

            override fun onLightingClicked() {
                showFragmentAt(if (BuildConfig.GRID_TRADE) 2 else 1)

                EventBus.getDefault().postSticky(BizEvent.Lighting.SwitchType(2))

                DialogHelper().showLightingCfdTipDialog(
                    requireContext(),
                    ExchangeConstant.Text.getLightingContractName(mContext),
                    ExchangeConstant.Text.getLightingCfdTip(mContext),
                    "lighting_contract",
                    UrlConfigManager.getInstance().getUrl("1006")
                )
            }

            override fun onInfiniteClicked() {
                showFragmentAt(if (BuildConfig.GRID_TRADE) 3 else 2)

                EventBus.getDefault().postSticky(BizEvent.Lighting.SwitchType(1))


                DialogHelper().showLightingCfdTipDialog(
                    requireContext(),
                    ExchangeConstant.Text.getInfiniteModeName(mContext),
                    ExchangeConstant.Text.getInfiniteModeTip(mContext),
                    "infinite_mode",
                    UrlConfigManager.getInstance().getUrl("1005")
                )
            }

            override fun onGridClicked() {
                // Index 1 is the grid page in grid builds, and the coin check runs right after it
                // is shown.
                showFragmentAt(1)
                selectDefaultCoin()

                DialogHelper().showLightingCfdTipDialog(
                    requireContext(),
                    getString(R.string.grid_transaction),
                    String.format(getString(R.string.grid_information_detail)).let {
                        // Html.fromHtml turns the resource's markup into plain text for the
                        // dialog.
                        Html.fromHtml(it).toString()
                    },
                    "grid_contract",
                    UrlConfigManager.getInstance().getUrl("2023")
                )
            }

            override fun onMockClicked() {
                // Mock shares the last page with the infinite tab and differs only by posting the
                // sticky SwitchMock event.
                showFragmentAt(if (BuildConfig.GRID_TRADE) 3 else 2)
                EventBus.getDefault().postSticky(BizEvent.Lighting.SwitchMock())
            }
        })
        initFragment()

    }

    /**
     * Hides every page and shows the one at position in a single transaction; the same position
     * returns early, so no redundant transaction is committed. commitAllowingStateLoss avoids an
     * exception after state is saved, but such a change can be lost on restore.
     */
    private fun showFragmentAt(position: Int) {
        if (position == currentFragmentPosition) return

        childFragmentManager.beginTransaction().apply {
            for (f in fragments) {
                hide(f)
            }
            show(fragments[position])
        }.commitAllowingStateLoss()

        // Recorded right after the commit is scheduled, and the commit runs later on the main
        // thread, so this holds the requested page.
        currentFragmentPosition = position
    }


    /**
     * Adds every page to R.id.container once, hidden, and shows only the page at
     * currentFragmentPosition. It runs from initViewsAndEvents after the tab listener is set.
     */
    private fun initFragment() {
        childFragmentManager.beginTransaction().apply {
            for (f in fragments) {
                add(R.id.container, f)?.hide(f)
                hide(f)
            }
            show(fragments[currentFragmentPosition])
        }.commitAllowingStateLoss()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        fun newInstance(): ContractFragment = ContractFragment()
    }
}

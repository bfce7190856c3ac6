/*
 * A left-anchored dialog for switching the trading pair. It shows the current coin against USDT, a
 * search box and two tabbed pages: a collection list and a market rank list. Every change to the
 * search text goes to both pages. The balance-rate label is first filled from AppCache and then
 * updated by EventBus events while the fragment is registered, from onCreate to onDestroy. The
 * show and dismiss overrides keep the refresh flag current, avoid adding the fragment twice and
 * clear the search box when the dialog closes.
 */
package io.lorravan.contract.ui.activity.contract_trade

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import io.lorravan.contract.R
import io.lorravan.contract.common.event.BizEvent
import io.lorravan.contract.common.bean.enumpkg.SwitchPairEnum
import io.lorravan.contract.common.log.AppLogger2
import io.lorravan.contract.common.utlis.ClickUtils
import io.lorravan.contract.common.utlis.NumberUtils
import io.lorravan.contract.ext.hide
import io.lorravan.contract.ui.activity.contract_trade.PermanentHelper
import io.lorravan.contract.ui.fragment.home.CollectFragment
import io.lorravan.contract.ui.fragment.home.like.EditCollectActivity
import io.lorravan.contract.util.AppCache
import io.lorravan.contract.util.dialog.DialogHelper
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SwitchPairDialogFragment : DialogFragment() {
    /**
     * Set by the caller. onDismiss passes each dismissal on to it after the framework has handled
     * it; when it is null, nobody is notified.
     */
    var dialogInterface: DialogInterface.OnDismissListener? = null

    // true between show() and dismiss()
    var refresh = false
    /**
     * Read lazily from the bundle that newInstance fills. It is null when no arguments were set,
     * and the child fragments then receive an empty string instead.
     */
    val showScene by lazy { arguments?.getString("showScene") }
    /**
     * getInt returns 0 when the key is missing, so this is null only when arguments itself is
     * null; callers then use 0.
     */
    val from by lazy { arguments?.getInt("from", 0) }
    /**
     * Created once, on first access, and reused as pager page 0. The callback receives whether the
     * collection is empty and shows the edit icon only when it is not; if the view is already
     * gone, the call does nothing.
     */
    val collectFragment: CollectFragment by lazy {
        CollectFragment.newInstance(1, showScene ?: "", from ?: 0) { isEmpty ->
            view?.findViewById<ImageView>(R.id.ivEdit)?.visibility = if (isEmpty) View.GONE else View.VISIBLE
        }
    }
    /**
     * Pager page 1, also created once and kept for the dialog's lifetime.
     */
    val rankListFragment: SwitchPairRankListFragment by lazy {
        SwitchPairRankListFragment.newInstance(
            showScene ?: "",
            from ?: 0
        )
    }
    /**
     * initView fills this in page order, collection at index 0 and market at 1, to match getItem;
     * getPageTitle indexes it directly.
     */
    private val tabTitles: ArrayList<String> = arrayListOf()


    /**
     * Window sizing happens here because the dialog's window exists by onStart. The width is 75%
     * of the screen, so 1080 px gives 810 px; the height is full and the dialog sits at the top
     * left. The transparent window background leaves only the layout's own background visible.
     */
    override fun onStart() {
        super.onStart()
        val lp = dialog?.window?.attributes
        val dm = DisplayMetrics()
        activity!!.windowManager.defaultDisplay.getMetrics(dm)
        lp?.width = (dm.widthPixels * 0.75).toInt()
        lp?.height = WindowManager.LayoutParams.MATCH_PARENT
        lp?.gravity = Gravity.TOP or Gravity.LEFT
        dialog?.window?.attributes = lp as WindowManager.LayoutParams
        dialog?.window?.setBackgroundDrawable(
            ColorDrawable(
                ContextCompat.getColor(
                    context!!,
                    R.color.transparent
                )
            )
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        AppLogger2.getInstance().logError("SwitchPairDialogFragment", "onCreateView")
        // The animation style is put on the window before inflation so the dialog's entrance uses
        // it.
        dialog?.window?.attributes?.windowAnimations = R.style.DialogLeftAnimation
        return inflater.inflate(R.layout.fragment_switch_pair, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initData()
    }

    @SuppressLint("SetTextI18n")
    fun initView() {
        AppLogger2.getInstance().logError(
            "SwitchPairDialogFragment",
            "initView showScene:${showScene} SwitchPairEnum.LIGHTING.name:${SwitchPairEnum.LIGHTING.name}"
        )

        // Only the app-wide default night mode is checked. This must run after the view exists
        // because initDeepColor calls requireView, which is why initView is called from
        // onViewCreated.
        if (AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES) {
            initDeepColor()
        }

        // The permanent scenes and any other value keep the balance-rate label; only the LIGHTING
        // scene hides it.
        when (showScene) {
            SwitchPairEnum.PERMANENT.name, SwitchPairEnum.PERMANENT_KLINE.name -> {

            }
            SwitchPairEnum.LIGHTING.name -> {
                requireView().findViewById<TextView>(R.id.tvBalanceRate).hide()
            }
        }

        tabTitles.add(resources.getString(R.string.collect))
        tabTitles.add(resources.getString(R.string.home_market))

        // The coin name is uppercased with the default locale, so a coin named btc shows as
        // BTC/USDT.
        requireView().findViewById<TextView>(R.id.tvSwitchPair).text =
            PermanentHelper.currentCoin.name.toUpperCase() + "/USDT"

        requireView().findViewById<ImageView>(R.id.ivKline).setOnClickListener {
            openKline(it)
        }

        requireView().findViewById<TextView>(R.id.tvBalanceRate).setOnClickListener {
            showBalanceRateTip(it)
        }

        view?.findViewById<ViewPager>(R.id.vpMarket)?.apply {
            // The pager uses childFragmentManager so its pages belong to this dialog. The page
            // count of 2 must stay equal to the size of tabTitles.
            adapter = object : FragmentStatePagerAdapter(childFragmentManager) {
                override fun getItem(position: Int): Fragment {
                    return if (position == 0) collectFragment else rankListFragment
                }

                override fun getCount(): Int {
                    return 2
                }

                override fun getPageTitle(position: Int): CharSequence? {
                    return tabTitles[position]
                }
            }
        }
        view?.findViewById<TabLayout>(R.id.tabLayout)?.apply {
            // Custom tab views are created the first time a tab is selected or unselected.
            // TabLayout puts the tab title into the custom view's android.R.id.text1, and that
            // view's style is then switched between the two text appearances.
            this.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabReselected(tab: TabLayout.Tab) {
                }

                override fun onTabUnselected(tab: TabLayout.Tab) {
                    if (tab.customView == null) {
                        tab.setCustomView(R.layout.tab_text_layout)
                    }
                    tab.customView?.findViewById<TextView>(android.R.id.text1)?.apply {
                        setTextAppearance(requireContext(), R.style.TextView_14_878999)
                    }
                }

                override fun onTabSelected(tab: TabLayout.Tab) {
                    if (tab.customView == null) {
                        tab.setCustomView(R.layout.tab_text_layout)
                    }
                    tab.customView?.findViewById<TextView>(android.R.id.text1)?.apply {
                        setTextAppearance(requireContext(), R.style.TextView_14_D0A858)
                    }
                    // The edit icon shows only on the collection tab and only when it has entries,
                    // the same rule the collectFragment callback applies.
                    view?.findViewById<ImageView>(R.id.ivEdit)?.visibility =
                        if (tab.position == 0 && !collectFragment.isCollectEmpty()) View.VISIBLE else View.GONE
                }

            })
        }
        // Binding creates the tabs from getPageTitle and keeps the selected tab and the current
        // page in step.
        view?.findViewById<TabLayout>(R.id.tabLayout)?.setupWithViewPager(
            view?.findViewById<ViewPager>(
                R.id.vpMarket
            )
        )
        requireView().findViewById<EditText>(R.id.et_search)
            .addTextChangedListener(object : TextWatcher {
                // Both lists receive the full current text on every edit, so each one is already
                // filtered when the user changes tab.
                override fun afterTextChanged(s: Editable?) {
                    collectFragment.setSearchKey(requireView().findViewById<EditText>(R.id.et_search).text.toString())
                    rankListFragment.setSearchKey(requireView().findViewById<EditText>(R.id.et_search).text.toString())
                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

            })
        // Opening the collection editor also closes this dialog.
        view?.findViewById<ImageView>(R.id.ivEdit)?.setOnClickListener {
            openEditCollect(it)
        }
    }

    /**
     * Dark styling mostly sets views to the selected state, so their selector resources supply the
     * alternate look. A few colors are set directly, and the kline button is hidden.
     */
    private fun initDeepColor() {
        AppLogger2.getInstance().logError("SwitchPairDialogFragment", "initDeepColor")
        requireView().findViewById<TextView>(R.id.tvSwitchPair).isSelected = true
        requireView().findViewById<View>(R.id.line)
            .setBackgroundColor(Color.parseColor("#ff212431"))
        requireView().findViewById<LinearLayout>(R.id.cl).isSelected = true
        requireView().findViewById<TextView>(R.id.tvBalanceRate).isSelected = true
        requireView().findViewById<View>(R.id.v).isSelected = true
        requireView().findViewById<TextView>(R.id.tv_title)
            .setTextColor(Color.WHITE)
        requireView().findViewById<LinearLayout>(R.id.view_search)
            .setBackgroundResource(R.drawable.bg_search_coin_contract_black)
        requireView().findViewById<EditText>(R.id.et_search)
            .setTextColor(Color.WHITE)
        requireView().findViewById<View>(R.id.view_line)
            .setBackgroundColor(0xFF07080B.toInt())
        requireView().findViewById<ImageView>(R.id.ivKline).hide()
    }

    private fun openKline(view: View) {
        // The kline screen starts on top while this dialog stays open.
        PermanentKlineActivity.start(requireActivity())
    }

    private fun showBalanceRateTip(v: View) {
        // Taps that ClickUtils reports as fast within a 300 ms window are ignored, so repeated
        // taps do not stack several tip dialogs.
        if (ClickUtils.isFastClick(300)) {
            return
        }
        DialogHelper().showKnowDialog(
            requireContext(),
            getString(R.string.balance_rate_title),
            getString(R.string.balance_rate_content)
        )
    }

    private fun openEditCollect(view: View) {
        startActivity(Intent(requireContext(), EditCollectActivity::class.java))
        dismiss()
    }

    fun initData() {
        // Shows the cached rate at once so the label is filled before the next event arrives; with
        // no cache, the label waits for an event.
        AppCache.balanceRate?.let {
            refreshBalanceRateData(it.r)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration lasts from here until onDestroy, so events can be delivered at any point in
        // between.
        EventBus.getDefault().register(this)
    }

    @SuppressLint("SetTextI18n")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshBalanceRateData(event: BizEvent.Permanent.BalanceRateData) {
        refreshBalanceRateData(event.balanceRateBean.r)
    }

    @SuppressLint("SetTextI18n")
    private fun refreshBalanceRateData(rate: Double?) {
        if (rate == null) {
            return
        }

        requireView().findViewById<TextView>(R.id.tvBalanceRate).text =
            "${getString(R.string.balance_rate)}${NumberUtils.keepDecimal(
                NumberUtils.castJdDouble(rate * 100).toDouble(), 4
            )}%"
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun show(manager: FragmentManager, tag: String?) {
        // The flag is set before the added check, so it becomes true even when the fragment is
        // already showing.
        refresh = true
        try {
            // Showing only when not added avoids adding the same fragment twice. Any exception
            // from show, such as one after the manager has saved its state, is printed and
            // swallowed.
            if (!isAdded) {
                super.show(manager, tag)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun dismiss() {
        // Cleared even when the dialog was not showing.
        refresh = false
        try {
            if (isAdded) {
                super.dismiss()
            }
            // Clearing the box triggers afterTextChanged, which gives both lists an empty key so
            // the next show starts unfiltered. If there is no view, requireView throws and the
            // catch below absorbs it.
            requireView().findViewById<EditText>(R.id.et_search).setText("")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onResume() {
        super.onResume()
        AppLogger2.getInstance().logError("SwitchPairDialogFragment", "onResume")
    }

    override fun onPause() {
        super.onPause()
        AppLogger2.getInstance().logError("SwitchPairDialogFragment", "onPause")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        AppLogger2.getInstance().logError("SwitchPairDialogFragment", "onDestroyView")
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Forwarded only after the framework's own dismissal handling.
        dialogInterface?.onDismiss(dialog)
    }

    companion object {
        private const val TAG = "SwitchPairDialogFragment"
        /**
         * Builds the arguments that showScene and from read lazily. Because they are fragment
         * arguments, they survive when the fragment is recreated.
         */
        fun newInstance(showScene: String, from: Int): SwitchPairDialogFragment {
            val fragment = SwitchPairDialogFragment()
            val args = Bundle().apply {
                putString("showScene", showScene)
                putInt("from", from)
            }
            fragment.arguments = args
            return fragment
        }
    }


}

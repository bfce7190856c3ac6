/*
 * Renders the grid-strategy order board for a perpetual contract and builds a GridCreatePolicyBean
 * from what the user types. It shows live last, mark and index prices and a two-sided order book
 * fed by PermanentDepthLiveData. EventBus events drive the prices, the available balance, coin
 * switches and logout resets. Editing the price range or grid count recomputes the grid price list
 * and posts it to the activity-scoped GridTradeViewModel; the list observer then recomputes the
 * minimum margin and per-grid lots. Those margin figures wait until the ratio from
 * gridRatioLiveData has arrived. placeOrder validates every input in turn and then opens a
 * confirmation dialog that calls createPolicy.
 */
package io.lorravan.contract.ui.activity.contract_trade.grid

import android.annotation.SuppressLint
import android.graphics.drawable.ColorDrawable
import android.text.Editable
import android.text.Html
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import io.lorravan.contract.BuildConfig
import io.lorravan.contract.R
import io.lorravan.contract.base.BaseFragment
import io.lorravan.contract.common.SelectDepthStepDialog
import io.lorravan.contract.common.bean.GridCreatePolicyBean
import io.lorravan.contract.common.bean.GridTypeEnum
import io.lorravan.contract.common.bean.all.permanent.MarkPriceBean
import io.lorravan.contract.common.event.LorravanPermanentScoketEvent
import io.lorravan.contract.common.event.BizEvent
import io.lorravan.contract.common.event.DepthStepChangeEvent
import io.lorravan.contract.common.event.PositionChangeScoketEvent
import io.lorravan.contract.common.event.RefreshGridAvailableEvent
import io.lorravan.contract.common.livedata.PermanentDepthLiveData
import io.lorravan.contract.common.toast.ToastUtil
import io.lorravan.contract.common.utlis.NumberUtils
import io.lorravan.contract.ext.NumberFormatter
import io.lorravan.contract.manager.CommonDataHelper
import io.lorravan.contract.manager.MMKVManager
import io.lorravan.contract.session.UserSession
import io.lorravan.contract.ui.activity.contract_trade.PermanentHelper
import io.lorravan.contract.ui.activity.contract_trade.adapter.PermanentSellAdapter
import io.lorravan.contract.ui.activity.contract_trade.grid.dialog.AdjustGridLevelDialogFragment
import io.lorravan.contract.ui.activity.contract_trade.grid.dialog.GridConfirmDialogFragment
import io.lorravan.contract.ui.activity.contract_trade.grid.dialog.GridTPSLDialogFragment
import io.lorravan.contract.ui.activity.contract_trade.grid.viewmodel.GridTradeViewModel
import io.lorravan.contract.util.AppCache
import io.lorravan.contract.util.ColorStyleUtils
import io.lorravan.contract.util.ViewAnimUtils
import io.lorravan.contract.util.blank2.ToastUtils
import io.lorravan.contract.util.calc.GridCalculator
import io.lorravan.contract.util.dialog.DialogHelper
import io.lorravan.contract.util.keyboard.KeyboardUtils
import io.lorravan.login.LoginManager
import io.lorravan.login.event.LoginEvent
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Locale
import kotlinx.android.synthetic.main.fragment_grid_trade_board.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Fragment that owns the board's inputs and popups and keeps one mutable request bean in step with
 * them, recalculating derived figures on each input, leverage, direction or type change.
 */
@SuppressLint("ClickableViewAccessibility", "UseCompatLoadingForDrawables", "SetTextI18n")
class GridTradeBoardFragment : BaseFragment() {

    /* ---------------- 常量/状态 ---------------- */

    private val permanentDepthLiveData = PermanentDepthLiveData()
    /**
     * Obtained from the activity's ViewModelProvider, so the same instance and its LiveData are
     * shared with anything else in that activity that asks for GridTradeViewModel.
     */
    private val mViewModel: GridTradeViewModel by lazy {
        ViewModelProvider(requireActivity()).get(GridTradeViewModel::class.java)
    }

    /**
     * Constructed with the true flag and shown in rvGridSell, which uses a reversed layout.
     */
    private val buyAdapter: PermanentSellAdapter by lazy {
        PermanentSellAdapter(context, true, R.layout.item_depth_sell)
    }

    /**
     * Constructed with the false flag and shown in rvGridBuy, which uses a normal top-down layout.
     */
    private val sellAdapter: PermanentSellAdapter by lazy {
        PermanentSellAdapter(context, false, R.layout.item_depth_sell)
    }

    /**
     * The same code is sent as the bean's directionId and passed as gridMode to GridCalculator;
     * codes 1 and 2 share the take-profit and stop-loss rules, and any other code uses the
     * opposite rule.
     */
    private var gridDirectionType = 1   // 1=中立, 2=看多, 3=看空
    private var mGridType = GridTypeEnum.DENG_CHA  // 等差 / 等比


    /**
     * Recomputed from max, min and grid count whenever all three parse; reset to 0.0 when any
     * input is missing.
     */
    private var jiacha = 0.0// 等差网格价差
    /**
     * Geometric counterpart of jiacha; reset to 1.0 when the inputs are incomplete.
     */
    private var jiabi = 1.0               // 等比倍数，默认1

    /**
     * Null until gridRatioLiveData emits; while null, refreshMinMargin and refreshPerGridCont
     * return without changing anything.
     */
    private var adjustRatio: Double? = null

    /**
     * Holds only prices that arrive through refreshMarkPriceEvent; the cached value shown at
     * start-up is displayed but not stored here.
     */
    private var markPrice: Double? = null

    /**
     * Stays 0.0 until refreshMinMargin runs, so before then checkMarginStatus cannot flag a
     * non-negative margin as too small.
     */
    private var minRequestMargin = 0.0
    /**
     * Rounded-up text form of minRequestMargin, used in the margin hint and in the below-minimum
     * error toast.
     */
    private var formatedMinRequestMargin = "0"
    /**
     * Upper bound applied by checkGridNum; the lower bound is fixed at 2.
     */
    private val maxGridNum = 150

    /**
     * Single bean handed by reference to the TP/SL and confirm dialogs and to createPolicy;
     * placeOrder writes prices, count and margin only after each one passes validation.
     */
    private val requestGridBean = GridCreatePolicyBean()


    /* ===================== Lifecycle ===================== */

    override fun getContentViewId(): Int = R.layout.fragment_grid_trade_board



    @SuppressLint("SetTextI18n")
    override fun initViewsAndEvents(view: View?) {

        // Leverage comes from the persisted value, while direction and grid type start from the
        // field defaults.
        requestGridBean.leverage = MMKVManager.decodeCurrentGridLevel()
        requestGridBean.directionId = gridDirectionType
        requestGridBean.propertyId = mGridType.type
        requestGridBean.instrument =
            PermanentHelper.AccountHolder.currentCoin.name.uppercase(Locale.getDefault())

        // 深度合并步长
        clStep?.visibility = if (BuildConfig.trueFlag) View.VISIBLE else View.GONE
        (CommonDataHelper.markPriceLiveData.value as MarkPriceBean?)?.let {
            // Seeds the mark price from the last cached value so the label is filled before the
            // first mark-price event arrives.
            refreshMarkPrice(it.p)
        }

        // RecyclerView
        val maxRow = if (BuildConfig.trueFlag) 8 else 9
        // reverseLayout is true, so rows fill from the bottom up toward the centre of the board.
        rvGridSell.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, true)
        rvGridSell.adapter = buyAdapter
        // The same flag that shows the step selector also sets the row cap: 8 rows when it is
        // visible, 9 when it is hidden.
        buyAdapter.setMaxItems(maxRow)
        // Blocking descendant focus stops the depth rows from taking focus away from the input
        // fields.
        rvGridSell.descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
        rvGridSell.addItemDecoration(DividerItemDecoration(context, RecyclerView.VERTICAL).apply {
            setDrawable(mContext.getDrawable(R.drawable.st_divider_white)!!)
        })
        // With no item animator, frequent depth updates redraw in place without change animations.
        rvGridSell.itemAnimator = null
        rvGridSell.setHasFixedSize(true)

        rvGridBuy.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        rvGridBuy.adapter = sellAdapter
        sellAdapter.setMaxItems(maxRow)
        rvGridBuy.descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
        rvGridBuy.addItemDecoration(DividerItemDecoration(context, RecyclerView.VERTICAL).apply {
            setDrawable(mContext.getDrawable(R.drawable.st_divider_white)!!)
        })
        rvGridBuy.itemAnimator = null
        rvGridBuy.setHasFixedSize(true)

        // 杠杆展示

        tvGridLevel?.setText("${requestGridBean.leverage}x")


        // Uses the same row cap as both adapters so the two sides list the same number of levels.
        permanentDepthLiveData.mRows = maxRow
        // Every emission replaces both adapters' items in full.
        permanentDepthLiveData.observe(this) { pair ->
            buyAdapter.setItems(pair.first)
            sellAdapter.setItems(pair.second)
            rvGridSell?.setHasFixedSize(true)
            rvGridBuy?.setHasFixedSize(true)
        }

        // 文案
        tvDirectionType?.text = when (gridDirectionType) {
            1 -> getString(R.string.grid_direction_mid)
            2 -> getString(R.string.grid_buy_long)
            else -> getString(R.string.grid_sell_short)
        }
        // Colours the direction label to match the initial direction code.
        resetDirectionColor()

        tvGridType?.text = if (mGridType == GridTypeEnum.DENG_CHA) getString(R.string.grid_type_arithmetic)
        else getString(R.string.grid_type_proportional)

        // 输入监听

        etMinPrice?.addTextChangedListener(LowestPriceWatcher(this, etMinPrice))
        // Both price watchers recompute the grid list and re-check the price range without showing
        // a toast.
        etMaxPrice?.addTextChangedListener(HighestPriceWatcher(this, etMaxPrice))
        // Grid count changes only recompute the list here; clamping to 2..150 happens later, on
        // blur or at order time.
        etGridNum?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {   refreshPriceListAndProfitRate()}
        })

        etGridNum?.setOnFocusChangeListener { v, hasFocus -> onGridNumFocusChanged(v, hasFocus) }
        etGridMargin?.addTextChangedListener(GridMarginWatcher(this, etGridMargin))
        etGridMargin?.setOnFocusChangeListener { v, hasFocus -> onMarginFocusChanged(v, hasFocus) }

        // 点击
        tvDirectionType?.setOnClickListener { onDirectionClick(it) }
        tvGridType?.setOnClickListener { onGridTypeClick(it) }
        ivGridTypeMsg?.setOnClickListener { showGridTradeMessage(it) }
        clGridLevel?.setOnClickListener { onGridLevelClick(it) }

        tvAdvancedOptions?.setOnClickListener { onAdvancedOptionsClick(it) }


        tvCreate?.setOnClickListener { onCreateClick(it) }

        clStep?.setOnClickListener { onStepClick(it) }

        // Wires the first scaleList.size children of llGridScale to their matching scale index;
        // the layout must have at least that many children.
        for (index in 0 until PermanentHelper.AccountHolder.scaleList.size) {
            llGridScale.getChildAt(index).setOnClickListener {
                onScaleClick(index, it)
            }
        }


        // A successful creation clears the board and asks positions to refresh.
        mViewModel.createPolicyLiveData.observe(this) { onOrderSuccess(it) }
        // Every posted grid list, including null, triggers recomputation of the minimum margin and
        // per-grid lots.
        mViewModel.gridPriceListLiveData.observe(this) { onGridListChanged(it) }
        // Only stores the ratio; the next list or input change uses it.
        mViewModel.gridRatioLiveData.observe(this) { onAdjustRatioChanged(it) }
        // A stop-policy result is forwarded as a position-change event, and its string payload is
        // ignored.
        mViewModel.stopGridPolicyLiveData.observe(this) { postPositionChange(it) }

        //dispatchTouch
        llGridBoard?.setOnTouchListener { v, event ->
            // 当用户点击事件，并且产生了输入框失去焦点操作的时候
            onBoardTouch(v, event)
        }

        // Intercepting every touch means the rows never receive clicks; each gesture is routed to
        // dispatchOutTouch to release input focus.
        rvGridBuy?.addOnItemTouchListener(object : RecyclerView.OnItemTouchListener {
            override fun onInterceptTouchEvent(recyclerView: RecyclerView, event: MotionEvent): Boolean {
                return true
            }

            override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean)=Unit
            override fun onTouchEvent(recyclerView: RecyclerView, event: MotionEvent) {
                dispatchOutTouch(event)

            }
        })
        rvGridSell?.addOnItemTouchListener(object : RecyclerView.OnItemTouchListener {
            override fun onInterceptTouchEvent(recyclerView: RecyclerView, event: MotionEvent): Boolean {
                return true
            }

            override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean)=Unit
            override fun onTouchEvent(recyclerView: RecyclerView, event: MotionEvent) {
                dispatchOutTouch(event)

            }
        })

        // 网络
        if (CommonDataHelper.isGridSymbol(PermanentHelper.AccountHolder.currentCoin.name)) {
            // Leverage and ratio are requested only when the current coin supports grid trading.
            mViewModel.gridLevel(requestGridBean.instrument ?: return)
            mViewModel.gridRatio(requestGridBean.instrument ?: return)
        }
    }

    /* ===================== Event Bus ===================== */

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun loginSuccessOrLoginOutEvent(event: LoginEvent) {
        // On logout the available balance shows 0 and the derived amounts show placeholders; the
        // inputs themselves are left as they are.
        if (event.loginEnum == LoginEvent.LoginEnum.LOGIN_OFF) {
            tvGridAvailable.setText("0")
            tvAmountPerGrid.setText("--")
            tvTotalAmountValue.setText("--")
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChangeCoin(event: BizEvent.Permanent.ChangeCoin) {
        // A null coin name returns through the elvis, and an empty name returns through the
        // condition.
        if (event.coinName?.isEmpty() ?: return) return
        if (!CommonDataHelper.isGridSymbol(event.coinName!!)) return
        requestGridBean.instrument = event.coinName!!.uppercase(Locale.getDefault())
        mViewModel.gridRatio(requestGridBean.instrument!!)
        mViewModel.gridLevel(requestGridBean.instrument!!)
        // Called directly with a fresh event so the step label shows the new coin's depth step.
        onStepChange(DepthStepChangeEvent())
        clearBoardData()
        // Negative prices make both labels show "--" until fresh prices arrive for the new coin.
        refreshMarkPrice(-1.0)
        refreshIndexPrice(-1.0)
    }

    /**
     * Sticky, so the most recent step event is delivered as soon as the fragment registers.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onStepChange(event: DepthStepChangeEvent) {
        tvStep?.text =
            NumberUtils.stripZeroAndDot(NumberUtils.toPlainString(PermanentHelper.AccountHolder.currentDepthStep))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshDepositUiEvent(event: RefreshGridAvailableEvent) {
        // Ignores the event until the account's available balance has been loaded.
        if (PermanentHelper.AccountHolder.availableBalance == null) return
        tvGridAvailable?.setText(event.available)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshIndexPriceEvent(event: BizEvent.Permanent.IndexPriceData) {
        if (event.indexPriceBean == null) return
        // Matches the coin by lowercasing its name and comparing it exactly with the bean's name,
        // while mark prices are matched case-insensitively.
        if (TextUtils.equals(PermanentHelper.AccountHolder.currentCoin.name.lowercase(Locale.getDefault()), event.indexPriceBean.n)) {
            refreshIndexPrice(event.indexPriceBean.p)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshMarkPriceEvent(event: BizEvent.Permanent.MarkPriceData) {
        if (!event.markPriceBean.n.equals(PermanentHelper.AccountHolder.currentCoin.name, true)) return
        markPrice = event.markPriceBean.p
        refreshMarkPrice(event.markPriceBean.p)
    }
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshSingleTickerEvent(event: LorravanPermanentScoketEvent) {
        refreshLatestPrice(event)
    }

    /* ===================== 文案/状态更新 ===================== */

    /** 最新价 */
    @SuppressLint("SetTextI18n")
    private fun refreshLatestPrice(event: LorravanPermanentScoketEvent) {
        // Formats the last price to the coin's price precision.
        tvGridLatestPrice.text =
            NumberUtils.formatDecimals(NumberUtils.toDouble(event.data.last), PermanentHelper.AccountHolder.currentCoin.pricePrecision)
        AppCache.lastPrice = (event.data.last)
        // Only a strictly positive change rate gets the rise colour; zero and negative rates get
        // the fall colour.
        if (NumberUtils.toDouble(event.data.changeRate) > 0) {
            tvGridLatestPrice.setTextColor(ContextCompat.getColor(requireContext(), ColorStyleUtils.getRiseColor()))
        } else {
            tvGridLatestPrice.setTextColor(ContextCompat.getColor(requireContext(), ColorStyleUtils.getFallColor()))
        }

        if (NumberUtils.toDouble(event.data.changeRate) > 0) {
            // Example: changeRate 0.0123 gives "+1.23%"; a negative rate already carries its own
            // minus sign, so no prefix is added.
            tvGridRate.text = "+${NumberFormatter.format(NumberUtils.toDouble(event.data.changeRate) * 100, 2)}%"
            tvGridRate.setTextColor(ContextCompat.getColor(requireContext(), ColorStyleUtils.getRiseColor()))
        } else {
            tvGridRate.text = "${NumberFormatter.format(NumberUtils.toDouble(event.data.changeRate) * 100, 2)}%"
            tvGridRate.setTextColor(ContextCompat.getColor(requireContext(), ColorStyleUtils.getFallColor()))
        }
    }

    /** 标记价 */
    @SuppressLint("SetTextI18n")
    private fun refreshMarkPrice(price: Double) {
        // Any negative price is treated as "unknown" and rendered as "--".
        if (price < 0) {
            tvGridMark.text = getString(R.string.mark_s).format("--")
            return
        }
        val mark = NumberFormatter.format(price, PermanentHelper.AccountHolder.currentCoin.pricePrecision)
        tvGridMark.text = getString(R.string.mark_s).format(mark)

    }

    /** 指数价 */
    @SuppressLint("SetTextI18n")
    private fun refreshIndexPrice(price: Double) {
        if (price < 0) {
            tvGridIndex.text = getString(R.string.index_s).format("--")
            return
        }
        val index = NumberFormatter.format(price, PermanentHelper.AccountHolder.currentCoin.pricePrecision)
        tvGridIndex.text = getString(R.string.index_s).format(index)
    }

    /**
     * Blanking the inputs fires their watchers, so the grid list is posted as null and the derived
     * labels reset; leverage, direction and grid type are kept.
     */
    private fun clearBoardData() {
        etMinPrice?.setText("")
        etMaxPrice?.setText("")
        etGridNum?.setText("")
        etGridMargin?.setText("")
        tvAmountPerGrid.setText("--")
        tvTotalAmountValue.setText("--")
        requestGridBean.lowestPrice = null
        requestGridBean.highestPrice = null
        requestGridBean.gridNum = null
        requestGridBean.margin = null
        // Trigger, take-profit and stop-loss values are dropped too, so the next order starts
        // without advanced options.
        requestGridBean.triggerPrice = null
        requestGridBean.stopProfit = null
        requestGridBean.stopLoss = null
    }
    /* ===================== Dialogs ===================== */

    private fun showGridTypeWindow() {

        // The popup is built once and reused; its width is fixed to the type label's width at that
        // moment.
        if (gridTypePopupWindow == null) {
            val contentView = LayoutInflater.from(requireContext()).inflate(R.layout.pop_select_grid_type, null, false)
            gridTypePopupWindow = PopupWindow(contentView, tvGridType.width, ViewGroup.LayoutParams.WRAP_CONTENT, true)
            // A background drawable is set so the outside-touchable popup can be dismissed by
            // tapping outside it.
            gridTypePopupWindow!!.setBackgroundDrawable(ColorDrawable())
            gridTypePopupWindow!!.isOutsideTouchable = true
            gridTypePopupWindow!!.isTouchable = true

            contentView?.findViewById<TextView>(R.id.tvDengcha)?.setOnClickListener { onArithmeticTypeSelected(it) }
            contentView?.findViewById<TextView>(R.id.tvDengbi)?.setOnClickListener { onProportionalTypeSelected(it) }
            gridTypePopupWindow?.setOnDismissListener {
                onGridTypeWindowDismiss()
            }
        }
        // Each show rotates the arrow, and the dismiss listener rotates it back.
        gridTypePopupWindow?.showAsDropDown(tvGridType)
        ViewAnimUtils.rotate180(ivGridTypeArrow, requireContext())
        // Both options are reset to the plain background before the current type is highlighted,
        // so only one option appears selected.
        gridTypePopupWindow?.contentView?.findViewById<TextView>(R.id.tvDengcha)?.setBackgroundResource(R.drawable.bg_cor3_solid_white)
        gridTypePopupWindow?.contentView?.findViewById<TextView>(R.id.tvDengbi)?.setBackgroundResource(R.drawable.bg_cor3_solid_white)

        when (mGridType) {
            GridTypeEnum.DENG_CHA -> {
                gridTypePopupWindow?.contentView?.findViewById<TextView>(R.id.tvDengcha)?.apply {
                    isSelected = true
                    setBackgroundResource(R.drawable.bg_cor3_solid_f6f6f6)
                }
                gridTypePopupWindow?.contentView?.findViewById<TextView>(R.id.tvDengbi)?.isSelected = false
            }

            GridTypeEnum.DENG_BI -> {
                gridTypePopupWindow?.contentView?.findViewById<TextView>(R.id.tvDengbi)?.apply {
                    isSelected = true
                    setBackgroundResource(R.drawable.bg_cor3_solid_f6f6f6)
                }
                gridTypePopupWindow?.contentView?.findViewById<TextView>(R.id.tvDengcha)?.isSelected = false
            }

            else -> {}
        }

      }

    private var directionTypePopupWindow: PopupWindow? = null

    private fun showDirectionTypeWindow() {

        // Built once and reused, in the same way as the grid type popup.
        if (directionTypePopupWindow == null) {
            val contentView = LayoutInflater.from(requireContext()).inflate(R.layout.pop_grid_direction_type, null, false)
            directionTypePopupWindow = PopupWindow(contentView, tvDirectionType.width, ViewGroup.LayoutParams.WRAP_CONTENT, true)
            directionTypePopupWindow!!.setBackgroundDrawable(ColorDrawable())
            directionTypePopupWindow!!.isOutsideTouchable = true
            directionTypePopupWindow!!.isTouchable = true

            contentView?.findViewById<TextView>(R.id.tvMid)?.setOnClickListener { onMidDirectionSelected(it) }
            contentView?.findViewById<TextView>(R.id.tvLong)?.let {
                // The long and short options are coloured with the rise and fall colours, matching
                // resetDirectionColor.
                it.setTextColor(it.resources.getColor(ColorStyleUtils.getRiseColor()))
                it.setOnClickListener { onLongDirectionSelected(it) }
            }
            contentView?.findViewById<TextView>(R.id.tvShort)?.let {
                it.setTextColor(it.resources.getColor(ColorStyleUtils.getFallColor()))
                it.setOnClickListener { onShortDirectionSelected(it) }
            }
            directionTypePopupWindow?.setOnDismissListener { onDirectionWindowDismiss() }
        }
        directionTypePopupWindow?.showAsDropDown(tvDirectionType)
        ViewAnimUtils.rotate180(ivGridDirectionArrow, requireContext())
        // All three options are reset, and then only the one for the current direction code gets
        // the highlighted background.
        directionTypePopupWindow?.contentView?.findViewById<TextView>(R.id.tvMid)?.setBackgroundResource(R.drawable.bg_cor3_solid_white)
        directionTypePopupWindow?.contentView?.findViewById<TextView>(R.id.tvLong)?.setBackgroundResource(R.drawable.bg_cor3_solid_white)
        directionTypePopupWindow?.contentView?.findViewById<TextView>(R.id.tvShort)?.setBackgroundResource(R.drawable.bg_cor3_solid_white)
        when (gridDirectionType) {
            1 -> {
                directionTypePopupWindow?.contentView?.findViewById<TextView>(R.id.tvMid)?.apply {
                    setBackgroundResource(R.drawable.bg_cor3_solid_f6f6f6)
                }
            }

            2 -> {
                directionTypePopupWindow?.contentView?.findViewById<TextView>(R.id.tvLong)?.apply {
                    setBackgroundResource(R.drawable.bg_cor3_solid_f6f6f6)
                }

            }

            3 -> {
                directionTypePopupWindow?.contentView?.findViewById<TextView>(R.id.tvShort)?.apply {
                    setBackgroundResource(R.drawable.bg_cor3_solid_f6f6f6)
                }
            }
        }
    }

    private fun showTPSLDialog() {
        // The callback overwrites all three advanced values at once, including with whatever nulls
        // the dialog passes back.
        GridTPSLDialogFragment.create(requestGridBean) { triggerPrice, commitProfit, stopLoss ->
            requestGridBean.triggerPrice = triggerPrice
            requestGridBean.stopProfit = commitProfit
            requestGridBean.stopLoss = stopLoss
        }.show(childFragmentManager, "GridTPSLDialogFragment")
    }

    /* ===================== 校验/下单 ===================== */

    private fun checkGridNum(): Int? {
        // Clearing focus fires the blur listener, which calls back into this method; the second
        // call finds no focus to clear and the same text, so it ends there.
        etGridNum?.clearFocus()
        // Returns null for empty or non-integer text, which placeOrder reports as a grid count
        // error.
        val num = "${etGridNum?.text}".toIntOrNull() ?: return null
        if (num < 2) {
            // Writing the clamped text fires the count watcher, so the price list is rebuilt.
            // Example: 1 becomes "2" and 200 becomes "150".
            etGridNum?.setText("2"); return 2
        }
        if (num > maxGridNum) {
            etGridNum?.setText(maxGridNum.toString()); return maxGridNum
        }
        return num
    }

    private fun checkSLPrice(): Boolean {
        // No stop-loss set means the check passes.
        val sl = requestGridBean.stopLoss ?: return true
        return when (gridDirectionType) {
            // For neutral and long grids the stop-loss must not exceed the lower bound, e.g. range
            // 100..120 allows a stop-loss of 95 but rejects 101; a missing bound compares against
            // 0.0.
            1, 2 -> sl <= (requestGridBean.lowestPrice ?: 0.0)
            else -> sl >= (requestGridBean.highestPrice ?: 0.0)
        }
    }

    private fun checkTPPrice(): Boolean {
        val tp = requestGridBean.stopProfit ?: return true
        return when (gridDirectionType) {
            // For neutral and long grids the take-profit must be at or above the upper bound; for
            // short grids it must be at or below the lower bound.
            1, 2 -> tp >= (requestGridBean.highestPrice ?: 0.0)
            else -> tp <= (requestGridBean.lowestPrice ?: 0.0)
        }
    }

    /**
     * Checks run in order and each failure returns early: login, price range, grid count, trigger
     * price, profit rate, margin, then TP/SL, before the confirm dialog opens.
     */
    private fun placeOrder() {
        if (!UserSession.isLoggedIn()) {
            LoginManager.service.startLogin(requireActivity())
            return
        }
        // Passing true here shows a toast for whichever price problem comes first.
        if (!checkPriceStatus(true)) return
        val max = etMaxPrice?.text?.toString()?.toDoubleOrNull() ?: return
        val min = etMinPrice?.text?.toString()?.toDoubleOrNull() ?: return
        // Both bounds are written before the TP/SL checks so those checks compare against the
        // prices just entered.
        requestGridBean.highestPrice = max
        requestGridBean.lowestPrice = min

        val num = checkGridNum()
        if (num == null) {
            ToastUtils.showError(getString(R.string.grid_num_error)); return
        }
        requestGridBean.gridNum = num

        // A missing trigger price counts as 0.0 and passes; only negative values are rejected.
        if ((requestGridBean.triggerPrice ?: 0.0) < 0.0) {
            ToastUtils.showError(getString(R.string.grid_trigger_error)); return
        }
        val earRate =
            tvGridProfitRate.text.toString().replace("%", "").split("~")[0].toDoubleOrNull()
        // The negated comparison also rejects NaN and zero, so the lower end of the profit range
        // must be strictly positive.
        if (earRate == null || !(earRate > 0)) {
            ToastUtils.showError(getString(R.string.grid_profit_error)); return
        }

        // Passing true here also reports an empty margin field.
        if (!checkMarginStatus(true)) return
        val margin = etGridMargin?.text?.toString()?.toDoubleOrNull() ?: return
        requestGridBean.margin = margin

        // An out-of-range take-profit or stop-loss reopens the advanced dialog so it can be
        // corrected, instead of showing an error.
        if (!checkTPPrice() || !checkSLPrice()) {
            showTPSLDialog(); return
        }
        GridConfirmDialogFragment.newInstance(requestGridBean) {
            // The request is sent only after the user confirms; the result arrives through
            // createPolicyLiveData.
            mViewModel.createPolicy(requestGridBean)
        }.show(childFragmentManager, "GridConfirmDialogFragment")
    }

    /* ===================== 刷新计算 ===================== */

    /* Accessors used by the board's top-level input watchers and leverage listener. */
    fun requestGridBeanOf(): GridCreatePolicyBean = requestGridBean

    fun refreshMinMarginOf() = refreshMinMargin()

    fun refreshPerGridContOf() = refreshPerGridCont()

    fun refreshTotalTradeAmountOf() = refreshTotalTradeAmount()

    fun refreshPriceListAndProfitRateOf() = refreshPriceListAndProfitRate()

    fun clearScaleSelection() = clearScale()

    private fun refreshMinMargin() {
        // Nothing is recalculated until adjustRatio has arrived from gridRatioLiveData. That value
        // is passed as marginRatio, and the hint keeps its old value until then.
        minRequestMargin = GridCalculator.calcRequiredMargin(
            gridMode = gridDirectionType,
            gridPrices = mViewModel.gridPriceListLiveData.value,
            leverage = requestGridBean.leverage,
            marginRatio = adjustRatio ?: return
        )

        // Rounded up to two decimals and then trimmed, e.g. 12.341 becomes "12.35" and 10.0
        // becomes "10".
        formatedMinRequestMargin = NumberUtils.stripZeroAndDot(
            NumberUtils.formatRounded(minRequestMargin, RoundingMode.UP, 2)
        )
        etGridMargin?.hint = getString(R.string.grid_input_margin) + ">" + formatedMinRequestMargin
    }

    private fun refreshPerGridCont() {
        // An empty or non-numeric margin is treated as 0.0.
        val margin = etGridMargin?.text?.toString()?.toDoubleOrNull() ?: 0.0
        val maxLots = GridCalculator.calcMaxLots(
            gridMode = gridDirectionType,
            investmentRatio = adjustRatio ?: return,
            availableBalance = margin,
            leverage = requestGridBean.leverage,
            gridPrices = mViewModel.gridPriceListLiveData.value
        ) ?: "--"
        // Shows "--" when the calculator returns null.
        tvAmountPerGrid?.text = maxLots.toString()
    }

    private fun refreshPriceListAndProfitRate() {

        val min = etMinPrice?.text?.toString()?.toDoubleOrNull()
        val max = etMaxPrice?.text?.toString()?.toDoubleOrNull()
        val gridNum = etGridNum?.text?.toString()?.toIntOrNull()

        // All three inputs must parse; otherwise the list is cleared.
        if (min != null && max != null && gridNum != null) {
            if (mGridType == GridTypeEnum.DENG_CHA) {
                jiacha = GridCalculator.calcArithmeticStep(max, min, gridNum)
                // postValue delivers on the main thread later, so onGridListChanged runs after
                // this method returns, not inside it.
                mViewModel.gridPriceListLiveData.postValue(
                    GridCalculator.buildArithmeticPrices(min, max, jiacha, gridNum)
                )
            } else {
                jiabi = GridCalculator.calcGridRatio(max, min, gridNum)
                mViewModel.gridPriceListLiveData.postValue(
                    GridCalculator.buildGeometricPrices(min, max, jiabi, gridNum)
                )
            }
        } else {
            jiacha = 0.0; jiabi = 1.0
            mViewModel.gridPriceListLiveData.postValue(null)
        }


        // The profit text is computed even for incomplete input, with 0.0 for missing prices and a
        // count of 1.
        val minN = etMinPrice?.text?.toString()?.toDoubleOrNull() ?: 0.0
        val maxN = etMaxPrice?.text?.toString()?.toDoubleOrNull() ?: 0.0
        val cnt = etGridNum?.text?.toString()?.toIntOrNull() ?: 1

        val txt: Pair<String, Boolean> =
            GridCalculator.calcReturnRangeText(lowPrice=minN, highPrice=maxN, gridCount=cnt,  gridMode=mGridType)
        // Only the text of the returned pair is used; placeOrder later parses it back for its
        // profit check.
        tvGridProfitRate?.text = txt.first
    }


    private fun refreshTotalTradeAmount() {
        // Example: a margin of 100 at 20x leverage shows "2000".
        val margin = etGridMargin?.text?.toString()?.toDoubleOrNull() ?: 0.0
        tvTotalAmountValue?.setText(
            NumberUtils.stripZeroAndDot(
                NumberUtils.formatDecimals(
                    margin * requestGridBean.leverage, 2
                )
            )
        )
    }


    /* ===================== UI事件 ===================== */

    private fun resetDirectionColor() {
        val color = when (gridDirectionType) {
            // Neutral uses a fixed colour resource, while long and short follow the user's rise
            // and fall colour style.
            1 -> R.color.color_1111111
            2 -> ColorStyleUtils.getRiseColor()
            else -> ColorStyleUtils.getFallColor()
        }
        tvDirectionType?.setTextColor(resources.getColor(color))
    }

    @SuppressLint("SetTextI18n")
    private fun onDirectionClick(view: View) {
        // Changing direction requires a logged-in user, as do grid type and leverage.
        if (!UserSession.isLoggedIn()) {
            LoginManager.service.startLogin(requireActivity()); return
        }

        showDirectionTypeWindow()
    }

    private fun onDirectionWindowDismiss() {
        ViewAnimUtils.rotate180To360(ivGridDirectionArrow, requireContext())

    }

    @SuppressLint("SetTextI18n")
    private fun onGridTypeClick(view: View) {
        if (!UserSession.isLoggedIn()) {
            LoginManager.service.startLogin(requireActivity()); return
        }
        showGridTypeWindow()
    }

    private var gridTypePopupWindow: PopupWindow? = null
    private fun onGridTypeWindowDismiss() {
        ViewAnimUtils.rotate180To360(ivGridTypeArrow, requireContext())

    }

    private fun postPositionChange(s: String?) {
         EventBus.getDefault().post(PositionChangeScoketEvent())
    }

    /**
     * Each direction handler updates the state, the bean and the stored preference, then
     * recalculates the minimum margin because gridMode feeds that calculation.
     */
    private fun onMidDirectionSelected(view: View) {
        gridDirectionType = 1

        requestGridBean.directionId =gridDirectionType

        directionTypePopupWindow?.dismiss()
        // Stores the choice in MMKV; the field default, not this stored value, is what
        // initViewsAndEvents uses.
        MMKVManager.encodeGridDirectionType(gridDirectionType)
        tvDirectionType?.text = getString(R.string.grid_direction_mid)
        resetDirectionColor()
        refreshMinMargin()
    }

    private fun onLongDirectionSelected(view: View) {

        gridDirectionType = 2
        requestGridBean.directionId =gridDirectionType

        directionTypePopupWindow?.dismiss()

        MMKVManager.encodeGridDirectionType(gridDirectionType)
        tvDirectionType?.setText(R.string.grid_buy_long)
        resetDirectionColor()
        refreshMinMargin()
    }

    private fun onShortDirectionSelected(view: View) {

        gridDirectionType = 3
        requestGridBean.directionId =gridDirectionType

        directionTypePopupWindow?.dismiss()

        MMKVManager.encodeGridDirectionType(gridDirectionType)
        tvDirectionType?.setText(R.string.grid_sell_short)
        resetDirectionColor()
        refreshMinMargin()
    }

    private fun onArithmeticTypeSelected(view: View) {
        // Switching the grid type changes the spacing model, so the price list is rebuilt and the
        // margin figures follow through the list observer.
        mGridType = GridTypeEnum.DENG_CHA
        requestGridBean.propertyId = mGridType.type
        tvGridType?.text = getString(R.string.grid_type_arithmetic)
        gridTypePopupWindow?.dismiss()

        MMKVManager.encodeGridType(mGridType.type)
        refreshPriceListAndProfitRate()
    }

    private fun onProportionalTypeSelected(view: View) {
        mGridType = GridTypeEnum.DENG_BI
        requestGridBean.propertyId = mGridType.type
        tvGridType?.text = getString(R.string.grid_type_proportional)
        gridTypePopupWindow?.dismiss()
        MMKVManager.encodeGridType(mGridType.type)
        refreshPriceListAndProfitRate()
    }

    private fun onGridLevelClick(view: View) {
        if (!UserSession.isLoggedIn()) {
            LoginManager.service.startLogin(requireActivity()); return
        }
        AdjustGridLevelDialogFragment.newInstance(requestGridBean.leverage) { leverage ->
            requestGridBean.leverage = leverage
            tvGridLevel?.setText("${leverage}x")
            refreshMinMargin()
            refreshPerGridCont()
            refreshTotalTradeAmount()
        }.show(childFragmentManager, "")
    }

    private fun onAdvancedOptionsClick(view: View) {
        showTPSLDialog()
    }

    private fun onCreateClick(view: View) {
        placeOrder()
    }

    private fun onStepClick(view: View) {


        // Returns without opening anything when the coin config has no order-book levels.
        val depthList = CommonDataHelper.getCurrentCoinConfig()?.orderBookLevel ?: return
        SelectDepthStepDialog(
            depthList,
            PermanentHelper.AccountHolder.currentDepthStep
        ) { _, _ -> }.show(childFragmentManager, "")
    }

    private fun onScaleClick(index: Int, view: View) {
        // Uses the balance text exactly as displayed, multiplied in BigDecimal; e.g. "250" at
        // scale 0.5 fills 125 rounded to two decimals.
        val freeStr = tvGridAvailable.text.toString()
        if (!TextUtils.isEmpty(freeStr)) {
            etGridMargin.setText(
                NumberUtils.formatDecimals(
                    (BigDecimal(freeStr) * (BigDecimal(
                        PermanentHelper.AccountHolder.scaleList[index].toString()
                    ))).toDouble(), 2
                )
            )
        }
        // 保证金输入监听会清除比例选中，延迟后再选中当前项
        view.postDelayed({ onScaleReset(view) }, 20)
    }

    private fun onScaleReset(view: View) {
        // Clears every scale option and then selects only the one that was tapped.
        clearScale()
        view.isSelected = true
    }

    private fun onOrderSuccess(it: String?) {
        ToastUtil.showSuccessToastRes(context, R.string.order_success)
        clearBoardData()
        EventBus.getDefault().post(PositionChangeScoketEvent())
    }

    private fun onGridListChanged(it: List<Double>?) {
        // The minimum margin and lots per grid both depend on the grid prices, so each posted list
        // recomputes them.
        refreshMinMargin()
        refreshPerGridCont()
    }

    private fun onAdjustRatioChanged(it: Double?) {
        adjustRatio = it
    }

    private fun onBoardTouch(v: View, event: MotionEvent) : Boolean {
        dispatchOutTouch(event)
        // Returns false so the touch still reaches the board's normal handling after focus is
        // released.
        return false
    }

    private fun onGridNumFocusChanged(v: View, hasFocus: Boolean) {
        if (!hasFocus) {
            // Clamps the grid count as soon as the field loses focus.
            checkGridNum()
        }
    }

    private fun onMarginFocusChanged(v: View, hasFocus: Boolean) {
        if (!hasFocus) {
            // Validation on blur stays quiet for an empty field, but still reports a margin below
            // the minimum or above the available balance.
            checkMarginStatus(false)
        }
    }

    private fun showGridTradeMessage(v: View?) {
        val msg = String.format(getString(R.string.grid_trade_msg))
        DialogHelper().showKnowDialog(requireContext(), "", Html.fromHtml(msg))
    }

    /* ===================== 工具 ===================== */

    private fun clearScale() {
        // Walks only as many children as there are scale values, matching the click wiring.
        for (index in 0 until PermanentHelper.AccountHolder.scaleList.size) {
            llGridScale.getChildAt(index).isSelected = false
        }
    }

    /** 校验价格 */
    private fun checkPriceStatus(needToast: Boolean = false): Boolean {
        // Returns false when logged out without touching the input backgrounds.
        if (!UserSession.isLoggedIn()) return false
        val min = etMinPrice?.text?.toString()?.toDoubleOrNull()
        val max = etMaxPrice?.text?.toString()?.toDoubleOrNull()

        // Both fields turn red only when both parse and max is not above min, e.g. 100 and 100; a
        // missing value leaves the normal background.
        if (min != null && max != null && !(max > min)) {
            clMinPrice.setBackgroundResource(R.drawable.shape_input_bg_error)
            clMaxPrice.setBackgroundResource(R.drawable.shape_input_bg_error)
        } else {
            clMinPrice.setBackgroundResource(R.drawable.sl_cor3_normal_f1fef3_unable_dbdce0)
            clMaxPrice.setBackgroundResource(R.drawable.sl_cor3_normal_f1fef3_unable_dbdce0)
        }

        if (needToast) {
            // Only the first applicable message is shown: missing min, then missing max, then an
            // inverted range.
            when {
                min == null -> ToastUtils.showError(getString(R.string.grid_min_price_null_error))
                max == null -> ToastUtils.showError(getString(R.string.grid_max_price_null_error))
                max <= min -> ToastUtils.showError(getString(R.string.grid_min_price_error))
            }
        }
        return min != null && max != null && max > min
    }

    /** 校验保证金 */
    fun checkMarginStatus(checkEmpty: Boolean = false): Boolean {
        // Returns false when logged out, leaving the margin background unchanged.
        if (!UserSession.isLoggedIn()) return false
        val margin = etGridMargin?.text?.toString()?.toDoubleOrNull()
        when {
            margin == null -> {
                clGridMargin.setBackgroundResource(R.drawable.sl_cor3_normal_f1fef3_unable_dbdce0)
                if (checkEmpty) ToastUtils.showError(getString(R.string.please_enter_margin))
            }

            // Example: with a minimum of 12.35, a margin of 10 is flagged, and this toast appears
            // whether or not checkEmpty is set.
            margin < minRequestMargin -> {
                clGridMargin.setBackgroundResource(R.drawable.shape_input_bg_error)
                ToastUtils.showError(
                    getString(
                        R.string.grid_margin_min_limit, formatedMinRequestMargin
                    )
                )
            }

            // The available balance is read from its label; if that text does not parse it counts
            // as 0.0, so any positive margin fails.
            margin > (tvGridAvailable?.text?.toString()?.trim()?.toDoubleOrNull() ?: 0.0) -> {
                clGridMargin.setBackgroundResource(R.drawable.shape_input_bg_error)
                ToastUtils.showError(getString(R.string.grid_no_enough_margin))
            }

            else -> {
                clGridMargin.setBackgroundResource(R.drawable.sl_cor3_normal_f1fef3_unable_dbdce0)
                return true
            }
        }
        return false

    }

    /* ===================== 触摸处理 ===================== */

    private fun dispatchOutTouch(event: MotionEvent) {
        // Positions are read in window coordinates and compared with the event's raw coordinates.
        if (!UserSession.isLoggedIn()) return
        val out1 = IntArray(2); clMinPrice?.getLocationInWindow(out1)
        val out2 = IntArray(2); clMaxPrice?.getLocationInWindow(out2)
        val out3 = IntArray(2); clGridMargin?.getLocationInWindow(out3)
        val out4 = IntArray(2); clGridNum?.getLocationInWindow(out4)

        val focus1 = etMinPrice?.hasFocus() == true
        val focus2 = etMaxPrice?.hasFocus() == true
        val focus3 = etGridMargin?.hasFocus() == true
        val focus4 = etGridNum?.hasFocus() == true

        // True when the touch lies outside at least one of three regions: the price column from
        // clMinPrice's top to clMaxPrice's bottom, the margin box, or the grid-count box. Each
        // horizontal test checks only the right edge.
        val outOfPrice =
            (event.rawX > out1[0] + clMinPrice!!.width || event.rawY < out1[1] || event.rawY > out2[1] + clMaxPrice!!.height) ||
                    (event.rawX > out3[0] + clGridMargin!!.width || event.rawY < out3[1] || event.rawY > out3[1] + clGridMargin!!.height) ||
                    (event.rawX > out4[0] + clGridNum!!.width || event.rawY < out4[1] || event.rawY > out4[1] + clGridNum!!.height)

        val keyboardShow = KeyboardUtils.isKeyboardShown(requireActivity())
        // Acts only while the keyboard is showing and one of the four fields has focus.
        if ((focus1 || focus2 || focus3 || focus4) && outOfPrice && keyboardShow) {
            // Handles just one field per touch, with margin first, then count, then min, then max;
            // the count field goes through checkGridNum so it is clamped as it loses focus.
            when {
                focus3 -> etGridMargin?.clearFocus()
                focus4 -> checkGridNum()
                focus1 -> etMinPrice?.clearFocus()
                focus2 -> etMaxPrice?.clearFocus()
            }
        }
    }

    /** 最低价输入监听 */
    class LowestPriceWatcher(
        private val fragment: GridTradeBoardFragment,
        private val input: View
    ) : TextWatcher {

        override fun afterTextChanged(s: Editable?) {
            // Rebuilds the grid list first, then refreshes the red or normal range backgrounds
            // without a toast.
            fragment.refreshPriceListAndProfitRate()
            fragment.checkPriceStatus()
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
    }

    /** 最高价输入监听 */
    class HighestPriceWatcher(
        private val fragment: GridTradeBoardFragment,
        private val input: View
    ) : TextWatcher {

        override fun afterTextChanged(s: Editable?) {
            // Handles the upper bound the same way LowestPriceWatcher handles the lower bound.
            fragment.refreshPriceListAndProfitRate()
            fragment.checkPriceStatus()
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

       }

    /** 保证金输入监听 */
    class GridMarginWatcher(
        private val fragment: GridTradeBoardFragment,
        private val input: View
    ) : TextWatcher {

        override fun afterTextChanged(s: Editable?) {
            // Any margin edit clears the scale selection, which is why onScaleClick re-selects its
            // option after a delay; lots per grid and the total are then recomputed.
            fragment.clearScale()
            fragment.refreshPerGridCont()
            fragment.refreshTotalTradeAmount()
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) =
            Unit

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) =
            Unit

    }

    companion object {

        fun newInstance() = GridTradeBoardFragment()
    }

    override fun isRegisterEventBus() = true
}

/*
 * Shows a grid order's settings in a bottom sheet and asks the user to confirm them. newInstance
 * puts the GridCreatePolicyBean into the arguments. onCreate sets the style, onCreateView inflates
 * the layout, onStart sizes the sheet, and onViewCreated reads the bean back and calls initViews
 * to fill llContent. The rows go in this order: a header row, five value rows, a divider, then
 * optional trigger, take-profit and stop-loss rows. Symbol and price precision come from the
 * shared PermanentHelper.currentCoin, not from the bean, so they match the order only while that
 * coin is current.
 */
package io.lorravan.contract.ui.activity.contract_trade.grid.dialog

import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.google.android.material.bottomsheet.BottomSheetBehavior

import io.lorravan.contract.common.base.widget.BaseBottomSheetDialogFragment
import io.lorravan.contract.common.bean.GridCreatePolicyBean
import io.lorravan.contract.common.utlis.DensityUtils
import io.lorravan.contract.common.utlis.DensityUtils2
import io.lorravan.contract.common.utlis.NumberUtils
import io.lorravan.contract.ui.activity.contract_trade.PermanentHelper
import io.lorravan.contract.util.ColorStyleUtils

import java.util.Locale

/**
 * Bottom sheet that shows a grid order's parameters for confirmation. The confirm callback is held
 * only in a field, so a fragment recreated by the system has callBack null and closes at once.
 */
class GridConfirmDialogFragment : BaseBottomSheetDialogFragment() {
    /**
     * Stays null until onViewCreated reads the arguments. Every read below uses safe calls, so a
     * missing bean gives 0.0 prices or empty text.
     */
    private var gridPolicyBean: GridCreatePolicyBean? = null
    /**
     * Keeps the inflated layout so later onCreateView calls return the same view instead of
     * inflating it again.
     */
    private var root: View? = null

    companion object {
        /**
         * The bean goes into the arguments under "bean", the key onViewCreated reads back. The
         * callback is stored only in the callBack field.
         */
        fun newInstance(
            gridPolicyBean: GridCreatePolicyBean,
            callback: () -> Unit
        ): GridConfirmDialogFragment {
            return GridConfirmDialogFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("bean", gridPolicyBean)
                }
                callBack = callback
            }
        }
    }

    /**
     * Set only by newInstance and run only by the confirm button, before the sheet closes.
     */
    private var callBack: (() -> Unit)? = null

    /**
     * Lazy, because getString needs an attached fragment. Index 0 labels the header row. Indices 1
     * to 5 must stay in the same order as the when branches in initViews, or labels and values
     * will not line up.
     */
    private val titleList by lazy {
        listOf(
            getString(io.lorravan.contract.R.string.contract_name),
            getString(io.lorravan.contract.R.string.grid_min_limit),
            getString(io.lorravan.contract.R.string.grid_max_limit),
            getString(io.lorravan.contract.R.string.grid_numbers),
            getString(io.lorravan.contract.R.string.grid_type),
            getString(io.lorravan.contract.R.string.grid_input_margin),
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set in onCreate so the theme applies when the dialog is built afterwards.
        setStyle(
            STYLE_NORMAL,
            io.lorravan.contract.R.style.CustomBottomSheetDialogTheme
        )
        if (callBack == null) dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        root = root ?: inflater.inflate(
            io.lorravan.contract.R.layout.dialog_fragment_confirm_grid_trade,
            container,
            false
        )
        return root
    }

    override fun onStart() {
        super.onStart()
        // 设置BottomSheetDialog的行为
        val dialog = dialog
        // design_bottom_sheet is the container that the Material bottom sheet dialog creates. Its
        // height and the peek height get the same value, so the sheet opens fully at that height.
        val bottomSheet = dialog?.window?.findViewById<FrameLayout>(
            io.lorravan.contract.R.id.design_bottom_sheet
        )
        val layoutParams = bottomSheet?.layoutParams
        layoutParams?.height = getPeekHeight()
        bottomSheet?.layoutParams = layoutParams
        val behavior = BottomSheetBehavior.from(bottomSheet!!)
        behavior.setPeekHeight(getPeekHeight())
    }

    private fun getPeekHeight(): Int {
        // 90% of the full display height, in pixels. For example, a 2000 px screen gives 1800.
        val height = (Resources.getSystem().displayMetrics.heightPixels * 0.9).toInt()
        return height
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must be read before initViews, because every row is built from this bean.
        gridPolicyBean = arguments?.getParcelable("bean")
        initViews()
    }

    private var titleView: ConstraintLayout? = null

    private fun initViews() {
        // Clears the container first. The cached root can come back with its old rows, and without
        // this they would be duplicated.
        requireView().findViewById<LinearLayout>(io.lorravan.contract.R.id.llContent)
            ?.removeAllViews()

        titleView = View.inflate(requireContext(), io.lorravan.contract.R.layout.item_grid_second_confirm_title, null) as? ConstraintLayout

        titleView?.findViewById<TextView>(io.bilian.contract.bitafx.R.id.tvName)?.text = titleList[0]
        // The symbol comes from the current coin, uppercased in the default locale, with "/USDT"
        // added. For example, btc gives BTC/USDT.
        titleView?.findViewById<TextView>(io.bilian.contract.bitafx.R.id.tvSymbol)?.text = PermanentHelper.currentCoin.name.uppercase(Locale.getDefault()) + "/USDT"
        // Leverage followed by X. For example, 20 gives "20X".
        titleView?.findViewById<TextView>(io.lorravan.contract.R.id.tvLevel)?.text = buildString {
            append(gridPolicyBean?.leverage)
            append('X')
        }
        //网格方向
        // 根据 directionId 设置 TextView 的值
        val directionId = gridPolicyBean?.directionId
        // 2 maps to grid_direction_long and 1 to grid_direction_mid. Any other value, including a
        // null bean, maps to grid_direction_short.
        titleView?.findViewById<TextView>(io.bilian.contract.bitafx.R.id.tvLabel)?.text = when (directionId) {
            2 -> getString(io.lorravan.contract.R.string.grid_direction_long) // 2 对应 做多
            1 -> getString(io.lorravan.contract.R.string.grid_direction_mid)
            else   -> getString(io.lorravan.contract.R.string.grid_direction_short)
        }

        // The label background follows the same three cases. Case 1 uses a fixed drawable; the
        // other two come from ColorStyleUtils.
        val bg = when (directionId) {
            2 -> ColorStyleUtils.getOrderBackground()
            1 -> io.lorravan.contract.R.drawable.bg_cor3_solid_878999
            else   -> ColorStyleUtils.getMarketItemBg()
        }

        titleView?.findViewById<TextView>(io.bilian.contract.bitafx.R.id.tvLabel)?.setBackgroundResource(bg)


        // The header row and each value row get full width and a 35 dp height.
        requireView().findViewById<LinearLayout>(io.lorravan.contract.R.id.llContent)?.addView(titleView, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils2.dp2px(requireContext(),35.0f)))


        // Starts at 1 because index 0 is used by the header. Each i picks both its label and its
        // value, which are price, price, count, type and margin.
        for (i in 1 until titleList.size) {
            val itemView = View.inflate(requireContext(), io.lorravan.contract.R.layout.item_grid_second_confirm, null) as? ConstraintLayout
            itemView?.findViewById<TextView>(io.bilian.contract.bitafx.R.id.tvName)?.text = titleList[i]
            itemView?.findViewById<TextView>(io.lorravan.contract.R.id.tvValue)?.apply {
                text = when (i) {
                    1 -> {
                        // Formatted to the current coin's price precision by formatAndSubZero,
                        // with " USDT" added. A null price is formatted as 0.0.
                        NumberUtils.formatAndSubZero(
                            gridPolicyBean?.lowestPrice ?: 0.0,
                            PermanentHelper.currentCoin.pricePrecision
                        ) + " USDT"
                    }

                    2 -> {
                        NumberUtils.formatAndSubZero(
                            gridPolicyBean?.highestPrice ?: 0.0,
                            PermanentHelper.currentCoin.pricePrecision
                        ) + " USDT"
                    }

                    3 -> {
                        // A null grid count shows an empty value.
                        gridPolicyBean?.gridNum?.toString() ?: ""
                    }

                    4 -> {
                        // propertyId 1 shows the arithmetic type. Every other value, including
                        // null, shows proportional.
                        getString(if (gridPolicyBean?.propertyId == 1) io.lorravan.contract.R.string.grid_type_arithmetic else io.lorravan.contract.R.string.grid_type_proportional)
                    }

                    5 -> {
                        // Margin is turned into a string and passed to formatNumber. A null margin
                        // is passed as "0.0".
                        NumberUtils.formatNumber(gridPolicyBean?.margin?.toString() ?: "0.0") + " USDT"
                    }

                    else -> {
                        ""
                    }
                }
            }

            requireView().findViewById<LinearLayout>(io.lorravan.contract.R.id.llContent)?.addView(itemView, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils2.dp2px(requireContext(),35.0f)))

        }
        // A 1-pixel divider with 15 dp side margins separates the fixed rows from the optional
        // rows below.
        requireView().findViewById<LinearLayout>(io.lorravan.contract.R.id.llContent)?.addView(View(requireContext()).apply {
            setBackgroundResource(io.lorravan.contract.R.color.line)
        }, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1).apply {
            leftMargin = DensityUtils.dp2px(requireContext(),15.0f)
            rightMargin = DensityUtils.dp2px(requireContext(),15.0f)
        })

        // Each optional row is added only when its bean field is non-null, in this order: trigger,
        // take-profit, stop-loss. The ?: 0.0 fallbacks below are never reached, since null was
        // already ruled out.
        if (gridPolicyBean?.triggerPrice!=null){
            addTpslView(getString(io.lorravan.contract.R.string.trigger_price),NumberUtils.formatAndSubZero(gridPolicyBean?.triggerPrice ?: 0.0, PermanentHelper.currentCoin.pricePrecision))
        }
        if (gridPolicyBean?.stopProfit!=null){
            addTpslView(getString(io.lorravan.contract.R.string.stop_profit),NumberUtils.formatAndSubZero(gridPolicyBean?.stopProfit ?: 0.0, PermanentHelper.currentCoin.pricePrecision))
        }

        if (gridPolicyBean?.stopLoss!=null){
            addTpslView(getString(io.lorravan.contract.R.string.stop_loss),NumberUtils.formatAndSubZero(gridPolicyBean?.stopLoss ?: 0.0, PermanentHelper.currentCoin.pricePrecision))
        }



        requireView().findViewById<ImageView>(io.lorravan.contract.R.id.ivClose)?.setOnClickListener {

            dismiss()

        }
        requireView().findViewById<TextView>(io.lorravan.contract.R.id.tvCancel)?.setOnClickListener {
            dismiss()
        }

        // The callback runs before dismiss, so it executes while the fragment is still shown.
        requireView().findViewById<TextView>(io.lorravan.contract.R.id.tvSure)?.setOnClickListener {
            callBack?.invoke()
            dismiss()
        }

    }


    /**
     * Adds one name/value row to the end of llContent, with wrap-content height, 15 dp side
     * margins and a 10 dp top margin. It depends on initViews having already added the divider.
     */
    private fun addTpslView(name:String,value:String) {
        val view = View.inflate(requireContext(), io.lorravan.contract.R.layout.item_grid_confirm_second_tpsl, null) as? ConstraintLayout
        view?.findViewById<TextView>(io.bilian.contract.bitafx.R.id.tvName)?.text = name
        view?.findViewById<TextView>(io.lorravan.contract.R.id.tvValue)?.text = value
        requireView().findViewById<LinearLayout>(io.lorravan.contract.R.id.llContent)?.addView(view, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            leftMargin = DensityUtils.dp2px(requireContext(),15.0f)
            rightMargin = DensityUtils.dp2px(requireContext(),15.0f)
            topMargin = DensityUtils.dp2px(requireContext(),10.0f)
        })
    }
}

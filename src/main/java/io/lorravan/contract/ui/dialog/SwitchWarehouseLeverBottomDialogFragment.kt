/*
 * Bottom sheet that lets the user pick one of two margin modes (whole warehouse or warehouse) plus
 * a leverage, then applies them. initViews selects the tab matching the account's current mode,
 * wires both tabs and the buttons, and embeds an AdjustLeverFragment that later supplies the
 * leverage through adjustLeverFetcher. On confirm, switchWarehouse checks the leverage; if the
 * chosen mode already matches the account it calls switchSuccess at once, otherwise it sends a
 * request first. switchSuccess writes the leverage and mode to PermanentHelper.AccountHolder,
 * saves the leverage to preferences, posts an EventBus event and dismisses. The chosen mode exists
 * only as the isSelected flags of the two tab TextViews.
 */
package io.lorravan.contract.ui.dialog

import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.gson.Gson
import io.lorravan.contract.R
import io.lorravan.contract.common.base.widget.BaseBottomSheetDialogFragment
import io.lorravan.contract.common.bean.enumpkg.PermanentModeEnum
import io.lorravan.contract.common.event.BizEvent
import io.lorravan.contract.common.http.HttpCallback
import io.lorravan.contract.common.http.HttpClient
import io.lorravan.contract.common.http.result.BaseHttpResult
import io.lorravan.contract.common.log.AppLogger2
import io.lorravan.contract.common.toast.ToastUtil
import io.lorravan.contract.common.utlis.TypeLabel
import io.lorravan.contract.manager.CommonDataHelper
import io.lorravan.contract.manager.LoadingDialogManager
import io.lorravan.contract.session.UserSession
import io.lorravan.contract.ui.activity.contract_trade.PermanentHelper
import io.lorravan.contract.ui.fragment.lever.AdjustLeverFetcher
import io.lorravan.contract.ui.fragment.lever.AdjustLeverFragment
import io.lorravan.contract.util.AppPreferences
import io.lorravan.contract.util.FontHelper
import java.io.IOException
import java.util.TreeMap
import okhttp3.Call
import org.greenrobot.eventbus.EventBus

@TypeLabel("永续合约->切换逐仓全仓弹窗")
class SwitchWarehouseLeverBottomDialogFragment : BaseBottomSheetDialogFragment() {

    /**
     * Set in initViews; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var adjustLeverFetcher: AdjustLeverFetcher

    companion object {
        fun newInstance(): SwitchWarehouseLeverBottomDialogFragment {
            val args = Bundle()
            val fragment = SwitchWarehouseLeverBottomDialogFragment()

            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Takes the full device screen height from the system metrics, not this window's, so a 2400 px
     * screen gives 2160.
     */
    private fun getPeekHeight(): Int {
        // 屏幕高度的90%
        val displayMetrics = Resources.getSystem().displayMetrics
        val screenHeight = displayMetrics.heightPixels
        return (screenHeight * 0.9).toInt()
    }

    private fun initViews() {

        requireView().findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            dismiss()
        }

        // Any mode value other than WHOLE_WAREHOUSE's requestValue opens on the warehouse tab.
        if (PermanentHelper.AccountHolder.getMarginMode() == PermanentModeEnum.WHOLE_WAREHOUSE.requestValue) {
            setWarehouse(true)
        } else {
            setWarehouse(false)
        }

        requireView().findViewById<TextView>(R.id.tvWholeWarehouse).setOnClickListener {
            setWarehouse(true)
        }

        requireView().findViewById<TextView>(R.id.tvWarehouse).setOnClickListener {
            setWarehouse(false)
        }

        val fragment = AdjustLeverFragment()


        fragment.coinConfig = CommonDataHelper.getCurrentCoinConfig()

        // commitAllowingStateLoss lets the add go through even after state is saved, at the cost
        // of the child possibly not being restored.
        childFragmentManager.beginTransaction()
            .add(R.id.fg_lever, fragment)
            .commitAllowingStateLoss()

        // The same child fragment is the leverage source read by switchWarehouse and
        // switchSuccess.
        adjustLeverFetcher = fragment

        requireView().findViewById<TextView>(R.id.tvCancel).setOnClickListener {
            dismiss()
        }

        requireView().findViewById<TextView>(R.id.tvSure).setOnClickListener {
            switchWarehouse()
        }


        // 获取 Dialog 对象
        val dialog = dialog
        // The dialog is already created by onViewCreated, so the window animation and transparent
        // background apply to this sheet's window.
        if (dialog != null) {
            // 设置动画
            dialog.window?.setWindowAnimations(R.style.AnimBottomIn)
        }

        if (dialog != null) {
            dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }

        setTypeface()
    }

    /**
     * Needs the inflated view, so it is called from initViews only.
     */
    private fun setTypeface() {
        FontHelper.setBoldFont(requireContext(), requireView().findViewById<TextView>(R.id.tv_title))
        FontHelper.setMediumFont(requireContext(), requireView().findViewById<TextView>(R.id.tvWholeWarehouse))
        FontHelper.setMediumFont(requireContext(), requireView().findViewById<TextView>(R.id.tvWarehouse))
    }

    private fun switchWarehouse() {
        // Logged-out users get no feedback; the tap is ignored.
        if (!UserSession.isLoggedIn()) return

        val str = adjustLeverFetcher.getSelectedLever()
        // Empty or non-numeric text becomes 0.0, so "", "abc", "0" and "-2" all show the
        // input_lever toast and stop.
        if ((str.toDoubleOrNull() ?: 0.0) <= 0.0) {
            ToastUtil.showShortToast(requireActivity(), getString(R.string.input_lever))
            return
        }

        // When the selected tab equals the account's current mode, no request is sent and only the
        // leverage and mode are applied locally.
        if ((PermanentHelper.AccountHolder.getMarginMode() == PermanentModeEnum.WHOLE_WAREHOUSE.requestValue && requireView().findViewById<TextView>(R.id.tvWholeWarehouse).isSelected)
            || (PermanentHelper.AccountHolder.getMarginMode() == PermanentModeEnum.WAREHOUSE.requestValue && requireView().findViewById<TextView>(R.id.tvWarehouse).isSelected)) {

            switchSuccess()
            return
        }

        LoadingDialogManager.INSTANCE.showDialog(requireContext())
        // TreeMap keeps the parameters ordered by key.
        val tree: MutableMap<String, String> = TreeMap<String, String>()
        tree.put("contractType", "1")

        // With the whole-warehouse tab selected the path ends in WAREHOUSE's requestValue, and
        // with the warehouse tab selected it ends in WHOLE_WAREHOUSE's.
        val pathFormat =
            String.format("v1/cfd/trade/notExistPositionModel/%s", if (requireView().findViewById<TextView>(R.id.tvWholeWarehouse).isSelected) PermanentModeEnum.WAREHOUSE.requestValue else PermanentModeEnum.WHOLE_WAREHOUSE.requestValue)
        HttpClient.getInstance()
            .requestWithCallback(
                pathFormat,
                tree,
                false,
                object : HttpCallback() {
                    override fun onFailure(call: Call, e: IOException) {
                        "onFailure: $e"
                        // On network failure the loading dialog closes with no message and the
                        // sheet stays open.
                        LoadingDialogManager.INSTANCE.dismiss()
                    }

                    override fun onSuccess(json: String) {
                        "onSuccess: " + json
                        LoadingDialogManager.INSTANCE.dismiss()
                        // The anonymous TypeToken subclass keeps the wildcard generic type for
                        // Gson.
                        val typeToken = BaseHttpResultTypeToken()
                        val gson = Gson()
                        val baseHttpResult = gson.fromJson<BaseHttpResult<*>?>(json, typeToken.getType())
                        // A null parse result, as for an empty body, returns silently; the loading
                        // dialog is already gone.
                        if (baseHttpResult == null) return

                        // A server-side rejection shows the server's msg and keeps the sheet open
                        // so the user can retry.
                        if (!baseHttpResult.isRequsetSuccess) {
                            ToastUtil.showShortToast(
                                requireActivity(),
                                baseHttpResult.msg
                            )
                        } else {
                            switchSuccess()
                        }
                    }
                })
    }

    /**
     * The mode is read from the tab flags again, so it matches what the user chose when
     * confirming.
     */
    private fun switchSuccess() {
        val marginModel =
            (if (requireView().findViewById<TextView>(R.id.tvWholeWarehouse).isSelected) PermanentModeEnum.WHOLE_WAREHOUSE else PermanentModeEnum.WAREHOUSE).requestValue

        val lever = adjustLeverFetcher.getSelectedLever()
        // The leverage is stored in AccountHolder before being read back and saved, so the
        // preference always matches the holder.
        PermanentHelper.AccountHolder.setLever(lever.toInt())
        PermanentHelper.AccountHolder.setMarginMode(marginModel)
        AppPreferences.putInt2(
            context,
            "permanent_lever",
            PermanentHelper.AccountHolder.getLever().toInt()
        )

        // Lets other screens react to the new mode; posted before dismiss so the event goes out
        // even if the view is torn down.
        EventBus.getDefault()
            .post(BizEvent.Permanent.SwitchWarehouseSuccess(true, marginModel, true))


        dismiss()
    }

    /**
     * Keeps exactly one tab selected and swaps the tip text to match it.
     */
    private fun setWarehouse(check: Boolean) {
        if (check) {
            requireView().findViewById<TextView>(R.id.tvWholeWarehouse).setSelected(true)
            requireView().findViewById<TextView>(R.id.tvWarehouse).setSelected(false)
            // Turns the ARGB color into hex and strips "ff" for use as an HTML color, e.g.
            // 0xFF123456 gives "ff123456" and then "#123456".
            var s1 = Integer.toHexString(getResources().getColor(R.color.D0A858))
            s1 = "#" + s1.replace("ff", "")
            // The color string fills the resource's format placeholder before Html.fromHtml styles
            // the tip.
            val text = getString(R.string.whole_tip2, s1)

            requireView().findViewById<TextView?>(R.id.tvInfo).setText(
                Html.fromHtml(
                    java.lang.String.format(
                        text
                    )
                )
            )
        } else {
            requireView().findViewById<TextView>(R.id.tvWholeWarehouse).setSelected(false)
            requireView().findViewById<TextView>(R.id.tvWarehouse).setSelected(true)
            var s1 = Integer.toHexString(getResources().getColor(R.color.D0A858))
            s1 = "#" + s1.replace("ff", "")
            val text = getString(R.string.warehouse_tips, s1)

            requireView().findViewById<TextView?>(R.id.tvInfo).setText(
                Html.fromHtml(
                    java.lang.String.format(
                        text
                    )
                )
            )
        }
    }

    /**
     * setStyle must run before the dialog is created, hence onCreate.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 设置 Dialog 样式
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        AppLogger2.getInstance().logError(TAG, "onCreateView")
        return inflater.inflate(
            R.layout.dialog_permanent_switch_warehouse_lever,
            container,
            false
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        AppLogger2.getInstance().logError(TAG, "onDestroy")
    }

    override fun onResume() {
        super.onResume()
        AppLogger2.getInstance().logError(TAG, "onResume")
    }

    override fun onStart() {
        super.onStart()

        // 获取 Dialog 对象（BottomSheetDialog 的容器）
        val dialog = dialog

        // design_bottom_sheet is the container view the BottomSheetDialog wraps around the
        // inflated layout.
        val bottomSheet = dialog?.window?.findViewById<FrameLayout?>(
            io.lorravan.contract.R.id.design_bottom_sheet
        )
        val layoutParams = bottomSheet?.layoutParams
        // Fixing the container height and the peek height to the same 90 % value makes the sheet
        // open fully expanded to that height.
        layoutParams?.height = getPeekHeight()

        if (bottomSheet != null) {
            bottomSheet.layoutParams = layoutParams
        }

        // Throws if the container view is not found in the window.
        val behavior: BottomSheetBehavior<*> = BottomSheetBehavior.from<FrameLayout?>(bottomSheet!!)
        behavior.peekHeight = getPeekHeight()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        AppLogger2.getInstance().logError(TAG, "onViewCreated")
        // initViews runs here because it relies on requireView, which only works once the view
        // exists.
        initViews()
    }
}

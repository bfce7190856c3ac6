/*
 * A bottom sheet that shows and flips two stored on/off flags, "OPEN_DIALOG_MARKET" and
 * "OPEN_DIALOG_LIMIT", each of which counts as true when unset. onCreate sets the theme,
 * onCreateView inflates the layout, and onViewCreated calls initViews, which picks an open or
 * closed switch icon for each flag and wires the click handlers. Each row click rereads its flag
 * from AppPreferences, writes the opposite value and swaps the icon, so the stored preference is
 * the only state and no field holds it. The close icon dismisses the sheet.
 */
package io.lorravan.contract.ui.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.fragment.app.DialogFragment
import io.lorravan.contract.R
import io.lorravan.contract.common.base.widget.BaseBottomSheetDialogFragment
import io.lorravan.contract.common.log.AppLogger2
import io.lorravan.contract.util.AppPreferences

/**
 * Dialog setting ẩn hiện các màn hình Limit, Market
 */

class FavoriteDialog : BaseBottomSheetDialogFragment() {

    companion object {
        /**
         * Takes no arguments, because the dialog reads everything it shows from AppPreferences.
         */
        fun newInstance(): FavoriteDialog {
            return FavoriteDialog()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle has to run before the dialog is created, so it goes in onCreate and not in a
        // later callback.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        AppLogger2.getInstance().logError(TAG, "onCreateView")

        // attachToRoot is false because the fragment machinery adds the returned view itself.
        return inflater.inflate(R.layout.dialog_favorite, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        AppLogger2.getInstance().logError(TAG, "onViewCreated")
        // initViews relies on requireView(), which works only after onCreateView has returned a
        // view, so it is called from here.
        initViews()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    private fun initViews() {
        requireView().findViewById<ImageView>(R.id.ivClose).setOnClickListener(this::onCloseClick)

        // A missing key reads as true, so on first use both switches show open, and the click
        // handlers use the same default so the icon and the toggle agree.
        var openMarket = AppPreferences.getBoolean(context, "OPEN_DIALOG_MARKET", true)
        val openLimit = AppPreferences.getBoolean(context, "OPEN_DIALOG_LIMIT", true)

        if(openMarket) {
            requireView().findViewById<ImageView>(R.id.iv_market).setImageResource(R.drawable.ic_switch_open)
        } else {
            requireView().findViewById<ImageView>(R.id.iv_market).setImageResource(R.drawable.ic_switch_close)
        }

        if(openLimit) {
            requireView().findViewById<ImageView>(R.id.iv_limit).setImageResource(R.drawable.ic_switch_open)
        } else {
            requireView().findViewById<ImageView>(R.id.iv_limit).setImageResource(R.drawable.ic_switch_close)
        }

        requireView().findViewById<LinearLayout>(R.id.view_market).setOnClickListener(this::onMarketClick)
        requireView().findViewById<LinearLayout>(R.id.view_limit).setOnClickListener(this::onLimitClick)

        // The window is reached through a nullable dialog, so these calls do nothing when there is
        // no dialog.
        dialog?.window?.setWindowAnimations(R.style.AnimBottomIn)

        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    private fun onCloseClick(view: View) {
        dismiss()
    }

    private fun onMarketClick(view: View) {
        // For example, with the key unset the first tap reads true, stores false and shows
        // ic_switch_close, and the second tap reads false, stores true and shows ic_switch_open.
        val openMarket = AppPreferences.getBoolean(context, "OPEN_DIALOG_MARKET", true)

        if(openMarket) {
            AppPreferences.putBoolean2(context, "OPEN_DIALOG_MARKET", false)
            requireView().findViewById<ImageView>(R.id.iv_market).setImageResource(R.drawable.ic_switch_close)
        } else {
            AppPreferences.putBoolean2(context, "OPEN_DIALOG_MARKET", true)
            requireView().findViewById<ImageView>(R.id.iv_market).setImageResource(R.drawable.ic_switch_open)
        }
    }

    private fun onLimitClick(view: View) {
        // Same toggle as onMarketClick but for the limit key.
        val openLimit = AppPreferences.getBoolean(context, "OPEN_DIALOG_LIMIT", true)

        // The value is read on every tap rather than cached, so the icon always follows what is
        // stored at tap time.
        if(openLimit) {
            AppPreferences.putBoolean2(context, "OPEN_DIALOG_LIMIT", false)
            requireView().findViewById<ImageView>(R.id.iv_limit).setImageResource(R.drawable.ic_switch_close)
        } else {
            AppPreferences.putBoolean2(context, "OPEN_DIALOG_LIMIT", true)
            requireView().findViewById<ImageView>(R.id.iv_limit).setImageResource(R.drawable.ic_switch_open)
        }
    }
}

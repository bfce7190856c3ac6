/*
 * Shows a red-envelope prompt as a full-screen view added onto the host activity's decor
 * FrameLayout, not as a dialog window. show inflates and fills the view, and close, the secondary
 * button and backdrop taps all detach it through dismiss. The activated flag is reset on each show
 * and set only by showSuccess, which also rewrites the view in place. The activate button passes
 * that flag to holdActivate, so the caller can tell a first tap from a tap after success.
 */
package io.lorravan.contract.ui.activity.red_envelope

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import io.lorravan.contract.R

class RedEnvelopeActivateDialog(
    var activity: FragmentActivity? = null,
    private val holdActivate: (activated: Boolean) -> Unit
) {

    private var rootView: View? = null

    private var activated = false

    private var source: String? = null

    /**
     * Only changes a view that is already shown; before show, rootView is null and only the flag
     * changes.
     */
    fun showSuccess() {
        activated = true

        rootView?.findViewById<TextView>(R.id.tvActivate)?.text =
            activity?.getString(R.string.otc_to_assets)
        rootView?.findViewById<ImageView>(R.id.ivCoin)
            ?.setImageResource(R.drawable.red_envelope_activated_success)
        rootView?.findViewById<TextView>(R.id.tv1)?.text =
            activity?.getString(R.string.congratulation_you_activated)
        rootView?.findViewById<TextView>(R.id.tvNoMore)?.text =
            activity?.getString(R.string.cancel)
    }

    fun show(source: String?, amount: String) {
        // A missing or finishing activity means no view is built and the earlier source, flag and
        // view are kept.
        if (activity == null || (activity?.isFinishing == true)) {
            return
        }

        val root =
            (activity?.window?.decorView as? FrameLayout)?.findViewById<View>(R.id.flRedEnvelopeRoot)

        // dismiss removes this instance's previous rootView, not the view found here.
        if (root != null) {
            dismiss()
        }

        this.source = source

        activated = false

        rootView =
            LayoutInflater.from(activity)
                .inflate(R.layout.dialog_activate_red_envelope, null)

        // -1 is MATCH_PARENT for both sizes, so the overlay covers the whole decor view.
        val params = FrameLayout.LayoutParams(-1, -1)

        (activity?.window?.decorView as? FrameLayout)?.addView(rootView, params)

        rootView?.findViewById<TextView>(R.id.tvActivate)?.text =
            activity?.getString(R.string.red_envelope_activate_now)
        rootView?.findViewById<TextView>(R.id.tv1)?.text =
            activity?.getString(R.string.congratulation_your_received)
        rootView?.findViewById<ImageView>(R.id.ivCoin)
            ?.setImageResource(R.drawable.ic_red_envelope_coin)
        rootView?.findViewById<TextView>(R.id.tvNoMore)?.text =
            activity!!.getString(
                if (source == null) {
                    R.string.ad_no_show
                } else {
                    R.string.cancel
                }
            )

        // Taps on children that have no listener of their own fall through to this one and dismiss
        // the overlay.
        rootView?.setOnClickListener {
            onRootClick(it)
        }

        rootView?.findViewById<TextView>(R.id.tvAmount)?.text = amount

        rootView?.findViewById<ImageView>(R.id.ivClose)?.setOnClickListener {
            onCloseClick(it)
        }

        rootView?.findViewById<TextView>(R.id.tvNoMore)?.setOnClickListener {
            onNoMoreClick(it)
        }

        rootView?.findViewById<TextView>(R.id.tvActivate)?.setOnClickListener {
            onActivateClick(it)
        }
    }

    private fun onRootClick(view: View) {
        dismiss()
    }

    private fun onCloseClick(view: View) {
        dismiss()
    }

    private fun onNoMoreClick(view: View) {
        dismiss()
    }

    private fun onActivateClick(view: View) {
        // Passes false before showSuccess and true after; the overlay stays up until something
        // calls dismiss.
        holdActivate.invoke(activated)
    }

    fun dismiss() {
        (activity?.window?.decorView as? FrameLayout)?.removeView(rootView)
    }

}

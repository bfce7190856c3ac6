/*
 * Lets the user pick a red-envelope type from a bottom sheet. newInstance stores the callback on
 * the fragment, onCreate applies the sheet theme, and onViewCreated wires the three text buttons.
 * Lucky and normal report their RedEnvelopeType through onTypeSelected and then dismiss the sheet.
 */
package io.lorravan.contract.ui.activity.red_envelope

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import io.lorravan.contract.R
import io.lorravan.contract.common.base.widget.BaseBottomSheetDialogFragment

class SwitchRedEnvelopeTypeDialog : BaseBottomSheetDialogFragment() {

    companion object {
        /**
         * The callback is held in a field, not in the Bundle, so after the fragment is recreated
         * onTypeSelected is null and picking a type only dismisses.
         */
        fun newInstance(onTypeSelected: (type: RedEnvelopeType) -> Unit): SwitchRedEnvelopeTypeDialog {
            // The Bundle stays empty, so arguments carry nothing about the selection.
            val args = Bundle()

            val fragment = SwitchRedEnvelopeTypeDialog()

            fragment.arguments = args

            fragment.onTypeSelected = onTypeSelected

            return fragment
        }
    }

    /**
     * Public and nullable, so a caller may set or replace it after newInstance; the click handlers
     * use ?. and skip it when null.
     */
    var onTypeSelected: ((type: RedEnvelopeType) -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set in onCreate so the style is in place before the dialog is created.
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_switch_red_envelope_type, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A button missing from the layout gets no listener instead of throwing.
        view.findViewById<TextView>(R.id.tvLuckyType)
            ?.setOnClickListener {
                onLuckyClick(it)
            }
        view.findViewById<TextView>(R.id.tvNormalType)
            ?.setOnClickListener {
                onNormalClick(it)
            }
        view.findViewById<TextView>(R.id.tvCancel)
            ?.setOnClickListener {
                onCancelClick(it)
            }
    }

    private fun onLuckyClick(view: View) {
        // The callback runs before dismiss, so it runs while the sheet is still shown.
        onTypeSelected?.invoke(RedEnvelopeType.LUCKY)

        dismiss()
    }

    private fun onNormalClick(view: View) {
        onTypeSelected?.invoke(RedEnvelopeType.NORMAL)

        dismiss()
    }

    /**
     * Cancelling dismisses without invoking onTypeSelected, so the caller gets no type.
     */
    private fun onCancelClick(view: View) {
        dismiss()
    }
}

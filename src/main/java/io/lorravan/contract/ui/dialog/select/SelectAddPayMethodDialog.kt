package io.lorravan.contract.ui.dialog.select

import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import io.lorravan.contract.R
import io.lorravan.contract.common.bean.all.OTCConfigBean

/**
 * Picker of the pay methods the OTC config offers, shown by name and legal currency; the chosen
 * method's pay type goes to the listener.
 */
class SelectAddPayMethodDialog(private val config: OTCConfigBean) : SelectDialogFragment<String>() {

    interface OnPayMethodSelectListener {
        fun onPayMethodSelected(payMethod: Int)
    }

    var listener: OnPayMethodSelectListener? = null

    /** For the fragment manager when it makes the dialog again after a rotation or restore. */
    constructor() : this(OTCConfigBean())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The config and the listener are held only in memory, so a dialog made again closes.
        if (savedInstanceState != null) dismiss()
    }

    // Each name carries its legal currency: the config offers every currency's methods, and two
    // currencies may name one alike (a bank card for CNY and another for VND).
    private val payTypeNames = config.draw().flatMap { (currency, types) ->
        types.orEmpty().map { it.type to "${it.name} ($currency)" }
    }.toMap()
    private val payTypes = payTypeNames.keys.toList()

    override fun getAdapter(): SelectAdapter<*> = StringSelectAdapter(context)

    override fun initViewAndEvents(view: View) {
        setData(payTypes.map { payTypeNames[it] ?: "" })
        // No row is marked: nothing has been chosen yet.
        setSelect(-1)
        super.initViewAndEvents(view)
        setTitle(getString(R.string.add_pay_method))
        itemClickListener = AdapterView.OnItemClickListener { _, _, position, _ ->
            listener?.onPayMethodSelected(payTypes[position])
        }
    }
}

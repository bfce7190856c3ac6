/*
 * Bottom list dialog that shows depth step values and colors the one equal to currentStep. A tap
 * reports the row position and the dialog itself to hold. The dialog stays open after a tap, so
 * hold must dismiss it. Tapping the root area or the cancel button closes the dialog. onStart
 * makes the window background transparent and full width.
 */
package io.lorravan.contract.common

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import io.lorravan.contract.common.utlis.NumberUtils

/**
 * 合约深度选择
 */
class SelectDepthStepDialog: AppCompatDialogFragment {

    private val currentStep: Double
    private val hold: (SelectDepthStepDialog, Int) -> Unit

    private val steps: List<Double>

    /**
     * The position given to hold is the tapped row's position, which the caller matches against
     * the steps list it passed in.
     */
    constructor(steps: List<Double>,currentStep: Double,hold: (SelectDepthStepDialog, Int) -> Unit) {
        this.steps = steps
        this.currentStep = currentStep
        this.hold = hold
    }

    /** For the fragment manager when it makes the dialog again after a rotation or restore. */
    constructor() : this(emptyList(), 0.0, { _, _ -> })

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The steps and the callback are held only in memory, so a dialog made again closes.
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_bottom_list, container, false)
    }

    override fun onStart() {
        super.onStart()
        dialog?.let {
            val window = it.window
            window?.apply {
                setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(this@SelectDepthStepDialog.context!!, R.color.transparent)))

                val lp = attributes
                lp?.width = (ViewGroup.LayoutParams.MATCH_PARENT)
                // Assigning the attributes back makes the window apply the width change made to
                // lp.
                attributes = window.attributes
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 设置空白区域点击关闭对话框
        requireView().findViewById<RelativeLayout>(R.id.llRoot)?.setOnClickListener {
            dismiss()
        }

        // 设置 RecyclerView
        val recycler = requireView().findViewById<RecyclerView>(R.id.recyclerSteps)
        recycler?.layoutManager = LinearLayoutManager(requireContext())
        val adapter = object : BaseQuickAdapter<Double, BaseViewHolder>(
            R.layout.item_step_list, steps) {
            override fun convert(holder: BaseViewHolder?, item: Double?) {
                // A null item is shown as 0.0.
                holder?.setText(R.id.tvValue, NumberUtils.formatDisplay(NumberUtils.fromDouble(item?:0.0)))
                // Exact Double equality, so a step is highlighted only when it has the very same
                // value as currentStep.
                holder?.setTextColor(R.id.tvValue, resources.getColor(if (currentStep==item)  R.color.D0A858 else R.color.FF333333))
            }
        }.apply {
            setOnItemClickListener { _, _, position ->
                hold(this@SelectDepthStepDialog, position)
            }
        }
        recycler?.adapter = adapter


        // 设置取消按钮
        requireView().findViewById<TextView>(R.id.tvCancel)?.setOnClickListener {
            dismiss()
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

}

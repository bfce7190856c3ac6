/*
 * Lets the user pick a leverage multiple through an EditText, minus and plus buttons and a row of
 * preset items, and keeps all of them in step. A host passes the coin config through
 * setCoinsConfig and a listener through setSelectListener, pushes a value in with displayLever and
 * reads the result with getSelectedLever. initViews takes the limits from the config, attaches a
 * LeverTextWatcher and builds the preset row. After that, every edit goes to the watcher, which
 * notifies the listener, greys the buttons at the limits, clamps the value into range and
 * highlights the matching preset through checkLever.
 */
package io.lorravan.contract.ui.fragment.lever

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import io.lorravan.contract.R
import io.lorravan.contract.common.bean.all.LorravanCoinsConfig
import io.lorravan.contract.common.log.AppLogger2
import io.lorravan.contract.common.utlis.DensityUtils
import io.lorravan.contract.common.utlis.NumberUtils
import io.lorravan.contract.ui.activity.contract_trade.PermanentHelper
import io.lorravan.contract.widget.DecimalInputWatcher

/**
 * 调整杠杆的fragment 数据监听在外层 通过这里提提供接口实现
 */
class AdjustLeverFragment : Fragment(), AdjustLeverFetcher {

    /**
     * Starts from PermanentHelper's default and is replaced by displayLever; initViews writes it
     * into etLever on each run, so a config rebuild restores the last value pushed in.
     */
    private var lever: String? = PermanentHelper.defaultLever().toString()
    //供外面的调用者传递配置数据进来
    var coinConfig: LorravanCoinsConfig? = null
    /**
     * Copied from coinConfig in initViews; while it is null, no watcher or presets are set up,
     * which keeps the watcher's non-null dereference from being reached.
     */
    var maxLever: Int? = null
    var minLever: Int? = null
    val unit = "X"
    /**
     * Holds the preset values, where child i of llLever shows leverList[i]; clearLever and
     * checkLever depend on that index match.
     */
    var leverList: List<Int>? = null
    private var onLeverChange: OnLeverChange? = null
    /**
     * Kept so that initViews can detach the previous watcher, otherwise each config update would
     * stack another watcher on etLever.
     */
    private var leverTextWatcher: LeverTextWatcher? = null
    private val TAG = "devlog"

    class LeverTextWatcher(private val fragment: AdjustLeverFragment, view: View) :
        DecimalInputWatcher(view as EditText) {
        override fun afterTextChanged(s: Editable?) {
            super.afterTextChanged(s)
            // The listener gets the raw text before clamping, and a clamping setText below
            // re-enters this method, so the adjusted value is reported as well.
            fragment.onLeverChange?.onLeverSelected(s.toString())
            //检查减号置灰
            if (fragment.requireView().findViewById<EditText>(R.id.etLever).text.toString() == fragment.minLever.toString()) {
                fragment.requireView().findViewById<TextView>(R.id.tv_reduce)
                    .setTextColor(fragment.resources.getColor(R.color.FF878999))
            } else {
                fragment.requireView().findViewById<TextView>(R.id.tv_reduce)
                    .setTextColor(fragment.resources.getColor(R.color.D0A858))
            }

            //检查加号置灰
            if (fragment.requireView().findViewById<EditText>(R.id.etLever).text.toString() == fragment.maxLever.toString()) {
                fragment.requireView().findViewById<TextView>(R.id.tv_add)
                    .setTextColor(fragment.resources.getColor(R.color.FF878999))
            } else {
                fragment.requireView().findViewById<TextView>(R.id.tv_add)
                    .setTextColor(fragment.resources.getColor(R.color.D0A858))
            }
            // Empty or unparseable text counts as 0.0.
            val levierFe = s.toString().toDoubleOrNull() ?: 0.0
            val maxLever = fragment.maxLever!!

            maxLever.let {
                // Above the max, the last typed character is dropped: with max 20, "25" becomes
                // "2". The nested watcher run for "2" does the min and preset steps, so this pass
                // returns.
                if (levierFe > it) {
                    val newS = s?.subSequence(0, s.length - 1)?.toString()
                    fragment.requireView().findViewById<EditText>(R.id.etLever).setText(newS)
                    fragment.requireView().findViewById<TextView>(R.id.tv_lever).setText(newS + fragment.unit)
                    if (fragment.requireView().findViewById<EditText>(R.id.etLever).text?.toString()?.isNotEmpty() == true) {
                        fragment.requireView().findViewById<EditText>(R.id.etLever).setSelection(
                            fragment.requireView().findViewById<EditText>(R.id.etLever).text?.toString()?.length ?: 0
                        )
                    }
                    return
                }
            }
            val levier = s.toString().toDoubleOrNull() ?: 0.0
            val minLever = fragment.minLever!!

            minLever.let {
                // Empty text parses as 0.0, so clearing the field resets it to minLever whenever
                // minLever is above zero. The empty branch below is reached only when minLever is
                // zero or less. For example, with min 1, typing "0" becomes "1".
                if (levier < it) {
                    fragment.requireView().findViewById<TextView>(R.id.tv_lever).setText(fragment.minLever.toString() + fragment.unit)
                    fragment.requireView().findViewById<EditText>(R.id.etLever).setText(fragment.minLever.toString())
                    if (fragment.requireView().findViewById<EditText>(R.id.etLever).text?.toString()?.isNotEmpty() == true) {
                        fragment.requireView().findViewById<EditText>(R.id.etLever).setSelection(
                            fragment.requireView().findViewById<EditText>(R.id.etLever).text?.toString()?.length ?: 0
                        )
                    }
                } else {
                    var text: String = s.toString()
                    if (TextUtils.isEmpty(text)) {
                        fragment.requireView().findViewById<TextView>(R.id.tv_lever).setText("")
                    } else {
                        fragment.requireView().findViewById<TextView>(R.id.tv_lever).setText(s.toString() + fragment.unit)
                    }
                }
            }

            //定档选择
            s?.let { fragment.checkLever(s.toString()) }
        }
    }

    private fun clearLever() {
        // Loops over leverList's size, not the child count; the two match because initViews
        // inflates one child per key.
        leverList?.size?.let {
            for (index in 0 until it) {
                view?.findViewById<LinearLayout>(R.id.llLever)?.getChildAt(index)
                    ?.let { it.isSelected = false }
            }
        }
    }

    /**
     * Safe to call more than once, from onViewCreated and from setCoinsConfig. Each call replaces
     * the text watcher on etLever, while the preset row is rebuilt from empty each time.
     */
    private fun initViews() {
        maxLever = coinConfig?.maxLeverage
        minLever = coinConfig?.minLeverage
        // The old watcher is detached before the early return, so a config without maxLeverage
        // leaves etLever with no watcher.
        leverTextWatcher?.let {
            view?.findViewById<EditText>(R.id.etLever)?.removeTextChangedListener(it)
        }
        leverTextWatcher = null
        //如果maxLever 为null 就不初始化了
        if (maxLever == null) return

        //初始化输入框 更新杠杆的数据
        val watcher = LeverTextWatcher(
            this,
            view = requireView().findViewById<View>(R.id.etLever)
        )
        leverTextWatcher = watcher
        requireView().findViewById<EditText>(R.id.etLever)
            .addTextChangedListener(watcher)
        //初始化输入框的数据
        lever?.let {
            // The watcher is already attached, so this setText runs it once, which notifies any
            // listener and highlights the matching preset.
            requireView().findViewById<EditText>(R.id.etLever).setText(it)
        }


        //初始化档位选择view
        val marginsKeys = coinConfig?.configBo?.marginsKeys() ?: PermanentHelper.defaultLeverList() ?: return
        leverList = marginsKeys

        // The row is emptied first, so repeated runs don't append duplicates; the index lookup
        // below depends on this.
        requireView().findViewById<LinearLayout>(R.id.llLever).removeAllViews()
        for (index in marginsKeys.indices) {
            layoutInflater.inflate(
                R.layout.fragment_adjust_lever_item,
                requireView().findViewById<LinearLayout>(R.id.llLever),
                true
            )
            // inflate with attachToRoot true returns llLever rather than the item, so the new item
            // is read back by its index.
            val leverItemView =
                requireView().findViewById<LinearLayout>(R.id.llLever)
                    .getChildAt(index) as TextView
            leverItemView.text = marginsKeys[index].toString()
            //除第一个外都设置左边距
            (leverItemView.layoutParams as? LinearLayout.LayoutParams)?.let { layoutParams ->
                (if (index > 0) layoutParams else null)?.let {
                    val margin = DensityUtils.dp2px(requireContext(), 6f)
                    it.leftMargin = margin
                }
            }


            //如果输入框中文本内容和档位item的文本内容一致 ，那就设置高亮
            if (requireView().findViewById<EditText>(R.id.etLever).text?.toString() == marginsKeys[index].toString()) {
                leverItemView.setSelected(true)
            }

            // The click writes the value into etLever, and the watcher then runs checkLever, which
            // clears the row and selects this item again.
            leverItemView.setOnClickListener {
                clearLever()
                it.setSelected(true)
                requireView().findViewById<EditText>(R.id.etLever).setText(marginsKeys[index].toString())
                //光标移到末尾
                requireView().findViewById<EditText>(R.id.etLever).text?.toString()?.let {
                    if (it.isNotEmpty()) {
                        requireView().findViewById<EditText>(R.id.etLever).setSelection(it.length)
                    }
                }
            }
        }

        //初始化 加减号的设置
        requireView().findViewById<TextView>(R.id.tv_reduce).setOnClickListener {
            //获取当前设置的杠杆
            val current = requireView().findViewById<EditText>(R.id.etLever).text?.toString()?.toIntOrNull() ?: return@setOnClickListener
            //检查是否小于最小杠杆
            if (current - 1 >= (minLever ?: return@setOnClickListener)) {
                requireView().findViewById<EditText>(R.id.etLever).setText("" + (current - 1))
            }
        }

        requireView().findViewById<TextView>(R.id.tv_add).setOnClickListener {
            //检查是否大于最大
            if (NumberUtils.parseInt(requireView().findViewById<EditText>(R.id.etLever).text.toString()) + 1 <= (maxLever ?: return@setOnClickListener))
                requireView().findViewById<EditText>(R.id.etLever).setText((NumberUtils.parseInt(requireView().findViewById<EditText>(R.id.etLever).text.toString()) + 1).toString())
        }

    }

    private fun checkLever(s: String) {
        clearLever()
        // leverList holds Ints, so the text is matched after NumberUtils.parseInt rather than as a
        // string.
        val leverInt = NumberUtils.parseInt(s)
        leverList?.indexOf(leverInt)?.let {
            if (it != -1) {
                view?.findViewById<LinearLayout>(R.id.llLever)?.getChildAt(it)
                    ?.let { it.isSelected = true }
            }
        }
    }

    override fun getSelectedLever(): String {
        // Returns the text as it stands, which may be empty or mid-edit.
        return requireView().findViewById<EditText>(R.id.etLever).text.toString()
    }

    override fun displayLever(lever: String?) {
        // Stored even before the view exists, so the next initViews applies it.
        this.lever = lever
        lever?.let {
            // When the view exists, setText runs the watcher, which also notifies the listener.
            view?.findViewById<EditText>(R.id.etLever)?.setText(it)
            checkLever(it)
        }
    }

    override fun setSelectListener(onLeverChange: OnLeverChange?) {
        // requireView means this may only be called once the view has been created.
        this.onLeverChange = onLeverChange
        //主动触发一次 ，以便通知外面更新UI
        this.onLeverChange?.onLeverSelected(
            requireView().findViewById<EditText>(R.id.etLever).text.toString()
        )
    }

    override fun setCoinsConfig(coinsConfig: LorravanCoinsConfig?) {
        this.coinConfig = coinsConfig
        // Rebuilds the watcher and presets each time, and like every initViews call it needs the
        // view to exist.
        this.let {
            initViews()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        AppLogger2.getInstance().logError(TAG, "onCreateView")
        // attachToRoot is false because the fragment manager adds the view to the container.
        return inflater.inflate(R.layout.fragment_adjust_lever, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        AppLogger2.getInstance().logError(TAG, "onViewCreated")
        //初始化
        initViews()
    }
}

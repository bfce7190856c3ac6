/*
 * Edits the settings for following a leader's trades. A new follow is created, or an existing one
 * is updated or cancelled. Intent extras pick the mode: a leader bean fills in the header, and a
 * follow bean switches the screen to edit mode and pre-fills the fields. Text watchers on the
 * amount, position-limit and stop-loss fields set each field's error flag. resetState then reads
 * all of those flags to enable or disable the confirm and update buttons. On submit, the field
 * texts are turned into a string map, posted through ContractApi2 on the IO scheduler, and handled
 * on the main thread.
 */
package io.lorravan.contract.ui.activity.follow

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.Html
import android.text.InputFilter
import android.text.TextWatcher
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup.MarginLayoutParams
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import io.lorravan.contract.R
import io.lorravan.contract.api.ContractApi2
import io.lorravan.contract.common.base.MvpBasePresenter
import io.lorravan.contract.common.base.MvpBaseView
import io.lorravan.contract.common.base.activity.MvpBaseActivity
import io.lorravan.contract.common.toast.ToastUtil
import io.lorravan.contract.common.bean.all.CommunityLeaderBean
import io.lorravan.contract.common.bean.all.FollowItemBean
import io.lorravan.contract.common.api.RetrofitClient
import io.lorravan.contract.common.rx.ErrorObserver
import io.lorravan.contract.common.utlis.DensityUtils2
import io.lorravan.contract.common.utlis.NumberUtils
import io.lorravan.contract.manager.UrlConfigManager
import io.lorravan.contract.ui.activity.community.CommunityLabelHelper
import io.lorravan.contract.util.dialog.DialogHelper
import io.lorravan.contract.widget.FlowLayout
import io.lorravan.contract.widget.FollowEditItemView
import kotlinx.android.synthetic.main.activity_edit_follow.*
import org.json.JSONObject
import okhttp3.internal.toHexString

class FollowEditActivity : MvpBaseActivity<MvpBasePresenter<MvpBaseView>>() {

    companion object {
        /**
         * Both beans are optional. Passing neither opens the screen in create mode with no leader
         * header and no leader id, so a later submit returns early in canFollow.
         */
        fun start(
            context: Context,
            leaderBean: CommunityLeaderBean.LeaderBean? = null,
            followBean: FollowItemBean? = null
        ) {
            // The extra keys "leader_bean" and "follow_bean" must match the keys read back in
            // initViewsAndEvents.
            val intent = Intent(context, FollowEditActivity::class.java)
            leaderBean?.let {
                intent.putExtra("leader_bean", it)
            }
            followBean?.let {
                // 传递你的 bean 数据
                intent.putExtra("follow_bean", it)
            }
            context.startActivity(intent)
        }
    }

    /**
     * The leader taken from the intent. When present, its userId is preferred over the follow
     * bean's leaderId when submitting.
     */
    private var leaderBean: CommunityLeaderBean.LeaderBean? = null
    /**
     * Non-null only in edit mode. It supplies the follow id used by delete and the fallback leader
     * name and labels.
     */
    private var editFollowBean: FollowItemBean? = null
    /**
     * Mirrors the switch image and becomes the status parameter: "1" when open, "2" otherwise.
     */
    private var isOpen = true

    override fun getContentViewId(): Int = R.layout.activity_edit_follow

    override fun createPresenter(): MvpBasePresenter<MvpBaseView> = MvpBasePresenter()

    override fun initViewsAndEvents() {
        // Listeners are attached before the default texts are set, so each setText below already
        // runs its watcher. For example, amount "5" is in range and the position limit is empty,
        // so resetState leaves confirm disabled.
        initListener()
        tvCrossType?.visibility = View.VISIBLE
        tvProfitPercent?.visibility = View.VISIBLE
        llEdit?.visibility = View.GONE
        fevAmount?.getEditContent()?.setText("5")
        // Both rate fields are capped at five characters, so for example "12.50" fits but "123.45"
        // is cut off.
        fevProfitRate?.getEditContent()?.filters = arrayOf(InputFilter.LengthFilter(5))
        fevProfitRate?.getEditContent()?.setText("50")
        fevLossRate?.getEditContent()?.filters = arrayOf(InputFilter.LengthFilter(5))
        fevLossRate?.getEditContent()?.setText("50")
        ibBack?.setOnClickListener(this::onBackClick)
        // getColor returns an ARGB int. For an opaque colour such as 0xFF112233 the hex string is
        // "ff112233", and substring(2) drops the alpha to give "112233" for the HTML tips string.
        val subColor = resources.getColor(R.color.D0A858).toHexString().substring(2)
        val tipsStr =  resources.getString(R.string.follow_edit_tips, subColor)
        tvTips?.text = Html.fromHtml(tipsStr)

        // 分别获取数据
        val leaderBean = intent?.getSerializableExtra("leader_bean") as? CommunityLeaderBean.LeaderBean
        // Only a bean that casts to LeaderBean replaces the field; any other extra type is ignored
        // by the safe cast.
        leaderBean?.let { this.leaderBean = it }
        this.leaderBean?.let { initLeader(it.userName, it.labelList) }

        // Edit-mode values are applied after the defaults above, so they overwrite "5" and "50"
        // wherever the bean has data.
        val followBean = intent?.getSerializableExtra("follow_bean") as? FollowItemBean
        followBean?.let {
            editFollowBean = it
            initFollowItem()
        }
    }

    /**
     * Rebuilds the tag row from scratch each call. With no labels, it adds one grey 10sp
     * placeholder text instead of tags.
     */
    private fun initLeader(name: String, labelList: List<String>?) {
        tvAvatar?.text = CommunityLabelHelper.getFirstChar(name)
        tvName?.text = name
        flowTags?.removeAllViews()
        if (labelList.isNullOrEmpty()) {
            val tvEmpty = TextView(mContext)
            tvEmpty.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f)
            tvEmpty.setTextColor(0xff878999.toInt())
            tvEmpty.setText(R.string.community_empyt_label)
            flowTags?.addView(tvEmpty,MarginLayoutParams(MarginLayoutParams.WRAP_CONTENT,MarginLayoutParams.WRAP_CONTENT))
        } else {
            // The null-or-empty check above lets labelList be used here without a null check; the
            // index is passed on to the label factory.
            labelList.forEachIndexed { index, labelName ->
                flowTags?.let { tags ->
                    val tag = CommunityLabelHelper.createGrayLabel(mContext, labelName, index)
                    val layoutParams = MarginLayoutParams(
                        MarginLayoutParams.WRAP_CONTENT,
                        MarginLayoutParams.WRAP_CONTENT
                    )
                    // Each tag gets 5dp right and 2dp bottom spacing so wrapped rows in the flow
                    // layout do not touch.
                    layoutParams.rightMargin = DensityUtils2.dp2px(mContext, 5f)
                    layoutParams.bottomMargin = DensityUtils2.dp2px(mContext, 2f)
                    tags.addView(tag, layoutParams)
                }
            }
        }
    }

    /**
     * Switches to edit mode by showing the update/delete area and hiding confirm. Null bean fields
     * keep the defaults set earlier.
     */
    private fun initFollowItem() {
        editFollowBean?.let {
            llUpdate?.visibility = View.VISIBLE
            tvConfirm?.visibility = View.GONE
            // The header from the intent leader wins; the bean's name, or an empty string, is used
            // only when no leader was passed.
            if (leaderBean == null) {
                initLeader(it.leaderName ?: "", it.labelList)
            }
            it.qcAmount?.let { amount ->
                fevAmount?.getEditContent()?.setText((amount.toDouble()).toString())
            }
            it.maxCurrentFollowAmount?.let { amount ->
                fevPosLimit?.getEditContent()?.setText((amount.toDouble()).toString())
            }
            // Stored rates are fractions. For example, 0.25 becomes 25.0 and is shown formatted,
            // while a null or zero rate clears the field.
            val rate = (it.stopProfitRate ?: 0.0) * 100
            if (rate > 0) {
                fevProfitRate?.getEditContent()?.setText(NumberUtils.formatDecimal(rate.toString()))
            } else {
                fevProfitRate?.getEditContent()?.setText("")
            }
            // A null stop-loss keeps the default "50"; otherwise, for example, 0.1 is shown as the
            // formatted form of "10.0".
            it.stopLossRate?.let { amount ->
                fevLossRate?.getEditContent()?.setText(NumberUtils.formatDecimal(((amount.toDouble() * 100).toString())))
            }
            // Any status other than 1 shows the switch as closed.
            isOpen = it.status == 1
            ivSwitch.setImageResource(if (isOpen) R.drawable.ic_switch_open else R.drawable.ic_switch_close)
        }
    }

    /**
     * Only amount, position limit and stop loss get text watchers; the profit-rate field has none
     * and never affects button state.
     */
    private fun initListener() {
        tvProfitPercent?.setOnClickListener(this::onProfitPercentClick)
        fevAmount?.setDialogContent(
            getString(R.string.follow_edit_amount),
            getString(R.string.follow_edit_amount_content)
        )
        fevAmount?.getEditContent()?.addTextChangedListener(amountTextWatcher)
        fevPosLimit?.setDialogContent(
            getString(R.string.follow_edit_pos_limit),
            getString(R.string.follow_edit_pos_limit_content)
        )
        fevPosLimit?.getEditContent()?.addTextChangedListener(posLimitTextWatcher)
        fevProfitRate?.setDialogContent(
            getString(R.string.follow_edit_profit_rate),
            getString(R.string.follow_edit_profit_rate_content)
        )
        fevLossRate?.setDialogContent(
            getString(R.string.follow_edit_loss_rate),
            getString(R.string.follow_edit_loss_rate_content)
        )
        fevLossRate?.getEditContent()?.addTextChangedListener(stopLossTextWatcher)
        ivSwitch?.setOnClickListener(this::onSwitchClick)
        tvTips?.setOnClickListener(this::onTipsClick)
        tvConfirm?.setOnClickListener(this::onConfirmClick)
        tvDelete?.setOnClickListener(this::onDeleteClick)
        tvUpdate?.setOnClickListener(this::onUpdateClick)
    }

    private fun onBackClick(v: View) {
        finish()
    }

    private fun onProfitPercentClick(v: View) {
        showProfitPercentDialog()
    }

    private fun showProfitPercentDialog() {
        DialogHelper().showKnowDialog(
            this,
            getString(R.string.follow_edit_profit_divide),
            getString(R.string.follow_edit_profit_divide_content).replace("{product}", "bitafx".capitalize())
        )
    }

    /**
     * Only flips the local flag and the image; nothing is sent until confirm or update is pressed.
     */
    private fun onSwitchClick(v: View) {
        isOpen = !isOpen
        ivSwitch.setImageResource(if (isOpen) R.drawable.ic_switch_open else R.drawable.ic_switch_close)
    }

    /**
     * Opens the rules page at a URL looked up from UrlConfigManager by the key "1026".
     */
    private fun onTipsClick(v: View) {
        gotoWeb(
            getString(R.string.community_guize),
            UrlConfigManager.getInstance().getUrl("1026"),
            true
        )
    }

    private fun onConfirmClick(v: View) {
        canFollow(false)
    }

    /**
     * The left button just dismisses; the right button dismisses and then calls delete.
     */
    private fun onDeleteClick(v: View) {
        DialogHelper().apply {
            showTitleTwoButtonDialog(
                this@FollowEditActivity,
                getString(R.string.follow_cancel),
                getString(R.string.follow_cancel_tip),
                getString(R.string.follow_cancel_btb1),
                getString(R.string.follow_cancel_btb2),
            )
            setListener(object : DialogHelper.DialogActionListener() {
                override fun onLeftClick(dialog: AlertDialog?, view: View?) {
                    dialog?.dismiss()
                }

                override fun onRightClick(dialog: AlertDialog?, view: View?) {
                    dialog?.dismiss()
                    this@FollowEditActivity.delete()
                }
            })
        }
    }

    private fun onUpdateClick(v: View) {
        canFollow(true)
    }

    // 追单数据提交
    private fun canFollow(isUpdate: Boolean) {
        // 单笔开仓
        val amount = fevAmount?.getEditContent()?.text?.toString() ?: ""
        // 跟随最大持仓
        val maxPosAmount = fevPosLimit?.getEditContent()?.text?.toString() ?: ""
        // 止盈率
        val profitRate = fevProfitRate?.getEditContent()?.text?.toString()
        // 止损率
        val lossRate = fevLossRate?.getEditContent()?.text?.toString()

        // Both sources of the leader id are null only when neither bean was passed; then nothing
        // is sent.
        val leaderId = leaderBean?.userId ?: editFollowBean?.leaderId ?: return
        // Rates typed as percents are divided by 100, so "50" becomes 0.5. Blank or non-numeric
        // text becomes 0.0 and is then left out of the map.
        val params = getFollowParams(
            leaderId,
            amount,
            maxPosAmount,
            (profitRate?.toDoubleOrNull() ?: 0.0) / 100,
            (lossRate?.toDoubleOrNull() ?: 0.0) / 100
        )
        // With isUpdate true, the map goes to confirmFollow, which calls the updateFollow
        // endpoint. Otherwise, updateFollow calls followTrader.
        if (isUpdate) confirmFollow(params)
        else updateFollow(params)
    }

    /**
     * Cancels the follow by the edit bean's id. On success it shows a toast and closes the screen;
     * on error it only hides the loading dialog.
     */
    private fun delete() {
        showDialogLoading()
        RetrofitClient.create(ContractApi2::class.java).unfollow(
            editFollowBean?.id?.toString() ?: return
        ).subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
            .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(object : ErrorObserver<String>(this) {
                override fun doNext(data: String) {
                    hideDialogLoading()
                    // context.get() may return null, in which case an empty message is passed.
                    ToastUtil.showShortToast(context.get(), context.get()?.getString(R.string.follow_delete_success) ?: "")
                    finish()
                }

                override fun error(e: Throwable) {
                    hideDialogLoading()
                }
            })

    }

    /**
     * Posts the map through followTrader. On success it shows FollowSuccessDialog, and the
     * activity finishes only when that dialog is dismissed.
     */
    private fun updateFollow(params: Map<String, String>) {
        showDialogLoading()
        RetrofitClient.create(ContractApi2::class.java).followTrader(
            params
        )
            .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
            .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(object : ErrorObserver<JSONObject>(this) {

                override fun doNext(data: JSONObject) {
                    hideDialogLoading()
                    runOnUiThread {
                        FollowSuccessDialog(this@FollowEditActivity).apply {
                            setOnDismissListener {
                                finish()
                            }
                        }.show()
                    }

                }

                // Passes the error to the base observer before hiding the loading dialog.
                override fun error(e: Throwable) {
                    super.error(e)
                    hideDialogLoading()
                }
            })
    }

    // 确认跟单
    private fun confirmFollow(params: Map<String, String>) {
        // Posts the map through the updateFollow endpoint. On success it shows a toast and
        // finishes; on error it only hides the loading dialog.
        showDialogLoading()
        RetrofitClient.create(ContractApi2::class.java).updateFollow(
            params
        )
            .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
            .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(object : ErrorObserver<JSONObject>(this) {

                override fun doNext(data: JSONObject) {
                    hideDialogLoading()
                    ToastUtil.showShortToast(context.get(), context.get()?.getString(R.string.follow_update_success) ?: "")
                    finish()
                }

                override fun error(e: Throwable) {
                    hideDialogLoading()
                }
            })
    }

    /**
     * Amount strings are sent exactly as typed. Rates go as Double.toString, for example 0.5
     * becomes "0.5".
     */
    private fun getFollowParams(
        leaderId: String,
        amount: String,          // 单笔开仓
        positionAmount: String,  // 跟随最大持仓
        stopProfitRate: Double,  // 止盈率
        stopLossRate: Double     // 止损率
    ): Map<String, String> {
        val params = HashMap<String, String>()
        params["leaderId"] = leaderId
        params["qcAmount"] = amount
        params["maxCurrentFollowAmount"] = positionAmount
        // A rate of exactly 0.0, including from blank input, is omitted rather than sent as zero.
        if (stopProfitRate != 0.0) {
            params["stopProfitRate"] = stopProfitRate.toString()
        }
        if (stopLossRate != 0.0) {
            params["stopLossRate"] = stopLossRate.toString()
        }
        params["status"] = if (isOpen) "1" else "2"
        return params
    }

    /**
     * Recomputes both the amount and position-limit flags, because the position limit must be at
     * least the single-order amount.
     */
    private val amountTextWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

        override fun afterTextChanged(editable: Editable?) {
            val amount = fevAmount?.getEditContent()?.text?.toString() ?: ""
            val posAmount = fevPosLimit?.getEditContent()?.text?.toString() ?: ""
            var isAmountError = false
            var isPosAmountError = false
            // The flag passed to setErrorStatus is true when the amount is inside 5..5000.
            // resetState later needs isError to be true, so true here means the value is
            // accepted.
            if (amount.isNotEmpty() && (amount.toDoubleOrNull()
                    ?: 0.0) in 5.0..5000.0
            ) isAmountError =
                true
            // Example: amount "10" with limit "8" gives amount flag true but limit flag false,
            // since 8 is below 10. An empty amount only checks the limit against 5..20000.
            if (amount.isEmpty()) {
                if (posAmount.isEmpty()) {
                    isPosAmountError = true
                } else {
                    if ((posAmount.toDoubleOrNull() ?: 0.0) in 5.0..20000.0) isPosAmountError =
                        true
                }
            } else {
                if (posAmount.isEmpty()) {
                    isPosAmountError = true
                } else {
                    // A non-numeric amount skips the comparison, so only the 5..20000 range
                    // decides the limit flag.
                    if (amount.toDoubleOrNull() == null || (posAmount.toDoubleOrNull() ?: 0.0) >= amount.toDouble()) {
                        if ((posAmount.toDoubleOrNull() ?: 0.0) in 5.0..20000.0) isPosAmountError =
                            true
                    }
                }
            }

            fevAmount?.setErrorStatus(isAmountError)
            fevPosLimit?.setErrorStatus(isPosAmountError)

            // The secondary hint on the limit field shows the "less than amount" text only for an
            // in-range limit below the amount; every other case shows the default hint.
            if(posAmount.isNotEmpty() && (posAmount.toDoubleOrNull()
                    ?: 0.0) in 5.0..20000.0
                ){
                if (posAmount.toDouble() < (amount.toDoubleOrNull() ?: 0.0)) {
                    fevPosLimit?.setTxt2(getString(R.string.follow_edit_min_follow_less_min_amount))
                } else {
                    fevPosLimit?.setTxt2(getString(R.string.follow_edit_min_follow_pos_amount))
                }
            }else{
                fevPosLimit?.setTxt2(getString(R.string.follow_edit_min_follow_pos_amount))
            }
            resetState()
        }
    }

    /**
     * Same rule as the amount watcher, but only the limit flag is updated.
     */
    private val posLimitTextWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

        override fun afterTextChanged(editable: Editable?) {
            val amount = fevAmount?.getEditContent()?.text?.toString() ?: ""
            val posAmount = fevPosLimit?.getEditContent()?.text?.toString() ?: ""

            // True only for a non-empty limit in 5..20000 that is not below the amount. An empty
            // amount skips the comparison, and a non-numeric amount compares against 0.0.
            val isPosAmountError = posAmount.isNotEmpty() && (posAmount.toDoubleOrNull()
                ?: 0.0) in 5.0..20000.0 && (amount.isEmpty() || posAmount.toDouble() >= (amount.toDoubleOrNull() ?: 0.0))

            fevPosLimit?.setErrorStatus(isPosAmountError)
            if( posAmount.isNotEmpty() && (posAmount.toDoubleOrNull()
                    ?: 0.0) in 5.0..20000.0){
                if (posAmount.toDouble() < (amount.toDoubleOrNull() ?: 0.0)) {
                    fevPosLimit?.setTxt2(getString(R.string.follow_edit_min_follow_less_min_amount))
                } else {
                    fevPosLimit?.setTxt2(getString(R.string.follow_edit_min_follow_pos_amount))
                }
            }else{
                fevPosLimit?.setTxt2(getString(R.string.follow_edit_min_follow_pos_amount))
            }

            resetState()
        }
    }

    /**
     * Stop loss is optional. Empty text or a value in 1..90 sets the flag true; for example, "0.5"
     * or "95" sets it false.
     */
    private val stopLossTextWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

        override fun afterTextChanged(editable: Editable?) {
            val percent = fevLossRate?.getEditContent()?.text?.toString()
            // Non-numeric text becomes 0.0, which is outside 1..90, so its flag is false.
            val isPercentError = percent.isNullOrEmpty() || (percent.toDoubleOrNull()
                ?: 0.0) in 1.0..90.0
            fevLossRate?.setErrorStatus(isPercentError)

            resetState()
        }
    }

    /**
     * Called at the end of every watcher so both action buttons always reflect the latest flags.
     */
    private fun resetState() {
        val amount = fevAmount?.getEditContent()?.text?.toString() ?: ""
        val posAmount = fevPosLimit?.getEditContent()?.text?.toString() ?: ""
        val stopLossRate = fevLossRate?.getEditContent()?.text?.toString() ?: ""
        tvConfirm?.apply {
            // Enabled only when both amounts are filled and their flags are true, and the stop
            // loss is either blank or flagged true. A null field view counts as false.
            isEnabled = amount.isNotEmpty()
                    && posAmount.isNotEmpty()
                    && (fevAmount?.isError == true)
                    && (fevPosLimit?.isError == true)
                    && (stopLossRate.isEmpty() || (fevLossRate?.isError
                ?: false))
        }
        // Update always copies confirm's state, so both modes share one validation result.
        tvUpdate?.isEnabled = tvConfirm?.isEnabled ?: false
    }

}

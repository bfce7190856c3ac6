/*
 * Shows the deposit address for one coin, with a QR code and a tip text. initViewsAndEvents reads
 * the coin and the coin list from the intent and sets currentCode to the coin's first chain code,
 * or to the coin code when it has no chains. It then builds one tab per chain. afterInitPresenter
 * calls getRechargeInfo, which requests the address for bizName and currentCode and fills the
 * address, the QR bitmap and the tips. Tapping a chain tab changes currentCode, restyles the tabs
 * and repeats that request. qrImage links the success callback to the save button, and saving on
 * API 23+ goes through a runtime storage permission whose result is forwarded to
 * permissionRequestObject.
 */
package io.lorravan.contract.ui.activity.rmex_assets.recharge

import android.Manifest
import android.graphics.Bitmap
import android.os.Build
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.github.kayvannj.permission_utils.Func
import com.github.kayvannj.permission_utils.PermissionUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.lorravan.contract.R
import io.lorravan.contract.common.base.MvpBasePresenter
import io.lorravan.contract.common.base.activity.MvpBaseActivity
import io.lorravan.contract.common.toast.ToastUtil
import io.lorravan.contract.common.bean.all.LorravanUserBalances
import io.lorravan.contract.common.http.HttpCallback
import io.lorravan.contract.common.http.HttpClient
import io.lorravan.contract.common.log.AppLogger
import io.lorravan.contract.common.http.result.BaseHttpResult
import io.lorravan.contract.common.utlis.ClipboardUtils
import io.lorravan.contract.common.utlis.NumberUtils
import io.lorravan.contract.common.utlis.QrCodeUtils
import io.lorravan.contract.session.UserSession
import io.lorravan.contract.ui.activity.rmex_assets.choosecoins.ChooseCoinsActivity
import io.lorravan.contract.ui.activity.rmex_assets.history.WithdrawHistoryActivity
import io.lorravan.contract.common.utlis.DensityUtils
import io.lorravan.contract.util.blank2.ToastUtils
import io.lorravan.contract.util.ImageLoader
import java.io.IOException
import java.util.TreeMap

/**
 * Has no presenter (createPresenter returns null), so the activity itself performs the HTTP
 * request and all view updates.
 */
class RechargeActivity : MvpBaseActivity<MvpBasePresenter<*>>() {
    /**
     * Assigned from the "coinBean" extra in initViewsAndEvents; afterInitPresenter checks
     * isInitialized so an earlier call skips the request instead of throwing.
     */
    lateinit var coinBean: LorravanUserBalances.AccountsBean.CurrenciesBean
    /**
     * Not read on this screen except to pass it along to the history screen.
     */
    lateinit var coinBeanList: ArrayList<LorravanUserBalances.AccountsBean.CurrenciesBean>

    /**
     * Stays null until an address response succeeds; doSave returns early while it is null, so
     * tapping save before loading does nothing.
     */
    var qrImage:Bitmap? = null

    /**
     * Set only when the save button asks for permission on API 23+; onRequestPermissionsResult
     * dereferences it with !!.
     */
    var permissionRequestObject: PermissionUtil.PermissionRequestObject? = null
    /**
     * Used both when asking for the permission and to filter which results are forwarded.
     */
    var REQUEST_CODE_CONTACT = 103
    /**
     * Holds the chain tabs created in initLianName, each tagged with its chain code so
     * selectLeverTab can match them.
     */
    var blockTabs = ArrayList<TextView>()
    /**
     * Writes the QR bitmap through DensityUtils.saveBitmap and then shows the saved toast.
     */
    private fun doSave() {
        if (qrImage == null) return
        DensityUtils.saveBitmap(application, qrImage!!)
        ToastUtil.showShortToast(
            baseContext,
            getString(R.string.save_suc)
        )

    }

    /**
     * Highlights the tab whose tag equals code (using Kotlin ==, so equal strings match) and
     * resets every other tab; if no tag matches, all tabs end up unselected.
     */
    private fun selectLeverTab(code: Any) {

        blockTabs.forEach {
            if(it.tag == code){
                it.background = resources.getDrawable(R.drawable.shape_border_e2b96f_2)
                it.setTextColor(resources.getColor(R.color.color_E2B96F))
            }else{
                it.background = resources.getDrawable(R.drawable.bg_cor3_solid_f8f6f5)
                it.setTextColor(resources.getColor(R.color.FF999999))
            }
        }
    }
    /**
     * Also called by each chain tab's click listener, which makes it the refresh point after
     * currentCode changes.
     */
    override fun afterInitPresenter() {
        super.afterInitPresenter()
        if (::coinBean.isInitialized) {
            getRechargeInfo(coinBean.bizName,currentCode)
        }
    }

    override fun createPresenter(): MvpBasePresenter<*>? {
        return null
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_recharge_rmex
    }

    /**
     * Chain code that is placed in the request path and substituted for the {code_lian}
     * placeholder in the tips.
     */
    lateinit var currentCode:String
    /**
     * Builds the path with String.format, e.g. bizName "spot" and code "trc20" give
     * "v1/asset/accounts/spot/trc20/deposit/address". It sends an empty TreeMap as parameters.
     * When not logged in it returns before showing the loading dialog.
     */
    fun getRechargeInfo(bizName:String?,code: String?){
        if (!UserSession.isLoggedIn()){
            return
        }
        val activity = this
        val map = TreeMap<String, String>()
        showDialogLoading()
        HttpClient.getInstance()
            .requestByUrl(
                String.format("v1/asset/accounts/%s/%s/deposit/address",bizName,code),
                map,
                object : HttpCallback() {
                    // Logs the error, hides the loading dialog and shows the generic network error
                    // toast.
                    override fun onFailure(call: okhttp3.Call, e: IOException) {
                        AppLogger.getInstance()
                            .logInfo("getRechargeInfo", "onFailure: $e")
                        activity.hideDialogLoading()
                        ToastUtil.showShortToast(activity, activity.getString(R.string.net_error))

                    }

                    override fun onSuccess(data: String) {
                        AppLogger.getInstance()
                            .logInfo("getRechargeInfo", "onSuccess: $data")
                        activity.hideDialogLoading()
                        // Parses the body into BaseHttpResult<ReChargeInfoBean> with a TypeToken
                        // so the generic data type survives.
                        val result = Gson().fromJson<BaseHttpResult<ReChargeInfoBean>>(
                            data,
                            object : TypeToken<BaseHttpResult<ReChargeInfoBean>>() {}.type
                        )
                        // The dialog is already hidden at this point, so a null parse result ends
                        // the call silently.
                        if (result == null) {
                            return
                        }
                        // A server-side failure shows the server's msg and leaves the address and
                        // QR views unchanged.
                        if (!result.isRequsetSuccess()) {
                            ToastUtil.showShortToast(activity.mContext, result.msg)
                            return
                        }
                         findViewById<TextView>(R.id.tv_address).setText(result.data?.address)
                        // Encodes the address into a square QR bitmap 200dp on each side,
                        // converted to pixels for this device.
                        qrImage =  QrCodeUtils.createQrCodeBitmap(result.data?.address,
                            DensityUtils.dpToPx(activity.mContext, 200f),
                            DensityUtils.dpToPx(activity.mContext, 200f),false)
                        findViewById<ImageView>(R.id.ivQrCode).setImageBitmap(qrImage)

                        // The text is note0 + note1, plus note2 only when the coin code is "usdt"
                        // in any letter case, plus note3. The placeholders are then replaced in
                        // the combined string.
                        var tips0 = activity.getString(R.string.recharge_note0)
                        var tips = tips0 + activity.getString(R.string.recharge_note1)
                        tips += if(coinBean.code.toLowerCase() == "usdt") activity.getString(R.string.recharge_note2) else  ""
                        tips += activity.getString(R.string.recharge_note3)

                        tips = tips.replace("{code}",coinBean.code.toUpperCase())
                        // Fills {amount} with the formatted minimum deposit amount from the
                        // response.
                        tips = tips.replace("{amount}","" + result.data?.let {
                            NumberUtils.formatAmount(
                                it.minDepositAmount
                            )
                        })
                        tips = tips.replace("{code_lian}",currentCode.toUpperCase())
                        // Fills {count} with the number of confirmations the response reports.
                        tips = tips.replace("{count}","" + result.data?.updateConfirmations)
                        tips = tips.replace("{product}","demoexchange".capitalize())


                        var txt = findViewById<TextView>(R.id.tv_tips)
                        // The colour span covers the first tips0.length characters, the length of
                        // note0 before any placeholder was replaced.
                        var spanStr = SpannableString(tips)
                        spanStr.setSpan(
                            ForegroundColorSpan(activity.resources.getColor(R.color.color_1111111)),
                            0,
                            tips0.length,
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                        )
                        spanStr.setSpan(
                            ForegroundColorSpan(activity.resources.getColor(R.color.color_1111111)),
                            0,
                            tips0.length,
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                        )
                        txt.text = spanStr


                    }
                })
    }
    /**
     * Builds the chain tabs. It returns early when chains is null or empty, so the chain row's
     * visibility is left unchanged and currentCode keeps its earlier value.
     */
    fun initLianName(){
        var chins = coinBean.chains

        if(chins?.isNotEmpty() != true) return

        findViewById<LinearLayout>(R.id.ll_lianname).visibility = View.VISIBLE

        // Each tab gets a 10dp right margin and 20dp by 8dp padding. It is tagged with the chain
        // code and labelled with the chain's standard, and a click stores the code, restyles the
        // tabs and triggers a new request.
        chins.forEach { obj ->
            val customTextView = TextView(this)
            val params = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )

            params.setMargins(
                0,0,
                DensityUtils.dpToPx(this,10f),0
            );
            customTextView.setPadding(
                DensityUtils.dpToPx(this,20f),
                DensityUtils.dpToPx(this,8f),
                DensityUtils.dpToPx(this,20f),
                DensityUtils.dpToPx(this,8f)

            )
            customTextView.layoutParams = params
            customTextView.tag = obj.code
            customTextView.text = obj.standard
            customTextView.setBackgroundResource(R.drawable.bg_cor3_solid_f8f6f5)
            customTextView.setTextColor(resources.getColor(R.color.FF999999))
            customTextView.gravity = Gravity.CENTER
            customTextView.setOnClickListener {
                currentCode = obj.code
                selectLeverTab(it.tag)
                afterInitPresenter()
            }
            blockTabs.add(customTextView)
            findViewById<LinearLayout>(R.id.ll_lian)
                .addView(customTextView)

        }
        // For example, with chains [A, B] two tabs are added, A becomes currentCode and is
        // highlighted; no request is made here.
        currentCode = chins[0].code
        selectLeverTab(currentCode)
    }

    /**
     * Wires the toolbar, save and copy buttons first, then reads the intent extras and sets up the
     * coin header and chain tabs.
     */
    override fun initViewsAndEvents() {
        val activity = this
        findViewById<ImageButton>(R.id.back_iv).setOnClickListener {
           activity.finish()
        }
        findViewById<TextView>(R.id.tv_title).text  = getString(R.string.asset_deposit)
        findViewById<ImageView>(R.id.iv_right).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.iv_right).setImageResource(R.drawable.ic_history)
        findViewById<ImageView>(R.id.iv_right).setOnClickListener {
            // Opens the history screen with ChooseCoinsActivity.toCb, the current coin and the
            // full coin list.
            WithdrawHistoryActivity.launch(activity, ChooseCoinsActivity.toCb,coinBean,coinBeanList)

        }
        findViewById<TextView>(R.id.tv_choose).setOnClickListener {
            activity.finish()
        }
        findViewById<TextView>(R.id.btn_save).setOnClickListener {

            // Runtime permission is requested only on API 23 and above; older versions save
            // directly.
            if (Build.VERSION.SDK_INT >= 23) {
                val perms =
                    arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)

                permissionRequestObject = PermissionUtil.with(activity).request(*perms)
                    .onAllGranted(object : Func() {
                        override fun call() {
                            AppLogger.getInstance().logInfo("获取权限成功")
                            doSave()
                        }
                    })
                    .onAnyDenied(object : Func() {
                        override fun call() {
                            AppLogger.getInstance().logInfo("获取权限失败")
                            ToastUtils.showWarnToast("请先授权.");
                        }
                    })
                    .ask(REQUEST_CODE_CONTACT)
                // Returns so that saving happens only from the granted callback, not right after
                // asking.
                return@setOnClickListener
            }

            doSave()

        }

        // Copies only when the address text is non-empty, so nothing is copied before a successful
        // response.
        findViewById<TextView>(R.id.tv_copy).setOnClickListener {
            if (findViewById<TextView>(R.id.tv_address).text == null || findViewById<TextView>(
                    R.id.tv_address
                ).text.length == 0
            ) {
            } else {
                ClipboardUtils.copyText(findViewById<TextView>(R.id.tv_address).text.toString())
               ToastUtil.showShortToast(
                    activity,
                    activity.getString(R.string.cope_suc)
                )
            }
        }
        // Both extras are required; !! throws if the launching screen omitted either one.
        coinBean = intent.getParcelableExtra("coinBean")!!
        coinBeanList = intent.getParcelableArrayListExtra("coinList")!!
        currentCode = coinBean.code
        findViewById<TextView>(R.id.tv_coin_name).text = coinBean.displayCode

        // Chooses the first chain code when chains exist, otherwise the coin code; initLianName
        // later applies the same choice.
        if(coinBean.chains?.isNotEmpty() == true){
            currentCode  = coinBean.chains?.get(0)?.code!!
        }else{
            currentCode = coinBean.code
        }


        // Hides the logo view when there is no logo URL; otherwise loads it with coin_default as
        // both placeholder and error image.
        if (TextUtils.isEmpty(coinBean.coinLogo)) {
            findViewById<ImageView>(R.id.iv_coin).visibility = View.GONE
        } else {
            findViewById<ImageView>(R.id.iv_coin).visibility = View.VISIBLE

            ImageLoader.with(this)
                .load(coinBean.coinLogo)
                .placeholder(R.drawable.coin_default)
                .error(R.drawable.coin_default)
                .into(findViewById<ImageView>(R.id.iv_coin))
        }

        initLianName()

    }

    /**
     * Only results with REQUEST_CODE_CONTACT are handed to the permission helper, which then runs
     * its granted or denied callback.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String?>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == REQUEST_CODE_CONTACT) {
            permissionRequestObject!!.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }
}

/*
 * Renders shareable images for positions, grid strategies, community traders, invitations and red
 * envelopes. Each one inflates a layout with no parent, fills it with data and a QR code of a
 * link, and draws it into a bitmap through BitmapUtils.getViewBitmap2, at 360 by 640 dp for most
 * cards. The public entry points build a PositionItem or take a bean, render it, then pass the
 * bitmap to showSharePopup. That popup's buttons send the bitmap through ShareHelper2, save it
 * with saveBitmap, or copy the link. Every path that writes the image first checks
 * WRITE_EXTERNAL_STORAGE on Android M and above; when it is missing, the request is fired and the
 * action is dropped for that tap.
 */
package io.lorravan.contract.share

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Build
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil

import io.lorravan.contract.R
import io.lorravan.contract.common.bean.CommunityShareBean
import io.lorravan.contract.common.bean.GridDetailsBean
import io.lorravan.contract.common.bean.all.LorravanUserUsableBalances
import io.lorravan.contract.common.bean.all.CommunityLeaderBean
import io.lorravan.contract.common.toast.ToastUtil
import io.lorravan.contract.common.log.AppLogger
import io.lorravan.contract.common.utlis.ClipboardUtils
import io.lorravan.contract.common.utlis.DensityUtils
import io.lorravan.contract.common.utlis.QrCodeUtils
import io.lorravan.contract.databinding.LayoutPositionShareMode1Binding
import io.lorravan.contract.ext.NumberFormatter
import io.lorravan.contract.ext.getString
import io.lorravan.contract.manager.CommonDataHelper
import io.lorravan.contract.net.http.urls.Constants
import io.lorravan.contract.session.UserSession
import io.lorravan.contract.ui.activity.community.CommunityLabelHelper
import io.lorravan.contract.util.BitmapUtils
import io.lorravan.contract.util.ColorStyleUtils
import io.lorravan.contract.util.ImageUtils
import io.lorravan.contract.common.utlis.LogUtils
import io.lorravan.contract.util.blank2.ToastUtils
import io.lorravan.contract.util.calc.GridCalculator
import io.lorravan.contract.view.CustomDialog

import java.math.RoundingMode
import java.net.URLEncoder

/**
 * A Kotlin object, so there is one shared instance; it keeps no fields, and every method receives
 * the Activity or Context it draws with.
 */
object ShareHelper {

    /**
     * Save handler. On M and above without storage permission, it shows the denial toast only when
     * the system would not show a rationale, which is both before the first request and after a
     * permanent denial, then requests the permission with code 1. On that path nothing is saved
     * and the popup stays open. With the permission, or below M where runtime permissions do not
     * exist, it saves first and then closes the popup.
     */
    private fun saveImageOnClick(activity: Activity, bitmap: Bitmap, popup: CustomDialog, view: View) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    ToastUtil.showFailToast(activity, activity.resources.getString(R.string.permission_denied, activity.resources.getString(R.string.permission_name_storage)))
                }

                ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 1)
            } else {

                saveBitmap(activity, bitmap)
                popup.dismiss()
            }
        } else {
            saveBitmap(activity, bitmap)
            popup.dismiss()
        }
    }

    private fun dismissPopup(popup: CustomDialog, view: View) {
        popup.dismiss()
    }

    /**
     * Copies url, which is the link showSharePopup received, shows the copy-success toast and
     * closes the popup.
     */
    private fun copyLinkOnClick(url: String, activity: Activity, popup: CustomDialog, view: View) {
        ClipboardUtils.copy(url)

        ToastUtil.showShortToast(activity, activity.getString(R.string.cope_suc))

        popup.dismiss()
    }


    /**
     * Mode-4 position card: a 42 dp QR of url, profit or loss styling chosen by
     * data.isNonNegativeChange, and the ratio and prices formatted by PositionItem itself.
     */
    private fun createPositionBitmapMode4(context: Context, url: String, data: PositionItem): Bitmap {

        val rootView = LayoutInflater.from(context).inflate(R.layout.layout_position_share_mode4, null, false)

        val qrCodeSize = DensityUtils.dpToPx(context, 42f)


        val shareBitmap = QrCodeUtils.createQrImage(url, qrCodeSize, qrCodeSize, false)
        rootView.findViewById<ImageView>(R.id.viewQrcode).setImageBitmap(shareBitmap)


        val label = data.label
        // Only the exact lower-case strings long and short add an order word; any other value,
        // including null, gives an empty prefix. The prefix carries its own trailing space so it
        // stays apart from the profit or loss word that follows.
        val instructionPrefix = when (label) {
            "long" -> "${context.getString(R.string.contract_kaiduo)} "
            "short" -> "${context.getString(R.string.contract_kaikong)} "
            else -> ""
        }

        // Any status other than the exact string open, including close from shareGrid or a null,
        // is titled as a close price.
        val priceTitle = if (data.status == "open") {
            context.getString(R.string.share_current_price)
        } else {
            context.getString(R.string.share_close_price)
        }


        val viewProfitState = rootView.findViewById<TextView>(R.id.viewProfitState)
        val sloganView = rootView.findViewById<TextView>(R.id.sloganView)

        // Both branches set the same set of views (rate and unit colour, slogan, state text,
        // colour and arrow, background), so a view added to one branch needs its counterpart in
        // the other, or it keeps the layout default in one case.
        if (data.isNonNegativeChange) {
            rootView.findViewById<TextView>(R.id.viewProfitRate).setTextColor(
                ContextCompat.getColor(
                    context,
                    ColorStyleUtils.getRiseColor()
                )
            )
            rootView.findViewById<TextView>(R.id.viewProfitUnit).setTextColor(
                ContextCompat.getColor(
                    context,
                    ColorStyleUtils.getRiseColor()
                )
            )

            sloganView.text = R.string.share_slogan_profit.getString(context)
            viewProfitState.text = "$instructionPrefix ${context.getString(R.string.share_profit)}"
            viewProfitState.setTextColor(ContextCompat.getColor(context, ColorStyleUtils.getRiseColor()))
            // The arrow goes into the end compound slot; passing null for the other three slots
            // clears anything the layout put there.
            viewProfitState.setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                ContextCompat.getDrawable(context, R.drawable.ic_share_arrow_up_mode2),
                null
            )
            rootView.findViewById<ImageView>(R.id.viewBg)
                .setImageResource(ShareImageIds.getShareHeaderBg())


        } else {
            rootView.findViewById<TextView>(R.id.viewProfitRate).setTextColor(
                ContextCompat.getColor(
                    context,
                    ColorStyleUtils.getFallColor()
                )
            )
            rootView.findViewById<TextView>(R.id.viewProfitUnit).setTextColor(
                ContextCompat.getColor(
                    context,
                    ColorStyleUtils.getFallColor()
                )
            )

            sloganView.text = R.string.share_slogan_loss.getString(context)

            viewProfitState.text = "$instructionPrefix ${context.getString(R.string.share_loss)}"
            viewProfitState.setTextColor(ContextCompat.getColor(context, ColorStyleUtils.getFallColor()))
            viewProfitState.setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                ContextCompat.getDrawable(context, R.drawable.ic_share_arrow_down_mode2),
                null
            )

            rootView.findViewById<ImageView>(R.id.viewBg)
                .setImageResource(ShareImageIds.getShareFooterBg())

        }


        rootView.findViewById<TextView>(R.id.viewProfitRate).text = data.formatChangeRatio()
        rootView.findViewById<TextView>(R.id.viewOpenPrice).text = data.formatLastPrice()
        rootView.findViewById<TextView>(R.id.viewClosePrice).text = data.formatMarkPrice()
        rootView.findViewById<TextView>(R.id.viewClosePriceTitle).text = priceTitle
        // Always shown as a USDT pair with the instrument upper-cased, e.g. btc becomes BTC/USDT;
        // from shareGrid a missing coin name appears as --/USDT.
        rootView.findViewById<TextView>(R.id.viewContractName).text =
            "${data.instrument.toUpperCase()}/USDT"


        rootView.findViewById<TextView>(R.id.tv_app_name).text =
            context.getString(
                R.string.share_me_platform,
                context.getString(R.string.app_name)
            )

        // 360 by 640 dp is a 9:16 canvas; every card in this object uses it except the red
        // envelope, which uses 300 by 533.
        val width = DensityUtils.dpToPx(context, 360f)
        val height = DensityUtils.dpToPx(context, 640f)

        // The view was never attached to a window, so these sizes are the only ones this code
        // gives it before it is drawn.
        return BitmapUtils.getViewBitmap2(rootView, width, height)
    }

    /**
     * Mode-2 card. It follows the steps of mode 4, but the background, the bordered state badge
     * and the arrow icons come from variables that the colour type can swap, and it sets no
     * slogan.
     */
    private fun createPositionBitmapMode2(context: Activity, url: String, data: PositionItem): Bitmap {

        CommonDataHelper.getCoinConfigByName(data.instrument)

        val rootView = LayoutInflater.from(context).inflate(R.layout.layout_position_share_mode2, null, false)

        val qrCodeSize = DensityUtils.dpToPx(context, 42f)


        val shareBitmap = QrCodeUtils.createQrImage(url, qrCodeSize, qrCodeSize, false)
        rootView.findViewById<ImageView>(R.id.viewQrcode).setImageBitmap(shareBitmap)

        // These defaults hold the standard resources; when colour type is 2, the block below
        // replaces all six of them.
        var profitBg = ShareImageIds.getShareCardBg()
        var lossBg = ShareImageIds.getShareLossBg()

        var profitBorderDrawable = R.drawable.shape_border_18ac8b
        var lossBorderDrawable = R.drawable.shape_border_ff5656


        var displayColorType = ColorStyleUtils.getColorType()
        var upArrow = R.drawable.ic_share_arrow_up_mode2
        var downArrow = R.drawable.ic_share_arrow_down_mode2


        // Colour type 2 swaps the profit and loss styling
        if (displayColorType == 2) {
            profitBg = ShareImageIds.getShareProfitRedBg()
            lossBg = ShareImageIds.getShareLogoBg()
            profitBorderDrawable = R.drawable.shape_border_ff5656
            lossBorderDrawable =R.drawable.shape_border_18ac8b


            upArrow = R.drawable.ic_share_arrow_up_mode2_red
            downArrow = R.drawable.ic_share_arrow_down_mode2_red
        }



        val label = data.label
        val instructionPrefix = when (label) {
            "long" -> "${context.getString(R.string.contract_kaiduo)} "
            "short" -> "${context.getString(R.string.contract_kaikong)} "
            else -> ""
        }

        val priceTitle = if (data.status == "open") {
            context.getString(R.string.share_current_price)
        } else {
            context.getString(R.string.share_close_price)
        }


        val viewProfitState = rootView.findViewById<TextView>(R.id.viewProfitState)


        // Under colour type 2 the resource variables hold the swapped set chosen above, while the
        // text colours still come from getRiseColor and getFallColor.
        if (data.isNonNegativeChange) {
            rootView.findViewById<TextView>(R.id.viewProfitRate).setTextColor(
                ContextCompat.getColor(
                    context,
                    ColorStyleUtils.getRiseColor()
                )
            )
            rootView.findViewById<TextView>(R.id.viewProfitUnit).setTextColor(
                ContextCompat.getColor(
                    context,
                    ColorStyleUtils.getRiseColor()
                )
            )


            rootView.findViewById<ImageView>(R.id.viewBg)
                .setImageResource(profitBg)

            viewProfitState.setBackgroundResource(profitBorderDrawable)
            viewProfitState.text = "$instructionPrefix${context.getString(R.string.share_profit)}"
            viewProfitState.setTextColor(ContextCompat.getColor(context, ColorStyleUtils.getRiseColor()))
            viewProfitState.setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                ContextCompat.getDrawable(context, upArrow),
                null
            )


        } else {
            rootView.findViewById<TextView>(R.id.viewProfitRate).setTextColor(
                ContextCompat.getColor(
                    context,
                    ColorStyleUtils.getFallColor()
                )
            )
            rootView.findViewById<TextView>(R.id.viewProfitUnit).setTextColor(
                ContextCompat.getColor(
                    context,
                    ColorStyleUtils.getFallColor()
                )
            )


            rootView.findViewById<ImageView>(R.id.viewBg)
                .setImageResource(lossBg)

            viewProfitState.setBackgroundResource(lossBorderDrawable)
            viewProfitState.text = "$instructionPrefix${context.getString(R.string.share_loss)}"
            viewProfitState.setTextColor(ContextCompat.getColor(context, ColorStyleUtils.getFallColor()))
            viewProfitState.setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                ContextCompat.getDrawable(context, downArrow),
                null
            )
        }


        rootView.findViewById<TextView>(R.id.viewProfitRate).text = data.formatChangeRatio()
        rootView.findViewById<TextView>(R.id.viewOpenPrice).text = data.formatLastPrice()
        rootView.findViewById<TextView>(R.id.viewClosePrice).text = data.formatMarkPrice()
        rootView.findViewById<TextView>(R.id.viewClosePriceTitle).text = priceTitle
        rootView.findViewById<TextView>(R.id.viewContractName).text =
            "${data.instrument.toUpperCase()}/USDT"


        rootView.findViewById<TextView>(R.id.tv_app_name).text =
            context.getString(
                R.string.share_me_platform,
                context.getString(R.string.app_name)
            )

        val width = DensityUtils.dpToPx(context, 360f)
        val height = DensityUtils.dpToPx(context, 640f)

        return BitmapUtils.getViewBitmap2(rootView, width, height)
    }


    /**
     * Mode-3 card. Unlike mode 2, it takes the badge background from ColorStyleUtils, writes a
     * profit or loss title into viewTitle, uses the mode-3 arrows, and adds a slogan containing
     * the app name. It sets no text colour on the state badge.
     */
    private fun createPositionBitmapMode3(context: Activity, url: String, data: PositionItem): Bitmap {

        val rootView = LayoutInflater.from(context).inflate(R.layout.layout_position_share_mode3, null, false)

        val qrCodeSize = DensityUtils.dpToPx(context, 42f)


        val shareBitmap = QrCodeUtils.createQrImage(url, qrCodeSize, qrCodeSize, false)
        rootView.findViewById<ImageView>(R.id.viewQrcode).setImageBitmap(shareBitmap)


        val label = data.label
        val instructionPrefix = when (label) {
            "long" -> "${context.getString(R.string.contract_kaiduo)} "
            "short" -> "${context.getString(R.string.contract_kaikong)} "
            else -> ""
        }

        val priceTitle = if (data.status == "open") {
            context.getString(R.string.share_current_price)
        } else {
            context.getString(R.string.share_close_price)
        }


        val viewProfitState = rootView.findViewById<TextView>(R.id.viewProfitState)

        if (data.isNonNegativeChange) {
            rootView.findViewById<TextView>(R.id.viewProfitRate).setTextColor(
                ContextCompat.getColor(
                    context,
                    ColorStyleUtils.getRiseColor()
                )
            )
            rootView.findViewById<TextView>(R.id.viewProfitUnit).setTextColor(
                ContextCompat.getColor(
                    context,
                    ColorStyleUtils.getRiseColor()
                )
            )

            rootView.findViewById<ImageView>(R.id.viewBg)
                .setImageResource(ShareImageIds.getShareAvatarBg())

            viewProfitState.setBackgroundResource(ColorStyleUtils.getOrderBackground())

            rootView.findViewById<TextView>(R.id.viewTitle).text =
                context.resources.getString(R.string.share_profit_title_mode3)


            viewProfitState.text = "$instructionPrefix${context.getString(R.string.share_profit)}"


            val leftArrow = ContextCompat.getDrawable(context, R.drawable.ic_share_arrow_up_mode3)

            viewProfitState.setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                leftArrow,
                null
            )


        } else {
            rootView.findViewById<TextView>(R.id.viewProfitRate).setTextColor(
                ContextCompat.getColor(
                    context,
                    ColorStyleUtils.getFallColor()
                )
            )
            rootView.findViewById<TextView>(R.id.viewProfitUnit).setTextColor(
                ContextCompat.getColor(
                    context,
                    ColorStyleUtils.getFallColor()
                )
            )

            rootView.findViewById<ImageView>(R.id.viewBg)
                .setImageResource(ShareImageIds.getShareQrBg())

            viewProfitState.setBackgroundResource(ColorStyleUtils.getMarketItemBg())

            rootView.findViewById<TextView>(R.id.viewTitle).text =
                context.resources.getString(R.string.share_loss_title_mode3)


            viewProfitState.text = "$instructionPrefix${context.getString(R.string.share_loss)}"


            val leftArrow = ContextCompat.getDrawable(context, R.drawable.ic_share_arrow_down_mode3)

            viewProfitState.setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                leftArrow,
                null
            )

        }


        rootView.findViewById<TextView>(R.id.viewProfitRate).text = data.formatChangeRatio()
        rootView.findViewById<TextView>(R.id.viewOpenPrice).text = data.formatLastPrice()
        rootView.findViewById<TextView>(R.id.viewClosePrice).text = data.formatMarkPrice()
        rootView.findViewById<TextView>(R.id.viewClosePriceTitle).text = priceTitle
        rootView.findViewById<TextView>(R.id.viewContractName).text =
            "${data.instrument.toUpperCase()}/USDT"


        rootView.findViewById<TextView>(R.id.sloganView).text = context.resources.getString(
            R.string.share_slogan_with_name,
            context.resources.getString(R.string.app_name)
        )
        rootView.findViewById<TextView>(R.id.tv_app_name).text = context.getString(
            R.string.share_me_platform,
            context.getString(R.string.app_name)
        )

        val width = DensityUtils.dpToPx(context, 360f)
        val height = DensityUtils.dpToPx(context, 640f)

        return BitmapUtils.getViewBitmap2(rootView, width, height)
    }


    /**
     * Entry point for a single position. It converts the bean with buildPositionData, always
     * renders with mode 1, and shows the popup. isCrossed selects the unrealizedPnl / margin
     * formula for open positions, and isMainCoin is passed on as the isInverse flag.
     */
    fun sharePosition(context: Activity, rootView: View, item: LorravanUserUsableBalances.UserPositionsBean, isCrossed: Boolean = false, isMainCoin: Boolean) {
        val localData = buildPositionData(item, isCrossed, isMainCoin)
        val invitationUrl = getInviteUrl(context)
        val positionBitmap = createPositionBitmapMode1(context, invitationUrl, localData)
        if (null != positionBitmap) {
            showSharePopup(context, rootView, positionBitmap, getInviteUrl(context))
        }
    }

    /**
     * Maps a grid strategy onto the same PositionItem shape so mode 1 can render it. The ratio
     * comes from GridCalculator.calcReturnOnMargin and the entry price from
     * settleAndFeeVO.avgCost.
     */
    fun shareGrid(context: Activity, rootView: View, item: GridDetailsBean) {

        // A running grid shows the live close from the socket ticker for contractSymbol; a
        // finished grid shows the settled closeCost. Either is null when the ticker or the
        // settlement record is absent, and that null is passed on as markPrice.
        val closePrice = if (item.isRunning) {
            val tickerBean = CommonDataHelper.getSocketTickerBySymbol(item.contractSymbol)
            tickerBean?.close
        } else {
            item.settleAndFeeVO?.closeCost
        }


        // direction is lower-cased so it can match the long and short cases in the card builders;
        // status is derived from isRunning using the same open and close words that position beans
        // are compared against.
        val localData = PositionItem(
            changeRatio = GridCalculator.calcReturnOnMargin(item),
            label = item.settleAndFeeVO?.direction?.toLowerCase(),
            status = if (item.isRunning) "open" else "close",
            markPrice = closePrice,
            lastPrice = item.settleAndFeeVO?.avgCost,
            instrument = item.coinName ?: "--"
        )

        val invitationUrl = getInviteUrl(context)
        val positionBitmap = createPositionBitmapMode1(context, invitationUrl, localData)
        if (null != positionBitmap) {
            showSharePopup(context, rootView, positionBitmap, getInviteUrl(context))
        }
    }


    /**
     * Renders the community trader card for the bean and opens the popup; the copy button copies
     * the same invite URL that the QR encodes.
     */
    fun shareCommunity(context: Activity, rootView: View, item: CommunityShareBean) {
        val invitationUrl = getInviteUrl(context)
        val positionBitmap = createCommunityBitmap(context, invitationUrl, item)
        if (null != positionBitmap) {
            showSharePopup(context, rootView, positionBitmap, invitationUrl)
        }
    }

    /**
     * Leader variant of shareCommunity; both render layout_community_share, only through different
     * bean types.
     */
    fun shareLeader(context: Activity, rootView: View, item: CommunityLeaderBean.LeaderBean) {
        val invitationUrl = getInviteUrl(context)
        val positionBitmap = createLeaderBitmap(context, invitationUrl, item)
        if (null != positionBitmap) {
            showSharePopup(context, rootView, positionBitmap, invitationUrl)
        }
    }


    /**
     * Sends the invite poster straight to the given package and activity through
     * ShareHelper2.shareBitmapToComponent, with no popup. It uses the same storage-permission gate
     * as the popup buttons, so when the permission is missing the request is made and nothing is
     * sent on this call.
     */
    fun shareToApp(context: Activity, packageName: String, activityName: String) {
        val invitationBitmap = createInviteBitmap(context, getInviteUrl(context))
        if (invitationBitmap != null) {
            // The empty-string check is always true, so the install check is never reached
            if (!TextUtils.isEmpty("") && !ShareHelper2.isAppInstalled(context, packageName)) {
                return
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                    if (!ActivityCompat.shouldShowRequestPermissionRationale(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        ToastUtil.showFailToast(context, context.resources.getString(R.string.permission_denied, context.resources.getString(R.string.permission_name_storage)))
                    }

                    ActivityCompat.requestPermissions(context, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 1)
                } else {
                    ShareHelper2.shareBitmapToComponent(context, packageName, activityName, invitationBitmap, ShareHelper2.createShareFileName())
                }
            } else {
                ShareHelper2.shareBitmapToComponent(context, packageName, activityName, invitationBitmap, ShareHelper2.createShareFileName())
            }
        }
    }

    /**
     * Draws the invite poster and saves it directly to Pictures with no popup, behind the same
     * permission gate; on the permission-request path nothing is saved.
     */
    fun shareInviteImage(context: Activity) {
        val invitationBitmap = createInviteBitmap(context, getInviteUrl(context))
        if (invitationBitmap != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        ToastUtil.showFailToast(context, context.resources.getString(R.string.permission_denied, context.resources.getString(R.string.permission_name_storage)))
                    }

                    ActivityCompat.requestPermissions(context, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 1)
                } else {
                    saveBitmap(context, invitationBitmap)
                }
            } else {
                saveBitmap(context, invitationBitmap)
            }
        }
    }


    /**
     * Draws the red-envelope card for url and slogan and opens the popup, whose copy button copies
     * that same url.
     */
    fun shareRedEnvelope(context: Activity, url: String, slogan: String, view: View) {

        val positionBitmap = createRedEnvelopeBitmap(context, url, slogan)
        if (null != positionBitmap) {

            showSharePopup(context, view, positionBitmap, url)

        }
    }

    // Profit ratio against margin; open positions take the live price from the price map
    private fun buildPositionData(rawData: LorravanUserUsableBalances.UserPositionsBean, isProfitBasedOnTotal: Boolean, isInverse: Boolean): PositionItem {
        var profitPercentage: Double? = 0.0

        if (rawData.status == "open") {
            // Cross mode divides unrealised PnL by the margin held, e.g. 30 / 150 = 0.2.
            if (isProfitBasedOnTotal) {
                profitPercentage = rawData.unrealizedPnl / rawData.margin
            } else {
                // Isolated open position: floating profit divided by initial margin, where initial
                // margin is size times open price divided by leverage; e.g. 5 / (2 * 100 / 10) =
                // 0.25.
                profitPercentage = rawData.floating / (rawData.baseSize * rawData.openPrice / rawData.leverage)
            }
        } else {
            // Closed positions recompute profit from the close and open prices. A direction of
            // long keeps the sign and any other value flips it.
            if (isInverse) {
                // Example: open 100, close 110, size 2, leverage 10. A long gives (10 * 2) / (2 *
                // 100 / 10) = 20 / 20 = 1.0, and a short gives -1.0.
                val profitAmount = (rawData.closePrice - rawData.openPrice) * rawData.baseSize * if (rawData.direction == "long") 1 else -1
                val initialMargin = rawData.baseSize * rawData.openPrice / rawData.leverage
                profitPercentage = profitAmount / initialMargin
            } else {
                val profitAmount = (rawData.closePrice - rawData.openPrice) * rawData.baseSize * if (rawData.direction == "long") 1 else -1
                val initialMargin = rawData.baseSize * rawData.openPrice / rawData.leverage
                profitPercentage = profitAmount / initialMargin
            }
        }

        val currentPrice = if (rawData.status == "open") {
            val priceData = CommonDataHelper.permanentPriceMap
            // The price map is keyed by the lower-cased instrument; a missing key shows as 0.0
            // rather than null.
            priceData.get(rawData.instrument.toLowerCase()) ?: 0.0
        } else {
            rawData.closePrice
        }

        // label carries direction exactly as the bean has it, unlike shareGrid, which lower-cases
        // it first.
        val processedData = PositionItem(
            changeRatio = profitPercentage,
            label = rawData.direction,
            status = rawData.status,
            markPrice = currentPrice,
            lastPrice = rawData.openPrice,
            instrument = rawData.instrument
        )

        return processedData
    }


    /**
     * Trader card. It shows a 64 dp QR, a profit rate coloured by sign (zero counts as a rise),
     * rates as percentages with two decimals rounded half up (e.g. 0.1234 becomes 12.34%), days
     * from daysSince, the follower count, the name, a one-character avatar text, and the label
     * chips CommunityLabelHelper fills into label_content.
     */
    private fun createCommunityBitmap(context: Context, url: String, data: CommunityShareBean): Bitmap {
        val layoutView = LayoutInflater.from(context).inflate(R.layout.layout_community_share, null, false)
        val qrCodeSize = DensityUtils.dpToPx(context, 64f)

        val qrCodeBitmap = QrCodeUtils.createQrImage(url, qrCodeSize, qrCodeSize, false)
        layoutView.findViewById<ImageView>(R.id.viewQrcode).setImageBitmap(qrCodeBitmap)

        val profitRateText = layoutView.findViewById<TextView>(R.id.viewProfitRate)

        if (data.profitRate >= 0) {
            profitRateText.setTextColor(ContextCompat.getColor(context, ColorStyleUtils.getRiseColor()))
        } else {
            profitRateText.setTextColor(ContextCompat.getColor(context, ColorStyleUtils.getFallColor()))
        }

        profitRateText.text = NumberFormatter.formatFixed(data.profitRate * 100, 2,false, RoundingMode.HALF_UP) + "%"

        layoutView.findViewById<TextView>(R.id.viewThreeWeekProfit).text = NumberFormatter.formatFixed(data.week3WinRate * 100, 2,false, RoundingMode.HALF_UP)   + "%"

        layoutView.findViewById<TextView>(R.id.viewTradeDays).text = daysSince(data.createdDate).toString()

        layoutView.findViewById<TextView>(R.id.viewFollowNumber).text = data.followerCount.toString()

        layoutView.findViewById<TextView>(R.id.tv_name).text = data.userName

        // iv_head is read as a TextView here and holds the single character getFirstChar derives
        // from the name.
        layoutView.findViewById<TextView>(R.id.iv_head).text = CommunityLabelHelper.getFirstChar(data.userName)
        CommunityLabelHelper.fillLabels(
            context,
            data.labelList,
            layoutView.findViewById<LinearLayout>(R.id.label_content)
        )

        LogUtils.logInfo("nativeShare：${data}.profitRate")
        val width = DensityUtils.dpToPx(context, 360f)
        val height = DensityUtils.dpToPx(context, 640f)

        return BitmapUtils.getViewBitmap2(layoutView, width, height)
    }


    /**
     * Same filling as createCommunityBitmap for a LeaderBean on the same layout, so a change to
     * that layout's fields has to be made in both methods.
     */
    private fun createLeaderBitmap(activity: Activity, url: String, data: CommunityLeaderBean.LeaderBean): Bitmap {
        val layoutView = LayoutInflater.from(activity).inflate(
            R.layout.layout_community_share,
            null,
            false
        )
        val qrCodeSize = DensityUtils.dpToPx(activity, 64f)

        val qrCodeBitmap = QrCodeUtils.createQrImage(url, qrCodeSize, qrCodeSize, false)
        layoutView.findViewById<ImageView>(R.id.viewQrcode).setImageBitmap(qrCodeBitmap)

        val profitRateTextView = layoutView.findViewById<TextView>(R.id.viewProfitRate)
        if (data.profitRate >= 0) {
            profitRateTextView.setTextColor(
                ContextCompat.getColor(
                    activity,
                    ColorStyleUtils.getRiseColor()
                )
            )
        } else {
            profitRateTextView.setTextColor(
                ContextCompat.getColor(
                    activity,
                    ColorStyleUtils.getFallColor()
                )
            )
        }


        profitRateTextView.text = NumberFormatter.formatFixed(data.profitRate * 100, 2, false, RoundingMode.HALF_UP) + "%"


        layoutView.findViewById<TextView>(R.id.viewThreeWeekProfit).text = NumberFormatter.formatFixed(data.week3WinRate * 100, 2,false, RoundingMode.HALF_UP) + "%"

        val tradeDays = daysSince(data.createdDate)
        layoutView.findViewById<TextView>(R.id.viewTradeDays).text = tradeDays.toString()

        layoutView.findViewById<TextView>(R.id.viewFollowNumber).text =
            data.followerCount.toString()

        layoutView.findViewById<TextView>(R.id.tv_name).text = data.userName

        layoutView.findViewById<TextView>(R.id.iv_head).text =
            CommunityLabelHelper.getFirstChar(data.userName)
        CommunityLabelHelper.fillLabels(
            activity,
            data.labelList,
            layoutView.findViewById<LinearLayout>(R.id.label_content)
        )

        LogUtils.logInfo("nativeShare：${data}.profitRate")
        val width = DensityUtils.dpToPx(activity, 360f)
        val height = DensityUtils.dpToPx(activity, 640f)

        return BitmapUtils.getViewBitmap2(layoutView, width, height)
    }


    // Whole days since creation, counting the first day as day 1
    private fun daysSince(createdTimestamp: Long): Long {
        val currentTimestamp = System.currentTimeMillis()
        // A future createdTimestamp makes the difference negative; Long division truncates toward
        // zero, so a timestamp up to a day ahead still returns 1.
        val timeDifference = currentTimestamp - createdTimestamp


        val millisecondsPerDay = 1000L * 60 * 60 * 24
        // Example: created 36 hours ago, 129,600,000 ms / 86,400,000 truncates to 1, so the card
        // shows 2.
        val daysDifference = timeDifference / millisecondsPerDay

        return daysDifference + 1
    }


    /**
     * Shows a poster decoded from the base64 string bitmapRes, with no QR code drawn on it, in the
     * share popup.
     */
    fun shareInviteBitmap(context: Activity, bitmapRes: String, rootView: View) {
        val invitationBitmap = createBackgroundBitmap(context, bitmapRes)
        if (invitationBitmap != null) {
            showSharePopup(context, rootView, invitationBitmap, "")
        }
    }

    /**
     * Popup counterpart of shareInviteImage; the copy button copies the same invite URL that the
     * QR encodes.
     */
    fun shareInvitePoster(context: Activity, rootView: View) {
        val invitationUrl = getInviteUrl(context)
        val invitationBitmap = createInviteBitmap(context, invitationUrl)
        if (invitationBitmap != null) {
            showSharePopup(context, rootView, invitationBitmap, invitationUrl)
        }
    }


    /**
     * Smaller 300 by 533 dp card holding the caller's slogan and a 55 dp QR of url.
     */
    private fun createRedEnvelopeBitmap(context: Context, url: String, slogan: String): Bitmap {
        LogUtils.logInfo("url:$url")
        val layoutView = LayoutInflater.from(context).inflate(R.layout.layout_share_red_envelope, null, false)
        val qrCodeSize = DensityUtils.dpToPx(context, 55f)

        layoutView.findViewById<TextView>(R.id.tvSlogan).text = slogan
        val qrCodeBitmap = QrCodeUtils.createQrImage(url, qrCodeSize, qrCodeSize, false)
        layoutView.findViewById<ImageView>(R.id.ivQrcode).setImageBitmap(qrCodeBitmap)
        val width = DensityUtils.dpToPx(context, 300f)
        val height = DensityUtils.dpToPx(context, 533f)

        return BitmapUtils.getViewBitmap2(layoutView, width, height)
    }


    /**
     * The card that sharePosition and shareGrid actually render. Unlike the other modes, it binds
     * the PositionItem through data binding and then patches the loss colours and the state badge
     * by hand, using a larger 148 dp QR.
     */
    private fun createPositionBitmapMode1(context: Activity, url: String, data: PositionItem): Bitmap {

        val binding = DataBindingUtil.inflate<LayoutPositionShareMode1Binding>(
            context.layoutInflater,
            R.layout.layout_position_share_mode1,
            null,
            false
        )
        val rootView: View = binding.root
        binding.setShareData(data)
        // A null ratio counts as profit, so an item without a computed ratio gets profit styling;
        // e.g. -0.05 is a loss and 0.0 is a profit.
        val isProfit = data.changeRatio == null || data.changeRatio!! >= 0
        binding.profit = isProfit
        // The open binding variable carries whether colour type 2 is active, not the position
        // status.
        binding.open = ColorStyleUtils.getColorType() == 2
        // Forces the bound values into the views now, since this view is never attached to a
        // window and is drawn to a bitmap within this method.
        binding.executePendingBindings()

        val qrCodeSize = DensityUtils.dpToPx(context, 148f)


        val shareBitmap = QrCodeUtils.createQrImage(url, qrCodeSize, qrCodeSize, false)
        rootView.findViewById<ImageView>(R.id.viewQrcode).setImageBitmap(shareBitmap)


        val label = data.label
        val instructionPrefix = when (label) {
            "long" -> "${context.getString(R.string.contract_kaiduo)} "
            "short" -> "${context.getString(R.string.contract_kaikong)} "
            else -> ""
        }


        // Only the loss branch recolours the rate and unit; in the profit case their colour is
        // whatever the layout and binding gave them.
        if (isProfit) {

            rootView.findViewById<TextView>(R.id.viewProfitState)
                .setBackgroundResource(ColorStyleUtils.getOrderBackground())
            rootView.findViewById<TextView>(R.id.viewProfitState).text =
                "$instructionPrefix${context.getString(R.string.share_profit)}"
        } else {
            rootView.findViewById<TextView>(R.id.viewProfitRate).setTextColor(
                ContextCompat.getColor(
                    context,
                    ColorStyleUtils.getFallColor()
                )
            )
            rootView.findViewById<TextView>(R.id.viewProfitUnit).setTextColor(
                ContextCompat.getColor(
                    context,
                    ColorStyleUtils.getFallColor()
                )
            )
            rootView.findViewById<TextView>(R.id.viewProfitState)
                .setBackgroundResource(ColorStyleUtils.getMarketItemBg())
            rootView.findViewById<TextView>(R.id.viewProfitState).text =
                "$instructionPrefix${context.getString(R.string.share_loss)}"
        }


        rootView.findViewById<TextView>(R.id.viewProfitRate).text = data.formatChangeRatio()
        rootView.findViewById<TextView>(R.id.viewOpenPrice).text = data.formatLastPrice()
        rootView.findViewById<TextView>(R.id.viewClosePrice).text = data.formatMarkPrice()
        rootView.findViewById<TextView>(R.id.viewContractName).text =
            "${data.instrument.toUpperCase()}/USDT"


        rootView.findViewById<TextView>(R.id.tv_app_name).text =
            context.getString(
                R.string.share_me_platform,
                context.getString(R.string.app_name)
            )

        val width = DensityUtils.dpToPx(context, 360f)
        val height = DensityUtils.dpToPx(context, 640f)

        return BitmapUtils.getViewBitmap2(rootView, width, height)
    }


    /**
     * Full-screen, cancelable CustomDialog anchored at the bottom, with the bitmap as its preview.
     * Every button receives that same bitmap. Only save, cancel and copy close the dialog, and
     * save closes it only when it actually saves; the app-share buttons leave it open.
     */
    private fun showSharePopup(activity: Activity, anchorView: View, bitmap: Bitmap, shareUrl: String) {
        val popupView = LayoutInflater.from(activity).inflate(R.layout.layout_pop_share, null, false)
        val popupWindow = CustomDialog.PopupWindowBuilder(activity)
            .setView(popupView)
            .setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            .setCancelable(true)
            .setOutsideTouchable(false)
            .build()


        // The listeners below close commonPopupWindow, the handle returned by show, not the
        // builder result popupWindow.
        val commonPopupWindow = popupWindow.show(anchorView, Gravity.BOTTOM, 0, 0)
        popupView.findViewById<ImageView>(R.id.viewImage).setImageBitmap(bitmap)

        popupView.findViewById<View>(R.id.layoutShareWechat).setOnClickListener {
            shareToWeChat(activity, bitmap, it)
        }


        popupView.findViewById<View>(R.id.layoutShareMoments).setOnClickListener {
            shareToMoments(activity, bitmap, it)
        }
        popupView.findViewById<View>(R.id.layoutShareQQ).setOnClickListener {
            shareToQQ(activity, bitmap, it)
        }
        popupView.findViewById<View>(R.id.layoutSaveImg).setOnClickListener {
            saveImageOnClick(activity, bitmap, commonPopupWindow, it)
        }

        popupView.findViewById<View>(R.id.viewCancel).setOnClickListener {
            dismissPopup(commonPopupWindow, it)
        }

        popupView.findViewById<View>(R.id.layoutShareCopy).setOnClickListener {
            copyLinkOnClick(shareUrl, activity, commonPopupWindow, it)

        }
    }

    /**
     * Returns with no feedback when com.tencent.mm is not installed. Otherwise, after the
     * storage-permission gate used throughout this object, it sends the bitmap through
     * ShareHelper2.shareBitmap to the ShareImgUI activity under a fresh file name.
     */
    private fun shareToWeChat(activity: Activity, localBitmap: Bitmap, view: View) {
        if (!ShareHelper2.isAppInstalled(activity, "com.tencent.mm")) {

            return
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    ToastUtil.showFailToast(activity, activity.resources.getString(R.string.permission_denied, activity.resources.getString(R.string.permission_name_storage)))
                }

                ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 1)
            } else {
                ShareHelper2.shareBitmap(activity, "com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI", localBitmap, ShareHelper2.createShareFileName())
            }
        } else {
            ShareHelper2.shareBitmap(activity, "com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI", localBitmap, ShareHelper2.createShareFileName())
        }
    }

    /**
     * Same flow as shareToWeChat, aimed at the ShareToTimeLineUI activity of the same package.
     */
    private fun shareToMoments(activity: Activity, localBitmap: Bitmap, view: View) {
        if (!ShareHelper2.isAppInstalled(activity, "com.tencent.mm")) {

            return
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    ToastUtil.showFailToast(activity, activity.resources.getString(R.string.permission_denied, activity.resources.getString(R.string.permission_name_storage)))
                }

                ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 1)
            } else {
                ShareHelper2.shareBitmap(activity, "com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI", localBitmap, ShareHelper2.createShareFileName())
            }
        } else {
            ShareHelper2.shareBitmap(activity, "com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI", localBitmap, ShareHelper2.createShareFileName())
        }
    }

    /**
     * Same flow for com.tencent.mobileqq, targeting its JumpActivity.
     */
    private fun shareToQQ(activity: Activity, localBitmap: Bitmap, view: View) {
        if (!ShareHelper2.isAppInstalled(activity, "com.tencent.mobileqq")) {

            return
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    ToastUtil.showFailToast(activity, activity.resources.getString(R.string.permission_denied, activity.resources.getString(R.string.permission_name_storage)))
                }

                ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 1)
            } else {
                ShareHelper2.shareBitmap(activity, "com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity", localBitmap, ShareHelper2.createShareFileName())
            }
        } else {
            ShareHelper2.shareBitmap(activity, "com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity", localBitmap, ShareHelper2.createShareFileName())
        }
    }


    /**
     * Any exception from saveBitmapToPictures becomes the save-failure toast; the success toast
     * shows only when the write returns normally.
     */
    private fun saveBitmap(activity: Activity, bitmap: Bitmap) {
        try {

            ImageUtils.saveBitmapToPictures(activity, bitmap)
            ToastUtils.showToast(activity, R.string.save_suc)
        } catch (e: Exception) {
            ToastUtils.showToast(activity, R.string.save_fail)
        }
    }


    /**
     * Reuses the invite layout but fills viewBg with the decoded base64 image. FIT_XY stretches it
     * to the whole view whatever its aspect ratio, and viewQrcode is left as the layout defines
     * it.
     */
    private fun createBackgroundBitmap(context: Activity, base64String: String): Bitmap {
        AppLogger.getInstance().logError("devuser","createBlindBoxBitmap")
        val layoutView = LayoutInflater.from(context).inflate(R.layout.layout_invite_share, null, false)
        layoutView.findViewById<ImageView>(R.id.viewBg).apply {
            setImageDrawable(BitmapDrawable(context.resources, ImageUtils.decodeBase64Image(base64String)))
            scaleType = ImageView.ScaleType.FIT_XY
        }

        val width = DensityUtils.dpToPx(context, 360f)
        val height = DensityUtils.dpToPx(context, 640f)

        return BitmapUtils.getViewBitmap2(layoutView, width, height)
    }


    /**
     * Invite poster: the invite layout with a 76 dp QR of url; everything else comes from the
     * layout itself.
     */
    private fun createInviteBitmap(context: Activity, url: String): Bitmap {
        LogUtils.logInfo("url:$url")
        val layoutView = LayoutInflater.from(context).inflate(R.layout.layout_invite_share, null, false)
        val qrCodeSize = DensityUtils.dpToPx(context, 76f)
        val qrCodeBitmap = QrCodeUtils.createQrImage(url, qrCodeSize, qrCodeSize, false)
        layoutView.findViewById<ImageView>(R.id.viewQrcode).setImageBitmap(qrCodeBitmap)

        val width = DensityUtils.dpToPx(context, 360f)
        val height = DensityUtils.dpToPx(context, 640f)

        return BitmapUtils.getViewBitmap2(layoutView, width, height)
    }


    /**
     * Reads uid from the current UserSession. A missing user or uid falls to the first branch, so
     * logged-out users still get a login link, just without a uid.
     */
    fun getInviteUrl(context: Context): String {
        val currentUser = UserSession.getInstance().getUser()
        val currentUid = currentUser?.uid ?: ""
        if (TextUtils.isEmpty(currentUid)) {

            return "${Constants.shareUrl}/login?invitation_code"
        } else {

            // Example: uid 12345 gives the share base followed by /login?invitation_code=12345.
            return "${Constants.shareUrl}/login?invitation_code=$currentUid"
        }
    }

    /**
     * Only subject is URL-encoded, as UTF-8 form encoding (e.g. a b becomes a+b); username, redId
     * and inviteCode are inserted as given, with redId going into the utmSource parameter.
     */
    fun buildRedPacketUrl(username: String, subject: String, redId: String, inviteCode: String): String {
        return "${Constants.shareUrl}/redPacket?username=$username" +
                "&subject=${URLEncoder.encode(subject, "UTF-8")}" +
                "&utmSource=$redId" +
                "&invitationCode=$inviteCode"
    }

}

/*
 * Derives a region of interest from the inherited overlay bounds, builds the fill paint, stroke
 * paint and mask path around it, and draws them over the camera view. calculate must run before
 * prepareDraw, because the passport and visa branch reads roi.top. doDraw only renders the paths
 * and paints that prepareDraw built. update receives extraction results and swaps in the debug
 * rectangles or changes the large border's alpha, and doDraw shows the rectangles only when debug
 * logging is on.
 */
package ixrerex.mrz

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.view.View
import android.view.ViewGroup

import com.ixrerex.commons.log.Log
import com.ixrerex.commons.utils.DrawingUtil
import com.ixrerex.commons.utils.ScreenUtil
import com.ixrerex.core.MobileContext
import com.ixrerex.core.R
import com.ixrerex.core.data.ScanMode
import com.ixrerex.core.data.document.DocumentFormat
import com.ixrerex.core.extraction.ExtractionClient
import com.ixrerex.core.extraction.ExtractionUpdateState
import com.ixrerex.core.overlay.JVisionOverlay

internal class CutoutOverlay(context: MobileContext) : JVisionOverlay(context) {

    /**
     * Replaced on every calculate call and readable from outside the class, but only this class
     * can assign it.
     */
    internal var roi = Rect()
        private set

    private var fillPaint = Paint()
    private var strokePaint = Paint()
    private var maskPath = Path()
    private var borderPath = Path()
    private var debugPaint = Paint()
    /**
     * Holds the list handed over by a roi update; prepareDraw clears it, and the reference is
     * replaced rather than copied.
     */
    private var debugRects = ArrayList<RectF>()
    private var debugRect = RectF()

    override fun addViews(rootView: ViewGroup) {
        // the overlay is drawn on a software layer.
        rootView.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
    }

    override fun calculate(extractionArea: Rect) {
        super.calculate(extractionArea)
        // ID3 example: if width minus the side margins is 1000 and overlayRatio is 1.5,
        // overlayHeight is 666; with roiHeight 0.3 the ROI top is 199 pixels above
        // overlayBottomPixel. This overlayHeight is a local value and shadows the inherited one
        // that the else branch reads.
        if (documentFormat == DocumentFormat.ID3) {
            // Special case for ID3: the overlay height follows the available height on wide screens,
            // otherwise it is derived from the available width and the document's overlay ratio.
            // The ROI height is a fraction of that overlay height.
            var overlayHeight = if ((width.toFloat() / height) >= layoutRatio) {
                (this.height - overlayTopMargin - overlayBottomMargin)
            } else {
                ((width - overlayLeftMargin - overlayRightMargin) / documentFormat.overlayRatio).toInt()
            }
            // the roiOffset is measured up from the overlay bottom
            val roiOffset = overlayBottomPixel - (overlayHeight * documentFormat.roiHeight).toInt()
            roi = Rect(overlayLeftPixel, roiOffset, overlayRightPixel, overlayBottomPixel)
        } else {
            // The ROI bottom sits a bottom margin above the overlay bottom, and its top is a
            // further ROI height above; both sizes are derived from the inherited overlayHeight.
            val roiBottom = (overlayBottomPixel - documentFormat.getRoiMarginBottomPx(overlayHeight))
            val roiTop =  roiBottom - documentFormat.getRoiHeightInPx(overlayHeight)
            roi = Rect(overlayLeftPixel, roiTop, overlayRightPixel, roiBottom)
        }

        // Without debug logging, debugPaint keeps its default Paint settings.
        if (Log.isLogEnabledForLevel(Log.LogLevel.DEBUG)) {
            debugPaint = Paint().apply {
                color = Color.RED
                style = Paint.Style.STROKE
                isDither = true
                isAntiAlias = true
            }
        }
    }

    override fun doDraw(canvas: Canvas) {
        super.doDraw(canvas)

        // super.doDraw still runs first, so only this class's drawing is skipped while hidden.
        if (visibility.get() != View.VISIBLE) {
            return
        }
        // a': clip screen to define region
        canvas.drawPath(maskPath, fillPaint)
        // b: border for region
        if (!borderPath.isEmpty) {
            canvas.drawPath(borderPath, strokePaint)
        }
        // debugging drawing
        if (Log.isLogEnabledForLevel(Log.LogLevel.DEBUG)) {
            // The rectangle stays empty until a roi_final update arrives after the last
            // prepareDraw.
            if (!debugRect.isEmpty) {
                canvas.drawRect(debugRect, debugPaint)
            }
            debugRects.forEach {
                canvas.drawRect(it, debugPaint)
            }
        }
    }

    override fun prepareDraw(initialCall: Boolean) {
        super.prepareDraw(initialCall)

        // visually smaller borders on outside
        val insetPx = ScreenUtil.dipToPx(mobileContext, 2F).toInt() / 2

        fillPaint.apply {
            // The fallback colour applies when the style map has no entry for the attribute.
            color = styleMap[R.attr.ixrerex_scanOverlayFill] as Int? ?: Color.parseColor("#66FFFFFF")
            style = Paint.Style.FILL_AND_STROKE
            isDither = true
            isAntiAlias = true
        }
        strokePaint.apply {
            color = borderPaint.color
            style = Paint.Style.FILL_AND_STROKE
            isDither = true
            isAntiAlias = true
        }

        when (scanMode) {
            // passport and visa: plain rect above the roi
            ScanMode.MRP, ScanMode.MRV -> {
                // The window reaches from the inset overlay top down to roi.top, so it depends on
                // the roi that calculate produced.
                val faceWindowRect = Rect(
                        overlayLeftPixel + insetPx,
                        overlayTopPixel + insetPx,
                        overlayRightPixel - insetPx,
                        (roi.top)
                )
                // a': rect for clipping screen inside region
                maskPath = DrawingUtil.createRectWithRoundedCornersAsPath(faceWindowRect, 0, 0, 0, 0)
            }

            else -> {
                // Uses the same formula as the non-ID3 branch of calculate instead of reading
                // roi.top.
                val roiTop = overlayBottomPixel -
                        documentFormat.getRoiMarginBottomPx(overlayHeight) -
                        documentFormat.getRoiHeightInPx(overlayHeight)
                // Example: overlayBottomPixel 1000, margin 50, ROI height 200 and inset 3 give
                // roiTop 750 and an outer bottom of 697.
                val outerRect = Rect(
                        overlayLeftPixel + insetPx,
                        overlayTopPixel + insetPx,
                        overlayRightPixel - insetPx,
                        (roiTop - insetPx) -
                                documentFormat.getRoiMarginBottomPx(overlayHeight)
                )

                // a': draw rect with rounded top corners and clip complement
                maskPath = DrawingUtil.createRectWithRoundedCornersAsPath(
                        outerRect,
                        (topLeftCornerRadius - insetPx),
                        (topRightCornerRadius - insetPx),
                        0,
                        0
                ).apply {
                    // EVEN_ODD fills overlapping regions of the path alternately rather than all
                    // of them.
                    fillType = Path.FillType.EVEN_ODD
                }

                // no border is drawn around the roi
                borderPath = Path()
            }
        }
        // Clears any debug shapes from earlier extraction updates so that stale rectangles are not
        // drawn after a redraw setup.
        if (Log.isLogEnabledForLevel(Log.LogLevel.DEBUG)) {
            debugRect = RectF()
            debugRects = ArrayList()
        }
    }

    override fun update(update: ExtractionClient.ExtractionUpdate<*>?) {
        // A null update matches no state and changes nothing; data must have the type its state
        // implies, or the cast throws.
        if (update?.state == MrzUpdateState.roi) {
            debugRects = update.data as ArrayList<RectF>;
        } else if (update?.state == MrzUpdateState.roi_final) {
            debugRect = update.data as RectF;
        } else if (update?.state == MrzUpdateState.autocaptureOverlayVisible) {
            // The value 255 makes the large border fully opaque and 0 hides it.
            largeBorderPaint.alpha = if (update.data as Boolean) 255 else 0
        } else if (update?.state == ExtractionUpdateState.resetOverlay) {
            largeBorderPaint.alpha = 0;
        }
    }

    companion object {
        /**
         * Screens whose width-to-height ratio is at or above this value size the ID3 overlay by
         * height.
         */
        private const val layoutRatio = 1.3333334f
    }
}

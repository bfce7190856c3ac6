/*
 * Draws a horizontal progress bar as a thick round-capped line across the middle of the view. It
 * paints a full-width track, then a fill whose length is progress divided by target, and
 * optionally a right-aligned "progress/target" label. onSizeChanged sets the line thickness to the
 * view height, and setProgress stores new values and requests a redraw.
 */
package io.lorravan.contract.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import io.lorravan.contract.common.R
import io.lorravan.contract.common.utlis.DensityUtils2
import io.lorravan.contract.util.AmountFormatter

class TaskProgressView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val mPaint = Paint()
    private val mTextPaint = Paint()

    private lateinit var mFontMetrics: Paint.FontMetrics

    private var mTargetValue = 100.0

    private var mProgressValue = 0.0

    /**
     * Equal to the view height once sized; it serves both as the stroke width and as the inset
     * that keeps the round caps inside the view.
     */
    private var LINE_WIDTH = 0f

    private var showProgressText: Boolean?

    init {

        val ta = context.obtainStyledAttributes(attrs, R.styleable.TaskProgressView)
        showProgressText = ta.getBoolean(R.styleable.TaskProgressView_showProgressText, false)

        mPaint.isAntiAlias = true
        mPaint.style = Paint.Style.FILL_AND_STROKE
        mPaint.strokeCap = Paint.Cap.ROUND


        mTextPaint.isAntiAlias = true
        mTextPaint.color = ContextCompat.getColor(context, R.color.white)
        mTextPaint.textSize = DensityUtils2.toPx(context, 8F)
        mTextPaint.textAlign = Paint.Align.RIGHT
        // Captured after the text size is set, since the metrics depend on it.
        mFontMetrics = mTextPaint.fontMetrics


    }

    private fun getBaseLine(centerY: Float): Float {
        val fontHeight: Float = mFontMetrics.bottom - mFontMetrics.top
        // Moves from the vertical centre to a baseline that centres the text box: centerY plus
        // half the font height minus bottom.
        val textBaseY: Float = centerY + (fontHeight / 2 - mFontMetrics.bottom)
        return textBaseY
    }


    private fun getStartX(progress: Float): Float {
        // Maps a 0..1 fraction into the inset span: width 200 and height 10 give 5 at 0, 100 at
        // 0.5 and 195 at 1.
        return progress * (width - LINE_WIDTH) + LINE_WIDTH / 2
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        mPaint.color = ContextCompat.getColor(context, R.color.daynight_task_progress)
        canvas.drawLine(
            getStartX(0F), (height / 2).toFloat(),
            getStartX(1F), (height / 2).toFloat(), mPaint
        )

        // With no progress, only the track is drawn.
        if (mProgressValue > 0) {
            mPaint.color = ContextCompat.getColor(context, R.color.D0A858)
            canvas.drawLine(
                getStartX(0F), (height / 2).toFloat(),
                getStartX((mProgressValue / mTargetValue).toFloat()), (height / 2).toFloat(), mPaint
            )
        }

        if (showProgressText == true) {
            // The label ends at the track's right end, because the text paint aligns text to the
            // right.
            canvas.drawText(
                AmountFormatter.format(
                    mProgressValue,
                    4, AmountFormatter.FormatMode.NotFillZeroNoComma
                ) + "/" + AmountFormatter.format(mTargetValue, 4, AmountFormatter.FormatMode.NotFillZeroNoComma),
                getStartX(1F),
                getBaseLine((height / 2).toFloat()),
                mTextPaint
            )
        }

    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }


    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        LINE_WIDTH = height.toFloat()
        mPaint.strokeWidth = height.toFloat()
    }

    /**
     * Values are stored as given; the fill ratio is computed at draw time.
     */
    public fun setProgress(progressValue: Double, targetValue: Double) {
        mProgressValue = progressValue
        mTargetValue = targetValue
        invalidate()
    }
}

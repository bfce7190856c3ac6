/*
 * Draws candlestick series and their price labels. a(Canvas) sends each visible data set to
 * drawCandleDataSet, which fills the reused point arrays in value space, maps them in place with
 * trans.b and paints wicks, bodies or OHLC ticks with paint c. c(Canvas) scans the on-screen
 * points for the highest high and lowest low and labels both with a short leader line and a
 * formatted price. It then hands the last entry's close to drawLastValueLabel. The highlight
 * drawing reads bodyPoints, so its vertical line width depends on the last body computed in
 * drawCandleDataSet.
 */
package io.lorravan.contract.view.kline;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.k_2;
import com.github.mikephil.charting.h.a.e_2;
import com.github.mikephil.charting.h.b.d_2;
import com.github.mikephil.charting.h.b.h_2;
import com.github.mikephil.charting.l.c;
import com.github.mikephil.charting.l.l_2;
import com.github.mikephil.charting.m.g_2;
import com.github.mikephil.charting.m.j_2;
import com.github.mikephil.charting.m.n_2;

import io.lorravan.contract.common.R;
import io.lorravan.contract.util.format.ClipboardUtils;

import java.util.List;

public class CandleStickRenderer extends l_2 {

    public e_2 chart;
    /**
     * Scratch buffers reused for every candle and every frame. shadowPoints holds two segments as
     * x,y pairs, and each of the others holds one segment. trans.b overwrites them with canvas
     * coordinates.
     */
    private float[] shadowPoints = new float[4 * 2];
    private float[] bodyPoints = new float[2 * 2];
    private float[] wickPoints = new float[2 * 2];
    private float[] openTickPoints = new float[2 * 2];
    private float[] closeTickPoints = new float[2 * 2];
    protected Paint centerTextPaint;

    public CandleStickRenderer(e_2 chart, com.github.mikephil.charting.c.a_2 animator, n_2 viewPortHandler) {
        super(animator, viewPortHandler);
        this.chart = chart;

        // Anti-aliased, center-aligned fill-and-stroke text paint, configured once here.
        centerTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        centerTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        centerTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    public void a(Canvas c) {
        // Hidden data sets are skipped, so toggling a set's visibility removes its candles without
        // touching the data.
        List<d_2> dataSets = chart.getCandleData().f();
        for (d_2 dataSet : dataSets) {
            if (dataSet.isVisible())
                drawCandleDataSet(c, dataSet);
        }
    }

    @Override
    public void c(Canvas canvas) {

        k_2 d = chart.getCandleData();
        List<d_2> dataSets = d.f();

        // Decimal count passed to ClipboardUtils.getFormat for every price label drawn in this
        // pass.
        final int decimals = d.g();

        for (int i = 0; i < dataSets.size(); i++) {
            d_2 dataSet = dataSets.get(i);
            // Skips sets where I() is false or that have no entries. Later steps index the last
            // entry and read pos, so they need at least one entry.
            if (!dataSet.I() || dataSet.E0() == 0)
                continue;

            //初始化文字格式
            a(dataSet);

            j_2 trans = chart.a(dataSet.K());
            // Clamps the entry range to valid indexes, so pos holds x,y pairs for entries minX
            // through maxX.
            int minX = (int) Math.max(dataSet.X(), 0);
            int maxX = (int) Math.min(dataSet.z0(), dataSet.E0() - 1);

            //获取可见范围内数据点的像素坐标
            float[] pos = trans.a(dataSet, b_3.a(), b_3.b(), minX, maxX);

            //最后一根k线的收盘价
            int lastIndex = dataSet.E0() - 1;
            CandleEntry lastEntry = dataSet.b(lastIndex);
            // A missing last entry yields 0, which makes drawLastValueLabel return without drawing
            // anything.
            float lastValue = lastEntry != null ? lastEntry.g() : 0;

            // firstPoint and lastPoint are even offsets into pos, marking the x of the lowest-low
            // and highest-high points. If no point passes the checks, they stay 0 and min and max
            // stay 0.
            int firstPoint = 0;
            int lastPoint = 0;
            boolean isFirst = true;
            float max = 0;
            float min = 0;

            // pos holds x,y pairs, so the entry index is j / 2 + minX; for example, with minX 40,
            // j = 6 reads entry 43.
            for (int j = 0; j < pos.length; j += 2) {
                float val = pos[j];
                if(!a_5.c(val)){
                    //超出右边界后不再计算
                    break;
                }
                // Points that fail a_5.b are skipped, but the scan goes on to the next pair.
                if(!a_5.b(val)){
                    continue;
                }
                CandleEntry e = dataSet.b(j / 2 + minX);

                if (e == null)
                    continue;

                // The first accepted entry seeds both extremes. Later entries replace them only on
                // a strictly greater high or strictly smaller low, so on a tie the leftmost point
                // keeps the label.
                if (isFirst) {
                    max = e.h();
                    min = e.i();
                    firstPoint = j;
                    lastPoint = j;
                    isFirst = false;
                }else{
                    if (e.h() > max) {
                        max = e.h();
                        lastPoint = j;
                    }

                    if (e.i() < min) {
                        min = e.i();
                        firstPoint = j;
                    }
                }
            }

            // Paint f takes the set's value text size and color and a thin stroke before the
            // extreme labels are measured and drawn.
            f.setTextSize(dataSet.i0());
            f.setColor(dataSet.e0());
            f.setStrokeWidth(com.github.mikephil.charting.m.l_2.a(0.34f));

            // Length of the leader line between an extreme point and its price text.
            int offset = (int) com.github.mikephil.charting.m.l_2.a(15f);

            //绘制最低点标签
            float minPosX = pos[firstPoint];
            // Only the y slot is used afterwards. The x slot holds a pos offset rather than an
            // entry index, and minPosX already comes straight from pos.
            float[] minY = new float[]{firstPoint, min};
            trans.b(minY);
            String minTxt = ClipboardUtils.getFormat(decimals).format(min);

            int minTxtWidth = com.github.mikephil.charting.m.l_2.c(f, minTxt);
            int minTxtHeight = com.github.mikephil.charting.m.l_2.a(f, minTxt);
            // The low label goes right when line plus text ends before the canvas midline; for
            // example, with width 1000, minPosX 300, offset 40 and text 120, 460 < 500, so it goes
            // right. Otherwise it goes left.
            if(minPosX + offset + minTxtWidth < canvas.getWidth() / 2f){
                //放在右侧
                canvas.drawLine(minPosX, minY[1], minPosX + offset, minY[1], f);
                // The text x sits half a text width past the line end, and y drops by half the
                // text height to line it up with the leader line.
                canvas.drawText(minTxt, minPosX + offset + minTxtWidth / 2f, minY[1] + minTxtHeight / 2f, f);
            }else{
                //放在左侧
                canvas.drawLine(minPosX - offset, minY[1], minPosX, minY[1], f);
                canvas.drawText(minTxt, minPosX - offset - minTxtWidth / 2f, minY[1] + minTxtHeight / 2f, f);
            }

            //绘制最高点标签
            float maxPosX = pos[lastPoint];
            float[] maxY = new float[]{lastPoint, max};
            trans.b(maxY);
            String maxTxt = ClipboardUtils.getFormat(decimals).format(max);
            int maxTxtWidth = com.github.mikephil.charting.m.l_2.c(f, maxTxt);
            int maxTxtHeight = com.github.mikephil.charting.m.l_2.a(f, maxTxt);
            // Mirrors the low label, except that the high label goes left only when line and text
            // lie wholly right of the midline.
            if(maxPosX - offset  - maxTxtWidth > canvas.getWidth() / 2f){
                //放在左侧
                canvas.drawLine(maxPosX - offset, Math.max(maxTxtHeight / 2f, maxY[1]), maxPosX, Math.max(maxTxtHeight / 2f, maxY[1]), f);
                canvas.drawText(maxTxt, maxPosX - offset - maxTxtWidth / 2f, Math.max(maxTxtHeight, maxY[1] + maxTxtHeight / 2f), f);
            }else{
                //放在右侧
                canvas.drawLine(maxPosX, Math.max(maxTxtHeight / 2f, maxY[1]), maxPosX + offset, Math.max(maxTxtHeight / 2f, maxY[1]), f);
                canvas.drawText(maxTxt, maxPosX + offset + maxTxtWidth / 2f, Math.max(maxTxtHeight, maxY[1] + maxTxtHeight / 2f), f);
            }

            // Reapplies the set's text styling to f after the extreme labels. drawLastValueLabel
            // itself draws with paints j, k and l.
            f.setTextSize(dataSet.i0());
            f.setColor(dataSet.e0());
            f.setStrokeWidth(com.github.mikephil.charting.m.l_2.a(0.34f));
            drawLastValueLabel(canvas, decimals, dataSet, trans, lastValue, lastIndex);
        }
    }

    /**
     * Draws one data set candle by candle. Coordinates are built in value space with y scaled by
     * phaseY, then mapped to canvas coordinates before drawing.
     */
    protected void drawCandleDataSet(Canvas canvas, d_2 dataSet) {

        j_2 trans = chart.a(dataSet.K());
        float phaseY = b_3.b();

        float borderWidth = dataSet.j0();
        boolean drawBody = dataSet.L();

        final c.a_2 r = h;
        // Must run before the loop, which reads its bounds from r.a and r.c.
        r.a(chart, dataSet);

        // Stroke width from Z() applies to wicks, flat-candle lines and OHLC ticks.
        c.setStrokeWidth(dataSet.Z());

        // The range is inclusive at both ends: r.a through r.a + r.c.
        for (int j = r.a; j <= r.c + r.a; j++) {
            //逐个绘制k线
            CandleEntry e = dataSet.b(j);

            if (e == null)
                continue;

            final float x = e.e();
            final float open = e.j();
            final float close = e.g();
            final float high = e.h();
            final float low = e.i();

            // In body mode, the wick is two vertical segments: high to the upper body edge and low
            // to the lower one, so no line crosses the body. A flat candle gives two segments
            // meeting at open.
            if (drawBody) {
                shadowPoints[0] = x;
                shadowPoints[2] = x;
                shadowPoints[4] = x;
                shadowPoints[6] = x;

                if (open > close) {
                    shadowPoints[1] = high * phaseY;
                    shadowPoints[3] = open * phaseY;
                    shadowPoints[5] = low * phaseY;
                    shadowPoints[7] = close * phaseY;
                } else if (open < close) {
                    shadowPoints[1] = high * phaseY;
                    shadowPoints[3] = close * phaseY;
                    shadowPoints[5] = low * phaseY;
                    shadowPoints[7] = open * phaseY;
                } else {
                    shadowPoints[1] = high * phaseY;
                    shadowPoints[3] = open * phaseY;
                    shadowPoints[5] = low * phaseY;
                    shadowPoints[7] = shadowPoints[3];
                }

                trans.b(shadowPoints);

                // When y() is false, all wicks take y0(). Otherwise the color follows direction:
                // K0() when open > close, J() when open < close, Q() when they are equal. A
                // configured value of 1122867 falls back to the entry color f(j).
                if (!dataSet.y()) {
                    c.setColor(dataSet.y0() == 1122867
                            ? dataSet.f(j)
                            : dataSet.y0());
                } else {

                    if (open > close) {
                        c.setColor(dataSet.K0() == 1122867
                                ? dataSet.f(j)
                                : dataSet.K0());
                    } else if (open < close) {
                        c.setColor(dataSet.J() == 1122867
                                ? dataSet.f(j)
                                : dataSet.J());
                    } else {
                        c.setColor(dataSet.Q() == 1122867
                                ? dataSet.f(j)
                                : dataSet.Q());
                    }
                }

                c.setStyle(Paint.Style.STROKE);
                canvas.drawLines(shadowPoints, c);

                // The body spans x ± (0.5 - borderWidth) in x units; for example, x = 10 with
                // borderWidth 0.1 gives 9.6 to 10.4 before mapping.
                bodyPoints[0] = x - 0.5f + borderWidth;
                bodyPoints[1] = close * phaseY;
                bodyPoints[2] = x + 0.5f - borderWidth;
                bodyPoints[3] = open * phaseY;

                trans.b(bodyPoints);

                // Falling and rising bodies take their paint styles from h0() and q0(). The two
                // drawRect calls pass the mapped close and open y values in opposite order.
                if (open > close) {

                    if (dataSet.K0() == 1122867) {
                        c.setColor(dataSet.f(j));
                    } else {
                        c.setColor(dataSet.K0());
                    }

                    c.setStyle(dataSet.h0());

                    canvas.drawRect(bodyPoints[0], bodyPoints[3], bodyPoints[2],
                            bodyPoints[1], c);

                } else if (open < close) {

                    if (dataSet.J() == 1122867) {
                        c.setColor(dataSet.f(j));
                    } else {
                        c.setColor(dataSet.J());
                    }

                    c.setStyle(dataSet.q0());

                    canvas.drawRect(bodyPoints[0], bodyPoints[1], bodyPoints[2],
                            bodyPoints[3], c);

                } else {

                    // A flat candle draws a horizontal line across the body width instead of a
                    // rectangle.
                    if (dataSet.Q() == 1122867) {
                        c.setColor(dataSet.f(j));
                    } else {
                        c.setColor(dataSet.Q());
                    }

                    canvas.drawLine(bodyPoints[0], bodyPoints[1], bodyPoints[2],
                            bodyPoints[3], c);
                }
            } else {

                // Without bodies, each candle becomes an OHLC bar: a high-low wick, an open tick
                // to the left of x and a close tick to the right.
                wickPoints[0] = x;
                wickPoints[1] = high * phaseY;
                wickPoints[2] = x;
                wickPoints[3] = low * phaseY;

                openTickPoints[0] = x - 0.5f + borderWidth;
                openTickPoints[1] = open * phaseY;
                openTickPoints[2] = x;
                openTickPoints[3] = open * phaseY;

                closeTickPoints[0] = x + 0.5f - borderWidth;
                closeTickPoints[1] = close * phaseY;
                closeTickPoints[2] = x;
                closeTickPoints[3] = close * phaseY;

                trans.b(wickPoints);
                trans.b(openTickPoints);
                trans.b(closeTickPoints);

                int barColor;

                // Uses the same direction and 1122867 fallback rule as the body colors, but one
                // color serves all three lines.
                if (open > close)
                    barColor = dataSet.K0() == 1122867
                            ? dataSet.f(j)
                            : dataSet.K0();
                else if (open < close)
                    barColor = dataSet.J() == 1122867
                            ? dataSet.f(j)
                            : dataSet.J();
                else
                    barColor = dataSet.Q() == 1122867
                            ? dataSet.f(j)
                            : dataSet.Q();

                c.setColor(barColor);

                canvas.drawLine(
                        wickPoints[0], wickPoints[1],
                        wickPoints[2], wickPoints[3], c);

                canvas.drawLine(
                        openTickPoints[0], openTickPoints[1],
                        openTickPoints[2], openTickPoints[3], c);

                canvas.drawLine(
                        closeTickPoints[0], closeTickPoints[1],
                        closeTickPoints[2], closeTickPoints[3], c);
            }
        }
    }

    @Override
    public void d() {

    }

    /**
     * Marks the last close with a horizontal line and price text. When a_5.c accepts x + txtWidth
     * + padding, a line runs from the last point to the right-edge text. Otherwise a full-width
     * line is drawn with a rounded box holding the price and a small arrow.
     */
    private void drawLastValueLabel(Canvas canvas, int decimals, h_2 dataSet, j_2 trans,
                                    float lastValue, int lastIndex) {
        // A zero value, including the fallback for a missing last entry, draws nothing.
        if(lastValue == 0){
            return;
        }
        j.setTextSize(dataSet.i0());
        j.setTypeface(dataSet.v());

        String lastTxt = ClipboardUtils.getFormat(decimals).format(lastValue);

        int txtWidth = com.github.mikephil.charting.m.l_2.c(j, lastTxt);
        int txtHeight = com.github.mikephil.charting.m.l_2.a(j, lastTxt);
        // Maps (lastIndex, lastValue) to canvas coordinates in place.
        float[] coords = new float[]{lastIndex, lastValue};
        trans.b(coords);
        float x = (float) coords[0];
        float y = (float) coords[1];
        // Clamps y so the label stays no lower than the canvas height minus a_5.E().
        y = Math.min(y, canvas.getHeight() - this.a_5.E());
        Context context = ((ViewGroup) chart).getContext();
        float padding = com.github.mikephil.charting.m.l_2.a(4f);
        float margin = com.github.mikephil.charting.m.l_2.a(8f);
        if(this.a_5.c(x + txtWidth + padding)){
            //显示在右侧文本框区域
            float lineY = Math.max(y, (txtHeight + padding) / 2f);
            //绘制箭头线
            k.setColor(ContextCompat.getColor(context, R.color.last_value_color));
            // The line stops where the right-aligned text begins: canvas width minus text width
            // minus padding.
            canvas.drawLine(x, lineY, canvas.getWidth() - txtWidth - padding, lineY, k);
            //绘制右侧文本
            g.set(0, 0, 0, 0);
            j.setColor(ContextCompat.getColor(context, R.color.last_value_color));
            // The text is centered txtWidth / 2 + padding from the right edge. The y max keeps it
            // below the top edge.
            canvas.drawText(lastTxt,
                    canvas.getWidth() - txtWidth / 2f - padding,
                    Math.max(txtHeight + padding / 2f, y + txtHeight / 2f),
                    j);
        }else{
            //绘制右侧文本框
            float lineY = Math.max(y, (txtHeight + margin) / 2f);
            k.setColor(ContextCompat.getColor(context, R.color.axis_color));//横线
            canvas.drawLine(0, lineY, canvas.getWidth(), lineY, k);
            // The box starts at 70% of the free width; for example, canvas 1000, text 100 and
            // margin 20 give left = 616 and hR = 716.
            float left = (canvas.getWidth() - txtWidth - margin) * 0.7f;//距离左侧的距离
            float hR = txtWidth + left;

            // The box is first filled with the background color so it hides the full-width line
            // behind it, then outlined with paint l further down.
            j.setColor(ContextCompat.getColor(context, R.color.main_bg));
            // The right edge is hR + 2 * margin. Top and bottom are clamped, so near the top edge
            // the box spans 0 to txtHeight + margin.
            RectF rect = new RectF(left, Math.max(0f, y - margin / 2f - txtHeight / 2f),
                    hR + margin * 2,
                    Math.max(txtHeight + margin, y + margin / 2f + txtHeight / 2f));

            // g keeps the drawn box bounds; the other branch resets it to empty.
            g.set(rect);
            float r = rect.height() / 2;
            canvas.drawRoundRect(rect, r, r, j);
            j.setColor(dataSet.e0());
            canvas.drawText(lastTxt,
                    left + (txtWidth + margin) / 2f,
                    Math.max(txtHeight + margin / 2f, y + txtHeight / 2f),
                    j);

            m.reset();
            // The arrow is a wedge starting at hR + margin, with a half-height of a quarter of the
            // text size.
            float startX = hR + margin;
            float width = dataSet.i0() / 4f;
            float handleY = rect.centerY();
            m.moveTo(startX, handleY - width);//右箭头
            m.lineTo(startX + width, handleY);
            m.lineTo(startX, handleY + width);
            l.setColor(ContextCompat.getColor(context, R.color.axis_color));
            canvas.drawPath(m, l);
            //用箭头画笔绘制圆角矩形
            canvas.drawRoundRect(rect, r, r, l);
        }
    }

    /**
     * For each highlight, finds its data set and entry and maps (entry x, close scaled by b_3.b())
     * to canvas coordinates. It writes those coordinates back into the highlight and draws the
     * crosshair there.
     */
    @Override
    public void a(Canvas c, com.github.mikephil.charting.g.d_2[] indices) {

        k_2 candleData = chart.getCandleData();

        for (com.github.mikephil.charting.g.d_2 high : indices) {

            d_2 set = candleData.a(high.c());

            // Skips highlights whose set is missing or whose H0() is false.
            if (set == null || !set.H0())
                continue;

            final CandleEntry e = set.b(high.i(), high.k());

            if (!a(e, set))
                continue;

            final float low = e.i() * b_3.b();
            final float high2 = e.h() * b_3.b();
            final float y = e.g() * b_3.b();

            final g_2 pix = chart.a(set.K()).a(e.e(), y);

            high.a((float) pix.c, (float) pix.d);

            a(c, (float) pix.c, (float) pix.d, set);
        }
    }

    @Override
    protected void a(Canvas c, float pointX, float pointY, h_2 set) {

        d.setPathEffect(set.t0());
        d.setStyle(Paint.Style.STROKE);

        // draw vertical highlight lines
        if (set.N()) {
            d.setColor(set.D0());
            // The vertical line is as wide as the last body computed in drawCandleDataSet, in
            // pixels. Before any body has been computed, bodyPoints is all zeros, so the width is
            // 0.
            d.setStrokeWidth(bodyPoints[2] - bodyPoints[0]);
            i.reset();
            i.moveTo(pointX, 0);
            i.lineTo(pointX, a_5.l());
            c.drawPath(i, d);
        }

        // draw horizontal highlight lines
        if (set.J0()) {

            // The horizontal line spans from a_5.g() to a_5.h() at the point's y, using the set's
            // w() color and z() width.
            d.setColor(set.w());
            d.setStrokeWidth(set.z());
            i.reset();
            i.moveTo(a_5.g(), pointY);
            i.lineTo(a_5.h(), pointY);
            c.drawPath(i, d);
            // Switches to FILL for the dot at the crosshair center. setStyle(STROKE) at the start
            // of each call restores the line style.
            d.setStyle(Paint.Style.FILL);
            c.drawCircle(pointX, pointY, com.github.mikephil.charting.m.l_2.a(2f), d);
        }
    }

    @Override
    public void b(Canvas c) {

    }
}

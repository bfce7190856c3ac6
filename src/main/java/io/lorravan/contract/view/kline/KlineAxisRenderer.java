/*
 * Draws the y-axis labels and limit lines, with switches for inside labels, edge-label adjustment,
 * limit-label padding and per-index label colors. a(Canvas) picks text alignment and an x position
 * from the axis side and label position, then passes them to the label loop. That loop colors each
 * label from labelColors and can shift the first and last labels vertically. d(Canvas) draws each
 * enabled limit line inside a clip band and writes its label at one of four corners.
 */
package io.lorravan.contract.view.kline;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.github.mikephil.charting.components.g_2;
import com.github.mikephil.charting.components.j_2;
import com.github.mikephil.charting.l.t;
import com.github.mikephil.charting.m.l_2;
import com.github.mikephil.charting.m.n_2;

import java.util.List;

public class KlineAxisRenderer extends t {

    private boolean insideLabels = true;
    private boolean adjustEdgeLabels = false;
    private boolean useLabelPadding = true;
    private int[] labelColors;

    public KlineAxisRenderer(n_2 viewPortHandler,
                             j_2 yAxis, com.github.mikephil.charting.m.j_2 trans) {
        super(viewPortHandler, yAxis, trans);
    }

    /**
     * Indexed by label index. Indexes outside the array, or a null array, use the paint's color as
     * it was when the loop started.
     */
    public void setLabelColors(int[] colors) {
        labelColors = colors;
    }

    /**
     * When false, the label loop moves the x position by h.d() a second time, away from the
     * content on the axis side.
     */
    public void setInsideLabels(boolean enable) {
        insideLabels = enable;
    }

    /**
     * When false, limit-line labels use a fixed l_2.a(1) horizontal offset and ignore l.d().
     */
    public void setUseLabelPadding(boolean useLabelPadding) {
        this.useLabelPadding = useLabelPadding;
    }

    @Override
    public void d(Canvas c) {

        List<g_2> limitLines = h.s();

        if (limitLines == null || limitLines.size() <= 0)
            return;

        float[] pts = this.p;
        pts[0] = 0;
        pts[1] = 0;

        Path limitLinePath = this.o;
        limitLinePath.reset();

        for (int i = 0; i < limitLines.size(); i++) {

            g_2 l = limitLines.get(i);

            // Disabled limit lines are skipped without drawing.
            if (!l.f())
                continue;

            int clipRestoreCount = c.save();
            q.set(a_5.o());
            // The clip is a_5.o() extended up and down by the line width, so a line lying on the
            // edge is not cut in half.
            q.inset(0,
                    -l.m());
            c.clipRect(q);

            g.setStyle(Paint.Style.STROKE);
            g.setColor(l.l());
            g.setStrokeWidth(l.m());
            g.setPathEffect(l.h());

            // Only y is mapped; pts[0] stays 0 and the line runs from a_5.g() to a_5.h().
            pts[1] = l.k();

            this.c.b(pts);
            limitLinePath.moveTo(a_5.g(), pts[1]);
            limitLinePath.lineTo(a_5.h(), pts[1]);

            //画线
            c.drawPath(limitLinePath, g);

            // Resets the path so the next limit line starts a fresh path instead of redrawing this
            // one.
            limitLinePath.reset();

            String label = l.i();

            if (label != null && !label.equals("")) {

                g.setStyle(l.n());
                g.setPathEffect(null);
                g.setColor(l.a());
                g.setTypeface(l.c());
                g.setStrokeWidth(0.5f);
                g.setTextSize(l.b());

                final float labelLineHeight = l_2.a(g, label);
                float xOffset = l_2.a(4) + l.d();
                // Vertical label offset: line width plus text height plus l.e(). Top positions add
                // the text height back, so the text's baseline sits l.m() + l.e() above the line.
                float yOffset = l.m() + labelLineHeight + l.e();

                g_2.a_2 position = l.j();

                if (!useLabelPadding) {
                    xOffset = l_2.a(1);
                }

                if (position == g_2.a_2.RIGHT_TOP) {
                    g.setTextAlign(Paint.Align.RIGHT);
                    c.drawText(label,
                            a_5.h() - xOffset,
                            pts[1] - yOffset + labelLineHeight, g);
                } else if (position == g_2.a_2.RIGHT_BOTTOM) {
                    g.setTextAlign(Paint.Align.RIGHT);
                    c.drawText(label,
                            a_5.h() - xOffset,
                            pts[1] + yOffset, g);
                } else if (position == g_2.a_2.LEFT_TOP) {
                    g.setTextAlign(Paint.Align.LEFT);
                    c.drawText(label,
                            a_5.g() + xOffset,
                            pts[1] - yOffset + labelLineHeight, g);
                } else {
                    g.setTextAlign(Paint.Align.LEFT);
                    c.drawText(label,
                            a_5.F() + xOffset,
                            pts[1] + yOffset,
                            g);
                }
            }

            // Restores the canvas to the state saved before this line's clip, so clips never
            // accumulate across limit lines.
            c.restoreToCount(clipRestoreCount);
        }
    }

    public void setAdjustEdgeLabels(boolean adjust) {
        this.adjustEdgeLabels = adjust;
    }

    @Override
    public void a(Canvas c) {

        if (!h.f() || !h.D())
            return;

        float[] positions = f();

        e.setTypeface(h.c());
        e.setTextSize(h.b());
        e.setColor(h.a());

        float xoffset = h.d();
        // For example, 10px text with h.e() = 2 gives a yoffset of 6. The label loop recomputes
        // the same value as offset2.
        float yoffset = l_2.a(e, "A") / 2.5f
                + h.e();

        j_2.a_2 dependency = h.L();
        j_2.b labelPosition = h.M();

        float xPos = 0f;

        // Left axis: outside labels end at a_5.F() - xoffset and right-align, while inside labels
        // start at a_5.F() + xoffset. The right axis mirrors this around a_5.h().
        if (dependency == j_2.a_2.LEFT) {

            if (labelPosition == j_2.b.OUTSIDE_CHART) {

                e.setTextAlign(Paint.Align.RIGHT);
                xPos = a_5.F();
                xPos -= xoffset;

            } else {

                e.setTextAlign(Paint.Align.LEFT);
                xPos = a_5.F();
                xPos += xoffset;
            }

        } else {

            if (labelPosition == j_2.b.OUTSIDE_CHART) {

                e.setTextAlign(Paint.Align.LEFT);
                xPos = a_5.h();
                xPos += xoffset;

            } else {

                e.setTextAlign(Paint.Align.RIGHT);
                xPos = a_5.h();
                xPos -= xoffset;
            }
        }

        a(c, xPos, positions, yoffset);
    }

    @Override
    protected void a(Canvas c, float fixedPosition,
                               float[] positions, float offset) {

        // When h.T() is false, index 0 is skipped. When h.U() is false, the last of the h.n labels
        // is left out, since the loop excludes to.
        int from = !h.T()
                ? 1
                : 0;

        int to = h.U()
                ? h.n
                : h.n - 1;

        final int color = e.getColor();
        final float tstheight = l_2.a(e, "A");
        float offset2 = tstheight / 2.5f + h.e();
        final float yoffset0 = l_2.a(1);

        if (!insideLabels) {

            if (h.L() == j_2.a_2.LEFT) {
                fixedPosition -= h.d();
            } else {
                fixedPosition += h.d();
            }
        }

        for (int i = from; i < to; i++) {

            // The i >= 0 check and the length check keep label indexes beyond the array on the
            // default color.
            if(labelColors != null && i>=0 && i<labelColors.length){
                int val = labelColors[i];
                e.setColor(val);
            }else{
                e.setColor(color);
            }

            String text = h.b(i);

            // positions holds x,y pairs, so label i reads its y at index 2i + 1.
            float posY = positions[i * 2 + 1] + offset;

            //调整首尾标签的位置
            if(adjustEdgeLabels){
                // Offset and offset2 are equal when called from a(Canvas), so the last label lands
                // at y + tstheight + yoffset0 + 1, and the first at y - yoffset0 - 1. For example,
                // with y 200 and tstheight 10, they land near 211 + yoffset0 and 199 - yoffset0.
                // With one label, only the last-label rule applies.
                if(i == to - 1){
                    posY = posY - offset2 + tstheight + yoffset0 + 1;
                }else if(i == from){
                    posY = posY - offset - yoffset0 - 1;
                }
            }
            c.drawText(text,
                    fixedPosition,
                    posY,
                    e);
        }

        // Restores the paint's starting color so later draws are not tinted by the last label
        // color.
        e.setColor(color);
    }
}

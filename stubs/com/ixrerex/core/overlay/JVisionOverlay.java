// Stand-in for the ixrerex SDK's scan overlay base (SDK not served; the camera is a device here): only the members subclasses use.
package com.ixrerex.core.overlay;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import com.ixrerex.core.MobileContext;
import com.ixrerex.core.data.ScanMode;
import com.ixrerex.core.data.document.DocumentFormat;
import com.ixrerex.core.extraction.ExtractionClient;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class JVisionOverlay {
    protected final MobileContext mobileContext;
    protected final AtomicInteger visibility = new AtomicInteger(View.VISIBLE);
    protected final Map<Integer, Object> styleMap = new HashMap<>();
    protected final Paint borderPaint = new Paint();
    protected final Paint largeBorderPaint = new Paint();
    protected ScanMode scanMode = ScanMode.MRP;
    protected DocumentFormat documentFormat = DocumentFormat.ID3;

    protected int width;
    protected int height;
    protected int overlayTopMargin;
    protected int overlayBottomMargin;
    protected int overlayLeftMargin;
    protected int overlayRightMargin;
    protected int overlayLeftPixel;
    protected int overlayTopPixel;
    protected int overlayRightPixel;
    protected int overlayBottomPixel;
    protected int overlayHeight;
    protected int topLeftCornerRadius;
    protected int topRightCornerRadius;

    public JVisionOverlay(MobileContext context) {
        this.mobileContext = context;
    }

    public void addViews(ViewGroup rootView) {
    }

    /** Lays the overlay over the extraction area, inside its margins. */
    public void calculate(Rect extractionArea) {
        width = extractionArea.width();
        height = extractionArea.height();
        overlayLeftPixel = extractionArea.left + overlayLeftMargin;
        overlayTopPixel = extractionArea.top + overlayTopMargin;
        overlayRightPixel = extractionArea.right - overlayRightMargin;
        overlayBottomPixel = extractionArea.bottom - overlayBottomMargin;
        overlayHeight = overlayBottomPixel - overlayTopPixel;
    }

    public void prepareDraw(boolean initialCall) {
    }

    public void doDraw(Canvas canvas) {
    }

    public void update(ExtractionClient.ExtractionUpdate<?> update) {
    }
}

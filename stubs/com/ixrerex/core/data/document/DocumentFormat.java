// Stand-in for the ixrerex SDK's document formats (SDK not served): ICAO ID-1/ID-2/ID-3 sizes; the MRZ band fractions are plain stand-in values.
package com.ixrerex.core.data.document;

public enum DocumentFormat {
    ID1(85.6f / 54f, 0.3f, 0.03f),
    ID2(105f / 74f, 0.2f, 0.03f),
    ID3(125f / 88f, 0.2f, 0.03f);

    /** Width divided by height of the document. */
    public final float overlayRatio;
    /** Height of the MRZ region as a fraction of the overlay height. */
    public final float roiHeight;
    private final float roiMarginBottom;

    DocumentFormat(float overlayRatio, float roiHeight, float roiMarginBottom) {
        this.overlayRatio = overlayRatio;
        this.roiHeight = roiHeight;
        this.roiMarginBottom = roiMarginBottom;
    }

    public int getRoiHeightInPx(int overlayHeight) {
        return (int) (overlayHeight * roiHeight);
    }

    public int getRoiMarginBottomPx(int overlayHeight) {
        return (int) (overlayHeight * roiMarginBottom);
    }
}

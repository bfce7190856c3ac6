// Stand-in for IndicatorSeekBar's SeekParams (the library is on no registry reached here): the state reported while seeking.
package com.warkiz.widget;

public class SeekParams {
    /**
     * Only progress is carried; the library's SeekParams also has seekBar, progressFloat,
     * fromUser, thumbPosition and tickText.
     */
    public int progress;
}

// Stand-in for MarqueeView's IMarqueeItem (com.sunfusheng, on no registry reached here): a list item that gives its own marquee text.
package com.sunfusheng.marqueeview;

public interface IMarqueeItem {
    CharSequence marqueeMessage();
}

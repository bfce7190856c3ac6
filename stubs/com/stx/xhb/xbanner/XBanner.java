// Stand-in for XBanner (com.github.xiaohaibin, on no registry reached here): a plain auto-playing banner that inflates one page per model, lets the caller load each page's image, and reports page clicks.
package com.stx.xhb.xbanner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class XBanner extends FrameLayout {
    private static final long AUTO_PLAY_INTERVAL = 5000L;

    public interface XBannerAdapter {
        void loadBanner(XBanner banner, Object model, View view, int position);
    }

    public interface OnItemClickListener {
        void onItemClick(XBanner banner, Object model, View view, int position);
    }

    private final List<Object> models = new ArrayList<>();
    private final List<View> pages = new ArrayList<>();
    private XBannerAdapter adapter;
    private OnItemClickListener itemClickListener;
    private int current;
    private float downX;

    private final Runnable autoPlay = new Runnable() {
        @Override
        public void run() {
            if (pages.size() > 1) {
                showPage(current + 1);
            }
            postDelayed(this, AUTO_PLAY_INTERVAL);
        }
    };

    public XBanner(Context context) {
        super(context);
    }

    public XBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Inflates layoutResId once per model; the pages are filled by the adapter given to loadImage. */
    public void setBannerData(int layoutResId, List<?> data) {
        models.clear();
        pages.clear();
        removeAllViews();
        if (data != null) models.addAll(data);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < models.size(); i++) {
            View page = inflater.inflate(layoutResId, this, false);
            pages.add(page);
            addView(page);
        }
        current = 0;
        loadPages();
        showPage(0);
        restartAutoPlay();
    }

    public void loadImage(XBannerAdapter adapter) {
        this.adapter = adapter;
        loadPages();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    private void loadPages() {
        if (adapter == null) return;
        for (int i = 0; i < pages.size(); i++) {
            adapter.loadBanner(this, models.get(i), pages.get(i), i);
        }
    }

    /**
     * This stub changes page by showing one page and hiding the rest, with no sliding, unlike
     * XBanner itself, which moves between pages through a ViewPager.
     */
    private void showPage(int position) {
        if (pages.isEmpty()) return;
        current = ((position % pages.size()) + pages.size()) % pages.size();
        for (int i = 0; i < pages.size(); i++) {
            pages.get(i).setVisibility(i == current ? VISIBLE : INVISIBLE);
        }
    }

    private void restartAutoPlay() {
        removeCallbacks(autoPlay);
        if (pages.size() > 1 && isAttachedToWindow()) {
            postDelayed(autoPlay, AUTO_PLAY_INTERVAL);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return !pages.isEmpty();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (pages.isEmpty()) return super.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                removeCallbacks(autoPlay);
                return true;
            case MotionEvent.ACTION_UP:
                float dx = event.getX() - downX;
                float slop = 24f * getResources().getDisplayMetrics().density;
                if (Math.abs(dx) > slop) {
                    showPage(dx < 0 ? current + 1 : current - 1);
                } else if (itemClickListener != null) {
                    itemClickListener.onItemClick(this, models.get(current), pages.get(current), current);
                }
                restartAutoPlay();
                return true;
            case MotionEvent.ACTION_CANCEL:
                restartAutoPlay();
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        restartAutoPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(autoPlay);
        super.onDetachedFromWindow();
    }
}

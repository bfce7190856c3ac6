/*
 * Lays a guide layout over the activity's decor view as soon as it is constructed, and keeps its
 * box just above an anchor view. Clicking tvKnow removes the overlay and stores false under
 * SHOW_PERMANENT_HISTORY_GUIDE in app preferences. Every touch on the overlay is consumed, so
 * views beneath it receive none while it is shown.
 */
package io.lorravan.contract.ui.activity.contract_trade;

import android.app.Activity;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import io.lorravan.contract.R;
import io.lorravan.contract.common.log.AppLogger2;
import io.lorravan.contract.util.AppPreferences;
import io.lorravan.contract.common.utlis.DensityUtils;

public class PermanentHistoryGuide {

  private Activity activity;
  private View guideView;
  private View anchorView;


  public PermanentHistoryGuide(Activity activity, View anchorView) {
    this.activity = activity;
    this.anchorView = anchorView;
    showGuide(activity);
  }

  private void showGuide(Activity activity) {
    this.guideView = LayoutInflater.from(activity).inflate(R.layout.layout_permanent_history_guide, null);
    // The cast requires the decor view to be a FrameLayout. The guide is added with no layout
    // params of its own.
    FrameLayout root = (FrameLayout) activity.getWindow().getDecorView();
    root.addView(guideView);

    View view = guideView.findViewById(R.id.tvKnow);

    view.setOnClickListener(v -> {
      AppLogger2.getInstance().logError("devlog", "guide dimiss");
      root.removeView(guideView);
      AppPreferences.putBoolean2(activity, "SHOW_PERMANENT_HISTORY_GUIDE", false);
    });

    // only touches inside the "know" button reach it; everything else is swallowed
    guideView.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        int x = (int)event.getX();
        int y = (int)event.getY();
        Rect rect = new Rect();
        view.getDrawingRect(rect);
        if (rect.contains(x, y)) {
          view.dispatchTouchEvent(event);
        }
        return true;
      }
    });

    // Repositions the guide before every frame of the anchor's view tree, so it follows scrolling
    // or relayout. Returning true lets each draw proceed.
    anchorView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
      @Override
      public boolean onPreDraw() {
        updateGuidePosition();
        return true;
      }
    });
  }

  private void updateGuidePosition() {
    int[] pos = new int[2];
    anchorView.getLocationInWindow(pos);
    int h  = pos[1];



    View clRoot = guideView.findViewById(R.id.clGuide);
    View tvGuide = guideView.findViewById(R.id.tvGuide);
    // This height is 0 until tvGuide has been laid out, so early frames place the box 4dp above
    // the anchor, and a later pre-draw moves it once the height is known.
    int tvGuideHeight = tvGuide.getHeight();
    ViewGroup.LayoutParams lp = clRoot.getLayoutParams();
    // The box top sits tvGuide's height plus 4dp above the anchor's window y. For example, with
    // the anchor at 800, tvGuide 120px tall and density 2, top = 800 - 120 - 8 = 672.
    int top = h - tvGuideHeight - DensityUtils.dp2px(activity, 4.0F);
    // Set only when the place changes: each new layout brings another pre-draw.
    if (((FrameLayout.LayoutParams)lp).topMargin == top) return;
    ((FrameLayout.LayoutParams)lp).topMargin = top;
    clRoot.setLayoutParams(lp);

  }
}

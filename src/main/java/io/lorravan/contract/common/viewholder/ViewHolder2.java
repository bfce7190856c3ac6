/*
 * Caches an inflated row layout and its child views for adapter-based lists. from() reuses the
 * holder stored in a recycled convertView's tag when the layout id matches; otherwise it inflates
 * a new layout. A new holder stores itself in its view's tag so that a later call can find it.
 * getView looks up each child once by id and keeps it in a SparseArray. Every setter goes through
 * getView and returns this, so calls on one row can be chained.
 */
package io.lorravan.contract.common.viewholder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ColorFilter;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * viewholder模式
 */
public class ViewHolder2 {

    /**
     * Child views keyed by id. getView fills entries lazily and never removes them, which holds up
     * because convertView is set only in the constructor and never replaced.
     */
    private final SparseArray<View> views;
    private final Context context;
    /**
     * Compared in from() to decide whether a recycled view can be reused.
     */
    private int layoutId;
    private View convertView;

    /**
     * Private, so holders come only from from(). The parent supplies layout params, but
     * attachToRoot is false, so attaching the row is left to the list.
     */
    private ViewHolder2(Context context, ViewGroup parent, int layoutId) {
        this.context = context;
        this.layoutId = layoutId;
        this.views = new SparseArray<>();
        convertView = LayoutInflater.from(this.context).inflate(layoutId, parent, false);
        // This tag is what lets from() recover the holder when the view comes back for recycling.
        convertView.setTag(this);
    }

    public static ViewHolder2 from(Context context, View convertView, ViewGroup parent, int layoutId) {
        if (convertView == null) {
            return new ViewHolder2(context, parent, layoutId);
        } else {
            // Assumes every non-null convertView was produced here. A tag of another type throws
            // ClassCastException, and a null tag fails at holder.layoutId.
            ViewHolder2 holder = (ViewHolder2) convertView.getTag();
            // A mismatched id means the recycled view holds another layout. For example, a holder
            // built for layout A, passed with layout B, yields a freshly inflated holder for B.
            if (holder.layoutId != layoutId) {
                return new ViewHolder2(context, parent, layoutId);
            } else {
                return holder;
            }
        }
    }

    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        // findViewById runs only on a cache miss. A missing id stores null, and SparseArray.get
        // then returns null again, so that id is searched on every call.
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        // Unchecked cast: the caller's target type decides T, so assigning to the wrong view class
        // throws ClassCastException at the call site.
        return (T) view;
    }

    /**
     * The same view whose tag holds this holder, ready to return from an adapter's getView.
     */
    public View getConvertView() {
        return convertView;
    }

    public int getLayoutId() {
        return layoutId;
    }

    public ViewHolder2 setRating2(int viewId, float rating) {
        RatingBar view = getView(viewId);
        view.setRating(rating);
        return this;
    }


    public ViewHolder2 setText(int viewId, CharSequence text) {
        TextView view = getView(viewId);
        // Null or empty text is written as "", so the view is cleared rather than left with an
        // earlier item's text.
        if (TextUtils.isEmpty(text)) view.setText("");
        else view.setText(text);
        return this;
    }

    public ViewHolder2 setImageResource2(int viewId, int resId) {
        ImageView view = getView(viewId);
        view.setImageResource(resId);
        return this;
    }

    public ViewHolder2 setTextColor2(int viewId, int textColor) {
        TextView view = getView(viewId);
        view.setTextColor(textColor);
        return this;
    }

    public ViewHolder2 setImageBitmap2(int viewId, Bitmap bitmap) {
        ImageView view = getView(viewId);
        view.setImageBitmap(bitmap);
        return this;
    }

    public ViewHolder2 setBackgroundColor2(int viewId, int color) {
        View view = getView(viewId);
        view.setBackgroundColor(color);
        return this;
    }

    public ViewHolder2 setBackgroundRes(int viewId, int backgroundRes) {
        View view = getView(viewId);
        view.setBackgroundResource(backgroundRes);
        return this;
    }

    public ViewHolder2 setBackgroundDrawable2(int viewId, GradientDrawable drawable) {
        View view = getView(viewId);
        view.setBackgroundDrawable(drawable);
        return this;
    }

    public ViewHolder2 setImageTint(int viewId, int color) {
        ImageView view = getView(viewId);
        // The int overload tints the image with that color in SRC_ATOP mode. setImageColorFilter
        // takes a prepared ColorFilter instead.
        view.setColorFilter(color);
        return this;
    }

    public ViewHolder2 setImageColorFilter(int viewId, ColorFilter color) {
        ImageView view = getView(viewId);
        view.setColorFilter(color);
        return this;
    }


    public ViewHolder2 setAlpha2(int viewId, float value) {
        // API 11 and later set alpha directly. Older versions use a zero-length AlphaAnimation
        // whose fillAfter keeps the value applied after it ends.
        if (Build.VERSION.SDK_INT >= 11) {
            this.getView(viewId).setAlpha(value);
        } else {
            AlphaAnimation alpha = new AlphaAnimation(value, value);
            alpha.setDuration(0);
            alpha.setFillAfter(true);
            getView(viewId).startAnimation(alpha);
        }
        return this;
    }

    public ViewHolder2 setVisibility2(int viewId, int visibility) {
        View view = getView(viewId);
        view.setVisibility(visibility);
        return this;
    }

    public ViewHolder2 setEnabled2(int viewId, boolean enabled) {
        View view = getView(viewId);
        view.setEnabled(enabled);
        return this;
    }

    /**
     * If viewId is the root layout's own id, findViewById returns convertView itself, and this
     * overwrites the holder tag that from() depends on.
     */
    public ViewHolder2 setTag2(int viewId, Object obj) {
        View view = getView(viewId);
        view.setTag(obj);
        return this;
    }

    /**
     * Keyed tags do not touch the plain tag. Android requires the key to be a resource id and
     * throws IllegalArgumentException otherwise.
     */
    public ViewHolder2 setTagByKey(int viewId, int key, Object obj) {
        View view = getView(viewId);
        view.setTag(key, obj);
        return this;
    }

    public ViewHolder2 setAbsListAdapter(int viewId, BaseAdapter adapter) {
        View view = getView(viewId);
        // A null view or one that is not an AbsListView is skipped silently, leaving no adapter
        // set.
        if (view instanceof AbsListView) {
            AbsListView absListView = (AbsListView) view;
            absListView.setAdapter(adapter);
        }
        return this;
    }

    public ViewHolder2 setRecyclerAdapter(int viewId, RecyclerView.Adapter adapter) {
        View view = getView(viewId);
        // Same silent skip for a null view or one that is not a RecyclerView.
        if (view instanceof RecyclerView) {
            RecyclerView recyclerView = (RecyclerView) view;
            recyclerView.setAdapter(adapter);
        }
        return this;
    }

    public ViewHolder2 setChecked2(int viewId, boolean value) {
        // Checkable is an interface, so any view implementing it works. A view without it throws
        // ClassCastException at this assignment.
        Checkable view = getView(viewId);
        view.setChecked(value);
        return this;
    }

    public ViewHolder2 setOnClickListener2(int viewId, View.OnClickListener listener) {
        View view = getView(viewId);
        view.setOnClickListener(listener);
        return this;
    }

    public ViewHolder2 setOnTouchListener2(int viewId, View.OnTouchListener listener) {
        View view = getView(viewId);
        view.setOnTouchListener(listener);
        return this;
    }

    public ViewHolder2 setOnLongClickListener2(int viewId, View.OnLongClickListener listener) {
        View view = getView(viewId);
        view.setOnLongClickListener(listener);
        return this;
    }

    public ViewHolder2 setProgress2(int viewId, int progress) {
        ProgressBar view = getView(viewId);
        view.setProgress(progress);
        return this;
    }


    /**
     * ProgressBar clamps the current progress to the new max, so call this before setProgress2.
     * For example, progress 80 followed by max 50 leaves 50, and a later max of 100 does not
     * restore 80.
     */
    public ViewHolder2 setProgressMax(int viewId, int max) {
        ProgressBar view = getView(viewId);
        view.setMax(max);
        return this;
    }


}

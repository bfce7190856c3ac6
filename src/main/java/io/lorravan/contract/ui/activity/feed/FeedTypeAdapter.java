/*
 * Supplies the rows of FeedDialog's list, one text label per FeedType name, and recycles each
 * row's holder through the view's tag. A null list shows as empty, because getCount then reports
 * zero.
 */
package io.lorravan.contract.ui.activity.feed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import io.lorravan.contract.R;

import java.util.List;

public class FeedTypeAdapter extends BaseAdapter {
    private Context context;
    private List<FeedType> types;

    public FeedTypeAdapter(Context context, List<FeedType> types) {
        this.context = context;
        this.types = types;
    }

    @Override
    public int getCount() {
        return types == null ? 0 : types.size();
    }

    @Override
    public Object getItem(int i) {
        return types.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0; FeedDialog's click handler uses the position instead.
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        FeedTypeViewHolder viewHolder = null;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.feed_type_item, null);
            viewHolder = new FeedTypeViewHolder();
            viewHolder.name = view.findViewById(R.id.tv_name);
            view.setTag(viewHolder);
        } else {
            viewHolder = (FeedTypeViewHolder) view.getTag();
        }

        FeedType feedType = types.get(i);
        // A null entry skips setting the label.
        if (feedType != null) {
            viewHolder.name.setText(feedType.getName());
        }

        return view;
    }

    class FeedTypeViewHolder {
        TextView name;
    }
}

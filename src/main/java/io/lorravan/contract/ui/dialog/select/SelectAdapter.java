/*
 * Base list adapter for single-choice pickers: it holds the items and the selected position, and
 * getView inflates a row, lets the subclass fill it through bindItem, then marks the selected row.
 * The SINGLE layout shows a check icon and a logo whose visibility comes from showLogo; any other
 * layout type only recolors the name. Subclasses supply bindItem and may override showLogo.
 */
package io.lorravan.contract.ui.dialog.select;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import io.lorravan.contract.R;

import java.util.ArrayList;
import java.util.List;

public abstract class SelectAdapter<E> extends BaseAdapter {
    @interface LayoutType {
        int SINGLE = 3;
    }

    protected Context context;
    private List<E> items;
    /**
     * Starts at 0, so the first row is marked selected until setSelectedPosition is called.
     */
    private int selectedPosition = 0;

    private String suffix = "";
    @LayoutType
    private int layoutType;

    /**
     * Keeps the given list itself, not a copy, and it must not be null because getCount reads its
     * size.
     */
    public void setItems(List items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public SelectAdapter(Context context) {
        // The one-argument constructor always uses the SINGLE row layout.
        this(context, LayoutType.SINGLE);
    }

    public SelectAdapter(Context context, @LayoutType int layoutType) {
        this.context = context;
        this.items = new ArrayList<>();
        this.layoutType = layoutType;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows keep their old state, so both branches set the selected and unselected
        // look on every call rather than only on the selected row.
        if (layoutType == LayoutType.SINGLE) {
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_pop_select, null);
            }

            ImageView ivSelect = convertView.findViewById(R.id.iv_select);
            TextView tvName = convertView.findViewById(R.id.tv_name);

            bindItem(items.get(position), convertView, position);

            boolean itemSelected = selectedPosition == position;
            if (itemSelected) {
                tvName.setSelected(true);
                ivSelect.setVisibility(View.VISIBLE);
            } else {
                tvName.setSelected(false);
                ivSelect.setVisibility(View.GONE);
            }
            convertView.findViewById(R.id.iv_logo).setVisibility(showLogo() ? View.VISIBLE : View.GONE);
        } else {
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_pop_select1, null);
            }
            bindItem(items.get(position), convertView, position);
            boolean itemSelected = selectedPosition == position;
            TextView tvName = convertView.findViewById(R.id.tv_name);
            if (itemSelected) {
                tvName.setTextColor(context.getColor(R.color.D0A858));
            } else {
                tvName.setTextColor(context.getColor(R.color.daynightFF111111));
            }
        }

        return convertView;
    }

    abstract public void bindItem(E e, View convertView, int position);

    protected boolean showLogo() {
        return false;
    }

    /**
     * The position is not range-checked; a value outside the list leaves every row unmarked.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }
}

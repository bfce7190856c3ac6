/*
 * Feeds a list view with one row per coin, where each row is a map whose "name" and "icon" entries
 * fill a bold upper-cased label and a logo image. Rows are recycled through a holder kept in the
 * view's tag, so the child views are looked up only when a row is first inflated.
 */
package io.lorravan.contract.ui.activity.exchange;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import io.lorravan.contract.R;
import io.lorravan.contract.util.FontHelper;
import io.lorravan.contract.util.ImageLoader;

import java.util.List;
import java.util.Map;

public class CoinListAdapter extends BaseAdapter {

    private Context context;
    private List<Map<String, String>> coins;

    /**
     * A null list is accepted and shows as an empty list, because getCount then reports zero.
     */
    public CoinListAdapter(Context context, @Nullable List<Map<String, String>> coins) {
        this.context = context;
        this.coins = coins;
    }

    @Override
    public int getCount() {
        if (coins == null) {
            return 0;
        }
        return coins.size();
    }

    @Override
    public Object getItem(int i) {
        return coins.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row id is simply the position, so ids change whenever the list order changes.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        CoinViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_pop_coins, null);
            viewHolder = new CoinViewHolder();
            viewHolder.name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.logo = (ImageView) convertView.findViewById(R.id.iv_logo);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (CoinViewHolder) convertView.getTag();
        }

        // The name is upper-cased on every bind, so a stored "btc" shows as "BTC".
        viewHolder.name.setText(coins.get(i).get("name").toUpperCase());
        FontHelper.INSTANCE.setBoldFont(context, viewHolder.name);
        // The same default coin drawable stands in while the icon loads and again if loading
        // fails.
        ImageLoader.with(context).load(coins.get(i).get("icon"))
                .placeholder(R.drawable.coin_default)
                .error(R.drawable.coin_default)
                .into(viewHolder.logo);

        return convertView;
    }

    class CoinViewHolder {
        public TextView name;
        public ImageView logo;
    }
}

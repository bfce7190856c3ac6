/*
 * Shows a bottom-anchored, searchable list of coins and reports which one was picked. showCoinList
 * must run first, because it inflates the content view, binds an adapter to a filtered copy of the
 * data and creates the PopupWindow. showWithDim and showAt only display that window. A search
 * field rebuilds the filtered copy from the full data on each edit. A tap in the list dismisses
 * the popup and passes the listener the item's index in the full list. setWindowAlpha dims the
 * host Activity's window while the popup is up, and the dismiss listener sets the alpha back to
 * 1.0.
 */
package io.lorravan.contract.ui.activity.exchange;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import io.lorravan.contract.R;
import io.lorravan.contract.common.utlis.StringUtils;

import java.util.ArrayList;
import java.util.Map;

public class CoinListPopup {

    public CoinListPopup(Context context) {
        this.context = context;
    }

    /**
     * Every use casts this to Activity, for inflating, dimming and anchoring, so the context
     * passed in must be an Activity.
     */
    private Context context;
    /**
     * Stays null until showCoinList builds it, so showWithDim and showAt need showCoinList to have
     * run first.
     */
    private PopupWindow popupWindow;

    /**
     * Lowers the Activity window's alpha to 0.6 before showing the popup at the bottom of the
     * decor view; the dismiss listener restores it.
     */
    public void showWithDim() {
        setWindowAlpha((float) 0.6);
        if (!popupWindow.isShowing()) {
            popupWindow.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * Same as showWithDim but anchored to the given view and without dimming the window.
     */
    public void showAt(View view) {
        if (!popupWindow.isShowing()) {
            popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        }
    }

    public void showCoinList(final ArrayList<Map<String, String>> data, final OnCoinSelectedListener listener) {
        @SuppressLint("InflateParams") final View contentView = ((Activity) context).getLayoutInflater().inflate(R.layout.pop_coin_list, null, false);
        // The adapter is bound to this copy, not to data, so filtering can clear and refill it and
        // then notify the adapter without touching the caller's list.
        final ArrayList<Map<String, String>> filtered = new ArrayList<>();
        filtered.addAll(data);
        ListView listView = contentView.findViewById(io.bilian.contract.bitafx.R.id.mListView);
        final EditText et_search = contentView.findViewById(io.bilian.contract.bitafx.R.id.et_search);
        final CoinListAdapter mAdapter = new CoinListAdapter(context, filtered);
        listView.setAdapter(mAdapter);

        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Rebuilds from the full data on every edit, so deleting characters widens the
                // results again. An entry stays when StringUtils.matchesInitials accepts the text
                // against its "name" value.
                String searchText = et_search.getText().toString();
                filtered.clear();
                for (Map<String, String> map : data) {
                    if (StringUtils.matchesInitials(searchText, map.get("name"))) {
                        filtered.add(map);
                    }
                }
                mAdapter.notifyDataSetChanged();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                if (listener != null) {
                    // report the index in the full list, not in the filtered one
                    int position = indexOfCoin(data, filtered.get(pos).get("name"));
                    // Example: data [BTC, ETH, USDT] filtered to [USDT]; tapping row 0 looks up
                    // "USDT" and reports 2.
                    listener.onItemSelected(position);
                }
            }
        });

        // Focusable so the search field can take keyboard input; ADJUST_RESIZE lets the popup
        // resize when the soft keyboard opens.
        popupWindow = new PopupWindow(contentView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        // A touch that reaches the content view itself dismisses the popup; returning false leaves
        // the event unconsumed.
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                return false;
            }
        });

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha((float) 1.0);
            }
        });
        popupWindow.setAnimationStyle(R.style.AnimBottomIn);

    }

    /**
     * Linear search by "name"; the first match wins when names repeat, and 0 is returned when
     * nothing matches.
     */
    private int indexOfCoin(ArrayList<Map<String, String>> data, String coin) {
        int index = 0;
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).get("name").equals(coin)) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Sets the alpha on the Activity window's attributes and adds FLAG_DIM_BEHIND; setAttributes
     * is what applies the change.
     */
    private void setWindowAlpha(Float alpha) {
        WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
        lp.alpha = alpha;
        ((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        ((Activity) context).getWindow().setAttributes(lp);
    }

    /**
     * Does nothing if the popup was never built or is already hidden.
     */
    public void dismissPopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * The position is an index into the full list given to showCoinList, not into the filtered
     * rows.
     */
    public interface OnCoinSelectedListener {
        void onItemSelected(int position);
    }
}

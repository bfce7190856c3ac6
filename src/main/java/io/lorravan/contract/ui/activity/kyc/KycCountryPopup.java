/*
 * Builds and shows a bottom popup with a searchable list of country strings, and reports the
 * tapped entry to a listener. showCountryList creates the PopupWindow, so it has to run before
 * showAtWindowBottom or showAtView, which use that field directly. The context is cast to Activity
 * throughout, so it must be an Activity. Showing at the window bottom dims the activity window to
 * 0.6 alpha, and the popup's dismiss listener restores it to 1.0.
 */
package io.lorravan.contract.ui.activity.kyc;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import io.lorravan.contract.R;

import java.util.ArrayList;
import java.util.Map;

public class KycCountryPopup {

    private Context context;

    private PopupWindow popupWindow;


    public KycCountryPopup(Context context) {
        super();
        this.context = context;
    }


    /**
     * Dims the host window before checking whether the popup is already showing, so a repeat call
     * while it is visible still sets alpha 0.6.
     */
    public void showAtWindowBottom() {
        setWindowAlpha(0.6f);
        if (!popupWindow.isShowing()){
            popupWindow.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        }
    }


    /**
     * Unlike showAtWindowBottom, this does not dim the host window.
     */
    public void showAtView(View parent) {
        if (!popupWindow.isShowing()) {
            popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        }
    }

    public void showCountryList(final ArrayList<String> areaList, int currentAreaId, final OnCountrySelectListener listener) {
        View contentView = ((Activity) context).getLayoutInflater().inflate(R.layout.pop_select_country, null, false);
        // Working copy that the adapter displays; areaList stays the unfiltered source for every
        // search.
        final ArrayList<String> areaSearch = new ArrayList<>();
        areaSearch.addAll(areaList);
        ListView mListView = (ListView) contentView.findViewById(io.bilian.contract.bitafx.R.id.mListView);
        final EditText et_search = (EditText) contentView.findViewById(io.bilian.contract.bitafx.R.id.et_search);

        contentView.findViewById(com.example.kyx.R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
        final KycCountryAdapter adapter = new KycCountryAdapter(context);
        adapter.setItems(areaSearch);
        // currentAreaId is used as a list position, so it must index into areaList.
        adapter.setSelectedPosition(currentAreaId);
        mListView.setAdapter(adapter);
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Rebuilds the visible entries from the full list with a case-sensitive substring
                // match; an empty query matches every entry and restores the whole list.
                String content = et_search.getText().toString();
                areaSearch.clear();
                for (String area : areaList) {
                    if (area.contains(content)) {
                        areaSearch.add(area);
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                if (null != listener) {
                    // position refers to the filtered list, so after a search it may differ from
                    // the entry's index in areaList.
                    listener.onSelect(position, adapter.getItem(position).toString());
                }
            }
        });

        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        //设置输入法模式，指定SOFT_INPUT_ADJUST_RESIZE 防止键盘挡住输入框
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setOutsideTouchable(true);
        // Focus lets the search EditText receive keyboard input, and together with outside touch a
        // tap outside the popup dismisses it.
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //恢复窗口透明度
                setWindowAlpha(1.0f);
            }
        });
        //设置弹出窗体动画效果
        popupWindow.setAnimationStyle(R.style.AnimBottomIn);
    }

    /**
     * Returns the index of the first map whose "name" equals currentArea, or 0 when none matches,
     * so a missing name looks the same as a match on the first entry.
     */
    private int indexOfName(ArrayList<Map<String, String>> data, String currentArea) {
        int index = 0;
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).get("name").equals(currentArea)) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * The new alpha only takes effect once the modified attributes are set back on the window.
     */
    private void setWindowAlpha(Float alpha) {
        WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
        lp.alpha = alpha;
        ((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        ((Activity) context).getWindow().setAttributes(lp);
    }

    /**
     * Does nothing if the popup has not been created yet or is not showing.
     */
    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing())
            popupWindow.dismiss();
    }

    public interface OnCountrySelectListener {
        void onSelect(int position, String country);
    }
}

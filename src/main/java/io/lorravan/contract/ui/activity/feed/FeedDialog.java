/*
 * Builds a dialog that lists feedback types from a FeedType list and turns a row tap into a
 * position reported through the select listener before the dialog closes. createDialog must run
 * before anything can be shown, and it stores the dialog that the click handlers later dismiss.
 * Tapping the outer v_main view also closes the dialog, but without a selection.
 */
package io.lorravan.contract.ui.activity.feed;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import io.lorravan.contract.R;
import io.lorravan.contract.ui.dialog.DialogFactory;

import java.util.List;

public class FeedDialog {
    ItemClickListener itemClickListener;
    ButtonClickListener buttonClickListener;
    Context context;
    public Dialog dialog;
    public SelectListener selectListener;
    private List<FeedType> items;
    // Reports the position stored in the clicked view's tag, then closes the dialog.
    View.OnClickListener dismissClickListener = new View.OnClickListener() {
        // The tag must hold an Integer, and createDialog must already have run so that dialog is
        // set.
        public void onClick(View v) {
            int num = (Integer) v.getTag();
            if (itemClickListener != null) {
                itemClickListener.onClick(num);
            }
            dialog.dismiss();
        }
    };

    public FeedDialog(Context context, List<FeedType> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Must be set before a row is tapped, because the row handler calls it without a null check.
     */
    public void setSelectListener(SelectListener selectListener) {
        this.selectListener = selectListener;
    }
    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setButtonClickListener(ButtonClickListener buttonClickListener) {
        this.buttonClickListener = buttonClickListener;
    }

    public Dialog createDialog() {
        // Wrap-content params are set on the inflated root before it is handed to the dialog
        // factory.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_feed, null);
        view.setLayoutParams(
                new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));

        dialog = DialogFactory.createDialog(context, view);
        ListView listView = view.findViewById(R.id.lv_content);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The position is the row index in the list given to the constructor, so
                // items.get(position) is the chosen type.
                selectListener.onSelect(i);
                dialog.dismiss();
            }
        });

        listView.setAdapter(new FeedTypeAdapter(context, items));

        view.findViewById(R.id.v_main).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        return this.dialog;
    }

    public interface DismissListener {
        void onDismiss();
    }
    public interface ItemClickListener {
        void onClick(int num);
    }

    public interface ButtonClickListener {
        void onClick(int num);
    }

    public interface SelectListener {
        void onSelect(int position);
    }
}

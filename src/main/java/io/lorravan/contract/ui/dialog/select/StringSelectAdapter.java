/*
 * Adapter that shows each string item unchanged in the row's name view, with no logo because
 * showLogo keeps its false default.
 */
package io.lorravan.contract.ui.dialog.select;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import io.lorravan.contract.R;

public class StringSelectAdapter extends SelectAdapter<String> {

    public StringSelectAdapter(Context context) {
        super(context);
    }

    @Override
    public void bindItem(String string, View convertView, int position) {
        TextView tvName = convertView.findViewById(R.id.tv_name);
        tvName.setText(string);
    }
}

/*
 * Renders country strings in a selection list, showing only the text after the '*' separator when
 * an entry has one.
 */
package io.lorravan.contract.ui.activity.kyc;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import io.lorravan.contract.R;
import io.lorravan.contract.ui.dialog.select.SelectAdapter;

public class KycCountryAdapter extends SelectAdapter<String> {

    public KycCountryAdapter(Context context) {
        super(context);
    }

    @Override
    public void bindItem(String item, View view, int position) {
        TextView tvName = (TextView) view.findViewById(R.id.tv_name);
        String content = item;
        // For "86*China" the trimmed text becomes "86#China", splits into ["86","China"], and
        // "China" is shown.
        if (content.contains("*")){
            String[] s=content.trim().replace("*", "#").split("#");
            String namePhone = s[1];
            tvName.setText(namePhone);
        } else {
            tvName.setText(content);
        }
    }
}

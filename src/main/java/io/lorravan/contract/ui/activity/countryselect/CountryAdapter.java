/*
 * Backs a grouped country list in which each row shows a name and a number, and the first row of
 * each catalog group also shows a header. A row counts as a header row when getPositionForSection,
 * given that row's section, finds that same row. Rows must already be sorted by catalog, as
 * CountryComparator does, or each group's header appears only on its earliest row.
 */
package io.lorravan.contract.ui.activity.countryselect;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import io.lorravan.contract.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CountryAdapter extends BaseAdapter implements SectionIndexer {
    LayoutInflater inflater;
    private Context context;
    private List<CountryEntry> countries;

    /**
     * A null list is replaced by an empty one, so getCount and getView never see null.
     */
    public CountryAdapter(Context context, List<CountryEntry> countries) {
        this.context = context;
        if (countries == null)
            this.countries = new ArrayList<>();
        else
            this.countries = countries;
    }

    /**
     * Same null handling as the constructor, then refreshes the attached list view.
     */
    public void updateCountries(List<CountryEntry> countries) {
        if (countries == null)
            this.countries = new ArrayList<>();
        else
            this.countries = countries;
        notifyDataSetChanged();
    }

    public int getCount() {
        return this.countries.size();
    }

    public Object getItem(int position) {
        return countries.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder2 holder = null;
        CountryEntry mContent = countries.get(position);
        if (convertView == null) {
            holder = new ViewHolder2();
            convertView = LayoutInflater.from(context).inflate(R.layout.coogame_country_item, null);
            holder.catalogView = (TextView) convertView.findViewById(R.id.country_catalog);
            holder.nameView = (TextView) convertView.findViewById(R.id.country_name);
            holder.numberView = (TextView) convertView.findViewById(R.id.country_number);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder2) convertView.getTag();
        }

        int section = getSectionForPosition(position);

        // Example: catalogs A, A, B give sections 65, 65, 66. Row 1's section is first found at
        // row 0, so its header is hidden, while row 2 is the first B and shows its header.
        if (position == getPositionForSection(section)) {
            holder.catalogView.setVisibility(View.VISIBLE);
            holder.catalogView.setText(mContent.catalog);
        } else {
            holder.catalogView.setVisibility(View.GONE);
        }
        holder.nameView.setText(countries.get(position).name);
        holder.numberView.setText(countries.get(position).number);

        return convertView;
    }

    @Override
    public Object[] getSections() {
        return null;
    }


    /**
     * Scans from the top for the first row whose upper-cased catalog starts with the given
     * character code, or returns -1 if none does; section 42 maps straight to row 0.
     */
    public int getPositionForSection(int section) {
        // 选择首字母的时候，滚动ContentViews到索引位置
        if (section == 42) {
            return 0;
        } else {
            for (int i = 0; i < getCount(); i++) {
                // 实现ListView跳跃
                String sortStr = countries.get(i).catalog;
                char firstChar = sortStr.toUpperCase(Locale.CHINESE).charAt(0);
                if (firstChar == section) {
                    return i;
                }
            }
        }
        return -1;
    }


    public int getSectionForPosition(int position) {
        // Returns the raw first character as an int without upper-casing; the catalog must be
        // non-empty, because charAt(0) throws on an empty string.
        return countries.get(position).catalog.charAt(0);
    }

    static public class ViewHolder2 {
        public TextView catalogView;
        public TextView nameView;
        public TextView numberView;
    }

}

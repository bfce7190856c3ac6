/*
 * Checks the country picker's search and adapter with no screen around them. Three entries are
 * built with their pinyin and sort letter, sorted and put in a ListView adapter, and each search
 * then replaces the adapter's rows.
 */
package io.lorravan.contract.ui.activity.countryselect;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import io.lorravan.contract.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The country picker's list (no screen hosts it yet): typing filters it by name or code, a row gives its country. */
@RunWith(RobolectricTestRunner.class)
public class CountryPickerTest {

    @Test
    public void filtersAndReturnsACountry() {
        CountryFilter filter = new CountryFilter();
        List<CountryEntry> all = new ArrayList<>();
        for (String[] c : new String[][]{{"Vietnam", "+84"}, {"United Kingdom", "+44"}, {"Uganda", "+256"}}) {
            CountryEntry e = new CountryEntry(c[0], c[1], PinyinConverter.getInstance().getPinyin(c[0]));
            e.catalog = filter.getSortLetter(c[0]);
            all.add(e);
        }
        Collections.sort(all, new CountryComparator());
        CountryAdapter adapter = new CountryAdapter(RuntimeEnvironment.getApplication(), all);
        ListView list = new ListView(RuntimeEnvironment.getApplication());
        list.setAdapter(adapter);

        // "u" keeps United Kingdom and Uganda and drops Vietnam.
        adapter.updateCountries(filter.search("u", all));
        assertEquals(2, adapter.getCount());
        // The spaced query +8 4 still picks out only +84; the row built for it shows Vietnam, and
        // its entry carries that code.
        adapter.updateCountries(filter.search("+8 4", all));
        assertEquals(1, adapter.getCount());
        TextView name = adapter.getView(0, null, list).findViewById(R.id.country_name);
        assertEquals("Vietnam", name.getText().toString());
        assertEquals("+84", ((CountryEntry) adapter.getItem(0)).number);
    }
}

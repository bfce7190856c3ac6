/*
 * Orders entries by catalog, putting "@" before every other catalog and "#" after every other one;
 * all other catalogs compare by String.compareTo.
 */
package io.lorravan.contract.ui.activity.countryselect;

import java.util.Comparator;

public class CountryComparator implements Comparator<CountryEntry> {
    public int compare(CountryEntry o1, CountryEntry o2) {
        if (o1.catalog.equals(o2.catalog)) {
            return 0;
        } else if (o1.catalog.equals("@") || o2.catalog.equals("#")) {
            return -1;
        } else if (o1.catalog.equals("#") || o2.catalog.equals("@")) {
            return 1;
        } else {
            return o1.catalog.compareTo(o2.catalog);
        }
    }
}

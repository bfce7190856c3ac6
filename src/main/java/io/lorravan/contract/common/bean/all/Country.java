package io.lorravan.contract.common.bean.all;

/**
 * One country of the full country list (CountryListView.showCountryList); no reader takes any of
 * its fields yet.
 */
public class Country {
}

/*
 * Country picker callbacks for two data shapes. One is a Country list flagged for first load; the
 * other is hot and other CountryHpx lists flagged for refresh. A further hook dismisses progress.
 */
package io.lorravan.contract.ui.view;

import io.lorravan.contract.common.bean.all.Country;
import io.lorravan.contract.common.bean.all.CountryHpx;
import io.lorravan.contract.common.mvp.MvpView;

import java.util.ArrayList;

public interface CountryListView extends MvpView {
    void showCountryList(ArrayList<Country> countries, boolean isFirstLoaded);

    void showCountries(ArrayList<CountryHpx> hotCountries, ArrayList<CountryHpx> preCountries, boolean refresh);
    void dismissProgress();
}

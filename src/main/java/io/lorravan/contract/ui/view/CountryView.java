/*
 * Country picker callbacks: hot and other CountryHpx lists with a refresh flag, then progress
 * dismissal.
 */
package io.lorravan.contract.ui.view;

import io.lorravan.contract.common.bean.all.CountryHpx;
import io.lorravan.contract.common.mvp.MvpView;

import java.util.ArrayList;

public interface CountryView extends MvpView {

    void showCountries(ArrayList<CountryHpx> hotCountries, ArrayList<CountryHpx> preCountries, boolean refresh);
    void dismissProgress();
}

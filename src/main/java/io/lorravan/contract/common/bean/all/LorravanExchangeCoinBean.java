package io.lorravan.contract.common.bean.all;

import io.lorravan.contract.common.bean.exchange.ExchangeCurrency;

import java.util.ArrayList;

/**
 * Groups a name and an icon with a list of TargetBean entries, each holding a name, an icon and an
 * ExchangeCurrency. targets starts as an empty list rather than null.
 */
public class LorravanExchangeCoinBean {

    public String name;
    public String icon;
    public ArrayList<TargetBean> targets = new ArrayList<>();

    public static class TargetBean{
        public String name;
        public String icon;
        public ExchangeCurrency currency;
    }

}

/*
 * Groups event payload types as static nested classes, split into a Permanent group, a Lighting
 * group and one type at the top level. Each type either has no fields, so its class alone says
 * what happened, or holds public fields set in its constructor. Two types share the name
 * SwitchWarehouseSuccess; the Permanent one adds showDialog, so senders and receivers must refer
 * to the same nesting.
 */
package io.lorravan.contract.common.event;

import io.lorravan.contract.common.bean.all.LorravanUserUsableBalances;
import io.lorravan.contract.common.bean.all.InstrumentsBean;
import io.lorravan.contract.common.bean.all.permanent.BalanceRateBean;
import io.lorravan.contract.common.bean.all.permanent.DepthBean;
import io.lorravan.contract.common.bean.all.permanent.IndexPriceBean;
import io.lorravan.contract.common.bean.all.permanent.MarkPriceBean;

import java.util.List;

public class BizEvent {


    public static class Permanent {

        /**
         * The index, mark, balance-rate and depth wrappers each hold one bean passed to the
         * constructor; the field is public, so it can still be reassigned afterwards.
         */
        public static class IndexPriceData {
            public IndexPriceBean indexPriceBean;

            public IndexPriceData(IndexPriceBean indexPriceBean) {
                this.indexPriceBean = indexPriceBean;
            }
        }

        public static class MarkPriceData {
            public MarkPriceBean markPriceBean;

            public MarkPriceData(MarkPriceBean markPriceBean) {
                this.markPriceBean = markPriceBean;
            }
        }

        public static class BalanceRateData {
            public BalanceRateBean balanceRateBean;

            public BalanceRateData(BalanceRateBean balanceRateBean) {
                this.balanceRateBean = balanceRateBean;
            }
        }

        public static class DepthData {
            public DepthBean depthBean;

            public DepthData(DepthBean depthBean) {
                this.depthBean = depthBean;
            }
        }

        /**
         * Wraps a whole socket event rather than a single bean, so its routing strings and data
         * object reach the receiver together.
         */
        public static class MarginLastPriceData {
            public LorravanPermanentScoketEvent permanentScoketEvent;

            public MarginLastPriceData(LorravanPermanentScoketEvent permanentScoketEvent) {
                this.permanentScoketEvent = permanentScoketEvent;
            }
        }

        /**
         * Has no fields, like the Refresh types below; the class itself is the whole message.
         */
        public static class MarginMarkPriceData {
        }


        /**
         * isPermanent travels with the list so that one type serves both market kinds; the list is
         * stored as given, not copied.
         */
        public static class MarketData {
            public List<InstrumentsBean> list;
            public boolean isPermanent;


            public MarketData(   List<InstrumentsBean> list,
                                      boolean isPermanent) {
                this.list = list;
                this.isPermanent = isPermanent;
            }
        }

        /**
         * type is -1 both from its field initializer and through the one-argument constructor, so
         * -1 means no type was given: ChangeCoin("X") leaves type at -1, while ChangeCoin("X", 2)
         * sets it to 2.
         */
        public static class ChangeCoin {
            public String coinName;
            public int type = -1;

            public ChangeCoin(String coinName) {
                this(coinName, -1);
            }

            public ChangeCoin(String coinName, int type) {
                this.coinName = coinName;
                this.type = type;
            }
        }

        /**
         * Carries the balances object by reference in a public field.
         */
        public static class refreshDepositUi {
            public LorravanUserUsableBalances balances;

            public refreshDepositUi(LorravanUserUsableBalances balances) {
                this.balances = balances;
            }
        }

        /**
         * Same fields as the Lighting version plus showDialog.
         */
        public static class SwitchWarehouseSuccess {

            public boolean isPermanent;
            public int mode;
            public boolean showDialog;


            public SwitchWarehouseSuccess(boolean isPermanent, int mode, boolean showDialog) {
                this.isPermanent = isPermanent;
                this.mode = mode;
                this.showDialog = showDialog;
            }
        }

        public static class RefreshConfig {
        }

        public static class RefreshCurrentPlan {
        }

        public static class RefreshCurrentOrder {
        }

        /**
         * price is carried as text, so a receiver must parse it if it needs a number.
         */
        public static class ClickDepthItem {
            public String price;

            public ClickDepthItem(String price) {
                this.price = price;
            }
        }

        /**
         * Only two cases: isBuy true for buy, false for the other side.
         */
        public static class ClickBuyOrSell {
            public boolean isBuy;

            public ClickBuyOrSell(boolean isBuy) {
                this.isBuy = isBuy;
            }
        }

        public static class RefreshUserBalanceEvent {
        }
    }

    public static class Lighting {

        /**
         * type is a bare int code; nothing here limits its range.
         */
        public static class SwitchType {

            public int type;

            public SwitchType(int type) {
                this.type = type;
            }
        }

        public static class SwitchMock {

        }

        public static class SwitchWarehouseSuccess {

            public boolean isPermanent;
            public int mode;

            public SwitchWarehouseSuccess(boolean isPermanent, int mode) {
                this.isPermanent = isPermanent;
                this.mode = mode;
            }
        }
    }

    /**
     * Has no fields and sits at the top level, outside both groups.
     */
    public static class InitPositionEvent {
    }

}

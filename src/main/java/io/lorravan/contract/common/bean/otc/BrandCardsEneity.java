/*
 * Holds the OTC payment account list as two nested wrappers: the top object's data is a DataBeanX,
 * whose own data is the list of DataBean accounts, so a reader calls getData().getData() and must
 * check both levels for null.
 */
package io.lorravan.contract.common.bean.otc;

import java.io.Serializable;
import java.util.List;

/**
 * OTC payment accounts page; DataBeanX.DataBean is one account. status 2 is checked (in use),
 * 1 unchecked.
 */
public class BrandCardsEneity {

    private DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    public static class DataBeanX {

        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        /**
         * Only this inner account type is Serializable, so one account can be passed on by itself
         * while the wrappers cannot. There are no setters or constructors, so fields are filled
         * only by reflection, and an absent int field reads 0.
         */
        public static class DataBean implements Serializable {

            private int id;
            private int type;
            private int status;
            private String account;
            private String bankName;
            private String bankAdress;
            private String realName;
            private String remarks;
            private String qrcode;

            public int getId() {
                return id;
            }

            public int getType() {
                return type;
            }

            public int getStatus() {
                return status;
            }

            public String getAccount() {
                return account;
            }

            public String getBankName() {
                return bankName;
            }

            public String getBankAdress() {
                return bankAdress;
            }

            public String getRealName() {
                return realName;
            }

            public String getRemarks() {
                return remarks;
            }

            public String getQrcode() {
                return qrcode;
            }
        }
    }
}

/*
 * Holds a balance snapshot as nested beans. At the top are a total and a quote string. Below them
 * is a list of accounts, each with BizBean settings, its own total and a list of CurrenciesBean
 * entries. Each currency carries capability flags, a price and value, a BalanceBean of fifteen
 * double figures and a list of ChainBean entries. CurrenciesBean and ChainBean implement Android's
 * Parcelable, so they can be written to and rebuilt from a Parcel; that only works while each
 * writeToParcel and its matching Parcel constructor handle the same fields in the same order.
 */
package io.lorravan.contract.common.bean.all;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class LorravanUserBalances {

    /**
     * A top-level figure that is stored as given; nothing here sums it from the accounts' totals.
     */
    private double total;
    private String quote;
    /**
     * Stored by reference and null until setAccounts is called.
     */
    private List<AccountsBean> accounts;

    public List<AccountsBean> getAccounts() {
        return accounts;
    }

    public String getQuote() {
        return quote;
    }

    public double getTotal() {
        return total;
    }

    public void setAccounts(List<AccountsBean> accounts) {
        this.accounts = accounts;
    }

    public void setQuote(String quote) {
        this.quote = quote;
    }

    public void setTotal(double total) {
        this.total = total;
    }

    /**
     * One account group made of its biz settings, its own total and the currencies in it; like the
     * outer total, this total is stored and not computed from the currencies.
     */
    public static class AccountsBean {

        private BizBean biz;
        private double total;
        private List<CurrenciesBean> currencies;

        public BizBean getBiz() {
            return biz;
        }

        public List<CurrenciesBean> getCurrencies() {
            return currencies;
        }

        public double getTotal() {
            return total;
        }

        public void setBiz(BizBean biz) {
            this.biz = biz;
        }

        public void setCurrencies(List<CurrenciesBean> currencies) {
            this.currencies = currencies;
        }

        public void setTotal(double total) {
            this.total = total;
        }

        /**
         * Descriptive settings for an account group; sort and status are plain ints with no range
         * checked here.
         */
        public static class BizBean {

            private String layout;
            private String name;
            private int sort;
            private int status;
            private boolean transferOnly;

            public String getLayout() {
                return layout;
            }

            public String getName() {
                return name;
            }

            public int getSort() {
                return sort;
            }

            public int getStatus() {
                return status;
            }

            public boolean isTransferOnly() {
                return transferOnly;
            }

            public void setLayout(String layout) {
                this.layout = layout;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setSort(int sort) {
                this.sort = sort;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public void setTransferOnly(boolean transferOnly) {
                this.transferOnly = transferOnly;
            }
        }

        /**
         * A per-currency entry that can travel through an Android Parcel; only the fields handled
         * by writeToParcel and the Parcel constructor survive that trip.
         */
        public static class CurrenciesBean implements Parcelable {

            private String code;
            private String displayCode;
            private boolean exchangeable;
            private int id;
            private String name;
            private boolean outerTransferable;
            private double price;
            private boolean receivable;
            private boolean rechargeable;
            private String symbol;
            private boolean transferable;
            private double value;
            private boolean withdrawable;
            /**
             * The nested balance figures; writeToParcel does not write this field and the Parcel
             * constructor does not read it, so a copy rebuilt from a Parcel has a null balance.
             */
            private BalanceBean balance;

            public BalanceBean getBalance() {
                return balance;
            }

            public String getBizName() {
                return bizName;
            }

            public List<ChainBean> getChains() {
                return chains;
            }

            public String getCode() {
                return code;
            }

            public String getCoinLogo() {
                return coinLogo;
            }

            public String getDisplayCode() {
                return displayCode;
            }

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public double getPrice() {
                return price;
            }

            public String getSymbol() {
                return symbol;
            }

            public double getValue() {
                return value;
            }

            public boolean isExchangeable() {
                return exchangeable;
            }

            public boolean isOuterTransferable() {
                return outerTransferable;
            }

            public boolean isReceivable() {
                return receivable;
            }

            public boolean isRechargeable() {
                return rechargeable;
            }

            public boolean isTransferable() {
                return transferable;
            }

            public boolean isWithdrawable() {
                return withdrawable;
            }

            public void setBalance(BalanceBean balance) {
                this.balance = balance;
            }

            public void setBizName(String bizName) {
                this.bizName = bizName;
            }

            public void setChains(List<ChainBean> chains) {
                this.chains = chains;
            }

            public void setCode(String code) {
                this.code = code;
            }

            public void setCoinLogo(String coinLogo) {
                this.coinLogo = coinLogo;
            }

            public void setDisplayCode(String displayCode) {
                this.displayCode = displayCode;
            }

            public void setExchangeable(boolean exchangeable) {
                this.exchangeable = exchangeable;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setOuterTransferable(boolean outerTransferable) {
                this.outerTransferable = outerTransferable;
            }

            public void setPrice(double price) {
                this.price = price;
            }

            public void setReceivable(boolean receivable) {
                this.receivable = receivable;
            }

            public void setRechargeable(boolean rechargeable) {
                this.rechargeable = rechargeable;
            }

            public void setSymbol(String symbol) {
                this.symbol = symbol;
            }

            public void setTransferable(boolean transferable) {
                this.transferable = transferable;
            }

            public void setValue(double value) {
                this.value = value;
            }

            public void setWithdrawable(boolean withdrawable) {
                this.withdrawable = withdrawable;
            }

            /**
             * A plain holder of fifteen double figures for one currency; it does not implement
             * Parcelable, and the enclosing class leaves it out of the parcel.
             */
            public static class BalanceBean {

                private double available;
                private double availableMargin;
                private double hold;
                private double infiniteBonus;
                private double infiniteMargin;
                private double infiniteProfit;
                private double infiniteProfitUnreal;
                private double insurance;
                private double margin;
                private double profitUnreal;
                private double realizedProfit;
                private double simulatedAvailable;
                private double simulatedMargin;
                private double simulatedProfitUnreal;
                /**
                 * Stored as given and not derived from the other fourteen figures.
                 */
                private double total;

                public double getAvailable() {
                    return available;
                }

                public double getAvailableMargin() {
                    return availableMargin;
                }

                public double getHold() {
                    return hold;
                }

                public double getInfiniteBonus() {
                    return infiniteBonus;
                }

                public double getInfiniteMargin() {
                    return infiniteMargin;
                }

                public double getInfiniteProfit() {
                    return infiniteProfit;
                }

                public double getInfiniteProfitUnreal() {
                    return infiniteProfitUnreal;
                }

                public double getInsurance() {
                    return insurance;
                }

                public double getMargin() {
                    return margin;
                }

                public double getProfitUnreal() {
                    return profitUnreal;
                }

                public double getRealizedProfit() {
                    return realizedProfit;
                }

                public double getSimulatedAvailable() {
                    return simulatedAvailable;
                }

                public double getSimulatedMargin() {
                    return simulatedMargin;
                }

                public double getSimulatedProfitUnreal() {
                    return simulatedProfitUnreal;
                }

                public double getTotal() {
                    return total;
                }

                public void setAvailable(double available) {
                    this.available = available;
                }

                public void setAvailableMargin(double availableMargin) {
                    this.availableMargin = availableMargin;
                }

                public void setHold(double hold) {
                    this.hold = hold;
                }

                public void setInfiniteBonus(double infiniteBonus) {
                    this.infiniteBonus = infiniteBonus;
                }

                public void setInfiniteMargin(double infiniteMargin) {
                    this.infiniteMargin = infiniteMargin;
                }

                public void setInfiniteProfit(double infiniteProfit) {
                    this.infiniteProfit = infiniteProfit;
                }

                public void setInfiniteProfitUnreal(double infiniteProfitUnreal) {
                    this.infiniteProfitUnreal = infiniteProfitUnreal;
                }

                public void setInsurance(double insurance) {
                    this.insurance = insurance;
                }

                public void setMargin(double margin) {
                    this.margin = margin;
                }

                public void setProfitUnreal(double profitUnreal) {
                    this.profitUnreal = profitUnreal;
                }

                public void setRealizedProfit(double realizedProfit) {
                    this.realizedProfit = realizedProfit;
                }

                public void setSimulatedAvailable(double simulatedAvailable) {
                    this.simulatedAvailable = simulatedAvailable;
                }

                public void setSimulatedMargin(double simulatedMargin) {
                    this.simulatedMargin = simulatedMargin;
                }

                public void setSimulatedProfitUnreal(double simulatedProfitUnreal) {
                    this.simulatedProfitUnreal = simulatedProfitUnreal;
                }

                public void setTotal(double total) {
                    this.total = total;
                }
            }
            /**
             * The factory Android uses to rebuild instances: createFromParcel delegates to the
             * protected Parcel constructor, and newArray returns an array of the requested length
             * filled with nulls.
             */
            public static final Creator<CurrenciesBean> CREATOR = new Creator<CurrenciesBean>() {
                @Override
                public CurrenciesBean createFromParcel(Parcel in) {
                    return new CurrenciesBean(in);
                }

                @Override
                public CurrenciesBean[] newArray(int size) {
                    return new CurrenciesBean[size];
                }
            };

            /**
             * Declared after CREATOR but used by the accessors above, which Java allows; these
             * three fields go into the parcel last, in the order chains, bizName, coinLogo.
             */
            private List<ChainBean> chains;
            private String bizName;

            private String coinLogo;

            /**
             * Builds an empty instance to be filled through setters; every reference field starts
             * null, every flag false and every number zero.
             */
            public CurrenciesBean() {
            }

            /**
             * Reads the values back in exactly the order writeToParcel wrote them. Adding,
             * removing or reordering a field on one side without the other shifts every later read
             * onto the wrong value.
             */
            protected CurrenciesBean(Parcel in) {
                code = in.readString();
                displayCode = in.readString();
                // Each boolean travels as a single byte: writeToParcel writes 1 or 0, and any
                // non-zero byte reads back as true.
                exchangeable = in.readByte() != 0;
                id = in.readInt();
                name = in.readString();
                outerTransferable = in.readByte() != 0;
                price = in.readDouble();
                receivable = in.readByte() != 0;
                rechargeable = in.readByte() != 0;
                symbol = in.readString();
                transferable = in.readByte() != 0;
                value = in.readDouble();
                withdrawable = in.readByte() != 0;
                // Uses ChainBean.CREATOR to rebuild each element; a null list written by
                // writeTypedList comes back as null, not as an empty list.
                chains = in.createTypedArrayList(ChainBean.CREATOR);
                bizName = in.readString();
                coinLogo = in.readString();
            }


            /**
             * A chain entry with three public string fields; its only constructor is protected and
             * reads from a Parcel.
             */
            public static class ChainBean implements Parcelable {
                public String code;
                public String name;
                public String standard;

                /**
                 * Reads code, name and standard in the same order writeToParcel writes them below.
                 */
                protected ChainBean(Parcel in) {
                    code = in.readString();
                    name = in.readString();
                    standard = in.readString();
                }

                /**
                 * The factory Android uses to rebuild chain entries, including each element of the
                 * typed list inside CurrenciesBean; newArray returns an array of nulls.
                 */
                public static final Creator<ChainBean> CREATOR = new Creator<ChainBean>() {
                    @Override
                    public ChainBean createFromParcel(Parcel in) {
                        return new ChainBean(in);
                    }

                    @Override
                    public ChainBean[] newArray(int size) {
                        return new ChainBean[size];
                    }
                };

                @Override
                public int describeContents() {
                    // Returns 0 because only strings are written, with no file descriptors.
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeString(code);
                    dest.writeString(name);
                    dest.writeString(standard);
                }
            }

            @Override
            public int describeContents() {
                // Returns 0 because the parcel holds only strings, numbers, bytes and a typed
                // list, with no file descriptors.
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // Writes the fields in the fixed order the Parcel constructor reads them; balance
                // is not written.
                dest.writeString(code);
                dest.writeString(displayCode);
                dest.writeByte((byte) (exchangeable ? 1 : 0));
                dest.writeInt(id);
                dest.writeString(name);
                dest.writeByte((byte) (outerTransferable ? 1 : 0));
                dest.writeDouble(price);
                dest.writeByte((byte) (receivable ? 1 : 0));
                dest.writeByte((byte) (rechargeable ? 1 : 0));
                dest.writeString(symbol);
                dest.writeByte((byte) (transferable ? 1 : 0));
                dest.writeDouble(value);
                dest.writeByte((byte) (withdrawable ? 1 : 0));
                // Writes the list size and then each ChainBean through its own writeToParcel; a
                // null list is written as a marker that reads back as null.
                dest.writeTypedList(chains);
                dest.writeString(bizName);
                dest.writeString(coinLogo);
            }
        }
    }
}

/*
 * Wraps a list of BalanceInnerBean rows with an open flag. The flag is a primitive boolean and
 * reads false until set, while the list may be null.
 */
package io.lorravan.contract.common.bean.all;

import java.util.ArrayList;

public class BalanceBean {
    private ArrayList<BalanceInnerBean> list;
    private boolean open;

    public ArrayList<BalanceInnerBean> getList() {
        return list;
    }

    public boolean isOpen() {
        return open;
    }

    public void setList(ArrayList<BalanceInnerBean> list) {
        this.list = list;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }
}

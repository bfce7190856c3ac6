/*
 * Wraps a list of LoginHistory entries in a single data field, which stays null until it is set.
 */
package io.lorravan.contract.common.bean.all;

import java.util.ArrayList;

public class OutLoginHistory {
    private ArrayList<LoginHistory> data;

    public ArrayList<LoginHistory> getData() {
        return data;
    }

    public void setData(ArrayList<LoginHistory> data) {
        this.data = data;
    }
}

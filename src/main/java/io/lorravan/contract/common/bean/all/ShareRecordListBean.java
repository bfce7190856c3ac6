/*
 * Wraps a list of ShareRecordBean rows in a Serializable holder; the rows field stays null until
 * set.
 */
package io.lorravan.contract.common.bean.all;

import java.io.Serializable;
import java.util.ArrayList;

public class ShareRecordListBean implements Serializable
{
    private ArrayList<ShareRecordBean> rows;

    public ArrayList<ShareRecordBean> getRows() {
        return rows;
    }

    public void setRows(ArrayList<ShareRecordBean> rows) {
        this.rows = rows;
    }
}

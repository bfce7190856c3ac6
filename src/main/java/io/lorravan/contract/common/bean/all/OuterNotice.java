/*
 * Pairs a list of Notice entries with one noticesCenter string; both stay null until they are set,
 * and neither getter copies.
 */
package io.lorravan.contract.common.bean.all;

import java.util.ArrayList;

public class OuterNotice {
    private ArrayList<Notice> noticesList;
    private String noticesCenter;

    public String getNoticesCenter() {
        return noticesCenter;
    }

    public ArrayList<Notice> getNoticesList() {
        return noticesList;
    }

    public void setNoticesCenter(String noticesCenter) {
        this.noticesCenter = noticesCenter;
    }

    public void setNoticesList(ArrayList<Notice> noticesList) {
        this.noticesList = noticesList;
    }
}

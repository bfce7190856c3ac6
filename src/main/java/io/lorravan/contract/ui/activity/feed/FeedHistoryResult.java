/*
 * Pairs a success flag with the feedback records that FeedHistoryAdapter lists; records stays null
 * until it is set.
 */
package io.lorravan.contract.ui.activity.feed;

import java.util.List;

public class FeedHistoryResult {
    private boolean success;
    private List<FeedRecord> records;

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }

    public List<FeedRecord> getRecords() {
        return records;
    }

    public void setRecords(List<FeedRecord> records) {
        this.records = records;
    }
}

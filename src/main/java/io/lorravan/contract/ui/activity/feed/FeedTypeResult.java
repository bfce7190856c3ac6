/*
 * Pairs a success flag with the feedback types that FeedDialog and FeedTypeAdapter list; types
 * stays null until it is set.
 */
package io.lorravan.contract.ui.activity.feed;

import java.util.List;

public class FeedTypeResult {
    private boolean success;
    private List<FeedType> types;

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }

    public List<FeedType> getTypes() {
        return types;
    }

    public void setTypes(List<FeedType> types) {
        this.types = types;
    }
}

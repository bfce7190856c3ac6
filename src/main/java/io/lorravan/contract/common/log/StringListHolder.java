/*
 * A mutable holder for a list of strings; the getter returns the stored reference itself, or null
 * until it is set.
 */
package io.lorravan.contract.common.log;

import java.util.List;

public class StringListHolder {

    private List<String> items;

    public List<String> getItems() {
        return items;
    }

    public void setItems(List<String> items) {
        this.items = items;
    }
}

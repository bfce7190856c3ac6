/*
 * Names one feedback category with a numeric id; FeedTypeAdapter shows only the name.
 */
package io.lorravan.contract.ui.activity.feed;

public class FeedType {
    private int id;
    private String name;

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}

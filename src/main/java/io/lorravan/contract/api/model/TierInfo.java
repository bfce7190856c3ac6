/*
 * Mutable holder for a tier, made of an int level and name and code strings, with no validation.
 */
package io.lorravan.contract.api.model;

public class TierInfo {
    private int level;
    private String name;
    private String code;

    /**
     * Stores all three values exactly as passed; null name or code are kept.
     */
    public TierInfo(int level, String name, String code) {
        this.level = level;
        this.name = name;
        this.code = code;
    }

    public int getLevel() {
        return level;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}

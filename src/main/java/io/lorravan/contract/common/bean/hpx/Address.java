/*
 * Holds one address record as plain fields with getters and setters and no logic; values are
 * stored and returned as given, with no checks.
 */
package io.lorravan.contract.common.bean.hpx;

public class Address {
    private String coinLogo;
    private String coinName;
    private String fadderess;
    /**
     * Kept as text; nothing here parses or formats it.
     */
    private String fcreatetime;
    private String fremark;
    /**
     * A primitive, so it reads false when never set, unlike the String fields, which read null.
     */
    private boolean hasmemo;
    private String id;

    public String getCoinLogo() {
        return coinLogo;
    }

    public String getCoinName() {
        return coinName;
    }

    public String getFadderess() {
        return fadderess;
    }

    public String getFcreatetime() {
        return fcreatetime;
    }

    public String getFremark() {
        return fremark;
    }

    public String getId() {
        return id;
    }

    public boolean isHasmemo() {
        return hasmemo;
    }

    public void setCoinLogo(String coinLogo) {
        this.coinLogo = coinLogo;
    }

    public void setCoinName(String coinName) {
        this.coinName = coinName;
    }

    public void setFadderess(String fadderess) {
        this.fadderess = fadderess;
    }

    public void setFcreatetime(String fcreatetime) {
        this.fcreatetime = fcreatetime;
    }

    public void setFremark(String fremark) {
        this.fremark = fremark;
    }

    public void setHasmemo(boolean hasmemo) {
        this.hasmemo = hasmemo;
    }

    public void setId(String id) {
        this.id = id;
    }
}

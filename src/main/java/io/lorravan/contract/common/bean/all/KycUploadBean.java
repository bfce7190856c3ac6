/*
 * Holder for one upload result. imgPath stays null until set, so the caller must check it before
 * using it.
 */
package io.lorravan.contract.common.bean.all;

/**
 * Result of a KYC image upload: the stored path the KYC commit refers to.
 */
public class KycUploadBean {

    private String imgPath;

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }
}

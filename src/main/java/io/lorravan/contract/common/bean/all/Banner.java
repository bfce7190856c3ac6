/*
 * Holds a list of InnerBanner entries, each carrying btnUrls, imgurl and sortid strings behind
 * plain accessors.
 */
package io.lorravan.contract.common.bean.all;

import java.util.ArrayList;

public class Banner {
    /**
     * This is a static nested class, so entries can be created without a Banner instance. Its
     * fields are declared after its methods, which Java allows.
     */
    public static class InnerBanner {
        private String btnUrls;

        public String getBtnUrls() {
            return btnUrls;
        }

        public String getImgurl() {
            return imgurl;
        }

        public String getSortid() {
            return sortid;
        }

        public void setBtnUrls(String btnUrls) {
            this.btnUrls = btnUrls;
        }

        public void setImgurl(String imgurl) {
            this.imgurl = imgurl;
        }

        public void setSortid(String sortid) {
            this.sortid = sortid;
        }

        private String imgurl;
        private String sortid;
    }

    public ArrayList<InnerBanner> getBanners() {
        return banners;
    }

    public void setBanners(ArrayList<InnerBanner> banners) {
        this.banners = banners;
    }

    private ArrayList<InnerBanner> banners;
}

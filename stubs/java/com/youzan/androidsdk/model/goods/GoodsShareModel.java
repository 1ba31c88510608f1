// Stand-in for the Youzan shop SDK's GoodsShareModel: what a shared shop page shows.
package com.youzan.androidsdk.model.goods;

/**
 * Holds the four share values, which are fixed when the model is built.
 */
public class GoodsShareModel {

    private final String link;
    private final String title;
    private final String desc;
    private final String imgUrl;

    public GoodsShareModel(String link, String title, String desc, String imgUrl) {
        this.link = link;
        this.title = title;
        this.desc = desc;
        this.imgUrl = imgUrl;
    }

    public String getLink() {
        return link;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getImgUrl() {
        return imgUrl;
    }
}

/*
 * Bundles a product detail page: ad banners, an answerEntrance int, description layers, the story
 * playing and the product itself.
 */
package com.ks.kaishustory.bean;

import java.io.Serializable;
import java.util.List;

public class NewProductDetailBean implements Serializable {
    public List<AdBanner> adlist;
    public int answerEntrance;
    public List<ProductsDetailBean> desclayerlist;
    public StoryBean playing;
    public CommonProductsBean product;
}

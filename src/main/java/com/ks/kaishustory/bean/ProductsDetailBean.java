/*
 * One description layer of a product: title, text content, audition stories, comments, and ints
 * for layout and sort order.
 */
package com.ks.kaishustory.bean;

import java.io.Serializable;
import java.util.List;

public class ProductsDetailBean implements Serializable {
    public List<StoryBean> auditions;
    public List<Comment> comments;
    public String content;
    public int layout;
    public int sort;
    public String title;
}

/*
 * One entry of a day: an article, a story and a contenttype string, with no logic of its own.
 */
package com.ks.kaishustory.bean.smallknowledge;

import com.ks.kaishustory.bean.PlayingArticle;
import com.ks.kaishustory.bean.StoryBean;

import java.io.Serializable;

public class XZSOne implements Serializable {
    public PlayingArticle article;
    public String contenttype;
    public StoryBean story;
}

/*
 * Article response decoded from a response string by parse. It holds the article itself, its
 * author, a list of images and a related story, shaped by three nested types.
 */
package com.ks.kaishustory.bean.bandu;

import com.ks.kaishustory.bean.BeanParseUtil;
import com.ks.kaishustory.bean.PlayingArticle;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.StoryBean;

import java.io.Serializable;
import java.util.List;

public class AudioArticledBean extends PublicUseBean<AudioArticledBean> implements Serializable {
    public AudioArticledBean.ArticleBean article;
    public AudioArticledBean.Author author;
    public List<AudioArticledBean.ImageItem> imglist;
    public StoryBean story;

    public static AudioArticledBean parse(String respond) {
        return BeanParseUtil.parse(respond, AudioArticledBean.class);
    }

    /**
     * Image entry with a normal URL and a larger one in maximgurl.
     */
    public static class ImageItem implements Serializable {
        public String imgurl;
        public String maximgurl;
    }

    /**
     * Author description, head image URL and nickname.
     */
    public static class Author implements Serializable {
        public String authordescribe;
        public String headimgurl;
        public String nickname;
    }

    /**
     * Adds a name to the fields inherited from PlayingArticle.
     */
    public static class ArticleBean extends PlayingArticle {
        public String name;
    }
}

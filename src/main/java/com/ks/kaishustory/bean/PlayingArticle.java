/*
 * Article linked to playback: id, name, content, read count and several image URLs, including a
 * button icon, a button GIF and a tip image.
 */
package com.ks.kaishustory.bean;

import java.io.Serializable;

public class PlayingArticle implements Serializable {
    public int articleid;
    public String articlename;
    public String btngifurl;
    public String btniconurl;
    public String content;
    public String iconurl;
    public int readcount;
    public String tipimgurl;
}

package com.ks.kaishustory.bean;

import java.io.Serializable;
import java.util.*;

public class PlayingArticle implements Serializable {
    public int articleid;
    public String articlename;
    public String btngifurl;
    public String btniconurl;
    public String content;
    public String iconurl;
    public int readcount;
    public String tipimgurl;
    public PlayingArticle() {
    }
}

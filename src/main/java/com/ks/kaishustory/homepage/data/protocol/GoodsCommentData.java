/*
 * Holds a list of Comment objects in a public field and builds itself from a response string
 * through BeanParseUtil.
 */
package com.ks.kaishustory.homepage.data.protocol;

import com.ks.kaishustory.bean.BeanParseUtil;
import com.ks.kaishustory.bean.Comment;
import com.ks.kaishustory.bean.PublicUseBean;
import java.io.Serializable;
import java.util.ArrayList;

public class GoodsCommentData extends PublicUseBean<GoodsCommentData> implements Serializable {
    public ArrayList<Comment> list;

    public static GoodsCommentData parse(String respond) {
        return BeanParseUtil.parse(respond, GoodsCommentData.class);
    }
}

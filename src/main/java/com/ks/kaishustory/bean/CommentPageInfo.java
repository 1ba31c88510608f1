/*
 * Paging data for comments: the current list, a more flag, page_no, page_size and total_count.
 */
package com.ks.kaishustory.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class CommentPageInfo implements Serializable {
    public ArrayList<Comment> list;
    public boolean more;
    public int page_no;
    public int page_size;
    public int total_count;
}

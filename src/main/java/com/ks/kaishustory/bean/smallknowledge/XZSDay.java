/*
 * One day's group: a title, a sale time, a column-card flag and its list of XZSOne entries.
 */
package com.ks.kaishustory.bean.smallknowledge;

import java.io.Serializable;
import java.util.List;

public class XZSDay implements Serializable {
    public String grouptitle;
    public boolean hascolumncard;
    public List<XZSOne> list;
    public String saletime;
}

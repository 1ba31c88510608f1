/*
 * A page of rows with mobile, productname and profitkb strings, plus a more flag and a page
 * number.
 */
package com.ks.kaishustory.minepage.data.protocol;

import java.io.Serializable;
import java.util.List;

public class MyShouyiBean implements Serializable {
    public List<ShouyiData> list;
    public boolean more;
    public int page_no;

    public static class ShouyiData implements Serializable {
        public String mobile;
        public String productname;
        public String profitkb;
    }
}

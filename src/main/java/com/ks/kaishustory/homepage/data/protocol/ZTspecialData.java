/*
 * One page of entries, each wrapping a single ZTspecial, with a more flag and a page number.
 */
package com.ks.kaishustory.homepage.data.protocol;

import com.ks.kaishustory.bean.ZTspecial;
import java.io.Serializable;
import java.util.List;

public class ZTspecialData implements Serializable {
    public List<ZTspecialWrap> list;
    public boolean more;
    public int page_no;

    public static class ZTspecialWrap implements Serializable {
        public ZTspecial special;
    }
}

/*
 * Holds a list of XZSDay entries and a total count, parsed from a response string through
 * BeanParseUtil. total_count is a separate field and is not derived from the list size.
 */
package com.ks.kaishustory.homepage.data.protocol;

import com.ks.kaishustory.bean.BeanParseUtil;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.smallknowledge.XZSDay;
import java.io.Serializable;
import java.util.List;

public class XZSStroyWhole extends PublicUseBean<XZSStroyWhole> implements Serializable {
    public List<XZSDay> list;
    public int total_count;

    public static XZSStroyWhole parse(String respond) {
        return BeanParseUtil.parse(respond, XZSStroyWhole.class);
    }
}

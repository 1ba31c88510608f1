/*
 * Holds one page of special-page entries with a more flag and a page number.
 */
package com.ks.kaishustory.bean;

import java.io.Serializable;
import java.util.List;

public class SpecialBeanData implements Serializable {
    public List<SpecialDetailsData> list;
    public boolean more;
    public int page_no;
}

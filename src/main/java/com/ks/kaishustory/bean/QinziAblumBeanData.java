/*
 * Paged album list where each entry wraps one AblumBean, alongside more, page_no and total_count
 * fields.
 */
package com.ks.kaishustory.bean;

import java.io.Serializable;
import java.util.List;

public class QinziAblumBeanData implements Serializable {
    public List<QinziAblumBeanData.AblumWrapper> list;
    public boolean more;
    public int page_no;
    public int total_count;

    public static class AblumWrapper implements Serializable {
        public AblumBean ablum;
    }
}

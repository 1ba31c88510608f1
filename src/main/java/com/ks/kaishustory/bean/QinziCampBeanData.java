/*
 * Paged list of training camps, each wrapped in a CampWrapper holding one Camp, with more, page_no
 * and total_count paging fields.
 */
package com.ks.kaishustory.bean;

import com.ks.kaishustory.coursepage.data.bean.trainingcamp.Camp;

import java.io.Serializable;
import java.util.List;

public class QinziCampBeanData implements Serializable {
    public List<QinziCampBeanData.CampWrapper> list;
    public boolean more;
    public int page_no;
    public int total_count;

    public static class CampWrapper implements Serializable {
        public Camp camp;
    }
}

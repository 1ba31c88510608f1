/*
 * Parsed page of a user's works list, where the paging fields describe the page and list holds its
 * items, all filled from JSON by parse through BeanParseUtil.
 */
package com.ks.kaishustory.minepage.data.protocol;

import com.ks.kaishustory.bean.BeanParseUtil;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.bandu.WorksItemData;

import java.util.List;

public class MyWorksBeanData extends PublicUseBean<MyWorksBeanData> {

    public boolean more;
    public int page_size;
    public int page_no;
    public int total_count;
    public List<WorksItemData> list;

    public static MyWorksBeanData parse(String jsondata){
        return BeanParseUtil.parse(jsondata,MyWorksBeanData.class);
    }

}

/*
 * One page of albums parsed from a response, with the album list, a more flag and page_no.
 */
package com.ks.kaishustory.bean;

import java.util.List;

public class AblumBeanData extends PublicUseBean<AblumBeanData> {
    public List<AblumBean> list;
    public boolean more;
    public int page_no;

    public static AblumBeanData parse(String respond) {
        return BeanParseUtil.parse(respond, AblumBeanData.class);
    }
}

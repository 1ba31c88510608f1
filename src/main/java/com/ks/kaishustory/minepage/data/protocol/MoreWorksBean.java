/*
 * Holds the parsed response for the more-works screen and flattens it into one ordered list of
 * typed rows for a multi-type list. changeItemData works in a fixed order. First comes an optional
 * header row for the bandu entry. Next comes a titled group with the user's own recordings. Last
 * come the hot recordings, whose group title is added only when the page number is 1. The nested
 * classes mirror the JSON shapes that parse fills through BeanParseUtil.
 */
package com.ks.kaishustory.minepage.data.protocol;

import com.ks.kaishustory.bean.BeanParseUtil;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.bandu.BanduBean;

import java.util.ArrayList;
import java.util.List;

public class MoreWorksBean extends PublicUseBean<MoreWorksBean> {
    public BanduBean bandu;
    public HotRecordItem hotrecordlist;
    public List<RecordWroksItem> myrecordlist;

    /**
     * Builds a new list on each call, and returns an empty list rather than null when every source
     * is null or empty. Example: a named bandu, two own records and page 1 with three hot records
     * give 1 header + 1 title + 2 rows + 1 title + 3 rows = 8 rows.
     */
    public List<MoreWorksMultItem> changeItemData() {
        List<MoreWorksMultItem> datas = new ArrayList<>();
        // A bandu whose name is null gets no header row, even when the bandu object itself is
        // present.
        if (bandu != null && bandu.getName() != null) {
            //加书头
            MoreWorksMultItem multItem = new MoreWorksMultItem(MoreWorksMultItem.WORKS_INFO);
            multItem.banduInfo = bandu;
            datas.add(multItem);
        }
        if (myrecordlist != null && !myrecordlist.isEmpty()) {
            MoreWorksMultItem multItem1 = new MoreWorksMultItem(MoreWorksMultItem.WORKS_TITLE);
            multItem1.groupTitle = "我的作品";
            datas.add(multItem1);
            for (RecordWroksItem item : myrecordlist) {
                MoreWorksMultItem multItem2 = new MoreWorksMultItem(MoreWorksMultItem.WORKS_ITEM);
                multItem2.recordWorksItem = item;
                datas.add(multItem2);
            }
        }
        if (hotrecordlist != null && hotrecordlist.list != null && !hotrecordlist.list.isEmpty()) {
            // Only page 1 adds the title, so a later page yields bare item rows with no heading.
            if (hotrecordlist.page_no == 1) {
                MoreWorksMultItem multItem1 = new MoreWorksMultItem(MoreWorksMultItem.WORKS_TITLE);
                multItem1.groupTitle = "最新作品";
                datas.add(multItem1);
            }
            for (RecordWroksItem item : hotrecordlist.list) {
                MoreWorksMultItem multItem2 = new MoreWorksMultItem(MoreWorksMultItem.WORKS_ITEM);
                multItem2.recordWorksItem = item;
                datas.add(multItem2);
            }
        }
        return datas;
    }

    public static class HotRecordItem {
        public List<RecordWroksItem> list;
        public boolean more;
        public int page_size;
        public int page_no;
        public int total_count;
    }

    public static class RecordWroksItem {
        public int recordid;
        public String userid;
        public String headimgurl;
        public String nickname;
        public int duration;
        public int voicetype;
        public String voicetypename;
        public int likestotal;
        public String voiceurl;
        public String createtime;
        public int likes;
        //非网络请求字段
        public boolean bplaying; // 播放状态
        public int tempProgress; // 进度
        public boolean isJustPause;
    }

    public static MoreWorksBean parse(String jsonString) {
        return BeanParseUtil.parse(jsonString, MoreWorksBean.class);
    }
}

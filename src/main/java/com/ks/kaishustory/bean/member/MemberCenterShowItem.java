package com.ks.kaishustory.bean.member;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.ks.kaishustory.bean.StoryLayoutAdver;
import java.io.Serializable;
import java.util.*;

public class MemberCenterShowItem implements Serializable, MultiItemEntity {
    public boolean EBussinessItem;
    public StoryLayoutAdver adver;
    public String contentType;
    public long endTimeMs;
    public String floorTitleName;
    public String floorTitleRightContent;
    public int itemType;
    public int layout;
    public String layoutNumber;
    public int layoutid;
    public int marginLeft;
    public int marginRight;
    public MemberCardBean memberCardBean;
    public MemberCenterFloorListBean.ContentBean memberCenterFloorItemBean;
    public String nextPointEcUrl;
    public int nextpoint;
    public int positionInAllItems;
    public boolean qinziTitle;
    public MemberCardBean.RightsBean rightsBean;
    public String rightsBeanList;
    public boolean showTimer;
    public int spanSize;
    public MemberCenterShowItem() {
    }
    public boolean isEBussinessItem() {
        return EBussinessItem;
    }
    public int getItemType() {
        return itemType;
    }
    public boolean isQinziTitle() {
        return qinziTitle;
    }
    public int getSpanSize() {
        return spanSize;
    }
    public boolean showMore() {
        return false;
    }
    public static MemberCenterShowItem header(MemberCardBean arg0) {
        return null;
    }
    public static MemberCenterShowItem floorTitleItem(String arg0, int arg1, int arg2, String arg3, int arg4, int arg5, int arg6, int arg7, boolean arg8, int arg9, Object arg10) {
        return null;
    }
    public static MemberCenterShowItem createAdverItem(StoryLayoutAdver arg0) {
        return null;
    }
    public static MemberCenterShowItem createProblemItem() {
        return null;
    }
    public static MemberCenterShowItem vipRightsShowItem(Object arg0) {
        return null;
    }
    public static Object createFloorItem(MemberCenterFloorListBean arg0, MemberCenterFloorListBean.ContentBean arg1, int arg2, String arg3) {
        return null;
    }
}

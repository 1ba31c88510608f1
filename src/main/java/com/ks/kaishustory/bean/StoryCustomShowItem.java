package com.ks.kaishustory.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import java.io.Serializable;
import java.util.*;

public class StoryCustomShowItem implements Serializable, MultiItemEntity {
    public StoryLayoutAdver adver;
    public String alggroup;
    public String algs;
    public boolean bCainiLike;
    public boolean bFM;
    public boolean bHascolumncard;
    public boolean bRightMargin;
    public String backgroundurl;
    public ButtonPoint buttonPoint;
    public String columnImgUrl;
    public int contentId;
    public String contenttype;
    public long countdownEndTime;
    public int fmmode;
    public int iid;
    public boolean isButtonPoint;
    public int itemType;
    public List<Integer> labelId;
    public long lasterupdatedate;
    public int lasterupdatedateformat;
    public int layout;
    public int layoutIndex;
    public int layoutid;
    public String leftimgurl;
    public StoryLayoutItem listenItem;
    public boolean lock;
    public String lockurl;
    public String moreBtnName;
    public int nextpoint;
    public boolean notShowBottomMargin;
    public int positionInHomeAllItems;
    public StoryLayoutRankListData rankListData;
    public int rlPosition;
    public String showCountdown;
    public boolean showHeader;
    public boolean showLookMoreForHopeListening;
    public boolean showUserInfo;
    public int showmore;
    public int shownumber;
    public int spanSize;
    public List<StoryLayoutItem> storyLayoutItems;
    public List<String> subtitle;
    public boolean tagIsTwo;
    public String title;
    public String titletiptext;
    public String topLabelName;
    public ButtonPoint topPoint;
    public boolean userInfoComplete;
    public StoryCustomShowItem() {
    }
    public StoryCustomShowItem(String arg0, List<String> arg1, int arg2, int arg3, int arg4, int arg5, ButtonPoint arg6, String arg7, long arg8, String arg9, String arg10) {
    }
    public StoryCustomShowItem(StoryLayoutItem arg0, int arg1, int arg2, int arg3) {
    }
    public StoryCustomShowItem(int arg0, int arg1, ButtonPoint arg2) {
    }
    public StoryCustomShowItem(List<StoryLayoutItem> arg0, int arg1, int arg2) {
    }
    public StoryCustomShowItem(int arg0, int arg1, int arg2, int arg3, int arg4, ButtonPoint arg5) {
    }
    public StoryCustomShowItem(int arg0, StoryLayoutAdver arg1, int arg2) {
    }
    public StoryCustomShowItem(StoryLayoutAdver arg0, int arg1) {
    }
    public int getItemType() {
        return itemType;
    }
    public int getSpanSize() {
        return spanSize;
    }
}

/*
 * Turns one home-page layout module, parsed from JSON by parse, into display items appended to a
 * caller-owned list of StoryCustomShowItem. changeToShowItem is the entry point: it may first
 * append a title header item, then exchangeData picks a display type code for the layout value,
 * copies this module's fields onto new items and appends them. Several layouts instead append a
 * placeholder item and start an asynchronous request, through a newly created HomeStoryService or
 * a helper utility. The response is written into that same item, and a bus event carrying the
 * item's positionInHomeAllItems and a success flag is posted so the page can refresh that row.
 */
package com.ks.kaishustory.homepage.data.protocol;

import android.annotation.SuppressLint;

import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.bean.BeanParseUtil;
import com.ks.kaishustory.bean.ButtonPoint;
import com.ks.kaishustory.bean.HomeRankListResultEvent;
import com.ks.kaishustory.bean.StoryCustomShowItem;
import com.ks.kaishustory.bean.StoryLayoutAdver;
import com.ks.kaishustory.bean.StoryLayoutItem;
import com.ks.kaishustory.bean.StoryLayoutRankListData;
import com.ks.kaishustory.event.HomePageGroupUpCenterHaveResultEvent;
import com.ks.kaishustory.event.HomePageHopeListenAndListeningResultEvent;
import com.ks.kaishustory.event.HomePageMyBuyedHaveResultEvent;
import com.ks.kaishustory.event.NewUserEvent;
import com.ks.kaishustory.homepage.service.HomeStoryService;
import com.ks.kaishustory.homepage.service.impl.HomeStoryServiceImpl;
import com.ks.kaishustory.homepage.utils.BroadcastStationDataUtils;
import com.ks.kaishustory.homepage.utils.ExchangeAnotherUtil;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.KaishuJumpUtils;
import com.ks.kaishustory.utils.SPUtils;
import com.ks.userinfocenter.UserInfoCenterBridge;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * 首页布局模块数据，转换为列表展示项。
 */
public class StoryLayout implements Serializable {
    /**
     * Copied onto the header item and most content items, and stamped on advertisements as
     * layoutTitle.
     */
    public String title;
    /**
     * Passed on only for the happy-language and hot-story-update items.
     */
    public String backgroundurl;
    public List<String> subtitle;

    /**
     * Module entries; when null, changeToShowItem skips exchangeData entirely and adds at most the
     * header.
     */
    public List<StoryLayoutItem> content;
    /**
     * Position of this module, copied onto items and advertisements as layoutIndex.
     */
    public int index;
    /**
     * One of the Layout_ constants below; it decides whether a header is added and which item
     * shape exchangeData builds.
     */
    public int layout;
    public int shownumber;  //显示的故事数
    public int showmore;    //显示查看更多
    public ButtonPoint topPoint;
    /**
     * This and countdownEndTime are handed only to the header item's constructor.
     */
    public String showCountdown;
    public long countdownEndTime;
    /**
     * Only the group-up center layout reads this field, as the starting advertisement of its
     * placeholder item.
     */
    public StoryLayoutAdver adver;
    public List<Integer> labelId;
    /**
     * When non-null, the one-line-two-graph and one-big-two-small layouts end with an extra button
     * item built from it.
     */
    public ButtonPoint bottomPoint;
    /**
     * Copied only onto the title header item.
     */
    public boolean showUserInfo;
    /**
     * Read only for the vertical camp layout, both by the header check and by exchangeData, which
     * also writes it.
     */
    public boolean showHeader;
    public int sort;    //显示顺序号
    public int layoutid;
    public int fmmode;    //电台广播
    /**
     * Any value above zero suppresses the title header in changeToShowItem; the default of -1
     * keeps it.
     */
    public int contentId = -1;  //内容模块id
    public boolean lock = false;    //是否阴影
    /**
     * This and the fields through lasterupdatedate, plus hascolumncard, are copied only onto items
     * of the three small-knowledge layouts.
     */
    public String lockurl;  //锁图标
    public String leftimgurl;   //左侧头像
    public String titletiptext; //标题浮层文字
    public int lasterupdatedateformat; //时间样式
    public long lasterupdatedate;   //时间戳
    public boolean hascolumncard = false;   //是否显示背景阴影
    /**
     * Copied only onto the title header item.
     */
    public String topLabelName;//查看全部时用于搜索类目的类目字符串
    /**
     * Passed on only when layout is Layout_SmallKnowledge, not for its old-user or tagged
     * variants.
     */
    public String columnImgUrl;
    /**
     * Given only to the header item's constructor, together with moreBtnName.
     */
    public String nextPointEcUrl;//查看下一组的类目跳转链接字段

    public String moreBtnName;




    /**
     * Values of the layout field; each one with a case in exchangeData is mapped there to a
     * numeric display type code for StoryCustomShowItem.
     */
    public static final int Layout_OneLineOneGraph = 1;
    public static final int Layout_OneLineTWoGraph = 2;
    public static final int Layout_OneLineThreeGraphScroll = 3;
    /**
     * Has no case in exchangeData and is excluded from headers, so a list-mode module adds no
     * items here.
     */
    public static final int Layout_ListMode = 4;

    public static final int Layout_TopBigBottomTow = 5;
    public static final int Layout_HorizontalStroll = 6;
    public static final int Layout_SmallKnowledge = 7;
    public static final int Layout_MyBuyed = 8;
	public static final int Layout_GuessLike = 9;
    /**
     * This and Layout_ColumnSubscription have no case in exchangeData, so such modules get at most
     * a title header.
     */
    public static final int Layout_RecommendsToday=10;
    public static final int Layout_ColumnSubscription=11;

    public static final int Layout_TwoHotStory=12;//一行二图

    public static final int Layout_FM=13;//首页电台

    public static final int Layout_CampOneLineOneVideo=14;//训练营模块

    public static final int Layout_BestSelected=15;//轻故事精选

    public static final int Layout_PopularClassics=16;//热门经典


    // 小知识样式
    public static final int Layout_SmallKnowledge_New_Tag = 17;
    public static final int Layout_SmallKnowledge_Old_User = 18;

    public static final int Layout_hope_listen_and_listening = 19;

    public static final int Layout_Ecommerce = 20;

    public static final int Layout_BestSelected_2=21;//新版轻故事精选

    public static final int Layout_RankList=22;//排行榜

    public static final int Layout_HapplyLanguage=23;//幸福语录

    public static final int Layout_Adver=24;   //首页广告流UI

    /**
     * Has no case in exchangeData and is excluded from headers, so it adds nothing to the list
     * here.
     */
    public static final int Layout_Ability=25;   //能力模块

    public static final int Layout_HotStory_Update=26;   //热门单集更新

    public static final int Layout_Vertial_Camp=28;   //垂直训练营模块

    public static final int Layout_Ecommerce_One_Line_Two_Story=31;   //一大两小

    public static final int Layout_Special = 34;    //专区

    /*新用户落地页入口布局*/
    public static final int Layout_New_User_Layer = 35;

    /*拼组团中心布局，内容单独查询*/
    public static final int Layout_GroupUp_Center = 36;
    /**
     * Skipped in exchangeData when the caller reports that a banner is already present.
     */
    public static final int Layout_Banner = 33;


    /**
     * Label set on the extra last entry that parseDataNew appends to a recently-bought list.
     */
    public static final String STRLOOKALL = "查看全部";


    /**
     * Appends this module's display items to showitems and returns that same list. isExistbanner
     * is read only for Layout_Banner. A module with contentId of zero or less gets a header first:
     * a one-line-two-graph module with contentId -1 and four entries adds one header and four
     * tiles, while the same module with contentId 5 adds only the four tiles.
     */
    public List<StoryCustomShowItem> changeToShowItem(List<StoryCustomShowItem> showitems,boolean isExistbanner){

        if(contentId<=0){//只有没有具体内容模块id时才插入标题头
            // Header is left out for layouts that draw their own top area; a vertical camp module
            // gets one only while showHeader is still true.
            if(layout!=Layout_FM&&layout!=Layout_SmallKnowledge&&layout!=Layout_SmallKnowledge_New_Tag&&layout!=Layout_SmallKnowledge_Old_User&&layout!=Layout_ListMode&&layout!=Layout_Adver&&layout!=Layout_Banner&&layout!=Layout_Ability&&layout!=Layout_GroupUp_Center
                    &&!(layout==Layout_Vertial_Camp&& !showHeader)&&layout!=Layout_New_User_Layer/*这些布局不插入标题头*/
            ){
                // Header item built from the title, subtitles, top button, countdown and
                // more-button data of this module.
                StoryCustomShowItem mStoryLayout = new StoryCustomShowItem(title,subtitle, layout,layoutid,shownumber,showmore,topPoint,showCountdown,countdownEndTime,nextPointEcUrl,moreBtnName);
                mStoryLayout.layoutIndex = this.index;
                mStoryLayout.showUserInfo = this.showUserInfo;
                mStoryLayout.topLabelName = this.topLabelName;
                mStoryLayout.labelId = labelId;
                showitems.add(mStoryLayout);
                // For guess-you-like, the flagged header is passed, with the list size taken right
                // after it was appended, to a helper that loads fresh guess-you-like data.
                if (layout == Layout_GuessLike) {
                    mStoryLayout.bCainiLike = true;
                    ExchangeAnotherUtil.getCainiLikeListData_Fresh(showitems,mStoryLayout,showitems.size());
                }else{
                    mStoryLayout.bCainiLike = false;
                }
            }
        }

        if(content!=null){
            //针对具体的数据类型对象，进行解析
            exchangeData(layout,showitems,content,isExistbanner);
        }
        return showitems;
    }

    // 按布局类型把内容转换为展示项
    private void exchangeData(int layout,List<StoryCustomShowItem> showitems,List<StoryLayoutItem> contents,boolean isExistbanner){
        // Branches append to showitems in place. Per-entry branches wrap one entry each, while
        // single-item branches wrap the whole content list in one item, so the module draws as one
        // row however many entries it has.
        switch (layout) {
            case Layout_OneLineOneGraph: //一行一图
                for (int i = 0; i < contents.size(); i++) {
                    // One item per entry with type 10000; unlike the paired layouts tagIsTwo stays
                    // false and no margin flag is set.
                    StoryCustomShowItem mClassifyAblums = new StoryCustomShowItem(contents.get(i), 10000, 6,layout);
                    mClassifyAblums.title = this.title;
                    mClassifyAblums.layoutIndex = this.index;
                    mClassifyAblums.layoutid = this.layoutid;
                    mClassifyAblums.layout = this.layout;
                    mClassifyAblums.shownumber = this.shownumber;
                    mClassifyAblums.tagIsTwo = false;
                    mClassifyAblums.labelId = this.labelId;
                    showitems.add(mClassifyAblums);
                }
                break;
            case Layout_Ecommerce_One_Line_Two_Story://一大两小
                for (int i = 0; i < contents.size(); i++) {
                    // Per-entry items built the same way as the two-graph layout but with type
                    // 10012.
                    StoryCustomShowItem mClassifyAblums = new StoryCustomShowItem(contents.get(i), 10012, 3,layout);
                    mClassifyAblums.title = this.title;
                    mClassifyAblums.layoutIndex = this.index;
                    mClassifyAblums.layoutid = this.layoutid;
                    mClassifyAblums.layout = this.layout;
                    mClassifyAblums.shownumber = this.shownumber;
                    // Odd positions get the right margin: entries 0, 1, 2, 3 give false, true,
                    // false, true, so the second tile of each pair is marked.
                    mClassifyAblums.bRightMargin = (i % 2 == 1);
                    mClassifyAblums.tagIsTwo = true;
                    mClassifyAblums.labelId = labelId;
                    showitems.add(mClassifyAblums);
                }

                if (bottomPoint != null) {
                    //前面的数据都添加进去了，后面添加一个查看全部
                    StoryCustomShowItem mStoryLayout = new StoryCustomShowItem(layout,layoutid, bottomPoint);
                    mStoryLayout.title = this.title;
                    mStoryLayout.layoutIndex = index;
                    mStoryLayout.layoutid = this.layoutid;
                    mStoryLayout.layoutIndex = index;
                    mStoryLayout.isButtonPoint = true;
                    mStoryLayout.labelId = labelId;
                    showitems.add(mStoryLayout);
                }
                break;
            case Layout_OneLineTWoGraph: //一行二图
                for (int i = 0; i < contents.size(); i++) {
                    // Paired type 10001 items; same odd-position margin rule as the case above.
                    StoryCustomShowItem mClassifyAblums = new StoryCustomShowItem(contents.get(i), 10001, 3,layout);
                    mClassifyAblums.title = this.title;
                    mClassifyAblums.layoutIndex = this.index;
                    mClassifyAblums.layoutid = this.layoutid;
                    mClassifyAblums.layout = this.layout;
                    mClassifyAblums.shownumber = this.shownumber;
                    mClassifyAblums.bRightMargin = (i % 2 == 1);
                    mClassifyAblums.tagIsTwo = true;
                    mClassifyAblums.labelId = labelId;
                    showitems.add(mClassifyAblums);
                }

                if(bottomPoint!=null) {
                    //前面的数据都添加进去了，后面添加一个查看全部
                    StoryCustomShowItem mStoryLayout = new StoryCustomShowItem(layout,layoutid, bottomPoint);
                    mStoryLayout.title = this.title;
                    mStoryLayout.layoutIndex = index;
                    mStoryLayout.layoutid = this.layoutid;
                    mStoryLayout.layoutIndex = index;
                    mStoryLayout.isButtonPoint = true;
                    mStoryLayout.labelId = labelId;
                    showitems.add(mStoryLayout);
                }
                break;
            case Layout_OneLineThreeGraphScroll: { //一行三图
                // Whole content list goes into one item of type 10004.
                StoryCustomShowItem mClassifyAblums = new StoryCustomShowItem(contents, 10004,layout);
                mClassifyAblums.title = this.title;
                mClassifyAblums.layoutIndex = this.index;
                mClassifyAblums.layoutid = this.layoutid;
                mClassifyAblums.layout = this.layout;
                mClassifyAblums.shownumber = this.shownumber;
                mClassifyAblums.labelId = this.labelId;
                showitems.add(mClassifyAblums);
                break;
            }
            case Layout_TopBigBottomTow: //上下布局
                for (int i = 0; i < contents.size(); i++) {
                    // The first entry becomes a large type 10000 item and every later entry a type
                    // 10001 small item.
                    if (i == 0) {
                        //一行一图的大图模板
                        StoryCustomShowItem mClassifyAblums = new StoryCustomShowItem(contents.get(i), 10000, 6,layout);
                        mClassifyAblums.title = this.title;
                        mClassifyAblums.layoutIndex = this.index;
                        mClassifyAblums.layoutid = this.layoutid;
                        mClassifyAblums.layout = this.layout;
                        mClassifyAblums.shownumber = this.shownumber;
                        mClassifyAblums.labelId = this.labelId;
                        mClassifyAblums.tagIsTwo = false;
                        showitems.add(mClassifyAblums);
                    } else {
                        //一行二图的小图模板
                        StoryCustomShowItem mClassifyAblums = new StoryCustomShowItem(contents.get(i), 10001, 3,layout);
                        mClassifyAblums.title = this.title;
                        mClassifyAblums.layoutIndex = this.index;
                        mClassifyAblums.layoutid = this.layoutid;
                        mClassifyAblums.layout = this.layout;
                        mClassifyAblums.shownumber = this.shownumber;
                        // Even test here because small tiles start at index 1: entries 1, 2, 3, 4
                        // give false, true, false, true, pairing (1,2) and (3,4).
                        mClassifyAblums.bRightMargin = (i % 2 == 0);
                        mClassifyAblums.tagIsTwo = true;
                        mClassifyAblums.labelId = labelId;
                        showitems.add(mClassifyAblums);
                    }
                }
                break;
            case Layout_HorizontalStroll: { //横向滚动
                // Single item of type 10005 carrying all entries.
                StoryCustomShowItem mClassifyAblums = new StoryCustomShowItem(contents, 10005,layout);
                mClassifyAblums.title = this.title;
                mClassifyAblums.layoutIndex = this.index;
                mClassifyAblums.layoutid = this.layoutid;
                mClassifyAblums.layout = this.layout;
                mClassifyAblums.shownumber = this.shownumber;
                mClassifyAblums.labelId = this.labelId;
                showitems.add(mClassifyAblums);
                break;
            }
            case Layout_SmallKnowledge: //小知识版块
            case Layout_SmallKnowledge_Old_User: //小知识版块   老用户
            case Layout_SmallKnowledge_New_Tag: //小知识版块    带tag type的列表
                // 每种小知识布局对应各自的展示类型
                int smallKnowledgeType = layout == Layout_SmallKnowledge ? 10007
                        : (layout == Layout_SmallKnowledge_Old_User ? 10008 : 10009);
                // Example of the mapping above: layout 7 gives 10007, layout 18 gives 10008 and
                // layout 17 falls through to 10009.
                StoryCustomShowItem mStoryLayout = new StoryCustomShowItem(contents, smallKnowledgeType,layout);
                mStoryLayout.title = this.title;
                mStoryLayout.layoutIndex = this.index;
                mStoryLayout.layoutid = this.layoutid;
                mStoryLayout.layout = this.layout;
                mStoryLayout.shownumber = this.shownumber;
                mStoryLayout.contentId = this.contentId;
                mStoryLayout.bHascolumncard = this.hascolumncard;
                mStoryLayout.showmore = this.showmore;
                mStoryLayout.lasterupdatedateformat = this.lasterupdatedateformat;
                mStoryLayout.lasterupdatedate = this.lasterupdatedate;
                mStoryLayout.lockurl = this.lockurl;
                mStoryLayout.leftimgurl = this.leftimgurl;
                mStoryLayout.titletiptext = this.titletiptext;
                // Only the base small-knowledge layout receives columnImgUrl.
                if (layout == Layout_SmallKnowledge) {
                    mStoryLayout.columnImgUrl = this.columnImgUrl;
                }
                showitems.add(mStoryLayout);
                break;
            case Layout_MyBuyed:    //我的， 最近购买列表布局
                // Reuses the variable declared in the case above, since all case labels of a
                // switch share one scope.
                mStoryLayout = new StoryCustomShowItem(contents, 10004,layout);
                mStoryLayout.title = this.title;
                mStoryLayout.layoutIndex = this.index;
                mStoryLayout.layoutid = this.layoutid;
                mStoryLayout.layout = this.layout;
                mStoryLayout.shownumber = this.shownumber;
                showitems.add(mStoryLayout);

                // Appended before the request so the placeholder already holds its place; the
                // fetch later fills storyLayoutItems and posts an event.
                getBuyedListData(mStoryLayout);
                break;
            case Layout_GuessLike:    //猜你喜欢

                for (int i = 0; i < contents.size(); i++) {
                    // Paired type 10001 items flagged as guess-you-like; unlike the other paired
                    // layouts labelId is not copied.
                    StoryCustomShowItem mClassifyAblums1 = new StoryCustomShowItem(contents.get(i), 10001,3,layout);
                    mClassifyAblums1.title = this.title;
                    mClassifyAblums1.layoutIndex = this.index;
                    mClassifyAblums1.layoutid = this.layoutid;
                    mClassifyAblums1.layout = this.layout;
                    mClassifyAblums1.shownumber = this.shownumber;
                    mClassifyAblums1.bRightMargin = (i % 2 == 1);
                    mClassifyAblums1.bCainiLike = true;
                    showitems.add(mClassifyAblums1);
                }
                break;
            case Layout_TwoHotStory:
                for (int i = 0; i < contents.size(); i++) {

                    // Marks each album as a new-user album before wrapping it; the flag is written
                    // into the shared content entries, and null entries or albums are passed over.
                    if(null != contents.get(i) && contents.get(i).ablum != null){
                        contents.get(i).ablum.isNewUserAlbum = true;
                    }
                    StoryCustomShowItem mClassifyAblums2 = new StoryCustomShowItem(contents.get(i), 10001, 3,layout);
                    mClassifyAblums2.title = this.title;
                    mClassifyAblums2.layoutIndex = this.index;
                    mClassifyAblums2.layoutid = this.layoutid;
                    mClassifyAblums2.layout = this.layout;
                    mClassifyAblums2.shownumber = this.shownumber;
                    mClassifyAblums2.bRightMargin = (i % 2 == 1);
                    mClassifyAblums2.bCainiLike = false;
                    mClassifyAblums2.labelId = this.labelId;
                    showitems.add(mClassifyAblums2);
                }
                break;
            case Layout_FM:
                //首页电台模板
                StoryCustomShowItem mStoryLayout3 = new StoryCustomShowItem(this.fmmode, layout, this.layoutid, this.shownumber,this.showmore,this.topPoint);
                mStoryLayout3.layoutIndex = this.index;
                mStoryLayout3.bCainiLike = false;
                mStoryLayout3.bFM = true;
                showitems.add(mStoryLayout3);
                // Size taken after appending, so it equals the FM item's index plus one; the
                // helper gets it together with the list and item to load station data.
                int listSize = showitems.size();
                BroadcastStationDataUtils.getInstance().requestListData(this.fmmode, listSize,showitems,mStoryLayout3,null);
                break;
            case Layout_CampOneLineOneVideo:    // 训练营模块，带视频
                for (int i = 0; i < contents.size(); i++) {
                    // One type 20008 item per camp entry.
                    StoryCustomShowItem mClassifyAblums3 = new StoryCustomShowItem(contents.get(i), 20008, 6,layout);
                    mClassifyAblums3.title = this.title;
                    mClassifyAblums3.layoutIndex = this.index;
                    mClassifyAblums3.layoutid = this.layoutid;
                    mClassifyAblums3.layout = this.layout;
                    mClassifyAblums3.shownumber = this.shownumber;
                    mClassifyAblums3.bCainiLike = false;
                    showitems.add(mClassifyAblums3);
                }
                break;
            case Layout_BestSelected:    //轻故事精选
                for (int i = 0; i < contents.size(); i++) {
                    // One type 20006 item per entry.
                    StoryCustomShowItem mClassifyAblums4 = new StoryCustomShowItem(contents.get(i), 20006, 2,layout);
                    mClassifyAblums4.title = this.title;
                    mClassifyAblums4.layoutIndex = this.index;
                    mClassifyAblums4.layoutid = this.layoutid;
                    mClassifyAblums4.layout = this.layout;
                    mClassifyAblums4.shownumber = this.shownumber;
                    mClassifyAblums4.bCainiLike = false;
                    showitems.add(mClassifyAblums4);
                }
                break;
            case Layout_Ecommerce://电商模板
                // Single type 10011 item for all entries, carrying showmore.
                StoryCustomShowItem ecommerceItem = new StoryCustomShowItem(contents, 10011, layout);
                ecommerceItem.title = this.title;
                ecommerceItem.layoutIndex = this.index;
                ecommerceItem.layoutid = this.layoutid;
                ecommerceItem.layout = this.layout;
                ecommerceItem.shownumber = this.shownumber;
                ecommerceItem.showmore = this.showmore;
                showitems.add(ecommerceItem);
                break;
            case Layout_Vertial_Camp:   //  ==== 垂直训练营 (竖向) ====
                for (int i = 0; i < contents.size(); i++) {
                    StoryCustomShowItem showItem = new StoryCustomShowItem(contents.get(i), 20020, 6,layout);
                    showItem.title = this.title;
                    showItem.layoutIndex = this.index;
                    showItem.layoutid = this.layoutid;
                    showItem.layout = this.layout;
                    showItem.shownumber = this.shownumber;
                    showItem.bCainiLike = false;
                    showItem.tagIsTwo = false;

                    if(i > 0){
                        //多于一个数据的话，后面的就不显示头部了
                        showHeader = false;
                    }
                    // showHeader is this module's own field, so from the second entry on it stays
                    // false. Because changeToShowItem reads the same field, a later call on this
                    // object with two or more entries inserts no title header.
                    showItem.showHeader = showHeader;

                    if(contents.size() > 1){
                        //如果有多个内容的话，那么不显示item之间的分割线了
                        showItem.notShowBottomMargin = true;
                    }
                    showitems.add(showItem);
                }
                break;
            case Layout_BestSelected_2:    //新版轻故事精选
                for (int i = 0; i < contents.size(); i++) {
                    // rlPosition records each entry's index within the module, starting at 0.
                    StoryCustomShowItem mClassifyAblums4 = new StoryCustomShowItem(contents.get(i), 2009, 2,layout);
                    mClassifyAblums4.title = this.title;
                    mClassifyAblums4.layoutIndex = this.index;
                    mClassifyAblums4.layoutid = this.layoutid;
                    mClassifyAblums4.layout = this.layout;
                    mClassifyAblums4.rlPosition = i;
                    mClassifyAblums4.shownumber = this.shownumber;
                    mClassifyAblums4.bCainiLike = false;
                    showitems.add(mClassifyAblums4);
                }
                break;
            case Layout_PopularClassics:    //热门经典
                // Single type 20007 item for all entries.
                mStoryLayout = new StoryCustomShowItem(contents, 20007,layout);
                mStoryLayout.title = this.title;
                mStoryLayout.layoutIndex = this.index;
                mStoryLayout.layoutid = this.layoutid;
                mStoryLayout.layout = this.layout;
                mStoryLayout.shownumber = this.shownumber;
                showitems.add(mStoryLayout);
                break;
            case Layout_hope_listen_and_listening:    //希望听    我正在听
                // Type 10010 placeholder; its list is replaced by the fetch below.
                mStoryLayout = new StoryCustomShowItem(contents, 10010, layout);
                mStoryLayout.title = this.title;
                mStoryLayout.layoutIndex = this.index;
                mStoryLayout.layoutid = this.layoutid;
                mStoryLayout.layout = this.layout;
                mStoryLayout.shownumber = this.shownumber;
                showitems.add(mStoryLayout);

                getHopeListenAndListeningData(mStoryLayout);

                break;
            case Layout_RankList:
                // Type 20012 placeholder; the rank data is loaded separately and does not come
                // from contents.
                StoryCustomShowItem rankListSI = new StoryCustomShowItem(contents, 20012, layout);
                rankListSI.title = this.title;
                rankListSI.layoutIndex = this.index;
                rankListSI.layoutid = this.layoutid;
                rankListSI.layout = this.layout;
                rankListSI.shownumber = this.shownumber;
                rankListSI.showmore = this.showmore;
                showitems.add(rankListSI);
                getHomeRankListData(rankListSI);
                break;
            case Layout_HapplyLanguage:
                // Single type 20013 item that also carries backgroundurl.
                StoryCustomShowItem happyLanguage = new StoryCustomShowItem(contents, 20013,layout);
                happyLanguage.title = this.title;
                happyLanguage.layoutIndex = this.index;
                happyLanguage.layoutid = this.layoutid;
                happyLanguage.layout = this.layout;
                happyLanguage.shownumber = this.shownumber;
                happyLanguage.backgroundurl = this.backgroundurl;
                showitems.add(happyLanguage);
                break;
            case Layout_Adver:

                // Each entry adds at most one item through checkAddAdver; entries whose
                // advertisement fails its checks add nothing.
                for (int i = 0; i < contents.size(); i++) {
                    StoryLayoutAdver adver = contents.get(i).adver;
                    checkAddAdver(adver,showitems);
                }
                break;
            case Layout_Banner:
                if(isExistbanner){//banner已存在
                    // Returns from exchangeData so no second banner item is appended.
                    return;
                }
                StoryCustomShowItem bannerItem = new StoryCustomShowItem(contents, 20021,layout);
                bannerItem.title = this.title;
                bannerItem.layoutIndex = this.index;
                bannerItem.layoutid = this.layoutid;
                bannerItem.layout = this.layout;
                bannerItem.labelId = this.labelId;
                bannerItem.shownumber = this.shownumber;
                showitems.add(bannerItem);
                break;
            case Layout_HotStory_Update:
                // Single type 20019 item carrying backgroundurl and labelId.
                StoryCustomShowItem hotStoryItem = new StoryCustomShowItem(contents, 20019, layout);
                hotStoryItem.title = this.title;
                hotStoryItem.layoutIndex = this.index;
                hotStoryItem.layoutid = this.layoutid;
                hotStoryItem.layout = this.layout;
                hotStoryItem.shownumber = this.shownumber;
                hotStoryItem.backgroundurl = this.backgroundurl;
                hotStoryItem.labelId = this.labelId;
                showitems.add(hotStoryItem);
                break;
            case Layout_Special:
                for (int i = 0; i < contents.size(); i++) {
                    // One type 20018 item per entry.
                    StoryCustomShowItem mClassifyAblums3 = new StoryCustomShowItem(contents.get(i), 20018, 6,layout);
                    mClassifyAblums3.title = this.title;
                    mClassifyAblums3.layoutIndex = this.index;
                    mClassifyAblums3.layoutid = this.layoutid;
                    mClassifyAblums3.layout = this.layout;
                    mClassifyAblums3.shownumber = this.shownumber;
                    showitems.add(mClassifyAblums3);
                }
                break;
            case Layout_New_User_Layer:
                // Type 20023 placeholder whose advertisement is filled by getNewUserLayerData.
                StoryCustomShowItem newUserlayerItem = new StoryCustomShowItem(contents, 20023, layout);
                newUserlayerItem.title = this.title;
                newUserlayerItem.layoutIndex = this.index;
                newUserlayerItem.layoutid = this.layoutid;
                newUserlayerItem.layout = this.layout;
                newUserlayerItem.shownumber = this.shownumber;
                showitems.add(newUserlayerItem);
                synchronized (StoryLayout.class) {
                    // The stored position is the list size right after this item was added, so it
                    // is the item's index plus one; HomeStoryFragment replaces it with the item's
                    // place in the whole list once the page is added, which later events carry.
                    newUserlayerItem.positionInHomeAllItems = showitems.size();
                }
                getNewUserLayerData(newUserlayerItem);
                break;
            case Layout_GroupUp_Center:
                // Built from this module's own adver field with type 20024; only layoutid is
                // copied before the request fills in the fetched advertisement.
                StoryCustomShowItem groupUpCenterItem = new StoryCustomShowItem(20024, adver, layout);
                groupUpCenterItem.layoutid = this.layoutid;
                showitems.add(groupUpCenterItem);
                synchronized (StoryLayout.class) {
                    // Same list-size position rule as the new-user layer item above.
                    groupUpCenterItem.positionInHomeAllItems = showitems.size();
                }
                getGroupUpCenterData(showitems, groupUpCenterItem);
                break;
        }
    }

    /**
     * Loads the new-user layer content for the item's layoutid. Unlike the other fetches it makes
     * no network or login check before sending. On a non-empty list the first entry's
     * advertisement is stamped and stored on the item and a success NewUserEvent is posted; null
     * data, an empty list or an error post a failure event.
     */
    private void getNewUserLayerData(StoryCustomShowItem item) {
        checkService();
        mService.homeLayoutContentList(item.layoutid)
                .compose(CustomSchedulers.<StoryLayoutPageNextData>getInstance().<StoryLayoutPageNextData>applyDefaultSchedulers())
                .subscribe(data -> {
                    if (data != null && data.list != null && !data.list.isEmpty()) {
                        StoryLayoutAdver adver = data.list.get(0).adver;
                        // Stamps the advertisement with this module's index, id, layout and title
                        // so later handling knows its origin.
                        adver.layoutIndex = index;
                        adver.layoutId = layoutid;
                        adver.layout = layout;
                        adver.layoutTitle = title;
                        adver.contenttype = data.list.get(0).contenttype;
                        item.adver = adver;
                        // positionInHomeAllItems is read when the response arrives, so the
                        // position set after the page was added is the one posted.
                        BusProvider.getInstance().post(new NewUserEvent(item.positionInHomeAllItems, true));
                    } else {
                        BusProvider.getInstance().post(new NewUserEvent(item.positionInHomeAllItems, false));
                    }
                }, e -> {
                    BusProvider.getInstance().post(new NewUserEvent(item.positionInHomeAllItems, false));
                });
    }

    /**
     * Requests the group-up center content for this module's layoutid. With no network it returns
     * without posting any event, so the placeholder keeps its starting advertisement; errors post
     * a failure event and responses go to parseGroupUpCenterData.
     */
    @SuppressLint("CheckResult")
    private void getGroupUpCenterData(List<StoryCustomShowItem> items, final StoryCustomShowItem item) {
        if (!CommonBaseUtils.isNetworkAvailableNoTip()) {
            return;
        }
        checkService();
        mService.homeLayoutContentList(layoutid)
                .compose(CustomSchedulers.<StoryLayoutPageNextData>getInstance().<StoryLayoutPageNextData>applyDefaultSchedulers())
                .subscribe(data -> parseGroupUpCenterData(data, item, items), e -> BusProvider.getInstance().post(new HomePageGroupUpCenterHaveResultEvent(item.positionInHomeAllItems, false)));

    }

    /**
     * Succeeds only when the list has at least one entry; the first entry's advertisement is
     * stamped like the new-user layer and stored on the item, otherwise a failure event is posted.
     */
    private void parseGroupUpCenterData(StoryLayoutPageNextData data, StoryCustomShowItem item, List<StoryCustomShowItem> items) {
        if (data != null && data.list != null) {
            List<StoryLayoutItem> list = data.list;
            if (list != null && list.size() > 0) {
                StoryLayoutAdver adver = list.get(0).adver;
                adver.layoutIndex = index;
                adver.layoutId = layoutid;
                adver.layout = layout;
                adver.layoutTitle = title;
                adver.contenttype = list.get(0).contenttype;
                item.adver = adver;
                BusProvider.getInstance().post(new HomePageGroupUpCenterHaveResultEvent(item.positionInHomeAllItems, true));
                return;
            }
        }
        BusProvider.getInstance().post(new HomePageGroupUpCenterHaveResultEvent(item.positionInHomeAllItems, false));
    }

    /**
     * Appends one advertisement item when the ad has a positive adverid, a supported jump type and
     * no stored forbid flag. The stored click time then decides: never clicked (0) adds it,
     * clicked earlier the same day adds it, and clicked on an earlier day skips it.
     */
    private void checkAddAdver(StoryLayoutAdver adver,List<StoryCustomShowItem> items) {
        if(adver!=null&&adver.adverid>0){
            //判断跳转类型，是否支持
            if(KaishuJumpUtils.isSupportedType(adver.contenttype,adver.contentid)){

                boolean isForbid = false;
                // The forbid key is per user when logged in, adforbid plus ad id plus uid plus
                // user id, and just adforbid plus ad id otherwise.
                if(LoginController.isLogined()){
                    isForbid = (boolean)SPUtils.get("adforbid"+adver.adverid+"uid"+LoginController.getMasterUser().getUserid(),false);
                }else{
                    isForbid = (boolean)SPUtils.get("adforbid"+adver.adverid,false);
                }
                if(!isForbid){
                    //判断点击时间，是否当天点击过
                    long adClickTime = (long) SPUtils.get(adver.adverid+"",0L);
                    long currentTime = System.currentTimeMillis();
                    if(adClickTime>0){
                        Date dataClickDate = new Date(adClickTime);
                        Date currentDate = new Date(currentTime);
                        boolean isSameDay = CommonBaseUtils.isSameDate(dataClickDate,currentDate);
                        if (isSameDay) {//只有当天点击过的广告才加入
                            adver.layoutIndex = index;
                            adver.layoutId = layoutid;
                            adver.layout = layout;
                            adver.layoutTitle = title;
                            items.add(new StoryCustomShowItem(adver,layout));
                        }
                    }else{
                        // The never-clicked branch also copies shownumber onto the advertisement
                        // as layoutShowNumber.
                        adver.layoutIndex = index;
                        adver.layoutId = layoutid;
                        adver.layout = layout;
                        adver.layoutTitle = title;
                        adver.layoutShowNumber = shownumber;
                        items.add(new StoryCustomShowItem(adver,layout));
                    }
                }
            }
        }
    }

    /**
     * Delegates JSON parsing of one module to BeanParseUtil with this class as the target type.
     */
    public static StoryLayout parse(String json) {
        return BeanParseUtil.parse(json, StoryLayout.class);
    }

    /**
     * Set by checkService right before each request.
     */
    private HomeStoryService mService;

    /**
     * Creates a new service on each call, so each fetch uses its own instance and the field holds
     * only the latest one.
     */
    private void checkService() {
        mService = new HomeStoryServiceImpl();
    }

    /**
     * Fetches the recently bought list for the item's layoutid. It returns without posting any
     * event when offline, logged out, given a null item or a layoutid of -1; otherwise errors post
     * a failure event and data goes to parseDataNew.
     */
    @SuppressLint("CheckResult")
    private void getBuyedListData(final StoryCustomShowItem item) {
        if (!CommonBaseUtils.isNetworkAvailableNoTip()) {
            return;
        }

        if (!UserInfoCenterBridge.isLogined()) {
            //如果未登录则不刷新最新购买列表
            return;
        }
        if (null == item) {
            return;
        }
        if (item.layoutid == -1) {
            return;
        }
        checkService();
        mService.homeLayoutContentList(item.layoutid)
            .compose(CustomSchedulers.<StoryLayoutPageNextData>getInstance().<StoryLayoutPageNextData>applyDefaultSchedulers())
            .subscribe(data -> {
                parseDataNew(data, item);
            }, e -> {
                BusProvider.getInstance().post(new HomePageMyBuyedHaveResultEvent(item.positionInHomeAllItems, false));
            });
    }

    /**
     * With more than two entries it appends a look-all entry, then succeeds only if the list now
     * exceeds three. Example: 3 entries grow to 4, the list is stored on the item and success is
     * posted; 2 entries are left as is and failure is posted.
     */
    private void parseDataNew(StoryLayoutPageNextData data, final StoryCustomShowItem item) {
        if (data != null && data.list != null) {
            List<StoryLayoutItem> list = data.list;
            if (null!=list && list.size()>2) {
                StoryLayoutItem bean = new StoryLayoutItem();
                bean.index = item.layoutIndex;
                bean.lookAllStr = STRLOOKALL;
                // Cover read before the add, so it is the last real entry's.
                bean.coverurl = list.get(list.size()-1).coverurl;
                list.add(bean);
            }
            if (list != null && list.size() > 3) {
                item.storyLayoutItems = list;
                BusProvider.getInstance().post(new HomePageMyBuyedHaveResultEvent(item.positionInHomeAllItems, true));
                return;
            }
        }
        BusProvider.getInstance().post(new HomePageMyBuyedHaveResultEvent(item.positionInHomeAllItems, false));
    }

    @SuppressLint("CheckResult")
    private void getHopeListenAndListeningData(final StoryCustomShowItem item) {
        if (!CommonBaseUtils.isNetworkAvailableNoTip()) {
            return;
        }
        if (!UserInfoCenterBridge.isLogined()) {
            //如果未登录则不刷新
            return;
        }
        if (null == item) {
            return;
        }
        if (item.layoutid == -1) {
            return;
        }
        checkService();
        mService.homeLayoutContentList(item.layoutid)
                .compose(CustomSchedulers.<StoryLayoutPageNextData>getInstance().<StoryLayoutPageNextData>applyDefaultSchedulers())
                .subscribe(data -> {
                    parseListenDataNew(data, item);
                }, e -> {
                    BusProvider.getInstance().post(new HomePageHopeListenAndListeningResultEvent(item.positionInHomeAllItems, false));
                });
    }

    /**
     * Any non-null list, even an empty one, counts as success; data.more sets both the look-more
     * flag and showmore, true giving 1 and false 0.
     */
    private void parseListenDataNew(StoryLayoutPageNextData data, final StoryCustomShowItem item) {
        if (data != null && data.list != null) {
            List<StoryLayoutItem> list = data.list;
            item.storyLayoutItems = list;
            item.showLookMoreForHopeListening = data.more;
            item.showmore = data.more ? 1: 0;
            BusProvider.getInstance().post(new HomePageHopeListenAndListeningResultEvent(item.positionInHomeAllItems, true));

        } else {
            BusProvider.getInstance().post(new HomePageHopeListenAndListeningResultEvent(item.positionInHomeAllItems, false));
        }
    }

    @SuppressLint("CheckResult")
    private void getHomeRankListData(final StoryCustomShowItem item) {
        if (!CommonBaseUtils.isNetworkAvailableNoTip()) {
            return;
        }
        if (null == item) {
            return;
        }
        checkService();
        mService.homeRankListData()
                .compose(CustomSchedulers.<StoryLayoutRankListData>getInstance().<StoryLayoutRankListData>applyDefaultSchedulers())
                .subscribe(rankListData -> {
                if (rankListData != null && rankListData.hotlist != null && rankListData.viplist != null) {
                    item.rankListData = rankListData;
                    BusProvider.getInstance().post(new HomeRankListResultEvent(item.positionInHomeAllItems, true));
                } else {
                    BusProvider.getInstance().post(new HomeRankListResultEvent(item.positionInHomeAllItems, false));
                }
            }, e -> {
                BusProvider.getInstance().post(new HomeRankListResultEvent(item.positionInHomeAllItems, false));
            });
    }
}

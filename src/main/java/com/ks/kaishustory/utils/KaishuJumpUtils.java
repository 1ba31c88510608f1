/*
 * Routes a tap on a home cover, a banner or a push notification to a screen by matching its
 * content-type string against fixed values and calling KsRouterHelper with the item's id, link or
 * title. Cover objects are routed directly; JumpBean and AdBanner items first pass a network
 * check; push data, whose id arrives as a string, goes through commonPathNewTask. Product types
 * map to a numeric content type and end in jumpVipProductDetail, which chooses a screen variant
 * before starting the activity. Album jumps share state through the static
 * KaishuApplication.innerAblum, which is written just before the system album route is called.
 */
package com.ks.kaishustory.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.AdBanner;
import com.ks.kaishustory.bean.BeanParseUtil;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.HomeStoryRecyclerViewBackToTop;
import com.ks.kaishustory.bean.JumpBean;
import com.ks.kaishustory.bean.QinziLayoutAdver;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.StoryLayoutAdver;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaistory.providercenter.base.KsRouterHelper;
import com.ks.kaistory.providercenter.bean.MessageSkipData;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONObject;

/**
 * Holds only static methods and no fields of its own; the only shared state it touches is
 * KaishuApplication.innerAblum.
 */
public class KaishuJumpUtils {
    /**
     * 封面跳转处理
     */
    public static void homeFlowerAdaverJump(Context content, StoryLayoutAdver flowerAdaver, int position) {
        // Returns silently when either argument is null, so callers need not check; an unknown or
        // null content type also ends with no action.
        if (flowerAdaver == null || content == null) return;

        // Branches compare as "literal".equals(...), so a null contenttype fails every test
        // without throwing; the one startsWith test below checks for null itself.
        if ("web".equals(flowerAdaver.contenttype)) {//浏览器，直接在浏览器中打开
            // An empty or null link aborts the web branch; the cover's layoutTitle becomes the
            // page title.
            if (TextUtils.isEmpty(flowerAdaver.link)) return;
            KsRouterHelper.commonWebView(flowerAdaver.layoutTitle, flowerAdaver.link);
        } else if ("youzan_web".equals(flowerAdaver.contenttype)) {//有赞
            if (TextUtils.isEmpty(flowerAdaver.link)) return;
            KsRouterHelper.youzan(flowerAdaver.link);
        } else if ("special".equals(flowerAdaver.contenttype)) {//专题
            // Ids of zero or below are dropped, so only positive topic ids are routed.
            if (flowerAdaver.contentid <= 0) return;
            KsRouterHelper.special(flowerAdaver.contentid);
        } else if ("ablum".equals(flowerAdaver.contenttype)) {//专辑
            // The album branch does no id check, so a contentid of 0 still opens the album screen
            // with id 0 and the fixed name "专辑".
            AblumBean ablumBean = new AblumBean();
            ablumBean.setAblumname("专辑");
            ablumBean.setAblumid(flowerAdaver.contentid);
            // Written before systemAblum is called so the static already holds this album when the
            // route runs; each album jump overwrites the previous value.
            KaishuApplication.innerAblum = ablumBean;//缓存xx专辑
            KsRouterHelper.systemAblum();//打开系统专辑
        } else if ("story".equals(flowerAdaver.contenttype)) {//播放
            // Only negative ids are rejected here, so id 0 still reaches the story lookup, unlike
            // the parenting and banner story branches, which also reject 0.
            if (flowerAdaver.contentid < 0) return;
            // Logs the id at error level under the tag "lzm" before the network fetch starts.
            Log.e("lzm", "去网络获取故事信息_" + flowerAdaver.contentid);
            // Both flags are false here; the push path passes true for the first flag.
            CommonNetRepUtil.getGlobalStoryInfo(content, flowerAdaver.contentid, false, false);
        } else if ("packs".equals(flowerAdaver.contenttype)) {//礼包
            // Only this exact id shows the withdrawn-gift toast; any other packs id does nothing.
            if (flowerAdaver.contentid == 20170127) {
                ToastUtil.showMessage("新年礼包活动已经下架！");
            }
        } else if (flowerAdaver.contenttype != null && flowerAdaver.contenttype.startsWith("product")) {
            // Default 1 covers product_ablum and any unlisted product_ type; for example
            // "product_mmwk" ends as 4 and "product_xyz" stays 1.
            int storyType = 1;
            if ("product_camp".equals(flowerAdaver.contenttype)) {
                // Training camps skip the product bean and return at once, with "home" as the
                // entrance source.
                KsRouterHelper.trainingCampDetail(String.valueOf(flowerAdaver.contentid), "home");
                return;
            } else if (flowerAdaver.contenttype.equals("product_story")) {
                storyType = 2;
            } else if ("product_ablum".equals(flowerAdaver.contenttype)) {
                storyType = 1;
            } else if ("product_mmwk".equals(flowerAdaver.contenttype)) {
                storyType = 4;
            } else if ("product_yearpackage".equals(flowerAdaver.contenttype)) {
                storyType = 3;
            } else if ("product_mmwk_ablum".equals(flowerAdaver.contenttype)) {
                storyType = 7;
            } else if ("product_wkvideo_ablum".equals(flowerAdaver.contenttype)) {
                storyType = 13;
            }

            // The bean carries the cover id, the fixed name "商品" and the mapped type; for
            // "product_wkvideo_ablum" the type is 13, which makes jumpVipProductDetail pick
            // variant 1.
            CommonProductsBean bean = new CommonProductsBean();
            bean.setProductid(flowerAdaver.contentid);
            bean.setProductname("商品");
            bean.setContenttype(storyType);
            // Passes a null StoryBean, which selects the StoryBean overload, with "home" as the
            // entrance source.
            jumpVipProductDetail(content, bean, null, "home");
        } else if ("subscribe_story".equals(flowerAdaver.contenttype) || "subscribe_mmwk".equals(flowerAdaver.contenttype)) {
            //专栏/暖心课
            KsRouterHelper.myBuyed(flowerAdaver.contenttype);
        } else if ("subscribe_album_column".equals(flowerAdaver.contenttype)) {
            //知识堂故事专栏
            KsRouterHelper.smallKnowledgeList(flowerAdaver.contentid, "", true);
        } else if ("subscribe_mmwk_column".equals(flowerAdaver.contenttype)) {
            //知识堂暖心课专栏
            KsRouterHelper.smallKnowledgeList(flowerAdaver.contentid, "", false);
        } else if ("funland".equals(flowerAdaver.contenttype)) {
            //古诗游乐园
            GameDataHelper.getInstance().startPoetryGame(content, flowerAdaver.contentid);
        } else if ("member_center".equals(flowerAdaver.contenttype)) {
            //会员中心
            KsRouterHelper.memberCenter();
        } else if ("member_buy".equals(flowerAdaver.contenttype)) {
            //开通会员
            KsRouterHelper.openMember("home");
        } else if (TextUtils.equals("top", flowerAdaver.contenttype)) {
            // The only branch that uses position: it posts a back-to-top event carrying the
            // cover's position on the shared bus for any subscriber to handle.
            BusProvider.getInstance().post(new HomeStoryRecyclerViewBackToTop(position));//回到顶部
        } else if (TextUtils.equals("all_categories", flowerAdaver.contenttype)) {
            //打开所有分类
            KsRouterHelper.allCategories(-1);
        } else if (TextUtils.equals("mall_order_detail", flowerAdaver.contenttype)) {
            //vlayout 订单详情
            KsRouterHelper.shoppingOrderDetail(String.valueOf(flowerAdaver.contentid));
        } else if (TextUtils.equals("mall_express_detail", flowerAdaver.contenttype)) {
            //vlayout 物流详情
            KsRouterHelper.shoppingExpressDetail(String.valueOf(flowerAdaver.contentid));
        } else if (TextUtils.equals("mall_product", flowerAdaver.contenttype)) {
            //vlayout 商品
            KsRouterHelper.shoppingProductDetail(flowerAdaver.contentid);
        } else if (TextUtils.equals("homelayout_group", flowerAdaver.contenttype)) {
            //vlayout 二级频道
            KsRouterHelper.mainTabSubChannel(flowerAdaver.contentid);
        }
    }

    /**
     * 亲子封面跳转处理
     */
    public static void homeQinziFlowerAdaverJump(Context content, QinziLayoutAdver flowerAdaver) {
        // Same null guard as homeFlowerAdaverJump; this table handles fewer types (no funland,
        // top, all_categories, mall_product or homelayout_group).
        if (flowerAdaver == null || content == null) return;

        if ("web".equals(flowerAdaver.contenttype)) {//浏览器，直接在浏览器中打开
            if (TextUtils.isEmpty(flowerAdaver.link)) return;
            // Unlike the home cover, the web page gets an empty title.
            KsRouterHelper.commonWebView("", flowerAdaver.link);
        } else if ("youzan_web".equals(flowerAdaver.contenttype)) {//有赞
            if (TextUtils.isEmpty(flowerAdaver.link)) return;
            KsRouterHelper.youzan(flowerAdaver.link);
        } else if ("special".equals(flowerAdaver.contenttype)) {//专题
            if (flowerAdaver.contentid <= 0) return;
            KsRouterHelper.special(flowerAdaver.contentid);
        } else if ("ablum".equals(flowerAdaver.contenttype)) {//专辑
            AblumBean ablumBean = new AblumBean();
            ablumBean.setAblumname("专辑");
            ablumBean.setAblumid(flowerAdaver.contentid);
            KaishuApplication.innerAblum = ablumBean;//缓存xx专辑
            KsRouterHelper.systemAblum();//打开系统专辑
        } else if ("story".equals(flowerAdaver.contenttype)) {//播放
            // Here an id of 0 is rejected as well as negative ids.
            if (flowerAdaver.contentid <= 0) return;
            CommonNetRepUtil.getGlobalStoryInfo(content, flowerAdaver.contentid, false, false);
        } else if ("packs".equals(flowerAdaver.contenttype)) {//礼包
            // Only this exact id shows the toast; other packs ids are ignored.
            if (flowerAdaver.contentid == 20170127) {
                ToastUtil.showMessage("新年礼包活动已经下架！");
            }
        } else if (flowerAdaver.contenttype != null && flowerAdaver.contenttype.startsWith("product")) {
            int storyType = 1;
            if ("product_camp".equals(flowerAdaver.contenttype)) {
                KsRouterHelper.trainingCampDetail(String.valueOf(flowerAdaver.contentid), "home");
                return;
            } else if (flowerAdaver.contenttype.equals("product_story")) {
                storyType = 2;
            } else if ("product_ablum".equals(flowerAdaver.contenttype)) {
                storyType = 1;
            } else if ("product_mmwk".equals(flowerAdaver.contenttype)) {
                storyType = 4;
            } else if ("product_yearpackage".equals(flowerAdaver.contenttype)) {
                storyType = 3;
            } else if ("product_mmwk_ablum".equals(flowerAdaver.contenttype)) {
                storyType = 7;
            } else if ("product_wkvideo_ablum".equals(flowerAdaver.contenttype)) {
                storyType = 13;
            }
            CommonProductsBean bean = new CommonProductsBean();
            bean.setProductid(flowerAdaver.contentid);
            // The product name comes from the cover's own title rather than a fixed label.
            bean.setProductname(flowerAdaver.title);
            bean.setContenttype(storyType);
            // Entrance source is "parenting-home" here, while member_buy in this method reports
            // "fmxly_detail".
            jumpVipProductDetail(content, bean, null, "parenting-home");
        } else if ("subscribe_story".equals(flowerAdaver.contenttype) || "subscribe_mmwk".equals(flowerAdaver.contenttype)) {
            //专栏/暖心课
            KsRouterHelper.myBuyed(flowerAdaver.contenttype);
        } else if ("subscribe_album_column".equals(flowerAdaver.contenttype)) {
            //知识堂故事专栏
            KsRouterHelper.smallKnowledgeList(flowerAdaver.contentid, "", true);
        } else if ("subscribe_mmwk_column".equals(flowerAdaver.contenttype)) {
            //知识堂暖心课专栏
            KsRouterHelper.smallKnowledgeList(flowerAdaver.contentid, "", false);
        } else if ("member_center".equals(flowerAdaver.contenttype)) {
            //会员中心
            KsRouterHelper.memberCenter();
        } else if ("member_buy".equals(flowerAdaver.contenttype)) {
            //开通会员
            KsRouterHelper.openMember("fmxly_detail");
        } else if ("mall_order_detail".equals(flowerAdaver.contenttype)) {
            //vlayout 订单详情
            KsRouterHelper.shoppingOrderDetail(String.valueOf(flowerAdaver.contentid));
        } else if (TextUtils.equals("mall_express_detail", flowerAdaver.contenttype)) {
            //vlayout 物流详情
            KsRouterHelper.shoppingExpressDetail(String.valueOf(flowerAdaver.contentid));
        }

    }

    /**
     * 通用跳转，仅在有网络时处理
     */
    public static void commonNormalSkip(Context content, JumpBean pos, String vipSource) {
        // A null context, item or content type ends the call before the network check.
        if (content == null || pos == null || pos.contenttype == null) return;
        // When the network is unavailable the tap is dropped with no message to the user.
        if(CommonBaseUtils.isNetworkAvailable()){
            commonPath(content,pos,vipSource);
        }
    }

    /**
     * The JumpBean table knows only five types; anything else is ignored, and vipSource is
     * accepted but not read.
     */
    private static void commonPath(Context content, JumpBean pos, String vipSource){
        if("camp_practice_video".equals(pos.contenttype)){
            // For practice videos the contentid holds structured text that BeanParseUtil parses
            // into GameContentId; both campId and storyId must be non-empty or nothing happens.
            JumpBean.GameContentId bean = BeanParseUtil.parse(pos.contentid, JumpBean.GameContentId.class);
            if(bean==null || TextUtils.isEmpty(bean.campId) || TextUtils.isEmpty(bean.storyId))return;
            KsRouterHelper.campPracticeVideo(bean.getStoryId(),bean.getCampId());
        } else if("youzan_web".equals(pos.contenttype)){
            if (TextUtils.isEmpty(pos.link)) return;
            KsRouterHelper.youzan(pos.link);
        } else if("fm".equals(pos.contenttype)){
            // "fm" opens the station view by time, while subscribe_callEarly below opens the
            // station with argument 1.
            KsRouterHelper.broadcastStationFromTime();
        } else if ("subscribe_callEarly".equals(pos.contenttype)) {
            KsRouterHelper.broadcastStation(1);
        } else if ("morningCall_gift".equals(pos.contenttype)) {
            // Logged-in users get the gift screen; everyone else goes to phone login with argument
            // 0.
            if (LoginController.isLogined()) {
                KsRouterHelper.giftHat();
            } else {
                KsRouterHelper.loginByPhone(0);
            }
        }
    }

    /**
     * Passes an empty vip source, so product and member_buy jumps from banners receive "" as their
     * entrance source; the AdBanner argument type selects the AdBanner overload of
     * commonNormalSkip.
     */
    public static void jumpAdBanner(AdBanner adBanner, Context context) {
        commonNormalSkip(context, adBanner, "");
    }

    /**
     * 通用跳转，仅在有网络时处理
     */
    public static void commonNormalSkip(Context content, AdBanner pos, String vipSource) {
        // Same guards as the JumpBean overload: null inputs or a null content type end the call.
        if (content == null || pos == null || pos.contenttype == null) return;
        // Offline taps are dropped without feedback.
        if(CommonBaseUtils.isNetworkAvailable()){
            commonPath(content,pos,vipSource);
        }
    }

    /**
     * The broadest table in this class; vipSource flows into the product_camp, product detail and
     * member_buy branches.
     */
    private static void commonPath(Context content, AdBanner pos, String vipSource){
        if ("web".equals(pos.contenttype)) {//浏览器，直接在浏览器中打开
            if (TextUtils.isEmpty(pos.link)) return;
            KsRouterHelper.commonWebView(pos.title, pos.link);
        } else if ("youzan_web".equals(pos.contenttype)) {//有赞
            if (TextUtils.isEmpty(pos.link)) return;
            KsRouterHelper.youzan(pos.link);
        } else if ("special".equals(pos.contenttype)) {//专题
            if (pos.contentid <= 0) return;
            KsRouterHelper.special(pos.contentid);
        } else if ("ablum".equals(pos.contenttype)) {//专辑
            AblumBean ablumBean = new AblumBean();
            // The album name comes from the banner title instead of the fixed label used for
            // covers.
            ablumBean.setAblumname(pos.title);
            ablumBean.setAblumid(pos.contentid);
            KaishuApplication.innerAblum = ablumBean;//缓存xx专辑
            KsRouterHelper.systemAblum();//打开系统专辑
        } else if ("story".equals(pos.contenttype)) {//播放
            // Ids of zero or below are dropped before the story lookup.
            if (pos.contentid <= 0) return;
            CommonNetRepUtil.getGlobalStoryInfo(content, pos.contentid, false, false);
        } else if ("packs".equals(pos.contenttype)) {//礼包
            if (pos.contentid == 20170127) {
                ToastUtil.showMessage("新年礼包活动已经下架！");
            }
        } else if (pos.contenttype.startsWith("product")) {
            // Same suffix-to-type mapping as the cover routers; unlisted product_ types fall back
            // to 1.
            int storyType = 1;
            if ("product_camp".equals(pos.contenttype)) {
                KsRouterHelper.trainingCampDetail(String.valueOf(pos.contentid), vipSource);
                return;
            } else if (pos.contenttype.equals("product_story")) {
                storyType = 2;
            } else if ("product_ablum".equals(pos.contenttype)) {
                storyType = 1;
            } else if ("product_mmwk".equals(pos.contenttype)) {
                storyType = 4;
            } else if ("product_yearpackage".equals(pos.contenttype)) {
                storyType = 3;
            } else if ("product_mmwk_ablum".equals(pos.contenttype)) {
                storyType = 7;
            } else if ("product_wkvideo_ablum".equals(pos.contenttype)) {
                storyType = 13;
            }
            // The product name comes from the banner title.
            CommonProductsBean bean = new CommonProductsBean();
            bean.setProductid(pos.contentid);
            bean.setProductname(pos.title);
            bean.setContenttype(storyType);
            // The caller's vipSource is passed through as the entrance source, so banners reached
            // via jumpAdBanner report "".
            jumpVipProductDetail(content, bean, null, vipSource);
        } else if ("subscribe_story".equals(pos.contenttype) || "subscribe_mmwk".equals(pos.contenttype)) {
            //专栏/暖心课
            KsRouterHelper.myBuyed(pos.contenttype);
        } else if ("subscribe_album_column".equals(pos.contenttype) || "column_story".equals(pos.contenttype)) {
            //知识堂故事专栏
            KsRouterHelper.smallKnowledgeList(pos.contentid, "", true);
        } else if ("subscribe_mmwk_column".equals(pos.contenttype) || "column_wk".equals(pos.contenttype)) {
            //知识堂暖心课专栏
            KsRouterHelper.smallKnowledgeList(pos.contentid, "", false);
        } else if ("funland".equals(pos.contenttype)) {
            //古诗游乐园
            GameDataHelper.getInstance().startPoetryGame(content, pos.contentid);
        } else if ("member_center".equals(pos.contenttype)) {
            //会员中心
            KsRouterHelper.memberCenter();
        } else if ("member_buy".equals(pos.contenttype)) {
            //开通会员
            KsRouterHelper.openMember(vipSource);
        } else if ("fm".equals(pos.contenttype)) {
            // Same fm handling as the JumpBean table.
            KsRouterHelper.broadcastStationFromTime();
        } else if ("morningCall_gift".equals(pos.contenttype)) {
            // Login gate: logged-in users open the gift screen, others are sent to phone login.
            if (LoginController.isLogined()) {
                KsRouterHelper.giftHat();
            } else {
                KsRouterHelper.loginByPhone(0);
            }
        } else if("static_pic".equals(pos.contenttype)){
            //静态图片，不跳转
        } else if("mini_program".equals(pos.contenttype)){
            // Passes the literal "MINI_PROGRAM_ID" as the mini program user name and the banner's
            // programUrl as the page path.
            jumpWechatProgram(content,"MINI_PROGRAM_ID", pos.programUrl);
        } else if ("mall_order_detail".equals(pos.contenttype)) {
            //vlayout 订单详情
            KsRouterHelper.shoppingOrderDetail(String.valueOf(pos.contentid));
        } else if (TextUtils.equals("mall_express_detail", pos.contenttype)) {
            //vlayout 物流详情
            KsRouterHelper.shoppingExpressDetail(String.valueOf(pos.contentid));
        } else if (TextUtils.equals("mall_product", pos.contenttype)) {
            //vlayout 商品
            KsRouterHelper.shoppingProductDetail(pos.contentid);
        } else if (TextUtils.equals("homelayout_group", pos.contenttype)) {
            //vlayout 二级频道
            KsRouterHelper.mainTabSubChannel(pos.contentid);
        }
    }

    /**
     * Creates a new API instance on every call with the literal "WECHAT_APP_ID", fills a launch
     * request and sends it; the result of sendReq is not read.
     */
    public static void jumpWechatProgram(Context context, String userName, String path) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, "WECHAT_APP_ID");
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        // userName selects the mini program and path the page inside it.
        req.userName = userName;
        req.path = path;
        req.miniprogramType = HttpRequestHelper.getSmallProgram();// 可选打开 开发版，体验版和正式版
        api.sendReq(req);
    }

    /**
     * Push router: contentid arrives as a string and is parsed per branch, and the camp branches
     * use the four long ids instead of contentid.
     */
    private static void commonPathNewTask(Context content, String contenttype,
                                          String contentid, String title,
                                          String link, long commentId, long campId, long stageId, long storyId) {
        if ("web".equals(contenttype)) {//浏览器，直接在浏览器中打开
            if (TextUtils.isEmpty(link)) return;
            KsRouterHelper.commonWebView(title, link);
        } else if ("youzan_web".equals(contenttype)) {//有赞
            if (TextUtils.isEmpty(link)) return;
            KsRouterHelper.youzan(link);
        } else if ("special".equals(contenttype)) {//专题
            // Requires a positive numeric id; the string is parsed once for the check and again
            // for the route.
            if (TextUtils.isEmpty(contentid) || Integer.parseInt(contentid) <= 0) return;
            KsRouterHelper.special(Integer.parseInt(contentid));
        } else if ("ablum".equals(contenttype)) {//专辑
            // parseContentId gives null for a missing or non-numeric id, which ends the album
            // branch before innerAblum is touched.
            Integer ablumid = parseContentId(contentid);
            if (ablumid == null) return;
            AblumBean ablumBean = new AblumBean();
            ablumBean.setAblumname(title);
            ablumBean.setAblumid(ablumid);
            KaishuApplication.innerAblum = ablumBean;//缓存xx专辑
            KsRouterHelper.systemAblum();//打开系统专辑
        } else if ("story".equals(contenttype)) {//播放
            if (TextUtils.isEmpty(contentid)) return;
            // Unlike the cover and banner paths, the first flag is true for stories opened from a
            // push.
            CommonNetRepUtil.getGlobalStoryInfo(content, Integer.parseInt(contentid), true, false);
        } else if ("packs".equals(contenttype)) {//礼包
            // Compared as a string, so only the exact text "20170127" shows the toast and any
            // other id returns.
            if (!"20170127".equals(contentid)) return;
            ToastUtil.showMessage("新年礼包活动已经下架！");
        } else if ("product_camp".equals(contenttype)) {
            if (TextUtils.isEmpty(contentid)) return;
            KsRouterHelper.trainingCampDetail2(contentid);
        } else if (contenttype.startsWith("product")) {
            // Same suffix-to-type mapping as the other tables, e.g. "product_mmwk_ablum" gives 7.
            int storyType = 1;
            if (contenttype.equals("product_story")) {
                storyType = 2;
            } else if ("product_ablum".equals(contenttype)) {
                storyType = 1;
            } else if ("product_mmwk".equals(contenttype)) {
                storyType = 4;
            } else if ("product_yearpackage".equals(contenttype)) {
                storyType = 3;
            } else if ("product_mmwk_ablum".equals(contenttype)) {
                storyType = 7;
            } else if ("product_wkvideo_ablum".equals(contenttype)) {
                storyType = 13;
            }
            // The id is parsed after the type is chosen; a non-numeric id aborts with no
            // navigation.
            Integer productid = parseContentId(contentid);
            if (productid == null) return;
            CommonProductsBean bean = new CommonProductsBean();
            bean.setProductid(productid);
            bean.setProductname(title);
            bean.setContenttype(storyType);
            // Push product jumps report "push" as the entrance source.
            jumpVipProductDetail(content, bean, null, "push");
        } else if ("subscribe_story".equals(contenttype) || "subscribe_mmwk".equals(contenttype)) {
            //专栏/暖心课
            KsRouterHelper.myBuyed(contenttype);
        }
        else if ("subscribe_album_column".equals(contenttype)) {
            //知识堂故事专栏
            Integer columnid = parseContentId(contentid);
            // A non-numeric column id ends the branch with no navigation.
            if (columnid == null) return;
            KsRouterHelper.smallKnowledgeList(columnid, "", true);
        } else if ("subscribe_mmwk_column".equals(contenttype)) {
            //知识堂暖心课专栏
            Integer columnid = parseContentId(contentid);
            // Same parsing rule as the story column branch, but the last argument is false.
            if (columnid == null) return;
            KsRouterHelper.smallKnowledgeList(columnid, "", false);
        }  else if("camp_comment".equals(contenttype)){
            // camp_comment and camp_punch fill the same MessageSkipData from the push ids and
            // differ only in the target screen.
            MessageSkipData messageSkipData = new MessageSkipData();
            messageSkipData.contentId = storyId;
            messageSkipData.campId = campId;
            // commentId is turned into text by concatenation, so a missing value from the JSON
            // path becomes "0".
            messageSkipData.commentId = commentId +"";
            messageSkipData.stageId = stageId;
            KsRouterHelper.campDiscuss(messageSkipData);
        } else if("camp_punch".equals(contenttype)){
            MessageSkipData messageSkipData = new MessageSkipData();
            messageSkipData.contentId = storyId;
            messageSkipData.campId = campId;
            messageSkipData.commentId = commentId +"";
            messageSkipData.stageId = stageId;
            KsRouterHelper.campClockHistory(messageSkipData);
        } else if("camp_homework".equals(contenttype)){
            // Homework and question pushes open the same course screen, told apart by the second
            // argument (0 or 1).
            KsRouterHelper.trainingCampCourse(storyId,0);
        } else if("camp_question".equals(contenttype)){
            KsRouterHelper.trainingCampCourse(storyId,1);
        } else if ("subscribe_callEarly".equals(contenttype)) {
            KsRouterHelper.broadcastStation(1);
        }else if("vip_freeze".equals(contenttype)){
            //会员冻结，不跳转
        } else if("vip_expire".equals(contenttype)){
            // An expired membership routes to the same purchase screen as member_buy, with source
            // "push".
            KsRouterHelper.openMember("push");
        }
        else if ("member_center".equals(contenttype)) {
            //会员中心
            KsRouterHelper.memberCenter();
        } else if ("member_buy".equals(contenttype)) {
            //开通会员
            KsRouterHelper.openMember("push");
        } else if ("user_message".equals(contenttype)) {
            // Only logged-in users are taken to the message list; others get no navigation.
            if(!LoginController.isLogined())return;
            //我的消息列表
            KsRouterHelper.myMessageList(4);
        } else if ("mall_order_detail".equals(contenttype)) {
            //vlayout 订单详情
            KsRouterHelper.shoppingOrderDetail(String.valueOf(contentid));
        } else if (TextUtils.equals("mall_express_detail", contenttype)) {
            //vlayout 物流详情
            KsRouterHelper.shoppingExpressDetail(String.valueOf(contentid));
        }
    }

    /**
     * Integer.valueOf throws NumberFormatException for null, empty, non-digit or out-of-range
     * text, which maps to null here: "42" gives 42, while "12a" or "3000000000" give null.
     */
    private static Integer parseContentId(String contentid) {
        try {
            return Integer.valueOf(contentid);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * Reads routing fields from the push JSON; optString gives "" and optLong gives 0 for missing
     * keys, so a payload without contenttype matches no branch.
     */
    public static void jump_JPushOperaReceiver(Context context, JSONObject jsonObject){
        if(context==null || jsonObject==null)return;
        String title = jsonObject.optString("title");
        String contenttype =  jsonObject.optString("contenttype");
        String contentid = jsonObject.optString("contentid");
        String link = jsonObject.optString("link");

        //评论问答需要的信息  contenttype分别为camp_comment 评论 ；camp_homework 作业；camp_punch 打卡；camp_question 问题；
        long commentId = jsonObject.optLong("commentId");
        long campId = jsonObject.optLong("campId");
        long stageId = jsonObject.optLong("stageId");
        long storyId = jsonObject.optLong("storyId");

        // The click is recorded with the full payload before routing, so payloads with unknown
        // types are still logged.
        AnalysisBehaviorPointRecoder.push_click(jsonObject.toString());
        commonPathNewTask(context,contenttype,contentid,title,link,commentId,campId,stageId,storyId);
    }


    /**
     * Same routing as the JSON receiver but with fields already extracted and no click recording;
     * only the context is checked for null.
     */
    public static void handleJump_NotificationPushOpenReceiver(Context context,
                                                               String contenttype,
                                                               String contentid,String title, String link,long commentId, long campId, long stageId, long storyId) {
        if (context == null) return;
        commonPathNewTask(context,contenttype,contentid,title,link,commentId,campId,stageId,storyId);
    }


    /**
     * Reports whether a content type is in a fixed accepted list; an empty or null type gives
     * false.
     */
    public static boolean isSupportedType(String contenttype, int contentid) {
        if (TextUtils.isEmpty(contenttype)) return false;
        // Because && binds tighter than ||, "packs" passes only with id 20170127: ("packs", 1)
        // gives false, ("packs", 20170127) gives true. mini_program alone is matched ignoring
        // case, so "MINI_PROGRAM" is accepted.
        if ("web".equals(contenttype) ||
                "youzan_web".equals(contenttype) ||
                "ablum".equals(contenttype) ||
                "story".equals(contenttype) ||
                "packs".equals(contenttype) && contentid == 20170127 ||
                "product_story".equals(contenttype) ||
                "product_ablum".equals(contenttype) ||
                "product_mmwk".equals(contenttype) ||
                "product_yearpackage".equals(contenttype) ||
                "product_mmwk_ablum".equals(contenttype) || "subscribe_story".equals(contenttype) ||
                "subscribe_mmwk".equals(contenttype) ||
                "subscribe_album_column".equals(contenttype) ||
                "subscribe_mmwk_column".equals(contenttype) ||
                "special".equals(contenttype) ||
                "product_camp".equals(contenttype) ||
                "camp".equals(contenttype) ||
                "product_wkvideo_ablum".equals(contenttype) ||
                "member_center".equals(contenttype) ||
                "member_buy".equals(contenttype) ||
                "funland".equals(contenttype) ||
                "column_story".equals(contenttype) ||
                "column_wk".equals(contenttype)||
                "top".equals(contenttype)||
                "all_categories".equals(contenttype) ||
                "mini_program".equalsIgnoreCase(contenttype) ||
                "mall_order_detail".equals(contenttype) ||
                "mall_express_detail".equals(contenttype) ||
                "homelayout_group".equals(contenttype) ||
                "mall_product".equals(contenttype)
        ) {
            return true;
        }
        return false;
    }

    /**
     * Chooses variant 1 when the numeric type is 13 or the content string is
     * "product_wkvideo_ablum", else 0, then hands bean, story and source to StarterUtils; for
     * example a bean of type 2 starts variant 0.
     */
    public static void jumpVipProductDetail(Context mContext, CommonProductsBean bean, StoryBean storyBean, String entrancesource) {
        if (bean == null || mContext == null) return;
        int type=0;
        if(bean.getContenttype() == 13 || "product_wkvideo_ablum".equals(bean.getContentStr())){
            type = 1;
        }
        StarterUtils.startActivity(mContext, bean, storyBean, entrancesource,type);
    }

    /**
     * Same variant rule as the StoryBean overload, but passes an autoplay int in place of the
     * story.
     */
    public static void jumpVipProductDetail(Context mContext, CommonProductsBean bean, int autoplay, String entrancesource) {
        if (bean == null || mContext == null) return;
        int type=0;
        if(bean.getContenttype() == 13 || "product_wkvideo_ablum".equals(bean.getContentStr())){
            type = 1;
        }
        StarterUtils.startActivity(mContext, bean, autoplay, entrancesource,type);
    }
}

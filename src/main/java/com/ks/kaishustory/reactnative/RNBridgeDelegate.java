/*
 * Implements the React Native bridge calls for the story player by reading string fields from each
 * ReadableMap and turning numeric ones into ints with parseStringToInt, which yields -1 on
 * failure. Each call then does one of four things: opens a native screen through the router, posts
 * an event on the shared bus, starts audio playback, or resolves a Promise with a
 * WritableNativeMap. Album and product playback requests fetch data asynchronously and filter the
 * stories by purchase state. They then choose the start index matching currentPlayId, set the
 * playing list, start the player and open the player screen. One lazily created instance keeps the
 * Context passed on its first creation.
 */
package com.ks.kaishustory.reactnative;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.HomeNavItem;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.bean.ModuleProductListBean;
import com.ks.kaishustory.bean.NormalProductListBean;
import com.ks.kaishustory.bean.ProdocutListBean33;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.TokenBean;
import com.ks.kaishustory.bean.vip.UserVip;
import com.ks.kaishustory.event.MaintabSelectTabEvent;
import com.ks.kaishustory.event.ViewPagerCanScrollEvent;
import com.ks.kaishustory.homepage.service.HomeProductService;
import com.ks.kaishustory.homepage.service.impl.HomeProductServiceImpl;
import com.ks.kaishustory.homepage.ui.activity.StoryPlayerActivity;
import com.ks.kaishustory.network.HttpConfigHelper;
import com.ks.kaishustory.network.TokenLoader;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.pages.shopping.event.CloseTabEvent;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.service.impl.KaishuServiceImpl;
import com.ks.kaishustory.storyaudioservice.MusicServiceUtil;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.CommonNetRepUtil;
import com.ks.kaishustory.utils.DeviceUtils;
import com.ks.kaishustory.utils.GameDataHelper;
import com.ks.kaishustory.utils.KaishuJumpUtils;
import com.ks.kaishustory.utils.LogUtil;
import com.ks.kaishustory.utils.PrefStore;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaishustory.utils.TokenUtil;
import com.ks.kaishustory.utils.vip.MemberUtils;
import com.ks.kaistory.providercenter.base.KsRouterHelper;
import com.ks.kplstory.CommonEventEmitter;
import com.ks.kplstory.IStoryBridgeDelegate;
import com.ks.kplstory.util.ReadableMapUtil;
import com.ks.userinfocenter.net.LogOutConsumer;

import java.util.ArrayList;
import java.util.List;

/**
 * 故事机，和 RN 的交互实现类
 */
public class RNBridgeDelegate implements IStoryBridgeDelegate {

    private static final String TAG_RN = "react-native-tag";

    /**
     * Shared instance, created on the first getInstance(Context) call and returned by both
     * getInstance overloads.
     */
    private static RNBridgeDelegate sInstance;

    /**
     * Context from the first creation only; later getInstance(Context) calls pass a context that
     * is ignored. Playback and player screens opened from async callbacks use this rather than the
     * calling Activity.
     */
    private final Context mContext;

    private RNBridgeDelegate(Context context) {
        mContext = context;
    }

    /**
     * Returns null until getInstance(Context) has run at least once.
     */
    public static RNBridgeDelegate getInstance() {
        return sInstance;
    }

    /**
     * Double-checked locking: the second null test inside the synchronized block stops two threads
     * that both saw null from each creating an instance.
     */
    public static RNBridgeDelegate getInstance(Context context) {
        if (sInstance == null) {
            synchronized (RNBridgeDelegate.class) {
                if (sInstance == null) {
                    sInstance = new RNBridgeDelegate(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * Dispatches on contentType. A single story is fetched and played directly, albums and
     * products are fetched asynchronously before playing, and custom lists are built from the
     * passed playList. An unknown or missing contentType does nothing.
     */
    @Override
    public void linkToPlayer(Activity currentActivity, ReadableMap params) {
        LogUtil.d(TAG_RN, "linkToPlayer: " + params);
        // Missing or non-numeric currentPlayId becomes -1, which matches no story id, so playback
        // starts at index 0.
        int currentPlayId = parseStringToInt(ReadableMapUtil.getString(params, "currentPlayId"));
        String contentType = ReadableMapUtil.getString(params, "contentType");
        if ("story".equals(contentType)) {
            int contentId = parseStringToInt(ReadableMapUtil.getString(params, "contentId"));
            // Ids that fail to parse (-1) or are 0 are not requested.
            if (contentId > 0) {
                CommonNetRepUtil.getGlobalStoryInfo(currentActivity, contentId, false, false);
            }
        } else if ("album".equals(contentType)) {
            int contentId = parseStringToInt(ReadableMapUtil.getString(params, "contentId"));
            // Unlike the story branch, the album and product branches pass the id on without a
            // positive check.
            getAlbumDataAndSkip(contentId, currentPlayId);
        } else if ("product".equals(contentType)) {
            int contentId = parseStringToInt(ReadableMapUtil.getString(params, "contentId"));
            getProductDeatail(contentId, currentPlayId);
        } else if ("custom".equals(contentType)) {
            ReadableArray storyList = ReadableMapUtil.getReadableArray(params, "playList");
            // An absent or empty playList ends the call before any parsing, so the current playing
            // list is left unchanged.
            if (storyList == null || storyList.size() == 0) {
                return;
            }
            // The array's string form is parsed with fastjson into StoryBean objects. The
            // anonymous TypeReference keeps the generic element type.
            List<StoryBean> audios = JSON.parseObject(storyList.toString(), new TypeReference<List<StoryBean>>() {
            });
            // Finds the first entry whose story id equals currentPlayId. With ids [5, 8, 9] and
            // currentPlayId 8 the loop stops at i = 1; with no match playIndex stays 0.
            int playIndex = 0;
            for (int i = 0; i < audios.size(); i++) {
                StoryBean storyBean = audios.get(i);
                if (storyBean != null && storyBean.getStoryid() == currentPlayId) {
                    playIndex = i;
                    break;
                }
            }
            // The list must be set before play() so the player starts at playIndex of the new
            // list. No product and no album are attached to a custom list.
            PlayingControlHelper.setPlayingList(audios, playIndex, null, null);
            PlayingControlHelper.play(mContext);
            StoryPlayerActivity.show(mContext, "", "", null);
        }
    }

    /******************************* 跳转到专辑/商品 **********************************/

    @SuppressLint("CheckResult")
    private void getAlbumDataAndSkip(int albumId, final int currentPlayId) {
        // Fetches the album on the default schedulers and plays it only if it contains at least
        // one story; errors are printed and otherwise dropped.
        KaishuServiceImpl kaishuService = new KaishuServiceImpl();
        kaishuService.getSystemAblumBeanByAblumId(albumId)
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .subscribe(ablumBean -> {
                    if (ablumBean != null && ablumBean.getList() != null && ablumBean.getList().size() > 0) {
                        jumpToPlaying(ablumBean, currentPlayId);
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                });
    }

    /**
     * 跳转到播放页
     */
    private void jumpToPlaying(AblumBean data, int currentPlayId) {
        // Uses the same first-match search as the custom branch of linkToPlayer, starting at index
        // 0 when currentPlayId is not found.
        List<StoryBean> dataList = data.getList();
        int playIndex = 0;
        for (int i = 0; i < dataList.size(); i++) {
            StoryBean storyBean = dataList.get(i);
            if (storyBean != null && storyBean.getStoryid() == currentPlayId) {
                playIndex = i;
                break;
            }
        }
        // The title and the list with the album attached are set before play(), so the player
        // screen opens on the new album.
        PlayingControlHelper.setTitle(data.getAblumname());
        PlayingControlHelper.setPlayingList(dataList, playIndex, null, data);
        PlayingControlHelper.play(mContext);
        StoryPlayerActivity.show(mContext);
    }

    /**
     * Step one of product playback: loads the product detail, then hands its product to storyDeal,
     * which loads the story list. Nothing happens without a network or when the response or its
     * product is null.
     */
    @SuppressLint("CheckResult")
    private void getProductDeatail(int productId, int currentPlayId) {
        if (!CommonBaseUtils.isNetworkAvailable()) {
            return;
        }
        // Replaces the service field right before use, so it is never null at this call.
        checkHomeService();
        mHomeProductService.getProductDetail(productId)
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .subscribe(newProductDetailBean -> {
                    if (newProductDetailBean == null || newProductDetailBean.product == null) {
                        return;
                    }
                    storyDeal(newProductDetailBean.product, currentPlayId);
                }, throwable -> {
                    throwable.printStackTrace();
                });
    }

    /**
     * Set only by checkHomeService(); every request path calls that method first.
     */
    private HomeProductService mHomeProductService;

    /**
     * Creates a new service instance on every call rather than reusing the existing one.
     */
    private void checkHomeService() {
        mHomeProductService = new HomeProductServiceImpl();
    }

    /**
     * Step two of product playback. A product with modules plays stories gathered from all
     * modules, and otherwise the plain product list is filtered by purchase state. Either path
     * ends in toPlayAudio.
     */
    @SuppressLint("CheckResult")
    private void storyDeal(CommonProductsBean item, int currentPlayId) {
        if (!CommonBaseUtils.isNetworkAvailable()) {
            return;
        }
        checkHomeService();
        mHomeProductService.getProductDetailList(item.getProductid())
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .subscribe(bean -> {
                    if (bean == null) {
                        return;
                    }
                    // A non-empty module list decides the path; the plain product list is then
                    // ignored.
                    boolean isHaveModel = isHaveModel(bean);
                    if (isHaveModel) {
                        List<ModuleProductListBean> moduleList = bean.modulelistvalue;
                        // Already covered by isHaveModel returning true; this stops the call if
                        // the list were null or empty.
                        if (moduleList == null || moduleList.isEmpty()) {
                            return;
                        }
                        operateModuleList(mContext, moduleList, item, currentPlayId);
                        return;
                    }
                    // When the plain list is absent, nothing plays and no error is reported.
                    NormalProductListBean productList = bean.productlistvalue;
                    if (productList != null) {
                        NormalProductListBean.InfoBean info = productList.getInfo();
                        List<StoryBean> storyList = info.getList();
                        // 处理实际的音频列表
                        List<StoryBean> realPlayAudios = getRealPlayList(item.isAlreadybuyed(), storyList);
                        // realPlayAudios may be null or empty; toPlayAudio returns early in both
                        // cases.
                        toPlayAudio(mContext, realPlayAudios, item, currentPlayId);
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                });
    }

    /**
     * 根据用户是否购买过，获取实际听的音频列表
     */
    private List<StoryBean> getRealPlayList(boolean isAlreadybuyed, List<StoryBean> list) {
        // Returns null, not an empty list, for null or empty input.
        if (null == list || list.isEmpty()) {
            return null;
        }

        List<StoryBean> realPlayList = new ArrayList<>();
        for (StoryBean storyBean : list) {
            int ispreparation = storyBean.getIspreparation(); // 备课状态（1待发布）
            int auditiduration = storyBean.getAuditiduration(); //试听时长，用于判断未购买的试听节目

            //购买后，待发布的，不添加到 realPlayList
            //否则，其他状态都添加到realPlayList
            if (isAlreadybuyed && ispreparation != 1) {
                // Example: a bought product keeps stories with ispreparation 0 and drops those
                // with 1. An unbought product keeps only stories with auditiduration above 0,
                // whatever their ispreparation.
                realPlayList.add(storyBean);
                //没购买的时候，添加试听节目
            } else if (!isAlreadybuyed && auditiduration > 0) {
                realPlayList.add(storyBean);
            }
        }
        // The result is never null once the input list has elements, but it can be empty.
        return realPlayList;
    }

    /**
     * 处理章节的逻辑 bean 是从上层传过来的商品 bean
     */
    private void operateModuleList(Context mContext, List<ModuleProductListBean> moduleList, CommonProductsBean bean, int currentPlayId) {
        // Flattens all modules in order into one list, skipping modules whose list is null or
        // empty. The same filter as getRealPlayList applies, but the purchase flag comes from
        // isAvailableViewProduct().
        List<StoryBean> storyList = new ArrayList<>();
        for (ModuleProductListBean moduleBean : moduleList) {
            ArrayList<StoryBean> list = moduleBean.list;
            if (list == null || list.isEmpty()) continue;
            for (StoryBean storyBean : list) {
                // 是否已经购买
                // 用户已购买：mStoryBean.getIspreparation() != 1表示该音频的状态不是“待发布”，
                // 用户未购买：audition_duration > 0表示是一个试听音频
                if (bean.isAvailableViewProduct() && storyBean.getIspreparation() != 1) {
                    storyList.add(storyBean);
                } else if (!bean.isAvailableViewProduct() && storyBean.getAuditiduration() > 0) {
                    storyList.add(storyBean);
                }
            }
        }
        // When every story is filtered out, nothing is played and the current playing list stays
        // as it was.
        if (storyList.isEmpty()) return;
        toPlayAudio(mContext, storyList, bean, currentPlayId);
    }

    /**
     * 开始播放音频
     */
    private void toPlayAudio(Context mContext, List<StoryBean> storyList, CommonProductsBean bean, int currentPlayId) {
        // Guards the null result of getRealPlayList as well as empty lists.
        if (storyList == null || storyList.size() == 0) return;
        PlayingControlHelper.setTitle(bean.getProductname());
        int playIndex = 0;
        // Ids of 0 or below skip the search. Unlike jumpToPlaying, list entries are not
        // null-checked here.
        if (currentPlayId > 0) {
            for (int i = 0; i < storyList.size(); i++) {
                StoryBean storyBean = storyList.get(i);
                if (storyBean.getStoryid() == currentPlayId) {
                    playIndex = i;
                    break;
                }
            }
        }
        // The product bean is attached in place of an album, which is null here.
        PlayingControlHelper.setPlayingList(storyList, playIndex, bean, null);
        PlayingControlHelper.play(mContext);
        StoryPlayerActivity.show(mContext);
    }

    /**
     * True only when the list is non-null and modulelistvalue is non-null and non-empty.
     */
    public boolean isHaveModel(ProdocutListBean33 productList) {
        if (productList == null) return false;
        return (productList == null || productList.modulelistvalue == null
                || productList.modulelistvalue.isEmpty()) ? false : true;
    }

    /**
     * Opens a product page by id. Type 11 goes to the training camp detail route and every other
     * type to the member product detail; ids that fail to parse or are 0 are ignored.
     */
    @Override
    public void linkToProduct(Activity currentActivity, ReadableMap params) {
        LogUtil.d(TAG_RN, "linkToProduct: " + params);
        String productId = ReadableMapUtil.getString(params, "productId");
        String productType = ReadableMapUtil.getString(params, "productType");
        int productIdInt = parseStringToInt(productId);
        int productTypeInt = parseStringToInt(productType);
        if (productIdInt > 0) {
            if (productTypeInt == 11) {
                KsRouterHelper.trainingCampDetail(String.valueOf(productIdInt), "react-native");
            } else {
                // A bean is built with only the id and content type set, since that is all the
                // jump receives from the bridge.
                CommonProductsBean commonProductsBean = new CommonProductsBean();
                commonProductsBean.setProductid(productIdInt);
                commonProductsBean.setContenttype(productTypeInt);
                KaishuJumpUtils.jumpVipProductDetail(mContext, commonProductsBean, null, "webactivity");
            }
        }
    }

    /**
     * Routes by the type string to one of two mall detail pages. Any other type does nothing.
     */
    @Override
    public void linkToMallProduct(Activity currentActivity, ReadableMap params) {
        LogUtil.d(TAG_RN, "linkToMallProduct: " + params);
        String type = ReadableMapUtil.getString(params, "type");
        if ("youzan".equals(type)) {
            String url = ReadableMapUtil.getString(params, "youzanUrl");
            // 跳转有赞商品详情页
            KsRouterHelper.youzan(url);
        } else if ("kmall".equals(type)) {
            String productId = ReadableMapUtil.getString(params, "productId");
            // 跳转 Kmall 商品详情页
            KsRouterHelper.shoppingProductDetail(parseStringToInt(productId));
        }
    }

    /**
     * 跳转到特色专题，id为-1时不跳转
     */
    @Override
    public void linkToFeature(Activity currentActivity, ReadableMap params) {
        LogUtil.d(TAG_RN, "linkToFeature: " + params);
        String featureId = ReadableMapUtil.getString(params, "featureId");
        int featureIdInt = parseStringToInt(featureId);
        // Only -1 is rejected, so a missing or bad id is skipped while 0 or other negatives are
        // still routed.
        if (featureIdInt != -1) {
            KsRouterHelper.special(featureIdInt);
        }
    }

    @Override
    public void linkToFreeAlbum(Activity currentActivity, ReadableMap params) {
        LogUtil.d(TAG_RN, "linkToFreeAlbum: " + params);
        AblumBean ablumBean = new AblumBean();
        ablumBean.setAblumid(parseStringToInt(ReadableMapUtil.getString(params, "albumId")));
        ablumBean.setAblumname(ReadableMapUtil.getString(params, "albumName"));
        // The album is handed over through the static KaishuApplication.innerAblum, set before the
        // route is opened, rather than as a route argument. A bad albumId is stored as -1.
        KaishuApplication.innerAblum = ablumBean;
        KsRouterHelper.systemAblum();
    }

    @Override
    public void linkToWebView(Activity currentActivity, ReadableMap params) {
        LogUtil.d(TAG_RN, "linkToWebView: " + params);
        String urlStr = ReadableMapUtil.getString(params, "url");
        KsRouterHelper.commonWebView("", urlStr);
    }

    @Override
    public void linkToBuyVip(Activity currentActivity, ReadableMap params) {
        LogUtil.d(TAG_RN, "linkToBuyVip: " + params);
        KsRouterHelper.openMember("home");
    }

    @Override
    public void linkToVipCenter(Activity currentActivity, ReadableMap params) {
        LogUtil.d(TAG_RN, "linkToVipCenter: " + params);
        KsRouterHelper.memberCenter();
    }

    @Override
    public void linkToVipList(Activity currentActivity, ReadableMap params) {
        LogUtil.d(TAG_RN, "linkToVipList: " + params); // 未登录也能加载vip列表页面
        // Without a network the call returns silently and no page is opened.
        if (!CommonBaseUtils.isNetworkAvailable()) {
            return;
        }
        KsRouterHelper.allVipProduct();
    }

    @Override
    public void linkToNewestStoryList(Activity currentActivity, ReadableMap params) {
        LogUtil.d(TAG_RN, "linkToNewestStoryList: " + params);
        // Name and navid are fixed values; the params are only logged.
        HomeNavItem homeNavItem = new HomeNavItem();
        homeNavItem.name = "最新故事";
        homeNavItem.navid = "100002";
        KsRouterHelper.latestAblum(homeNavItem);
    }

    @Override
    public void linkToFeatureList(Activity currentActivity, ReadableMap params) {
        LogUtil.d(TAG_RN, "linkToFeatureList: " + params);
        KsRouterHelper.allSpecial();
    }

    /**
     * 跳转到答题
     */
    @Override
    public void linkToAnswer(Activity currentActivity, ReadableMap params) {
        LogUtil.d(TAG_RN, "linkToAnswer: " + params);
        // The game launch needs a live Activity, so a null one ends the call before the entry
        // point is stored.
        if (currentActivity == null) {
            return;
        }
        String entryPoint = ReadableMapUtil.getString(params, "entryPoint");
        String gameType = ReadableMapUtil.getString(params, "gameType");
        // The entry point is saved before the type is resolved, even when the call then falls back
        // to the game center.
        GameDataHelper.getInstance().setEntrypoint(entryPoint);
        int gameTypeInt = parseStringToInt(gameType);
        // A missing or non-numeric gameType parses to -1, and the type is then derived from
        // entryPoint instead.
        if (gameTypeInt == -1) {
            // gameType 无效时，根据 entryPoint 解析游戏类型
            gameTypeInt = GameDataHelper.getInstance().parseGameType(entryPoint);
        }
        // When neither source yields a type, the game center opens instead of a specific game.
        if (gameTypeInt == -1) {
            KsRouterHelper.gameCenter("");
        } else {
            GameDataHelper.getInstance().startPoetryGame(currentActivity, gameTypeInt);
        }
    }

    @Override
    public void linkToLittleKnowledge(Activity currentActivity, ReadableMap params) {
        LogUtil.d(TAG_RN, "linkToLittleKnowledge: " + params);
        String contentId = ReadableMapUtil.getString(params, "columnId");
        // Both a missing columnId (-1) and 0 fall to the logged-error branch.
        int contentIdInt = parseStringToInt(contentId);
        if (contentIdInt > 0) {
            KsRouterHelper.smallKnowledgeList(contentIdInt, "凯叔小知识", true);
        } else {
            LogUtil.e(TAG_RN, "linkToLittleKnowledge contentId <= 0 " + contentIdInt);
        }
    }

    /**
     * 转成数字
     * 转失败，则返回-1
     */
    private Integer parseStringToInt(String value) {
        // Example: "12" gives 12, "abc" or "99999999999" throws and gives -1, and null or "" skips
        // parsing and gives -1. Callers can't tell the string "-1" from a failure.
        int i = -1;
        if (!TextUtils.isEmpty(value)) {
            try {
                i = Integer.parseInt(value);
            } catch (Exception e) {
                e.printStackTrace();
                i = -1;
            }
        }
        return i;
    }

    @Override
    public void linkToWxapp(Activity currentActivity, ReadableMap params) {
        LogUtil.d(TAG_RN, "linkToWxapp: " + params);
        String path = ReadableMapUtil.getString(params, "path");
        String programId = ReadableMapUtil.getString(params, "programId");
        // An empty or missing programId falls back to the fixed default id.
        if (TextUtils.isEmpty(programId)) {
            programId = "gh_xxxxxxxxxxxx"; // 默认小程序
        }
        KaishuJumpUtils.jumpWechatProgram(currentActivity, programId, path);
    }

    @Override
    public void linkToAllSort(Activity currentActivity, ReadableMap params) {
        LogUtil.d(TAG_RN, "linkToAllSort: " + params);
        KsRouterHelper.allCategories(-1);
    }

    @Override
    public void linkToLeaderBoard(Activity currentActivity, ReadableMap params) {
        LogUtil.d(TAG_RN, "linkToLeaderBoard: " + params);
        KsRouterHelper.rankList(1);
    }

    /**
     * 跳转到底部tab
     */
    @Override
    public void linkToTab(Activity currentActivity, ReadableMap params) {
        LogUtil.d(TAG_RN, "linkToTab: " + params);
        // Reads the name straight from the map rather than through ReadableMapUtil.
        String name = params.getString("name");
        if (TextUtils.isEmpty(name)) {
            return;
        }
        // Maps names case-insensitively: home → 0, course → 1, mall → 3, my → 4. Any other
        // non-empty name keeps 0, and no name yields 2.
        int index = 0;
        if ("home".equalsIgnoreCase(name)) {
            index = 0;
        } else if ("course".equalsIgnoreCase(name)) {
            index = 1;
        } else if ("mall".equalsIgnoreCase(name)) {
            index = 3;
        } else if ("my".equalsIgnoreCase(name)) {
            index = 4;
        }
        BusProvider.getInstance().post(new MaintabSelectTabEvent(index));
    }

    /**
     * 跳转到首页频道
     */
    @Override
    public void linkToChannel(Activity currentActivity, ReadableMap params) {
        LogUtil.d(TAG_RN, "linkToChannel: " + params + " , " + currentActivity.getClass().getSimpleName());
        // 当前在首页的时候才发送频道切换事件
        if ("MainTabActivity".equals(currentActivity.getClass().getSimpleName())) {
            // The channel switch is posted only while the current Activity's simple class name is
            // MainTabActivity. The channel id is parsed like the others, so a bad one is sent as
            // -1.
            BusProvider.getInstance().post(
                    new MaintabSelectTabEvent(parseStringToInt(ReadableMapUtil.getString(params, "channelId")), -1));
        }
    }

    @Override
    public void appToLogin(Activity currentActivity, ReadableMap params) {
        LogUtil.d(TAG_RN, "appToLogin: " + params);
        KsRouterHelper.loginByPhone(0);
    }

    @Override
    public void logout(final Activity currentActivity, ReadableMap params) {
        LogUtil.d(TAG_RN, "logout: " + params);
        // The Activity is finished only after the logout consumer receives the new token response
        // and its base handling has run.
        LoginController.logOffAndGenerateToken(new LogOutConsumer() {
            @Override
            public void accept(PublicUseBean<TokenBean> tokenBean) throws Exception {
                super.accept(tokenBean);
                // Skips finishing when the Activity is null or already finishing.
                if (currentActivity != null && !currentActivity.isFinishing())
                    currentActivity.finish();
            }
        });
    }

    @Override
    public void getAppInfos(final Activity currentActivity, ReadableMap params, Promise promise) {
        LogUtil.d(TAG_RN, "getAppInfos: " + params);
        // Same payload as refreshUserInfo but without refreshing the token first.
        refreshUserInfos(params, promise);
    }

    /**
     * Always resolves the promise with a map. Without a logged-in user only an empty userId is
     * added for user fields, while the device, token, login type, version and channel fields are
     * always added.
     */
    private void refreshUserInfos(ReadableMap params, Promise promise) {
        MasterUser masterUser = LoginController.getMasterUser();
        WritableMap map = new WritableNativeMap();
        if (masterUser != null) {
            map.putString("userId", masterUser.getUserid());
            map.putString("nickname", masterUser.getNickname());
            map.putString("headImageUrl", masterUser.getHeadimgurl());
            map.putString("birthday", masterUser.getBirthday());
            // The numeric sex value is sent as a string, like every other field in this map.
            map.putString("sex", String.valueOf(masterUser.getSex()));
        } else {
            map.putString("userId", "");
        }
        map.putString("platform", "android");
        map.putString("headerPlatform", HttpConfigHelper.getAppName());
        map.putString("user-agent", "okhttp");
        map.putString("deviceId", TokenUtil.getDeviceid());
        map.putString("token", TokenUtil.getToken());
        int loginPlatForm = PrefStore.getInstance().getCurrentLoginPlatForm();
        // Stored platform codes 2, 3 and 4 map to the three loginType strings; any other value
        // gives an empty string.
        switch (loginPlatForm) {
            case 2: // 手机号登录
                map.putString("loginType", "mobile");
                break;
            case 3: // 微信登录
                map.putString("loginType", "wechat");
                break;
            case 4: // 华为登录
                map.putString("loginType", "huawei");
                break;
            default:
                map.putString("loginType", "");
                break;
        }
        map.putString("appVersion", DeviceUtils.getVersionName());
        map.putString("channelId", KaishuApplication.getInstance().getMarketChannel());
        LogUtil.d(TAG_RN, "promise= " + map.toString());
        promise.resolve(map);
    }

    @Override
    public void refreshUserInfo(final Activity currentActivity, ReadableMap params, Promise promise) {
        LogUtil.d(TAG_RN, "refreshUserInfo: " + params);
        // Refreshes the token first and only then rebuilds the user info. The promise is resolved
        // in every outcome, with an empty map on a failed response or an error, so the JS side
        // never sees a rejection.
        TokenLoader.getInstance().refreshTokenLocked().subscribe(tokenBeanPublicUseBean -> {
            if (tokenBeanPublicUseBean != null && tokenBeanPublicUseBean.isOK()) {
                refreshUserInfos(params, promise);
            } else {
                WritableMap map = new WritableNativeMap();
                promise.resolve(map);
            }
        }, throwable -> {
            WritableMap map = new WritableNativeMap();
            promise.resolve(map);
            throwable.printStackTrace();
        });
    }

    @Override
    public void getEnv(final Activity currentActivity, ReadableMap params, Promise promise) {
        LogUtil.d(TAG_RN, "getEnv: " + params);
        WritableMap map = new WritableNativeMap();
        // Maps the build target to an env name, defaulting to "pro" for any unlisted target. Both
        // test targets report "test".
        int buildTarget = HttpRequestHelper.getBuildTarget();
        String env = "pro";
        switch (buildTarget) {
            case HttpRequestHelper.ENVIRONMENT_TEST:
                env = "test";
                break;
            case HttpRequestHelper.ENVIRONMENT_DEVELOP:
                env = "dev";
                break;
            case HttpRequestHelper.ENVIRONMENT_GAMMA:
                env = "gamma";
                break;
            case HttpRequestHelper.ENVIRONMENT_NEW_TEST:
                env = "test";
                break;
            default:
                break;
        }
        map.putString("env", env);
        LogUtil.d(TAG_RN, map.toString());
        promise.resolve(map);
    }

    @Override
    public void play(Activity currentActivity, ReadableMap params) {
        LogUtil.d(TAG_RN, "play: " + params);
        // Only positive ids start playback. The id is recorded on the event emitter before the
        // story info request is made.
        String stringStoryId = ReadableMapUtil.getString(params, "storyId");
        int storyId = parseStringToInt(stringStoryId);
        if (storyId > 0) {
            CommonEventEmitter.setPlayOneStoryId(storyId);
            CommonNetRepUtil.getGlobalStoryInfoOnPlay(currentActivity, storyId);
        }
    }

    @Override
    public void pause(Activity currentActivity, ReadableMap params) {
        LogUtil.d(TAG_RN, "pause: " + params);
        MusicServiceUtil.pausePlay(currentActivity);
    }

    @Override
    public void getPlayerStatus(Activity currentActivity, ReadableMap params, Promise promise) {
        LogUtil.d(TAG_RN, "getPlayerStatus: " + params);
        WritableMap map = new WritableNativeMap();
        // Reading the playing story can throw IndexOutOfBoundsException, which is caught so the
        // promise is still resolved.
        StoryBean storyBean = null;
        try {
            storyBean = PlayingControlHelper.getPlayingStory();
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        // storyId is omitted from the map when nothing is playing or the lookup failed; isPlaying
        // is always present as 1 or 0.
        if (storyBean != null)
            map.putInt("storyId", storyBean.getStoryid());
        map.putInt("isPlaying", MusicServiceUtil.isPlaying() ? 1 : 0);
        LogUtil.d(TAG_RN, "isPlaying");
        promise.resolve(map);
    }

    @Override
    public void linkToBindPhone(final Activity currentActivity, ReadableMap params) {
        KsRouterHelper.forceBindMobile();
    }

    @Override
    public void showToast(final Activity currentActivity, ReadableMap params) {
        LogUtil.d(TAG_RN, "showToast: " + params);
        String message = ReadableMapUtil.getString(params, "message");
        if (!TextUtils.isEmpty(message))
            ToastUtil.showMessage(message);
    }

    @Override
    public void linkToLayoutMore(final Activity currentActivity, ReadableMap params) {
        LogUtil.d(TAG_RN, "linkToLayoutMore: " + params);
        String contentIdStr = ReadableMapUtil.getString(params, "contentId");
        String columnName = ReadableMapUtil.getString(params, "title");
        Integer contentId = parseStringToInt(contentIdStr);
        KsRouterHelper.layoutStoryList(contentId, columnName, null, false);
    }

    @Override
    public void linkToYouzan(final Activity currentActivity, ReadableMap params) {
        LogUtil.d(TAG_RN, "linkToYouzan: " + params);
        // Logged-out users are sent to phone login and the url is dropped rather than opened
        // afterwards.
        String url = ReadableMapUtil.getString(params, "url");
        boolean logined = LoginController.isLogined();
        if (!logined) {
            KsRouterHelper.loginByPhone(0);
        } else {
            KsRouterHelper.youzan(url);
        }
    }

    @Override
    public void handleDragBegin(final Activity currentActivity, ReadableMap params) {
        LogUtil.d(TAG_RN, "handleDragBegin: ");
        // Stops the view pager from scrolling while a drag runs in the React Native view;
        // handleDragEnd posts the matching re-enable event, so the two must come in pairs.
        BusProvider.getInstance().post(new ViewPagerCanScrollEvent(false));
    }

    @Override
    public void handleDragEnd(final Activity currentActivity, ReadableMap params) {
        LogUtil.d(TAG_RN, "handleDragEnd: ");
        BusProvider.getInstance().post(new ViewPagerCanScrollEvent(true));
    }

    @Override
    public void linkToMallSearch(final Activity currentActivity, ReadableMap params) {
        KsRouterHelper.shoppingSearch();
    }

    @Override
    public void appBack() {
        // Posts a close-tab event on the bus; the bridge itself does no navigation here.
        BusProvider.getInstance().post(new CloseTabEvent());
    }

    @Override
    public void getVipInfo(Activity currentActivity, Promise promise) {
        final WritableMap map = new WritableNativeMap();
        UserVip userVipInfo = MemberUtils.getUserVipInfo();
        // DisableCircularReferenceDetect makes fastjson write repeated objects in full instead of
        // as $ref references, so the JS side gets plain JSON. Without VIP info the value is an
        // empty string.
        map.putString("userVip", userVipInfo != null ? JSON.toJSONString(userVipInfo, SerializerFeature.DisableCircularReferenceDetect) : "");
        // The map is built even when promise is null, but it is returned only when a promise was
        // passed.
        if (promise != null)
            promise.resolve(map);
    }
}

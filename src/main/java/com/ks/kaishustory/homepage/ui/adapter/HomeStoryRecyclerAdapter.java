/*
 * Binds every row of the home story page from StoryCustomShowItem data and routes taps on those
 * rows. The constructor maps numeric view types to row layouts. convert hands each row to a
 * per-type binder that fills views, stores objects in view tags and registers child clicks.
 * innerItemListner reads those tags back (StoryBean, AblumBean, Camp, adverts, the FM mode Integer
 * and others) to choose navigation, playback and the analytics event. Horizontal sub-lists use
 * nested adapters, kept in a map keyed by first content id so purchase updates can redraw one
 * inner cell. Fields such as fmmode, mFmView, the knowledge banners and the mRefresh flags carry
 * state from binding to later clicks, and setRefresh re-arms the banner reload.
 */
package com.ks.kaishustory.homepage.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.media.session.PlaybackStateCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.AdBanner;
import com.ks.kaishustory.bean.ButtonPoint;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.EcProduct;
import com.ks.kaishustory.bean.GlobalLabel;
import com.ks.kaishustory.bean.HomeNavItem;
import com.ks.kaishustory.bean.MallProduct;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.StoryCustomShowItem;
import com.ks.kaishustory.bean.StoryLayoutAdver;
import com.ks.kaishustory.bean.StoryLayoutItem;
import com.ks.kaishustory.bean.ZTspecial;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.Camp;
import com.ks.kaishustory.event.MainSubChannelSelectEvent;
import com.ks.kaishustory.event.MainTabAddAnimEvent;
import com.ks.kaishustory.event.MaintabSelectTabEvent;
import com.ks.kaishustory.fresco.FrescoUtils;
import com.ks.kaishustory.homepage.data.protocol.LayoutGroupBean;
import com.ks.kaishustory.homepage.data.protocol.StoryLayout;
import com.ks.kaishustory.homepage.service.HomeStoryService;
import com.ks.kaishustory.homepage.service.impl.HomeStoryServiceImpl;
import com.ks.kaishustory.homepage.ui.activity.AllSpecialActivity;
import com.ks.kaishustory.homepage.ui.activity.AllVipProductActivity;
import com.ks.kaishustory.homepage.ui.activity.BaseSmallKnowledgeMoreListActivity;
import com.ks.kaishustory.homepage.ui.activity.BroadcastingStationActivity;
import com.ks.kaishustory.homepage.ui.activity.CoaxSleepTipActivity;
import com.ks.kaishustory.homepage.ui.activity.LatestAblumListActivity;
import com.ks.kaishustory.homepage.ui.activity.LayoutStoryListActivity;
import com.ks.kaishustory.homepage.ui.activity.MorningCallTipActivity;
import com.ks.kaishustory.homepage.ui.activity.RankListActivity;
import com.ks.kaishustory.homepage.ui.activity.SpecialActivity;
import com.ks.kaishustory.homepage.ui.activity.SystemAblumListActivity;
import com.ks.kaishustory.homepage.ui.activity.TagSelectActivity;
import com.ks.kaishustory.homepage.ui.activity.WantToListenActivity;
import com.ks.kaishustory.homepage.ui.fragment.HomeChildBaseFragment;
import com.ks.kaishustory.homepage.ui.fragment.HomeStoryFragment;
import com.ks.kaishustory.homepage.utils.BroadcastStationDataUtils;
import com.ks.kaishustory.homepage.utils.ExchangeAnotherUtil;
import com.ks.kaishustory.homepage.utils.ExposureDataManager;
import com.ks.kaishustory.homepage.utils.KnowledgeCardUtil;
import com.ks.kaishustory.homepage.widgets.KaishuNewUserGiftDialog;
import com.ks.kaishustory.homepage.widgets.xzsbannerview.XZSBannerNewUserView;
import com.ks.kaishustory.homepage.widgets.xzsbannerview.XZSBannerOldUserView;
import com.ks.kaishustory.homepage.widgets.xzsbannerview.XZSBannerView;
import com.ks.kaishustory.kspayimpl.KsPayManager;
import com.ks.kaishustory.listner.BaseAdapterOnItemClickListener;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.storyaudioservice.MusicServiceUtil;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.CommonNetRepUtil;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.DateTimeUtil;
import com.ks.kaishustory.utils.HomeTagJumpUtil;
import com.ks.kaishustory.utils.KaishuJumpUtils;
import com.ks.kaishustory.utils.ListUtils;
import com.ks.kaishustory.utils.LogUtil;
import com.ks.kaishustory.utils.SPUtils;
import com.ks.kaishustory.utils.StringUtils;
import com.ks.kaishustory.utils.TimeUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaishustory.utils.vip.MemberStoryPlayUtils;
import com.ks.kaishustory.video.CustomManager;
import com.ks.kaishustory.view.HomeAbilityItemView;
import com.ks.kaishustory.view.TagsView;
import com.ks.kaishustory.view.WrapContentLinearLayoutManager;
import com.ks.kaistory.providercenter.base.KsRouterHelper;
import com.ks.userinfocenter.UserInfoCenterBridge;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页故事馆 Adapter
 */
public class HomeStoryRecyclerAdapter extends HomeStoryBaseAdapter<StoryCustomShowItem, BaseViewHolder>
        implements XZSStoryAdapter.XZSItemClickListener,
                    XZSStoryOldUserAdapter.XZSOldUserItemClickListener,
                    XZSStoryNewUserAdapter.XZSNewUser2ItemClickListener {

    /**
     * These are reassigned on every bind of the matching row type, so each holds the view of the
     * most recently bound holder rather than of a fixed row.
     */
    private SimpleDraweeView main_img,playcontrol_XZS_old_user,playcontrol_XZS_new_user;//两张看图识图的播放按钮

    /**
     * Banner of the last bound picture-knowledge row (10007). startXZSAnimation and
     * stopXZSAnimation act on it, and dealWithZXS4ItemClick checks whether it already has an
     * adapter to choose between creating one and refreshing the existing one.
     */
    private XZSBannerView mXZHBannerView;

    /**
     * Banner of the last bound new-user knowledge row (10009); dealWithZXSNewUserItemClick assigns
     * it and homeNewXZSLayout starts it right after.
     */
    private XZSBannerNewUserView mXZSBannerNewUserView;

    /**
     * Banner of the last bound old-user knowledge row (10008). It shows every playable story
     * except the first, which goes into the fixed header view.
     */
    private XZSBannerOldUserView xzsBannerOldUserView;

    /**
     * Text views shared by several binders. tvMore keeps whatever view was last assigned to it,
     * and homeAllTitleLayout applies the group title colour to it whenever it is non-null.
     */
    private TextView st_title,st_subtitle,tv_lastdesc,tv_count,tvMore;
    private ImageView tv_flag;
    /**
     * Maps the contentid of a horizontal row's first StoryLayoutItem to that row's nested
     * RecyclerView, so notifyItemChangeBuyed can find the inner list and redraw one cell by index.
     * Two rows whose first content ids are equal share one key, and the later bind wins.
     */
    private Map<Integer,RecyclerView> map = new HashMap<>();
    /**
     * While true, the next bind of a 10007 row whose banner already has an adapter replaces that
     * adapter's data. Any bind with at least one playable story sets it to false, and setRefresh
     * sets it again.
     */
    private boolean mRefresh = true;//轮播item用，每次刷新只刷新一次

    public static final long ADD_MORE_TIME = 1000l ;

    /**
     * The same one-shot refresh gate as mRefresh, for the old-user banner of 10008 rows.
     */
    private boolean mRefreshOld = true;//轮播item用，每次刷新只刷新一次
    /**
     * The same one-shot refresh gate as mRefresh, for the new-user banner of 10009 rows.
     */
    private boolean mRefreshNew = true;//轮播item用，每次刷新只刷新一次

    /**
     * Optional arrow inside buildUI rows; buildUI hides it on every bind when the layout has it.
     */
    private View iv_toright;

    /**
     * The exposure task started most recently. cancelTask cancels only this instance, because
     * homeHuanYiHuanLayout replaces the field each time it starts a new task.
     */
    private HomeStroyAsyncTask homeStroyAsyncTask;

    private ExposureDataManager instance;

    /**
     * Copied from the last bound FM row. The play-icon click and fmPointPlay read it, so with more
     * than one FM row the mode is that of the row bound last.
     */
    private int fmmode;//听故事 fm类型 1 早起 2 随心 3 哄睡

    /**
     * The FM play icon that was last tapped. playBoradcastStory reads its StoryBean tag and its
     * position on screen, and does nothing while this is null.
     */
    private View mFmView;//fm点击

    /**
     * Compared with item.showCountdown in homeAllTitleLayout; only this exact value turns the
     * countdown label on.
     */
    String SHOW_COUNTDOWN_SUCCESS_FLAG = "1";//显示倒计时标签

    /**
     * Set by homeAbilityLayout so that onTabFragmentChooseLabel can check the matching label; it
     * stays null until homeAbilityLayout has run.
     */
    private HomeAbilityItemView mHomeAbilityView;

    /**
     * Owning fragment. It supplies the tab name and the exposure scan of nested lists, and, cast
     * to HomeStoryFragment, receives label, dialog and close callbacks. Callers check it for null
     * first.
     */
    private final HomeChildBaseFragment homeChildBaseFragment;

    /**
     * Tab id of this layout group, written as tab_id into the analytics payloads built in this
     * adapter.
     */
    private final int mLayoutGroupId;

    /**
     * Optional styling for the group. Colours from it are used only when they start with '#', and
     * parse failures are caught so the layout default stays.
     */
    private final LayoutGroupBean.GroupConfig mLayoutGroupConfig;

    /**
     * Banner of the last bound 20021 row; controlLayerBanner starts or stops its automatic page
     * turning.
     */
    private ConvenientBanner layerConvenientBanner;

    /**
     * Background job that collects the rows titled 猜你喜欢 that carry a listenItem and reports them
     * as one exposure batch. It holds the adapter through a WeakReference so that a queued task
     * does not keep a finished page in memory.
     */
    static class HomeStroyAsyncTask extends AsyncTask<Void,Void,Void>{

        private final WeakReference<HomeStoryRecyclerAdapter> mReference;

        public HomeStroyAsyncTask(WeakReference<HomeStoryRecyclerAdapter> reference){
            mReference = reference;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try{
                // Returns at once when no reference was given or the adapter has already been
                // collected.
                if (mReference == null || mReference.get() == null) {
                    return null;
                }
                // The referent can be cleared between two get calls, so it is read once into a
                // local and that local is checked again.
                HomeStoryRecyclerAdapter adapter = mReference.get();
                if (adapter != null){
                    List<StoryCustomShowItem> caiNList = new ArrayList<>();
                    // Reads the live data list from a worker thread. Any exception raised while
                    // scanning is printed by the catch below instead of being thrown out of the
                    // task.
                    List<StoryCustomShowItem> list = adapter.getData();
                    if (list != null){
                        for (int i = 0; i < list.size(); i++){
                            StoryCustomShowItem item = list.get(i);
                            // Only an exact title match counts, and the row must also have a
                            // listenItem; a row with any other title is never part of the batch.
                            if (item != null && !TextUtils.isEmpty(item.title) &&  TextUtils.equals("猜你喜欢",item.title)
                                    && item.listenItem != null){
                                caiNList.add(item);
                            }
                        }
                    }
                    // Nothing is recorded for an empty batch.
                    if (caiNList.size() > 0) {
                        AnalysisBehaviorPointRecoder.homeCommendShow(caiNList);
                        LogUtil.e("彩泥喜欢#" + caiNList.size());
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * fragment may be null; getGroupName and the fragment callbacks check for that. layoutGroupId
     * tags analytics and layoutGroupConfig supplies optional colours.
     */
    public HomeStoryRecyclerAdapter(HomeChildBaseFragment fragment, int layoutGroupId, LayoutGroupBean.GroupConfig layoutGroupConfig) {
        // Starts without data; rows are supplied later through the base adapter's data methods.
        super(null);
        homeChildBaseFragment = fragment;
        mLayoutGroupId = layoutGroupId;
        mLayoutGroupConfig = layoutGroupConfig;
        // Each code registered below has a matching case in convert. Several codes share
        // item_home_storyablum_recommend_list and are told apart only by the binder convert picks
        // for them.
        addItemType(20000, R.layout.item_home_storyablum_recommend_title);
        addItemType(20002, R.layout.item_home_storyablum_recommend_huanyihuan);
        addItemType(20001, R.layout.item_home_storyablum_recommend_adver);
        addItemType(20023, R.layout.item_home_new_user_layer);
        addItemType(20024, R.layout.item_home_storyablum_recommend_groupup_center);

        addItemType(20005, R.layout.item_home_storyablum_fm);

        addItemType(10000, R.layout.item_home_storyablum_recommend);
        addItemType(10001, R.layout.item_home_storyablum_recommend_ratio11);
        addItemType(10002, R.layout.item_home_storyablum_recommend_ratio994541);
        addItemType(20006, R.layout.item_home_lc_tag);
        // 2009 uses its own tag layout but the same binder as 20006; homeAllCategoryLayout sets
        // different margins for it based on rlPosition.
        addItemType(2009, R.layout.item_home_lc_tag_2);
        addItemType(20007, R.layout.item_home_storyablum_recommend_list);
        addItemType(20008,R.layout.item_story_training_stress);
        addItemType(10004, R.layout.item_home_storyablum_recommend_list);
        addItemType(10005, R.layout.item_home_storyablum_recommend_list);
        addItemType(10007, R.layout.item_home_storyablum_recommen_knowledge);
        addItemType(10008, R.layout.item_home_storyablum_recommen_knowledge_old_user);
        addItemType(10009, R.layout.item_home_storyablum_recommen_knowledge_new_user);
        addItemType(10010, R.layout.item_home_storyablum_hope_listen_and_listening);
        addItemType(10011, R.layout.item_home_storyablum_ecommerce);
        addItemType(20012, R.layout.item_home_storyablum_recommend_list);
        addItemType(20013, R.layout.item_home_happly_language);
        addItemType(20017, R.layout.item_home_free_story_more);
        addItemType(20018, R.layout.item_home_special_recommend);
        addItemType(20019, R.layout.item_home_storyablum_recommend_list);
        addItemType(10012, R.layout.item_item_home_ecommerce);
        addItemType(20020, R.layout.item_item_home_vercial_camp);
        // This layout is taken from the homepage module's R class instead of the app R class used
        // by the other types.
        addItemType(20021, com.ks.kaishustory.homepage.R.layout.item_story_tag_banner);
    }

    /**
     * Falls back to "-" when there is no fragment, so analytics calls still get a tab name string.
     */
    public String getGroupName(){
        return homeChildBaseFragment != null ? homeChildBaseFragment.getmGroupName(): "-";
    }

    private Context getContext(){
        return mContext;
    }

    /**
     * Hands the shared click handler to whoever wires clicks for this adapter, so both child
     * clicks and item clicks end up in innerItemListner.
     */
    @Override
    public BaseAdapterOnItemClickListener getInnerItemListner() {
        return innerItemListner;
    }


    @Override
    protected void convert(BaseViewHolder helper, final StoryCustomShowItem item, final int position) {
        switch(helper.getItemViewType()){
            case 20021:
                setBannerUi(helper, item, position);
                break;
            case 20000:
                homeAllTitleLayout(helper,item);
                break;
            case 20001:
                homeAdverLayout(helper,item);
                break;
            case 20005:
                homeFMLayout(helper,item);
                break;
            case 20002:
                homeHuanYiHuanLayout(position,helper,item);
                break;
            case 10000:
            case 10001:
            case 10002:
                buildUI(helper, item);
                break;
            case 10004:
                homeOneRowAndThreePictureLayout(helper,item);
                break;
            case 10005:
                homeHorScrollLayout(helper,item);
                break;
            case 20006:
                homeAllCategoryLayout(helper,item, position);
                break;
            case 2009:
                homeAllCategoryLayout(helper,item, position);
                break;
            case 20007:
                homePopularClassicLayout(helper,item);
                break;
            case 10007:
                homeXZSLayout(helper,item);
                break;
            case 10008:
                homeOldXZSLayout(helper,item);
                break;
            case 10009:
                homeNewXZSLayout(helper,item);
                break;
            case 10010:
                homeHopeAndListenLayout(helper,item);
                break;
            case 10011:
                homeEcommerceLayout(helper,item);
                break;
            case 10012:
                setEcommerceOneLineTwo(helper,item);
                break;
            case 20008:
                buildUI_CampStress(helper, item, position);
                break;
            case 20012:
                homeRankListLayout(helper,item);
                break;
            case 20013:
                homeHapplyLanguage(helper,item);
                break;
            case 20018:
                homeSpecialLayout(helper,item);
                break;
            case 20019:
                homeHotStoryUpdateLayout(helper,item);
                break;
            case 20017:
                // The free-story-more row only needs its click and its item; the view_more branch
                // of the click handler reads this tag to decide where to go.
                helper.addOnClickListener(R.id.view_more);
                helper.getView(R.id.view_more).setTag(item);
                break;
            case 20023:
               homeNewUserLayout(helper,item);
                break;
            case 20024:
                //成长中心弹窗
                homeAdverLayout(helper,item);
                break;
            case 20020:
                homeVersialCampLayout(helper,item);
                break;
        }
    }

    /**
     * Tags the whole row with the StoryCustomShowItem so that an item click reaches the 20023
     * branch of onSimpleItemClick, which requests the new-user gift. The exposure tag carries the
     * same item.
     */
    private void homeNewUserLayout(BaseViewHolder helper, StoryCustomShowItem item){
        if (helper == null || item == null || item.adver == null){
            return;
        }
        SimpleDraweeView view = (SimpleDraweeView) helper.getView(R.id.main_img);
        ImageView close = (ImageView) helper.getView(R.id.iv_close_ad);
        FrescoUtils.bindFresco(view,item.adver.coverurl);
        // allowclose 0 hides the close button; any other value shows it and tags it with the item
        // so the close click can find the row.
        if (item.adver.allowclose == 0){
            close.setVisibility(View.GONE);
        }else {
            close.setTag(item);
            close.setVisibility(View.VISIBLE);
        }
        helper.itemView.setTag(item);
        helper.itemView.setTag(R.id.layout_group_exposure, item);
        helper.addOnClickListener(R.id.iv_close_ad);
    }



    /**
     * Fills the ability tab strip. Labels are collected only when the first layout item's
     * contenttype is "label", and then the label of every item is taken. Choosing a label is
     * passed on to the fragment cast to HomeStoryFragment.
     */
    private void homeAbilityLayout(BaseViewHolder helper,StoryCustomShowItem item){
        mHomeAbilityView = (HomeAbilityItemView) helper.getView(R.id.home_ability_view);
        List<GlobalLabel> itemList = new ArrayList<>();
        mHomeAbilityView.setLabelChooseLisenter(new HomeAbilityItemView.LabelChooseLisenter() {
            @Override
            public void onChooseLabel(GlobalLabel label) {
                if (homeChildBaseFragment != null){
                    ((HomeStoryFragment)homeChildBaseFragment).onChooseLabel(label);
                }
            }
        });
        if (item.storyLayoutItems != null) {
            List<StoryLayoutItem> storyLayoutItems = item.storyLayoutItems;
            if (storyLayoutItems.size() > 0) {
                if ("label".equals(storyLayoutItems.get(0).contenttype)) {
                    for (StoryLayoutItem layoutItem : storyLayoutItems) {
                        itemList.add(layoutItem.label);
                    }
                }
            }
        }
        mHomeAbilityView.setTabData(itemList);
    }

    /**
     * Binds one cell of the two-column mall grid (10012). An ecProduct takes priority over a
     * mallProduct; the row tag becomes whichever product was found, and onSimpleItemClick opens
     * the matching detail page. When neither exists both prices stay 0.
     */
    private void setEcommerceOneLineTwo(BaseViewHolder helper,StoryCustomShowItem item){
        if (item == null){
            return;
        }
        StoryLayoutItem storyLayoutItem = item.listenItem;
        EcProduct ecProduct = null;
        double memberPrice = 0;
        double salePrice = 0;
        MallProduct mallProduct = null;
        if (storyLayoutItem != null && storyLayoutItem.ecProduct != null ) {
            ecProduct = storyLayoutItem.ecProduct;
            helper.itemView.setTag(ecProduct);
            // Copies the layout title into the product because the e-commerce click analytics
            // reads ecProduct.title.
            ecProduct.title = storyLayoutItem.title;
            memberPrice = ecProduct.ecMemberPrice;
            salePrice = ecProduct.ecOldPrice;
        }else if (storyLayoutItem != null && storyLayoutItem.mallProduct != null){
            mallProduct = storyLayoutItem.mallProduct;
            helper.itemView.setTag(mallProduct);
            memberPrice = mallProduct.memberPrice;
            salePrice = mallProduct.salePrice;
        }
        // bRightMargin marks the right-hand column. Right cells get 7.5dp inside and 15dp outside,
        // left cells the mirror, so two cells leave 15dp at each outer edge and 7.5 + 7.5 = 15dp
        // between them.
        if (item.bRightMargin){
            // The cast assumes the outer list lays rows out with a GridLayoutManager; any other
            // layout params type makes it throw ClassCastException.
            GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) helper.getConvertView().getLayoutParams();
            params.leftMargin = CommonUtils.dp2px(7.5f);
            params.rightMargin = CommonUtils.dp2px(15);
            params.topMargin = CommonUtils.dp2px(15);
            params.bottomMargin = CommonUtils.dp2px(15);
            helper.getConvertView().setLayoutParams(params);
        }else {
            GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) helper.getConvertView().getLayoutParams();
            params.leftMargin = CommonUtils.dp2px(15);
            params.rightMargin = CommonUtils.dp2px(7.5f);
            params.topMargin = CommonUtils.dp2px(15);
            params.bottomMargin = CommonUtils.dp2px(15);
            helper.getConvertView().setLayoutParams(params);
        }
        SimpleDraweeView main_img = helper.getView(R.id.sd_member_center_commerce_icon);
        main_img.setImageURI(storyLayoutItem.coverurl);
        TextView titleTv = helper.getView(R.id.tv_member_center_commerce_title);
        titleTv.setText(storyLayoutItem.title);
        TextView vip_price = helper.getView(R.id.tv_member_center_commerce_vip_price);
        // The member price is always shown and reads 0 when no product was found above.
        vip_price.setText("会员价" + StringUtils.doubleToString(memberPrice) + "元");
        if (mLayoutGroupConfig != null) {
            try {
                String vip_price_color = mLayoutGroupConfig.getMallVipPriceColor();
                // Only strings starting with '#' are parsed. Color.parseColor throws
                // IllegalArgumentException on text it cannot read; the catch absorbs it and the
                // text keeps its layout colour.
                if (!TextUtils.isEmpty(vip_price_color) && vip_price_color.startsWith("#")) {
                    vip_price.setTextColor(Color.parseColor(vip_price_color));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        //这个不用 使用新的
        TextView old_price = helper.getView(R.id.tv_member_center_commerce_origin_price);
        old_price.setVisibility(View.GONE);

        //新的
        TextView oneliner_old_price = helper.getView(R.id.tv_member_center_commerce_origin_price_just_for_oneline_two);
        oneliner_old_price.setVisibility(View.VISIBLE);
        // The one-line-two grid shows the sale price without the member prefix, using the second
        // price view.
        oneliner_old_price.setText(StringUtils.doubleToString(salePrice) + "元");
    }

    /**
     * 横向滑动的小图列表，我的已购用单独的 adapter
     * @param helper
     * @param item
     */
    private void homeOneRowAndThreePictureLayout(BaseViewHolder helper, StoryCustomShowItem item) {
        if (helper == null || item == null) {
            return;
        }
        // Re-arms the one-time exposure check in mScrollListener, so the next onScrolled of any
        // nested list reports its visible views once.
        isFirstVisible = true;
        RecyclerView recyclerView = helper.getView(R.id.home_vip_recycler_view);
        // A recycled holder keeps its layout manager, so the manager and scroll listener are
        // attached only the first time this RecyclerView is seen and listeners do not pile up.
        if (recyclerView.getLayoutManager() == null) {
            recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getContext(), WrapContentLinearLayoutManager.HORIZONTAL, false));
            recyclerView.addOnScrollListener(mScrollListener);
        }
        if (item.storyLayoutItems != null && item.storyLayoutItems.size() > 0) {
            if (item.layout == StoryLayout.Layout_MyBuyed) {
                HomeMyBuyListAdapter homeAllCategoryAdapter = new HomeMyBuyListAdapter(getContext());
                homeAllCategoryAdapter.setListData(item,item.storyLayoutItems,item.layout,item.layoutIndex,item.title,item.layoutid,item.shownumber);
                recyclerView.setAdapter(homeAllCategoryAdapter);
            } else {
                HomeVipListAdapterSmall homeAllCategoryAdapter = new HomeVipListAdapterSmall(getContext());
                homeAllCategoryAdapter.setListData(item, item.storyLayoutItems);
                recyclerView.setAdapter(homeAllCategoryAdapter);
            }
            // Registers the nested list under its first item's contentid so notifyItemChangeBuyed
            // can later redraw a single inner cell.
            map.put(item.storyLayoutItems.get(0).contentid, recyclerView);
        }
    }

    /**
     * Big-card horizontal list (10005). The inner adapter is created once per RecyclerView and
     * only its data is replaced on later binds.
     */
    private void homeHorScrollLayout(BaseViewHolder helper, StoryCustomShowItem item) {
        if (helper == null || item == null) {
            return;
        }
        isFirstVisible = true;
        RecyclerView recyclerView = helper.getView(R.id.home_vip_recycler_view);
        if (recyclerView.getLayoutManager() == null) {
            recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getContext(), WrapContentLinearLayoutManager.HORIZONTAL, false));
            recyclerView.addOnScrollListener(mScrollListener);
        }
        if (recyclerView.getAdapter() == null) {
            recyclerView.setAdapter(new HomeVipListAdapterBig(getContext()));
        }
        if (item.storyLayoutItems != null && item.storyLayoutItems.size() > 0) {
            ((HomeVipListAdapterBig) recyclerView.getAdapter()).setListData(item, item.storyLayoutItems);
            map.put(item.storyLayoutItems.get(0).contentid, recyclerView);
        }
    }

    /**
     * 横向电商列表
     * @param helper
     * @param item
     */
    private void homeEcommerceLayout(BaseViewHolder helper, StoryCustomShowItem item) {
        if (helper == null || item == null) {
            return;
        }
        isFirstVisible = true;
        RecyclerView recyclerView = helper.getView(R.id.home_ecommerce_recycler_view);
        if (recyclerView.getLayoutManager() == null) {
            recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getContext(), WrapContentLinearLayoutManager.HORIZONTAL, false));
            recyclerView.addOnScrollListener(mScrollListener);
        }
        if (recyclerView.getAdapter() == null) {
            recyclerView.setAdapter(new HomeEcommerceAdapter(getContext(), new WeakReference<>(this), mLayoutGroupConfig));
        }
        if (item.storyLayoutItems != null && item.storyLayoutItems.size() > 0) {
            ((HomeEcommerceAdapter) recyclerView.getAdapter()).setListData(item);
            map.put(item.storyLayoutItems.get(0).contentid, recyclerView);
        }
        helper.itemView.setTag(item);
    }

    /**
     * 加载所有头部的公共逻辑
     * @param helper
     * @param item
     */
    private void homeAllTitleLayout(BaseViewHolder helper, StoryCustomShowItem item) {
        if (helper == null || item == null) {
            return;
        }
        Resources resources = getContext().getResources();
        TextView title = helper.getView(R.id.t1);
        TextView labelText = helper.getView(R.id.tv_label_name);

        //顶部标签
        String topLabelName = item.topLabelName;
        if (TextUtils.isEmpty(topLabelName)) {
            labelText.setVisibility(View.GONE);
        } else {
            labelText.setVisibility(View.VISIBLE);
            labelText.setText(topLabelName);
        }

        if (TextUtils.isEmpty(item.title)) {
            title.setVisibility(View.GONE);
        } else {
            title.setVisibility(View.VISIBLE);
            title.setText(item.title);
        }

        // Titles are kept on one line and cut with an ellipsis; the setMaxEms calls below decide
        // how wide the title may grow.
        title.setSingleLine();
        title.setEllipsize(TextUtils.TruncateAt.END);
        TextView titleRemainTime = helper.getView(R.id.txt_title_remain_time);
        if (titleRemainTime != null) {
            // The countdown appears only for e-commerce layouts whose showCountdown equals "1". It
            // is computed once per bind and does not tick by itself.
            boolean isShow = item.layout == StoryLayout.Layout_Ecommerce || item.layout == StoryLayout.Layout_Ecommerce_One_Line_Two_Story;
            if (isShow && !TextUtils.isEmpty(item.showCountdown) && SHOW_COUNTDOWN_SUCCESS_FLAG.equals(item.showCountdown)) {
                titleRemainTime.setVisibility(View.VISIBLE);
                setTimerShow(titleRemainTime, item);
            } else {
                titleRemainTime.setVisibility(View.GONE);
            }
        }
        // showUserInfo headers show the child's age and sex when the profile is complete, and
        // otherwise offer a prompt to fill it in. userInfoComplete is stored on the item so the
        // view_more click knows whether to open the profile editor.
        if (item.showUserInfo) {
            //真实个人信息
            title.setMaxEms(7);
            MasterUser masterUser = UserInfoCenterBridge.getMasterUser();
            boolean userInfoIsComplete = userInfoIsComplete(masterUser);
            item.userInfoComplete = userInfoIsComplete;
            if (userInfoIsComplete) {
                //完善信息了，显示个人信息
                helper.getView(R.id.ll_userinfo).setVisibility(View.VISIBLE);
                showSexAndAge(helper, masterUser);
                showHomeTitleLayoutMoreInfo(helper, item);
            } else {
                //没完善 提示完善信息
                helper.getView(R.id.view_more).setVisibility(View.VISIBLE);
                helper.getView(R.id.ll_userinfo).setVisibility(View.GONE);
                tvMore = helper.getView(R.id.tv_more);
                tvMore.setText("完善宝贝儿信息，推荐更精准");
                ImageView ivMore = helper.getView(R.id.iv_more);
                ivMore.setImageDrawable(resources.getDrawable(R.drawable.icon_edit_more));
                helper.addOnClickListener(R.id.view_more);
                helper.getView(R.id.view_more).setTag(item);
            }
        } else {
            // An e-commerce header with a visible countdown limits its title to 6 ems so both fit
            // on one line; the other headers allow 20.
            boolean isCampType = item.layout == StoryLayout.Layout_Ecommerce || item.layout == StoryLayout.Layout_Ecommerce_One_Line_Two_Story;
            if (isCampType) {
                if (titleRemainTime != null && titleRemainTime.getVisibility() == View.VISIBLE) {
                    title.setMaxEms(6);
                } else {
                    title.setMaxEms(20);
                }
            } else {
                //普通title
                title.setMaxEms(20);
            }
            helper.getView(R.id.ll_userinfo).setVisibility(View.GONE);
            showHomeTitleLayoutMoreInfo(helper, item);
        }

        // Applies the group's content title colour to the more text when a colour starting with
        // '#' is configured; a bad string is caught and ignored.
        LayoutGroupBean.GroupConfig layoutGroupConfig = mLayoutGroupConfig;
        if (tvMore != null && layoutGroupConfig != null) {
            try {
                String contentTitleColor = layoutGroupConfig.getContentTitleColor();
                if (!TextUtils.isEmpty(contentTitleColor) && contentTitleColor.startsWith("#")) {
                    tvMore.setTextColor(Color.parseColor(contentTitleColor));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Runs on every bind, so a header scrolled back into view logs the ability exposure again.
        analysisHasAbilityShow(item);
    }

    /**
     * Logs nothing unless the header has a top label and at least one labelId; the first labelId
     * becomes the "type" field.
     */
    private void analysisHasAbilityShow(StoryCustomShowItem item) {
        if (item == null || TextUtils.isEmpty(item.topLabelName) || item.labelId == null || item.labelId.isEmpty()) {
            return;
        }
        JSONObject page = new JSONObject();
        page.put("type",item.labelId.get(0));
        page.put("layoutNumber", item.layoutIndex);
        page.put("layout", item.layout);
        page.put("layoutid", item.layoutid);
        page.put("title",item.title);
        page.put("shownumber", item.shownumber);
        page.put("tab_id", mLayoutGroupId);
        page.put("tab_name", getGroupName());
        page.put("type_name", item.topLabelName);
        AnalysisBehaviorPointRecoder.home_ability_show(page.toJSONString());
    }

    /**
     * Complete means logged in, a non-empty birthday and a sex value other than 2. Values other
     * than 0, 1 and 2 also count as complete, though showSexAndAge hides the icon for them.
     */
    private boolean userInfoIsComplete(MasterUser user){
        return UserInfoCenterBridge.isLogined()
                && user != null
                && !TextUtils.isEmpty(user.getBirthday())
                && user.getSex() != 2;
    }

    /**
     * Age text is clamped: 0 shows 0岁, 3 shows 3岁 and 25 shows 20岁+. A birthday that cannot be
     * parsed is caught and leaves the age text as it was. Sex 0 and 1 pick female and male icons;
     * other values hide the icon.
     */
    private void showSexAndAge(BaseViewHolder helper, MasterUser user) {
        Resources resources = getContext().getResources();
        TextView age = helper.getView(R.id.tv_age);
        ImageView sex = helper.getView(R.id.iv_sex);

        if (user != null && resources != null){
            try {
                int currentAge = DateTimeUtil.getAge(DateTimeUtil.parse2(user.getBirthday()));
                if (currentAge == 0){
                    age.setText("0岁");
                }else if (currentAge > 20){
                    age.setText("20岁+");
                }else {
                    age.setText(currentAge + "岁");
                }
            } catch (ParseException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            //设置性别
            switch (user.getSex()){
                case 0: //女
                    sex.setVisibility(View.VISIBLE);
                    sex.setImageDrawable(resources.getDrawable(R.drawable.icon_mine_famale));
                    break;
                case 1: //男
                    sex.setVisibility(View.VISIBLE);
                    sex.setImageDrawable(resources.getDrawable(R.drawable.icon_mine_male));
                    break;
                default:
                    sex.setVisibility(View.GONE);
                    break;
            }
        }
    }

    /**
     * showmore 1 shows the more control. Purchased rows use the "all" arrow string; other rows use
     * the more arrow, or moreBtnName formatted into the text arrow string when it is set.
     * Otherwise the control is hidden and its tag cleared so no item from an earlier bind is left
     * on a recycled holder.
     */
    private void showHomeTitleLayoutMoreInfo(BaseViewHolder helper, StoryCustomShowItem item) {
        if (item.showmore == 1) {
            if (item.layout == StoryLayout.Layout_MyBuyed) {
                //出现全部进入点击
                tvMore = helper.getView(R.id.tv_more);
                tvMore.setText(getContext().getString(R.string.home_iconfont_quanbu_arrow));
            } else {
                tvMore = helper.getView(R.id.tv_more);
                tvMore.setText(getContext().getString(R.string.home_iconfont_more_arrow));
                if (!TextUtils.isEmpty(item.moreBtnName)) {
                    tvMore.setText(String.format(getContext().getString(R.string.home_iconfont_more_text_arrow), item.moreBtnName));
                }
            }
            ImageView ivMore = helper.getView(R.id.iv_more);
            ivMore.setImageDrawable(getContext().getResources().getDrawable(R.drawable.page_icon_more));
            helper.getView(R.id.view_more).setVisibility(View.VISIBLE);

            helper.addOnClickListener(R.id.view_more);
            helper.getView(R.id.view_more).setTag(item);
        } else {
            helper.getView(R.id.view_more).setVisibility(View.GONE);
            helper.getView(R.id.view_more).setTag(null);
        }
    }

    /**
     * 广告
     * @param helper
     * @param item
     */
    private void homeAdverLayout(BaseViewHolder helper, StoryCustomShowItem item){
        if (helper == null || item == null || item.adver == null){
            return;
        }
        SimpleDraweeView view = (SimpleDraweeView) helper.getView(R.id.main_img);
        ImageView close = (ImageView) helper.getView(R.id.iv_close_ad);

        FrescoUtils.bindFresco(view,item.adver.coverurl);
        if (item.adver.allowclose == 0){
            close.setTag(null);
            close.setVisibility(View.GONE);
        }else {
            close.setTag(item);
            close.setVisibility(View.VISIBLE);
        }

        if (item.adver.allowclick == 0 && item.itemType == 20001){
            helper.itemView.setTag(null);
        }else {
            helper.itemView.setTag(item.adver);
        }
        helper.itemView.setTag(R.id.layout_group_exposure, item);
        helper.addOnClickListener(R.id.iv_close_ad);
    }

    /**
     * 换一换
     * @param helper
     * @param item
     */
    private void homeHuanYiHuanLayout(int position,BaseViewHolder helper,StoryCustomShowItem item) {
        if (helper == null || item == null){
            return;
        }
        //统计“猜你喜欢”列表的曝光
        if (position - 4 >= 0){
            homeStroyAsyncTask = new HomeStroyAsyncTask(new WeakReference<HomeStoryRecyclerAdapter>(this));
            homeStroyAsyncTask.execute();
        }

        helper.addOnClickListener(R.id.view_huanyihuan);
        helper.addOnClickListener(R.id.view_choose_biaoqian);
        helper.addOnClickListener(R.id.view_biaoqian_float);
        helper.getView(R.id.view_huanyihuan).setTag(item);
        helper.getView(R.id.view_choose_biaoqian).setTag(item);
        helper.getView(R.id.view_biaoqian_float).setTag(item);

        if (ExchangeAnotherUtil.isbCaiyicaiTrilateral()){
            helper.getView(R.id.view_choose_biaoqian).setVisibility(View.GONE);
            helper.getView(R.id.view_biaoqian_float).setVisibility(View.GONE);
        }else{
            helper.getView(R.id.view_choose_biaoqian).setVisibility(View.VISIBLE);
            helper.getView(R.id.view_biaoqian_float).setVisibility(View.VISIBLE);
            // Once the float's display count is used up, it stays hidden whatever the login state.
            if (ExchangeAnotherUtil.isinterestFloatShowCountOver()){
                //浮窗显示过了
                helper.getView(R.id.view_biaoqian_float).setVisibility(View.GONE);
            }else {
                // LoginController.bInitInterest is set straight away, so this branch shows the
                // float and starts the ten-minute countdown at most once until something clears
                // that flag. While that countdown runs and the user is logged in, neither branch
                // matches and the float stays visible.
                if (!LoginController.bInitInterest && LoginController.isLogined()
                        && !LoginController.isInterestFlagSet()) {
                    LogUtil.e("view_biaoqian_float VISIBLE");
                    LoginController.bInitInterest = true;
                    helper.getView(R.id.view_biaoqian_float).setVisibility(View.VISIBLE);
                    //设置倒计时
                    ExchangeAnotherUtil.startTenMinites();
                } else if (!ExchangeAnotherUtil.isTenMinitesGoing || !LoginController.isLogined()) {
                    //没在倒计时
                    LogUtil.e("view_biaoqian_float  GONE!!!!!!!!!!!!!");
                    helper.getView(R.id.view_biaoqian_float).setVisibility(View.GONE);
                }
            }
        }

    }

    /**
     * Binds the FM row. fmmode 1, 2 and 3 choose the title, a local cover image and a play and
     * pause icon pair; other values keep the morning icons and leave title and cover as they were.
     */
    private void homeFMLayout(BaseViewHolder helper,StoryCustomShowItem item){
        if (helper == null || item == null){
            return;
        }
        main_img = helper.getView(R.id.main_img);
        TextView fmTitle = helper.getView(R.id.tv_fm_mode);
        TextView fmStroyTitle = helper.getView(R.id.tv_fm_name);
        SimpleDraweeView playBtn = helper.getView(R.id.view_play_icon);
        //初始化fm
        int playBtnResoure = R.drawable.icon_fm_play_morning;
        int pauseBtnResoure = R.drawable.icon_fm_pause_morning;
        if(item != null){
            switch (item.fmmode){
                case 1:
                    fmTitle.setText("宝拉叫早");
                    playBtnResoure =  R.drawable.icon_fm_play_morning;
                    pauseBtnResoure =  R.drawable.icon_fm_pause_morning;
                    //使用本地图片
                    FrescoUtils.bindFrescoFromResource(main_img,R.drawable.icon_baola2);
                    break;
                case 2:
                    fmTitle.setText("我的随心听");
                    playBtnResoure =  R.drawable.icon_fm_play_suixinting;
                    pauseBtnResoure =  R.drawable.icon_fm_pause_suixinting;
                    //使用本地图片
                    FrescoUtils.bindFrescoFromResource(main_img,R.drawable.icon_baola3);
                    break;
                case 3:
                    fmTitle.setText("肚大嘟哄睡");
                    playBtnResoure =  R.drawable.icon_fm_play_sleep;
                    pauseBtnResoure =  R.drawable.icon_fm_pause_sleep;
                    //使用本地图片
                    FrescoUtils.bindFrescoFromResource(main_img,R.drawable.icon_baola1);


                    break;
            }
        }

        // The mode is kept both on the adapter and as the row's Integer tag; onSimpleItemClick
        // uses that Integer to open the station page.
        this.fmmode = item.fmmode;
        helper.itemView.setTag(item.fmmode);
        helper.itemView.setTag(R.id.layout_group_exposure, item);

        StoryBean fmStroy = null;
        StoryBean currentfmStroy = BroadcastStationDataUtils.currentFmStory;

        // The story shown is the first entry of the current FM list whose positive id equals the
        // playing voice id, else currentFmStory. This lookup happens only when the list is
        // non-empty; an empty list leaves no story and the default title is shown.
        if (BroadcastStationDataUtils.currentFmList.size() > 0 ){
            for (int i = 0 ; i < BroadcastStationDataUtils.currentFmList.size(); i++){
                StoryBean bean = BroadcastStationDataUtils.currentFmList.get(i);
                if (bean != null && bean.getStoryid() > 0 && bean.getStoryid() == MusicServiceUtil.getVoiceId()){
                    fmStroy = bean;
                    break;
                }
            }
            if (fmStroy == null){
                fmStroy = currentfmStroy;
            }
        }
        // The play icon's StoryBean tag is what playBoradcastStory reads after a tap; with no
        // story the tag is cleared and playBoradcastStory returns without playing.
        if (fmStroy != null){
            helper.getView(R.id.view_play_icon).setTag(fmStroy);
            helper.addOnClickListener(R.id.view_play_icon);

            if (fmStroy != null){
                fmStroyTitle.setText(fmStroy.getStoryname());
            }else{
                fmStroyTitle.setText("晚安童话");
            }


            // The pause icon appears only when playback is running and the loaded story is this
            // row's story.
            if(MusicServiceUtil.getCurrentPlayState() != PlaybackStateCompat.STATE_PLAYING){
                //未播放
                FrescoUtils.bindFrescoFromResource(playBtn,playBtnResoure);
            }else if (fmStroy.getStoryid() == MusicServiceUtil.getVoiceId()){
                FrescoUtils.bindFrescoFromResource(playBtn,pauseBtnResoure);
            }else{
                FrescoUtils.bindFrescoFromResource(playBtn,playBtnResoure);
            }
        }else{
            helper.getView(R.id.view_play_icon).setTag(null);
            FrescoUtils.bindFrescoFromResource(playBtn,playBtnResoure);
            fmStroyTitle.setText("晚安童话");
        }

    }

    /**
     * 想听、在听
     * @param helper
     * @param item
     */
    private void homeHopeAndListenLayout(BaseViewHolder helper,StoryCustomShowItem item) {
        if (helper == null || item == null){
            return;
        }
        isFirstVisible = true;
        RecyclerView recyclerView = helper.getView(R.id.home_hope_listen_and_listening_recycler_view);
        if (recyclerView.getLayoutManager() == null){
            recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getContext(),WrapContentLinearLayoutManager.HORIZONTAL,false));
            recyclerView.addOnScrollListener(mScrollListener);
        }
        if (recyclerView.getAdapter() == null){
            recyclerView.setAdapter(new HomeHopeListenAndListeningAdapter(getContext(),mLayoutGroupId, getGroupName()));
        }
        if (item.storyLayoutItems != null && item.storyLayoutItems.size() > 0){
            ((HomeHopeListenAndListeningAdapter)recyclerView.getAdapter()).setListData(item);
            map.put(item.storyLayoutItems.get(0).contentid,recyclerView);
        }
    }

    /**
     * 小知识 新用户
     * @param helper
     * @param item
     */
    private void homeNewXZSLayout(BaseViewHolder helper,StoryCustomShowItem item){
        if (helper == null || item == null){
            return;
        }
        playcontrol_XZS_new_user  = helper.getView(R.id.simple_XZS_lockplay);
        ArrayList<StoryBean> canPlayBeans = dealWithZXSNewUserItemClick(helper,item);

        // mXZSBannerNewUserView was just set by dealWithZXSNewUserItemClick, so it refers to this
        // holder's banner.
        mXZSBannerNewUserView.start();
        showXZSCommon(helper,item,playcontrol_XZS_new_user,true,canPlayBeans);
    }

    /**
     * 小知识 旧用户
     * @param helper
     * @param item
     */
    private void homeOldXZSLayout(BaseViewHolder helper,StoryCustomShowItem item){
        if (helper == null || item == null){
            return;
        }

        playcontrol_XZS_old_user  = helper.getView(R.id.simple_XZS_lockplay);
        ArrayList<StoryBean> canPlayBeans = dealWithZXSOldUserItemClick(helper,item);

        showXZSCommon(helper,item,playcontrol_XZS_old_user,true,canPlayBeans);
    }

    /**
     * 看图识图
     * @param helper
     * @param item
     */
    private void homeXZSLayout(BaseViewHolder helper,StoryCustomShowItem item){
        if (helper == null || item == null){
            return;
        }
        SimpleDraweeView simpleDraweeView  = helper.getView(R.id.simple_XZS_lockplay);
        TextView updateTime = helper.getView(R.id.xiaozhishi_update_time);
        if (!TextUtils.isEmpty(item.titletiptext)) {
            updateTime.setText(item.titletiptext);
        }else {
            updateTime.setText("");
        }
        ArrayList<StoryBean> canPlayBeans = dealWithZXS4ItemClick(helper,item);
        showXZSCommon(helper,item,simpleDraweeView,false,canPlayBeans);
    }

    /**
     * 分类标签
     * @param helper
     * @param item
     */
    private void homeAllCategoryLayout(BaseViewHolder helper,StoryCustomShowItem item, int position) {
        if (helper == null || item == null){
            return;
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        if (item.getItemType() == 2009){
            if (item.rlPosition < 3){
                params.setMargins(CommonUtils.dp2px(8),CommonUtils.dp2px(15),0,0);
            }else {
                params.setMargins(CommonUtils.dp2px(8),CommonUtils.dp2px(10),0,CommonUtils.dp2px(15));
            }
        }else{
            params.setMargins(CommonUtils.dp2px(8),CommonUtils.dp2px(15),CommonUtils.dp2px(8),CommonUtils.dp2px(15));
        }
        helper.itemView.setLayoutParams(params);


        main_img = helper.getView(R.id.main_img);
        st_title =  helper.getView(R.id.st_title);
        // Only cells whose listenItem has a content type get an image, a title and a
        // StoryLayoutItem tag; the click handler routes that tag through HomeTagJumpUtil. Other
        // cells get a null tag, so a click on them does nothing.
        if (item != null && item.listenItem != null && !TextUtils.isEmpty(item.listenItem.contenttype)){
            main_img.setImageURI(item.listenItem.coverurl);
            st_title.setText(item.listenItem.title);
            helper.itemView.setTag(item.listenItem);
        }else {
            helper.itemView.setTag(null);
        }
    }

    /**
     * Happy-language row. The background image is set only when backgroundurl is given, the inner
     * adapter is created once with a weak reference to this adapter, and data is passed whenever
     * storyLayoutItems is non-null, even when it is empty.
     */
    private void homeHapplyLanguage(BaseViewHolder helper,StoryCustomShowItem item) {
        if (helper == null || item == null){
            return;
        }
        SimpleDraweeView main_img = helper.getView(R.id.main_img);
        if (!TextUtils.isEmpty(item.backgroundurl)){
            main_img.setImageURI(item.backgroundurl);
        }
        isFirstVisible = true;
        RecyclerView recyclerView = helper.getView(R.id.home_vip_recycler_view);
        if (recyclerView.getLayoutManager() == null){
            recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getContext(),WrapContentLinearLayoutManager.HORIZONTAL,false));
            recyclerView.addOnScrollListener(mScrollListener);
        }
        if (recyclerView.getAdapter() == null){
            recyclerView.setAdapter(new HomeHapplyLanguageAdapter(getContext(),new WeakReference<HomeStoryBaseAdapter>(this)));
        }
        if (item.storyLayoutItems != null){
            ((HomeHapplyLanguageAdapter)recyclerView.getAdapter()).setListData(item);
        }
    }

    /**
     * 排行榜
     * @param helper
     * @param item
     */
    private void homeRankListLayout(BaseViewHolder helper,StoryCustomShowItem item) {
        if (helper == null || item == null){
            return;
        }
        isFirstVisible = true;
        RecyclerView recyclerView = helper.getView(R.id.home_vip_recycler_view);
        if (recyclerView.getLayoutManager() == null){
            recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getContext(),WrapContentLinearLayoutManager.HORIZONTAL,false));
            // Attached in the same one-time block as the layout manager; LinearSnapHelper throws
            // IllegalStateException when the RecyclerView already has an OnFlingListener, so
            // attaching it on each bind would fail.
            LinearSnapHelper snapHelper = new LinearSnapHelper();
            snapHelper.attachToRecyclerView(recyclerView);
            recyclerView.addOnScrollListener(mScrollListener);
        }
        if (recyclerView.getAdapter() == null){
            recyclerView.setAdapter(new HomeRankListAdapter(getContext(), mLayoutGroupId, getGroupName()));
        }
        if (item.storyLayoutItems != null){
            ((HomeRankListAdapter)recyclerView.getAdapter()).setListData(item);
        }
    }

    /**
     * Popular classic row (20007); the inner adapter is created once and receives data only when
     * layout items exist.
     */
    private void homePopularClassicLayout(BaseViewHolder helper, StoryCustomShowItem item) {
        if (helper == null || item == null){
            return;
        }
        isFirstVisible = true;
        RecyclerView recyclerView = helper.getView(R.id.home_vip_recycler_view);
        if (recyclerView.getLayoutManager() == null){
            recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getContext(),WrapContentLinearLayoutManager.HORIZONTAL,false));
            recyclerView.addOnScrollListener(mScrollListener);
        }
        if (recyclerView.getAdapter() == null){
            recyclerView.setAdapter(new HomePopularClassicAdapter(getContext(),new WeakReference<HomeStoryBaseAdapter>(this)));
        }
        if (item.storyLayoutItems != null && item.storyLayoutItems.size() > 0){
            ((HomePopularClassicAdapter)recyclerView.getAdapter()).setListData(item);
        }
    }

    /**
     * Shared knowledge-row bindings. The left image is an animated GIF from leftimgurl when it
     * ends in .gif, a still image for any other URL, and a bundled asset GIF when the URL is
     * empty. Both play targets carry the item plus canPlayBeans under ks_xiaozhishi_list, which
     * the click handler passes to dealWithPlayControl.
     */
    private void showXZSCommon(BaseViewHolder helper,StoryCustomShowItem item,
                               SimpleDraweeView simpleDraweeView,
                               boolean hasMore,ArrayList<StoryBean> canPlayBeans) {
        SimpleDraweeView xiaozhisImg  = helper.getView(R.id.simple_gif_xzs);
        if (!TextUtils.isEmpty(item.leftimgurl)){
            if (item.leftimgurl.endsWith(".gif")){
                FrescoUtils.bindGifFromResourceNewAddTag(R.id.ks_xiaozhishi_gif, xiaozhisImg,item.leftimgurl);
            }else {
                xiaozhisImg.setImageURI(item.leftimgurl);
            }
        }else {
            FrescoUtils.bindGifFromAssetAddTag(R.id.ks_xiaozhishi_gif,xiaozhisImg,"gif_xiaozhishi");
        }

        helper.addOnClickListener(R.id.view_more);
        helper.getView(R.id.view_more).setTag(item);
        if (hasMore){
            helper.addOnClickListener(R.id.fl_more);
            helper.getView(R.id.fl_more).setTag(item);
        }
        helper.addOnClickListener(R.id.simple_XZS_lockplay);
        helper.addOnClickListener(R.id.simple_gif_xzs);
        helper.getView(R.id.simple_XZS_lockplay).setTag(item);
        helper.getView(R.id.simple_XZS_lockplay).setTag(R.id.ks_xiaozhishi_list,canPlayBeans);

        helper.getView(R.id.simple_gif_xzs).setTag(item);
        helper.getView(R.id.simple_gif_xzs).setTag(R.id.ks_xiaozhishi_list,canPlayBeans);

        // The pause image shows only when audio is playing and the loaded story is one of this
        // row's stories; playing anything else shows the start image.
        if (MusicServiceUtil.getCurrentPlayState() != PlaybackStateCompat.STATE_PLAYING){
            //未播放
            FrescoUtils.bindFrescoFromResource(simpleDraweeView,R.drawable.xzs_toplaystart);
        }else if (isListtleKnowledgeInCurrent(canPlayBeans)){
            //当前的一列里面有播放的
            FrescoUtils.bindFrescoFromResource(simpleDraweeView,R.drawable.xzs_toplaypause);
        }else{
            FrescoUtils.bindFrescoFromResource(simpleDraweeView,R.drawable.xzs_toplaystart);
        }
    }


    /**
     * 训练营、视频专辑条目
     * @param helper
     * @param item
     */
    private void buildUI_CampStress(BaseViewHolder helper,StoryCustomShowItem item,int position) {
        SimpleDraweeView main_img = helper.getView(R.id.main_img);
        TextView joinin = helper.getView(R.id.bt_joinin);
        TextView countjoin = helper.getView(R.id.tv_state_joinin);
        TextView stTitle = helper.getView(R.id.st_title);
        TextView stCampTime = helper.getView(R.id.st_subtitle);
        helper.addOnClickListener(R.id.video_item_player);

        CommonProductsBean product = null;
        String campTitle = "";
        String campTime = "";
        String totalcount = "";

        if (!TextUtils.isEmpty(item.listenItem.coverurl)) {
            main_img.setImageURI(item.listenItem.coverurl);
        }

        if (helper.getView(R.id.rl_count_withjump) != null) {
            // INVISIBLE keeps the space of the count block while hiding it for every cell of this
            // type.
            helper.getView(R.id.rl_count_withjump).setVisibility(View.INVISIBLE);
        }


        if ("camp".equals(item.listenItem.contenttype)) {
            Camp camp = item.listenItem.camp;
            if (camp == null) return;
            product = camp.product;
            if (product == null) return;

            helper.itemView.setTag(camp);

            campTitle = camp.title;
            campTime = camp.subtitle;
            totalcount = "第" + camp.stage + "期" + "/" + product.getSalenumber() + "人已参加";
        } else if ("product_wkvideo_ablum".equals(item.listenItem.contenttype)) {
            CommonProductsBean item_product = item.listenItem.product;

            if (item_product == null) {
                return;
            }

            // Writes the layout content type onto the product before the product becomes the row
            // tag.
            item_product.setContentStr(item.listenItem.contenttype);

            helper.itemView.setTag(item_product);

            campTitle = item_product.getProductname();
            campTime = item_product.getContentdesc();
            totalcount = item_product.getSalenumber() + "人已订阅";
            product = item_product;
        }

        countjoin.setText(totalcount);
        // The join button is hidden when the product is already viewable under membership, and
        // shown otherwise.
        if (product != null) {
            if (product.isAvailableViewProduct()) {
                joinin.setVisibility(View.INVISIBLE);
            } else {
                joinin.setVisibility(View.VISIBLE);
            }
        }

        stTitle.setText(campTitle);
        // An empty subtitle is made INVISIBLE, keeping the row height steady.
        if (TextUtils.isEmpty(campTime)) {
            stCampTime.setVisibility(View.INVISIBLE);
        } else {
            stCampTime.setVisibility(View.VISIBLE);
            stCampTime.setText(campTime);
        }
    }

    /**
     * 建立四个item的
     * @param helper
     * @param item
     */
    private ArrayList<StoryBean> dealWithZXS4ItemClick(BaseViewHolder helper,StoryCustomShowItem item){
        mXZHBannerView = (XZSBannerView)helper.getView(R.id.xzsbannerview);
        ArrayList<StoryBean> canPlayBeans = new ArrayList<>();

        if (item.storyLayoutItems != null && item.storyLayoutItems.size() > 0) {
            List<StoryLayoutItem> list = item.storyLayoutItems;
            for (int i = 0 ; i < 4; i++){
                if (i < list.size()){
                    StoryLayoutItem storyLayoutItem = list.get(i);
                    if ("story".equals(storyLayoutItem.contenttype) && storyLayoutItem.story != null){
                        canPlayBeans.add(storyLayoutItem.story);
                    }
                }
            }
        }
        XZSStoryAdapter xzsStoryAdapter = null;
        if (!canPlayBeans.isEmpty()){
            if (mXZHBannerView.getmAdapter() == null) {
                xzsStoryAdapter = new XZSStoryAdapter(canPlayBeans,item);
                xzsStoryAdapter.setXZSItemClickLisenter(this);
                mXZHBannerView.setAdapter(xzsStoryAdapter);
            } else {
                if(mRefresh && mXZHBannerView.getmAdapter() != null){
                    xzsStoryAdapter = (XZSStoryAdapter) mXZHBannerView.getmAdapter();
                    if(xzsStoryAdapter != null){
                        xzsStoryAdapter.removeMapView();
                        xzsStoryAdapter.setData(canPlayBeans);
                    }
                }
            }
            // Cleared after any bind with stories, so scrolling the row back into view does not
            // reset the banner until setRefresh is called.
            mRefresh = false;
        }
        // Stays null when an adapter existed and mRefresh was false, so no redraw is requested
        // then.
        if (xzsStoryAdapter != null) {
            xzsStoryAdapter.dataNotifyDataChanged();
        }
        return canPlayBeans;
    }

    /**
     * 建立四个item的，新用户有滑动
     * @param helper
     * @param item
     */
    private ArrayList<StoryBean> dealWithZXSNewUserItemClick(BaseViewHolder helper,StoryCustomShowItem item){
        mXZSBannerNewUserView = (XZSBannerNewUserView)helper.getView(R.id.xzsbanneroldview);
        ArrayList<StoryBean> canPlayBeans = new ArrayList<>();
        if (item.storyLayoutItems != null && item.storyLayoutItems.size() > 0) {
            List<StoryLayoutItem> list = item.storyLayoutItems;
            for (int i = 0 ; i < 4; i++){
                if (i < list.size()){
                    StoryLayoutItem storyLayoutItem = list.get(i);
                    if ("story".equals(storyLayoutItem.contenttype) && storyLayoutItem.story != null){
                        canPlayBeans.add(storyLayoutItem.story);
                    }
                }
            }
        }
        XZSStoryNewUserAdapter xzsStroyOldUserAdapter = null;
        if (!canPlayBeans.isEmpty()){
            if (mXZSBannerNewUserView.getmAdapter() == null) {
                xzsStroyOldUserAdapter = new XZSStoryNewUserAdapter(canPlayBeans,item);
                xzsStroyOldUserAdapter.setXZSNewUser2ItemClickListener(this);
                mXZSBannerNewUserView.setAdapter(xzsStroyOldUserAdapter);
            } else {
                if(mRefreshNew && mXZSBannerNewUserView.getmAdapter() != null){
                    xzsStroyOldUserAdapter = (XZSStoryNewUserAdapter)mXZSBannerNewUserView.getmAdapter();
                    if(xzsStroyOldUserAdapter != null){
                        xzsStroyOldUserAdapter.removeMapView();
                        xzsStroyOldUserAdapter.setData(canPlayBeans);
                    }
                }
            }
            mRefreshNew = false;
        }
        if (xzsStroyOldUserAdapter != null) {
            xzsStroyOldUserAdapter.dataNotifyDataChanged();
        }
        return canPlayBeans;
    }

    /**
     * 建立四个item的 旧用户
     * @param helper
     * @param st
     */
    private ArrayList<StoryBean> dealWithZXSOldUserItemClick(BaseViewHolder helper,StoryCustomShowItem st){
        ArrayList<StoryBean> canPlayBeans = new ArrayList<>();
        ArrayList<StoryBean> list = new ArrayList<>();

        FrameLayout flXzsOldUser = (FrameLayout)helper.getView(R.id.fl_xzs_old_user);
        TextView tvStoryName = (TextView)helper.getView(R.id.tv_story_name);
        TextView tvStoryDate = (TextView)helper.getView(R.id.tv_story_time);
        xzsBannerOldUserView = (XZSBannerOldUserView)helper.getView(R.id.xzsbanneroldview);

        if (st.storyLayoutItems != null && st.storyLayoutItems.size() > 0) {
            List<StoryLayoutItem> storyLayoutItems = st.storyLayoutItems;
            for (int i = 0 ; i < 4; i++){
                if (i < storyLayoutItems.size()){
                    StoryLayoutItem storyLayoutItem = storyLayoutItems.get(i);
                    if ("story".equals(storyLayoutItem.contenttype) && storyLayoutItem.story != null){
                        canPlayBeans.add(storyLayoutItem.story);
                    }
                }
            }
        }
        // Copying into a second list is what lets the header story be removed for display without
        // shortening the queue.
        list.addAll(canPlayBeans);
        if (list.isEmpty()) {
            return canPlayBeans;
        }

        // The first playable story goes into the fixed header view; the banner gets the rest. With
        // no playable story among the first four items, the header and banner are left as they are.
        // canPlayBeans stays complete because it is the play queue for both the header and the
        // banner.
        StoryBean remove = list.remove(0);
        // A new listener is set on each bind, capturing this bind's header story, queue and item.
        flXzsOldUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickXZSItem(remove,canPlayBeans,st,true);
            }
        });
        tvStoryName.setText(remove.getStoryname());
        tvStoryDate.setText(remove.getTimetext());
        // The header title is marked selected only while that exact story is loaded and playing; a
        // paused story shows unselected.
        StoryBean currentPlayingStory = PlayingControlHelper.getPlayingStory();
        if (currentPlayingStory != null && currentPlayingStory.getStoryid() == remove.getStoryid() && MusicServiceUtil.getCurrentPlayState() == PlaybackStateCompat.STATE_PLAYING){
            //当前在播放
            tvStoryName.setSelected(true);
        }else{
            tvStoryName.setSelected(false);
        }

        XZSStoryOldUserAdapter xzsStroyOldUserAdapter = null;
        if (!canPlayBeans.isEmpty()){
            if (xzsBannerOldUserView.getmAdapter() == null) {
                // The banner adapter gets the shortened list for display and canPlayBeans as the
                // queue.
                xzsStroyOldUserAdapter = new XZSStoryOldUserAdapter(list,st,canPlayBeans);
                xzsStroyOldUserAdapter.setXZSOldUserItemClickLisenter(this);
                xzsBannerOldUserView.setAdapter(xzsStroyOldUserAdapter);
            } else {
                if(mRefreshOld && xzsBannerOldUserView.getmAdapter() != null){
                    xzsStroyOldUserAdapter = (XZSStoryOldUserAdapter)xzsBannerOldUserView.getmAdapter();
                    if(xzsStroyOldUserAdapter != null){
                        xzsStroyOldUserAdapter.removeMapView();
                        xzsStroyOldUserAdapter.setData(list);
                    }
                }
            }
            mRefreshOld = false;
        }
        if (xzsStroyOldUserAdapter != null) {
            xzsStroyOldUserAdapter.dataNotifyDataChanged();
        }
        return canPlayBeans;
    }


    /**
     * 故事、专辑、专题、训练营的单个条目
     * @param helper
     * @param item
     */
    private void buildUI(BaseViewHolder helper,StoryCustomShowItem item) {
        if (helper.getItemViewType() == 10001){
            if (item.bRightMargin){
                GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) helper.getConvertView().getLayoutParams();
                params.leftMargin = CommonUtils.dp2px(7.5f);
                params.rightMargin = CommonUtils.dp2px(15);
                helper.getConvertView().setLayoutParams(params);
            }else {
                GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) helper.getConvertView().getLayoutParams();
                params.leftMargin = CommonUtils.dp2px(15);
                params.rightMargin = CommonUtils.dp2px(7.5f);
                helper.getConvertView().setLayoutParams(params);
            }
        }

        helper.addOnClickListener(R.id.realityprice_tv);
        main_img = helper.getView(R.id.main_img);
        st_title =  helper.getView(R.id.st_title);
        st_subtitle = helper.getView(R.id.st_subtitle);
        tv_flag =  helper.getView(R.id.tv_flag);
        tv_count = helper.getView(R.id.ablum_count);
        TextView playcountTv = helper.getView(R.id.tv_play_count);
        tv_lastdesc = helper.getView(R.id.athree_ablum_lastdesc_tv);
        iv_toright = helper.getView(R.id.iv_toright);
        if (iv_toright != null){
            iv_toright.setVisibility(View.GONE);
        }

        String title = "";
        String subTitle = "";
        String labels = "";
        String feetype = "";
        String coverurl = "";
        CommonProductsBean product = null;
        List<String> tagList = null;
        int auditduration = 0;

        // The layout's own cover wins. Without it, a story uses its cover and an album uses its
        // icon, then its cover: an album with no layout cover and no icon falls through to its
        // cover URL.
        if (TextUtils.isEmpty(item.listenItem.coverurl)){
            if ("story".equals(item.listenItem.contenttype)){
                if (item.listenItem.story != null && !TextUtils.isEmpty(item.listenItem.story.getCoverurl())){
                    coverurl = item.listenItem.story.getCoverurl();
                }
            }else if ("ablum".equals(item.listenItem.contenttype)){
                if (item.listenItem.ablum != null){
                    if (!TextUtils.isEmpty(item.listenItem.ablum.getIconurl())){
                        coverurl = item.listenItem.ablum.getIconurl();
                    }else{
                        coverurl = item.listenItem.ablum.getCoverurl();
                    }
                }
            }
        }else{
            coverurl = item.listenItem.coverurl;
        }
        // The cover is requested as a 165dp square image.
        FrescoUtils.setImageWebpUrl(mContext, main_img, coverurl, CommonUtils.dp2px(165), CommonUtils.dp2px(165));

        if (playcountTv != null) {
            playcountTv.setVisibility(View.GONE);
        }

        TagsView tagsView = helper.getView(R.id.tv_tags);
        // The exposure tag is set before the type branches, so a cell still carries it when a
        // branch returns early.
        helper.itemView.setTag(R.id.layout_group_exposure, item);
        if ("story".equals(item.listenItem.contenttype)){
            StoryBean story = item.listenItem.story;
            if (story == null) return;
            helper.itemView.setTag(story);
            title = story.getStoryname();
            subTitle = story.getSubhead();
            labels = TextUtils.join(" ",story.getTagnames());
            feetype = story.getFeetype();


            //音频单独处理
            int itemViewType = helper.getItemViewType();
            // For the full-size cells (10000 and 10001) a paid "01" story with a trial length
            // above 0 is shown as "00", so no paid corner badge appears; a trial length of 0 keeps
            // "01" and the badge logic below runs.
            if ((itemViewType == 10001 || itemViewType == 10000)
                    && "01".equals(feetype)){
                // 单独更改通过VIP动态试听时长
                auditduration = story.getAuditiduration();//可以试听时长
                if (auditduration > 0){
                    //有试听时长做下面标签处理
                    feetype = "00";
                }else{
                    //无试听时长做右上处理
                    feetype = "01";
                }
            }
            product = story.getProduct();
            tagList = story.labelNames;
            if (helper.getView(R.id.rl_count_withjump) != null) {
                helper.getView(R.id.rl_count_withjump).setVisibility(View.GONE);
            }
            if (helper.getView(R.id.iv_play) != null) {
                helper.getView(R.id.iv_play).setVisibility(View.VISIBLE);
            }

            if (playcountTv != null && story.getPlaycount() > 0 ){
                playcountTv.setVisibility(View.VISIBLE);
                playcountTv.setText(CommonUtils.playcountExchange(story.getPlaycount()));
            }
        }else if ("ablum".equals(item.listenItem.contenttype)){
            AblumBean ablum = item.listenItem.ablum;
            if (ablum == null) return;
            helper.itemView.setTag(ablum);
            title = ablum.getAblumname();
            subTitle = ablum.getSubhead();
            labels = TextUtils.join(" ",ablum.getTagnames());
            feetype = ablum.getFeetype();
            product = ablum.getProduct();
            tagList = ablum.getLabelNames();
            if (helper.getView(R.id.rl_count_withjump) != null) {
                helper.getView(R.id.rl_count_withjump).setVisibility(View.VISIBLE);
                // Albums show current and planned counts when the planned count is higher: 12
                // stories with 20 planned gives 12/20个, otherwise 12个.
                if (ablum.getPrestorycount() > 0 && ablum.getPrestorycount() > ablum.getStorycount()){
                    tv_count.setText(String.format("%d/%d个",ablum.getStorycount(),ablum.getPrestorycount()));
                }else{
                    tv_count.setText(String.format("%d个",ablum.getStorycount()));
                }
            }

            if (tv_lastdesc != null) {
                String lastdesc = ablum.getLastupdatedesc();
                if(TextUtils.isEmpty(lastdesc)){
                    tv_lastdesc.setVisibility(View.GONE);
                }else{
                    tv_lastdesc.setVisibility(View.VISIBLE);
                    tv_lastdesc.setText(lastdesc);
                }
            }

            if (helper.getView(R.id.iv_play) != null) {
                helper.getView(R.id.iv_play).setVisibility(View.GONE);
            }
        }else if ("special".equals(item.listenItem.contenttype)){
            ZTspecial special = item.listenItem.special;
            if (special == null) return;
            helper.itemView.setTag(special);
            title = special.name;
            subTitle = special.subhead;
            if (helper.getView(R.id.rl_count_withjump) != null){
                helper.getView(R.id.rl_count_withjump).setVisibility(View.GONE);
            }
            if (helper.getView(R.id.iv_play) != null) {
                helper.getView(R.id.iv_play).setVisibility(View.GONE);
            }
        } else if ("camp".equals(item.listenItem.contenttype)) {
            Camp camp = item.listenItem.camp;
            if (camp == null) return;
            helper.itemView.setTag(camp);
            title = camp.title;
            subTitle = camp.subtitle;
            product = camp.product;
            tagList = camp.labelNames;
            if (helper.getView(R.id.rl_count_withjump) != null){
                helper.getView(R.id.rl_count_withjump).setVisibility(View.GONE);
            }
            if (helper.getView(R.id.iv_play) != null) {
                helper.getView(R.id.iv_play).setVisibility(View.GONE);
            }
            // Camps are set to "01" so the badge logic runs with the camp product, but the camp
            // check at the end hides the badge for them anyway.
            feetype = "01";
        }

        tagsView.setTags(tagList, item.tagIsTwo);

        st_title.setText(title);

        if (st_subtitle != null){
            // Guess-you-like cells show the joined tag names instead of the subtitle, unless
            // trilateral mode is on.
            if (item.bCainiLike && !ExchangeAnotherUtil.isbCaiyicaiTrilateral()){
                //彩泥喜欢
                st_subtitle.setVisibility(View.VISIBLE);
                st_subtitle.setText(labels);
            }else {
                if (TextUtils.isEmpty(subTitle)){
                    st_subtitle.setVisibility(View.GONE);
                }else {
                    st_subtitle.setVisibility(View.VISIBLE);
                    st_subtitle.setText(subTitle);
                }
            }
        }

        //右上角标签
        if (tv_flag != null){
            // A badge needs fee type "01" and a product. The icon id comes from the product; 0
            // hides the badge, type 20007 hides it even with an icon, and camps always hide it.
            if ("01".equals(feetype)){
                tv_flag.setVisibility(View.VISIBLE);
                if (product != null){
                    // The icon is chosen by the row's contenttype, not the listenItem's.
                    int resourceId = product.getRightTopTagIcon(item.contenttype);
                    if (resourceId == 0) {
                        tv_flag.setVisibility(View.GONE);
                    } else {
                        if (helper.getItemViewType() == 20007){
                            tv_flag.setVisibility(View.GONE);
                        }else{
                            tv_flag.setVisibility(View.VISIBLE);
                        }
                        if (mContext != null && mContext.getResources() != null) {
                            tv_flag.setImageDrawable(mContext.getResources().getDrawable(resourceId));
                        }
                    }
                }
            }else {
                tv_flag.setVisibility(View.GONE);
            }


            if ("camp".equals(item.listenItem.contenttype)){
                tv_flag.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 专题
     * @param helper
     * @param item
     */
    private void homeSpecialLayout(BaseViewHolder helper,StoryCustomShowItem item){
        main_img = helper.getView(R.id.main_img);
        st_title =  helper.getView(R.id.st_title);
        tv_count = helper.getView(R.id.ablum_count);
        String coverurl = "";
        if(! TextUtils.isEmpty(item.listenItem.coverurl)){
            coverurl = item.listenItem.coverurl;
        }
        FrescoUtils.setImageWebpUrl(mContext, main_img, coverurl,CommonUtils.dp2px(165),CommonUtils.dp2px(165));

        ZTspecial special = item.listenItem.special;
        if (special == null) return;

        if (special.contentcount > 0){
            tv_count.setText(String.format("%d个",special.contentcount));
        }

        helper.itemView.setTag(special);

        st_title.setText(special.subhead);
    }


    /**
     * Hot story update row (20019); the inner adapter is created once and receives data whenever
     * storyLayoutItems is non-null.
     */
    private void homeHotStoryUpdateLayout(BaseViewHolder helper, StoryCustomShowItem item) {
        if (helper == null || item == null){
            return;
        }
        isFirstVisible = true;
        RecyclerView recyclerView = helper.getView(R.id.home_vip_recycler_view);
        if (recyclerView.getLayoutManager() == null){
            recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getContext(),WrapContentLinearLayoutManager.HORIZONTAL,false));
            recyclerView.addOnScrollListener(mScrollListener);
        }
        if (recyclerView.getAdapter() == null){
            recyclerView.setAdapter(new HomeHotStoryUpdateAdapter(getContext(),new WeakReference<HomeStoryBaseAdapter>(this)));
        }
        if (item.storyLayoutItems != null){
            ((HomeHotStoryUpdateAdapter)recyclerView.getAdapter()).setListData(item);
        }
    }

    /**
     * Vertical camp cell (20020). The top margin of 15dp appears only when showHeader is set, and
     * the bottom 15dp unless notShowBottomMargin is set.
     */
    private void homeVersialCampLayout(BaseViewHolder helper, StoryCustomShowItem item){
        int dp_15 = CommonUtils.dp2px(15);
        GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) helper.getConvertView().getLayoutParams();
        if (item.showHeader) {
            params.setMargins(0, dp_15, 0, item.notShowBottomMargin ? 0 : dp_15);
        } else {
            params.setMargins(0, 0, 0, item.notShowBottomMargin ? 0 : dp_15);
        }
        helper.getConvertView().setLayoutParams(params);


        SimpleDraweeView main_img = helper.getView(R.id.main_img);
        TextView title = helper.getView(R.id.tv_title);
        TextView join_count = helper.getView(R.id.tv_stage_personcount);
        TagsView tag = helper.getView(R.id.tv_tags);
        if(! TextUtils.isEmpty(item.listenItem.coverurl)){
            main_img.setImageURI(item.listenItem.coverurl);
        }
        if ("camp".equals(item.listenItem.contenttype)){
            Camp camp = item.listenItem.camp;
            if (camp == null) return;
            CommonProductsBean campProduct = camp.product;
            if (campProduct == null) return;

            helper.itemView.setTag(camp);
            title.setText(campProduct.getProductname());
            tag.setTags(camp.labelNames, item.tagIsTwo);
            //设置参加人数，期数加粗
            String countNum = String.format("第%d期/%d人已参加",camp.stage,campProduct.getSalenumber());
            // The bold span covers the formatted stage prefix, so its length follows the number of
            // digits: stage 3 makes 第3期 bold (3 chars) and stage 12 makes 第12期 bold (4 chars).
            StringBuilder sb = new StringBuilder(String.format("第%d期",camp.stage));
            SpannableString countSpanN = new SpannableString(countNum);
            StyleSpan span = new StyleSpan(Typeface.BOLD);
            countSpanN.setSpan(span,0,sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            join_count.setText(countSpanN);
        }
    }

    /**
     * Turns layout items that carry an advert into AdBanner pages, skipping items without one, and
     * then builds the banner.
     */
    private void setBannerUi(BaseViewHolder helper,StoryCustomShowItem item,int position){
        List<StoryLayoutItem> storyLayoutItems = item.storyLayoutItems;
        List<AdBanner> adBanners = new ArrayList<>();
        for (StoryLayoutItem storyItem : storyLayoutItems) {
            if (storyItem.adver == null) {
                continue;
            }
            AdBanner banner = new AdBanner();
            banner.imgurl = storyItem.adver.imgurl;
            banner.title = storyItem.adver.layoutTitle;
            banner.adid = storyItem.adver.adverid;
            banner.contenttype = storyItem.adver.contenttype;
            banner.contentid = storyItem.adver.contentid;
            banner.link = storyItem.adver.link;
            adBanners.add(banner);
        }

        setupBannerView(helper, adBanners);

        ImageView backGround = helper.getView(com.ks.kaishustory.homepage.R.id.iv_banner_head_bg);
        // The header colour is applied only when one is set and this row is at position 0.
        // Visibility is set before parsing, so a bad colour string leaves the view visible with
        // its previous background.
        if (!TextUtils.isEmpty(mBannerHeaderBg) && position == 0) {
            try {
                backGround.setVisibility(View.VISIBLE);
                backGround.setBackgroundColor(Color.parseColor(mBannerHeaderBg));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Rebuilds the banner pages on every bind. The click listener reads the adBanners list
     * captured here, ignores pages without a content type, logs the click and then jumps.
     */
    private void setupBannerView(BaseViewHolder helper, List<AdBanner> adBanners){
        layerConvenientBanner = helper.getView(com.ks.kaishustory.homepage.R.id.banner);
        if(layerConvenientBanner == null){
            return ;
        }
        HomeCBViewHolderCreator creator = new HomeCBViewHolderCreator();
        try {
            layerConvenientBanner.setVisibility(View.VISIBLE);
            // One page shows as a still image with no loop; two or more pages loop with a centred
            // indicator and turn every 4000 ms.
            if(adBanners.size() < 2){
                layerConvenientBanner.setPages(creator, adBanners).setCanLoop(false);
            }else{
                layerConvenientBanner.setPages(creator, adBanners).setPageIndicator(new int[]{R.drawable.rolling_2,R.drawable.rolling_1})
                        .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL).setCanLoop(true).startTurning(4000);
            }
            layerConvenientBanner.setOnItemClickListener(new com.bigkoo.convenientbanner.listener.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    AdBanner ad = adBanners.get(position);
                    if(ad.contenttype == null){
                        return ;
                    }
                    JSONObject pObject = new JSONObject();
                    pObject.put("title", ad.title);
                    pObject.put("adid", ad.adid);
                    pObject.put("contenttype", ad.contenttype);
                    pObject.put("subscript", position);
                    pObject.put("tab_id", mLayoutGroupId);
                    pObject.put("tab_name", getGroupName());

                    AnalysisBehaviorPointRecoder.home_banner(pObject.toString());

                    KaishuJumpUtils.commonNormalSkip(getContext(), ad, "home");
                }
            });
            layerConvenientBanner.notifyDataSetChanged();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Central click handler. Child clicks branch on the tapped view's id; item clicks branch on
     * the class of the row's tag set by the binders.
     */
    public BaseAdapterOnItemClickListener innerItemListner = new BaseAdapterOnItemClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            int id = view.getId();
            // Morning (1) and sleep (3) modes use their first tap to mark the tip as shown; when
            // the first-enter flag is true that tap opens the tip screen, and when it is false the
            // tap returns at once, so the first tap never plays. Later taps, and every tap in mode
            // 2, go to playBoradcastStory.
            if (id == R.id.view_play_icon) {
                mFmView = view;
                if (fmmode == 1){
                    //点击了播报页面
                    if (!(Boolean) SPUtils.get("jumptip1", false)){
                        //没有显示过提示
                        SPUtils.put("jumptip1", true);
                        boolean bRegistCompelete = (Boolean) SPUtils.get("first_enter_moringcall",true);
                        if (!bRegistCompelete){
                            return;
                        }
                        //从未填过信息
                        CommonUtils.startActivity(MorningCallTipActivity.class,mContext);
                        ((Activity)mContext).overridePendingTransition(R.anim.slide_bottom_in,R.anim.slide_bottom_out);
                        return;
                    }

                }else if (fmmode == 3){
                    //点击了哄睡页面
                    if (!(Boolean) SPUtils.get("jumptip3", false)){
                        //没有显示过提示
                        SPUtils.put("jumptip3", true);
                        boolean bRegistCompelete = (Boolean) SPUtils.get("first_enter_coaxsleep",true);
                        if (!bRegistCompelete){
                            return;
                        }
                        //从未填过信息
                        CommonUtils.startActivity(CoaxSleepTipActivity.class,mContext);
                        ((Activity)mContext).overridePendingTransition(R.anim.slide_bottom_in,R.anim.slide_bottom_out);
                        return;
                    }
                }
                playBoradcastStory();
            } else if (id == R.id.view_choose_biaoqian || id == R.id.view_biaoqian_float) {
                pointClick("select_label");
                if (LoginController.isLogined()) {
                    Intent intent = new Intent(getContext(), TagSelectActivity.class);
                    intent.putExtra("isGoToMain",false);
                    getContext().startActivity(intent);
                } else {
                    KsRouterHelper.loginByPhone(6);
                }
            } else if (id == R.id.view_huanyihuan) {
                pointClick("change_content");
                StoryCustomShowItem item = (StoryCustomShowItem)view.getTag();
                if (item != null){
                    List<StoryCustomShowItem> foreList = ExchangeAnotherUtil.getFore();
                    int change_position = position - 4;
                    if (foreList == null || change_position < 0){
                        //去拉数据
                        LogUtil.e("去拉数据**************");
                        ExchangeAnotherUtil.getCainiLikeListData_Tihuan(getData(), item, change_position);
                    }else {
                        //替换到之前的数据
                        List<StoryCustomShowItem> storyCustomShowItems = getData().subList(change_position, position);
                        storyCustomShowItems.clear();
                        storyCustomShowItems.addAll(foreList);
                        LogUtil.e("本地数据**************");
                        notifyItemRangeChanged(change_position,5);
                    }
                }
            } else if (id == R.id.view_more || id == R.id.fl_more) {
                StoryCustomShowItem st = (StoryCustomShowItem)view.getTag();
                if (st.layout == StoryLayout.Layout_hope_listen_and_listening && LoginController.isLogined()){
                    //全部进入想听
                    AnalysisBehaviorPointRecoder.home_more(getMoreJsonText(st));
                    CommonUtils.startActivity(WantToListenActivity.class,getContext());
                    return;
                }
                if (st.layout == StoryLayout.Layout_MyBuyed && LoginController.isLogined()){
                    //全部进入已购买
                    AnalysisBehaviorPointRecoder.home_more(getMoreJsonText(st));
                    KsRouterHelper.myBuyed("");
                    return;
                }
                if (st.contentId > 0){
                    //查看更多其他的进入的是知识更多
                    if (view.getId() == R.id.fl_more){
                        AnalysisBehaviorPointRecoder.home_zhishi_view_more();
                    }
                    AnalysisBehaviorPointRecoder.v350_zhishi_more_click(st.contentId,CommonBaseUtils.longToTimeNotHour(st.lasterupdatedate));
                    BaseSmallKnowledgeMoreListActivity.startActivity(getContext(), st.contentId,st.title,true);
                    return;
                }
                //个人资料未填写时，跳转填写资料
                if (st.showUserInfo && !st.userInfoComplete){
                    if (!UserInfoCenterBridge.isLogined()) { //未登陆
                        KsRouterHelper.loginByPhone(0);
                    } else {
                        KsRouterHelper.userInfoEdit((Activity)getContext(), 17); //已登录，跳转到资料页
                    }
                    return;
                }
                //点击more 添加相应的跳转
                ButtonPoint buttonPoint = st.topPoint;
                // isButtonPoint switches the target from topPoint to buttonPoint.
                if (st.isButtonPoint){
                    buttonPoint = st.buttonPoint;
                }
                // Routing needs a positive layoutid and a target with a content type; without them
                // only the analytics event below runs.
                if (st.layoutid > 0 && buttonPoint != null && !TextUtils.isEmpty(buttonPoint.contenttype)) {
                    String ty = buttonPoint.contenttype;
                    // Product targets return before the home_more event. product_camp opens the
                    // camp page; the others map to a numeric type (story 2, ablum 1, mmwk 4,
                    // yearpackage 3, mmwk_ablum 7, wkvideo_ablum 13, anything else 1) on a minimal
                    // product named 商品.
                    if (ty.startsWith("product")) {
                        int contentType = 3;
                        if ("product_camp".equals(ty)) {
                            KsRouterHelper.trainingCampDetail(String.valueOf(buttonPoint.contentid), "home");
                        } else {
                            if (ty.equals("product_story")) {
                                contentType = 2;
                            } else if ("product_ablum".equals(ty)) {
                                contentType = 1;
                            } else if ("product_mmwk".equals(ty)) {
                                contentType = 4;
                            } else if ("product_yearpackage".equals(ty)) {
                                contentType = 3;
                            } else if ("product_mmwk_ablum".equals(ty)) {
                                contentType = 7;
                            } else if ("product_wkvideo_ablum".equals(ty)) {
                                contentType = 13;
                            } else {
                                contentType = 1;
                            }


                            CommonProductsBean productsBean = new CommonProductsBean();
                            productsBean.setProductid(buttonPoint.contentid);
                            productsBean.setProductname("商品");
                            productsBean.setContenttype(contentType);
                            KaishuJumpUtils.jumpVipProductDetail(getContext(),productsBean, null, "home");
                        }
                        return;
                    }

                    switch (ty) {
                        case "latest_story":
                            HomeNavItem homeNavItem = new HomeNavItem();
                            homeNavItem.name = "最新故事";
                            LatestAblumListActivity.startActivity(getContext(), homeNavItem);
                            break;
                        case "top_list":
                            RankListActivity.show(getContext());
                            break;
                        case "ablum":
                            AblumBean ab = new AblumBean();
                            ab.setAblumname("专辑");
                            ab.setAblumid(buttonPoint.contentid);
                            KaishuApplication.innerAblum = ab;
                            SystemAblumListActivity.startActivity(getContext(), ab);
                            break;
                        case "youzan_web":
                            KsRouterHelper.youzan(buttonPoint.link);
                            break;
                        case "special_list":
                            AllSpecialActivity.startActivity(getContext(), null);
                            break;
                        case "homelayout_group":
                            BusProvider.getInstance().post(new MainSubChannelSelectEvent(buttonPoint.contentid));
                            break;
                        case "member_page":
                            CommonUtils.startActivity(AllVipProductActivity.class, getContext());
                            break;
                        case "member_buy":
                            KsRouterHelper.openMember("home");
                            break;
                        case "tag_all":
                            KsRouterHelper.allCategories(1);
                            break;
                        case "member_center":
                            KsRouterHelper.memberCenter();
                            break;
                        // Maps the target to a bottom tab: contentid 1 selects index 1, 2 selects
                        // index 3, and any other value selects index 0.
                        case "bottom_tab":
                            int selectIndex = 0;
                            if (buttonPoint.contentid == 1) {
                                selectIndex = 1;
                            } else if (buttonPoint.contentid == 2) {
                                selectIndex = 3;
                            }
                            BusProvider.getInstance().post(new MaintabSelectTabEvent(selectIndex));
                            break;
                        case "layout_content":
                            LayoutStoryListActivity.startActivity(getContext(), st.layoutid, st.title, "", false);
                            break;
                        default:
                            break;
                    }
                }
                //插入行为点
                AnalysisBehaviorPointRecoder.home_more(getMoreJsonText(st));
            } else if (id == R.id.iv_close_ad) {
                StoryCustomShowItem close_st = (StoryCustomShowItem)view.getTag();
                if (close_st == null) return;

                StoryLayoutAdver adver = close_st.adver;
                if (adver == null) return;

                if (close_st.layout == StoryLayout.Layout_GroupUp_Center){
                    showGroupUpCenterDialog(close_st.layoutid);
                }else  if (close_st.layout == StoryLayout.Layout_New_User_Layer){
                    clickNewUserLayerClose(close_st.layoutid);
                    // The row is removed at the clicked position and the whole list is redrawn.
                    getData().remove(position);
                    notifyDataSetChanged();
                }else {
                    if (LoginController.isLogined()){
                        SPUtils.put("adforbid" + adver.adverid + "uid" + LoginController.getMasterUser().getUserid(),true);
                    }else{
                        SPUtils.put("adforbid" + adver.adverid,true);
                    }

                    getData().remove(position);
                    notifyDataSetChanged();
                }

                AnalysisBehaviorPointRecoder.home_ad_close(getAdverJsonText(adver));
            } else if (id == R.id.realityprice_tv) {
                CommonProductsBean tag = (CommonProductsBean) view.getTag();
                if (tag != null) {
                    if (tag.isAlreadybuyed()) {
                        ToastUtil.showMessage("您已购买啦");
                        return;
                    }
                    if (!LoginController.isLogined()) {
                        KsRouterHelper.loginByPhone(0);
                        return;
                    }

                    if (tag.isAvailableViewProduct()) {
                        ToastUtil.showMessage(KaishuApplication.getContext().getString(R.string.member_special_power));
                        return;
                    }
                    tag.setSourceCode("my-home");
                    KsPayManager.getKsPayManager().payForProductBuy((Activity) getContext(),tag,0);

                }
            } else if (id == R.id.simple_gif_xzs || id == R.id.simple_XZS_lockplay) {
                StoryCustomShowItem st_zhishi = (StoryCustomShowItem)view.getTag();
                if (st_zhishi == null) return;
                //先记录已收听
                zhishicardToListen(st_zhishi.lasterupdatedate);
                if (view.getId() == R.id.simple_gif_xzs){
                    AnalysisBehaviorPointRecoder.home_zhishi_picture();
                }else{
                    // The last argument is false when a tap arrives during playback and true
                    // otherwise.
                    if (MusicServiceUtil.getCurrentPlayState() == PlaybackStateCompat.STATE_PLAYING){
                        AnalysisBehaviorPointRecoder.v350_zhishi_play_click(st_zhishi.contentId,CommonBaseUtils.longToTimeNotHour(st_zhishi.lasterupdatedate),false);
                    }else{
                        AnalysisBehaviorPointRecoder.v350_zhishi_play_click(st_zhishi.contentId,CommonBaseUtils.longToTimeNotHour(st_zhishi.lasterupdatedate),true);
                    }
                }
                List<StoryBean> playingList = (List<StoryBean>) view.getTag(R.id.ks_xiaozhishi_list);
                dealWithPlayControl(playingList,st_zhishi);
            }
        }

        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            Object tag = view.getTag();
            // Positions of 1000 and above come from nested lists: they carry the row item under
            // the layout_group tag and the inner index plus 1000, so 1003 means inner index 3.
            // Lower positions index getData directly.
            StoryCustomShowItem st = position >= 1000 ? (StoryCustomShowItem)view.getTag(R.id.layout_group) : getData().get(position);
            if (tag != null && tag instanceof StoryBean){
                StoryBean story = (StoryBean)tag;
                //插入条目点击行为
                if (MemberStoryPlayUtils.isNeedToBuy(story)) {
                    CommonProductsBean commonProductsBean = story.getProduct();
                    KaishuJumpUtils.jumpVipProductDetail(getContext(),commonProductsBean, story, "home");
                } else {
                    clickStory(story);
                }
                position = position >= 1000 ? position - 1000 : position;
                AnalysisBehaviorPointRecoder.home_story_abulm(getStorysisJsonText(st, story, position));
            } else if (tag != null && tag instanceof AblumBean) {
                AblumBean ablum = (AblumBean)tag;
                String fee_type = ablum.getFeetype();
                CommonProductsBean product = ablum.getProduct();
                // Paid "01" albums open the product page; other albums open the album list.
                if ("01".equals(fee_type)){
                    KaishuJumpUtils.jumpVipProductDetail(getContext(),product,null, "home");
                }else{
                    SystemAblumListActivity.startActivity(getContext(), ablum);
                }
                position = position >= 1000 ? position - 1000 : position;
                AnalysisBehaviorPointRecoder.home_story_abulm(getAblumsisJsonText(st, ablum, position));
            }else if (tag != null && tag instanceof ZTspecial){
                ZTspecial special = (ZTspecial)tag;
                if (special != null && special.id > 0){
                    SpecialActivity.startActivity(getContext(), special.id);
                }
                position = position >= 1000 ? position - 1000 : position;
                AnalysisBehaviorPointRecoder.home_story_abulm(getSpecialJsonText(st,special,position));
            } else if (tag != null && tag instanceof StoryLayoutAdver){
                StoryLayoutAdver adver = (StoryLayoutAdver)tag;
                if (adver == null) return;
                if (st.layout == StoryLayout.Layout_GroupUp_Center){
                    if (UserInfoCenterBridge.isLogined()){
                        KsRouterHelper.commonWebView("成长中心", HttpRequestHelper.getGroupUpCenterUrl("layout"));
                    }else{
                        KsRouterHelper.loginByPhone(0);
                    }
                }else {
                    // disposable 1 stores the current time under the advert id before the jump.
                    boolean showtag = adver.disposable == 1;
                    if (showtag){
                        SPUtils.put(adver.adverid + "" , System.currentTimeMillis());
                    }
                    KaishuJumpUtils.homeFlowerAdaverJump(getContext(),adver, mLayoutGroupId);
                }
                AnalysisBehaviorPointRecoder.home_ad(getAdverJsonText(adver));
            } else if (tag != null && tag instanceof StoryLayoutItem){
                StoryLayoutItem item = (StoryLayoutItem)tag;
                if (item == null) return;
                HomeTagJumpUtil.tagJumpFromHomeStoryFloor(getContext(), item,false);

                position = position >= 1000 ? position - 1000 : position;
                //插入行为点
                AnalysisBehaviorPointRecoder.home_story_abulm(getTagItemJsonText(st, item, position));
            }else if (tag != null && tag instanceof Camp) {
                Camp item = (Camp) tag;
                if (item == null){
                    return;
                }
                CustomManager.onPauseAll();
                if (item.product != null){
                    AnalysisBehaviorPointRecoder.more_detail_content_click(item.product.getProductid(), "fmxly");
                    KsRouterHelper.trainingCampDetail(String.valueOf(item.product.getProductid()), "home");
                }
                //插入行为点
                position = position >= 1000 ? position - 1000 : position;
                AnalysisBehaviorPointRecoder.home_story_abulm(getCampItemJsonText(st, item, position));
            } else if (tag != null && tag instanceof EcProduct) {
                EcProduct ecProduct = (EcProduct) tag;
                KsRouterHelper.youzan(ecProduct.ecUrl);
                AnalysisBehaviorPointRecoder.homeEcommercePointClick(st, ecProduct.title);
            } else if (tag != null && tag instanceof MallProduct){
                MallProduct mallProduct = (MallProduct)tag;
                KsRouterHelper.shoppingProductDetail(mallProduct.id);
                AnalysisBehaviorPointRecoder.homeEcommercePointClick(st,"" + mallProduct.id);
            } else if (tag != null && tag instanceof Integer){
                int id = (int)tag;
                if (id <= 0) return;
                if (LoginController.isLogined()) {
                    AnalysisBehaviorPointRecoder.home_radio_other(id);
                    BroadcastingStationActivity.startActivity(getContext(), id);
                }else{
                    KsRouterHelper.loginByPhone(9);
                }
            }else if (tag instanceof StoryCustomShowItem) {
                StoryCustomShowItem item = (StoryCustomShowItem) tag;
                // The gift request is bound to the activity lifecycle, so a result after the
                // activity is destroyed is dropped. The dialog shows only when the response has a
                // list, and errors are logged. The context must be a KSAbstractActivity or nothing
                // happens.
                if (item.itemType == 20023) {
                    HomeStoryService service = new HomeStoryServiceImpl();
                    if (!(mContext instanceof KSAbstractActivity)) return;
                    KSAbstractActivity activity = (KSAbstractActivity) mContext;
                    service.getNewUserGift().compose(activity.bindToLifecycle()).compose(CustomSchedulers.getInstance().applyDefaultSchedulers()).subscribe(kaishuFirstGiftBean -> {
                        if (kaishuFirstGiftBean == null || kaishuFirstGiftBean.list == null) {
                            return;
                        }

                        new KaishuNewUserGiftDialog(activity, kaishuFirstGiftBean, LoginController.getMasterUser()).show();
                    }, throwable -> LogUtil.e("显示新用户弹窗失败" + throwable.getMessage()));

                    if (item.adver != null){
                        AnalysisBehaviorPointRecoder.home_ad(getAdverJsonText(item.adver));
                    }
                }
            }
        }
    };

    /**
     * Called after playback changes elsewhere. It redraws FM rows when the same lookup as
     * homeFMLayout finds a story, and rows with layoutid and contentId above 0, which are the
     * knowledge rows. Header rows are added to the index, so with one header an FM row at data
     * index 2 redraws position 3.
     */
    public void notifyItemChangeListned(int startPos){
        for (int i = 0 ; i < getData().size() ; i++){
            StoryCustomShowItem st = getData().get(i);
            if (st.bFM){
                //其他载体更新了，这里更新fm
                StoryBean fmStroy = null;
                StoryBean currentfmStroy = BroadcastStationDataUtils.currentFmStory;

                if (BroadcastStationDataUtils.currentFmList.size() > 0 ){
                    for (int j = 0 ; j < BroadcastStationDataUtils.currentFmList.size(); j++){
                        StoryBean bean = BroadcastStationDataUtils.currentFmList.get(j);
                        if (bean != null && bean.getStoryid() > 0 && bean.getStoryid() == MusicServiceUtil.getVoiceId()){
                            fmStroy = bean;
                            break;
                        }
                    }
                    if (fmStroy == null){
                        fmStroy = currentfmStroy;
                    }
                }
                //加上头部的长度
                if (fmStroy != null){
                    notifyItemChanged(getHeaderLayoutCount() + i);
                }
            }
            if (st.layoutid > 0 && st.contentId > 0){
                //看图识图
                notifyItemChanged(getHeaderLayoutCount() + i);
            }
        }
    }

    /**
     * 外部更新购买数据
     * @param ablumList
     */
    public void notifyItemChangeBuyed(List<Integer> ablumList){
        if (ablumList != null){
            if (ablumList.size() == 1){
                notifyItemChangeBuyed(ablumList.get(0));
            }else {
                for (int i = 0 ; i < ablumList.size(); i++){
                    notifyItemChangeBuyed(ablumList.get(i));
                }
            }
        }
    }

    /**
     * Marks a product as bought in every row that holds it. In horizontal rows only the inner cell
     * is redrawn through the map; album matches leave the inner loop after redrawing and story
     * matches after the first match. Single-content rows are redrawn whole, offset by the header
     * count.
     */
    private void notifyItemChangeBuyed(int ablumId){
        for (int i = 0 ; i < getData().size() ; i++){
            StoryCustomShowItem st = getData().get(i);
            if (st.layout == StoryLayout.Layout_OneLineThreeGraphScroll
                    || st.layout == StoryLayout.Layout_HorizontalStroll){
                if (st.storyLayoutItems != null && st.storyLayoutItems.size() > 0){
                    for (int j = 0 ; j < st.storyLayoutItems.size(); j++){
                        StoryLayoutItem storyLayoutItem = st.storyLayoutItems.get(j);
                        if ("ablum".equals(storyLayoutItem.contenttype)){
                            AblumBean ablum = storyLayoutItem.ablum;
                            if (ablum != null && ablum.getProduct() != null && ablum.getProduct().getProductid() == ablumId){
                                ablum.getProduct().setAlreadybuy(1);
                                if (map.get(st.storyLayoutItems.get(0).contentid) != null) {
                                    //该专辑所属的recycler
                                    RecyclerView recyclerView = map.get(st.storyLayoutItems.get(0).contentid);
                                    if (recyclerView.getAdapter() != null){
                                        recyclerView.getAdapter().notifyItemChanged(j);
                                        break;
                                    }
                                }
                            }
                        }else if ("story".equals(storyLayoutItem.contenttype)){
                            StoryBean story = storyLayoutItem.story;
                            if (story != null && story.getProduct() != null && story.getProduct().getProductid() == ablumId){
                                story.getProduct().setAlreadybuy(1);
                                if (map.get(st.storyLayoutItems.get(0).contentid) != null) {
                                    //该专辑所属的recycler
                                    RecyclerView recyclerView = map.get(st.storyLayoutItems.get(0).contentid);
                                    if (recyclerView.getAdapter() != null){
                                        recyclerView.getAdapter().notifyItemChanged(j);
                                    }
                                }
                                break;
                            }
                        }
                    }
                }
            }
            else if (st.listenItem != null) {
                if ("ablum".equals(st.listenItem.contenttype)){
                    AblumBean ablum = st.listenItem.ablum;
                    if (ablum != null && ablum.getProduct() != null && ablum.getProduct().getProductid() == ablumId){
                        ablum.getProduct().setAlreadybuy(1);
                        //加上头部的长度
                        notifyItemChanged(getHeaderLayoutCount() +i);
                    }
                }else if ("story".equals(st.listenItem.contenttype)){
                    StoryBean story = st.listenItem.story;
                    if (story != null && story.getProduct() != null && story.getProduct().getProductid() == ablumId){
                        story.getProduct().setAlreadybuy(1);
                        //加上头部的长度
                        notifyItemChanged(getHeaderLayoutCount() +i);
                    }
                }
            }
        }
    }

    /**
     * True when the loaded story's id equals any id in the list, whatever the play state; a null
     * list or no loaded story gives false.
     */
    private boolean isListtleKnowledgeInCurrent(List<StoryBean> list){
        if (list == null) return false;
        StoryBean currentStory = PlayingControlHelper.getPlayingStory();
        boolean result = false;
        if (currentStory != null) {
            for (int i = 0; i < list.size(); i++) {
                if (currentStory.getStoryid() == list.get(i).getStoryid()) {
                    return true;
                }
            }
        }
        return result;
    }

    /**
     * 处理播放函数
     * @param canPlayBeans
     * @param items
     */
    private void dealWithPlayControl(List<StoryBean> canPlayBeans,StoryCustomShowItem items){
        if (canPlayBeans == null || canPlayBeans.size() == 0) return;
        if (items == null) return;
        String listTitle = items.title;

        //判断当前列表是在播放列表中，是点击播放，点击暂停，点击开始播放
        if(isListtleKnowledgeInCurrent(canPlayBeans)){
            int state = MusicServiceUtil.getCurrentPlayState();
            switch (state){
                case PlaybackStateCompat.STATE_STOPPED:
                    PlayingControlHelper.setPlayFrom(0);
                    PlayingControlHelper.play(getContext());
                    break;
                case PlaybackStateCompat.STATE_PAUSED:
                    MusicServiceUtil.reStart();
                    break;
                case PlaybackStateCompat.STATE_PLAYING:
                    MusicServiceUtil.pausePlay(getContext());
                    break;
                default:
                    PlayingControlHelper.setTitle(listTitle);
                    PlayingControlHelper.setPlayingList(canPlayBeans, 0, null, null);
                    PlayingControlHelper.play(getContext());
                    break;
            }
        }else{
            PlayingControlHelper.setTitle(listTitle);
            PlayingControlHelper.setPlayingList(canPlayBeans, 0, null, null);
            PlayingControlHelper.play(getContext());
        }
    }

    /**
     * 做本地更新
     * @param lasterupdatedate
     */
    private void zhishicardToListen(long lasterupdatedate){
        if (lasterupdatedate <= 0) return;
        try {
            if (!(Boolean)SPUtils.get("xiaozhishi_" + CommonBaseUtils.longToTimeNotHour(lasterupdatedate) ,false)){
                SPUtils.put("xiaozhishi_" + CommonBaseUtils.longToTimeNotHour(lasterupdatedate) ,true);
            }
        }catch ( Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 做本地判断
     * @param lasterupdatedate
     * @return
     */
    private boolean zhishicardShow(long lasterupdatedate){
        if (lasterupdatedate <= 0){
            LogUtil.e("lasterupdatedate 数据有问题");
            return true;
        }
        try {
             if (!(Boolean)SPUtils.get("xiaozhishi_" + CommonBaseUtils.longToTimeNotHour(lasterupdatedate) ,false)){
                 ToastUtil.showMessage("收听后才能领取哦");
                 return false;
             }
        }catch ( Exception e){
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Forwards to the fragment, which must be a HomeStoryFragment for the cast to work.
     */
    private void showGroupUpCenterDialog(int layoutId) {
        if (homeChildBaseFragment != null){
            ((HomeStoryFragment)homeChildBaseFragment).showGroupUpCenterDialog(layoutId);
        }
    }

    private void clickNewUserLayerClose(int layoutId){
        if (homeChildBaseFragment != null){
            ((HomeStoryFragment)homeChildBaseFragment).clickNewUserClose(layoutId);
        }
    }

    /**
     * Plays the tapped FM story from the current FM list. A tap on the story already playing
     * pauses it. Otherwise the list is loaded at the story's index; -1 when the story is not in
     * the list, which goes through play instead of playExistUrl.
     */
    public void playBoradcastStory() {
        if(mFmView == null) return;
        StoryBean tag = (StoryBean) mFmView.getTag();
        if (tag != null && tag.getStoryid() > 0) {
            int position = -1;
            //直接看这个fm 在列表里面是否已经存在了
            for (int i = 0; i < BroadcastStationDataUtils.currentFmList.size(); i++) {
                StoryBean bean = BroadcastStationDataUtils.currentFmList.get(i);
                if (bean.getStoryid() == tag.getStoryid()) {
                    //列表里面已经存在了
                    position = i;
                    break;
                }
            }
            // Logged before the pause check, so the event records whether this tap pauses or
            // plays.
            fmPointPlay(tag.getStoryid());

            if (MusicServiceUtil.isPlaying() && MusicServiceUtil.getVoiceId() == tag.getStoryid()) {
                //正在播放的是
                MusicServiceUtil.pausePlay(getContext());
                return;
            }
            PlayingControlHelper.setTitle("晚安童话电台");
            PlayingControlHelper.setPlayingList(BroadcastStationDataUtils.currentFmList, position, null, null);
            if (position == -1){
                PlayingControlHelper.play(getContext());
            }else {
                PlayingControlHelper.playExistUrl(getContext(), tag.getStoryid());
            }

            //处理动画
            if (!(boolean)SPUtils.get(CommonBaseUtils.getCurrentSleetSetDay() + "_fm",false)) {
                SPUtils.put(CommonBaseUtils.getCurrentSleetSetDay() + "_fm", true);
                int[] location = new int[2];
                mFmView.getLocationOnScreen(location);
                int x = location[0];
                int y = location[1];
                BusProvider.getInstance().post(new MainTabAddAnimEvent(x, y));
            }
        }
    }

    /**
     * radio_type comes from fmmode: 1 gives morning, 2 random, 3 sleep, and any other mode leaves
     * it null.
     */
    private void fmPointPlay(int contentid){
        JSONObject pitem = new JSONObject();
        pitem.put("name", "radio");
        String type = null;
        switch (fmmode){
            case 1:
                type = "morning";
                break;
            case 2:
                type = "random";
                break;

            case 3:
                type = "sleep";
                break;
        }
        pitem.put("radio_type", type);
        if (MusicServiceUtil.isPlaying() && MusicServiceUtil.getVoiceId() == contentid){
            pitem.put("play_type", "pause");
        }else{
            pitem.put("play_type", "play");
        }
        AnalysisBehaviorPointRecoder.home_play_click(pitem.toString());
    }

    /**
     * Logged-in users are reported as logged; others are new or old according to a stored flag
     * keyed by the master user id.
     */
    private void pointClick(String buttonName) {
        JSONObject clickObj = new JSONObject();
        clickObj.put("button_name", buttonName);
        clickObj.put("tab_id", mLayoutGroupId);
        clickObj.put("tab_name", getGroupName());
        if (LoginController.isLogined()) {
            clickObj.put("user_type", "logined");
        } else {
            boolean isNewUser = (boolean) SPUtils.get("user_is_new" + LoginController.getMasterUserId(), false);
            clickObj.put("user_type", isNewUser ? "new" : "old");
        }
        AnalysisBehaviorPointRecoder.home_button_click(clickObj.toString());
    }

    /**
     * Album click payload. contenttype falls back to ablum, purchase and pay fields appear only
     * when the album has a product, ablity_id is the first labelId or "-", and type1 is the inner
     * position.
     */
    public String getAblumsisJsonText(StoryCustomShowItem item, AblumBean ablum, int position){
        if (item == null || item.listenItem == null ||  ablum == null) return "";
        JSONObject sisItem = new JSONObject();
        sisItem.put("contentid", "" + ablum.getAblumid());
        sisItem.put("contenttype", TextUtils.isEmpty(item.contenttype) ? "ablum" : item.contenttype);
        sisItem.put("layoutNumber", item.layoutIndex);
        sisItem.put("layout", item.layout);
        sisItem.put("title", item.title);
        sisItem.put("layoutid", item.layoutid);
        sisItem.put("shownumber", item.shownumber);
        sisItem.put("subscript", item.listenItem.index);
        CommonProductsBean productsBean = ablum.getProduct();
        if (productsBean != null) {
            sisItem.put("is_buyed", productsBean.isAlreadybuyed() ? "1" : "0");
            sisItem.put("pay_type", "01".equals(ablum.getFeetype()) ? "pay" : "free");
        }

        sisItem.put("algs", item.algs);
        sisItem.put("alg_group", item.alggroup);
        sisItem.put("iid", item.iid);
        sisItem.put("tab_id", mLayoutGroupId);
        sisItem.put("tab_name", getGroupName());
        sisItem.put("type1", position);
        String abilityId = "-";
        if (item.labelId != null && item.labelId.size() > 0) {
            abilityId = ""+String.valueOf(item.labelId.get(0));
        }
        sisItem.put("ablity_id", abilityId);
        return sisItem.toString();
    }

    /**
     * Tag items are always reported as free and not bought.
     */
    public String getTagItemJsonText(StoryCustomShowItem item, StoryLayoutItem tagItem, int position) {
        if (item == null || item.listenItem == null || tagItem == null) {
            return "";
        }
        JSONObject sisItem = new JSONObject();
        sisItem.put("contentid", "" + tagItem.contentid);
        sisItem.put("contenttype", tagItem.contenttype);
        sisItem.put("layoutNumber", item.layoutIndex);
        sisItem.put("layout", item.layout);
        sisItem.put("title", item.title);
        sisItem.put("layoutid", item.layoutid);
        sisItem.put("shownumber", item.shownumber);
        sisItem.put("subscript", item.listenItem.index);
        sisItem.put("is_buyed", "0");
        sisItem.put("pay_type", "free");
        sisItem.put("algs", item.algs);
        sisItem.put("alg_group", item.alggroup);
        sisItem.put("iid", item.iid);
        sisItem.put("tab_id", mLayoutGroupId);
        sisItem.put("tab_name", getGroupName());
        sisItem.put("type1", position);
        String abilityId = "-";
        if (item.labelId != null && item.labelId.size() > 0) {
            abilityId = ""+String.valueOf(item.labelId.get(0));
        }
        sisItem.put("ablity_id", abilityId);
        return sisItem.toString();
    }

    /**
     * Camps are always reported as paid; is_buyed is 1 only when alreadybuy equals 1.
     */
    private String getCampItemJsonText(StoryCustomShowItem item, Camp campItem, int position) {
        //camp
        if (item == null || item.listenItem == null || campItem == null) {
            return "";
        }
        JSONObject sisItem = new JSONObject();
        sisItem.put("contentid", "" + campItem.id);
        sisItem.put("contenttype", "camp");
        sisItem.put("layoutNumber", item.layoutIndex);
        sisItem.put("layout", item.layout);
        sisItem.put("title", item.title);
        sisItem.put("layoutid", item.layoutid);
        sisItem.put("shownumber", item.shownumber);
        sisItem.put("subscript", item.listenItem.index);
        sisItem.put("pay_type", "pay");
        sisItem.put("is_buyed", campItem.alreadybuy == 1 ? "1" : "0");
        sisItem.put("algs", item.algs);
        sisItem.put("alg_group", item.alggroup);
        sisItem.put("iid", item.iid);
        sisItem.put("tab_id", mLayoutGroupId);
        sisItem.put("tab_name", getGroupName());
        sisItem.put("type1", position);
        String abilityId = "-";
        if (item.labelId != null && item.labelId.size() > 0) {
            abilityId = ""+String.valueOf(item.labelId.get(0));
        }
        sisItem.put("ablity_id", abilityId);
        return sisItem.toString();
    }

    /**
     * Knowledge story payload. subscript uses the row's layoutIndex, the algorithm fields are left
     * out, and type1 and ablity_id are fixed to "-". A failure while building returns "{}".
     */
    private String getXiaozhisJsonText(StoryCustomShowItem item,StoryBean story){
        if (item == null || story == null){
            return "";
        }
        String storySis = "{}";
        try {
            JSONObject storyListenItem = new JSONObject();
            storyListenItem.put("contentid", "" + story.getStoryid());
            storyListenItem.put("contenttype", TextUtils.isEmpty(item.contenttype) ? "story" : item.contenttype);
            storyListenItem.put("layoutNumber", item.layoutIndex);
            storyListenItem.put("layout", item.layout);
            storyListenItem.put("title", item.title);
            storyListenItem.put("layoutid", item.layoutid);
            storyListenItem.put("shownumber",item.shownumber);
            storyListenItem.put("is_buyed", story.isAlreadybuyed() ? "1" : "0");
            storyListenItem.put("pay_type", "01".equals(story.getFeetype()) ? "pay" : "free");
            storyListenItem.put("subscript",item.layoutIndex);
            storyListenItem.put("tab_id", mLayoutGroupId);
            storyListenItem.put("tab_name", getGroupName());
            storyListenItem.put("type1","-");
            storyListenItem.put("ablity_id","-");

            storySis = storyListenItem.toString();
        } catch (Exception jsonException) {
            jsonException.printStackTrace();
        }
        return storySis;
    }

    /*
     *   输入：contentId：专辑ID
     *   输入：subscript：专辑位置
     *   输入：contenttype：专辑类型
     *   输入：title：模块名称
     *   输入：layout：模块类型ID
     *   输入：layoutid：模块ID
     *   输入：shownumber:模块序列
     *   输入：is_buyed:是否已购买
     *   输入:  pay_type 付费情况
     **/
    public String getStorysisJsonText(StoryCustomShowItem item, StoryBean story, int position){
        if (item == null || item.listenItem == null || story == null) return "";

        String storySis = "{}";
        try {
        JSONObject storyListenItem = new JSONObject();
        storyListenItem.put("contentid", "" + story.getStoryid());
        storyListenItem.put("contenttype", TextUtils.isEmpty(item.contenttype) ? "story" : item.contenttype);
        storyListenItem.put("layoutNumber", item.layoutIndex);
        storyListenItem.put("layout", item.layout);
        storyListenItem.put("title", item.title);
        storyListenItem.put("layoutid", item.layoutid);
        storyListenItem.put("shownumber",item.shownumber);
        storyListenItem.put("subscript", item.listenItem.index);
        storyListenItem.put("is_buyed", story.isAlreadybuyed() ? "1" : "0");
        storyListenItem.put("pay_type", "01".equals(story.getFeetype()) ? "pay" : "free");

        storyListenItem.put("algs", item.algs);
        storyListenItem.put("alg_group", item.alggroup);
        storyListenItem.put("iid", item.iid);
        storyListenItem.put("tab_id", mLayoutGroupId);
        storyListenItem.put("tab_name", getGroupName());
        storyListenItem.put("type1", position);
        String abilityId = "-";
        if (item.labelId != null && item.labelId.size() > 0){
            abilityId = ""+String.valueOf(item.labelId.get(0));
        }
        storyListenItem.put("ablity_id",abilityId);
        storySis = storyListenItem.toString();
        } catch (Exception jsonException) {
            jsonException.printStackTrace();
      }

        return storySis;
    }

    /**
     * 专题点击行为点
     */
    public String getSpecialJsonText(StoryCustomShowItem item, ZTspecial special, int position) {
        if (item == null || item.listenItem == null || special == null) return "";
        String storySis = "{}";
        try {
            JSONObject storyListenItem = new JSONObject();
            storyListenItem.put("contentid", "" + special.id);
            storyListenItem.put("contenttype", TextUtils.isEmpty(item.contenttype) ? "special" : item.contenttype);
            storyListenItem.put("layoutNumber", item.layoutIndex);
            storyListenItem.put("layout", item.layout);
            storyListenItem.put("title", item.title);
            storyListenItem.put("layoutid", item.layoutid);
            storyListenItem.put("shownumber",item.shownumber);
            storyListenItem.put("subscript", item.listenItem.index);
            storyListenItem.put("is_buyed","0");
            storyListenItem.put("pay_type", "free");

            storyListenItem.put("algs", item.algs);
            storyListenItem.put("alg_group", item.alggroup);
            storyListenItem.put("iid", item.iid);
            storyListenItem.put("tab_id", mLayoutGroupId);
            storyListenItem.put("tab_name", getGroupName());
            storyListenItem.put("type1", position);
            String abilityId = "-";
            if (item.labelId != null && item.labelId.size() > 0){
                abilityId = ""+String.valueOf(item.labelId.get(0));
            }
            storyListenItem.put("ablity_id",abilityId);
            storySis = storyListenItem.toString();
        } catch (Exception jsonException) {
            jsonException.printStackTrace();
        }

        return storySis;
    }
    /**
     *
     * layout_more_click
     * layoutNumber: layoutNumber
     * layout: layout
     * title: title,//模块名称
     * layoutid: layoutid,//模块id
     * shownumber: shownumber,//模块序列
     * position: 选择位置
     */
    private String getMoreJsonText(StoryCustomShowItem item){
        if (item == null) return "" ;
        JSONObject morePointText = new JSONObject();
        morePointText.put("layoutNumber",item.layoutIndex);
        morePointText.put("layout",item.layout);
        morePointText.put("title",item.title);
        morePointText.put("layoutid",item.layoutid);
        morePointText.put("shownumber",item.shownumber);

        morePointText.put("position","0");
        morePointText.put("tab_id", mLayoutGroupId);
        morePointText.put("tab_name", getGroupName());
        if (!ListUtils.isEmpty(item.labelId)) {
            //能力标签点
            morePointText.put("type", item.labelId.get(0));
        } else {
            morePointText.put("type", "-");
        }
        String morePointElementText = morePointText.toString();
        return morePointElementText;
    }

    /*
      专区广告点击行为点
     */
    private String getAdverJsonText(StoryLayoutAdver adver){
        if (adver == null) return "";
        String storySis = "{}";
        JSONObject storyListenItem = new JSONObject();
        storyListenItem.put("adverid", "" + adver.adverid);
        storyListenItem.put("contentid", "" + adver.contentid);
        storyListenItem.put("contenttype", TextUtils.isEmpty(adver.contenttype) ? "-" : adver.contenttype);
        storyListenItem.put("layoutNumber", adver.layoutIndex);
        storyListenItem.put("layout", adver.layout);
        storyListenItem.put("title", adver.layoutTitle);
        storyListenItem.put("layoutid", adver.layoutId);
        storyListenItem.put("shownumber",adver.layoutShowNumber);

        storyListenItem.put("tab_id", mLayoutGroupId);
        storyListenItem.put("tab_name", getGroupName());
        storySis = storyListenItem.toString();
        return storySis;
    }

    /**
     * 故事项目的点击
     * @param story
     */
    public void clickStory(StoryBean story){
        CommonNetRepUtil.getGlobalStoryInfo(getContext(),story.getStoryid(),false,false);
    }



    /***
     * 小知识四条数据 item的点击
     * @param item 点击的对象
     * @param list 对应的物品的播放列表
     */
    @Override
    public void onXZSItemClick(StoryBean item,List<StoryBean> list,StoryCustomShowItem items) {
        if(item.getSaletime() > 0){
            zhishicardToListen(item.getSaletime());
        }
        if (items != null){
            AnalysisBehaviorPointRecoder.v350_zhishi_story_click(item.getStoryid(),"story",CommonBaseUtils.longToTimeNotHour(items.lasterupdatedate),mLayoutGroupId,getGroupName(),list.indexOf(item));
            AnalysisBehaviorPointRecoder.home_story_abulm(getXiaozhisJsonText(items,item));
        }
        if (list == null) return;
        for (int i = 0 ; i < list.size(); i++){
            if (list.get(i).getStoryid() == item.getStoryid()){
                PlayingControlHelper.setTitle("");
                PlayingControlHelper.setPlayingList(list, i, null,null);
                PlayingControlHelper.play(getContext());
                break;
            }
        }
    }

    /***
     * 旧用户方式的滚动
     * @param item 点击的对象
     * @param list 对应的物品的播放列表
     */
    @Override
    public void onXZSOldUserItemClick(StoryBean item, List<StoryBean> list,StoryCustomShowItem items) {
        if(item.getSaletime() > 0){
            zhishicardToListen(item.getSaletime());
        }
        if (items != null){
            AnalysisBehaviorPointRecoder.v350_zhishi_story_click(item.getStoryid(),"story",CommonBaseUtils.longToTimeNotHour(items.lasterupdatedate),mLayoutGroupId,getGroupName(),list.indexOf(item));
            AnalysisBehaviorPointRecoder.home_story_abulm(getXiaozhisJsonText(items,item));
        }

        if (list == null) return;
        clickXZSItem(item,list,items,true);
    }

    /***
     * 新用户方式的滚动
     * @param item 点击的对象
     * @param list 对应的物品的播放列表
     */
    @Override
    public void onXZSNewUser2ItemClick(StoryBean item, List<StoryBean> list,StoryCustomShowItem items) {
        if(item.getSaletime() > 0){
            zhishicardToListen(item.getSaletime());
        }
        if (items != null){
            AnalysisBehaviorPointRecoder.v350_zhishi_story_click(item.getStoryid(),"story",CommonBaseUtils.longToTimeNotHour(items.lasterupdatedate),mLayoutGroupId,getGroupName(),list.indexOf(item));
            AnalysisBehaviorPointRecoder.home_story_abulm(getXiaozhisJsonText(items,item));
        }
        if (list == null) return;
        clickXZSItem(item,list,items,false);
    }

    /**
     * 点击小知识相关的 item
     * @param x 点击的对象
     * @param list 对应的物品的播放列表
     * @param items 对应的四项item
     * @param bfoldUser 是否旧用户样式
     */
    private void clickXZSItem(StoryBean x, List<StoryBean> list, StoryCustomShowItem items, boolean bfoldUser){
        boolean bListInCur = isListtleKnowledgeInCurrent(list);
        StoryBean currentStroy  = PlayingControlHelper.getPlayingStory();
        boolean bans = false;
        if (bListInCur){
            if (currentStroy != null && currentStroy.getStoryid() == x.getStoryid() && bListInCur){
                // 4条结构中在播放，暂停播放，开始播放等操作
                int playstate = MusicServiceUtil.getCurrentPlayState();
                switch (playstate){
                    case PlaybackStateCompat.STATE_PAUSED:
                        MusicServiceUtil.reStart();
                        bans = true;
                        break;
                    case PlaybackStateCompat.STATE_PLAYING:
                        MusicServiceUtil.pausePlay(getContext());
                        bans = true;
                        break;
                }
                if (bans) return;
            }
        }

        //4条结构中不在播放，停止播放，初次播放等情况，正常播放即可
        for (int i = 0 ; i < list.size(); i++) {
            if (list.get(i).getStoryid() == x.getStoryid()) {
                PlayingControlHelper.setTitle("");
                PlayingControlHelper.setPlayingList(list, i, null,null);
                PlayingControlHelper.play(getContext());
                break;
            }
        }
    }

    /**
     * 每天首次展示知识卡片
     * @param item
     */
    private void showXZSCard(StoryCustomShowItem item) {
        if ((Boolean) SPUtils.get("homeShowXZSCard", false)) {
            return;
        }
        if (!LoginController.isLogined()) {
            return;
        }
        String today = TimeUtils.getStringByFormat(System.currentTimeMillis(), TimeUtils.dateFormatYMD);
        if ((Boolean) SPUtils.get(today, false)) {
            return;
        }
        SPUtils.put(today, true);
        if (!zhishicardShow(item.lasterupdatedate)) {
            return;
        }
        AnalysisBehaviorPointRecoder.v350_home_zhishi_card_click(item.contentId, true, CommonBaseUtils.longToTimeNotHour(item.lasterupdatedate));
        if (item.bHascolumncard) {
            KnowledgeCardUtil.requestXZSCardInfo(getContext(), item.contentId, CommonBaseUtils.longToTimeNotHour(item.lasterupdatedate), true);
        } else {
            ToastUtil.showMessage("系统错误 暂时无法领取");
        }
    }

    /**
     * Re-arms all three banner refresh gates, so the next bind of each knowledge row replaces its
     * banner data.
     */
    public void setRefresh(boolean refresh) {
        mRefresh = refresh;
        mRefreshOld = refresh;
        mRefreshNew = refresh;
    }

    /**
     * Checks isStarted first, so repeated calls do not restart a running banner.
     */
    public void startXZSAnimation(){
        if(mXZHBannerView != null && !mXZHBannerView.isStarted()){
            mXZHBannerView.start();
        }
    }

    public void stopXZSAnimation(){
        if(mXZHBannerView != null && mXZHBannerView.isStarted()){
            mXZHBannerView.stop();
        }
    }

    /**
     * Starts or stops page turning on the last bound 20021 banner and does nothing when none has
     * been bound.
     */
    public void controlLayerBanner(boolean scrool){
        if(layerConvenientBanner == null)return ;
        if(scrool){
            layerConvenientBanner.startTurning();
        }else{
            layerConvenientBanner.stopTurning();
        }
    }

    /**
     * Cancels only the latest exposure task, interrupting it if it is running.
     */
    public void cancelTask(){
        if (homeStroyAsyncTask != null){
            homeStroyAsyncTask.cancel(true);
        }
    }

    /**
     * Checks the matching tab when the fragment picks a label; it does nothing until
     * homeAbilityLayout has set the view.
     */
    public void onTabFragmentChooseLabel(GlobalLabel label) {
        if (mHomeAbilityView != null) {
            mHomeAbilityView.setCheckById(label.labelid);
        }
    }

    /**
     * Colour string for the first banner row's background; setBannerUi parses it only when it is
     * non-empty.
     */
    private String mBannerHeaderBg;

    public void setBannerHeaderBg(String bannerHeaderBg) {
        this.mBannerHeaderBg = bannerHeaderBg;
    }

    public String getBannerHeaderBg() {
        return mBannerHeaderBg;
    }

    /**
     * An end time within one second of now counts as ended: an end 500 ms away shows 活动已结束.
     */
    private void setTimerShow(TextView timeTxt, StoryCustomShowItem item) {
        long countdownEndTime = item.countdownEndTime;
        if (countdownEndTime <= System.currentTimeMillis() + 1000) {
            //如果当前秒数小于1的时候，显示结束
            timeTxt.setBackground(mContext.getResources().getDrawable(R.drawable.icon_member_center_title_timer_end_time_bg));
            timeTxt.setText("活动已结束");
        } else {
            //计算时间
            String showTime = formatTime(countdownEndTime);
            timeTxt.setText(showTime);
            timeTxt.setBackground(mContext.getResources().getDrawable(R.drawable.icon_member_center_title_timer_bg));
        }
    }

    /**
     * Formats the time left as 距结束 DD天HH:MM:SS with two-digit days. A diff of 2 days 3 h 4 min 5 s
     * gives 距结束 02天03:04:05, and 12 days gives 12天. A diff of exactly one day is not above
     * DAY_IN_MILLIS and reads 0天24:00:00.
     */
    private static String formatTime(long targetTime) {
        long diff = targetTime - System.currentTimeMillis();
        StringBuilder timerBuilder = new StringBuilder("距结束 ");
        if (diff > DateUtils.DAY_IN_MILLIS) {
            long days = diff / DateUtils.DAY_IN_MILLIS;
            //长度小于10的时候
            if (days < 10) {
                timerBuilder.append("0");
            }
            return handleLessDay(diff - (days * DateUtils.DAY_IN_MILLIS), timerBuilder.append(days).append("天"));
        } else {
            return handleLessDay(diff, timerBuilder.append("0天"));
        }
    }

    /**
     * Splits the remainder into whole hours, minutes and seconds, dropping leftover milliseconds,
     * and pads each to two digits: 3,725,000 ms gives 01:02:05.
     */
    private static String handleLessDay(long diff, StringBuilder timerBuilder) {
        long hour = diff / DateUtils.HOUR_IN_MILLIS;
        long mins = (diff - hour * DateUtils.HOUR_IN_MILLIS) / DateUtils.MINUTE_IN_MILLIS;
        long seconds = (diff - (hour * DateUtils.HOUR_IN_MILLIS) - (mins * DateUtils.MINUTE_IN_MILLIS)) / DateUtils.SECOND_IN_MILLIS;
        if (hour < 10) {
            timerBuilder.append("0");
        }
        timerBuilder.append(hour).append(":");
        if (mins < 10) {
          timerBuilder.append("0");
        }
        timerBuilder.append(mins).append(":");
        if (seconds < 10) {
            timerBuilder.append("0");
        }
        timerBuilder.append(seconds);
        return timerBuilder.toString();
    }

    /**
     * Shared by every nested list. The first onScrolled after a binder sets isFirstVisible
     * triggers one exposure scan, and each time scrolling goes idle (state 0) the list is scanned
     * again.
     */
    private RecyclerView.OnScrollListener mScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (isFirstVisible) {
                isFirstVisible = false;
                if (homeChildBaseFragment != null) {
                    homeChildBaseFragment.getVisibleViews(recyclerView);
                }
            }
        }

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (homeChildBaseFragment != null && newState == 0) {
                homeChildBaseFragment.getVisibleViews(recyclerView);
            }
        }
    };
    /**
     * Set to true by every horizontal binder and cleared by the first onScrolled, so binding alone
     * never reports exposure.
     */
    public boolean isFirstVisible = true;
}

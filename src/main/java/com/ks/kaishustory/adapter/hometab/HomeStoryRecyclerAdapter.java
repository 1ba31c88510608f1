/*
 * Binds the home feed of StoryCustomShowItem rows, choosing among ten registered item types:
 * content cards, nested horizontal lists, a four-entry knowledge block with a play control,
 * section titles, ads and a swap row. convert dispatches on view type, and it stores each row's
 * data on the tappable views as tags. innerItemListner later reads those tags to decide where a
 * tap leads, whether to ask for login first, and what to play or pay for. The public notify
 * methods let outside code mark rows unlocked, bought or playing and redraw them, using the map of
 * nested RecyclerViews filled during binding. Knowledge listening progress lives in SPUtils under
 * date-based keys that the play, entry and card handlers share.
 */
package com.ks.kaishustory.adapter.hometab;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.R;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.PlayingArticle;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.StoryCustomShowItem;
import com.ks.kaishustory.bean.StoryLayoutAdver;
import com.ks.kaishustory.bean.StoryLayoutItem;
import com.ks.kaishustory.bean.ZTspecial;
import com.ks.kaishustory.utils.PrefStore;
import com.ks.kaishustory.fresco.FrescoUtils;
import com.ks.kaishustory.homepage.ui.fragment.HomeStoryFragment;
import com.ks.kaishustory.listner.BaseAdapterOnItemClickListener;
import com.ks.kaishustory.homepage.ui.activity.LayoutStoryListActivity;
import com.ks.kaishustory.homepage.ui.activity.SystemAblumListActivity;
import com.ks.kaishustory.pages.list.XiaozhishiMoreListActivity;
import com.ks.kaishustory.pages.login.activity.LoginChooseActivity;
import com.ks.kaishustory.homepage.ui.activity.TagSelectActivity;
import com.ks.kaishustory.minepage.ui.activity.MyBuyedActivity;
import com.ks.kaishustory.homepage.ui.activity.AllVipProductActivity;
import com.ks.kaishustory.homepage.ui.activity.SpecialActivity;
import com.ks.kaishustory.pages.vipproduct.VipProductDetailActivity;
import com.ks.kaishustory.homepage.ui.activity.CommonWebviewActivity;
import com.ks.kaishustory.storyaudioservice.MusicServiceUtil;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.ks.kaishustory.utils.CommonNetRepUtil;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.HuanyiHuanUtil;
import com.ks.kaishustory.utils.KaishuJumpUtils;
import com.ks.kaishustory.utils.LogUtil;
import com.ks.kaishustory.utils.PayUiUtils;
import com.ks.kaishustory.utils.SPUtils;
import com.ks.kaishustory.utils.StringUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaishustory.utils.ZhishikaUtil;
import com.ks.kaishustory.view.WrapContentLinearLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeStoryRecyclerAdapter extends BaseMultiItemQuickAdapter<StoryCustomShowItem, BaseViewHolder> {

    /**
     * These view references are shared by all rows and reassigned by buildUI on every bind of
     * types 100–103, so they always point at the views of the row bound most recently. Read them
     * only inside that call; another row's bind replaces them.
     */
    private SimpleDraweeView main_img;
    private TextView vipPriceTv;
    private TextView huaPriceTv;
    private TextView st_title;
    private TextView st_subtitle;
    private TextView tv_count;
    private TextView tv_lastdesc;
    private SimpleDraweeView tv_flag;
    private View iv_toright;
    /**
     * Maps the contentid of a nested list's first item to the RecyclerView showing that list.
     * Types 104 and 105 fill it so notifyItemChangeBuyed(int) can refresh one cell inside the
     * nested list. A later row whose first item has the same contentid replaces the entry.
     */
    private Map<Integer, RecyclerView> map = new HashMap<>();


    /**
     * A single flag for the whole adapter. It is overwritten each time a type-107 row binds, and
     * the knowledge click handlers read the tapped item's own lock instead. It starts as true.
     */
    private boolean bXiaozhishiLock = true;

    /**
     * The adapter starts with no data. Each item's type picks the layout registered here, and
     * types 104 and 105 share one list layout but differ in how convert fills it.
     */
    public HomeStoryRecyclerAdapter(HomeStoryFragment fg) {
        super(null);
        addItemType(200, R.layout.item_home_storyablum_recommend_title);//标题

        addItemType(202, R.layout.item_home_storyablum_recommend_huanyihuan);//换一换
        addItemType(201, R.layout.item_home_storyablum_recommend_adver);//广告
        addItemType(100, R.layout.item_home_storyablum_recommend);//通用信息流
        addItemType(101, R.layout.item_home_storyablum_recommend_a1);
        addItemType(102, R.layout.item_home_storyablum_recommend_a2);
        addItemType(103, R.layout.item_home_storyablum_recommend_a3);
        addItemType(104, R.layout.item_home_storyablum_recommend_list);
        addItemType(105, R.layout.item_home_storyablum_recommend_list);
        addItemType(107, R.layout.item_home_storyablum_recommen_knowledge);//知识卡
    }

    /**
     * Returns the context held by the base adapter. Every navigation, toast and playback call in
     * this class goes through it, and the payment path casts it to Activity.
     */
    public Context getContext() {
        return mContext;
    }

    /**
     * Dispatches on the holder's view type. Types 100–103 share buildUI, and a type with no case
     * here binds nothing.
     */
    @Override
    protected void convert(BaseViewHolder baseViewHolder, StoryCustomShowItem st) {
        switch (baseViewHolder.getItemViewType()) {
            case 100:
            case 101:
            case 102:
            case 103:
                buildUI(baseViewHolder, st);
                break;
            // A recycled holder keeps its layout manager, so a horizontal one is created only on
            // the first bind of that holder.
            case 104: {
                RecyclerView bannerrecyclerView = baseViewHolder.getView(R.id.home_vip_recycler_view);
                if (bannerrecyclerView.getLayoutManager() == null) {
                    LinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
                    bannerrecyclerView.setLayoutManager(layoutManager);
                }
                // Layout 8 gets a new HomeMyBuyListAdapter that also receives the section's index,
                // title, id and show count. Other layouts get a new small VIP adapter. With a null
                // or empty list, the nested view keeps whatever adapter a previous bind left, and
                // no map entry is made.
                if (st.storyLayoutItems != null && st.storyLayoutItems.size() > 0) {
                    if (st.layout == 8) {
                        HomeMyBuyListAdapter mybuyad = new HomeMyBuyListAdapter(getContext());
                        mybuyad.setListData(st.storyLayoutItems, st.layout, st.layoutIndex, st.title, st.layoutid, st.shownumber);
                        bannerrecyclerView.setAdapter(mybuyad);
                    } else {
                        HomeVipListAdapterSmall homevipSmallAd = new HomeVipListAdapterSmall(getContext());
                        homevipSmallAd.setListData(st.storyLayoutItems);
                        bannerrecyclerView.setAdapter(homevipSmallAd);
                    }
                    map.put(st.storyLayoutItems.get(0).contentid, bannerrecyclerView);
                }
            }
            break;
            case 105: {
                RecyclerView bannerrecyclerView = baseViewHolder.getView(R.id.home_vip_recycler_view);
                if (bannerrecyclerView.getLayoutManager() == null) {
                    LinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
                    bannerrecyclerView.setLayoutManager(layoutManager);
                }
                // Unlike type 104, type 105 creates its big adapter once per holder and only swaps
                // the data on later binds.
                if (bannerrecyclerView.getAdapter() == null) {
                    HomeVipListAdapterBig mVipadaterbig = new HomeVipListAdapterBig(getContext());
                    bannerrecyclerView.setAdapter(mVipadaterbig);
                }
                if (st.storyLayoutItems != null && st.storyLayoutItems.size() > 0) {
                    HomeVipListAdapterBig vipAdapter = (HomeVipListAdapterBig) bannerrecyclerView.getAdapter();
                    vipAdapter.setListData(st.storyLayoutItems);
                    map.put(st.storyLayoutItems.get(0).contentid, bannerrecyclerView);
                }
            }
            break;
            case 107: {
                // This row's lock value becomes the adapter-wide lock state; the click handlers
                // read the tapped item's own lock.
                bXiaozhishiLock = st.lock;
                SimpleDraweeView playcontrol_XZS = baseViewHolder.getView(R.id.simple_XZS_lockplay);
                View card_zhishika = baseViewHolder.getView(R.id.img_zhishika);
                SimpleDraweeView simple_gif_xzs = baseViewHolder.getView(R.id.simple_gif_xzs);
                FrescoUtils.bindgifFromAsset(simple_gif_xzs, "gif_xiaozhishi");

                // The more button is visible and clickable only when showmore is 1. Otherwise its
                // listener and tag are cleared, so a recycled holder can't open another row's
                // list.
                if (st.showmore == 1) {
                    baseViewHolder.getView(R.id.view_more).setVisibility(View.VISIBLE);
                    baseViewHolder.addOnClickListener(R.id.view_more);
                    baseViewHolder.getView(R.id.view_more).setTag(st);
                } else {
                    baseViewHolder.getView(R.id.view_more).setVisibility(View.GONE);
                    baseViewHolder.getView(R.id.view_more).setOnClickListener(null);
                    baseViewHolder.getView(R.id.view_more).setTag(null);
                }
                //4个知识 处理
                ArrayList<StoryBean> canPlayStorys = dealWithZXS4ItemClick(baseViewHolder, st);

                //播放控制
                baseViewHolder.addOnClickListener(R.id.simple_XZS_lockplay);
                // The play control carries both the row and the list of playable stories, which
                // the simple_XZS_lockplay handler reads back under ks_xiaozhishi_list.
                baseViewHolder.getView(R.id.simple_XZS_lockplay).setTag(st);
                baseViewHolder.getView(R.id.simple_XZS_lockplay).setTag(R.id.ks_xiaozhishi_list, canPlayStorys);
                //播放状态判断
                TextView xiaozhishi_logo = baseViewHolder.getView(R.id.xiaozhishi_logo);
                xiaozhishi_logo.setText("" + st.title);
                // Icon choice: a locked row shows the lock. When unlocked, the pause icon appears
                // only if play state is 3 and the service's current list is exactly this row's
                // stories, checked by isComeOutOfxzs. Every other combination shows the start
                // icon.
                if (st.lock) {
                    FrescoUtils.bindFrescoFromResource(playcontrol_XZS, R.drawable.xzs_lock);
                } else {
                    if (MusicServiceUtil.getCurrentPlayState() != 3) {
                        FrescoUtils.bindFrescoFromResource(playcontrol_XZS, R.drawable.xzs_toplaystart);
                    } else {
                        if (isComeOutOfxzs(canPlayStorys)) {
                            FrescoUtils.bindFrescoFromResource(playcontrol_XZS, R.drawable.xzs_toplaypause);
                        } else {
                            FrescoUtils.bindFrescoFromResource(playcontrol_XZS, R.drawable.xzs_toplaystart);
                        }

                    }
                }
                //知识卡 处理
                if (st.bHascolumncard) {
                    // The card image is shown and tagged only when the row has a column card and
                    // is unlocked. In every other case its listener and tag are cleared, so the
                    // img_zhishika handler gets null.
                    if (st.lock) {
                        card_zhishika.setVisibility(View.GONE);
                        card_zhishika.setOnClickListener(null);
                        baseViewHolder.getView(R.id.img_zhishika).setTag(null);
                    } else {
                        card_zhishika.setVisibility(View.VISIBLE);
                        baseViewHolder.addOnClickListener(R.id.img_zhishika);
                        baseViewHolder.getView(R.id.img_zhishika).setTag(st);
                    }
                } else {
                    card_zhishika.setVisibility(View.GONE);
                    card_zhishika.setOnClickListener(null);
                    baseViewHolder.getView(R.id.img_zhishika).setTag(null);
                }


            }
            break;
            case 200: {
                // indexOf uses equals on the data list, so the separator line is hidden for the
                // first feed item and shown for every later title row.
                if (getData().indexOf(st) == 0) {
                    baseViewHolder.getView(R.id.titleline).setVisibility(View.GONE);
                } else {
                    baseViewHolder.getView(R.id.titleline).setVisibility(View.VISIBLE);
                }

                RelativeLayout notLineLayout = baseViewHolder.getView(R.id.title_line_ofbottom_layout);
                String titleText = st.title;
                // An empty title hides the whole title block, including the more button, and
                // leaves the more button's tag as it was.
                if (TextUtils.isEmpty(titleText)) {
                    notLineLayout.setVisibility(View.GONE);
                } else {
                    notLineLayout.setVisibility(View.VISIBLE);
                    baseViewHolder.addOnClickListener(R.id.view_more);
                    TextView tv1 = baseViewHolder.getView(R.id.t1);
                    tv1.setText(st.title);

                    TextView tv2 = baseViewHolder.getView(R.id.t2);
                    if (st.subtitle == null || st.subtitle.size() == 0) {
                        tv2.setVisibility(View.GONE);

                    } else {
                        tv2.setVisibility(View.VISIBLE);
                        tv2.setText(CommonUtils.listToString(st.subtitle));
                    }

                    // Layout 8 shows the "all" arrow icon and other layouts show the generic more
                    // arrow. Both strings are icon-font glyphs from resources.
                    if (st.showmore == 1) {
                        if (st.layout == 8) {//等于8 的 显示全部
                            TextView tv = baseViewHolder.getView(R.id.view_more);
                            tv.setText(getContext().getString(R.string.iconfont_quanbu_arrow));
                        } else {
                            TextView tv = baseViewHolder.getView(R.id.view_more);
                            tv.setText(getContext().getString(R.string.iconfont_more_arrow));
                        }
                        baseViewHolder.getView(R.id.view_more).setVisibility(View.VISIBLE);
                    } else {
                        baseViewHolder.getView(R.id.view_more).setVisibility(View.GONE);

                    }
                    // The row is tagged even when showmore is 0. The button is hidden then, so the
                    // tag only matters once it is visible.
                    baseViewHolder.getView(R.id.view_more).setTag(st);

                }
            }
            break;
            case 201: {
                // Fresco loads the ad cover with animation autoplay, so animated covers start
                // playing as soon as they load.
                SimpleDraweeView simpleDraweeView1 = (SimpleDraweeView) baseViewHolder.getView(R.id.main_img);
                DraweeController draweeController = Fresco
                        .newDraweeControllerBuilder()
                        .setUri(st.adver.coverurl)
                        .setAutoPlayAnimations(true)
                        .build();
                simpleDraweeView1.setController(draweeController);

                // The close icon gets the ad as its tag only when allowclose is nonzero. The
                // iv_close_ad handler acts only on a non-null StoryLayoutAdver tag.
                ImageView closeIv = baseViewHolder.getView(R.id.iv_close_ad);

                // 广告是否可以关闭
                if (st.adver.allowclose == 0) {
                    closeIv.setVisibility(View.GONE);

                } else {
                    closeIv.setTag(st.adver);
                    closeIv.setVisibility(View.VISIBLE);
                }

                // 是否可以点击
                if (st.adver.allowclick == 0) {
                    // With allowclick 0 the row has no tag, so none of the instanceof checks in
                    // onSimpleItemClick match and the tap does nothing.
                    baseViewHolder.itemView.setTag(null);
                } else {
                    baseViewHolder.itemView.setTag(st.adver);
                }

                baseViewHolder.addOnClickListener(R.id.iv_close_ad);

            }
            break;
            case 202: {
                // All three controls are tagged with the same row. Only view_huanyihuan uses the
                // tag, to find where the batch to swap begins.
                baseViewHolder.addOnClickListener(R.id.view_huanyihuan);
                baseViewHolder.addOnClickListener(R.id.view_choose_biaoqian);
                baseViewHolder.addOnClickListener(R.id.view_biaoqian_float);
                baseViewHolder.getView(R.id.view_huanyihuan).setTag(st);
                baseViewHolder.getView(R.id.view_choose_biaoqian).setTag(st);
                baseViewHolder.getView(R.id.view_biaoqian_float).setTag(st);

                // The interest float is hidden once HuanyiHuanUtil reports its show count used up.
                // Otherwise it appears at most once per bInitInterest reset, for a logged-in user
                // whose interest flag is unset.
                if (HuanyiHuanUtil.isinterestFloatShowCountOver()) {
                    baseViewHolder.getView(R.id.view_biaoqian_float).setVisibility(View.GONE);
                } else {
                    // Setting bInitInterest before starting the timer makes later binds skip this
                    // branch. Those binds fall to the timer check below.
                    if (!KaishuApplication.bInitInterest && KaishuApplication.isLogined() && !KaishuApplication.isInterestFlagSet()) {
                        LogUtil.e("view_biaoqian_float VISIBLE");
                        KaishuApplication.bInitInterest = true;
                        baseViewHolder.getView(R.id.view_biaoqian_float).setVisibility(View.VISIBLE);
                        KaishuApplication.startTenMinites();
                    } else {
                        // While the timer runs for a logged-in user, the float keeps whatever
                        // visibility the holder already had. In every other case it is hidden.
                        if (KaishuApplication.isTenMinitesGoing && KaishuApplication.isLogined()) {
                            // 不做任何处理

                        } else {

                            LogUtil.e("view_biaoqian_float  GONE!!!!!!!!!!!!!");
                            baseViewHolder.getView(R.id.view_biaoqian_float).setVisibility(View.GONE);

                        }
                    }
                }

            }
            break;
        }

    }

    /**
     * Fills up to four knowledge entries from st.storyLayoutItems and returns the stories among
     * them, in feed order, as the playable list. Each visible entry is tagged with the row, the
     * playable list and its own story or article, which the tv_zhishi click branch reads. When
     * storyLayoutItems is null or empty, the four views keep their previous state and an empty
     * list is returned.
     */
    private ArrayList<StoryBean> dealWithZXS4ItemClick(BaseViewHolder baseViewHolder, StoryCustomShowItem st) {
        TextView tvzhishi1 = baseViewHolder.getView(R.id.tv_zhishi1);
        TextView tvzhishi2 = baseViewHolder.getView(R.id.tv_zhishi2);
        TextView tvzhishi3 = baseViewHolder.getView(R.id.tv_zhishi3);
        TextView tvzhishi4 = baseViewHolder.getView(R.id.tv_zhishi4);
        TextView tvtime1 = baseViewHolder.getView(R.id.tv_time1);
        TextView tvtime2 = baseViewHolder.getView(R.id.tv_time2);
        TextView tvtime3 = baseViewHolder.getView(R.id.tv_time3);
        TextView tvtime4 = baseViewHolder.getView(R.id.tv_time4);


        ArrayList<TextView> zhishiViews = new ArrayList<TextView>();
        ArrayList<TextView> timeViews = new ArrayList<TextView>();
        zhishiViews.add(tvzhishi1);
        zhishiViews.add(tvzhishi2);
        zhishiViews.add(tvzhishi3);
        zhishiViews.add(tvzhishi4);

        timeViews.add(tvtime1);
        timeViews.add(tvtime2);
        timeViews.add(tvtime3);
        timeViews.add(tvtime4);

        ArrayList<StoryBean> canPlayBeans = new ArrayList<StoryBean>();
        //知识点
        if (st.storyLayoutItems != null && st.storyLayoutItems.size() > 0) {
            List<StoryLayoutItem> items = st.storyLayoutItems;
            // The loop always runs four times. Slots beyond the item count are hidden. For
            // example, two items fill slots 0 and 1 and hide slots 2 and 3.
            for (int m = 0; m < zhishiViews.size(); m++) {
                if (m < items.size()) {
                    zhishiViews.get(m).setVisibility(View.VISIBLE);
                    timeViews.get(m).setVisibility(View.VISIBLE);
                    StoryLayoutItem item = items.get(m);
                    // Only story items with a non-null story join the playable list. That list
                    // drives both the play control and the matching when an entry is tapped.
                    if ("story".equals(item.contenttype) && item.story != null) {
                        zhishiViews.get(m).setText(item.story.getStoryname());
                        timeViews.get(m).setText(item.story.getTimetext());
                        canPlayBeans.add(item.story);
                        //播放状态应更新
                        if (item.story.getStoryid() == MusicServiceUtil.getVoiceId()) {
                            zhishiViews.get(m).setSelected(true);
                        } else {
                            zhishiViews.get(m).setSelected(false);
                        }

                        zhishiViews.get(m).setTag(st);
                        // Every story entry gets the same list object, which keeps growing as the
                        // loop goes on. By click time it holds all of the row's stories, not just
                        // those before this slot.
                        zhishiViews.get(m).setTag(R.id.ks_xiaozhishi_list, canPlayBeans);
                        zhishiViews.get(m).setTag(R.id.ks_xiaozhishi_storyarticle, item.story);

                    } else if ("article".equals(item.contenttype) && item.article != null) {

                        // Articles show no duration, are never selected and carry no playable
                        // list. Their click opens the audio document instead of the player.
                        zhishiViews.get(m).setText(item.article.articlename);
                        timeViews.get(m).setText("");
                        zhishiViews.get(m).setSelected(false);
                        zhishiViews.get(m).setTag(st);
                        zhishiViews.get(m).setTag(R.id.ks_xiaozhishi_list, null);
                        zhishiViews.get(m).setTag(R.id.ks_xiaozhishi_storyarticle, item.article);
                    } else {
                        // An item that is neither a usable story nor a usable article hides its
                        // slot and clears all three tags, like an empty slot.
                        timeViews.get(m).setVisibility(View.GONE);
                        zhishiViews.get(m).setVisibility(View.GONE);
                        zhishiViews.get(m).setTag(null);
                        zhishiViews.get(m).setTag(R.id.ks_xiaozhishi_list, null);
                        zhishiViews.get(m).setTag(R.id.ks_xiaozhishi_storyarticle, null);
                    }
                } else {
                    timeViews.get(m).setVisibility(View.GONE);
                    zhishiViews.get(m).setVisibility(View.GONE);
                    zhishiViews.get(m).setTag(null);
                    zhishiViews.get(m).setTag(R.id.ks_xiaozhishi_list, null);
                    zhishiViews.get(m).setTag(R.id.ks_xiaozhishi_storyarticle, null);
                }
            }
        }
        // Listeners are registered for all four entries even when hidden, and the handler does
        // nothing for an entry whose row tag is null.
        baseViewHolder.addOnClickListener(R.id.tv_zhishi1);
        baseViewHolder.addOnClickListener(R.id.tv_zhishi2);
        baseViewHolder.addOnClickListener(R.id.tv_zhishi3);
        baseViewHolder.addOnClickListener(R.id.tv_zhishi4);
        return canPlayBeans;
    }


    /**
     * Binds a single content card for types 100–103 from st.listenItem, which must be non-null. It
     * picks the cover, the title and subtitle, the VIP flag and the price display. It also sets
     * the tags that onSimpleItemClick and the realityprice_tv handler rely on.
     */
    private void buildUI(BaseViewHolder baseViewHolder, StoryCustomShowItem st) {
        if (baseViewHolder.getItemViewType() == 101) {
            //判断是否 A1 的右边
            if (st.bRightMargin) {
                // The cast assumes the feed uses a GridLayoutManager for type 101. The right-hand
                // card gets 5dp left and 10dp right, the left card the mirror image, so the two
                // cards sit 10dp apart and 10dp from the edges.
                GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) baseViewHolder.getConvertView().getLayoutParams();
                layoutParams.leftMargin = CommonUtils.dp2px(5f);
                layoutParams.rightMargin = CommonUtils.dp2px(10f);
                baseViewHolder.getConvertView().setLayoutParams(layoutParams);
            } else {
                GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) baseViewHolder.getConvertView().getLayoutParams();
                layoutParams.leftMargin = CommonUtils.dp2px(10f);
                layoutParams.rightMargin = CommonUtils.dp2px(5f);
                baseViewHolder.getConvertView().setLayoutParams(layoutParams);
            }
        }
        baseViewHolder.addOnClickListener(R.id.realityprice_tv);

        // The shared fields are rebound to this holder's views before use. Views missing from a
        // layout variant come back null, which is why iv_toright and tv_lastdesc are null-checked.
        main_img = (SimpleDraweeView) baseViewHolder.getView(R.id.main_img);
        vipPriceTv = (TextView) baseViewHolder.getView(R.id.realityprice_tv);
        huaPriceTv = (TextView) baseViewHolder.getView(R.id.huaprice_tv);
        // Setting the flags replaces any others on the paint and adds strike-through, so the list
        // price always shows as crossed out.
        huaPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); // 中划线
        st_title = (TextView) baseViewHolder.getView(R.id.st_title);
        st_subtitle = (TextView) baseViewHolder.getView(R.id.st_subtitle);
        tv_flag = (SimpleDraweeView) baseViewHolder.getView(R.id.tv_flag);
        tv_count = (TextView) baseViewHolder.getView(R.id.ablum_count);
        tv_lastdesc = (TextView) baseViewHolder.getView(R.id.athree_ablum_lastdesc_tv);
        iv_toright = (View) baseViewHolder.getView(R.id.iv_toright);
        if (iv_toright != null) {
            iv_toright.setVisibility(View.GONE);
        }

        // Cover order: the item's own coverurl first, then the story cover, then the album cover,
        // and finally the album icon when the album has no cover. A special with no coverurl
        // leaves the image unchanged.
        if (!TextUtils.isEmpty(st.listenItem.coverurl)) {

            main_img.setImageURI(st.listenItem.coverurl);
        } else if ("story".equals(st.listenItem.contenttype)) {
            if (st.listenItem.story != null && !TextUtils.isEmpty(st.listenItem.story.getCoverurl())) {
                main_img.setImageURI(st.listenItem.story.getCoverurl());
            }
        } else if ("ablum".equals(st.listenItem.contenttype) && st.listenItem.ablum != null) {
            if (!TextUtils.isEmpty(st.listenItem.ablum.getCoverurl())) {
                main_img.setImageURI(st.listenItem.ablum.getCoverurl());
            } else {
                //兼容 无封面图片
                main_img.setImageURI(st.listenItem.ablum.getIconurl());
            }

        }

        // These defaults remain for an unknown content type. The title is then empty, and feeType
        // "" falls to the branch that hides the flag and prices.
        String feeType = "";
        String strTitle = "";
        String strsubTitle = "";
        String strTagnames = "";
        CommonProductsBean product = null;
        if ("story".equals(st.listenItem.contenttype)) {
            StoryBean storyItem = st.listenItem.story;
            // A missing story, album or special returns before any text, price or tag is set for
            // this bind.
            if (storyItem == null) {
                return;
            }
            baseViewHolder.itemView.setTag(storyItem);
            strTitle = storyItem.getStoryname();
            strsubTitle = storyItem.getSubhead();
            // Tag names are joined with single spaces. They are shown only when bCainiLike
            // replaces the subtitle.
            strTagnames = TextUtils.join(" ", storyItem.getTagnames());
            feeType = storyItem.getFeetype();
            product = storyItem.getProduct();
            if (baseViewHolder.getView(R.id.rl_count_withjump) != null) {
                baseViewHolder.getView(R.id.rl_count_withjump).setVisibility(View.GONE);
            }
        } else if ("ablum".equals(st.listenItem.contenttype)) {
            AblumBean ablumItem = st.listenItem.ablum;
            if (ablumItem == null) {
                return;
            }
            baseViewHolder.itemView.setTag(ablumItem);
            strTitle = ablumItem.getAblumname();
            strsubTitle = ablumItem.getSubhead();
            strTagnames = TextUtils.join(" ", ablumItem.getTagnames());
            feeType = ablumItem.getFeetype();
            product = ablumItem.getProduct();
            if (baseViewHolder.getView(R.id.rl_count_withjump) != null) {
                baseViewHolder.getView(R.id.rl_count_withjump).setVisibility(View.VISIBLE);
                // Shows the current and planned story counts only when the planned count is
                // larger. For example, 12 stories of 20 planned gives "12/20个", while 12 of 12 or
                // a zero planned count gives "12个".
                if (ablumItem.getPrestorycount() > 0 && ablumItem.getPrestorycount() > ablumItem.getStorycount()) {
                    tv_count.setText(ablumItem.getStorycount() + "/" + ablumItem.getPrestorycount() + "个");
                } else {
                    tv_count.setText(ablumItem.getStorycount() + "个");
                }
            }
            if (tv_lastdesc != null) {
                String lastDescText = ablumItem.getLastupdatedesc();
                if (TextUtils.isEmpty(lastDescText)) {
                    tv_lastdesc.setVisibility(View.GONE);
                } else {
                    tv_lastdesc.setVisibility(View.VISIBLE);
                    tv_lastdesc.setText(lastDescText);
                }
            }
        } else if ("special".equals(st.listenItem.contenttype)) {
            ZTspecial zTspecial = st.listenItem.special;
            if (zTspecial == null) {
                return;
            }
            baseViewHolder.itemView.setTag(zTspecial);
            strTitle = zTspecial.name;
            strsubTitle = zTspecial.subhead;
            // Specials are forced to feeType "00" with no product, so they never show a VIP flag
            // or price.
            feeType = "00";
            product = null;
            if (baseViewHolder.getView(R.id.rl_count_withjump) != null) {
                baseViewHolder.getView(R.id.rl_count_withjump).setVisibility(View.GONE);
            }
        }
        st_title.setText(strTitle);
        // bCainiLike rows always show the subtitle, filled with tag names, even when empty. Other
        // rows hide it when the subhead is empty.
        if (!st.bCainiLike) {
            if (TextUtils.isEmpty(strsubTitle)) {
                st_subtitle.setVisibility(View.GONE);
            } else {
                st_subtitle.setVisibility(View.VISIBLE);
                st_subtitle.setText(strsubTitle);
            }
        } else {
            //取tagname;
            st_subtitle.setVisibility(View.VISIBLE);
            st_subtitle.setText(strTagnames);
        }

        // Only feeType "01" shows the VIP flag and can show prices. The flag image is loaded only
        // when PrefStore has a non-empty URL, so otherwise it keeps its previous image.
        if ("01".equals(feeType)) {
            tv_flag.setVisibility(View.VISIBLE);

            if (!StringUtils.isEmpty(PrefStore.getInstance().getHomeVipTagUrl())) {
                tv_flag.setImageURI(Uri.parse(PrefStore.getInstance().getHomeVipTagUrl()));
            }
            if (st.bCainiLike) {
                vipPriceTv.setVisibility(View.GONE);
                huaPriceTv.setVisibility(View.GONE);
            } else {
                vipPriceTv.setVisibility(View.VISIBLE);
                huaPriceTv.setVisibility(View.VISIBLE);
                //音频专辑 属性修改
                if (product != null && product.isAlreadybuyed()) {
                    vipPriceTv.setVisibility(View.GONE);
                    huaPriceTv.setVisibility(View.GONE);
                    if (baseViewHolder.getItemViewType() == 103) {
                        if ("ablum".equals(st.listenItem.contenttype)) {
                            if (iv_toright != null) {
                                iv_toright.setVisibility(View.VISIBLE);
                            }
                        } else {
                            if (iv_toright != null) {
                                iv_toright.setVisibility(View.GONE);
                            }
                        }
                    }
                } else if (product != null && product.isNotbuyed()) {
                    vipPriceTv.setText(product.getStringRealityprice());
                    huaPriceTv.setText(product.getStringShowprice());
                    // When the real price equals the shown price, the crossed-out price is hidden,
                    // since it would repeat the same number.
                    if (product.getRealityprice() == product.getShowprice()) {
                        huaPriceTv.setVisibility(View.GONE);
                    } else {
                        huaPriceTv.setVisibility(View.VISIBLE);
                    }
                }
                // Only type 103 tags the price with its product, so only there does a tap reach
                // the payment branch. That branch also hides the list price even when it differs.
                // A product that is neither bought nor unbought keeps whatever price text the
                // holder had.
                if (baseViewHolder.getItemViewType() == 103) {
                    //音频专辑之需要跳转支付
                    vipPriceTv.setTag(product);
                    huaPriceTv.setVisibility(View.GONE);
                } else {
                    vipPriceTv.setTag(null);
                }
            }
        } else {
            // Every fee type other than "01" hides the flag and both prices. Type 103 albums still
            // show the right arrow.
            tv_flag.setVisibility(View.GONE);
            vipPriceTv.setVisibility(View.GONE);
            huaPriceTv.setVisibility(View.GONE);
            if (baseViewHolder.getItemViewType() == 103) {
                if ("ablum".equals(st.listenItem.contenttype)) {
                    if (iv_toright != null) {
                        iv_toright.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (iv_toright != null) {
                        iv_toright.setVisibility(View.GONE);
                    }
                }
            }
        }

    }

    /**
     * Click handling for the whole feed. Child clicks dispatch on the view id and rely on the tags
     * set in convert. Simple item clicks dispatch on the type of the row's tag.
     */
    public BaseAdapterOnItemClickListener innerItemListner = new BaseAdapterOnItemClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            // Both the label button and the floating hint open tag selection for logged-in users
            // and the login screen otherwise.
            if (view.getId() == R.id.view_choose_biaoqian || view.getId() == R.id.view_biaoqian_float) {
                AnalysisBehaviorPointRecoder.home_select_label(); //神策打点
                if (KaishuApplication.isLogined()) {
                    Intent startIntent = new Intent(getContext(), TagSelectActivity.class);
                    startIntent.putExtra("is_from_first_guide", false);
                    getContext().startActivity(startIntent);
                } else {
                    LoginChooseActivity.startActivity(getContext());
                }
            } else if (view.getId() == R.id.view_huanyihuan) {
                AnalysisBehaviorPointRecoder.home_change_content(); //神策打点
                //点击之后 把 本地数据 里面 塞入一批 新数据 然后 notifyitemRangeChanged(index,size);再去换了数据 多吐数据 ；

                StoryCustomShowItem bean = (StoryCustomShowItem) view.getTag();
                // The swap needs the row tagged in convert. Without it, nothing happens.
                if (bean != null) {

                    List<StoryCustomShowItem> fore = HuanyiHuanUtil.getFore();
                    // The four items before the swap row are replaced. For example, with the swap
                    // row at position 9, items 5–8 are cleared and the cached batch is inserted,
                    // then positions 5–9 are refreshed. With no cached batch, or fewer than four
                    // rows before it, HuanyiHuanUtil fetches a new batch.
                    int startpos = position - 4;
                    if (fore != null && startpos >= 0) {
                        //本地存在下一批数据
                        List<StoryCustomShowItem> todeltes = getData().subList(startpos, position);
                        todeltes.clear();
                        todeltes.addAll(fore);
                        LogUtil.e("本地数据**************");
                        notifyItemRangeChanged(startpos, 5);//刷新 数据了
                    } else {
                        //本地不存在下一批数据 需重新拉数据
                        LogUtil.e("去拉数据**************");
                        HuanyiHuanUtil.getCainiLikeListData_Tihuan(getData(), bean, startpos);
                    }

                }


            } else if (view.getId() == R.id.view_more) {
                // The tag is set on every bind that makes this button visible, either the title
                // row or the knowledge row.
                StoryCustomShowItem bean = (StoryCustomShowItem) view.getTag();

                // Layout 8 opens the purchase list only for a logged-in user. Otherwise it falls
                // through to the layoutid checks below.
                if (bean.layout == 8 && KaishuApplication.isLogined()) { //我的已购
                    CommonUtils.startActivity(MyBuyedActivity.class, getContext());
                } else {

                    // Routing: with nextpoint 0 and a positive contentId, the knowledge list or
                    // unlock page opens, after login. With nextpoint 0 and no contentId, the
                    // layout's story list opens. With any other nextpoint, the all-VIP page opens.
                    // A layoutid of 0 or less opens nothing but still logs.
                    if (bean.layoutid > 0) {
                        if (bean.nextpoint == 0) {
                            if (bean.contentId > 0) {
                                //知识卡
                                if (!KaishuApplication.isLogined()) {
                                    LoginChooseActivity.startActivity(getContext());
                                } else {
                                    AnalysisBehaviorPointRecoder.v350ylc_zhishi_more_click(bean.contentId, CommonUtils.longToTimeNotHour(bean.lasterupdatedate));
                                    if (bean.lock) {
                                        tempUnlock(bean.contentId, bean.title, bean.lockurl);
                                    } else {
                                        XiaozhishiMoreListActivity.startActivity(getContext(), bean.contentId, bean.title, true);
                                    }

                                }
                            } else {
                                LayoutStoryListActivity.startActivity(getContext(), bean.layoutid, bean.title, "");
                            }
                        } else {
                            // When offline, the handler returns here, so the more-click analytics
                            // below is skipped for this case only.
                            if (!CommonUtils.isNetworkAvailable()) {
                                return;
                            } else {
                                CommonUtils.startActivity(AllVipProductActivity.class, getContext());
                            }
                        }
                    }

                    // Analytics is sent for every branch except layout 8 with a logged-in user and
                    // the offline return.
                    String moreJsonText = getMoreJsonText(bean);
                    AnalysisBehaviorPointRecoder.home_more(moreJsonText);
                }

            } else if (view.getId() == R.id.iv_close_ad) {
                //点击关闭按钮
                StoryLayoutAdver adver = (StoryLayoutAdver) view.getTag();
                if (adver != null) {
                    if (KaishuApplication.isLogined()) {
                        // A dismissed ad is remembered per user when logged in and per device
                        // otherwise, under a key built from the ad id, for example
                        // "adforbid12uid34" or "adforbid12".
                        SPUtils.put("adforbid" + adver.adverid + "uid" + KaishuApplication.getMasterUser().getUserid(), true);
                    } else {
                        SPUtils.put("adforbid" + adver.adverid, true);
                    }
                    //更新数据
                    getData().remove(position);
                    // Removing by the adapter's position and then refreshing everything redraws
                    // the whole feed, so later rows shift without per-item animations.
                    notifyDataSetChanged();
                    String ansisJsonText = getAdverJsonText(adver);
                    AnalysisBehaviorPointRecoder.home_ad_close(ansisJsonText);
                }

            } else if (view.getId() == R.id.realityprice_tv) {
                //支付
                CommonProductsBean productsBean = (CommonProductsBean) view.getTag();
                // The tag is a product only on type 103 cards, so taps elsewhere do nothing.
                // Already-bought products show a toast instead of the payment sheet.
                if (productsBean != null) {
                    if (productsBean.isAlreadybuyed()) {
                        ToastUtil.showMessage("您已购买啦");
                    } else {
                        if (!KaishuApplication.isLogined()) {
                            LoginChooseActivity.startActivity(getContext());
                        } else {
                            //支付
                            PayUiUtils.paySelectSheet((Activity) getContext(), productsBean, R.id.realityprice_tv);
                        }
                    }
                }

            } else if (view.getId() == R.id.simple_XZS_lockplay) {
                // The tapped view is the play control itself, so its icon can be updated in place
                // after the action.
                SimpleDraweeView playcontrol_XZS = (SimpleDraweeView) view;
                StoryCustomShowItem showItem = (StoryCustomShowItem) view.getTag();
                if (showItem != null) {
                    // The row is marked as listened for its date before the lock check, so a
                    // locked row tap also counts as listening for card claims.
                    zhishicardToListen(showItem.lasterupdatedate);
                    // The analytics flag is false when play state is 3 and true otherwise,
                    // recorded before the action changes the state.
                    if (MusicServiceUtil.getCurrentPlayState() == 3) {

                        AnalysisBehaviorPointRecoder.v350ylc_zhishi_play_click(showItem.contentId, CommonUtils.longToTimeNotHour(showItem.lasterupdatedate), false);
                    } else {
                        AnalysisBehaviorPointRecoder.v350ylc_zhishi_play_click(showItem.contentId, CommonUtils.longToTimeNotHour(showItem.lasterupdatedate), true);
                    }
                    // Locked rows send logged-in users to the unlock web page and keep the lock
                    // icon. Unlocked rows pass the tagged story list to dealWithPlayControl.
                    if (showItem.lock) {
                        if (!KaishuApplication.isLogined()) {
                            LoginChooseActivity.startActivity(getContext());
                        } else {
                            tempUnlock(showItem.contentId, showItem.title, showItem.lockurl);
                            FrescoUtils.bindFrescoFromResource(playcontrol_XZS, R.drawable.xzs_lock);
                            AnalysisBehaviorPointRecoder.v350ylc_zhishi_lock_click(showItem.contentId, CommonUtils.longToTimeNotHour(showItem.lasterupdatedate));
                        }
                    } else {
                        List<StoryBean> items = (List<StoryBean>) view.getTag(R.id.ks_xiaozhishi_list);
                        dealWithPlayControl(playcontrol_XZS, items, showItem.title);
                    }
                }

            } else if (view.getId() == R.id.img_zhishika) {
                //图片 点击进行领取
                if (!KaishuApplication.isLogined()) {
                    LoginChooseActivity.startActivity(getContext());
                } else {
                    StoryCustomShowItem showItem = (StoryCustomShowItem) view.getTag();
                    if (showItem != null && zhishicardShow(showItem.lasterupdatedate)) {

                        AnalysisBehaviorPointRecoder.v350ylc_home_zhishi_card_click(showItem.contentId, true, CommonUtils.longToTimeNotHour(showItem.lasterupdatedate));
                        if (showItem.lock) {
                            //jump 活动页
                            tempUnlock(showItem.contentId, showItem.title, showItem.lockurl);
                            AnalysisBehaviorPointRecoder.v350ylc_zhishi_lock_click(showItem.contentId, CommonUtils.longToTimeNotHour(showItem.lasterupdatedate));
                        } else {
                            if (showItem.lasterupdatedate > 0) {
                                ZhishikaUtil.requestXZSCardInfo(getContext(), showItem.contentId, CommonUtils.longToTimeNotHour(showItem.lasterupdatedate));
                            } else {
                                ToastUtil.showMessage("系统错误 暂时无法领取");
                            }

                        }
                    }

                }

            } else if (view.getId() == R.id.tv_zhishi1 || view.getId() == R.id.tv_zhishi2 || view.getId() == R.id.tv_zhishi3 || view.getId() == R.id.tv_zhishi4) {
                // A null row tag means the slot was hidden during binding, and the tap is ignored.
                StoryCustomShowItem showItem = (StoryCustomShowItem) view.getTag();
                if (showItem != null) {
                    if (showItem.lock) {
                        if (!KaishuApplication.isLogined()) {
                            LoginChooseActivity.startActivity(getContext());
                        } else {
                            tempUnlock(showItem.contentId, showItem.title, showItem.lockurl);
                            AnalysisBehaviorPointRecoder.v350ylc_zhishi_lock_click(showItem.contentId, CommonUtils.longToTimeNotHour(showItem.lasterupdatedate));
                        }
                    } else {

                        // Story entries mark their sale date as listened, provided it is positive,
                        // and then play. Article entries open the audio document with no listening
                        // mark.
                        Object tag = view.getTag(R.id.ks_xiaozhishi_storyarticle);
                        if (tag != null && tag instanceof StoryBean) {
                            StoryBean tempStory = (StoryBean) tag;
                            if (tempStory.getSaletime() > 0) {
                                zhishicardToListen(tempStory.getSaletime());
                            }
                            AnalysisBehaviorPointRecoder.v350ylc_zhishi_story_click(tempStory.getStoryid(), "story", CommonUtils.longToTimeNotHour(showItem.lasterupdatedate));
                            String ansisStoryJsonText = getXiaozhisJsonText(showItem, tempStory);
                            AnalysisBehaviorPointRecoder.home_story_abulm(ansisStoryJsonText);
                            List<StoryBean> items = (List<StoryBean>) view.getTag(R.id.ks_xiaozhishi_list);
                            // The tapped story is found by id in the row's playable list, and
                            // playback starts from its index there. For example, if an article
                            // sits in slot 0, the story in slot 1 is index 0 of the list. A story
                            // with no voice URL shows a toast instead.
                            for (int m = 0; m < items.size(); m++) {
                                if (items.get(m).getStoryid() == tempStory.getStoryid()) {
                                    if (!TextUtils.isEmpty(tempStory.getVoiceurl())) {

                                        PlayingControlHelper.setAblumBean(null);
                                        PlayingControlHelper.setTitle(showItem.title);
                                        PlayingControlHelper.setPlayingList(items);
                                        PlayingControlHelper.setPlayFrom(m);
                                        PlayingControlHelper.setBelongProductId(-1);
                                        PlayingControlHelper.play(getContext());
                                        return;
                                    } else {
                                        ToastUtil.showMessage("音频链接为空");
                                        return;
                                    }

                                }
                            }
                        } else if (tag != null && tag instanceof PlayingArticle) {
                            // Articles are logged with type "article" and opened through
                            // CommonUtils by article id.
                            PlayingArticle tempArticleBean = (PlayingArticle) tag;
                            AnalysisBehaviorPointRecoder.v350ylc_zhishi_story_click(tempArticleBean.articleid, "article", CommonUtils.longToTimeNotHour(showItem.lasterupdatedate));
                            CommonUtils.getAudioDocument(getContext(), tempArticleBean.articleid);
                        }

                    }


                }

            }
        }

        // Relies on the tag set on itemView in buildUI or in the ad case. A null tag, including an
        // ad with allowclick 0, falls through every branch.
        @Override
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        public void onSimpleItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
            Object tag = view.getTag();
            if (tag != null && tag instanceof StoryBean) {
                StoryBean storyBean = (StoryBean) tag;

                String feeType = storyBean.getFeetype();
                // VIP stories ("01") go to the product detail page, and others go through
                // CommonNetRepUtil.clickStory.
                if ("01".equals(feeType)) {
                    alreadyPurchasedStoryClick(storyBean);
                } else {
                    clickStory(storyBean);
                }
                // The analytics row is read at the click position within getData(), the same index
                // used to remove a closed ad.
                StoryCustomShowItem storyItemBean = getData().get(position);
                String ansisStoryJsonText = getStorysisJsonText(storyItemBean, storyBean);
                AnalysisBehaviorPointRecoder.home_story_abulm(ansisStoryJsonText);
            } else if (tag != null && tag instanceof AblumBean) {
                AblumBean ablumBean = (AblumBean) tag;
                String feeType = ablumBean.getFeetype();
                CommonProductsBean productsBean = ablumBean.getProduct();
                // A VIP album without a product opens nothing, but the click is still logged.
                if ("01".equals(feeType)) {
                    if (productsBean != null) {
                        VipProductDetailActivity.startActivity(getContext(), productsBean, null, "home");
                    }
                } else {
                    SystemAblumListActivity.startActivity(getContext(), ablumBean);
                }

                StoryCustomShowItem ablumItemBean = getData().get(position);
                String ansisAblumJsonText = getAblumsisJsonText(ablumItemBean, ablumBean);
                AnalysisBehaviorPointRecoder.home_story_abulm(ansisAblumJsonText);
            } else if (tag != null && tag instanceof ZTspecial) {
                ZTspecial zt = (ZTspecial) tag;
                // A special is opened only when its id is positive. Logging happens either way.
                if (zt != null && zt.id > 0) {
                    SpecialActivity.startActivity(getContext(), zt.id);
                }

                StoryCustomShowItem storyItemBean = getData().get(position);
                String specialJsonText = getSpecialJsonText(storyItemBean, zt);
                AnalysisBehaviorPointRecoder.home_story_abulm(specialJsonText);
            } else if (tag != null && tag instanceof StoryLayoutAdver) {
                //广告
                StoryLayoutAdver adBanner = (StoryLayoutAdver) tag;
                if (adBanner != null) {
                    // For one-time ads the click time is stored under the bare ad id, which is
                    // separate from the "adforbid" keys used for closed ads.
                    if (adBanner.disposable == 1) {
                        SPUtils.put("" + adBanner.adverid, System.currentTimeMillis());
                    }

                    String ansisJsonText = getAdverJsonText(adBanner);
                    AnalysisBehaviorPointRecoder.home_ad(ansisJsonText);
                    // Analytics is sent before the jump, so the event is recorded even if the jump
                    // leaves the page.
                    KaishuJumpUtils.homeFlowerAdaverJump(getContext(), adBanner);

                }
            }
        }
    };

    /**
     * Opens the unlock web page with the given title and lock URL.
     */
    private void tempUnlock(int molumnid, String title, String lockUrl) {
        CommonWebviewActivity.startActivity(getContext(), title, lockUrl);
    }

    /**
     * Refreshes the first knowledge row (layoutid > 0, nextpoint 0, contentId > 0) whose items
     * include one with the same content type and id, then stops. The header count converts a data
     * index to an adapter position. Each item's contenttype must be non-null because equals is
     * called on it.
     */
    public void notifyItemChangeListned(StoryLayoutItem storyLayoutItem) {
        for (int i = 0; i < getData().size(); i++) {
            StoryCustomShowItem item = getData().get(i);
            if (item.layoutid > 0 && item.nextpoint == 0 && item.contentId > 0 && item.storyLayoutItems != null && item.storyLayoutItems.size() > 0) {
                List<StoryLayoutItem> list = item.storyLayoutItems;
                for (int m = 0; m < list.size(); m++) {
                    if (list.get(m).contenttype.equals(storyLayoutItem.contenttype) && list.get(m).contentid == storyLayoutItem.contentid) {
                        notifyItemChanged(getHeaderLayoutCount() + i);
                        return;
                    }
                }
            }
        }
    }

    /**
     * Refreshes only the first knowledge row in the data, whatever the arguments. Redrawing it
     * re-runs convert, which re-reads the play state and the selected entry.
     */
    public void notifyItemChangeListned(String voiceUrl, int voiceId) {
        for (int i = 0; i < getData().size(); i++) {
            StoryCustomShowItem item = getData().get(i);
            if (item.layoutid > 0 && item.nextpoint == 0 && item.contentId > 0) {
                notifyItemChanged(getHeaderLayoutCount() + i);
                return;
            }
        }
    }

    /**
     * Marks the first knowledge row unlocked and redraws it, so its lock icon, card image and
     * click handlers switch to the unlocked behaviour.
     */
    public void notifyItemChangeUnlock(String voiceUrl, int voiceId) {
        for (int i = 0; i < getData().size(); i++) {
            StoryCustomShowItem item = getData().get(i);
            if (item.layoutid > 0 && item.nextpoint == 0 && item.contentId > 0) {
                item.lock = false;
                notifyItemChanged(getHeaderLayoutCount() + i);
                return;
            }
        }
    }

    /**
     * Each id in the list is applied through the single-id overload. A null list is ignored.
     */
    public void notifyItemChangeBuyed(List<Integer> productids) {
        if (productids != null) {
            if (productids.size() == 1) {
                notifyItemChangeBuyed(productids.get(0).intValue());
            } else {
                for (int m = 0; m < productids.size(); m++) {
                    int mid = productids.get(m);
                    notifyItemChangeBuyed(mid);
                }
            }
        }
    }

    /**
     * 购买成功
     *
     * @param productid
     */
    public void notifyItemChangeBuyed(int productid) {
        // Visits every row, so one product bought in several places is marked bought in each of
        // them.
        for (int i = 0; i < getData().size(); i++) {
            StoryCustomShowItem item = getData().get(i);
            // Layouts 3 and 6 hold their items in a nested list, which is refreshed through the
            // map entry keyed by the first item's contentid. Every other row is checked through
            // its single listenItem.
            if (item.layout == 3 || item.layout == 6) {

                if (item.storyLayoutItems != null && item.storyLayoutItems.size() > 0) {
                    for (int j = 0; j < item.storyLayoutItems.size(); j++) {
                        StoryLayoutItem layoutItem = item.storyLayoutItems.get(j);
                        if ("ablum".equals(layoutItem.contenttype)) {
                            AblumBean ablumBean = layoutItem.ablum;
                            // For an album match, the nested cell at j is refreshed and the inner
                            // loop stops only when the nested adapter exists. Without a map entry
                            // or adapter, the search continues through the rest of the row.
                            if (ablumBean != null && ablumBean.getProduct() != null && ablumBean.getProduct().getProductid() == productid) {
                                ablumBean.getProduct().setAlreadybuy(1);
                                if (map.get(item.storyLayoutItems.get(0).contentid) != null) {
                                    RecyclerView recyclerView = map.get(item.storyLayoutItems.get(0).contentid);
                                    if (recyclerView.getAdapter() != null) {
                                        recyclerView.getAdapter().notifyItemChanged(j);
                                        break;
                                    }
                                }
                            }
                        } else if ("story".equals(layoutItem.contenttype)) {
                            StoryBean storyBean = layoutItem.story;
                            // For a story match, the inner loop stops after the first match
                            // whether or not a nested view was refreshed.
                            if (storyBean != null && storyBean.getProduct() != null && storyBean.getProduct().getProductid() == productid) {
                                storyBean.getProduct().setAlreadybuy(1);
                                if (map.get(item.storyLayoutItems.get(0).contentid) != null) {
                                    RecyclerView recyclerView = map.get(item.storyLayoutItems.get(0).contentid);
                                    if (recyclerView.getAdapter() != null) {
                                        recyclerView.getAdapter().notifyItemChanged(j);
                                    }
                                }
                                break;
                            }
                        }
                    }

                }

            } else {
                // Single-card rows update the product's bought flag and redraw the whole row.
                // buildUI then hides the prices for the bought product.
                StoryLayoutItem listenItem = item.listenItem;

                if (listenItem != null) {
                    if ("ablum".equals(listenItem.contenttype)) {
                        AblumBean ablumBean = listenItem.ablum;
                        if (ablumBean != null && ablumBean.getProduct() != null && ablumBean.getProduct().getProductid() == productid) {
                            ablumBean.getProduct().setAlreadybuy(1);
                            notifyItemChanged(getHeaderLayoutCount() + i);
                        }
                    } else if ("story".equals(listenItem.contenttype)) {
                        StoryBean storyBean = listenItem.story;
                        if (storyBean != null && storyBean.getProduct() != null && storyBean.getProduct().getProductid() == productid) {
                            storyBean.getProduct().setAlreadybuy(1);
                            notifyItemChanged(getHeaderLayoutCount() + i);
                        }
                    }
                }
            }

        }
    }

//=============音频功能 相关的


    private boolean isComeOutOfxzs(List<StoryBean> storyBeans) {
        // Returns true only when the service's current list has the same length as storyBeans and
        // the same story ids in the same order. For example, ids [5, 8] against [5, 8] is true,
        // while [8, 5] or [5] is false. An empty or missing current list always gives false.
        boolean bSame = true;
        List<StoryBean> inPlayingStorys = PlayingControlHelper.getPlayingList();
        if (inPlayingStorys == null || inPlayingStorys.size() == 0) {
            bSame = false;
        } else {
            if (inPlayingStorys.size() != storyBeans.size()) {
                bSame = false;
            } else {
                for (int i = 0; i < inPlayingStorys.size(); i++) {
                    if (inPlayingStorys.get(i).getStoryid() != storyBeans.get(i).getStoryid()) {
                        bSame = false;
                        return false;
                    }
                }
            }
        }
        return bSame;
    }

    /**
     * When the row's stories are already the playing list, the tap toggles playback. Otherwise it
     * replaces the playing list and starts from the first story. A null or empty list does
     * nothing.
     */
    private void dealWithPlayControl(SimpleDraweeView playcontrol_XZS, List<StoryBean> storyBeans, String titleStr) {
        if (storyBeans != null && storyBeans.size() != 0) {
            boolean bSame = true;
            bSame = isComeOutOfxzs(storyBeans);
            if (bSame) {
                // State 3 pauses and shows the start icon, and state 2 restarts and shows the
                // pause icon. State 1 replays from index 0 without changing the icon. Any other
                // state does nothing.
                if (MusicServiceUtil.getCurrentPlayState() == 3) {
                    MusicServiceUtil.pausePlay(getContext());
                    FrescoUtils.bindFrescoFromResource(playcontrol_XZS, R.drawable.xzs_toplaystart);
                } else {
                    if (MusicServiceUtil.getCurrentPlayState() == 2) {
                        MusicServiceUtil.reStart();
                        FrescoUtils.bindFrescoFromResource(playcontrol_XZS, R.drawable.xzs_toplaypause);
                    } else {
                        if (MusicServiceUtil.getCurrentPlayState() == 1) {
                            PlayingControlHelper.setPlayFrom(0);
                            PlayingControlHelper.play(getContext());
                        }

                    }
                }

            } else {
                //新styrybean 从头开始播放
                PlayingControlHelper.setAblumBean(null);
                // The helper is configured before play is called: no album, this row's title, the
                // new list, start index 0 and product id -1.
                PlayingControlHelper.setTitle(titleStr);
                PlayingControlHelper.setPlayingList(storyBeans);
                PlayingControlHelper.setPlayFrom(0);
                PlayingControlHelper.setBelongProductId(-1);
                PlayingControlHelper.play(getContext());
                FrescoUtils.bindFrescoFromResource(playcontrol_XZS, R.drawable.xzs_toplaypause);
            }
        }
    }

    /**
     * Records that the knowledge content for a date was listened to, under "xiaozhishi_" plus the
     * date text from longToTimeNotHour. A non-positive date records nothing.
     */
    private void zhishicardToListen(long lasterupdatedate) {
        if (lasterupdatedate > 0) {
            try {
                // The stored value is cast to boolean. Any failure while reading or writing is
                // printed and skipped, so the flag simply stays as it was.
                boolean listenThisDay = (boolean) SPUtils.get("xiaozhishi_" + CommonUtils.longToTimeNotHour(lasterupdatedate), false);
                if (!listenThisDay) {
                    SPUtils.put("xiaozhishi_" + CommonUtils.longToTimeNotHour(lasterupdatedate), true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Decides whether the card can be claimed. It returns false with a toast only when a positive
     * date has no listened flag. A missing date, a stored flag or a read failure all return true.
     */
    private boolean zhishicardShow(long lasterupdatedate) {
        // A non-positive date is only logged and still allows the claim. The unlocked card branch
        // then shows an error toast instead of requesting the card.
        if (lasterupdatedate <= 0) {
            LogUtil.e("lasterupdatedate 数据有问题");
            return true;
        } else {
            try {
                boolean listenThisDay = (boolean) SPUtils.get("xiaozhishi_" + CommonUtils.longToTimeNotHour(lasterupdatedate), false);
                if (!listenThisDay) {
                    ToastUtil.showMessage("收听后才能领取哦");
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }
    }

    /**
     * Builds the analytics payload for an album card tap, with the content id as a string, the
     * section fields and the card's index as subscript. Returns "" when the row, its listenItem or
     * the album is null.
     */
    private String getAblumsisJsonText(StoryCustomShowItem ablumItemBean, AblumBean ablumBean) {
        String json = "";
        if (ablumItemBean != null && ablumItemBean.listenItem != null && ablumBean != null) {
            JSONObject adverCloseJson = new JSONObject();
            adverCloseJson.put("contentid", "" + ablumBean.getAblumid());
            adverCloseJson.put("contenttype", "专辑");
            adverCloseJson.put("layoutNumber", ablumItemBean.layoutIndex);
            adverCloseJson.put("layout", ablumItemBean.layout);
            adverCloseJson.put("title", ablumItemBean.title);
            adverCloseJson.put("layoutid", ablumItemBean.layoutid);
            adverCloseJson.put("shownumber", ablumItemBean.shownumber);
            adverCloseJson.put("subscript", ablumItemBean.listenItem.index);
            json = adverCloseJson.toString();
        }
        return json;
    }

    /**
     * Same payload as the story card version but without a subscript, since knowledge entries are
     * tapped inside a row. Returns "" for null input and "{}" if building fails.
     */
    private String getXiaozhisJsonText(StoryCustomShowItem storyItemBean, StoryBean storyBean) {
        String json = "";
        if (storyItemBean != null && storyBean != null) {
            try {
                JSONObject adverCloseJson = new JSONObject();
                adverCloseJson.put("contentid", "" + storyBean.getStoryid());
                adverCloseJson.put("contenttype", "故事");
                adverCloseJson.put("layoutNumber", storyItemBean.layoutIndex);
                adverCloseJson.put("layout", storyItemBean.layout);
                adverCloseJson.put("title", storyItemBean.title);
                adverCloseJson.put("layoutid", storyItemBean.layoutid);
                adverCloseJson.put("shownumber", storyItemBean.shownumber);
                json = adverCloseJson.toString();
            } catch (Exception e) {
                e.printStackTrace();
                json = "{}";
            }

        }
        return json;
    }

    /**
     * Payload for a story card tap, subscript included. Returns "" when the row, its listenItem or
     * the story is null, and "{}" if building fails.
     */
    private String getStorysisJsonText(StoryCustomShowItem storyItemBean, StoryBean storyBean) {
        String json = "";
        if (storyItemBean != null && storyItemBean.listenItem != null && storyBean != null) {
            try {
                JSONObject adverCloseJson = new JSONObject();
                adverCloseJson.put("contentid", "" + storyBean.getStoryid());
                adverCloseJson.put("contenttype", "故事");
                adverCloseJson.put("layoutNumber", storyItemBean.layoutIndex);
                adverCloseJson.put("layout", storyItemBean.layout);
                adverCloseJson.put("title", storyItemBean.title);
                adverCloseJson.put("layoutid", storyItemBean.layoutid);
                adverCloseJson.put("shownumber", storyItemBean.shownumber);
                adverCloseJson.put("subscript", storyItemBean.listenItem.index);
                json = adverCloseJson.toString();
            } catch (Exception e) {
                e.printStackTrace();
                json = "{}";
            }

        }
        return json;
    }

    /**
     * Payload for a special card tap, keyed by the special's id. The null and failure results
     * match the story version.
     */
    private String getSpecialJsonText(StoryCustomShowItem storyItemBean, ZTspecial zt) {
        String json = "";
        if (storyItemBean != null && storyItemBean.listenItem != null && zt != null) {
            try {
                JSONObject adverCloseJson = new JSONObject();
                adverCloseJson.put("contentid", "" + zt.id);
                adverCloseJson.put("contenttype", "专题");
                adverCloseJson.put("layoutNumber", storyItemBean.layoutIndex);
                adverCloseJson.put("layout", storyItemBean.layout);
                adverCloseJson.put("title", storyItemBean.title);
                adverCloseJson.put("layoutid", storyItemBean.layoutid);
                adverCloseJson.put("shownumber", storyItemBean.shownumber);
                adverCloseJson.put("subscript", storyItemBean.listenItem.index);
                json = adverCloseJson.toString();
            } catch (Exception e) {
                e.printStackTrace();
                json = "{}";
            }

        }
        return json;
    }

    // show more
    private String getMoreJsonText(StoryCustomShowItem bean) {
        // Payload for a more tap: section fields only, with no content id. Returns "" for a null
        // row.
        String json = "";
        if (bean == null) {
            json = "";
        } else {
            JSONObject adverCloseJson = new JSONObject();
            adverCloseJson.put("layoutNumber", bean.layoutIndex);
            adverCloseJson.put("layout", bean.layout);
            adverCloseJson.put("title", bean.title);
            adverCloseJson.put("layoutid", bean.layoutid);
            adverCloseJson.put("shownumber", bean.shownumber);
            json = adverCloseJson.toString();
        }
        return json;
    }

    /**
     * Payload for ad taps and closes. It takes section fields from the ad itself, since ad rows
     * carry their own layout data, and returns "" for null.
     */
    private String getAdverJsonText(StoryLayoutAdver adver) {
        String json = "";
        if (adver == null) {
            json = "";
        } else {
            JSONObject adverCloseJson = new JSONObject();
            adverCloseJson.put("adverid", "" + adver.adverid);
            adverCloseJson.put("contentid", "" + adver.contentid);
            adverCloseJson.put("contenttype", adver.contenttype);
            adverCloseJson.put("layoutNumber", adver.layoutIndex);
            adverCloseJson.put("layout", adver.layout);
            adverCloseJson.put("title", adver.layoutTitle);
            adverCloseJson.put("layoutid", adver.layoutId);
            adverCloseJson.put("shownumber", adver.layoutShowNumber);
            json = adverCloseJson.toString();
        }
        return json;
    }


    /**
     * 点击故事选集 (包括听故事 跟VIP故事详情页跳转)
     */
    private void clickStory(StoryBean sb) {
        // Delegates to CommonNetRepUtil, which needs the adapter's context to start any screen.
        CommonNetRepUtil.clickStory(sb, getContext());
    }


    /**
     * Formats a duration in seconds as an optional day count, then hours, minutes and seconds.
     * Minutes and seconds are always padded to two digits, and hours appear only when nonzero or
     * when days are shown. A null input returns "0".
     */
    private String refreshSumText(Integer sumDuration) {
        String text = "0";

        if (sumDuration == null || "".equals(sumDuration)) {
            return text;
        }

        // Example: 3725 gives sec 5, min 2, hour 1, day 0, so "1:02:05". 90061 gives day 1 with 1,
        // 1, 1, so "1天 1:01:01". 59 gives "00:59", and 0 gives "00:00".
        int sec = sumDuration % 60;        // 秒
        int min = (sumDuration % (60 * 60)) / 60;    // 分
        int hour = (sumDuration % (60 * 60 * 24)) / (60 * 60);    // 小时
        int day = sumDuration / (60 * 60 * 24);

        // 秒，分钟，小时，锁定为两位数，不够在前面补零
        StringBuffer str = new StringBuffer("");
        // Hours are not padded. When days are present but hours are zero, "00:" keeps the day and
        // minute fields apart, for example 86460 gives "1天 00:01:00".
        if (day != 0) {
            str.append(day + "天 ");
        }
        if (hour != 0) {
            str.append(hour + ":");
        } else if (day != 0) {
            str.append("00:");
        }
        if (min != 0) {
            if (min < 10) {
                str.append("0" + min + ":");
            } else {
                str.append(min + ":");
            }
        } else {
            str.append("00:");
        }
        if (sec != 0) {
            if (sec < 10) {
                str.append("0" + sec);
            } else {
                str.append(sec);
            }
        } else {
            str.append("00");
        }

        text = str.toString();
        return text;
    }

    /**
     * 跳转至已购详情页进行播放 (购买跟过期) story处理
     */
    private void alreadyPurchasedStoryClick(StoryBean storyBean) {
        // Opens the product detail page for the story, passing the story along. A story without a
        // product opens nothing.
        if (storyBean != null && storyBean.getProduct() != null) {
            CommonProductsBean productsBean = storyBean.getProduct();
            if (productsBean != null) {
                //进入已购详情页
                VipProductDetailActivity.startActivity(getContext(), productsBean, storyBean, "home");
            }
        }
    }

    /**
     * Inflates item_add_more with no parent and shows it below v as a focusable, wrap-content
     * popup. A new window is created on every call.
     */
    private void showPopupWindow(View v) {
        // 一个自定义的布局，作为显示的内容
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.item_add_more, null);
        PopupWindow mPopWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        mPopWindow.setContentView(contentView);

        mPopWindow.showAsDropDown(v);
    }

}

/*
 * Binds the parenting home list, whose row kinds are keyed by integer view type codes, and turns
 * taps on rows and their child views into navigation, audio or video playback, subscriptions and
 * analytics events. The constructor maps each type code to a layout. convert switches on the
 * holder's view type and passes most codes to a buildUI_ method, which fills the views and stores
 * the row's bean (a product, camp or advert) as a view tag. The innerItemListner object reads
 * those tags back on click, so what a builder tags decides what a click does. The field
 * mClickArticleId and the "qinziclick" preference are shared between binding and click handling.
 * The public notify methods change row data in place and then rebind the affected adapter
 * positions, offset by the header count.
 */
package com.ks.kaishustory.coursepage.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.PlayingArticle;
import com.ks.kaishustory.bean.QinziLayoutAdver;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.SubscribeSmallKnowledge;
import com.ks.kaishustory.coursepage.data.bean.QinziCustomShowItem;
import com.ks.kaishustory.coursepage.data.bean.QinziLayoutItem;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.Camp;
import com.ks.kaishustory.coursepage.ui.activity.LayoutQinziMoreActivity;
import com.ks.kaishustory.coursepage.ui.activity.TrainingCampDetailActivity;
import com.ks.kaishustory.coursepage.widgets.TagContainerLayout;
import com.ks.kaishustory.event.EXOPlayStateEvent;
import com.ks.kaishustory.event.MainTabQinziBadeItemEvent;
import com.ks.kaishustory.event.SubscribeQinziCourse;
import com.ks.kaishustory.fresco.FrescoUtils;
import com.ks.kaishustory.listner.BaseAdapterOnItemClickListener;
import com.ks.kaishustory.listner.OnItemVideoPreparedListener;
import com.ks.kaishustory.pages.VipDetailMiddleStorysFragment;
import com.ks.kaishustory.service.impl.KaishuServiceImpl;
import com.ks.kaishustory.storyaudioservice.MusicServiceUtil;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.KaishuJumpUtils;
import com.ks.kaishustory.utils.ListUtils;
import com.ks.kaishustory.utils.LogUtil;
import com.ks.kaishustory.utils.SPUtils;
import com.ks.kaishustory.utils.StarterUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaishustory.video.CustomManager;
import com.ks.kaishustory.video.MultiSampleVideo;
import com.ks.kaishustory.view.WrapContentLinearLayoutManager;
import com.ks.kaistory.providercenter.base.KsRouterHelper;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 主页适配器
 */
public class HomeQinziRecyclerAdapter extends BaseMultiItemQuickAdapter<QinziCustomShowItem, BaseViewHolder> {

    /**
     * Play tag given to every inline video player that setVideoData configures, alongside the
     * row's layoutIndex as the play position.
     */
    public static final String PLAYTAG = "RecyclerView2List";
    /**
     * Receives the player key when a row's video finishes preparing; it may be null, in which case
     * the prepared callback only runs the library's default handling.
     */
    private final OnItemVideoPreparedListener mItemVideoPreparedListener;

    /**
     * Returns the inherited mContext; the builders and click handlers use it to resolve resources,
     * start screens and pause audio.
     */
    private Context getContext() {
        return mContext;
    }

    /**
     * Starts with no data and registers each row type code with its layout, so an item's type code
     * picks the layout that is inflated for it. Every code registered here has a matching case in
     * convert, so adding a row kind needs both an addItemType call and a case there.
     */
    public HomeQinziRecyclerAdapter(OnItemVideoPreparedListener itemVideoPreparedListener) {
        super(null);
        this.mItemVideoPreparedListener = itemVideoPreparedListener;
        addItemType(20000, R.layout.item_qinzi_title);
        addItemType(10006, R.layout.item_space);

        addItemType(10000, R.layout.item_qinziheji_recommend);
        addItemType(10001, R.layout.item_qinzi_recommend_a1);
        addItemType(10002, R.layout.item_qinzi_recommend_a2);
        addItemType(10003, R.layout.item_qinzi_recommend_a3);
        addItemType(20003, R.layout.item_qinzi_training_oneitem);
        addItemType(20004, R.layout.item_qinzi_training_normal);
        addItemType(20010, R.layout.item_qinzi_training_oneline_twoitem);
        addItemType(20011, R.layout.item_qinzi_training_promotion);
        addItemType(10007, R.layout.item_qinzi_recommen_knowledge);
        //新增微课横滑布局类型
        addItemType(20014, R.layout.item_weike_horization);
        addItemType(20015, R.layout.item_training_camp_vertical);
        addItemType(20016, R.layout.item_course_recommend_advertise);
    }

    /**
     * Dispatches on the holder's view type; layoutIndex is passed on only to the two camp builders
     * that take a position. Type 10006 is a spacer with nothing to bind. Holders are recycled, so
     * each branch has to set every view state it relies on, because a row of the same type may
     * have left other values behind.
     */
    @Override
    protected void convert(BaseViewHolder helper, QinziCustomShowItem item, int layoutIndex) {
        final int type = helper.getItemViewType();
        switch (type) {
            case 10006:
                break;
            // Title row: an empty title collapses the title text. The more link is shown and
            // clickable only when showmore is 1, and its tag then carries the item so
            // onItemChildClick can read layoutid, nextpoint and layout from it; otherwise the tag
            // is cleared.
            case 20000:
                TextView t1 = helper.getView(R.id.t1);
                String title = item.title;
                if (TextUtils.isEmpty(title)) {
                    t1.setVisibility(View.GONE);
                } else {
                    t1.setVisibility(View.VISIBLE);
                    t1.setText(title);
                }

                // moreBtnName replaces the link text only when it is non-empty; an empty name
                // keeps whatever text the view already holds.
                TextView moreTv = helper.getView(R.id.view_more);
                if (!TextUtils.isEmpty(item.moreBtnName)) {
                    moreTv.setText(item.moreBtnName);
                }
                if (item.showmore == 1) {
                    helper.getView(R.id.layout_more).setVisibility(View.VISIBLE);
                    helper.addOnClickListener(R.id.view_more);
                    helper.getView(R.id.view_more).setTag(item);
                } else {
                    helper.getView(R.id.layout_more).setVisibility(View.GONE);
                    helper.getView(R.id.view_more).setTag(null);
                }

                break;
            // Story-list row: a red dot, up to three entry lines, an image and a GIF that open the
            // list, and either a subscribe button or a more link depending on isSub.
            case 10007:
                SimpleDraweeView gameImg = helper.getView(R.id.iv_kaishu_game);
                View pointView = helper.getView(R.id.red_point_qinzi);
                // The red dot hides once the "qinziclick" preference is true, which dismissPoint
                // sets on the first tap of a more link or an entry line.
                boolean isClick = (boolean) SPUtils.get("qinziclick", false);
                if (isClick) {
                    pointView.setVisibility(View.GONE);
                }

                TextView zhishi1 = helper.getView(R.id.tv_zhishi1);
                TextView zhishi2 = helper.getView(R.id.tv_zhishi2);
                TextView zhishi3 = helper.getView(R.id.tv_zhishi3);
                SimpleDraweeView pic = helper.getView(R.id.game_simple_gif);
                ImageView imageRss = helper.getView(R.id.iv_free_booking);
                View layoutMore = helper.getView(R.id.xzs_layout_more);
                // isSub 1 means already subscribed, so the subscribe button goes and the more link
                // appears if showmore is 1. Otherwise the subscribe button shows with the item as
                // its tag, which onItemChildClick needs for contentId.
                // notifyQinziItemChangeListned flips isSub and rebinds the row.
                if (item.isSub == 1) {
                    imageRss.setVisibility(View.GONE);

                    if (item.showmore == 1) {
                        layoutMore.setVisibility(View.VISIBLE);
                        helper.getView(R.id.xzs_layout_more).setTag(item);
                        helper.addOnClickListener(R.id.xzs_layout_more);
                    } else {
                        layoutMore.setVisibility(View.GONE);
                        helper.getView(R.id.view_more).setTag(item);
                        helper.getView(R.id.view_more).setOnClickListener(null);
                    }
                } else {
                    layoutMore.setVisibility(View.GONE);
                    imageRss.setVisibility(View.VISIBLE);
                    helper.getView(R.id.iv_free_booking).setTag(item);
                    helper.addOnClickListener(R.id.iv_free_booking);
                }

                helper.addOnClickListener(R.id.iv_kaishu_game);
                helper.getView(R.id.iv_kaishu_game).setTag(item);


                helper.addOnClickListener(R.id.game_simple_gif);
                helper.getView(R.id.game_simple_gif).setTag(item);

                List<TextView> textViews = new ArrayList<>();
                textViews.add(zhishi1);
                textViews.add(zhishi2);
                if (item.qinziLayoutItems != null && item.qinziLayoutItems.size() > 0) {
                    /**
                     * 更新主页 数据
                     */
                    List<QinziLayoutItem> items = item.qinziLayoutItems;
                    int count = items.size();
                    if (count > 2) {
                        zhishi3.setVisibility(View.VISIBLE);
                        textViews.add(zhishi3);
                    } else {
                        zhishi3.setVisibility(View.GONE);
                    }

                    // The GIF asset name depends only on whether exactly two items exist; one item
                    // or three or more use the other asset.
                    FrescoUtils.bindGifFromAssetAddTag(R.id.ks_smallgame_gif, pic,
                            count == 2 ? "ks_game_small_gif" : "ks_game_gif");

                    // One list object is tagged on every story line of this row and grows as the
                    // loop runs, so by the end each story line points at the full ordered list of
                    // the row's stories, which the click handler hands to the player as its
                    // playlist. Articles are not added, so a story's index in this list can be
                    // lower than its line index.
                    List<StoryBean> stories = new ArrayList<>();
                    for (int i = 0; i < textViews.size(); i++) {
                        textViews.get(i).setVisibility(View.VISIBLE);
                        if (i < items.size()) {
                            QinziLayoutItem layoutItem = items.get(i);
                            // A story line carries the StoryBean as its plain tag, plus the row
                            // title, update date, contentId and the shared list under keyed tags.
                            // onItemChildClick casts these back, so their types must stay as they
                            // are set here.
                            if ("story".equals(layoutItem.contenttype) && layoutItem.story != null) {
                                stories.add(layoutItem.story);
                                textViews.get(i).setText(layoutItem.story.getStoryname());
                                textViews.get(i).setTag(layoutItem.story);
                                textViews.get(i).setTag(R.id.ks_xiaozhishi_name, item.title);
                                textViews.get(i).setTag(R.id.ks_xiaozhishi_date, item.lasterupdatedate);
                                textViews.get(i).setTag(R.id.ks_xiaozhishi_id, item.contentId);
                                textViews.get(i).setTag(R.id.ks_xiaozhishi_list, stories);
                                // Java binds && tighter than ||, so this reads (story is the
                                // playing voice and no article is marked) or (a positive marked
                                // article id equals this story's article id). mClickArticleId is 0 at
                                // start, -1 after a story with a BBB voice url was tapped, and an
                                // article id for 800 ms after an article tap.
                                if (MusicServiceUtil.getVoiceId() == layoutItem.story.getStoryid() && mClickArticleId == -1 || mClickArticleId > 0 && mClickArticleId == layoutItem.story.getArticleid()) {
                                    textViews.get(i).setSelected(true);
                                } else {
                                    textViews.get(i).setSelected(false);
                                }

                            } else if ("article".equals(layoutItem.contenttype) && layoutItem.article != null) {
                                // An article line carries the PlayingArticle as its plain tag and
                                // is shown selected only while mClickArticleId equals its article
                                // id, which the click handler keeps for 800 ms after a tap.
                                textViews.get(i).setText(layoutItem.article.articlename);
                                textViews.get(i).setTag(R.id.ks_xiaozhishi_name, item.title);
                                textViews.get(i).setTag(R.id.ks_xiaozhishi_date, item.lasterupdatedate);
                                textViews.get(i).setTag(R.id.ks_xiaozhishi_id, item.contentId);
                                textViews.get(i).setTag(layoutItem.article);
                                if (mClickArticleId == layoutItem.article.articleid) {
                                    textViews.get(i).setSelected(true);
                                } else {
                                    textViews.get(i).setSelected(false);
                                }

                            } else {
                                // Items of any other content type, or with a missing story or
                                // article, hide their line and reset its tags so a recycled line
                                // keeps no earlier target.
                                textViews.get(i).setVisibility(View.GONE);
                                textViews.get(i).setTag(null);
                                textViews.get(i).setTag(R.id.ks_xiaozhishi_name, null);
                                textViews.get(i).setTag(R.id.ks_xiaozhishi_date, 0);
                                textViews.get(i).setTag(R.id.ks_xiaozhishi_id, -1);
                            }
                        } else {
                            // Lines past the end of the item list are hidden and reset in the same
                            // way.
                            textViews.get(i).setVisibility(View.GONE);
                            textViews.get(i).setTag(null);
                            textViews.get(i).setTag(R.id.ks_xiaozhishi_name, null);
                            textViews.get(i).setTag(R.id.ks_xiaozhishi_date, 0);
                            textViews.get(i).setTag(R.id.ks_xiaozhishi_id, -1);
                        }
                    }
                }
                // Clicks on all three lines are registered even when the row has no items; a
                // hidden line receives no taps.
                helper.addOnClickListener(R.id.tv_zhishi1);
                helper.addOnClickListener(R.id.tv_zhishi2);
                helper.addOnClickListener(R.id.tv_zhishi3);
                break;

            case 10002:
                buildUI_A_SPAN_2(helper, item);
                break;
            case 10000:
                buildUI_A_SPAN_6(helper, item);
                break;
            case 10003:
                buildUI_ListItem_SPAN_6(helper, item);
                break;
            case 20003:
                buildUI_CampStress(helper, item, layoutIndex);
                break;
            case 20004:
                buildUI_CampNormal(helper, item);
                break;
            case 20010:
                buildUI_CampOneLineTwoItem(helper, item);
                break;
            case 20011:
                buildUI_CampPromotion(helper, item);
                break;
            case 20014: //新增的微课横滑布局
                buildUI_WeikeHorization(helper, item);
                break;
            case 10001:
                buildUI_A_SPAN_3(helper, item);
                break;
            case 20015:
                buildUI_Vertical_Camp(helper,item,layoutIndex);
                break;

            // Advert picture row: the advert becomes the item view's tag, and onSimpleItemClick
            // uses it to record disposable clicks and jump. An empty imgurl falls back to the
            // default picture.
            case 20016:
                SimpleDraweeView mainImg = helper.getView(R.id.main_img);
                if(item.listenItem == null || item.listenItem.adver == null){
                    // Android resource URI: package name followed by the drawable id. With no ad
                    // the default picture is shown and the method returns with the item view's tag
                    // cleared.
                    mainImg.setImageURI(Uri.parse("android.resource://com.ks.kaishustory/" + R.drawable.default_can_scale_bg));
                    helper.itemView.setTag(null);
                    return;
                }
                QinziLayoutAdver adver = item.listenItem.adver;
                if(!TextUtils.isEmpty(adver.imgurl)){
                    mainImg.setImageURI(Uri.parse(adver.imgurl));
                } else {
                    mainImg.setImageURI(Uri.parse("android.resource://com.ks.kaishustory/" + R.drawable.default_can_scale_bg));
                }
                helper.itemView.setTag(adver);
                break;
        }
    }

    /**
     * 垂直的训练营抽象布局
     *
     * @param helper
     * @param item
     */
    private void buildUI_Vertical_Camp(BaseViewHolder helper, QinziCustomShowItem item,int position) {
        // Vertical camp card: image, title, participant count, up to three labels and a price or
        // state line, all taken from the camp and its product.
        SimpleDraweeView main_img = helper.getView(R.id.main_img);//图片
        TextView st_title = helper.getView(R.id.st_title);//标题
        TextView promotion = helper.getView(R.id.tv_promotion);
        TextView tv_stage_personcount = helper.getView(R.id.tv_stage_personcount);//多少人已经参加
        TagContainerLayout tagContainerLayout = (TagContainerLayout) helper.getView(R.id.tag_flowLayout);//标签的容器
        TextView realityprice_tv = (TextView) helper.getView(R.id.realityprice_tv);//现价
        TextView huaprice_tv = (TextView) helper.getView(R.id.huaprice_tv);//原价显示（划线）
        View recommendView = helper.getView(R.id.recommendview);//新热图标
        // The recommend badge background and the promotion text are cleared on every bind, so this
        // layout never shows them.
        recommendView.setBackgroundResource(0);
        promotion.setVisibility(View.GONE);
        // The image is replaced only when the cover URL is non-empty.
        if (!TextUtils.isEmpty(item.listenItem.coverurl)) {
            main_img.setImageURI(item.listenItem.coverurl);
        }
        // Only camp content is bound. A missing camp or product returns before the row is tagged,
        // so such a row has no click target.
        if ("camp".equals(item.listenItem.contenttype)) {
            Camp camp = item.listenItem.camp;
            if (camp == null)
                return;
            CommonProductsBean product = camp.product;
            if (product == null)
                return;
            helper.itemView.setTag(camp);
            st_title.setText(camp.title);
            tv_stage_personcount.setText(String.format("%d人已参加", product.getSalenumber()));
            List<String> camplabels = camp.labelNames;
            if (ListUtils.isEmpty(camplabels)) {
                tagContainerLayout.setVisibility(View.INVISIBLE);
            } else {
                tagContainerLayout.setVisibility(View.VISIBLE);
                // At most three labels are shown: lists of up to two are passed whole and longer
                // ones are cut to their first three, so 5 labels show labels 0 to 2.
                if (camplabels.size() <= 2) {
                    tagContainerLayout.setTags(camplabels);
                } else {
                    tagContainerLayout.setTags(camplabels.subList(0, 3));
                }
            }
            // A camp the user can already view shows no price. A started camp shows its latest
            // title; otherwise the line shows its start date as month and day, followed by the
            // fixed suffix.
            if (product.isAvailableViewProduct()) {
                huaprice_tv.setVisibility(View.GONE);
                if (camp.started) {
                    realityprice_tv.setText(camp.lastertitle);
                } else {
                    realityprice_tv.setText(String.format("%s开课", CommonUtils.getOnlyMonthDayFormatTime(camp.classstarttime)));
                }
            } else {
                // For other camps the enrolment status picks the text: 0 shows the start date, 1
                // the current price plus the member price line from setPriceTv, and 2 a fixed
                // ended message. Any other value leaves both texts untouched.
                switch (camp.enrolmentstatus) {
                    case 0:
                        realityprice_tv.setText(String.format("%s开课", CommonUtils.getOnlyMonthDayFormatTime(camp.classstarttime)));
                        huaprice_tv.setVisibility(View.GONE);
                        break;
                    case 1:
                        realityprice_tv.setText(product.getStringRealityprice());
                        setPriceTv(huaprice_tv, product);
                        break;
                    case 2:
                        realityprice_tv.setText("招生已结束");
                        huaprice_tv.setVisibility(View.GONE);
                        break;
                }
            }
        }
    }


    /**
     * Runs once per created holder, not once per bind. For the video row type it stores a fresh
     * GSYVideoOptionBuilder as the tag of the player view. setVideoData reads it back with getTag
     * and reconfigures it on every bind, so a recycled player reuses one builder. Other types get
     * no builder, so setVideoData relies on being reached only from 20003 rows.
     */
    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder viewHolder = super.onCreateDefViewHolder(parent, viewType);
        if (viewType == 20003) {
            GSYVideoOptionBuilder gsyVideoOptionBuilder = new GSYVideoOptionBuilder();
            viewHolder.setTag(R.id.video_item_player, gsyVideoOptionBuilder);
        }
        return viewHolder;
    }

    /**
     * QINZI_PROMOTION_2
     *
     * @param helper
     * @param item
     */
    private void buildUI_A_SPAN_6(BaseViewHolder helper, QinziCustomShowItem item) {
        SimpleDraweeView main_img = helper.getView(R.id.main_img);
        View rl_price_view = helper.getView(R.id.rl_price_view);
        TextView realityprice_tv = (TextView) helper.getView(R.id.realityprice_tv);
        TextView tv_class_count = (TextView) helper.getView(R.id.tv_class_count);
        TextView tv_buyedcount = (TextView) helper.getView(R.id.tv_buyedcount);
        TextView st_title = helper.getView(R.id.st_title);
        TextView st_subtitle = helper.getView(R.id.st_subtitle);
        TextView tv_lastupdatedesc = helper.getView(R.id.tv_lastupdatedesc);
        TextView tv_update_flag = helper.getView(R.id.tv_update_flag);
        View free_to_listen = helper.getView(R.id.free_to_listen);
        View iv_toright = helper.getView(R.id.iv_toright);
        TextView tv_free_to_listen = (TextView) helper.getView(R.id.tv_free_to_listen);
        SimpleDraweeView iv_video_tag = (SimpleDraweeView) helper.getView(R.id.iv_video_tag);//标签填充图片
        TextView tv_member_price = (TextView) helper.getView(R.id.tv_member_price);//会员价
        TextView tv_member_tag = (TextView) helper.getView(R.id.tv_member_tag);
        // For this row type the arrow and the jump counter block are hidden on every bind.
        if (iv_toright != null) {
            iv_toright.setVisibility(View.GONE);
        }

        // Inside LayoutQinziMoreActivity the product icon is used, and elsewhere the layout item's
        // cover URL; each source is skipped when it is missing.
        if (mContext instanceof LayoutQinziMoreActivity) {
            if (item.listenItem.product != null) {
                main_img.setImageURI(item.listenItem.product.getIconurl());
            }
        } else {
            if (!TextUtils.isEmpty(item.listenItem.coverurl)) {
                main_img.setImageURI(item.listenItem.coverurl);
            }
        }
        if (helper.getView(R.id.rl_count_withjump) != null) {//不带跳转选项
            helper.getView(R.id.rl_count_withjump).setVisibility(View.GONE);
        }
        // tag records what the row holds: "00" for an advert, "01" for a product, empty for any
        // other content type. Only "01" reaches the price and state block below, so adverts get
        // just a title.
        String title = "";
        String desc = "";
        String tag = "";
        CommonProductsBean cpb = null;
        if ("adver".equals(item.listenItem.contenttype)) {
            QinziLayoutAdver adver = item.listenItem.adver;
            if (adver == null) return;
            helper.itemView.setTag(adver);
            title = adver.title;
            tag = "00";
        } else if ("product_mmwk".equals(item.listenItem.contenttype) || "product_mmwk_ablum".equals(item.listenItem.contenttype) || "product_wkvideo_ablum".equals(item.listenItem.contenttype)) {
            // The three product kinds store their content type string on the bean through
            // setContentStr, which the click handlers test to send video albums to the player
            // screen. The bean is tagged on both the row and the audition button.
            cpb = item.listenItem.product;
            if (cpb == null)
                return;
            cpb.setContentStr(item.listenItem.contenttype);
            helper.itemView.setTag(cpb);
            helper.getView(R.id.free_to_listen).setTag(cpb);
            title = cpb.getProductname();
            desc = cpb.getContentdesc();
            // Video albums show the video badge. When the audition description is non-empty, the
            // button text switches to the try-to-view string for video albums and to the
            // try-to-listen string for other products.
            if ("product_wkvideo_ablum".equals(item.listenItem.contenttype)) {
                iv_video_tag.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(cpb.getAuditidesc())) {
                    tv_free_to_listen.setText(R.string.str_try_to_view);
                }
            } else {
                iv_video_tag.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(cpb.getAuditidesc())) {
                    tv_free_to_listen.setText(R.string.str_try_to_listen);
                }
            }
            tag = "01";
        }
        st_title.setText(title);
        if (TextUtils.isEmpty(desc)) {
            st_subtitle.setVisibility(View.GONE);
        } else {
            st_subtitle.setVisibility(View.VISIBLE);
            st_subtitle.setText(desc);
        }
        if ("01".equals(tag)) {
            // A product the user can view shows the updated-state jump area instead of price and
            // counts. Its jump is active only when there is a last-update description, whose text
            // turns yellow when getLastupdateaudition is 1 and gray otherwise.
            if (cpb != null && cpb.isAvailableViewProduct()) {
                helper.getView(R.id.view_jumpjump).setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(cpb.getLastupdatedesc())) {
                    tv_lastupdatedesc.setVisibility(View.GONE);
                    helper.getView(R.id.view_jumpjump).setTag(null);
                } else {
                    tv_lastupdatedesc.setVisibility(View.VISIBLE);
                    tv_lastupdatedesc.setText(cpb.getLastupdatedesc());
                    if (cpb.getLastupdateaudition() == 1) {
                        tv_lastupdatedesc.setTextColor(getContext().getResources().getColor(R.color.colorYellow));
                    } else {
                        tv_lastupdatedesc.setTextColor(getContext().getResources().getColor(R.color.gray_4a));
                    }
                    helper.getView(R.id.view_jumpjump).setTag(cpb);
                    helper.addOnClickListener(R.id.view_jumpjump);
                }
                if (tv_update_flag != null) {
                    if (!TextUtils.isEmpty(cpb.getLastupdatetime())) {
                        tv_update_flag.setVisibility(View.VISIBLE);
                        tv_update_flag.setText(cpb.getLastupdatetime());
                    } else {
                        tv_update_flag.setVisibility(View.GONE);
                    }
                }
                //小于已更新状态的时候要隐藏List Item状态
                rl_price_view.setVisibility(View.GONE);
                realityprice_tv.setVisibility(View.GONE);
                tv_class_count.setVisibility(View.GONE);
                tv_buyedcount.setVisibility(View.GONE);
                free_to_listen.setVisibility(View.GONE);
            } else if (cpb != null && cpb.isNotbuyed()) {
                // An unbought product shows its price, lesson count and buyer count. Example: 1200
                // buyers and 15 lessons give "1200人已订阅" and "/15课"; a lesson count of 0 empties
                // the count text.
                rl_price_view.setVisibility(View.VISIBLE);
                realityprice_tv.setVisibility(View.VISIBLE);
                tv_class_count.setVisibility(View.VISIBLE);
                tv_buyedcount.setVisibility(View.VISIBLE);

                tv_buyedcount.setText(String.format("%d人已订阅", cpb.getSalenumber()));
                setPriceAndMemeberTag(realityprice_tv, tv_member_price, cpb);
                if (cpb.getStorycount() > 0) {
                    tv_class_count.setText(String.format("/%d课", cpb.getStorycount()));
                } else {
                    tv_class_count.setText("");
                }
                helper.getView(R.id.view_jumpjump).setVisibility(View.GONE);
                tv_member_tag.setVisibility(View.VISIBLE);
                tv_member_price.setVisibility(View.GONE);
                // The member tag text follows the VIP label type. Types 1 and 4 use the two
                // member-free strings, 2 and 3 the member price string and 5 and 6 the special
                // price string, with prices formatted by CommonUtils.getEffectiveNum. Any other
                // type keeps the existing text.
                switch (cpb.getVipLabelType()) {
                    case 1:
                        tv_member_tag.setText(mContext.getString(R.string.str_free_for_year_member_home));
                        break;
                    case 2:
                    case 3:
                        tv_member_tag.setText(mContext.getString(R.string.str_year_member_price_home, CommonUtils.getEffectiveNum(cpb.getVipPrice())));
                        break;
                    case 4:
                        tv_member_tag.setText(mContext.getString(R.string.str_free_for_year_member_home_special));
                        break;
                    case 5:
                    case 6:
                        tv_member_tag.setText(mContext.getString(R.string.str_year_member_special_price_home, CommonUtils.getEffectiveNum(cpb.getVipPrice())));
                        break;
                    default:
                        break;
                }
            }
            // The audition button shows only for an album or video album that the user cannot view
            // and that has an audition description. It is then registered for clicks, which the
            // free_to_listen branch of onItemChildClick handles.
            if (cpb != null) {//Recomment布局
                if (cpb.isAvailableViewProduct()) {
                    free_to_listen.setVisibility(View.GONE);
                } else if (("product_mmwk_ablum".equals(item.listenItem.contenttype) || "product_wkvideo_ablum".equals(item.listenItem.contenttype)) && !TextUtils.isEmpty(cpb.getAuditidesc())) {
                    free_to_listen.setVisibility(View.VISIBLE);
                    helper.addOnClickListener(R.id.free_to_listen);
                } else {
                    free_to_listen.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 重置系统全屏事件
     */
    private void resolveFullBtn(final StandardGSYVideoPlayer standardGSYVideoPlayer) {
        // Opens the player in a full-screen window with both flags true; the full-screen button
        // calls this after pausing audio.
        standardGSYVideoPlayer.startWindowFullscreen(getContext(), true, true);
    }

    /**
     * 视频布局
     */
    private void buildUI_CampStress(final BaseViewHolder helper, QinziCustomShowItem item, final int layoutIndex) {
        SimpleDraweeView mainImg = (SimpleDraweeView) helper.getView(R.id.main_img);
        //视频封面
        SimpleDraweeView coverImg = new SimpleDraweeView(getContext());
        TagContainerLayout tagContainerLayout = helper.getView(R.id.tag_flowLayout);
        TextView bt_joinin = helper.getView(R.id.bt_joinin);

        TextView tv_state_joinin = helper.getView(R.id.tv_state_joinin);//正在参加状态的文案
        TextView tv_state_tagline = helper.getView(R.id.tv_state_tagline);//开课的文案
        TextView st_title = helper.getView(R.id.st_title);
        View rl_price_view = helper.getView(R.id.rl_price_view);
        TextView realityprice_tv = helper.getView(R.id.realityprice_tv);//现价
        TextView huaprice_tv = helper.getView(R.id.huaprice_tv);//原价

        MultiSampleVideo videoPlayer = helper.getView(R.id.video_item_player);
        //视频重点事件，使用勿动！！
        helper.addOnClickListener(R.id.video_item_player);


        if (mContext instanceof LayoutQinziMoreActivity) {
            if (item.listenItem.product != null) {
                mainImg.setImageURI(item.listenItem.product.getIconurl());
                coverImg.setImageURI(item.listenItem.product.getIconurl());
            }
        } else {
            if (!TextUtils.isEmpty(item.listenItem.coverurl)) {
                mainImg.setImageURI(item.listenItem.coverurl);
                coverImg.setImageURI(item.listenItem.coverurl);
            }
        }
        String title = "";
        String tag = "";
        String desc = "";
        CommonProductsBean cpb = null;

        if (helper.getView(R.id.rl_count_withjump) != null) {//不带跳转选项
            helper.getView(R.id.rl_count_withjump).setVisibility(View.GONE);
        }

        // Camp rows tag the camp, so a row tap opens the camp detail screen. Camps the user can
        // view hide the price and show the tagline; others show the price, the member price and
        // the joined text.
        if ("camp".equals(item.listenItem.contenttype)) {//训练营
            Camp camp = item.listenItem.camp;
            if (camp == null) return;
            cpb = camp.product;
            if (cpb == null) return;
            helper.itemView.setTag(camp);

            if (cpb.isAvailableViewProduct()) {
                rl_price_view.setVisibility(View.GONE);
                tv_state_joinin.setVisibility(View.GONE);
                tv_state_tagline.setVisibility(View.VISIBLE);
            } else {
                rl_price_view.setVisibility(View.VISIBLE);
                tv_state_joinin.setVisibility(View.VISIBLE);
                tv_state_tagline.setVisibility(View.GONE);

                realityprice_tv.setText(cpb.getStringRealityprice());
                setPriceTv(huaprice_tv, cpb);
            }

            title = camp.title;
            desc = camp.subtitle;
            // The text used for the tagline, the joined label and the video title is the
            // participant count; for example, 350 sales gives "350人已参加".
            desc = String.format("%d人已参加", cpb.getSalenumber());
            setVideoData(helper, item.listenItem.videourl, layoutIndex, coverImg, desc);
            bt_joinin.setText("参加");
            List<String> camplabels = camp.labelNames;
            // Labels are copied until three are collected, so at most three show. With none, the
            // container becomes INVISIBLE and keeps its space.
            if (!ListUtils.isEmpty(camplabels)) {
                tagContainerLayout.setVisibility(View.VISIBLE);
                List<String> samplablesTmp = new ArrayList<>();
                for (String str : camplabels) {
                    if (samplablesTmp.size() == 3) {
                        break;
                    }
                    samplablesTmp.add(str);
                }
                tagContainerLayout.setTags(samplablesTmp);
            } else {
                tagContainerLayout.setTag("标签");
                tagContainerLayout.setVisibility(View.INVISIBLE);
            }
        } else if ("product_wkvideo_ablum".equals(item.listenItem.contenttype)) {//new product
            // Video album rows hide the labels and price, show the view button and tag the
            // product, whose content string sends a row tap to the player screen. The count uses
            // %s, which prints an int with the same digits as %d would.
            tagContainerLayout.setTag("标签");
            tagContainerLayout.setVisibility(View.INVISIBLE);
            cpb = item.listenItem.product;
            if (cpb == null) return;
            rl_price_view.setVisibility(View.INVISIBLE);
            bt_joinin.setText("查看");
            cpb.setContentStr(item.listenItem.contenttype);
            helper.itemView.setTag(cpb);
            title = cpb.getProductname();
            desc = cpb.getContentdesc();
            desc = String.format("%s人已订阅", cpb.getSalenumber());
            setVideoData(helper, item.listenItem.videourl, layoutIndex, coverImg, desc);
        }

        // Both state texts get the same desc, and which one is visible was decided above. Any
        // other content type leaves desc empty and never calls setVideoData.
        tv_state_joinin.setText(desc);
        tv_state_tagline.setText(desc);
        // The join button shows only for content the user cannot view yet.
        if (cpb != null) {//Recomment布局
            if (cpb.isAvailableViewProduct()) {
                bt_joinin.setVisibility(View.GONE);
            } else {
                bt_joinin.setVisibility(View.VISIBLE);
            }
        }
        st_title.setText(title);
    }

    /**
     * 视频跟加载出来的图片一致
     *
     * @param helper
     * @param layoutIndex
     * @param coverImg
     * @param desc
     */
    private void setVideoData(BaseViewHolder helper, String videourl, int layoutIndex, SimpleDraweeView coverImg, String desc) {
        //删除封面布局以免关闭
        if (coverImg.getParent() != null) {
            ((ViewGroup) coverImg.getParent()).removeView(coverImg);
        }
        // The player view received its builder in onCreateDefViewHolder. An empty video URL skips
        // all builder setup and listener wiring, but the title and back button are still hidden
        // below.
        final MultiSampleVideo videoPlayer = helper.getView(R.id.video_item_player);
        if (!TextUtils.isEmpty(videourl)) {
            GSYVideoOptionBuilder gsyVideoOptionBuilder = (GSYVideoOptionBuilder) videoPlayer.getTag();
            // Lazy setup defers loading the URL until playback. The play tag plus layoutIndex as
            // the play position identify this player, and desc becomes the video title. Touch
            // gestures on the player surface are off, the controls hide after 5000 ms, and full
            // screen is locked to landscape.
            gsyVideoOptionBuilder.setIsTouchWiget(false)
                    .setThumbImageView(coverImg)
                    .setUrl(videourl)
                    .setNeedShowWifiTip(true)
                    .setSetUpLazy(true)
                    .setVideoTitle(desc)
                    .setCacheWithPlay(false)
                    .setRotateViewAuto(true)
                    .setEnablePortraitCastScreen(true)
                    .setEnableLandscapeCastScreen(true)
                    .setLockLand(true)
                    .setDismissControlTime(5000)
                    .setPlayTag(PLAYTAG)
                    .setShowFullAnimation(true)
                    .setNeedLockFull(true)
                    .setPlayPosition(layoutIndex)
                    .setVideoAllCallBack(new GSYSampleCallBack() {

                        // Passes the player's key to the listener given to the constructor, if
                        // there is one.
                        @Override
                        public void onPrepared(String url, Object... objects) {
                            super.onPrepared(url, objects);

                            if (mItemVideoPreparedListener != null) {
                                mItemVideoPreparedListener.onVideoPrepared(videoPlayer.getKey());
                            }
                        }

                        // Pauses background audio from the music service before the player starts,
                        // so a start tap does not overlap with audio.
                        @Override
                        public void onClickStartIcon(String url, Object... objects) {
                            if (MusicServiceUtil.isPlaying()) {
                                MusicServiceUtil.pausePlay(getContext());
                            }
                            super.onClickStartIcon(url, objects);
                        }

                        @Override
                        public void onQuitFullscreen(String url, Object... objects) {
                            super.onQuitFullscreen(url, objects);
                        }

                        // Takes the first extra argument as the title string and sets it on the
                        // current full-screen player's title view.
                        @Override
                        public void onEnterFullscreen(String url, Object... objects) {
                            super.onEnterFullscreen(url, objects);
                            videoPlayer.getCurrentPlayer().getTitleTextView().setText((String) objects[0]);
                        }

                        @Override
                        public void onClickSeekbar(String url, Object... objects) {
                        }

                        @Override
                        public void onClickSeekbarFullscreen(String url, Object... objects) {
                            LogUtil.d("onClickSeekbarFullscreen");
                        }

                        // Cast start and cast end are recorded only as analytics events with empty
                        // arguments.
                        @Override
                        public void onCastScreen(String url, Object... objects) {
                            AnalysisBehaviorPointRecoder.projection("", "");
                        }

                        @Override
                        public void onCastScreenEnd(String url, Object... objects) {
                            AnalysisBehaviorPointRecoder.exitProjection("", "");
                        }

                        // Reports "preview" as the content type of every video in this list.
                        @Override
                        public String onGetContentType() {
                            return "preview";
                        }
                    })
                    .build(videoPlayer);

            //点击不阻断并且pause其他正在播放的视频
            videoPlayer.getStartButton().setOnTouchListener(new TouchListener(videoPlayer));
            // The start button and the play icon each get their own listener. Because it returns
            // false, the player's own start handling still runs after other players are paused.
            videoPlayer.getPlayIcon().setOnTouchListener(new TouchListener(videoPlayer));

            // Replaces the full-screen button's own click handling: audio is paused first, then
            // resolveFullBtn opens the full-screen window.
            videoPlayer.getFullscreenButton().setOnClickListener(v -> {
                if (MusicServiceUtil.isPlaying()) {
                    MusicServiceUtil.pausePlay(getContext());
                }
                resolveFullBtn(videoPlayer);
            });
        }
        // The title and back button stay hidden in the inline list view on every bind, whether or
        // not a URL was given.
        videoPlayer.getTitleTextView().setVisibility(View.GONE);
        videoPlayer.getBackButton().setVisibility(View.GONE);

    }

    /**
     * Inner class so it can reach the adapter's context. It acts only on ACTION_UP: it pauses
     * every other player CustomManager knows, except the one with this player's key, then pauses
     * background audio. It always returns false, so the touch is not consumed.
     */
    public class TouchListener implements View.OnTouchListener {
        private final MultiSampleVideo mGsyVideoPlayer;

        public TouchListener(MultiSampleVideo multiSampleVideo) {
            this.mGsyVideoPlayer = multiSampleVideo;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event != null && event.getAction() == MotionEvent.ACTION_UP) {
                // A null player skips the pausing, and the event is still not consumed.
                if (mGsyVideoPlayer == null) return false;
                CustomManager.onPauseOthers(mGsyVideoPlayer.getKey());
                if (MusicServiceUtil.isPlaying()) {
                    MusicServiceUtil.pausePlay(getContext());
                }
            }
            return false;
        }
    }

    /**
     * 正能量
     *
     * @param helper
     * @param item
     */
    private void buildUI_CampOneLineTwoItem(BaseViewHolder helper, QinziCustomShowItem item) {
        //主要是加入一些间距
        if (item.bRightMargin) {
            // bRightMargin marks the right-hand cell of a two-column pair. It gets 7.5dp on the
            // inner side and 15dp on the outer side, and the left cell gets the mirror, so the gap
            // between cells adds up to 15dp like the outer edges. The cast requires the list to
            // use a GridLayoutManager.
            GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) helper.getConvertView().getLayoutParams();
            params.leftMargin = CommonUtils.dp2px(7.5f);
            params.rightMargin = CommonUtils.dp2px(15f);
            helper.getConvertView().setLayoutParams(params);
        } else {
            GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) helper.getConvertView().getLayoutParams();
            params.leftMargin = CommonUtils.dp2px(15f);
            params.rightMargin = CommonUtils.dp2px(7.5f);
            helper.getConvertView().setLayoutParams(params);
        }
        SimpleDraweeView mainImg = helper.getView(R.id.main_img);
        TextView title = helper.getView(R.id.st_title);
        TagContainerLayout label = helper.getView(R.id.tag_flowLayout);
        TextView realPrice = helper.getView(R.id.realityprice_tv);
        TextView orginalprice = helper.getView(R.id.huaprice_tv);
        TextView studycount = helper.getView(R.id.tv_stage_personcount);
        if (!TextUtils.isEmpty(item.listenItem.coverurl)) {
            mainImg.setImageURI(item.listenItem.coverurl);
        }
        String desc = "";
        if (helper.getView(R.id.rl_count_withjump) != null) {//不带跳转选项
            helper.getView(R.id.rl_count_withjump).setVisibility(View.GONE);
        }
        // Only camp content is bound; a missing camp or product returns before the row is tagged.
        if ("camp".equals(item.listenItem.contenttype)) {
            Camp camp = item.listenItem.camp;
            if (camp == null) return;
            CommonProductsBean productsBean = camp.product;
            if (productsBean == null) return;
            helper.itemView.setTag(camp);
            title.setText(camp.title);
            studycount.setText(String.format("%d人已参加", productsBean.getSalenumber()));
            List<String> camplabels = camp.labelNames;
            // Labels are capped at two in this narrow cell; for example, four labels show the
            // first two.
            if (!ListUtils.isEmpty(camplabels)) {
                label.setVisibility(View.VISIBLE);
                List<String> samplablesTmp = new ArrayList<>();
                for (String str : camplabels) {
                    if (samplablesTmp.size() == 2) {
                        break;
                    }
                    samplablesTmp.add(str);
                }
                label.setTags(samplablesTmp);
            }
            // The price text follows the same rules as buildUI_Vertical_Camp: viewable camps show
            // the latest title or the start date, and others pick by enrolment status 0, 1 or 2.
            if (productsBean.isAvailableViewProduct()) {
                orginalprice.setVisibility(View.GONE);
                if (camp.started) {
                    realPrice.setText(camp.lastertitle);
                } else {
                    realPrice.setText(String.format("%s开课", CommonUtils.getOnlyMonthDayFormatTime(camp.classstarttime)));
                }
            } else {
                switch (camp.enrolmentstatus) {
                    case 0:
                        realPrice.setText(String.format("%s开课", CommonUtils.getOnlyMonthDayFormatTime(camp.classstarttime)));
                        orginalprice.setVisibility(View.GONE);
                        break;
                    case 1:
                        realPrice.setText(productsBean.getStringRealityprice());
                        setPriceTv(orginalprice, productsBean);
                        break;
                    case 2:
                        realPrice.setText("招生已结束");
                        orginalprice.setVisibility(View.GONE);
                        break;
                }
            }
            // With no labels a single placeholder tag is set and the container made INVISIBLE, so it
            // still takes up space in the cell.
            if (ListUtils.isEmpty(camplabels)) {
                label.setTags(new ArrayList<>(Collections.singletonList("标签")));
                label.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * 宣传语
     *
     * @param helper
     * @param item
     */
    private void buildUI_CampPromotion(BaseViewHolder helper, QinziCustomShowItem item) {
        SimpleDraweeView main_img = helper.getView(R.id.main_img);
        TextView st_title = helper.getView(R.id.st_title);
        TagContainerLayout tagContainerLayout = (TagContainerLayout) helper.getView(R.id.tag_flowLayout);
        TextView realityprice_tv = (TextView) helper.getView(R.id.realityprice_tv);
        TextView huaprice_tv = (TextView) helper.getView(R.id.huaprice_tv);
        TextView promotion = (TextView) helper.getView(R.id.tv_promotion);
        TextView tv_stage_personcount = helper.getView(R.id.tv_stage_personcount);//多少人已经参加
        // In LayoutQinziMoreActivity the product icon is the picture, and elsewhere the cover URL.
        if (mContext instanceof LayoutQinziMoreActivity) {
            if (item.listenItem.product != null) {
                main_img.setImageURI(item.listenItem.product.getIconurl());
            }
        } else {
            if (!TextUtils.isEmpty(item.listenItem.coverurl)) {
                main_img.setImageURI(item.listenItem.coverurl);
            }
        }

        if (helper.getView(R.id.rl_count_withjump) != null) {//不带跳转选项
            helper.getView(R.id.rl_count_withjump).setVisibility(View.GONE);
        }

        if ("camp".equals(item.listenItem.contenttype)) {
            Camp camp = item.listenItem.camp;
            if (camp == null) return;
            CommonProductsBean productsBean = camp.product;
            if (productsBean == null) return;
            helper.itemView.setTag(camp);
            st_title.setText(camp.title);
            //正负能量精品课只展示正式价
            realityprice_tv.setText(productsBean.getStringRealityprice());
            setPriceTv(huaprice_tv, productsBean);
            tv_stage_personcount.setText(String.format("%d人已参加", productsBean.getSalenumber()));
            List<String> camplabels = camp.labelNames;
            // Up to three labels are shown; with none, the container is GONE rather than
            // INVISIBLE.
            if (!ListUtils.isEmpty(camplabels)) {
                tagContainerLayout.setVisibility(View.VISIBLE);
                List<String> samplablesTmp = new ArrayList<>();
                for (String str : camplabels) {
                    if (samplablesTmp.size() == 3) {
                        break;
                    }
                    samplablesTmp.add(str);
                }
                tagContainerLayout.setTags(samplablesTmp);
            } else {
                tagContainerLayout.setVisibility(View.GONE);
            }
            // The camp tip becomes the promotion text; an empty tip keeps its space as INVISIBLE.
            String desc = camp.tip;
            if (TextUtils.isEmpty(desc)) {
                promotion.setVisibility(View.INVISIBLE);
            } else {
                promotion.setVisibility(View.VISIBLE);
                // All non-digits are stripped to find the number to highlight, and that exact run
                // of digits must appear in the tip. Example: "only 5 left" gives "5", becomes
                // "only  5  left", and the 5 is colored red. "3 days 12 seats" gives "312", which
                // the tip does not contain, so the plain tip is shown. A tip made only of digits
                // is also shown plain.
                Pattern pattern = Pattern.compile("[^0-9]");
                Matcher matcher = pattern.matcher(desc);
                String regx;
                //如果含有非数字字符
                if (matcher.find()) {
                    //把regx之外的字符清空,只剩下数字
                    regx = matcher.replaceAll("").trim();
                    if (regx.isEmpty() || !desc.contains(regx)) {
                        promotion.setText(desc);
                        return;
                    }
                    // String.replace pads every occurrence with spaces, while indexOf finds only
                    // the first one, so only that occurrence is colored; the span runs from begin
                    // for the length of the digits.
                    String content = desc.replace(regx, " " + regx + " ");
                    int begin = content.indexOf(regx);
                    SpannableString spannableString = new SpannableString(content);
                    spannableString.setSpan(new ForegroundColorSpan(Color.RED), begin, begin + regx.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    promotion.setText(spannableString);
                } else {
                    promotion.setText(desc);
                }
            }
        }
    }

    /**
     * 设置会员价tag
     *
     * @param huaprice_tv
     * @param cpb
     */
    private void setPriceTv(TextView huaprice_tv, CommonProductsBean cpb) {
        // Fills the crossed-out price slot with member pricing. A missing view or bean hides what
        // it can and returns. Member-free products show the member-free text. A positive VIP price
        // is shown after a prefix chosen by label type: 5 and 6 use the exclusive prefix and every
        // other type the member price prefix. Otherwise the view is hidden.
        if (huaprice_tv == null || cpb == null) {
            if (huaprice_tv != null) {
                huaprice_tv.setVisibility(View.GONE);
            }
            return;
        }
        int tag = cpb.getVipLabelType();
        if (cpb.isMemberFree()) {
            huaprice_tv.setVisibility(View.VISIBLE);
            huaprice_tv.setText("会员免费");
        } else if (cpb.getVipPrice() > 0) {
            huaprice_tv.setVisibility(View.VISIBLE);
            switch (tag) {
                case 2:
                case 3:
                    huaprice_tv.setText("会员价" + cpb.getVipPriceByFormatWithYuan());
                    break;
                case 5:
                case 6:
                    huaprice_tv.setText("会员专享" + cpb.getVipPriceByFormatWithYuan());
                    break;
                default:
                    huaprice_tv.setText("会员价" + cpb.getVipPriceByFormatWithYuan());
                    break;
            }

        } else {
            huaprice_tv.setVisibility(View.GONE);
        }
    }

    /**
     * 两行文字布局  -》训练营普通实况直播
     *
     * @param helper
     * @param item
     */
    private void buildUI_CampNormal(BaseViewHolder helper, QinziCustomShowItem item) {
        SimpleDraweeView main_img = helper.getView(R.id.main_img);
        TextView st_title = helper.getView(R.id.st_title);
        TextView st_subtitle = helper.getView(R.id.st_subtitle);//副标题
        View rl_price_view = helper.getView(R.id.rl_price_view);//价格试图
        TextView realityprice_tv = (TextView) helper.getView(R.id.realityprice_tv);//价格
        TextView tv_lastupdatedesc = helper.getView(R.id.tv_lastupdatedesc); //正在更新状态
        TextView tv_update_flag = helper.getView(R.id.tv_update_flag);    //已更新状态
        TextView tv_over_flag = helper.getView(R.id.tv_over_flag);    //已结课状态
        TextView tv_free_to_listen = (TextView) helper.getView(R.id.free_to_listen);//是否参加按钮状态
        TextView tv_stage_personcount = helper.getView(R.id.tv_stage_personcount);//第几期/多少人已经参加
        TextView tv_openclass_time = helper.getView(R.id.tv_openclass_time);//开课时间
        TextView tv_member_price = (TextView) helper.getView(R.id.tv_member_price);//会员价
        TextView tv_member_tag = (TextView) helper.getView(R.id.tv_member_tag);
        if (!TextUtils.isEmpty(item.listenItem.coverurl)) {
            main_img.setImageURI(item.listenItem.coverurl);
        }
        if (helper.getView(R.id.rl_count_withjump) != null) {//不带跳转选项
            helper.getView(R.id.rl_count_withjump).setVisibility(View.GONE);
        }
        if ("camp".equals(item.listenItem.contenttype)) {
            Camp camp = item.listenItem.camp;
            if (camp == null) return;
            CommonProductsBean productsBean = camp.product;
            if (productsBean == null) return;
            helper.itemView.setTag(camp);
            st_title.setText(camp.title);
            // Every state view is hidden first, so each branch below turns on only what it needs
            // and a recycled row shows nothing from its previous bind.
            rl_price_view.setVisibility(View.GONE);
            tv_over_flag.setVisibility(View.GONE);
            tv_update_flag.setVisibility(View.GONE);
            tv_lastupdatedesc.setVisibility(View.GONE);
            tv_free_to_listen.setVisibility(View.GONE);
            tv_stage_personcount.setVisibility(View.GONE);
            tv_openclass_time.setVisibility(View.GONE);

            // A viewable camp shows update info once it has started, and stage, participant count
            // and start date before that. Example: stage 3 with 120 sales gives "第3期/120人已参加".
            if (productsBean != null && productsBean.isAvailableViewProduct()) {//已经购买通用绿色已过期
                rl_price_view.setVisibility(View.GONE);
                if (camp.started) {//已经开课,显示最近更新
                    tv_update_flag.setVisibility(View.VISIBLE);
                    tv_lastupdatedesc.setVisibility(View.VISIBLE);
                    //显示最近X分钟或者X小时更新的文案
                    if (!TextUtils.isEmpty(camp.lasterupdatetime)) {
                        tv_update_flag.setVisibility(View.VISIBLE);
                        tv_update_flag.setText(camp.lasterupdatetime);
                    } else {
                        tv_update_flag.setVisibility(View.GONE);
                    }
                    //显示最近更新多少课或者到多少期
                    if (TextUtils.isEmpty(camp.lastertitle)) {
                        tv_lastupdatedesc.setVisibility(View.GONE);
                    } else {
                        tv_lastupdatedesc.setVisibility(View.VISIBLE);
                        tv_lastupdatedesc.setText(camp.lastertitle);
                        // The latest title is yellow when getLastupdateaudition returns 1 and gray
                        // otherwise.
                        if (productsBean.getLastupdateaudition() == 1) {
                            tv_lastupdatedesc.setTextColor(getContext().getResources().getColor(R.color.colorYellow));
                        } else {
                            tv_lastupdatedesc.setTextColor(getContext().getResources().getColor(R.color.gray_4a));
                        }
                    }
                } else {
                    tv_stage_personcount.setVisibility(View.VISIBLE);
                    tv_openclass_time.setVisibility(View.VISIBLE);
                    tv_stage_personcount.setText(String.format("第%d期/%d人已参加", camp.stage, productsBean.getSalenumber()));
                    tv_openclass_time.setText(String.format("%s开课", CommonUtils.getOnlyMonthDayFormatTime(camp.classstarttime)));
                }
            } else if (productsBean != null && productsBean.isNotbuyed()) {//没有购买情况下的招生状态
                // An unbought camp is shown by enrolment status: 0 gives stage, count and start
                // date; 1 gives stage, count, price and member tag; 2 gives stage, count and the
                // fixed ended text in the over flag. Other status values show nothing beyond the
                // title.
                switch (camp.enrolmentstatus) {
                    case 0:
                        tv_stage_personcount.setVisibility(View.VISIBLE);
                        tv_stage_personcount.setText(String.format("第%d期/%d人已参加", camp.stage, productsBean.getSalenumber()));
                        tv_openclass_time.setVisibility(View.VISIBLE);
                        tv_openclass_time.setText(String.format("%s开课", CommonUtils.getOnlyMonthDayFormatTime(camp.classstarttime)));
                        break;
                    case 1:
                        tv_stage_personcount.setVisibility(View.VISIBLE);
                        tv_stage_personcount.setText(String.format("第%d期/%d人已参加", camp.stage, productsBean.getSalenumber()));
                        rl_price_view.setVisibility(View.VISIBLE);
                        setPriceAndMemeberTag(realityprice_tv, tv_member_price, productsBean);
                        tv_member_tag.setVisibility(View.VISIBLE);
                        tv_member_price.setVisibility(View.GONE);
                        switch (productsBean.getVipLabelType()) {
                            case 1:
                                tv_member_tag.setText(mContext.getString(R.string.str_free_for_year_member_home));
                                break;
                            case 2:
                            case 3:
                                tv_member_tag.setText(mContext.getString(R.string.str_year_member_price_home, CommonUtils.getEffectiveNum(productsBean.getVipPrice())));
                                break;
                            case 4:
                                tv_member_tag.setText(mContext.getString(R.string.str_free_for_year_member_home_special));
                                break;
                            case 5:
                            case 6:
                                tv_member_tag.setText(mContext.getString(R.string.str_year_member_special_price_home, CommonUtils.getEffectiveNum(productsBean.getVipPrice())));
                                break;
                            default:
                                break;
                        }
                        // The audition button is tagged with the camp and registered only when
                        // hasfreetrial is 1; onItemChildClick then opens the camp's free-look
                        // screen.
                        if (camp.hasfreetrial == 1) {//试听
                            helper.addOnClickListener(R.id.free_to_listen);
                            helper.getView(R.id.free_to_listen).setTag(camp);
                            tv_free_to_listen.setVisibility(View.VISIBLE);
                        } else {
                            tv_free_to_listen.setVisibility(View.GONE);
                        }
                        tv_free_to_listen.setVisibility(View.GONE);
                        break;
                    case 2:
                        tv_stage_personcount.setVisibility(View.VISIBLE);
                        tv_stage_personcount.setText(String.format("第%d期/%d人已参加", camp.stage, productsBean.getSalenumber()));
                        tv_update_flag.setVisibility(View.GONE);
                        tv_over_flag.setVisibility(View.VISIBLE);
                        tv_over_flag.setText("招生已结束");
                        break;
                }
            }
        }
    }

    /**
     * 显示原价、会员价及会员tag
     *
     * @param realityprice_tv
     * @param tv_member_price
     */
    private void setPriceAndMemeberTag(TextView realityprice_tv, TextView tv_member_price, CommonProductsBean productsBean) {
        // Always writes the current price first, then styles it by VIP label type. Type 4 uses
        // gray 808080 at normal weight and type 1 gray 4a, both hiding the member price. Types 5
        // and 6 replace the price with the VIP price. Any other type shows the VIP price in the
        // member price view. The bean must be non-null.
        realityprice_tv.setText(productsBean.getStringRealityprice());

        switch (productsBean.getVipLabelType()) {
            case 4:
                tv_member_price.setVisibility(View.GONE);
                realityprice_tv.setTextColor(getContext().getResources().getColor(R.color.color_808080));
                realityprice_tv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                break;
            case 1:
                tv_member_price.setVisibility(View.GONE);
                realityprice_tv.setTextColor(getContext().getResources().getColor(R.color.gray_4a));
                break;
            case 5:
            case 6:
                realityprice_tv.setTextColor(getContext().getResources().getColor(R.color.gray_4a));
                realityprice_tv.setText(productsBean.getVipPriceByFormatWithYuan());
                tv_member_price.setVisibility(View.GONE);
                break;
            default:
                tv_member_price.setVisibility(View.VISIBLE);
                tv_member_price.setText(productsBean.getVipPriceByFormatWithYuan());
                realityprice_tv.setTextColor(getContext().getResources().getColor(R.color.gray_4a));
                break;
        }
    }

    /**
     * 三个列表内容的布局样式  -》直播课程精讲课
     *
     * @param helper
     * @param item
     */
    private void buildUI_A_SPAN_3(BaseViewHolder helper, QinziCustomShowItem item) {
        //主要是加入一些间距
        if (item.bRightMargin) {
            // Margins depend on bRightMargin as in buildUI_CampOneLineTwoItem, but with 5dp inner
            // and 10dp outer, giving a 10dp gap between cells. The cast requires a
            // GridLayoutManager.
            GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) helper.getConvertView().getLayoutParams();
            params.leftMargin = CommonUtils.dp2px(5f);
            params.rightMargin = CommonUtils.dp2px(10f);
            helper.getConvertView().setLayoutParams(params);
        } else {
            GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) helper.getConvertView().getLayoutParams();
            params.leftMargin = CommonUtils.dp2px(10f);
            params.rightMargin = CommonUtils.dp2px(5f);
            helper.getConvertView().setLayoutParams(params);
        }
        SimpleDraweeView main_img = helper.getView(R.id.main_img);
        View rl_price_view = helper.getView(R.id.rl_price_view);//价格试图
        TextView realityprice_tv = helper.getView(R.id.realityprice_tv);
        TextView st_title = helper.getView(R.id.st_title);
        TextView st_subtitle = helper.getView(R.id.st_subtitle);//副标题
        TextView tv_update_flag = helper.getView(R.id.tv_update_flag);//最近更新标识
        TextView free_to_listen = helper.getView(R.id.free_to_listen);//是否参加按钮状态
        View iv_toright = helper.getView(R.id.iv_toright);
        if (iv_toright != null) {
            iv_toright.setVisibility(View.GONE);
        }
        if (mContext instanceof LayoutQinziMoreActivity) {
            if (item.listenItem.product != null && !TextUtils.isEmpty(item.listenItem.product.getIconurl())) {
                main_img.setImageURI(item.listenItem.product.getIconurl());
            }
        } else {
            if (!TextUtils.isEmpty(item.listenItem.coverurl)) {
                main_img.setImageURI(item.listenItem.coverurl);
            }
        }

        String title = "";
        String tag = "";
        String subtitle = "";
        CommonProductsBean cpb = null;
        // Adverts, camps and the three product kinds set the title and the row tag. A camp may
        // carry a null product, which the price block below tolerates. Other content types leave
        // the row untagged.
        if ("adver".equals(item.listenItem.contenttype)) {
            QinziLayoutAdver adver = item.listenItem.adver;
            if (adver == null) return;
            helper.itemView.setTag(adver);
            title = adver.title;
            tag = "00";
        } else if ("camp".equals(item.listenItem.contenttype)) {
            Camp camp = item.listenItem.camp;
            if (camp == null) return;
            helper.itemView.setTag(camp);
            title = camp.title;
            cpb = camp.product;
            tag = "01";
        } else if ("product_mmwk".equals(item.listenItem.contenttype) || "product_mmwk_ablum".equals(item.listenItem.contenttype) || "product_wkvideo_ablum".equals(item.listenItem.contenttype)) {
            cpb = item.listenItem.product;
            if (cpb == null) return;
            cpb.setContentStr(item.listenItem.contenttype);
            helper.itemView.setTag(cpb);
            title = cpb.getProductname();
            subtitle = cpb.getContentdesc();

            // The update flag and the audition button are touched only when the layout has an
            // update flag view.
            if (tv_update_flag != null) {
                if (!TextUtils.isEmpty(cpb.getLastupdatetime())) {
                    tv_update_flag.setVisibility(View.VISIBLE);
                    tv_update_flag.setText(cpb.getLastupdatetime());
                } else {
                    tv_update_flag.setVisibility(View.GONE);
                }

                if (cpb.isAvailableViewProduct()) {//Recomment布局
                    free_to_listen.setVisibility(View.GONE);
                } else {
                    if (!TextUtils.isEmpty(cpb.getAuditidesc())) {
                        free_to_listen.setVisibility(View.VISIBLE);
                        free_to_listen.setText(cpb.getAuditidesc());
                    } else {
                        free_to_listen.setVisibility(View.GONE);
                    }
                    free_to_listen.setVisibility(View.GONE);
                }
            }
            tag = "01";
        }
        st_title.setText(title);
        if (TextUtils.isEmpty(subtitle)) {
            st_subtitle.setVisibility(View.GONE);
        } else {
            st_subtitle.setVisibility(View.VISIBLE);
            st_subtitle.setText(subtitle);
        }
        st_title.setVisibility(View.GONE);
        // Products and camps show the current price, unless the user can already view them, in
        // which case the whole price area is hidden.
        if ("01".equals(tag)) {
            rl_price_view.setVisibility(View.VISIBLE);
            realityprice_tv.setVisibility(View.VISIBLE);
            if (cpb != null && cpb.isAvailableViewProduct()) {
                realityprice_tv.setVisibility(View.GONE);
                rl_price_view.setVisibility(View.GONE);
            } else if (cpb != null && cpb.isNotbuyed()) {
                realityprice_tv.setText(cpb.getStringRealityprice());
            }
        }
    }

    /**
     * 列表内容的布局样式   ->轻课精听
     *
     * @param helper
     * @param item
     */
    private void buildUI_A_SPAN_2(BaseViewHolder helper, QinziCustomShowItem item) {
        SimpleDraweeView main_img = helper.getView(R.id.main_img);
        View rl_price_view = helper.getView(R.id.rl_price_view);//价格视图
        TextView realityprice_tv = helper.getView(R.id.realityprice_tv);
        TextView st_title = helper.getView(R.id.st_title);
        TextView st_subtitle = helper.getView(R.id.st_subtitle);//副标题
        TextView tv_update_flag = helper.getView(R.id.tv_update_flag);//最近更新标识
        TextView free_to_listen = helper.getView(R.id.free_to_listen);//是否参加按钮状态
        //toright
        View iv_toright = helper.getView(R.id.iv_toright);
        if (iv_toright != null) {
            iv_toright.setVisibility(View.GONE);
        }
        // As in buildUI_A_SPAN_3, the product icon is used only when it is non-empty.
        if (mContext instanceof LayoutQinziMoreActivity) {
            if (item.listenItem.product != null && !TextUtils.isEmpty(item.listenItem.product.getIconurl())) {
                main_img.setImageURI(item.listenItem.product.getIconurl());
            }
        } else {
            if (!TextUtils.isEmpty(item.listenItem.coverurl)) {
                main_img.setImageURI(item.listenItem.coverurl);
            }
        }

        String title = "";
        String tag = "";
        String subtitle = "";
        CommonProductsBean cpb = null;
        if ("adver".equals(item.listenItem.contenttype)) {
            QinziLayoutAdver adver = item.listenItem.adver;
            if (adver == null) return;
            helper.itemView.setTag(adver);
            title = adver.title;
            tag = "00";
        } else if ("camp".equals(item.listenItem.contenttype)) {
            Camp camp = item.listenItem.camp;
            if (camp == null) return;
            helper.itemView.setTag(camp);
            title = camp.title;
            cpb = camp.product;
            tag = "01";
        } else if ("product_mmwk".equals(item.listenItem.contenttype) || "product_mmwk_ablum".equals(item.listenItem.contenttype) || "product_wkvideo_ablum".equals(item.listenItem.contenttype)) {
            cpb = item.listenItem.product;
            if (cpb == null) return;
            cpb.setContentStr(item.listenItem.contenttype);
            helper.itemView.setTag(cpb);
            title = cpb.getProductname();
            subtitle = cpb.getContentdesc();

            if (tv_update_flag != null) {
                if (!TextUtils.isEmpty(cpb.getLastupdatetime())) {
                    tv_update_flag.setVisibility(View.VISIBLE);
                    tv_update_flag.setText(cpb.getLastupdatetime());
                } else {
                    tv_update_flag.setVisibility(View.GONE);
                }

                if (cpb.isAvailableViewProduct()) {//Recomment布局
                    free_to_listen.setVisibility(View.GONE);
                } else {
                    if (!TextUtils.isEmpty(cpb.getAuditidesc())) {
                        free_to_listen.setVisibility(View.VISIBLE);
                        free_to_listen.setText(cpb.getAuditidesc());
                    } else {
                        free_to_listen.setVisibility(View.GONE);
                    }
                    free_to_listen.setVisibility(View.GONE);
                }
            }
            tag = "01";
        }
        st_title.setText(title);
        if (TextUtils.isEmpty(subtitle)) {
            st_subtitle.setVisibility(View.GONE);
        } else {
            st_subtitle.setVisibility(View.VISIBLE);
            st_subtitle.setText(subtitle);
        }
        st_subtitle.setVisibility(View.GONE);
        if ("01".equals(tag)) {
            rl_price_view.setVisibility(View.VISIBLE); //价格列表
            realityprice_tv.setVisibility(View.VISIBLE);
            if (cpb != null && cpb.isAvailableViewProduct()) {
                rl_price_view.setVisibility(View.GONE);
                realityprice_tv.setVisibility(View.GONE);
            } else if (cpb != null && cpb.isNotbuyed()) {
                // Unbought products show their current price. The style is chosen by
                // isAvailableViewProduct: bold yellow when it returns false, normal gray when
                // true.
                realityprice_tv.setText(cpb.getStringRealityprice());
                //建议优先级
                if (cpb.isAvailableViewProduct()) {
                    realityprice_tv.setTextColor(getContext().getResources().getColor(R.color.color_808080));
                    realityprice_tv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                } else {
                    realityprice_tv.setTextColor(getContext().getResources().getColor(R.color.colorYellow));
                    realityprice_tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                }
            }
            //关掉广告打过的标签
            realityprice_tv.setTag(null);
            rl_price_view.setVisibility(View.GONE);
        }
    }

    /**
     * CARD类型的布局样式
     *
     * @param helper
     * @param item
     */
    private void buildUI_ListItem_SPAN_6(BaseViewHolder helper, QinziCustomShowItem item) {
        SimpleDraweeView main_img = helper.getView(R.id.main_img);
        View rl_price_view = helper.getView(R.id.rl_price_view);
        TextView realityprice_tv = helper.getView(R.id.realityprice_tv);
        TextView st_title = helper.getView(R.id.st_title);
        TextView tv_author = helper.getView(R.id.tv_author);//作者
        TextView tv_buyperson_count = helper.getView(R.id.tv_buyperson_count);//购买人数
        TextView tv_weike_time_copy = helper.getView(R.id.tv_weike_time_copy);//产品时长
        TextView tv_weike_time = helper.getView(R.id.tv_weike_time);
        TextView tv_weike_time_bak = helper.getView(R.id.tv_weike_time_bak);
        TextView tv_update_flag = helper.getView(R.id.tv_update_flag);//最近更新标识
        TextView tv_author_desc = helper.getView(R.id.tv_author_desc);//作者简介
        View iv_toright = helper.getView(R.id.iv_toright);
        TextView tv_member_price = helper.getView(R.id.tv_member_price);
        TextView tv_member_tag = helper.getView(R.id.tv_member_tag);

        if (iv_toright != null) {
            iv_toright.setVisibility(View.GONE);
        }
        if (mContext instanceof LayoutQinziMoreActivity) {
            if (item.listenItem.product != null && !TextUtils.isEmpty(item.listenItem.product.getIconurl())) {
                main_img.setImageURI(item.listenItem.product.getIconurl());
            }
        } else {
            if (!TextUtils.isEmpty(item.listenItem.coverurl)) {
                main_img.setImageURI(item.listenItem.coverurl);
            }
        }
        if (helper.getView(R.id.rl_count_withjump) != null) {//不带跳转选项
            helper.getView(R.id.rl_count_withjump).setVisibility(View.GONE);
        }

        String title;
        String tag;
        CommonProductsBean cpb = null;
        // Only adverts and the three product kinds are bound; any other content type returns
        // early, leaving the jump counter block hidden.
        if ("adver".equals(item.listenItem.contenttype)) {
            QinziLayoutAdver adver = item.listenItem.adver;
            if (adver == null) return;
            helper.itemView.setTag(adver);
            title = adver.title;
            tag = "00";
        } else if ("product_mmwk".equals(item.listenItem.contenttype) || "product_mmwk_ablum".equals(item.listenItem.contenttype) || "product_wkvideo_ablum".equals(item.listenItem.contenttype)) {
            cpb = item.listenItem.product;
            if (cpb == null) return;
            cpb.setContentStr(item.listenItem.contenttype);
            helper.itemView.setTag(cpb);
            title = cpb.getProductname();
            tag = "01";
        } else {
            return;
        }
        // Unlike the other builders, this card shows the jump counter block once the content is
        // known.
        if (helper.getView(R.id.rl_count_withjump) != null) {
            helper.getView(R.id.rl_count_withjump).setVisibility(View.VISIBLE);
        }
        // Author, author description and buyer count come from the product, for example 320 sales
        // gives "320人已购买". Advert rows hide the author and the buyer count.
        if (cpb != null) {
            if (cpb.getAuthor() == null || TextUtils.isEmpty(cpb.getAuthor())) {
                tv_author.setVisibility(View.GONE);
            } else {
                tv_author.setVisibility(View.VISIBLE);
                tv_author.setText(cpb.getAuthor() != null ? cpb.getAuthor() : "");
            }

            if (TextUtils.isEmpty(cpb.getAuthordescribe())) {
                tv_author_desc.setVisibility(View.GONE);
            } else {
                tv_author_desc.setVisibility(View.VISIBLE);
                tv_author_desc.setText(cpb.getAuthordescribe());
            }
            tv_buyperson_count.setText(String.format("%d人已购买", cpb.getSalenumber()));
        } else {
            tv_author.setVisibility(View.GONE);
            tv_buyperson_count.setVisibility(View.GONE);
        }
        st_title.setText(title);

        if ("01".equals(tag)) {
            rl_price_view.setVisibility(View.VISIBLE);
            realityprice_tv.setVisibility(View.VISIBLE);
            tv_weike_time_bak.setVisibility(View.VISIBLE);
            // Viewable products show the duration instead of the price. getDuration is parsed as a
            // whole number and divided by 60 with integer division, so "754" shows 12 minutes; a
            // non-numeric value throws NumberFormatException.
            if (cpb != null && cpb.isAvailableViewProduct()) {//以激活和已更新状态不关心价格及订阅总人数
                realityprice_tv.setVisibility(View.GONE);
                rl_price_view.setVisibility(View.GONE);
                tv_weike_time_bak.setVisibility(View.GONE);
                tv_weike_time.setVisibility(View.VISIBLE);
                tv_weike_time_copy.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(cpb.getDuration())) {//时长
                    tv_weike_time.setText(String.format("时长：%d分钟", Long.parseLong(cpb.getDuration()) / 60));
                }
            } else if (cpb != null && cpb.isNotbuyed()) {
                // Unbought products show the price and member tag, with the duration after the
                // price computed the same way, so "754" gives "/12分钟".
                tv_weike_time.setVisibility(View.GONE);
                tv_weike_time_copy.setVisibility(View.GONE);

                setPriceAndMemeberTag(realityprice_tv, tv_member_price, cpb);
                tv_member_price.setText(cpb.getVipPriceByFormatWithYuan());
                if (!TextUtils.isEmpty(cpb.getDuration())) {
                    tv_weike_time_bak.setText(String.format("/%d分钟", Long.parseLong(cpb.getDuration()) / 60));
                }
                tv_member_tag.setVisibility(View.VISIBLE);
                tv_member_price.setVisibility(View.GONE);
                // Uses the same VIP label mapping as buildUI_A_SPAN_6.
                switch (cpb.getVipLabelType()) {
                    case 1:
                        tv_member_tag.setText(mContext.getString(R.string.str_free_for_year_member_home));
                        break;
                    case 2:
                    case 3:
                        tv_member_tag.setText(mContext.getString(R.string.str_year_member_price_home, CommonUtils.getEffectiveNum(cpb.getVipPrice())));
                        break;
                    case 4:
                        tv_member_tag.setText(mContext.getString(R.string.str_free_for_year_member_home_special));
                        break;
                    case 5:
                    case 6:
                        tv_member_tag.setText(mContext.getString(R.string.str_year_member_special_price_home, CommonUtils.getEffectiveNum(cpb.getVipPrice())));
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * 微课横滑布局
     *
     * @param helper
     * @param item
     */
    private void buildUI_WeikeHorization(BaseViewHolder helper, QinziCustomShowItem item) {
        // A null holder or item binds nothing.
        if (helper == null || item == null) return;
        SimpleDraweeView main_img = helper.getView(R.id.main_img);
        // The header picture shows only when the advert has a non-empty image URL; otherwise it is
        // GONE.
        if (item.listenItem != null && item.listenItem.adver != null && !TextUtils.isEmpty(item.listenItem.adver.imgurl)) {
            main_img.setVisibility(View.VISIBLE);
            main_img.setImageURI(Uri.parse(item.listenItem.adver.imgurl));
        } else {
            main_img.setVisibility(View.GONE);
        }
        RecyclerView recyclerView = helper.getView(R.id.rlv_weike);
        // The nested horizontal list gets its layout manager and WeikeHorizationAdapter only the
        // first time its holder is bound. Later binds, including of recycled holders, reuse them
        // and only replace the data.
        if (recyclerView.getLayoutManager() == null) {
            recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        }
        if (recyclerView.getAdapter() == null) {
            recyclerView.setAdapter(new WeikeHorizationAdapter(mContext));
        }
        if (item.layoutItems != null) {
            ((WeikeHorizationAdapter) recyclerView.getAdapter()).setListData(item.layoutItems);
        }
    }

    /**
     * 可以将更新+已购买的Position刷新掉
     *
     * @param mBuyedProductIds
     */
    public void notifyItemChangeBuyed(List<Integer> mBuyedProductIds) {
        // Marks each listed product id as bought by calling the private overload once per id; a
        // null or empty list does nothing. A single id takes the first branch, which does the same
        // as one loop pass. Each id scans all the data, so k ids cost k full passes.
        if(mBuyedProductIds != null) {
            if(mBuyedProductIds.size() == 1){
                notifyItemChangeBuyed(mBuyedProductIds.get(0).intValue());
            }else{
                for (int i = 0; i < mBuyedProductIds.size(); i++) {
                    notifyItemChangeBuyed(mBuyedProductIds.get(i).intValue());
                }
            }
        }
    }

    /**
     * Rebinds every row with a positive layoutid, a positive contentId and nextpoint 0, whatever
     * the argument; dismissPoint uses it so story-list rows redraw without the red dot. Positions
     * add getHeaderLayoutCount because adapter positions count header views first: with one
     * header, data index 3 is position 4.
     */
    public void notifyItemChangeListned(int contentid) {
        for (int i = 0; i < getData().size(); i++) {
            QinziCustomShowItem item = getData().get(i);
            if (item.layoutid > 0 && item.nextpoint == 0 && item.contentId > 0) {
                notifyItemChanged(getHeaderLayoutCount() + i);
            }
        }
    }

    /**
     * Scans every row. If the layout item has a product with this id, it sets that product's
     * bought flag; only when there is no product does it check the camp's product, and then it
     * sets both the camp's and the product's flag. Each match is rebound at its data index plus
     * the header count, so several rows showing the same product all update.
     */
    private void notifyItemChangeBuyed(int productId) {
        for (int i = 0; i < getData().size(); i++) {
            QinziCustomShowItem item = getData().get(i);
            QinziLayoutItem layoutItem = item.listenItem;
            if (layoutItem != null) {
                if (layoutItem.product != null) {
                    if (layoutItem.product.getProductid() == productId) {
                        layoutItem.product.setAlreadybuy(1);
                        notifyItemChanged(getHeaderLayoutCount() + i);
                    }
                } else if (layoutItem.camp != null) {
                    CommonProductsBean cpb = layoutItem.camp.product;
                    if (cpb != null && cpb.getProductid() == productId) {
                        layoutItem.camp.alreadybuy = 1;
                        cpb.setAlreadybuy(1);
                        notifyItemChanged(getHeaderLayoutCount() + i);

                    }
                }

            }
        }
    }

    /**
     * Sets isSub on every row whose contentId matches and rebinds it, so the story-list row swaps
     * between the subscribe button and the more link.
     */
    public void notifyQinziItemChangeListned(int contentId, boolean subScript) {
        for (int i = 0; i < getData().size(); i++) {
            QinziCustomShowItem item = getData().get(i);
            if (item.contentId == contentId) {
                item.isSub = subScript ? 1 : 0;
                notifyItemChanged(getHeaderLayoutCount() + i);
            }
        }
    }

    /**
     * Written only by the entry-line click handler and read by the 10007 bind to mark the selected
     * line.
     */
    private int mClickArticleId;

    /**
     * Runs the red-dot dismissal once. The first call stores true under "qinziclick", rebinds the
     * story-list rows so convert hides the dot, and posts MainTabQinziBadeItemEvent; later calls
     * find the flag set and do nothing.
     */
    private void dismissPoint() {
        boolean isClick = (boolean) SPUtils.get("qinziclick", false);
        if (!isClick) {
            SPUtils.put("qinziclick", true);
            notifyItemChangeListned(-1);
            BusProvider.getInstance().post(new MainTabQinziBadeItemEvent());
        }
    }

    /**
     * CheckResult is suppressed because the Disposable returned by subscribe is not kept. Success
     * needs errcode 0 and a true result; then a toast shows and SubscribeQinziCourse is posted
     * with the id and true. A non-zero errcode does nothing, and an error is only logged.
     */
    @SuppressLint("CheckResult")
    private void subscribeXiaozhishi(int contentId) {
        KaishuServiceImpl kaishuService = new KaishuServiceImpl();
        kaishuService.subscribeSmallKnowledge(contentId).subscribe(response -> {
            if (((SubscribeSmallKnowledge) response).errcode == 0 && response.result) {
                ToastUtil.showMessage("订阅成功，内容更新时将提醒你");
                BusProvider.getInstance().post(new SubscribeQinziCourse(contentId, true));
            }
        }, error -> {
            LogUtil.d("订阅失败");
        });
    }


    /**
     * Public click listener that the host attaches; it decides what to do from the tags the
     * builders stored. Row clicks are throttled by isFastClick; child clicks are not.
     */
    public BaseAdapterOnItemClickListener innerItemListner = new BaseAdapterOnItemClickListener() {

        // Time of the last accepted row click in milliseconds. It starts at 0, so the first click
        // is always accepted.
        private long mLastClickTime = 0;

        /**
         * 防止快速点击导致的事务异常
         *
         * @return
         */
        private boolean isFastClick() {
            // A click counts as fast when it comes less than 1000 ms after the last accepted one.
            // Example: a click accepted at 10000, the next at 10600 is ignored, and one at 11100
            // is accepted. A clock that steps back gives a negative difference, and the click is
            // accepted.
            long time = System.currentTimeMillis();
            long diffTime = time - mLastClickTime;

            if (0 < diffTime && diffTime < 1000) {
                return true;
            } else {
                return false;
            }
        }


        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View v, int position) {
            // The time is stored only after the check passes, so ignored clicks do not extend the
            // window.
            if (isFastClick()) {
                LogUtil.d("fast simple item click!!! ");
                return;
            }
            mLastClickTime = System.currentTimeMillis();

            // The item view's tag, set by the builders, decides the target: a product, a camp or
            // an advert. Anything else, including a null tag, is ignored.
            Object obj = v.getTag();
            if (obj != null && obj instanceof CommonProductsBean) {
                CommonProductsBean product = (CommonProductsBean) obj;
                if (product == null) return;
                // Video albums and products with content type 13 open directly in mode 1 without
                // analytics. Other products first log the row and a more-detail event, whose label
                // comes from the row layout (102 or 101, otherwise empty), and then open.
                if ("product_wkvideo_ablum".equals(product.getContentStr()) || product.getContenttype() == 13) {//视频和单课要进入播放器页面
                    StarterUtils.startActivity(getContext(), product, 1);
                } else {
                    QinziCustomShowItem itemData = getData().get(position);
                    AnalysisBehaviorPointRecoder.mama_list_item(getItemJsonText(itemData, product).toString());
                    String item = "";
                    if (itemData.layout == 102)
                        item = "mcore";
                    else if (itemData.layout == 101)
                        item = "them ";
                    AnalysisBehaviorPointRecoder.more_detail_content_click(product.getProductid(), item);
                    StarterUtils.startActivity(getContext(), product, null, "parenting-home", 0);
                }
            } else if (obj != null && obj instanceof Camp) {
                Camp camp = (Camp) obj;
                if (camp == null) return;
                // All inline videos are paused before leaving for the camp detail screen, which
                // opens only when the camp has a product.
                CustomManager.onPauseAll();
                QinziCustomShowItem itemData = getData().get(position);
                AnalysisBehaviorPointRecoder.mama_list_item(getItemJsonText(itemData, camp.product).toString());
                if (camp.product != null) {
                    AnalysisBehaviorPointRecoder.more_detail_content_click(camp.product.getProductid(), "fmxly");
                    TrainingCampDetailActivity.startActivity(getContext(), String.valueOf(camp.product.getProductid()), "home");
                }
            } else if (obj != null && obj instanceof QinziLayoutAdver) {
                //一次性广告记录点击时间
                QinziLayoutAdver adver = (QinziLayoutAdver) obj;
                if (adver == null) return;
                // A disposable advert stores the current time under its ad id as the preference
                // key before the jump.
                boolean flower =    adver.disposable == 1;
                if(flower)
                    SPUtils.put(adver.adid + "", System.currentTimeMillis());
                AnalysisBehaviorPointRecoder.mama_list_ad(getAdverJsonText(adver));
                KaishuJumpUtils.homeQinziFlowerAdaverJump(getContext(), adver);
            }
        }

        // Dispatches on the child view id. Each branch reads the tag the builders set on that
        // child, or uses position as an index into getData().
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View viewChild, int position) {
            //左上角跳转
            if (viewChild.getId() == R.id.iv_kaishu_game || viewChild.getId() == R.id.game_simple_gif) {
                QinziCustomShowItem item = (QinziCustomShowItem) viewChild.getTag();
                // Image and GIF taps need a row with a positive layoutid and contentId. They log
                // which of the two was tapped, then open the row's story list.
                if (item == null || item.layoutid <= 0 || (item.contentId <= 0)) {
                    return;
                }
                if (viewChild.getId() == R.id.iv_kaishu_game) {
                    AnalysisBehaviorPointRecoder.parenting_home_zhishi_title(item.contentId, CommonBaseUtils.longToTimeNotHour(item.lasterupdatedate));
                } else if (viewChild.getId() == R.id.game_simple_gif) {
                    AnalysisBehaviorPointRecoder.parenting_home_ks_pic_click(item.contentId, CommonBaseUtils.longToTimeNotHour(item.lasterupdatedate));
                }
                KsRouterHelper.smallKnowledgeList(item.contentId, item.title, false);
                return;
            } else if (viewChild.getId() == R.id.view_more) {//右上角更多显示
                // The more link also dismisses the red dot. With nextpoint 0 it logs a type taken
                // from the layout code (101 them, 102 mcore, 107 to 109 fmxly, otherwise empty)
                // and opens LayoutQinziMoreActivity. Any other nextpoint opens the
                // all-VIP-products route, and only when the network is available; without a
                // network it returns before the more event is logged.
                dismissPoint();
                QinziCustomShowItem item = (QinziCustomShowItem) viewChild.getTag();
                if (item.layoutid > 0) {
                    if (item.nextpoint == 0) {//更多跳转
                        String type = "";
                        switch (item.layout) {
                            case 101:
                                type = "them";
                                break;
                            case 102:
                                type = "mcore";
                                break;
                            case 107:
                            case 108:
                            case 109:
                                type = "fmxly";
                                break;
                        }
                        AnalysisBehaviorPointRecoder.more_detail_show(type);
                        LayoutQinziMoreActivity.startActivity(getContext(), item.layoutid, item.title, item.layout,
                                false);
                    } else {//即将开课跳转
                        if (!CommonBaseUtils.isNetworkAvailable())
                            return;
                        KsRouterHelper.allVipProduct();
                    }
                }
                AnalysisBehaviorPointRecoder.mama_list_more(getMoreJsonText(item));
            } else if (viewChild.getId() == R.id.xzs_layout_more) {//右上角更多显示
                //进入小知识list页面
                QinziCustomShowItem item = (QinziCustomShowItem) viewChild.getTag();
                // The more link of a subscribed row opens the story list when contentId is
                // positive.
                if (item == null) return;
                if (item.contentId > 0) {
                    AnalysisBehaviorPointRecoder.parenting_home_zhishi_more_click(item.contentId, CommonBaseUtils.longToTimeNotHour(item.lasterupdatedate));
                    KsRouterHelper.smallKnowledgeList(item.contentId, item.title, false);
                    AnalysisBehaviorPointRecoder.more_detail_show("them");
                }
            } else if (viewChild.getId() == R.id.iv_free_booking) {//订阅小知识
                QinziCustomShowItem item = (QinziCustomShowItem) viewChild.getTag();
                // Subscribing needs a logged-in user; otherwise the phone login route opens and
                // nothing else happens. A qualifying row both opens the story list and sends the
                // subscribe request.
                if (!LoginController.isLogined()) {
                    KsRouterHelper.loginByPhone(0);
                    return;
                }
                if (item == null) return;
                if (item.layoutid > 0 && item.nextpoint == 0 && item.contentId > 0) {

                    AnalysisBehaviorPointRecoder.parenting_home_rss_click(item.contentId, CommonBaseUtils.longToTimeNotHour(item.lasterupdatedate));
                    KsRouterHelper.smallKnowledgeList(item.contentId, item.title, false);

                    // 订阅操作
                    subscribeXiaozhishi(item.contentId);
                }

            } else if (viewChild.getId() == R.id.view_jumpjump) { //已更新标签跳转
                // The jump tag is the product only when a last-update description existed. Content
                // type 13 opens the middle screen in mode 1, and others in mode 0.
                Object obj = viewChild.getTag();
                if (obj != null && obj instanceof CommonProductsBean) {
                    CommonProductsBean product = (CommonProductsBean) obj;
                    if (product == null) return;
                    QinziCustomShowItem itemData = getData().get(position);
                    AnalysisBehaviorPointRecoder.mama_list_item(getItemJsonText(itemData, product).toString());
                    if (product.getContenttype() == 13) {
                        StarterUtils.startActivityToMiddle(getContext(), product, null, "parenting-home", 1);
                    } else {
                        StarterUtils.startActivityToMiddle(getContext(), product, null, "parenting-home", 0);
                    }
                }
            } else if (viewChild.getId() == R.id.free_to_listen) {
                Object obj = viewChild.getTag();
                if (obj != null && obj instanceof CommonProductsBean) {
                    CommonProductsBean product = (CommonProductsBean) obj;
                    if (product == null) return;
                    // Video albums and type 13 log an audition and open in mode 1. Other products
                    // log two audition events, set VipDetailMiddleStorysFragment to start in
                    // audition mode and open in mode 0. A camp tag writes the camp id into the
                    // row's contentId and opens its free-look screen.
                    if ("product_wkvideo_ablum".equals(product.getContentStr()) || product.getContenttype() == 13) {
                        //video
                        if (getData() != null) {
                            QinziCustomShowItem item = getData().get(position);
                            AnalysisBehaviorPointRecoder.mama_list_audition(getItemJsonText(item, product).toString());
                        }
                        StarterUtils.startActivityToMiddle(getContext(), product, null, "parenting-home", 1);
                    } else {
                        //series preview
                        AnalysisBehaviorPointRecoder.more_detail_audition(product.getProductid(), "them");
                        if (getData() != null) {
                            QinziCustomShowItem item = getData().get(position);
                            AnalysisBehaviorPointRecoder.mama_list_audition(getItemJsonText(item, product).toString());
                        }
                        VipDetailMiddleStorysFragment.setToPlayAttempt(true);
                        StarterUtils.startActivityToMiddle(getContext(), product, null, "parenting-home", 0);
                    }
                } else if (obj != null && obj instanceof Camp) {
                    Camp camp = (Camp) obj;
                    if (camp == null) return;
                    if (camp.product != null) {
                        QinziCustomShowItem item = getData().get(position);
                        if (item != null) {
                            item.contentId = camp.id;
                        }
                        AnalysisBehaviorPointRecoder.mama_list_audition(getItemJsonText(item, camp.product).toString());
                        AnalysisBehaviorPointRecoder.more_detail_audition(camp.product.getProductid(), "fmxly");
                        TrainingCampDetailActivity.startActivityToFreeLook(getContext(), String.valueOf(camp.product.getProductid()), "home");
                    }
                }
            } else if (viewChild.getId() == R.id.video_item_player) {
                // 视频点击不做处理
            } else if (viewChild.getId() == R.id.iv_close_ad) {
                // Closing an advert stores a forbid flag keyed by the ad id, plus the user id when
                // logged in: ad 7 for user 42 gives "qinziadforbid7uid42", and logged out gives
                // "qinziadforbid7". The row is removed from the data and the whole list is
                // rebound.
                QinziLayoutAdver adver = (QinziLayoutAdver) viewChild.getTag();
                if(adver == null) return;

                if (LoginController.isLogined()) {
                    SPUtils.put("qinziadforbid" + adver.adid + "uid" + LoginController.getMasterUser().getUserid(), true);
                } else {
                    SPUtils.put("qinziadforbid" + adver.adid, true);
                }
                getData().remove(position);
                notifyDataSetChanged();

                AnalysisBehaviorPointRecoder.mama_list_ad_close(getAdverJsonText(adver));

            } else if (viewChild.getId() == R.id.tv_zhishi1 || viewChild.getId() == R.id.tv_zhishi2 || viewChild.getId() == R.id.tv_zhishi3) {
                // Entry-line taps dismiss the red dot first; the tag type of the tapped line then
                // chooses between story playback and the article document.
                dismissPoint();
                //小知识详情播放点击
                QinziCustomShowItem item = getData().get(position);
                Object obj = viewChild.getTag();
                long updateTime;
                int productId;
                if (obj != null && obj instanceof StoryBean) {
                    StoryBean tempStoryBean = (StoryBean) obj;
                    List<StoryBean> voiceList = (List<StoryBean>) viewChild.getTag(R.id.ks_xiaozhishi_list);
                    String desc = (String) viewChild.getTag(R.id.ks_xiaozhishi_name);
                    // These casts match only if the bind stored an Integer id and a Long date
                    // under the keyed tags.
                    productId = (int) viewChild.getTag(R.id.ks_xiaozhishi_id);
                    updateTime = (long) viewChild.getTag(R.id.ks_xiaozhishi_date);
                    // The tapped story is found in the shared list by positive story id, and its
                    // index j becomes the playlist start, with the row title as the player title.
                    // When its article id is positive, the article document opens and
                    // mClickArticleId becomes that id if the story has no BBB voice url, else -1.
                    // A story without an article shows a toast. The loop returns after the first
                    // match; with no match nothing happens.
                    for (int j = 0; j < voiceList.size(); j++) {
                        if (voiceList.get(j).getStoryid() > 0 && voiceList.get(j).getStoryid() == tempStoryBean.getStoryid()) {
                            PlayingControlHelper.setTitle(desc);
                            PlayingControlHelper.setPlayingList(voiceList, j, null, null);
                            AnalysisBehaviorPointRecoder.mama_list_item(getSmallKnowledgePoint(item, j, position));
                            PlayingControlHelper.play(getContext());

                            if (tempStoryBean.getArticleid() > 0) {
                                if (TextUtils.isEmpty(tempStoryBean.getVoiceurlBBB())) {
                                    BusProvider.getInstance().post(new EXOPlayStateEvent(tempStoryBean.getArticleid(), 3));
                                    mClickArticleId = tempStoryBean.getArticleid();
                                } else {
                                    mClickArticleId = -1;
                                }
                                CommonUtils.getAudioDocument(getContext(), tempStoryBean.getArticleid(), "free_class");
                            } else {
                                ToastUtil.showMessage("没有对应的文稿");
                            }
                            AnalysisBehaviorPointRecoder.v350_qinzi_zhishi_story_click(CommonBaseUtils.longToTimeNotHour(updateTime), productId, tempStoryBean.getStoryid(), "story", j);
                            return;
                        }
                    }
                } else if (obj != null && obj instanceof PlayingArticle) {
                    // Articles pause background audio, log the tap, open the document, post state
                    // 3 for the article and set mClickArticleId. After 800 ms the field is reset
                    // to 0 and state 2 is posted.
                    PlayingArticle tempArticleBean = (PlayingArticle) obj;
                    productId = (int) viewChild.getTag(R.id.ks_xiaozhishi_id);
                    updateTime = (long) viewChild.getTag(R.id.ks_xiaozhishi_date);

                    if (MusicServiceUtil.isPlaying()) {
                        MusicServiceUtil.pausePlay(mContext);
                    }
                    AnalysisBehaviorPointRecoder.mama_list_item(getItemJsonText(item, null).toString());
                    AnalysisBehaviorPointRecoder.v350_qinzi_zhishi_story_click(CommonBaseUtils.longToTimeNotHour(updateTime), productId, tempArticleBean.articleid, "article", -1);
                    CommonUtils.getAudioDocument(getContext(), tempArticleBean.articleid, "free_class");
                    BusProvider.getInstance().post(new EXOPlayStateEvent(tempArticleBean.articleid, 3));
                    mClickArticleId = tempArticleBean.articleid;
                    if (viewChild != null) {
                        viewChild.postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                mClickArticleId = 0;
                                BusProvider.getInstance().post(new EXOPlayStateEvent(tempArticleBean.articleid, 2));
                            }
                        }, 800);
                    }

                }
            }
        }
    };

    /**
     * Builds the analytics JSON for a story tap. contenttype comes from the j-th layout item when
     * that index exists, followed by the row fields, the adapter data position as layoutNumber and
     * j as subscript. Example: position 4 and j 1 put layoutNumber 4 and subscript 1.
     */
    private String getSmallKnowledgePoint(QinziCustomShowItem item, int j, int position) {
        JSONObject obj = new JSONObject();

        List<QinziLayoutItem> qinziLayoutItems = item.qinziLayoutItems;
        if (qinziLayoutItems != null && qinziLayoutItems.size() > j && qinziLayoutItems.get(j) != null) {
            obj.put("contenttype", qinziLayoutItems.get(j).contenttype);
        }
        if (item != null) {
            obj.put("content_id", item.contentId);
            obj.put("layout", item.layout);
            obj.put("title", item.title);
            obj.put("layoutid", item.layoutid);
            obj.put("shownumber", item.shownumber);
            obj.put("shownumber", item.shownumber);
        }
        obj.put("layoutNumber", position);
        obj.put("subscript", j);

        return obj.toJSONString();
    }

    /**
     * Builds the analytics JSON for a row. product_id is added only when the given bean has a
     * positive id. The row fields, content type, show number and the layout item's index as
     * subscript are added only when the row has a layout item. contentid prefers the product's
     * content id, then its product id: content id 0 and product id 55 give contentid 55, and if
     * neither is positive the key is left out.
     */
    private JSONObject getItemJsonText(QinziCustomShowItem itemData, CommonProductsBean cpb) {
        JSONObject itemObj = new JSONObject();
        if (cpb != null && cpb.getProductid() > 0) {
            itemObj.put("product_id", cpb.getProductid());
        }

        if (itemData != null && itemData.listenItem != null) {
            itemObj.put("layoutNumber", itemData.layoutIndex);
            itemObj.put("layout", itemData.layout);
            itemObj.put("title", itemData.title);
            itemObj.put("layoutid", itemData.layoutid);
            if (itemData.listenItem != null) {
                itemObj.put("contenttype", itemData.listenItem.contenttype);
                if (itemData.listenItem.product != null && itemData.listenItem.product.getContentid() > 0)
                    itemObj.put("contentid", itemData.listenItem.product.getContentid());
                else if (itemData.listenItem.product != null && itemData.listenItem.product.getProductid() > 0)
                    itemObj.put("contentid", itemData.listenItem.product.getProductid());
            } else if (itemData.listenItem != null && itemData.listenItem.contentid > 0) {
                itemObj.put("contentid", itemData.listenItem.contentid);
            } else if (itemData.contentId != -1) {
                itemObj.put("contentid", itemData.contentId);
            } else {
                itemObj.put("contentid", "-1");
            }
            itemObj.put("shownumber", itemData.shownumber);
            itemObj.put("subscript", itemData.listenItem.index);
        }

        return itemObj;
    }

    /**
     * Builds the more-link analytics JSON from the row's button name, layout fields and show
     * number; a null row gives an empty string.
     */
    private String getMoreJsonText(QinziCustomShowItem itemData) {
        if (itemData == null) return "";

        JSONObject itemObj = new JSONObject();
        itemObj.put("button_name", itemData.moreBtnName);
        itemObj.put("layoutNumber", itemData.layoutIndex);
        itemObj.put("layout", itemData.layout);
        itemObj.put("title", itemData.title);
        itemObj.put("layoutid", itemData.layoutid);
        itemObj.put("shownumber", itemData.shownumber);
        return itemObj.toString();
    }

    /**
     * Builds advert analytics JSON in which adverid holds the advert link as a string and the
     * other keys are present with empty values; a null advert gives an empty string.
     */
    private String getAdverJsonText(QinziLayoutAdver itemData) {
        if (itemData == null) return "";

        JSONObject itemObj = new JSONObject();
        itemObj.put("adverid", itemData.link + "");
        itemObj.put("layoutNumber", "");
        itemObj.put("layout", "");
        itemObj.put("title", "");
        itemObj.put("layoutid", "");
        itemObj.put("shownumber", "");
        return itemObj.toString();
    }


}

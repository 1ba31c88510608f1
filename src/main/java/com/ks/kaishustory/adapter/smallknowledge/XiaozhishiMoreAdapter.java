/*
 * Binds a sectioned list of small-knowledge check-in entries: date headers, and rows holding
 * either an article or a story, all wrapped in XiaozhishiMoreTypeSection. convertHead and convert
 * fill the views and store the bound bean and its date as view tags. The handlers in
 * innerItemListner and the per-row listeners read those tags back instead of looking items up by
 * position. A click on any dated row sets the SPUtils flag "xiaozhishi_" + date, and the header's
 * card button checks that flag before it requests a card. notifyItemChangeBuyed marks purchased
 * products in place, and toPlayStroy hands every non-"01" story in the data to
 * PlayingControlHelper as one playlist.
 */
package com.ks.kaishustory.adapter.smallknowledge;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.R;
import com.ks.kaishustory.adapter.base.RecyclerArrayAdaperDownload_V2;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.PlayingArticle;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.smallknowledge.XZSOne;
import com.ks.kaishustory.utils.PrefStore;
import com.ks.kaishustory.listner.BaseAdapterOnItemClickListener;
import com.ks.kaishustory.pages.login.activity.LoginChooseActivity;
import com.ks.kaishustory.minepage.ui.activity.MyAblumListActivity;
import com.ks.kaishustory.pages.simple.StoryPlayingActivity;
import com.ks.kaishustory.pages.vipproduct.VipProductDetailActivity;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.PayUiUtils;
import com.ks.kaishustory.utils.SPUtils;
import com.ks.kaishustory.utils.StringUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaishustory.utils.ZhishikaUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 小知识打卡信息
 */
public class XiaozhishiMoreAdapter extends RecyclerArrayAdaperDownload_V2<XiaozhishiMoreTypeSection, BaseViewHolder> {

    /**
     * Fields 47 to 54 are overwritten on every convert call, so they point at the views of the row
     * being bound only while that call runs.
     */
    private SimpleDraweeView tv_ablum_flag;
    private SimpleDraweeView seed_icon;
    private TextView storyName;
    private TextView tv_show_time;
    private TextView tv_show_count;
    private View relativeLayout_show_count;
    private TextView updateDescTv;
    private Button buyBtn;
    /**
     * Column id passed to every analytics call and to the card request.
     */
    private int mColumnid;
    /**
     * Selects which counter a story row shows and how a story click is played; see convert and
     * onSimpleItemClick.
     */
    private boolean isStoryXZS = false;
    /**
     * Used as the player title for the playlist built in toPlayStroy.
     */
    private String mXiaozhishiName;

    /**
     * Passes the row layout and the date-header layout to the base class with no initial data;
     * rows arrive later through the adapter's data list.
     */
    public XiaozhishiMoreAdapter(int columnid, String xiaozhishiName, boolean isStoryXZS) {
        super(R.layout.rrr_item_common_story_list_twoline, R.layout.xzs_timeline_head, null);
        this.mColumnid = columnid;
        this.mXiaozhishiName = xiaozhishiName;
        this.isStoryXZS = isStoryXZS;
        // convert keys this map by voice URL, so when two rows share a URL, the holder bound last
        // replaces the earlier one.
        mViewHolderArray = new HashMap<>();
    }

    /**
     * The click listeners below get their context through this method, so login screens, players
     * and dialogs start from the adapter's context.
     */
    @Override
    public Context getContext() {
        return mContext;
    }

    @Override
    protected void convertHead(BaseViewHolder baseViewHolder, final XiaozhishiMoreTypeSection headerSection) {
        TextView headerText = baseViewHolder.getView(R.id.tv_header);
        headerText.setText(headerSection.header);

        // Only headers built with showXZSCard true get the card button.
        if (headerSection.isbShowXZSCard()) {
            baseViewHolder.getView(R.id.iv_header).setVisibility(View.VISIBLE);
            baseViewHolder.getView(R.id.iv_header).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AnalysisBehaviorPointRecoder.v350ylc_zhishi_card_click(mColumnid, headerSection.getmDateStr());
                    // The flag is written by onSimpleItemClick when a row of the same date is
                    // clicked, so a card can be claimed only after one of that day's items was
                    // opened; an unset key reads as false.
                    boolean listenThisDay = (boolean) SPUtils.get("xiaozhishi_" + headerSection.getmDateStr(), false);
                    if (!listenThisDay) {
                        ToastUtil.showMessage("收听后才能领取哦");
                        return;
                    }
                    //调用领取小知识卡的网络请求
                    ZhishikaUtil.requestXZSCardInfo(getContext(), mColumnid, headerSection.getmDateStr());
                }
            });
        } else {
            // Holders are recycled, so the listener is cleared as well; otherwise a plain header
            // could keep a card header's click handler.
            baseViewHolder.getView(R.id.iv_header).setVisibility(View.GONE);
            baseViewHolder.getView(R.id.iv_header).setOnClickListener(null);
        }

    }

    /**
     * A null list does nothing; each id, whether there is one or many, goes through the single-id
     * overload below.
     */
    public void notifyItemChangeBuyed(List<Integer> productids) {
        if (productids == null) {
            return;
        }
        if (productids.size() == 1) {
            notifyItemChangeBuyed(productids.get(0).intValue());
        } else {
            for (int m = 0; m < productids.size(); m++) {
                int mid = productids.get(m);
                notifyItemChangeBuyed(mid);
            }
        }
    }

    /**
     * Scans the data in order and updates only the first story whose feetype is "01" and whose
     * product id matches, then stops. Both the story and its product get alreadybuy set to 1, so
     * convert later takes the bought branch.
     */
    public void notifyItemChangeBuyed(int productid) {
        for (int i = 0; i < getData().size(); i++) {
            XiaozhishiMoreTypeSection itemSection = getData().get(i);
            if (itemSection != null && itemSection.t != null) {
                StoryBean recommendStory = itemSection.t.story;

                if (recommendStory != null) {
                    String feetype = recommendStory.getFeetype();
                    CommonProductsBean productsBean = recommendStory.getProduct();
                    if ("01".equals(feetype) && productsBean != null && productsBean.getProductid() == productid) {
                        recommendStory.setAlreadybuy(1);
                        productsBean.setAlreadybuy(1);

                        // Data index and adapter position differ by the header-layout count; with
                        // one header view, a match at data index 3 refreshes position 4.
                        notifyItemChanged(getHeaderLayoutCount() + i);
                        return;
                    }
                }
            }
        }
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, XiaozhishiMoreTypeSection srecommend) {
        super.convert(baseViewHolder, srecommend);
        tv_ablum_flag = baseViewHolder.getView(R.id.tv_ablum_flag);
        seed_icon = baseViewHolder.getView(R.id.seed_icon);
        storyName = baseViewHolder.getView(R.id.seed_name);
        tv_show_time = baseViewHolder.getView(R.id.tv_show_time);
        tv_show_count = baseViewHolder.getView(R.id.tv_show_count);
        relativeLayout_show_count = baseViewHolder.getView(R.id.relativeLayout_show_count);
        updateDescTv = baseViewHolder.getView(R.id.tv_shoulu);
        buyBtn = baseViewHolder.getView(R.id.bt_buy);

        // These ids are routed to the adapter's child-click callback, which
        // innerItemListner.onItemChildClick handles for bt_buy.
        baseViewHolder.addOnClickListener(R.id.iv_state);
        baseViewHolder.addOnClickListener(R.id.bt_buy);

        if (srecommend.t != null) {
            if ("article".equals(srecommend.t.contenttype)) {
                final PlayingArticle article = srecommend.t.article;
                // The bean tag tells onSimpleItemClick which branch to take; the date tag, stored
                // under its own key, drives analytics and the listened-today flag.
                baseViewHolder.getConvertView().setTag(article);
                baseViewHolder.itemView.setTag(article);
                baseViewHolder.itemView.setTag(R.id.ks_xiaozhishi_date, srecommend.getmDateStr());
                if (!TextUtils.isEmpty(article.iconurl)) {
                    seed_icon.setImageURI(Uri.parse(article.iconurl));
                }
                storyName.setText(article.articlename);

                baseViewHolder.getView(R.id.view_show_time_icon).setBackgroundResource(R.drawable.qinzi1_tuwen);
                tv_show_time.setText("图文");

                // The read counter is shown only when readcount is above zero, so a new article
                // shows no "0".
                if (article.readcount > 0) {
                    baseViewHolder.getView(R.id.view_show_count_icon).setBackgroundResource(R.drawable.qinzi1_see);
                    relativeLayout_show_count.setVisibility(View.VISIBLE);
                    tv_show_count.setText(CommonUtils.playcountExchange(article.readcount));
                } else {
                    relativeLayout_show_count.setVisibility(View.GONE);
                }

                // Article rows offer no download, so the download controls are hidden here.
                hideDownloadViews(baseViewHolder);
            } else if ("story".equals(srecommend.t.contenttype)) {
                if (srecommend.t.story != null) {
                    StoryBean recommendStory = srecommend.t.story;
                    baseViewHolder.getConvertView().setTag(recommendStory);
                    mViewHolderArray.put(recommendStory.getVoiceurl(), baseViewHolder);
                    if (!TextUtils.isEmpty(recommendStory.getIconurl())) {
                        seed_icon.setImageURI(Uri.parse(recommendStory.getIconurl()));
                    }

                    storyName.setText(recommendStory.getStoryname());
                    baseViewHolder.getView(R.id.view_show_time_icon).setBackgroundResource(R.drawable.icon_show_time);
                    tv_show_time.setText(CommonUtils.getDuration(recommendStory.getDuration()));
                    // A story card counts plays, and only for a real story id; a group card counts
                    // reads, and only when the story is linked to an article.
                    if (isStoryXZS) {//故事小知识卡片
                        if (recommendStory.getStoryid() > 0 && recommendStory.getPlaycount() > 0) {
                            relativeLayout_show_count.setVisibility(View.VISIBLE);
                            baseViewHolder.getView(R.id.view_show_count_icon).setBackgroundResource(R.drawable.icon_show_count);
                            tv_show_count.setText(CommonUtils.playcountExchange(recommendStory.getPlaycount()));
                        } else {
                            relativeLayout_show_count.setVisibility(View.GONE);
                        }
                    } else {//小知识分组卡片
                        if (recommendStory.getArticleid() > 0 && recommendStory.getReadcount() > 0) {
                            relativeLayout_show_count.setVisibility(View.VISIBLE);
                            baseViewHolder.getView(R.id.view_show_count_icon).setBackgroundResource(R.drawable.qinzi1_see);
                            tv_show_count.setText(CommonUtils.playcountExchange(recommendStory.getReadcount()));
                        } else {
                            relativeLayout_show_count.setVisibility(View.GONE);
                        }
                    }
                    baseViewHolder.itemView.setTag(recommendStory);
                    baseViewHolder.itemView.setTag(R.id.ks_xiaozhishi_date, srecommend.getmDateStr());

                    // iv_state carries the same story and date tags as the row, because its click
                    // listener reads them back from the clicked view.
                    View background_progress_blue = iv_state;
                    background_progress_blue.setTag(recommendStory);
                    background_progress_blue.setTag(R.id.ks_xiaozhishi_date, srecommend.getmDateStr());

                    progressBar.setTag(recommendStory);
                    progressBar.setTag(R.id.ks_xiaozhishi_date, srecommend.getmDateStr());
                    // 小知识打卡：下载状态
                    ylcDownloadState(baseViewHolder, recommendStory.getVoiceurl());

                    String feetTp = recommendStory.getFeetype();
                    // Feetype "01" marks a paid story: it shows the list tag image and, while its
                    // product id is positive but the product is not yet bought, hides the download
                    // control and shows the price button.
                    if ("01".equals(feetTp)) {
                        tv_ablum_flag.setVisibility(View.VISIBLE);
                        if (!StringUtils.isEmpty(PrefStore.getInstance().getListVipTagUrl())) {
                            tv_ablum_flag.setImageURI(Uri.parse(PrefStore.getInstance().getListVipTagUrl()));
                        }
                        CommonProductsBean productsBean = recommendStory.getProduct();
                        if (productsBean != null && productsBean.getProductid() > 0) {
                            if (productsBean.isAlreadybuyed()) {
                                iv_state.setClickable(true);

                                buyBtn.setVisibility(View.GONE);
                            } else {
                                iv_state.setVisibility(View.INVISIBLE);
                                iv_state.setClickable(false);

                                buyBtn.setVisibility(View.VISIBLE);
                                buyBtn.setText(productsBean.getStringRealityprice());
                                // onItemChildClick reads the product back from this tag to open
                                // the payment sheet.
                                buyBtn.setTag(productsBean);
                            }

                        }

                    } else {
                        tv_ablum_flag.setVisibility(View.GONE);
                        // Non-paid stories stay downloadable and never show the buy button.
                        iv_state.setClickable(true);

                        buyBtn.setVisibility(View.GONE);
                    }

                    iv_state.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Downloading requires login; a logged-out click opens the login
                            // chooser and does nothing else.
                            if (!KaishuApplication.isLogined()) {
                                LoginChooseActivity.startActivity(getContext());
                                return;
                            }

                            StoryBean item = (StoryBean) v.getTag();
                            String dateStr = (String) v.getTag(R.id.ks_xiaozhishi_date);
                            if (item != null) {
                                AnalysisBehaviorPointRecoder.tag_download(item.getStoryname());
                                // The column-level download event is recorded only when a date tag
                                // is present; the plain download tag is recorded for every story.
                                if (!TextUtils.isEmpty(dateStr)) {
                                    AnalysisBehaviorPointRecoder.v350ylc_download_story(mColumnid, dateStr, item.getStoryid(), "story", -1);
                                }

                                addDownloadTask(item, myFileDownloadListener);
                            }
                        }
                    });
                }
            } else {
                // Any content type other than "article" or "story" binds nothing beyond the base
                // binding and only shows a toast.
                ToastUtil.showMessage("没有这种类型");
            }
        }
        // 下载 stands while the download button or its progress does (hidden for an article or an unbought story)
        baseViewHolder.getView(R.id.tv_state_word).setVisibility(iv_state.getVisibility() == View.VISIBLE || progressBar.getVisibility() == View.VISIBLE ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Carries the click logic; it acts on the beans tagged during binding, and the position
     * argument is unused.
     */
    public BaseAdapterOnItemClickListener innerItemListner = new BaseAdapterOnItemClickListener() {
        @Override
        public void onSimpleItemClick(BaseQuickAdapter baseQuickAdapter, View v, int position) {

            Object ob = v.getTag();
            String dateStr = (String) v.getTag(R.id.ks_xiaozhishi_date);

            // Any click on a dated row, article or story, marks that day as listened, which
            // unlocks the header card in convertHead.
            if (!TextUtils.isEmpty(dateStr)) {
                boolean listenThisDay = (boolean) SPUtils.get("xiaozhishi_" + dateStr, false);
                if (!listenThisDay) {
                    SPUtils.put("xiaozhishi_" + dateStr, true);
                }
            }

            if (ob != null && ob instanceof StoryBean) {
                // Two simultaneous 300 ms animators make the row pulse to 105% and back.
                ObjectAnimator.ofFloat(v, "scaleY", new float[]{1.0f, 1.05f, 1.0f}).setDuration(300).start();
                ObjectAnimator.ofFloat(v, "scaleX", new float[]{1.0f, 1.05f, 1.0f}).setDuration(300).start();

                StoryBean storyBean = (StoryBean) ob;
                if (storyBean != null) {
                    AnalysisBehaviorPointRecoder.tag_click_story(storyBean.getStoryname());
                    if (!TextUtils.isEmpty(dateStr)) {
                        AnalysisBehaviorPointRecoder.v350ylc_story_click(mColumnid, dateStr, storyBean.getStoryid(), "story", -1);
                    }
                    String feetype = storyBean.getFeetype();
                    // A non-"01" story on a group card that links an article starts playback
                    // without opening the player and opens the article document; every other
                    // non-"01" story plays and opens the player. A "01" story opens its product
                    // detail instead.
                    if (!"01".equals(feetype)) { //非专辑
                        if (!isStoryXZS && storyBean.getArticleid() > 0) {
                            toPlayStroy(storyBean, false);
                            CommonUtils.getAudioDocument(getContext(), storyBean.getArticleid());
                        } else {
                            toPlayStroy(storyBean, true);
                        }
                    } else {
                        CommonProductsBean productsBean = storyBean.getProduct();
                        if (productsBean != null) {
                            VipProductDetailActivity.startActivity(getContext(), productsBean, storyBean, "tag");
                        }
                    }


                }
            } else if (ob != null && ob instanceof PlayingArticle) {
                ObjectAnimator.ofFloat(v, "scaleY", new float[]{1.0f, 1.05f, 1.0f}).setDuration(300).start();
                ObjectAnimator.ofFloat(v, "scaleX", new float[]{1.0f, 1.05f, 1.0f}).setDuration(300).start();

                PlayingArticle playingArticle = (PlayingArticle) ob;
                if (playingArticle != null) {
                    if (!TextUtils.isEmpty(dateStr)) {
                        AnalysisBehaviorPointRecoder.v350ylc_story_click(mColumnid, dateStr, playingArticle.articleid, "article", -1);
                    }
                    CommonUtils.getAudioDocument(getContext(), playingArticle.articleid);
                }
            }

        }

        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View v, int position) {
            // Both child actions require login before reading the tag.
            if (v.getId() == R.id.tvadd) {
                if (!KaishuApplication.isLogined()) {
                    LoginChooseActivity.startActivity(getContext());
                    return;
                }
                Object o = v.getTag();
                if (o != null) {
                    StoryBean post = (StoryBean) o;
                    MyAblumListActivity.startActivity(getContext(), post.getStoryid());
                }
            } else if (v.getId() == R.id.bt_buy) {
                if (!KaishuApplication.isLogined()) {
                    LoginChooseActivity.startActivity(getContext());
                    return;
                }
                Object o = v.getTag();
                if (o != null) {
                    CommonProductsBean productsBean = (CommonProductsBean) o;
                    // The context is cast to Activity, so this adapter must be attached under an
                    // Activity for the buy button to work.
                    PayUiUtils.paySelectSheet((Activity) getContext(), productsBean, R.id.bt_buy);
                }
            }

        }
    };

    //进入播放器
    private void toPlayStroy(StoryBean storyBean, boolean jumpToPlayingActivity) {
        // Headers and article rows have no story and are skipped, as are "01" stories, so the
        // playlist holds only the playable free stories in display order.
        List<XiaozhishiMoreTypeSection> storyBeanList = getData();
        if (storyBeanList == null || storyBeanList.isEmpty()) {
            return;
        }
        ArrayList<StoryBean> list = new ArrayList<>();
        for (int k = 0; k < getData().size(); k++) {
            XiaozhishiMoreTypeSection section = getData().get(k);
            if (section.t != null) {
                StoryBean story = section.t.story;
                if (story != null && !"01".equals(story.getFeetype())) {
                    list.add(story);
                }
            }
        }
        if (list.size() != 0) {
            // The clicked story is found by story id; if it is not in the list, -1 is passed to
            // setPlayFrom unchanged. For example, with rows [header, free A, "01" B, free C] and C
            // clicked, the list is [A, C] and playIndex is 1.
            int playIndex = -1;
            for (int k = 0; k < list.size(); k++) {
                if (list.get(k).getStoryid() == storyBean.getStoryid()) {
                    playIndex = k;
                    break;
                }
            }

            // The album is cleared and the title, list and start index are set before play is
            // called, so playback starts from this playlist.
            PlayingControlHelper.setAblumBean(null);
            PlayingControlHelper.setTitle(mXiaozhishiName);
            PlayingControlHelper.setPlayingList(list);
            PlayingControlHelper.setPlayFrom(playIndex);
            PlayingControlHelper.play(getContext());
            if (jumpToPlayingActivity) {
                CommonUtils.startActivity(StoryPlayingActivity.class, getContext());
            }
        }

    }


}

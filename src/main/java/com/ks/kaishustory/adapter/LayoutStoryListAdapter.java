/*
 * Binds a sectioned RecyclerView list that mixes story rows and album rows under section headers,
 * on top of a download-aware base adapter. convertHead lays out each header and decides whether to
 * show a look-more button, using flags set from outside through setAlbumMore and
 * setStoryListStatus plus the bexistAblum flag it sets itself when the album header binds. convert
 * fills each row from its StoryBean or AblumBean and tags views with that bean and with the
 * product to buy. innerItemListner reads those tags back to send taps to playback, album,
 * product-detail, login or payment screens. notifyItemChangeBuyed marks a paid item as bought and
 * refreshes its row, and toPlayStroy builds the play queue from the free stories in the list.
 */
package com.ks.kaishustory.adapter;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.R;
import com.ks.kaishustory.adapter.base.RecyclerArrayAdaperDownload_V2;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.StoryAblumRecommend;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.section.StoryAblumRecommendSection;
import com.ks.kaishustory.utils.PrefStore;
import com.ks.kaishustory.listner.BaseAdapterOnItemClickListener;
import com.ks.kaishustory.homepage.ui.activity.LayoutMoreStoryListActivity;
import com.ks.kaishustory.homepage.ui.activity.SystemAblumListActivity;
import com.ks.kaishustory.pages.login.activity.LoginChooseActivity;
import com.ks.kaishustory.minepage.ui.activity.MyAblumListActivity;
import com.ks.kaishustory.pages.simple.StoryPlayingActivity;
import com.ks.kaishustory.pages.vipproduct.VipProductDetailActivity;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.PayUiUtils;
import com.ks.kaishustory.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Each section item carries either a header string or a StoryAblumRecommend in t that holds a
 * storyvalue or an ablumvalue. convert checks storyvalue first, so an entry holding both is bound
 * as a story.
 */
public class LayoutStoryListAdapter extends RecyclerArrayAdaperDownload_V2<StoryAblumRecommendSection, BaseViewHolder> {
    /**
     * These row views are reassigned on every convert call, so between binds they point at the
     * views of the last row bound, not at any fixed position.
     */
    private TextView tv_show_time;
    private TextView tv_show_count;
    private View relativeLayout_show_count;
    private TextView updateDescTv;
    private SimpleDraweeView seed_icon;
    private TextView storyName;
    private Button buyBtn;
    private SimpleDraweeView tv_ablum_flag;

    /**
     * layoutid is passed on to the more-list screen. layoutString is the title used in analytics
     * JSON, the more-list screen and the player.
     */
    private int layoutid;
    private String layoutString;
    /**
     * The owner sets both flags before the headers are bound. convertHead reads them only at bind
     * time, so a change made later needs a rebind to show.
     */
    private boolean isHaveMoreAlbum;
    private boolean isStoryListEmpty;

    private boolean isSearchType = false;
    private String keyword;

    public Context getContext() {
        return mContext;
    }

    /**
     * Starts with no data and gives the base adapter the row layout and the header layout. A null
     * layoutString is skipped, which leaves the field null, and that null then reaches the
     * analytics title and the player title.
     */
    public LayoutStoryListAdapter(int layoutid, String layoutString) {
        super(R.layout.rrr_item_common_story_list, R.layout.charge_listtype_head, null);
        // Fresh map of view holders keyed by voice URL; convert fills it.
        mViewHolderArray = new HashMap<>();
        this.layoutid = layoutid;
        if (layoutString != null) {
            this.layoutString = layoutString;
        }

    }

    public void setSearchType(boolean isSearchType, String keyword) {
        this.isSearchType = isSearchType;
        this.keyword = keyword;
    }

    public void setAlbumMore(boolean isHaveMore) {
        this.isHaveMoreAlbum = isHaveMore;
    }

    public void setStoryListStatus(boolean isStoryListEmpty) {
        this.isStoryListEmpty = isStoryListEmpty;
    }

    /**
     * Becomes true when the album header binds and is never reset here. Later story headers
     * therefore offer the album look-more button only if the album header was bound first, and the
     * flag keeps its value across a data reload on the same adapter.
     */
    boolean bexistAblum = false;

    @Override
    protected void convertHead(BaseViewHolder baseViewHolder, StoryAblumRecommendSection myListTypeSection) {

        TextView headerTv = baseViewHolder.getView(R.id.header);
        // Header text has the form name;count, and the part before the first ';' is the title. A
        // header with no ';' still splits into one element, so index 0 is always present.
        headerTv.setText(myListTypeSection.header.split(";")[0]);

        RelativeLayout realHeadLayout = baseViewHolder.getView(R.id.fuhe_real_head_layout);
        baseViewHolder.getView(R.id.iv_header).setVisibility(View.GONE);
        // The album header is matched by the same label used as the album contenttype in
        // analytics. It shows only the title, and it clears any look-more listener left behind by
        // a recycled holder.
        if ("专辑".equals(myListTypeSection.header)) {
            bexistAblum = true;
            realHeadLayout.setVisibility(View.VISIBLE);
            baseViewHolder.getView(R.id.header_end).setVisibility(View.GONE);
            baseViewHolder.getView(R.id.linexxx).setVisibility(View.GONE);
            baseViewHolder.getView(R.id.rl_lookmore).setVisibility(View.GONE);
            baseViewHolder.getView(R.id.bt_lookmore).setOnClickListener(null);
        } else if (isStoryListEmpty && bexistAblum && isHaveMoreAlbum) {//当下面的×个故事列表为空，但是有更多的专辑可看
            // The title block is hidden and only the look-more button stays, so the user can still
            // reach the remaining albums.
            realHeadLayout.setVisibility(View.GONE);
            baseViewHolder.getView(R.id.linexxx).setVisibility(View.GONE);
            baseViewHolder.getView(R.id.rl_lookmore).setVisibility(View.VISIBLE);
            baseViewHolder.getView(R.id.bt_lookmore).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Logs the layout title before the more-list screen opens in album mode.
                    JSONObject titleJson = new JSONObject();
                    titleJson.put("title", layoutString);
                    AnalysisBehaviorPointRecoder.layout_more(titleJson.toString());

                    LayoutMoreStoryListActivity.startActivity(getContext(), layoutid, layoutString, "ablum");
                }
            });
        } else {
            realHeadLayout.setVisibility(View.VISIBLE);
            baseViewHolder.getView(R.id.header_end).setVisibility(View.VISIBLE);
            TextView headerEndTv = baseViewHolder.getView(R.id.header_end);
            // Precondition: headers that reach this branch must carry a count after ';'. For
            // example, Stories;12 shows 共12个故事. A header with no ';' makes index 1 throw
            // ArrayIndexOutOfBoundsException.
            headerEndTv.setText("共" + myListTypeSection.header.split(";")[1] + "个故事");

            // Same look-more button as above, but here it appears under a normal story header
            // together with the divider line.
            if (bexistAblum && isHaveMoreAlbum) {
                baseViewHolder.getView(R.id.linexxx).setVisibility(View.VISIBLE);
                baseViewHolder.getView(R.id.rl_lookmore).setVisibility(View.VISIBLE);
                baseViewHolder.getView(R.id.bt_lookmore).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        JSONObject titleJson = new JSONObject();
                        titleJson.put("title", layoutString);
                        AnalysisBehaviorPointRecoder.layout_more(titleJson.toString());

                        LayoutMoreStoryListActivity.startActivity(getContext(), layoutid, layoutString, "ablum");
                    }
                });
            } else {
                baseViewHolder.getView(R.id.rl_lookmore).setVisibility(View.GONE);
                baseViewHolder.getView(R.id.linexxx).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Refreshes each bought product id in turn; the single-id branch does the same work as one
     * loop pass. A null list does nothing.
     */
    public void notifyItemChangeBuyed(List<Integer> productids) {
        if (productids != null) {
            if (productids.size() == 1) {
                notifyItemChangeBuyed(productids.get(0));
            } else {
                for (int m = 0; m < productids.size(); m++) {
                    int mid = productids.get(m);
                    notifyItemChangeBuyed(mid);
                }
            }
        }
    }

    /**
     * Linear scan over the data. The first paid row whose product id matches is marked bought on
     * both the bean and its product, and only that row is refreshed; later rows with the same
     * product stay unchanged until they are rebound. Rows are checked for ablumvalue before
     * storyvalue, the reverse of convert.
     */
    public void notifyItemChangeBuyed(int productid) {
        for (int i = 0; i < getData().size(); i++) {
            StoryAblumRecommendSection itemSection = getData().get(i);
            if (itemSection != null && itemSection.t != null) {
                StoryAblumRecommend recommend = itemSection.t;
                if (recommend.ablumvalue != null) {
                    String feetype = recommend.ablumvalue.getFeetype();
                    CommonProductsBean productsBean = recommend.ablumvalue.getProduct();
                    if ("01".equals(feetype) && productsBean != null && productsBean.getProductid() == productid) {
                        recommend.ablumvalue.setAlreadybuy(1);
                        productsBean.setAlreadybuy(1);
                        // Data indices are offset by the adapter's header views. For example, with
                        // one header view, a match at data index 3 refreshes adapter position 4.
                        notifyItemChanged(getHeaderLayoutCount() + i);
                        return;
                    }

                } else if (recommend.storyvalue != null) {
                    String feetype = recommend.storyvalue.getFeetype();
                    CommonProductsBean productsBean = recommend.storyvalue.getProduct();
                    if ("01".equals(feetype) && productsBean != null && productsBean.getProductid() == productid) {
                        recommend.storyvalue.setAlreadybuy(1);
                        productsBean.setAlreadybuy(1);
                        notifyItemChanged(getHeaderLayoutCount() + i);
                        return;
                    }

                }
            }
        }
    }

    /**
     * Binds one content row. The base call runs first, and iv_state and progressBar used below are
     * inherited from the base class. A row whose t is null only gets the play-count block hidden
     * and its child click targets registered.
     */
    @Override
    protected void convert(BaseViewHolder baseViewHolder, StoryAblumRecommendSection srecommend) {
        super.convert(baseViewHolder, srecommend);
        tv_ablum_flag = (SimpleDraweeView) baseViewHolder.getView(R.id.tv_ablum_flag);
        seed_icon = (SimpleDraweeView) baseViewHolder.getView(R.id.seed_icon);
        storyName = (TextView) baseViewHolder.getView(R.id.seed_name);
        tv_show_time = (TextView) baseViewHolder.getView(R.id.tv_show_time);
        tv_show_count = (TextView) baseViewHolder.getView(R.id.tv_show_count);
        relativeLayout_show_count = baseViewHolder.getView(R.id.relativeLayout_show_count);
        updateDescTv = baseViewHolder.getView(R.id.tv_shoulu);
        buyBtn = baseViewHolder.getView(R.id.bt_buy);

        // Registers these child views so their taps reach onItemChildClick with the view itself,
        // whose tag holds the bean or the product.
        baseViewHolder.addOnClickListener(R.id.iv_state);
        baseViewHolder.addOnClickListener(R.id.bt_buy);

        StoryAblumRecommend recommend = srecommend.t;
        // Reset first so a recycled holder does not keep a previous row's play count; the story
        // branch turns it back on when needed.
        relativeLayout_show_count.setVisibility(View.GONE);

        if (recommend != null) {
            if (recommend.storyvalue != null) {
                if (TextUtils.isEmpty(recommend.storyvalue.getSubhead())) {
                    // INVISIBLE keeps the subtitle's space in the layout, unlike GONE.
                    baseViewHolder.getView(R.id.seed_name_sub).setVisibility(View.INVISIBLE);
                } else {
                    baseViewHolder.getView(R.id.seed_name_sub).setVisibility(View.VISIBLE);
                    TextView seed_name_sub = (TextView) baseViewHolder.getView(R.id.seed_name_sub);
                    seed_name_sub.setText(recommend.storyvalue.getSubhead());
                }

                StoryBean storyBean = recommend.storyvalue;

                // The convert view and itemView both carry the StoryBean. innerItemListner reads
                // this tag to tell story rows from album rows.
                baseViewHolder.getConvertView().setTag(storyBean);
                // Keyed by voice URL, so when two rows share a URL the map keeps only the holder
                // bound last.
                mViewHolderArray.put(storyBean.getVoiceurl(), baseViewHolder);

                if (!TextUtils.isEmpty(storyBean.getIconurl())) {
                    seed_icon.setImageURI(Uri.parse(storyBean.getIconurl()));
                }
                storyName.setText(storyBean.getStoryname());
                tv_show_time.setText(CommonUtils.getDuration(storyBean.getDuration()));

                // A zero or negative count hides the count block; a positive count goes through
                // playcountExchange for display.
                if (storyBean.getPlaycount() > 0) {
                    relativeLayout_show_count.setVisibility(View.VISIBLE);
                    tv_show_count.setText(CommonUtils.playcountExchange(storyBean.getPlaycount()));
                } else {
                    relativeLayout_show_count.setVisibility(View.GONE);
                }

                String ablumname = storyBean.getAblumname();

                if (TextUtils.isEmpty(ablumname)) {
                    updateDescTv.setVisibility(View.GONE);
                } else {
                    updateDescTv.setVisibility(View.VISIBLE);
                    updateDescTv.setText(ablumname);
                    updateDescTv.setTextColor(Color.parseColor("#9b9b9b"));
                }
                baseViewHolder.itemView.setTag(storyBean);
                // Tags the inherited state icon and progress bar with the story before
                // ylcDownloadState updates them for this voice URL. The iv_state listener below
                // reads the story back from this tag.
                iv_state.setTag(storyBean);
                progressBar.setTag(storyBean);
                ylcDownloadState(baseViewHolder, storyBean.getVoiceurl());

                String feetTp = storyBean.getFeetype();
                // Paid story: shows the list VIP tag image when a URL is stored, then either hides
                // the buy button once the item is bought or shows the button with the price.
                if ("01".equals(feetTp)) {
                    tv_ablum_flag.setVisibility(View.VISIBLE);
                    if (!StringUtils.isEmpty(PrefStore.getInstance().getListVipTagUrl())) {
                        tv_ablum_flag.setImageURI(Uri.parse(PrefStore.getInstance().getListVipTagUrl()));
                    }
                    CommonProductsBean productsBean = storyBean.getProduct();
                    // With no product attached, the state icon and buy button keep whatever the
                    // recycled holder last had.
                    if (productsBean != null) {
                        if (productsBean.isAlreadybuyed()) {
                            iv_state.setClickable(true);
                            buyBtn.setVisibility(View.GONE);
                        } else {
                            iv_state.setVisibility(View.INVISIBLE);
                            iv_state.setClickable(false);
                            buyBtn.setVisibility(View.VISIBLE);
                            // The buy button carries the product, so onItemChildClick can open the
                            // payment sheet without looking up the row.
                            buyBtn.setText(productsBean.getStringRealityprice());
                            buyBtn.setTag(productsBean);//当前item依赖的商品实体
                        }
                    }

                } else {
                    tv_ablum_flag.setVisibility(View.GONE);
                    iv_state.setClickable(true);
                    buyBtn.setVisibility(View.GONE);
                }

                // Login is checked at tap time. A logged-in user starts a download of the tagged
                // story through the base listener; anyone else goes to the login chooser.
                iv_state.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StoryBean item = (StoryBean) v.getTag();
                        if (KaishuApplication.isLogined()) {
                            addDownloadTask(item, myFileDownloadListener);
                        } else {
                            LoginChooseActivity.startActivity(getContext());
                        }
                    }
                });

                // Each branch sets its own icon because story rows and album rows share holders.
                baseViewHolder.getView(R.id.view_show_time_icon).setBackgroundResource(R.drawable.icon_show_time);

            } else if (recommend.ablumvalue != null) {

                if (TextUtils.isEmpty(recommend.ablumvalue.getSubhead())) {
                    baseViewHolder.getView(R.id.seed_name_sub).setVisibility(View.INVISIBLE);
                } else {
                    baseViewHolder.getView(R.id.seed_name_sub).setVisibility(View.VISIBLE);
                    TextView seed_name_sub = (TextView) baseViewHolder.getView(R.id.seed_name_sub);
                    seed_name_sub.setText(recommend.ablumvalue.getSubhead());
                }
                AblumBean ablumBean = recommend.ablumvalue;
                // Only the convert view is tagged with the album; iv_state and progressBar get no
                // album tag.
                baseViewHolder.getConvertView().setTag(ablumBean);

                String lastUpDataDesc = ablumBean.getLastupdatedesc();//最后更新
                if (TextUtils.isEmpty(lastUpDataDesc)) {
                    updateDescTv.setVisibility(View.GONE);
                } else {
                    updateDescTv.setVisibility(View.VISIBLE);
                    updateDescTv.setText(lastUpDataDesc);
                    updateDescTv.setTextColor(Color.parseColor("#ffac2d"));
                }

                // Paid album: works as for stories, but here the state icon is made visible when
                // the album is bought and hidden otherwise. An album with no product keeps the
                // recycled state.
                String feetype = ablumBean.getFeetype();
                if ("01".equals(feetype)) {
                    tv_ablum_flag.setVisibility(View.VISIBLE);
                    if (!StringUtils.isEmpty(PrefStore.getInstance().getListVipTagUrl())) {
                        tv_ablum_flag.setImageURI(Uri.parse(PrefStore.getInstance().getListVipTagUrl()));
                    }

                    CommonProductsBean productsBean = ablumBean.getProduct();
                    if (productsBean != null) {
                        if (productsBean.isAlreadybuyed()) {
                            iv_state.setVisibility(View.VISIBLE);
                            buyBtn.setVisibility(View.GONE);
                        } else {
                            iv_state.setVisibility(View.INVISIBLE);
                            buyBtn.setVisibility(View.VISIBLE);
                            buyBtn.setText(productsBean.getStringRealityprice());
                            buyBtn.setTag(productsBean);//当前item依赖的商品实体
                        }
                    }
                } else {
                    tv_ablum_flag.setVisibility(View.GONE);
                    iv_state.setVisibility(View.VISIBLE);
                    buyBtn.setVisibility(View.GONE);
                }

                // Album rows show a right arrow instead of the download state. These settings come
                // after the fee-type branch, so they override it: the arrow is not clickable and
                // the progress bar is hidden.
                iv_state.setImageResource(R.drawable.icon_arrow_right);
                iv_state.setClickable(false);
                progressBar.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(ablumBean.getIconurl())) {
                    seed_icon.setImageURI(Uri.parse(ablumBean.getIconurl()));
                }
                storyName.setText(ablumBean.getAblumname());
                // The duration field is reused for the album's story count; for example, 8 shows
                // 8个故事.
                tv_show_time.setText(ablumBean.getStorycount() + "个故事");

                baseViewHolder.getView(R.id.view_show_time_icon).setBackgroundResource(R.drawable.icon_show_time2);
            }
        }
    }


    /**
     * Item and child click handler exposed for the owner to attach. It relies on the tags set in
     * convert, not on the position argument.
     */
    public BaseAdapterOnItemClickListener innerItemListner = new BaseAdapterOnItemClickListener() {
        @Override
        public void onSimpleItemClick(BaseQuickAdapter baseQuickAdapter, View v, int position) {
            //分析行为埋点
            String anysisJsonText = "";

            // The tag decides the kind of row: StoryBean, AblumBean, or anything else, which ends
            // up logging an empty analytics string.
            Object ob = v.getTag();

            if (ob != null && ob instanceof StoryBean) {
                // Short pulse: each axis scales 1 → 1.05 → 1 over 300 ms.
                ObjectAnimator.ofFloat(v, "scaleY", 1f, 1.05F, 1f).setDuration(300).start();
                ObjectAnimator.ofFloat(v, "scaleX", 1f, 1.05F, 1f).setDuration(300).start();

                StoryBean storyBean = (StoryBean) ob;
                if (storyBean == null) {
                    return;
                }
                JSONObject anlsisJson = new JSONObject();
                anlsisJson.put("contentid", "" + storyBean.getStoryid());
                anlsisJson.put("contenttype", "故事");
                anlsisJson.put("title", layoutString);
                anysisJsonText = anlsisJson.toString();

                // Free stories start playback within this list. Paid ones open product detail, and
                // nothing opens if the product is missing.
                String feetype = storyBean.getFeetype();
                if (!"01".equals(feetype)) {//非付费
                    toPlayStroy(storyBean);
                } else {
                    CommonProductsBean productsBean = storyBean.getProduct();
                    if (productsBean != null) {
                        VipProductDetailActivity.startActivity(getContext(), productsBean, storyBean, "layout");
                    }
                }

            } else if (ob != null && ob instanceof AblumBean) {
                ObjectAnimator.ofFloat(v, "scaleY", 1f, 1.05F, 1f).setDuration(300).start();
                ObjectAnimator.ofFloat(v, "scaleX", 1f, 1.05F, 1f).setDuration(300).start();

                AblumBean ablumBean = (AblumBean) ob;
                if (ablumBean == null) {
                    return;
                }
                JSONObject anlsisJson = new JSONObject();
                anlsisJson.put("contentid", "" + ablumBean.getAblumid());
                anlsisJson.put("contenttype", "专辑");
                anlsisJson.put("title", layoutString);
                anysisJsonText = anlsisJson.toString();

                // Free albums open the album list; paid ones open product detail with no story
                // attached.
                String feetype = ablumBean.getFeetype();
                if (!"01".equals(feetype)) {//非付费
                    SystemAblumListActivity.startActivity(getContext(), ablumBean);
                } else {
                    CommonProductsBean productsBean = ablumBean.getProduct();
                    if (productsBean != null) {
                        VipProductDetailActivity.startActivity(getContext(), productsBean, null, "layout");
                    }
                }
            }
            // Logged for every tap, including taps whose tag matched neither type.
            AnalysisBehaviorPointRecoder.layout_click(anysisJsonText);
        }

        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View v, int position) {
            // tvadd adds the tagged story to one of the user's albums, after a login check.
            if (v.getId() == R.id.tvadd) {

                if (!KaishuApplication.isLogined()) {
                    LoginChooseActivity.startActivity(getContext());
                } else {
                    StoryBean storyBean = (StoryBean) v.getTag();
                    if (storyBean != null) {
                        MyAblumListActivity.startActivity(getContext(), storyBean.getStoryid());
                    }
                }
            } else if (v.getId() == R.id.bt_buy) {
                if (!KaishuApplication.isLogined()) {
                    LoginChooseActivity.startActivity(getContext());
                } else {
                    CommonProductsBean productsBean = (CommonProductsBean) v.getTag();
                    if (productsBean != null) {
                        // The context is cast to Activity, so the adapter must be bound to views
                        // created in an Activity.
                        PayUiUtils.paySelectSheet((Activity) getContext(), productsBean, R.id.bt_buy);
                    }
                }
            }
        }
    };

    /**
     * Builds the play queue from the free stories in list order and starts playback at the tapped
     * one. Example: rows [header, free A, paid B, free C]; tapping C gives queue [A, C] and start
     * index 1. If the story id is not found, playIndex stays -1 and is passed on unchanged.
     */
    private void toPlayStroy(StoryBean storyBean) {

        List<StoryAblumRecommendSection> storyBeanList = getData();
        if (storyBeanList == null || storyBeanList.isEmpty()) {
            return;
        }
        ArrayList<StoryBean> list = new ArrayList();
        // 收集列表中所有非付费的故事
        for (int k = 0; k < getData().size(); k++) {
            StoryAblumRecommendSection myListTypeSection = getData().get(k);
            StoryAblumRecommend sar = myListTypeSection.t;
            if (sar != null && sar.storyvalue != null) {
                if (!"01".equals(sar.storyvalue.getFeetype())) {
                    list.add(sar.storyvalue);
                }
            }
        }

        // With no free stories, nothing is played and the player screen is not opened.
        if (list.size() == 0) {
            return;
        }

        int playIndex = -1;

        for (int k = 0; k < list.size(); k++) {
            if (list.get(k).getStoryid() == storyBean.getStoryid()) {
                playIndex = k;
                break;
            }
        }
        // Player state is replaced in this order before play: no album, the layout title, the
        // queue, then the start index. The playing screen opens after play is called.
        PlayingControlHelper.setAblumBean(null);
        PlayingControlHelper.setTitle(layoutString);
        PlayingControlHelper.setPlayingList(list);
        PlayingControlHelper.setPlayFrom(playIndex);
        PlayingControlHelper.play(getContext());
        CommonUtils.startActivity(StoryPlayingActivity.class, getContext());
    }
}

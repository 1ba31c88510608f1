/*
 * Binds a sectioned list in which each row holds either a story (storyvalue) or an album
 * (ablumvalue), with section headers that can offer a "see more albums" link. The constructor and
 * setters store the tag and a few flags; convertHead and convert then read those flags and each
 * row's fee type ("01" means paid) to choose visibility, texts and view tags. Every click handler
 * later reads the bean back from a view's tag, so what convert tags decides where a click goes.
 * Stories are played through toPlayStroy, which rebuilds a playlist from the rows, and
 * notifyItemChangeBuyed marks a row as bought after a purchase.
 */
package com.ks.kaishustory.adapter;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.ks.kaishustory.bean.TagBean;
import com.ks.kaishustory.bean.section.StoryAblumRecommendSection;
import com.ks.kaishustory.listner.BaseAdapterOnItemClickListener;
import com.ks.kaishustory.homepage.ui.activity.SystemAblumListActivity;
import com.ks.kaishustory.pages.login.activity.LoginChooseActivity;
import com.ks.kaishustory.pages.simple.MoreAblumListActivity;
import com.ks.kaishustory.coursepage.ui.activity.MoreQinziAblumListActivity;
import com.ks.kaishustory.pages.simple.StoryPlayingActivity;
import com.ks.kaishustory.pages.vipproduct.VipProductDetailActivity;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.PayUiUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 故事列表adpater
 *
 */
public class TagQinziListAdapter extends RecyclerArrayAdaperDownload_V2<StoryAblumRecommendSection, BaseViewHolder> {
    /**
     * Reassigned on every convert call, so this and storyName only point at the holder bound most
     * recently; the click handlers read view tags rather than these fields.
     */
    public SimpleDraweeView seed_icon;
    public TextView storyName;
    /**
     * Forwarded to the "more albums" screens from convertHead; may be null if the constructor got
     * null.
     */
    private TagBean mTagBean;
    private String tagName;
    /**
     * Read only when the empty-story-list header opens MoreAblumListActivity, together with
     * keyword.
     */
    private boolean isSearchType = false;
    private String keyword;
    /**
     * Read only in convertHead, together with bexistAblum and isStoryListEmpty, to decide whether
     * a header shows the look-more row.
     */
    private boolean isHaveMoreAlbum;
    private boolean isStoryListEmpty;

    /**
     * Should be called before the headers are bound, because convertHead captures these values
     * into a click listener at bind time.
     */
    public void setSearchType(boolean isSearch, String keyword) {
        this.isSearchType = isSearch;
        this.keyword = keyword;
    }

    public void setAlbumMore(boolean more) {
        this.isHaveMoreAlbum = more;
    }

    public void setStoryListStatus(boolean isEmpty) {
        this.isStoryListEmpty = isEmpty;
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    /**
     * Like seed_icon, these four views are overwritten on every bind and are only valid inside the
     * current convert call.
     */
    private TextView tv_update_flag;    //专辑更新时间
    private TextView authorTv;      //故事作者
    private TextView updateDescTv;      //故事作者简介；专辑更新信息
    private TextView buyBtn;      //购买按钮

    /**
     * Passes the item layout and the section-header layout to the base adapter and starts with no
     * data, so rows arrive later through the base class's data methods.
     */
    public TagQinziListAdapter(TagBean tagBean) {
        super(R.layout.rrr_item_common_qinzi_list, R.layout.charge_listtype_head, null);
        // A fresh map is created for each adapter; convert fills it with story holders keyed by
        // voice URL.
        mViewHolderArray = new HashMap<String, BaseViewHolder>();
        mTagBean = tagBean;
        if (tagBean != null) {
            // tagName stays null when tagBean is null, and toPlayStroy then sets a null playlist
            // title.
            this.tagName = tagBean.getTagname();
        }
    }

    /**
     * Set once the "合辑" header is bound and never reset, so the "微课" header only shows the
     * look-more row if the album header was bound before it in this adapter's lifetime.
     */
    boolean bexistAblum = false;

    /**
     * 用于处理头部和标题内容
     *
     * @param baseViewHolder
     * @param myListTypeSection
     */
    @Override
    protected void convertHead(BaseViewHolder baseViewHolder, final StoryAblumRecommendSection myListTypeSection) {
        TextView he = baseViewHolder.getView(R.id.header);
        // Headers are "name;count" strings, so "微课;12" shows "微课" here; a header with no ';' is
        // shown whole.
        he.setText(myListTypeSection.header.split(";")[0]);
        RelativeLayout realHeadLayout = baseViewHolder.getView(R.id.fuhe_real_head_layout);
        baseViewHolder.getView(R.id.iv_header).setVisibility(View.GONE);//不使用此图标
        // Compared with the full header string, so the album header must be exactly "合辑" with no
        // ";count" part.
        if (myListTypeSection.header.equals("合辑")) {
            //合辑
            bexistAblum = true;
            realHeadLayout.setVisibility(View.VISIBLE);
            baseViewHolder.getView(R.id.header_end).setVisibility(View.GONE);
            baseViewHolder.getView(R.id.linexxx).setVisibility(View.GONE);
            baseViewHolder.getView(R.id.rl_lookmore).setVisibility(View.GONE);
            // Clearing the listener matters because a recycled header holder may still carry the
            // look-more listener from an earlier bind.
            baseViewHolder.getView(R.id.bt_lookmore).setOnClickListener(null);
        } else {
            //微课 || 微课+合辑：查看全部
            if (isStoryListEmpty && bexistAblum && isHaveMoreAlbum) {
                realHeadLayout.setVisibility(View.GONE);
                baseViewHolder.getView(R.id.linexxx).setVisibility(View.GONE);
                baseViewHolder.getView(R.id.rl_lookmore).setVisibility(View.VISIBLE);
                baseViewHolder.getView(R.id.bt_lookmore).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MoreAblumListActivity.startActivity(getContext(), mTagBean, isSearchType, keyword);
                    }
                });

            } else {
                // Case 2: a story header with a count; "微课;12" gives "共12个微课". This branch needs a
                // ';' in the header, otherwise split(";")[1] throws
                // ArrayIndexOutOfBoundsException.
                realHeadLayout.setVisibility(View.VISIBLE);
                baseViewHolder.getView(R.id.header_end).setVisibility(View.VISIBLE);
                TextView headerEndTv = baseViewHolder.getView(R.id.header_end);
                headerEndTv.setText("共" + myListTypeSection.header.split(";")[1] + "个微课");
                // The look-more row is shown here only when albums were bound earlier and more
                // exist; it then opens the parent-child album list for mTagBean.
                if (bexistAblum && isHaveMoreAlbum) {
                    baseViewHolder.getView(R.id.linexxx).setVisibility(View.VISIBLE);
                    baseViewHolder.getView(R.id.rl_lookmore).setVisibility(View.VISIBLE);
                    baseViewHolder.getView(R.id.bt_lookmore).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MoreQinziAblumListActivity.startActivity(getContext(), mTagBean);
                        }
                    });
                } else {
                    baseViewHolder.getView(R.id.rl_lookmore).setVisibility(View.GONE);
                    baseViewHolder.getView(R.id.linexxx).setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 标记一组数据变为已购买状态
     * @param productids
     */
    public void notifyItemChangeBuyed(List<Integer> productids) {
        // A null list is ignored and an empty list does nothing; each id is passed in turn to the
        // single-id overload, which rescans the whole data list.
        if (productids == null) {
            return;
        }
        if (productids.size() == 1) {
            notifyItemChangeBuyed(productids.get(0));
        } else {
            for (int m = 0; m < productids.size(); m++) {
                int mid = productids.get(m);
                notifyItemChangeBuyed(mid);
            }
        }

    }

    /**
     * 标记特定的数据变为已购买状态
     * @param productid
     */
    public void notifyItemChangeBuyed(int productid) {
        // Linear scan of the data: the first paid row whose product id matches gets marked bought
        // on both the bean and its product, and only that row is redrawn. Rows later in the list
        // with the same product id stay unchanged because of the early return.
        for (int i = 0; i < getData().size(); i++) {
            StoryAblumRecommendSection itemSection = getData().get(i);
            if (itemSection != null && itemSection.t != null) {
                StoryAblumRecommend recommend = itemSection.t;
                //合辑
                if (recommend.ablumvalue != null) {
                    String feetype = recommend.ablumvalue.getFeetype();
                    CommonProductsBean productsBean = recommend.ablumvalue.getProduct();
                    if ("01".equals(feetype) && productsBean != null && productsBean.getProductid() == productid) {
                        recommend.ablumvalue.setAlreadybuy(1);
                        productsBean.setAlreadybuy(1);
                        // Adapter positions include header views, so data index i is at i plus the
                        // header count; with one header view, index 3 redraws position 4.
                        notifyItemChanged(getHeaderLayoutCount()+i);
                        return;
                    }
                } else if (recommend.storyvalue != null) {
                    //微课
                    String feetype = recommend.storyvalue.getFeetype();
                    CommonProductsBean productsBean = recommend.storyvalue.getProduct();
                    if ("01".equals(feetype) && productsBean != null && productsBean.getProductid() == productid) {
                        recommend.storyvalue.setAlreadybuy(1);
                        productsBean.setAlreadybuy(1);
                        notifyItemChanged(getHeaderLayoutCount()+i);
                        return;
                    }
                }

            }
        }
    }


    /**
     * 用于绑定数据
     *
     * @param baseViewHolder
     * @param srecommend
     */
    @Override
    protected void convert(BaseViewHolder baseViewHolder, StoryAblumRecommendSection srecommend) {
        // The base convert runs first; the iv_state and progressBar used below are not declared
        // here and come from the base adapter.
        super.convert(baseViewHolder, srecommend);
        seed_icon = baseViewHolder.getView(R.id.seed_icon);
        storyName = baseViewHolder.getView(R.id.seed_name);
        tv_update_flag = baseViewHolder.getView(R.id.tv_update_flag);
        authorTv = baseViewHolder.getView(R.id.tv_author);
        updateDescTv = baseViewHolder.getView(R.id.tv_shoulu);
        buyBtn = baseViewHolder.getView(R.id.bt_buy);
        //可以点击的控件
        baseViewHolder.addOnClickListener(R.id.iv_state);
        baseViewHolder.addOnClickListener(R.id.bt_buy);
        baseViewHolder.addOnClickListener(R.id.tv_update_flag);
        baseViewHolder.addOnClickListener(R.id.tv_shoulu);

        StoryAblumRecommend recommend = srecommend.t;
        if (recommend != null) {
            if (recommend.storyvalue != null) {//故事
                if (TextUtils.isEmpty(recommend.storyvalue.getStorydescribe())) {
                    baseViewHolder.getView(R.id.seed_name_sub).setVisibility(View.INVISIBLE);
                } else {
                    baseViewHolder.getView(R.id.seed_name_sub).setVisibility(View.VISIBLE);
                    TextView seed_name_sub = baseViewHolder.getView(R.id.seed_name_sub);
                    // Story descriptions may wrap to two lines, while album subtitles below are
                    // forced to one line; both settings are set every bind because holders are
                    // reused between row types.
                    seed_name_sub.setSingleLine(false);
                    seed_name_sub.setMaxLines(2);
                    seed_name_sub.setText(recommend.storyvalue.getStorydescribe());
                }
                StoryBean storyBean = recommend.storyvalue;
                // The convert view and itemView carry the bean, and onSimpleItemClick reads it
                // from there to tell stories from albums.
                baseViewHolder.getConvertView().setTag(storyBean);
                // Keyed by voice URL, so two stories sharing a URL leave only the holder bound
                // last in the map.
                mViewHolderArray.put(storyBean.getVoiceurl(), baseViewHolder);
                if (!TextUtils.isEmpty(storyBean.getIconurl())) {
                    seed_icon.setImageURI(Uri.parse(storyBean.getIconurl()));
                }
                storyName.setText(storyBean.getStoryname());

                String author = storyBean.getAuthor();
                //作者为空不展示
                if (TextUtils.isEmpty(author)) {
                    authorTv.setVisibility(View.GONE);
                } else {
                    authorTv.setVisibility(View.VISIBLE);
                    authorTv.setText(author);
                }

                String authorDesc = storyBean.getAuthordescribe();
                if (TextUtils.isEmpty(authorDesc)) {
                    updateDescTv.setVisibility(View.GONE);
                } else {
                    updateDescTv.setVisibility(View.VISIBLE);
                    updateDescTv.setText(authorDesc);
                    // The color is reset on each bind because the album branch may have left this
                    // recycled view orange.
                    updateDescTv.setTextColor(Color.parseColor("#666666"));
                }
                tv_update_flag.setVisibility(View.GONE);

                baseViewHolder.itemView.setTag(storyBean);
                // The same StoryBean is put on the state icon, progress bar and both text views,
                // so whichever one is clicked can rebuild the action from its tag.
                iv_state.setTag(storyBean);
                progressBar.setTag(storyBean);
                tv_update_flag.setTag(storyBean);
                updateDescTv.setTag(storyBean);

                // The base adapter's download-state method gets the holder and this story's voice
                // URL before the fee logic below, which can hide the state icon again for unbought
                // paid stories.
                ylcDownloadState(baseViewHolder, storyBean.getVoiceurl());
                String feetTp = storyBean.getFeetype();
                if ("01".equals(feetTp)) {
                    //付费
                    CommonProductsBean productsBean = storyBean.getProduct();
                    // When a paid story has no product, neither the icon nor the buy button is
                    // changed, so both keep whatever state the recycled holder had.
                    if (productsBean != null) {
                        if (productsBean.isAlreadybuyed()) {
                            iv_state.setClickable(true);
                            buyBtn.setVisibility(View.GONE);

                        } else {
                            iv_state.setVisibility(View.INVISIBLE);
                            iv_state.setClickable(false);
                            buyBtn.setVisibility(View.VISIBLE);
                            buyBtn.setText(productsBean.getStringRealityprice());
                            // The buy button carries the product, which onItemChildClick casts
                            // back to CommonProductsBean before opening the payment sheet.
                            buyBtn.setTag(productsBean);

                        }
                    }
                } else {
                    //免费
                    iv_state.setClickable(true);
                    buyBtn.setVisibility(View.GONE);

                }
                // A View keeps one click listener, so this replaces the one registered through
                // addOnClickListener(R.id.iv_state) for story rows. Logged-in users get a download
                // task for the tagged story; others are sent to login.
                iv_state.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StoryBean item = (StoryBean) v.getTag();
                        if (KaishuApplication.isLogined()) {
                            if (item != null) {
                                AnalysisBehaviorPointRecoder.tag_download(item.getStoryname());
                            }
                            addDownloadTask(item, myFileDownloadListener);
                        } else {
                            LoginChooseActivity.startActivity(getContext());
                        }

                    }
                });
            } else if (recommend.ablumvalue != null) {//合辑
                // For album rows the text views are tagged with the product (paid) or the album
                // (free) further down, and onItemChildClick then opens the product page or the
                // album list.
                if (TextUtils.isEmpty(recommend.ablumvalue.getSubhead())) {
                    baseViewHolder.getView(R.id.seed_name_sub).setVisibility(View.INVISIBLE);
                } else {
                    baseViewHolder.getView(R.id.seed_name_sub).setVisibility(View.VISIBLE);
                    TextView seed_name_sub = baseViewHolder.getView(R.id.seed_name_sub);
                    seed_name_sub.setSingleLine(true);
                    seed_name_sub.setText(recommend.ablumvalue.getSubhead());
                }
                //展示更新时间
                if (TextUtils.isEmpty(recommend.ablumvalue.getLastupdatetime())) {
                    // INVISIBLE rather than GONE, so the row layout keeps this view's space when
                    // an album has no update time.
                    tv_update_flag.setVisibility(View.INVISIBLE);
                } else {
                    tv_update_flag.setVisibility(View.VISIBLE);
                    tv_update_flag.setText(recommend.ablumvalue.getLastupdatetime());
                }

                AblumBean ablumBean = recommend.ablumvalue;
                baseViewHolder.getConvertView().setTag(ablumBean);

                authorTv.setVisibility(View.GONE);
                //专辑的连载更新信息
                String lastUpDataDesc = ablumBean.getLastupdatedesc();
                int lastAudition = ablumBean.getLastupdateaudition();
                if (TextUtils.isEmpty(lastUpDataDesc)) {
                    updateDescTv.setVisibility(View.GONE);
                } else {
                    updateDescTv.setVisibility(View.VISIBLE);
                    // A positive last-update audition value adds the "免费试听：" prefix and the orange
                    // color; otherwise the text is shown as is in grey.
                    if (lastAudition > 0) {
                        updateDescTv.setText("免费试听：" + lastUpDataDesc);
                        updateDescTv.setTextColor(Color.parseColor("#ffac2d"));
                    } else {
                        updateDescTv.setText(lastUpDataDesc);
                        updateDescTv.setTextColor(Color.parseColor("#666666"));
                    }
                }

                String feetype = ablumBean.getFeetype();
                if ("01".equals(feetype)) {//付费

                    CommonProductsBean productsBean = ablumBean.getProduct();
                    if (productsBean != null) {
                        // Tagging the text views with the product makes onItemChildClick open the
                        // product detail in its middle variant instead of the album list.
                        tv_update_flag.setTag(productsBean);
                        updateDescTv.setTag(productsBean);
                        if (productsBean.isAlreadybuyed()) {
                            iv_state.setVisibility(View.VISIBLE);
                            buyBtn.setVisibility(View.GONE);
                        } else {
                            iv_state.setVisibility(View.INVISIBLE);
                            buyBtn.setVisibility(View.VISIBLE);
                            buyBtn.setText(productsBean.getStringRealityprice());
                            buyBtn.setTag(productsBean);
                        }
                    }
                } else {//免费
                    tv_update_flag.setTag(ablumBean);
                    updateDescTv.setTag(ablumBean);
                    iv_state.setVisibility(View.VISIBLE);
                    buyBtn.setVisibility(View.GONE);
                }
                // Album rows reuse the state icon as a plain arrow and hide the progress bar,
                // undoing the download state a recycled story holder may have left.
                iv_state.setImageResource(R.drawable.icon_arrow_right);
                iv_state.setClickable(false);
                progressBar.setVisibility(View.GONE);
                seed_icon.setImageURI(Uri.parse(ablumBean.getIconurl()));
                storyName.setText(ablumBean.getAblumname());
            }
        }

    }

    /**
     * 主要对点击的item做处理
     */
    public BaseAdapterOnItemClickListener innerItemListener = new BaseAdapterOnItemClickListener() {


        @Override
        public void onSimpleItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
            // The tag is the bean set on the item view in convert, so its type chooses the story
            // or album path; any other tag does nothing.
            Object ob = view.getTag();
            if (ob != null && ob instanceof StoryBean) {
                // Both axes scale 1 to 1.05 and back over 300 ms, a short pulse on the clicked
                // row.
                ObjectAnimator.ofFloat(view, "scaleY", 1, 1.05f, 1).setDuration(300).start();
                ObjectAnimator.ofFloat(view, "scaleX", 1, 1.05f, 1).setDuration(300).start();
                StoryBean storyBean = (StoryBean) ob;
                if (storyBean != null) {

                    AnalysisBehaviorPointRecoder.tag_click_story(storyBean.getStoryname());
                    String feetype = storyBean.getFeetype();
                    // Free stories and bought paid stories play at once; unbought paid stories
                    // open the product page with the story; a paid story with no product does
                    // nothing.
                    if (!"01".equals(feetype)) {//免费
                        toPlayStroy(storyBean);
                    } else {//付费
                        CommonProductsBean productsBean = storyBean.getProduct();
                        if (productsBean != null) {
                            if (productsBean.isAlreadybuyed()) {//已购买
                                toPlayStroy(storyBean);
                            } else {
                                VipProductDetailActivity.startActivity(getContext(), productsBean, storyBean, "tag");
                            }
                        }
                    }
                }
            } else if (ob != null && ob instanceof AblumBean) {
                ObjectAnimator.ofFloat(view, "scaleY", 1, 1.05f, 1).setDuration(300).start();
                ObjectAnimator.ofFloat(view, "scaleX", 1, 1.05f, 1).setDuration(300).start();
                AblumBean ablumBean = (AblumBean) ob;
                if (ablumBean != null) {
                    AnalysisBehaviorPointRecoder.tag_click_story(ablumBean.getAblumname());
                    String feetype = ablumBean.getFeetype();
                    // Free albums open their album list; paid albums always open the product page,
                    // whether bought or not, and nothing happens if the product is null.
                    if (!"01".equals(feetype)) {//免费
                        SystemAblumListActivity.startActivity(getContext(), ablumBean);
                    } else {//付费
                        CommonProductsBean productsBean = ablumBean.getProduct();
                        if (productsBean != null) {
                            VipProductDetailActivity.startActivity(getContext(), productsBean, null, "tag");
                        }
                    }
                }
            }
        }

        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            // Buying needs a login first. The context is cast to Activity for the payment sheet,
            // so the adapter must be attached under an Activity or the cast throws
            // ClassCastException.
            if (view.getId() == R.id.bt_buy) {//付费
                if (!KaishuApplication.isLogined()) {
                    LoginChooseActivity.startActivity(getContext());
                    return;
                }
                CommonProductsBean productsBean = (CommonProductsBean) view.getTag();
                if (productsBean != null) {
                    PayUiUtils.paySelectSheet((Activity) getContext(), productsBean, R.id.bt_buy);
                }
            } else if (view.getId() == R.id.tv_shoulu || view.getId() == R.id.tv_update_flag) {
                // The tag set in convert decides the target: a StoryBean plays or opens its
                // product page the same way as a row click, an AblumBean opens its album list, and
                // a CommonProductsBean opens the product page in its middle variant.
                Object ob = view.getTag();
                if (ob != null) {
                    if (ob instanceof StoryBean) {
                        StoryBean storyBean = (StoryBean) ob;
                        String feetype = storyBean.getFeetype();
                        if (!"01".equals(feetype)) {//免费
                            toPlayStroy(storyBean);
                        } else {//付费
                            CommonProductsBean productsBean = storyBean.getProduct();
                            if (productsBean != null) {
                                if (productsBean.isAlreadybuyed()) {//已购买
                                    toPlayStroy(storyBean);
                                } else {
                                    VipProductDetailActivity.startActivity(getContext(), productsBean, storyBean, "tag");
                                }
                            }
                        }
                    } else if (ob instanceof AblumBean) {
                        AblumBean ablumBean = (AblumBean) ob;
                        SystemAblumListActivity.startActivity(getContext(), ablumBean);
                    } else if (ob instanceof CommonProductsBean) {
                        CommonProductsBean productsBean = (CommonProductsBean) ob;
                        VipProductDetailActivity.startActivityToMiddle(getContext(), productsBean, null, "tag");
                    }
                }
            }
        }
    };

    /**
     * 播放界面
     *
     * @param storyBean
     */
    private void toPlayStroy(StoryBean storyBean) {
        // Builds the playlist from every story row for which isAlreadybuyed() is true, in list
        // order, and starts playback from the clicked story. With rows [album, A bought, B not
        // bought, C bought], a click on C gives the list [A, C] and index 1.
        List<StoryAblumRecommendSection> storyBeanList = getData();
        if (storyBeanList != null && !storyBeanList.isEmpty()) {
            ArrayList<StoryBean> list = new ArrayList<>();
            //只保留已购买的故事
            for (int k = 0; k < getData().size(); k++) {
                StoryAblumRecommendSection myListTypeSection = getData().get(k);
                StoryAblumRecommend sar = myListTypeSection.t;
                if (sar != null) {
                    if (sar.storyvalue != null && sar.storyvalue.isAlreadybuyed()) {
                        list.add(sar.storyvalue);
                    }
                }
            }
            // Nothing plays when no row qualifies. If the clicked story is not in the list,
            // playIndex stays -1 and is passed on unchanged.
            if (list.size() != 0) {
                int playIndex = -1;
                for (int k = 0; k < list.size(); k++) {
                    if (list.get(k).getStoryid() == storyBean.getStoryid()) {
                        playIndex = k;
                        break;
                    }
                }
                // The album is cleared and the tag name is used as title before the list and the
                // start index are set, and play runs before the playing screen is opened.
                PlayingControlHelper.setAblumBean(null);
                PlayingControlHelper.setTitle(tagName);
                PlayingControlHelper.setPlayingList(list);
                PlayingControlHelper.setPlayFrom(playIndex);
                PlayingControlHelper.play(getContext());
                CommonUtils.startActivity(StoryPlayingActivity.class, getContext());
            }
        }
    }

}

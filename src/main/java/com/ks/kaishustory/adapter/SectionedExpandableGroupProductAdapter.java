/*
 * Drives a grouped story list for a product page. A flat list mixes Section rows and StoryBean
 * rows, and a single sticky header sits above them with sort, play-all, download-all, last-heard
 * and a floating copy of one group. The caller supplies the flat list, the full story list and the
 * product data, and bind methods read shared state such as isWeikeType, sortType, isNormalSort,
 * scrollToStoryId and mObjects, so the setters must run before a refresh. Holder clicks toggle
 * sections through SectionStateChangeListener, report analytics events, and start playback through
 * clickItem or toPlayAudio. Both of those build a play queue from the playable subset of mObjects.
 */
package com.ks.kaishustory.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.adapter.groupadapter.BaseGroupViewHolderDownload;
import com.ks.kaishustory.adapter.groupadapter.IDowloadAllClick;
import com.ks.kaishustory.adapter.groupadapter.IDowloadOneClick;
import com.ks.kaishustory.adapter.groupadapter.IGroupSortListener;
import com.ks.kaishustory.adapter.groupadapter.ILastTimeClick;
import com.ks.kaishustory.adapter.groupadapter.RecyclerGroupAdaperDownload;
import com.ks.kaishustory.adapter.groupadapter.Section;
import com.ks.kaishustory.adapter.groupadapter.SectionStateChangeListener;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.ProductHeaderInfo;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.VipProductPurchaseDialogShow;
import com.ks.kaishustory.fresco.FrescoUtils;
import com.ks.kaishustory.pages.VipDetailMiddleStorysFragment;
import com.ks.kaishustory.storyaudioservice.MusicServiceUtil;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.LogUtil;
import com.ks.kaishustory.utils.ReviewUtils;
import com.ks.kaishustory.utils.StarterUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaishustory.utils.vip.MemberStoryPlayUtils;
import com.ks.kaishustory.utils.vip.OuterMemberStoryPlayUtils;
import com.ks.kaishustory.view.SimpleDraweeView4_3;
import com.ks.kaistory.providercenter.base.KsRouterHelper;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 这个类是做有吸顶的分组列表布局使用
 *
 */
public class SectionedExpandableGroupProductAdapter extends RecyclerGroupAdaperDownload implements StickyRecyclerHeadersAdapter {
    /**
     * Both view types are layout resource ids, so onCreateViewHolder can inflate the viewType
     * value directly and ViewHolder can branch on it.
     */
    private static final int VIEW_TYPE_SECTION = R.layout.product_group_item;
    private static final int VIEW_TYPE_ITEM = R.layout.vipdetail_group_miditem_story_list;

    private final SectionStateChangeListener mSectionStateChangeListener; //监听数据改变后 分组布局改变的回调
    /**
     * Flat display list shared with the caller by reference, not copied. Each entry is either a
     * Section or a StoryBean, and getItemViewType and both bind branches cast by that split.
     */
    private ArrayList<Object> mDataArrayList;
    private Context mContext;
    private CommonProductsBean mProductData;//商品详情数据
    private IGroupSortListener mSortListener;//排序点击回调
    private IDowloadAllClick mIDownlaodClickLisener;//全部下载分组点击回调
    private IDowloadOneClick mDownloadOneListner;//单个下载点击回调
    private ILastTimeClick mILastClickLisener;//最后听到回调
    /**
     * Story taken from the tapped trial button's tag. Each such click overwrites it, and only that
     * click handler reads it.
     */
    private StoryBean tempClickStory;
    /**
     * Group shown in the sticky header's floating bar, where null hides the bar. Both group click
     * handlers set it to null before toggling a section.
     */
    private Section mTopFirstSection;
    private Target mSuspensionBgTarget;//保持对背景加载回调的强引用

    /**
     * -1 means no last-heard story, and every check requires a value above 0. A matching row gets
     * the last-heard tip, and the header shows the continue bar for it.
     */
    private int scrollToStoryId = -1;
    /**
     * Only stored and returned here; no bind or click path in this class reads it.
     */
    private int searchToStoryId = -1;
    /**
     * Flipped by the header's sort button. It picks the sort icon and label, and decides whether
     * play-all starts at the first or the last playable story.
     */
    private boolean isNormalSort = true;
    /**
     * Every story of the product as a plain list, filled by setTempAllDatas. Play queues, play-all
     * and the last-heard name lookup read this list rather than the mixed display list.
     */
    private List<StoryBean> mObjects = new ArrayList<>();
    private final Drawable drawableLeftUp, drawableLeftDown;
    /**
     * sortType comes from getIssort of the product, and the value 1 keeps the order bar visible
     * and lets play-all resume from the last-heard story. mAlbumId and mAlbumName only feed album
     * analytics payloads.
     */
    private int sortType, mAlbumId;//排序类型
    /**
     * mStoryPointJson is rebuilt by setStoryInfoPointJson on each header bind that has a
     * last-heard story, and the last-heard click logs that same string.
     */
    private String mAlbumName, mStoryPointJson;
    private String mSourceCode;

    /**
     * A null argument is ignored, which keeps the earlier product. Otherwise it caches the sort
     * type and sets isWeikeType for content types 4, 7 and 13. Nothing is notified here, so the
     * caller must refresh the list.
     */
    public void setProductData(CommonProductsBean productData) {
        if (productData == null) {
            return;
        }
        this.mProductData = productData;
        sortType = productData.getIssort();
        int productType = productData.getContenttype();
        if (productType == 4 || productType == 7 || productType == 13) {
            isWeikeType = true;
        } else {
            isWeikeType = false;
        }
    }

    /**
     * Switches item rows to a title of up to two lines with no subtitle row, and switches several
     * analytics calls to the mama_detail events. Only setProductData sets it.
     */
    private boolean isWeikeType;

    /**
     * Takes effect on the next bind, because no refresh is triggered here.
     */
    public void setScrollToStoryId(int scrollToStoryId) {
        this.scrollToStoryId = scrollToStoryId;
    }

    public int getScrollToStoryId() {
        return this.scrollToStoryId;
    }

    public int getSearchToStoryId() {
        return this.searchToStoryId;
    }

    public void setSearchToStoryId(int searchToStoryId) {
        this.searchToStoryId = searchToStoryId;
    }

    public void setIDowloadAllClickListener(IDowloadAllClick listener) {
        this.mIDownlaodClickLisener = listener;
    }

    public void setIDownOneListener(IDowloadOneClick listener) {
        this.mDownloadOneListner = listener;
    }

    /**
     * The expanded and collapsed arrow drawables are loaded once here and shared by all section
     * rows.
     */
    public SectionedExpandableGroupProductAdapter(Context context, ArrayList<Object> objects,
                                                  SectionStateChangeListener sectionStateChangeListener,
                                                  IGroupSortListener groupSortListener,
                                                  ILastTimeClick iLastClickLisener,
                                                  String sourceCode) {
        mContext = context;
        mSectionStateChangeListener = sectionStateChangeListener;
        mSortListener = groupSortListener;
        mDataArrayList = objects;
        mSourceCode = sourceCode;
        mILastClickLisener = iLastClickLisener;
        drawableLeftDown = mContext.getResources().getDrawable(R.drawable.list_icon_dropdown);
        drawableLeftUp = mContext.getResources().getDrawable(R.drawable.list_icon_packup);
    }

    /**
     * Decides the view type by the runtime class of the entry. Anything that is not a Section is
     * bound as a StoryBean row.
     */
    private boolean isSection(int position) {
        return mDataArrayList.get(position) instanceof Section;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new ViewHolder(
                LayoutInflater.from(mContext).inflate(viewType, viewGroup, false), viewType);
    }

    /**
     * Counts bindings of trial rows since this adapter was made. The automatic trial play fires
     * only while the count is 0, so at most one row starts playback this way per adapter, and
     * nothing in this class resets the count.
     */
    private int tryListenCount = 0;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ViewHolder holder = (ViewHolder) viewHolder;
        if (holder == null)
            return;

        if (holder.viewType == VIEW_TYPE_ITEM) {
            final StoryBean storyBean = (StoryBean) mDataArrayList.get(position);
            if (storyBean == null) {
                return;
            }

            // The id-type key ties this holder to its download. It is the id given to
            // setDownloadId, the key in the inherited holder map, and the key passed to
            // ylcDownloadState at the end.
            holder.setDownloadId(storyBean.getIdTypeKey());
            mViewHolderArray.put(storyBean.getIdTypeKey(), holder);

            // Only a story flagged as the last of its group shows the bottom divider.
            if (storyBean.isGroupLast()) {
                holder.itemBottomDividerView.setVisibility(View.VISIBLE);
            } else {
                holder.itemBottomDividerView.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(storyBean.getIconurl())) {
                holder.seed_icon.setImageURI(Uri.parse(storyBean.getIconurl()));
            } else {
                // A null Uri clears any image left from the row this holder showed before.
                holder.seed_icon.setImageURI((Uri) null);
            }


            holder.storyNameTv.setText(storyBean.getStoryname());
            holder.tvshoulu.setVisibility(View.GONE);


            holder.mTvCommentCount.setText(CommonUtils.playcountExchange(storyBean.getCommentcount()));


            // The row shows page_icon_play only while playback runs and the playing voice id
            // equals this story's id. Paused playback and other stories show page_icon_suspend.
            if (MusicServiceUtil.isPlaying()) {
                if (MusicServiceUtil.getVoiceId() == storyBean.getStoryid()) {
                    FrescoUtils.bindFrescoFromResource(holder.mIvPlayStatus, R.drawable.page_icon_play);
                } else {
                    FrescoUtils.bindFrescoFromResource(holder.mIvPlayStatus, R.drawable.page_icon_suspend);
                }
            } else {
                FrescoUtils.bindFrescoFromResource(holder.mIvPlayStatus, R.drawable.page_icon_suspend);
            }

            // isWeikeType rows allow a two-line title and drop the subtitle row. Other rows keep
            // one ellipsized line and show the subhead when it is present. The tip block further
            // down may override both cases.
            if (isWeikeType) {
                holder.storyNameTv.setSingleLine(false);
                holder.storyNameTv.setMaxLines(2);

                holder.mLlSubTitle.setVisibility(View.GONE);
            } else {
                holder.mLlSubTitle.setVisibility(View.VISIBLE);
                holder.storyNameTv.setSingleLine(true);
                holder.storyNameTv.setEllipsize(TextUtils.TruncateAt.END);

                if (TextUtils.isEmpty(storyBean.getSubhead())) {
                    holder.storynamesub.setVisibility(View.GONE);
                } else {
                    holder.storynamesub.setVisibility(View.VISIBLE);
                    holder.storynamesub.setText(storyBean.getSubhead());
                }
            }
            holder.relativeLayout_show_count.setVisibility(View.VISIBLE);
            holder.tv_show_count.setText(CommonUtils.playcountExchange(storyBean.getPlaycount()));
            holder.tv_show_time.setText(CommonBaseUtils.getDuration(storyBean.getDuration()));

            // Trial length. A value above 0, or packPer equal to 1, makes the story eligible for
            // the trial button when the user lacks access.
            int auditiduration = storyBean.getAuditiduration();
            // A preparation story is greyed out and shows its expected update date from saletime.
            // Its time, download and trial controls are hidden.
            if (storyBean.getIspreparation() == 1) {//预告
                holder.storyNameTv.setTextColor(Color.parseColor("#BDBDBD"));
                holder.yugaoTv.setVisibility(View.VISIBLE);
                holder.yugaoUpdateTimeTv.setVisibility(View.VISIBLE);
                holder.yugaoUpdateTimeTv.setText(String.format("预计%s更新", CommonUtils.getOnlyMonthDayFormatTime(storyBean.getSaletime())));
                holder.bottomTimeView.setVisibility(View.GONE);

                holder.addDownloadLayout.setVisibility(View.GONE);
                holder.buy_bt.setVisibility(View.GONE);
            } else {
                holder.storyNameTv.setTextColor(Color.parseColor("#404040"));
                holder.yugaoTv.setVisibility(View.GONE);
                holder.yugaoUpdateTimeTv.setVisibility(View.GONE);
                holder.bottomTimeView.setVisibility(View.VISIBLE);
                // Without product data, access is judged from the story alone. A bought story
                // shows download, a trial-eligible story shows the trial button, and any other
                // story shows neither.
                if (mProductData == null) {
                        if (storyBean.isAlreadybuyed()) {
                            holder.addDownloadLayout.setVisibility(View.VISIBLE);
                            holder.buy_bt.setVisibility(View.GONE);
                        } else {
                            if(auditiduration>0 || storyBean.packPer==1){
                                holder.addDownloadLayout.setVisibility(View.GONE);
                                holder.buy_bt.setVisibility(View.VISIBLE);

                                // Automatic trial play runs when the fragment has requested it and
                                // this is the first trial row bound. The flag is cleared first so
                                // later binds do not repeat it, and playback starts without
                                // opening the player page.
                                if(VipDetailMiddleStorysFragment.isToPlayAttempt() && tryListenCount == 0){
                                    VipDetailMiddleStorysFragment.setToPlayAttempt(false);
                                    toPlayAudio(storyBean,false);
                                }
                                tryListenCount++;
                            }else {
                                holder.addDownloadLayout.setVisibility(View.GONE);
                                holder.buy_bt.setVisibility(View.GONE);
                            }
                        }

                } else {
                    // With product data, download shows for a bought product with a bought story,
                    // or for a product where isAvailableViewProduct is true. An unbought product
                    // with a trial-eligible story shows the trial button, and other cases show
                    // neither.
                    if ((mProductData != null && mProductData.isAlreadybuyed() && storyBean.isAlreadybuyed()) || mProductData.isAvailableViewProduct()) {//已购买的
                        holder.addDownloadLayout.setVisibility(View.VISIBLE);
                        holder.buy_bt.setVisibility(View.GONE);
                    } else if (mProductData != null && mProductData.isNotbuyed() && (auditiduration > 0 || storyBean.packPer == 1)) {  //未购买
                        holder.addDownloadLayout.setVisibility(View.GONE);
                        holder.buy_bt.setVisibility(View.VISIBLE);

                        if(VipDetailMiddleStorysFragment.isToPlayAttempt() && tryListenCount == 0){
                            VipDetailMiddleStorysFragment.setToPlayAttempt(false);
                            toPlayAudio(storyBean,false);
                        }
                        tryListenCount++;

                    } else {
                        holder.addDownloadLayout.setVisibility(View.GONE);
                        holder.buy_bt.setVisibility(View.GONE);
                    }
                }
            }

            // Tip text for the subtitle line, where the newest-update tip wins over the last-heard
            // tip. Example: a story that is both lasterstoryid of an unfinished product and
            // scrollToStoryId gets the newest-update text.
            String layoutShowTipName = "";
            if (PlayingControlHelper.lasterstoryid > 0 && PlayingControlHelper.lasterstoryid == storyBean.getStoryid() && mProductData != null && mProductData.getIsfinish() == 0) {
                //在排序规则下 是最新的故事
                layoutShowTipName = "最新更新";


                holder.mTvSubtitleDot.setVisibility(View.VISIBLE);
            } else if (scrollToStoryId > 0 && scrollToStoryId == storyBean.getStoryid()) {
                layoutShowTipName = "上次听到这里";


                holder.mTvSubtitleDot.setVisibility(View.VISIBLE);
            } else {
                holder.mTvSubtitleDot.setVisibility(View.GONE);
            }

            // This block runs after the isWeikeType block and overrides it. A tipped row always
            // shows the subtitle row on one line with the tip in yellow, while an untipped
            // isWeikeType row hides the subtitle text again.
            if (!TextUtils.isEmpty(layoutShowTipName)) {
                holder.mLlSubTitle.setVisibility(View.VISIBLE);
                holder.mTvSubtitleDot.setVisibility(View.VISIBLE);

                holder.storyNameTv.setSingleLine(true);

                holder.storynamesub.setVisibility(View.VISIBLE);
                holder.storynamesub.setText(layoutShowTipName);
                holder.storynamesub.setTextColor(mContext.getResources().getColor(R.color.colorYellow));
            } else {
                if (isWeikeType) {
                    holder.storyNameTv.setSingleLine(false);

                    holder.storynamesub.setVisibility(View.GONE);
                    holder.mTvSubtitleDot.setVisibility(View.GONE);
                } else {
                    holder.storyNameTv.setSingleLine(true);
                }


                holder.mTvSubtitleDot.setVisibility(View.GONE);
                // Restores the grey subtitle colour, because a reused holder may still carry the
                // yellow of a tipped row.
                holder.storynamesub.setTextColor(mContext.getResources().getColor(R.color.textcolor_9b));
            }

            holder.progressBar.setMax(100);
            // The same StoryBean is tagged on every clickable view. The listeners are made once
            // per holder in its constructor and read the current story from the tag at click time.
            holder.itemView.setTag(storyBean);
            holder.iv_state.setTag(storyBean);
            holder.progressBar.setTag(storyBean);
            holder.buy_bt.setTag(storyBean);
            holder.iv_state.setVisibility(View.VISIBLE);
            holder.iv_state.setClickable(true);

            // Hands the inherited download listener and the story key to the holder so it can show
            // this story's download state.
            holder.ylcDownloadState(myFileDownloadListener, storyBean.getIdTypeKey());
        } else if (holder.viewType == VIEW_TYPE_SECTION) {
            // Section row: position 0 gets an extra top spacer, and a collapsed section shows a
            // closing bottom view.
            final Section section = (Section) mDataArrayList.get(position);
            if (section == null) {
                return;
            }
            Log.e("adapter", "position=" + position);
            if (position == 0) {
                holder.groupFirstTopView.setVisibility(View.VISIBLE);
            } else {
                holder.groupFirstTopView.setVisibility(View.GONE);
            }

            if (section.isExpanded) {
                holder.groupClosedBottomView.setVisibility(View.GONE);

            } else {
                holder.groupClosedBottomView.setVisibility(View.VISIBLE);
            }

            String bgurl = section.bgurl;
            String iconurl = section.iconurl;
            int prestorycount = section.prestorycount;
            int loadstorycount = section.loadstorycount;
            // The banner keeps a width-to-height ratio of 7.5 with or without an image, so a row
            // 750 pixels wide is 100 pixels tall either way.
            if (!TextUtils.isEmpty(bgurl)) {
                holder.bgIv.setImageURI(Uri.parse(bgurl));
                holder.bgIv.setAspectRatio(7.5f);
            } else {
                holder.bgIv.setAspectRatio(7.5f);
            }
            if (!TextUtils.isEmpty(iconurl)) {
                holder.iconIv.setVisibility(View.VISIBLE);
                holder.iconIv.setImageURI(Uri.parse(iconurl));
            } else {
                holder.iconIv.setVisibility(View.GONE);
            }
            holder.groupTv.setText(section.getName());

            // isQidai sections show a fixed orange label and no arrow, and the group click handler
            // ignores them too.
            if (section.isQidai) {
                holder.groupNumTv.setTextColor(Color.parseColor("#ffac2d"));
                holder.groupNumTv.setText("敬请期待");
                holder.groupNumTv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

            } else {

                holder.groupNumTv.setCompoundDrawablesWithIntrinsicBounds(null, null, section.isExpanded ? drawableLeftUp : drawableLeftDown, null);

                holder.groupNumTv.setTextColor(Color.parseColor("#999999"));
                // When the loaded count reaches the planned count, only the loaded count shows: 20
                // of 20 gives "20期". Otherwise both counts show: 12 of 20 gives "12/20期".
                if (loadstorycount >= prestorycount) {
                    holder.groupNumTv.setText(String.format("%d期", loadstorycount));
                } else {
                    holder.groupNumTv.setText(String.format("%d/%d期", loadstorycount, prestorycount));
                }
            }

            // The groupLayout click listener reads the section from this tag.
            holder.groupLayout.setTag(section);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_header_layout, parent, false);
        return new HeaderViewHolder(view);
    }


    /**
     * Replaces the full story list used for play queues and lookups, and expects a non-null list.
     * No refresh is triggered, so the header's last-heard name only changes on the next bind.
     */
    public void setTempAllDatas(List<StoryBean> mTempAllDatas) {
        //每次获取的临时数据源
        if (this.mObjects != null && !this.mObjects.isEmpty()) {
            this.mObjects.clear();
        }
        this.mObjects.addAll(mTempAllDatas);


    }


    /**
     * Sets or clears the floating group in the header, then rebinds everything.
     */
    public void setFirstGroupSectionInfo(Section mTopFirstSection) {
        this.mTopFirstSection = mTopFirstSection;
        notifyDataSetChanged();
    }

    public Section getTopFirstSection() {
        return this.mTopFirstSection;
    }


    /**
     * Values used only in the album analytics payloads.
     */
    public void setAlbumPointInfo(String mAlbumName, int mAlbumId) {
        this.mAlbumName = mAlbumName;
        this.mAlbumId = mAlbumId;
    }

    private ProductHeaderInfo mHeaderInfo;

    /**
     * needShowPackPerStyle hides the download-all button and the play-all bar on the next header
     * bind.
     */
    public void setHeaderInfo(ProductHeaderInfo headerInfo, boolean needShowPackPerStyle) {
        this.mHeaderInfo = headerInfo;
        this.mNeedShowPackPerStyle = needShowPackPerStyle;
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewholder, final int position) {
        HeaderViewHolder headerViewHolder = (HeaderViewHolder) viewholder;
        // With sortType 1 the order bar always shows; otherwise it shows only when a download-all
        // listener is set. The download-all button also needs that listener, and it is hidden when
        // mNeedShowPackPerStyle is set.
        if (sortType == 1) {
            headerViewHolder.mOrderLayout.setVisibility(View.VISIBLE);
            if (mIDownlaodClickLisener != null) {
                headerViewHolder.downloadLayout.setVisibility(View.VISIBLE);
                if(mNeedShowPackPerStyle){
                    headerViewHolder.downloadLayout.setVisibility(View.GONE);
                }
            }
        } else {
            if (mIDownlaodClickLisener != null) {
                headerViewHolder.mOrderLayout.setVisibility(View.VISIBLE);
                headerViewHolder.downloadLayout.setVisibility(View.VISIBLE);
                if(mNeedShowPackPerStyle){
                    headerViewHolder.downloadLayout.setVisibility(View.GONE);
                }
            }else{
                headerViewHolder.mOrderLayout.setVisibility(View.GONE);
            }
        }
        String showStr = "";

        // Count text needs both product and header data, otherwise it stays empty. A finished
        // product shows the all-updated text and an unfinished one the loaded count. Content type
        // 1 then overrides both, so 30 loaded stories give "共30个故事".
        if(mProductData!=null && mHeaderInfo != null){
            if (mProductData.getIsfinish()==1){
                showStr = "已全部更新";
            }else {
                if (isWeikeType) {
                    showStr = "已更新" + mHeaderInfo.loadallstorycount + "个微课";
                } else {
                    showStr = "已更新" + mHeaderInfo.loadallstorycount + "个故事";
                }
            }

            if(mProductData.getContenttype()==1){
                showStr = "共" + mHeaderInfo.loadallstorycount + "个故事";
            }
        }

        headerViewHolder.mShowNumTv.setText(showStr);

        headerViewHolder.mRlPlayALl.setVisibility(mProductData != null && mProductData.isAvailableViewProduct() ? View.VISIBLE : View.GONE);

        if (isNormalSort) {
            headerViewHolder.mOrderIv.setImageResource(R.drawable.ic_sort_zheng);
        } else {
            headerViewHolder.mOrderIv.setImageResource(R.drawable.ic_sort_dao);
        }
        ((TextView) headerViewHolder.itemView.findViewById(R.id.vipdetail_sort_tv)).setText(isNormalSort ? "正序" : "倒序");


        // The last-heard name is found by scanning mObjects for scrollToStoryId. If the story is
        // not there the name stays empty and the bar is hidden further down, but the show event is
        // logged before that check.
        if (scrollToStoryId > 0) {
            headerViewHolder.lastTimeLayout.setVisibility(View.VISIBLE);
            String storyName = "";
            int storyId = 0;
            if (mObjects != null && !mObjects.isEmpty()) {
                for (int i = 0; i < mObjects.size(); i++) {
                    if (mObjects.get(i).getStoryid() == scrollToStoryId) {
                        storyName = mObjects.get(i).getStoryname();
                        storyId = mObjects.get(i).getStoryid();
                        break;
                    }
                }
            }

            // Caches the payload that the last-heard click handler logs later.
            setStoryInfoPointJson(storyName, storyId);

            //专辑
            if ("album".equals(mSourceCode)) {
                // Album pages log a payload built from the album id, the album name and the bought
                // flag, in place of the story payload.
                JSONObject storyJson = new JSONObject();
                storyJson.put("ablum_id", mAlbumId);
                storyJson.put("ablum_name", mAlbumName);
                storyJson.put("is_free", mProductData != null && mProductData.isAlreadybuyed() ? "Y" : "N");
                AnalysisBehaviorPointRecoder.album_my_history_heard_show(storyJson.toString());
            } else {
                if (isWeikeType) {
                    AnalysisBehaviorPointRecoder.mama_detail_my_history_heard_show(mStoryPointJson, mSourceCode);
                } else {
                    AnalysisBehaviorPointRecoder.vip_story_my_history_heard_show(mStoryPointJson, mSourceCode);
                }
            }

            headerViewHolder.mTvPlayStatus.setText("继续听");
            if (!TextUtils.isEmpty(storyName)) {
                headerViewHolder.lastTimeNameTv.setText(String.format("上次听到: %s", storyName));
            } else {
                headerViewHolder.lastTimeLayout.setVisibility(View.GONE);
            }
        } else {

            headerViewHolder.mTvPlayStatus.setText("播放全部");
            headerViewHolder.lastTimeLayout.setVisibility(View.GONE);
        }

        // Must come after the visibility set earlier from isAvailableViewProduct, so that the
        // pack-per style hides play-all in every case.
        if(mNeedShowPackPerStyle){
            headerViewHolder.mRlPlayALl.setVisibility(View.GONE);
        }

        // The floating bar repeats the section row layout for mTopFirstSection. Its background is
        // loaded through Picasso into a Target rather than a Fresco view.
        if (mTopFirstSection == null) {
            headerViewHolder.suspensionGroupLayout.setVisibility(View.GONE);
            headerViewHolder.suspensionBgIv.setVisibility(View.GONE);
        } else {
            headerViewHolder.suspensionGroupLayout.setVisibility(View.VISIBLE);
            headerViewHolder.suspensionBgIv.setVisibility(View.VISIBLE);

            final com.ks.kaishustory.adapter.groupadapter.Section section = mTopFirstSection;

            String bgurl = section.bgurl;
            String iconurl = section.iconurl;
            int prestorycount = section.prestorycount;
            int loadstorycount = section.loadstorycount;

            // The callbacks write into the header holder captured from this bind.
            Target target = new Target() {
                /**
                 * Callback when an image has been successfully loaded.
                 *
                 * <strong>Note:</strong> You must not recycle the bitmap.
                 *
                 * @param bitmap
                 * @param from
                 */
                @Override
                public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom from) {
                    LogUtil.d("ImageLoader", "#onBitmapLoaded " + (from != null ? from.name() : " name is null!"));
                    headerViewHolder.suspensionBgIv.setImageBitmap(bitmap);
                    // Only disk or network loads trigger a full refresh. The rebind requests the
                    // same URL again and Picasso serves it from memory, which sets the bitmap
                    // without another refresh, so the cycle stops.
                    if ("DISK".equalsIgnoreCase(from.name()) || "NETWORK".equalsIgnoreCase(from.name())) {
                        notifyDataSetChanged();
                    }
                }

                /**
                 * Callback indicating the image could not be successfully loaded.
                 * <p/>
                 * <strong>Note:</strong> The passed {@link Drawable} may be {@code null} if none has been
                 * specified via {@link RequestCreator #error(Drawable)} }
                 * or {@link RequestCreator #error(int)}.
                 *
                 * @param errorDrawable
                 */
                @Override
                public void onBitmapFailed(Drawable errorDrawable) {
                    Log.e("ImageLoader", "#onBitmapFailed");
                }

                /**
                 * Callback invoked right before your request is submitted.
                 * <p/>
                 * <strong>Note:</strong> The passed {@link Drawable} may be {@code null} if none has been
                 * specified via {@link RequestCreator #placeholder(Drawable)} ()}
                 * or {@link RequestCreator #placeholder(int)}.
                 *
                 * @param placeHolderDrawable
                 */
                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {
                    LogUtil.d("ImageLoader", "#onPrepareLoad");
                }
            };

            if (!TextUtils.isEmpty(bgurl)) {

                // Each bind with a background replaces the stored Target, so only the latest
                // request keeps a held callback.
                mSuspensionBgTarget = target;
                Picasso.with(mContext)
                        .load(Uri.parse(bgurl))
                        .into(target);
            }

            if (!TextUtils.isEmpty(iconurl)) {
                headerViewHolder.suspensionIconIv.setVisibility(View.VISIBLE);
                headerViewHolder.suspensionIconIv.setImageURI(Uri.parse(iconurl));
            } else {
                headerViewHolder.suspensionIconIv.setVisibility(View.GONE);
            }
            headerViewHolder.suspensionGroupTv.setText(mTopFirstSection.getName());
            // Uses the same count rule as section rows: 5 loaded of 8 planned gives "5/8期".
            if (loadstorycount >= prestorycount) {
                headerViewHolder.suspensionGroupNumTv.setText(String.format("%d期", loadstorycount));
            } else {

                headerViewHolder.suspensionGroupNumTv.setText(String.format("%d/%d期", loadstorycount, prestorycount));
            }

            // The floating bar's click handler reads the section from this tag.
            headerViewHolder.suspensionGroupLayout.setTag(mTopFirstSection);
        }
    }

    /**
     * Looks up the sticky header views once and wires their clicks. Each handler reads the
     * adapter's current state at click time.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        protected ImageView mOrderIv;
        protected View mOrderLayout;
        protected TextView mShowNumTv;
        private TextView mTvPlayStatus;
        private LinearLayout sortLayout;
        private RelativeLayout mRlPlayALl;
        private View downloadLayout;

        private View suspensionGroupLayout;
        private View lastTimeLayout;
        private TextView lastTimeNameTv;

        SimpleDraweeView4_3 suspensionBgIv;
        SimpleDraweeView suspensionIconIv;
        TextView suspensionGroupTv, suspensionGroupNumTv;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            mOrderLayout = itemView.findViewById(R.id.vip_detail_mid_top_layout);
            sortLayout = (LinearLayout) itemView.findViewById(R.id.vipdetail_sort_layout);
            mOrderIv = (ImageView) itemView.findViewById(R.id.vipdetail_sort_iv);
            mShowNumTv = (TextView) itemView.findViewById(R.id.vipdetail_top_storycount_tv);
            mRlPlayALl = (RelativeLayout) itemView.findViewById(R.id.rl_play);
            mTvPlayStatus = (TextView) itemView.findViewById(R.id.tv_play_status);
            downloadLayout = itemView.findViewById(R.id.group_header_download_all);
            lastTimeLayout = itemView.findViewById(R.id.vip_detail_mid_top_listen_layout);
            lastTimeNameTv = (TextView) itemView.findViewById(R.id.listento_pre_tv);
            suspensionGroupLayout = itemView.findViewById(R.id.vip_detail_mid_top_group_layout);
            suspensionBgIv = (SimpleDraweeView4_3) itemView.findViewById(R.id.suspension_group_bg_iv);
            suspensionIconIv = (SimpleDraweeView) itemView.findViewById(R.id.suspension_group_icon_iv);
            suspensionGroupTv = (TextView) itemView.findViewById(R.id.suspension_group_tv);
            suspensionGroupNumTv = (TextView) itemView.findViewById(R.id.suspension_group_qi_tv);

            // Does nothing without a sort listener. The flag is flipped before logging, so ranking
            // records the new order: DESC when it becomes normal and ASC otherwise. The adapter
            // reorders no list itself and leaves that to groupSort.
            sortLayout.setOnClickListener(v -> {
                if (mSortListener != null) {
                    isNormalSort = !isNormalSort;
                    if (mProductData != null) {
                        org.json.JSONObject storyJson = new org.json.JSONObject();
                        try {
                            storyJson.put("product_id", mProductData.getProductid());
                            storyJson.put("ranking", isNormalSort ? "DESC" : "ASC");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                        if (isWeikeType) {
                            AnalysisBehaviorPointRecoder.mama_detail_ranking_click(storyJson.toString(), mSourceCode);
                        } else {
                            AnalysisBehaviorPointRecoder.vip_story_ranking_click(storyJson.toString(), mSourceCode);
                        }
                    }
                    mSortListener.groupSort();
                }
            });

            downloadLayout.setOnClickListener(v -> {
                if (mIDownlaodClickLisener != null) {
                    mIDownlaodClickLisener.clickToDownLoad();
                }
            });

            // Plays from the playable subset of mObjects. With a last-heard story and sortType 1
            // it plays that story, and does nothing if the story is not playable. Otherwise it
            // starts at the first item, or the last in reverse order: 5 playable stories with
            // isNormalSort false start at index 4.
            mRlPlayALl.setOnClickListener(v -> {
                List<StoryBean> realPlayList = OuterMemberStoryPlayUtils.getCanPlayData(mObjects, mProductData);
                if (realPlayList == null || realPlayList.isEmpty()) {
                    return;
                }
                if (scrollToStoryId > 0 && sortType == 1) {
                    for (int i = 0; i < realPlayList.size(); i++) {
                        if (realPlayList.get(i).getStoryid() == scrollToStoryId) {
                            clickItem(realPlayList.get(i), true, false);
                            return;
                        }
                    }
                    return;
                }
                int playPos = 0;
                if (!isNormalSort) {
                    playPos = realPlayList.size() - 1;
                }
                clickItem(realPlayList.get(playPos), true, false);
            });


            //点击 上次听到 滚动到并播放上次听到的节目
            lastTimeLayout.setOnClickListener(v -> {
                // Logs the last-heard click, asks the listener to scroll to scrollToStoryId, then
                // plays that story if it is in the playable list. Without a listener the click
                // does nothing.
                if (mILastClickLisener != null) {
                    //专辑
                    if ("album".equals(mSourceCode)) {
                        JSONObject storyJson = new JSONObject();
                        storyJson.put("ablum_id", mAlbumId);
                        storyJson.put("ablum_name", mAlbumName);
                        storyJson.put("is_free", mProductData != null && mProductData.isAlreadybuyed() ? "Y" : "N");
                        AnalysisBehaviorPointRecoder.album_my_history_heard_click(storyJson.toString());
                    } else {
                        if (isWeikeType) {
                            AnalysisBehaviorPointRecoder.mama_detail_my_history_heard_click(mStoryPointJson, mSourceCode);
                        } else {
                            AnalysisBehaviorPointRecoder.vip_story_my_history_heard_click(mStoryPointJson, mSourceCode);
                        }
                    }

                    mILastClickLisener.clickToScroll(scrollToStoryId);

                    List<StoryBean> realPlayList = OuterMemberStoryPlayUtils.getCanPlayData(mObjects, mProductData);

                    if (realPlayList == null || realPlayList.isEmpty()) {
                        return;
                    }
                    for (int i = 0; i < realPlayList.size(); i++) {
                        if (realPlayList.get(i).getStoryid() == scrollToStoryId) {
                            clickItem(realPlayList.get(i), true, false);
                            return;
                        }
                    }
                }
            });

            // Toggles the floating group's section. The floating bar is cleared first, then the
            // new expanded state goes to the section listener.
            suspensionGroupLayout.setOnClickListener(v -> {
                Object tag = v.getTag();
                if (tag == null || !(tag instanceof Section)) {
                    return;
                }
                Section section = (Section) tag;
                mTopFirstSection = null;
                section.isExpanded = !section.isExpanded;
                mSectionStateChangeListener.onSectionStateChanged(section, section.isExpanded);
            });
        }
    }

    /**
     * One holder class serves both view types. The constructor looks up and wires only the views
     * of its viewType, so the fields of the other type stay null.
     */
    protected class ViewHolder extends BaseGroupViewHolderDownload {

        protected TextView tvshoulu;

        private View itemBottomDividerView;
        private View itemDividerLine;
        private View itemShadowTopView;
        private TextView yugaoTv;
        private TextView yugaoUpdateTimeTv;

        LinearLayout  mLlCommentCount;
        TextView mTvCommentCount;
        TextView mTvSubtitleDot;
        SimpleDraweeView mIvPlayStatus;
        LinearLayout mLlSubTitle;


        protected LinearLayout buy_bt;//购买按钮
        protected TextView storynamesub;
        protected View relativeLayout_show_count;//显示收听/播放次数 的模块
        protected TextView tv_show_count;//显示收听/播放次数
        protected TextView tv_show_time;
        protected View addDownloadLayout;
        protected SimpleDraweeView seed_icon;
        protected TextView storyNameTv;
        private View bottomTimeView;

        /**
         * Layout id this holder was inflated from; onBindViewHolder branches on it.
         */
        int viewType;

        View groupFirstTopView;
        View groupClosedBottomView;
        View groupLayout;
        SimpleDraweeView bgIv;
        SimpleDraweeView iconIv;
        TextView groupTv, groupNumTv;

        public ViewHolder(View view, int viewType) {
            super(view);
            this.viewType = viewType;
            if (viewType == VIEW_TYPE_ITEM) {

                itemBottomDividerView = itemView.findViewById(R.id.item_group_last_bottom_view);

                tvshoulu = (TextView) itemView.findViewById(R.id.tv_shoulu);
                storynamesub = (TextView) itemView.findViewById(R.id.seed_name_sub);
                seed_icon = (SimpleDraweeView) itemView.findViewById(R.id.seed_icon);
                storyNameTv = (TextView) itemView.findViewById(R.id.seed_name);

                bottomTimeView = itemView.findViewById(R.id.relativeLayout_middle_bottom);

                tv_show_time = (TextView) itemView.findViewById(R.id.tv_show_time);

                addDownloadLayout = itemView.findViewById(R.id.linearLayout_right);

                buy_bt = (LinearLayout) itemView.findViewById(R.id.bt_buy);

                yugaoUpdateTimeTv = (TextView) itemView.findViewById(R.id.yugao_update_time_tv);
                yugaoTv = (TextView) itemView.findViewById(R.id.detail_item_yugao_tv);

                relativeLayout_show_count = itemView.findViewById(R.id.relativeLayout_show_count);

                tv_show_count = (TextView) itemView.findViewById(R.id.tv_show_count);

                mLlCommentCount = (LinearLayout) view.findViewById(R.id.ll_comment_count);
                mTvCommentCount = (TextView) view.findViewById(R.id.tv_comment_count);

                mTvSubtitleDot = (TextView) itemView.findViewById(R.id.tv_subtitle_dot);
                mIvPlayStatus = (SimpleDraweeView) view.findViewById(R.id.iv_play_status);

                mLlSubTitle = (LinearLayout) view.findViewById(R.id.ll_sub_title);

                // A row tap plays the tagged story and opens the player page, but only once
                // product data is set.
                itemView.setOnClickListener(v -> {
                    Object tag = v.getTag();
                    if (mProductData != null && tag != null && tag instanceof StoryBean) {
                        StoryBean bean = (StoryBean) tag;
                        clickItem(bean, true, false);
                    }
                });


                // The download button requires login and fills in the story's product when it has
                // none. It skips stories that still need buying and logs by content type, where
                // only types 4 and 7 use the mama_detail event. It then queues the download and
                // tells the single-download listener.
                iv_state.setOnClickListener(view1 -> {
                    StoryBean storyBean = (StoryBean) view1.getTag();
                    if (storyBean == null) {
                        return;
                    }
                    if (!LoginController.isLogined()) {
                        KsRouterHelper.loginByPhone(2);
                        return;
                    }
                    int productType = 0;
                    if (mProductData != null) {
                        productType = mProductData.getContenttype();
                        if (storyBean.getProduct() == null) {
                            storyBean.setProduct(mProductData);
                        }
                    }

                    org.json.JSONObject storyJson = new org.json.JSONObject();
                    try {
                        storyJson.put("story_id", storyBean.getStoryid());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    //需要购买的不添加下载
                    if (MemberStoryPlayUtils.isNeedToBuy(storyBean, mProductData)) {
                        return;
                    }

                    if (productType == 4 || productType == 7) {
                        AnalysisBehaviorPointRecoder.mama_detail_download(storyJson.toString(), mSourceCode);
                    } else {
                        AnalysisBehaviorPointRecoder.vip_story_download(storyJson.toString(), mSourceCode);
                    }
                    addDownloadTask(mContext, storyBean, myFileDownloadListener);

                    if (mDownloadOneListner != null) {
                        mDownloadOneListner.clickOneToDownload(storyBean);
                    }
                });

                // Reads the tag from the row root view rather than the clicked view. Opening the
                // comment list requires login.
                mLlCommentCount.setOnClickListener(v -> {
                    Object tag = view.getTag();
                    if (tag != null && tag instanceof StoryBean) {
                        StoryBean bean = (StoryBean) tag;

                        if (!LoginController.isLogined()) {
                            KsRouterHelper.loginByPhone(0);
                            return;
                        }

                        ReviewUtils.Jump2List(mContext, bean);
                    }

                });


                // The trial button toggles playback: if this story is the one playing, it pauses.
                // Otherwise it logs the audition and, unless the story still needs buying, plays
                // it without opening the player page.
                buy_bt.setOnClickListener(view12 -> {
                    tempClickStory = (StoryBean) view12.getTag();
                    if(tempClickStory == null) return;

                    if (MusicServiceUtil.isPlaying() && MusicServiceUtil.getVoiceId() == tempClickStory.getStoryid()) {
                        MusicServiceUtil.pausePlay(itemView.getContext());
                    }else{

                        org.json.JSONObject storyJson = new org.json.JSONObject();
                        try {

                            storyJson.put("story_id", tempClickStory.getStoryid());
                            if (isWeikeType) {
                                AnalysisBehaviorPointRecoder.mama_detail_audition(storyJson.toString(), mSourceCode);
                            } else {
                                storyJson.put("is_buyed", mProductData != null && mProductData.isAlreadybuyed() ? "Y" : "N");
                                storyJson.put("tab", "收听故事");
                                //收听故事下的试听
                                AnalysisBehaviorPointRecoder.vip_story_audition(storyJson.toString(), mSourceCode);
                            }

                            if(!MemberStoryPlayUtils.isNeedToBuy(tempClickStory, mProductData)){
                                toPlayAudio(tempClickStory,false);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });

            } else {

                groupFirstTopView = itemView.findViewById(R.id.product_group_titlefirst_view);
                groupClosedBottomView = itemView.findViewById(R.id.product_group_title_close_view);
                groupLayout = itemView.findViewById(R.id.product_group_layout);
                bgIv = (SimpleDraweeView) itemView.findViewById(R.id.product_group_bg_iv);
                iconIv = (SimpleDraweeView) itemView.findViewById(R.id.product_group_icon_iv);
                groupTv = (TextView) itemView.findViewById(R.id.product_group_tv);
                groupNumTv = (TextView) itemView.findViewById(R.id.product_group_qi_tv);

                // Section tap: empty tags and isQidai sections are ignored. It logs the module
                // click, with album pages using the album payload instead. It then clears the
                // floating group, flips isExpanded and reports the new state to the listener.
                groupLayout.setOnClickListener(v -> {
                    Object tag = v.getTag();

                    if (tag == null) {
                        return;
                    }
                    Section section = (Section) tag;
                    if (section.isQidai) {
                        return;
                    }

                    JSONObject sectionJson = new JSONObject();
                    sectionJson.put("model_id", section.moduleid);
                    sectionJson.put("model_name", section.getName());
                    if (mProductData != null) {
                        sectionJson.put("product_id", mProductData.getProductid());
                        sectionJson.put("is_buyed", mProductData.isAlreadybuyed() ? "Y" : "N");
                    }
                    //专辑：album_model_click
                    if ("album".equals(mSourceCode)) {
                        JSONObject storyJson = new JSONObject();
                        storyJson.put("ablum_id", mAlbumId);
                        storyJson.put("ablum_name", mAlbumName);
                        storyJson.put("is_free", mProductData != null && mProductData.isAlreadybuyed() ? "Y" : "N");
                        AnalysisBehaviorPointRecoder.album_model_click(storyJson.toString());
                    } else {
                        if (isWeikeType) {
                            AnalysisBehaviorPointRecoder.mama_detail_model_click(sectionJson.toString(), mSourceCode);
                        } else {
                            AnalysisBehaviorPointRecoder.vip_story_model_click(sectionJson.toString(), mSourceCode);
                        }
                    }
                    mTopFirstSection = null;
                    section.isExpanded = !section.isExpanded;
                    mSectionStateChangeListener.onSectionStateChanged(section, section.isExpanded);
                });
            }
        }
    }

    /**
     * Builds the story payload for the last-heard show and click events. Product id and the bought
     * flag are added only when product data is set.
     */
    private void setStoryInfoPointJson(String storyName, int storyId) {
        JSONObject storyJson = new JSONObject();
        storyJson.put("story-name", storyName);
        storyJson.put("story-id", storyId);
        if (mProductData != null) {
            storyJson.put("product_id", mProductData.getProductid());
            storyJson.put("is_buyed", mProductData.isAlreadybuyed() ? "Y" : "N");
        }

        mStoryPointJson = storyJson.toString();
    }

    @Override
    public long getHeaderId(int position) {
        return 1;
    }

    @Override
    public int getItemCount() {
        return mDataArrayList.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (isSection(position)) {
            return VIEW_TYPE_SECTION;
        }
        return VIEW_TYPE_ITEM;
    }

    /**
     * Common play path for row taps, play-all and last-heard. It returns at once without product
     * data, for a null bean, or for a preparation story. empty switches the cannot-play message to
     * the no-trial text.
     */
    public void clickItem(StoryBean bean, boolean needsJumpPlayPage, boolean empty) {
        if (mProductData == null || bean == null) {
            return;
        }
        if (bean.getIspreparation() == 1) {//预告
            return;
        }

        org.json.JSONObject storyJson = new org.json.JSONObject();
        int productType = mProductData.getContenttype();
        try {
            storyJson.put("story_id", bean.getStoryid() + "");
            // Content types 4 and 7 log a class click; all other types log a story click with the
            // bought flag.
            if (productType == 4 || productType == 7) {
                AnalysisBehaviorPointRecoder.mama_detail_click_class(storyJson.toString(), mSourceCode);
            } else {
                storyJson.put("is_buyed", mProductData != null && mProductData.isAlreadybuyed() ? "Y" : "N");
                AnalysisBehaviorPointRecoder.vip_story_click_story(storyJson.toString(), mSourceCode);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // When the story is playable, the queue is the playable subset of mObjects and the start
        // index comes from indexOf(bean) on that subset.
        if (!MemberStoryPlayUtils.isNeedToBuy(bean, mProductData)) {
            if (mObjects == null || mObjects.isEmpty()) {
                return;
            }
            List<StoryBean> canPlayData = OuterMemberStoryPlayUtils.getCanPlayData(mObjects, mProductData);
            if (canPlayData == null || canPlayData.isEmpty()) {
                return;
            }
            AblumBean ablumBean = null;
            // Content types 1 and 3 pass an AblumBean built from the product as the queue's album
            // and use the product name as the title. Other types use the story name.
            if (productType == 1 || productType == 3) {
                //专辑
                ablumBean = new AblumBean();
                ablumBean.setAblumname(mProductData.getProductname());
                ablumBean.setAblumid(mProductData.getContentid());
                ablumBean.setFeetype("01");
                ablumBean.setAlreadybuy(mProductData.getAlreadybuy());
                PlayingControlHelper.setTitle(ablumBean.getAblumname());
            } else {
                PlayingControlHelper.setTitle(bean.getStoryname());
            }
            PlayingControlHelper.setPlayingList(canPlayData, canPlayData.indexOf(bean), mProductData, ablumBean);
            PlayingControlHelper.play(mContext);
            if (needsJumpPlayPage) {
                StarterUtils.startStoryPlayer(null, String.valueOf(mProductData.getProductid()), false, getAlbumList());
            }
        } else {
            // Cannot play: sellway 1 products with VIP label type 1 or 4 post a purchase-dialog
            // event on the bus, and other sellway 1 products show a toast. Other sell ways pick
            // their toast by whether a parent id is set.
            if (empty) {
                ToastUtil.showMessage("该商品还不支持试听,购买后才能收听");
            } else {
                if (mProductData == null || mProductData.getSellway() == 1) {
                    if (mProductData != null && (mProductData.getVipLabelType() == 1 || mProductData.getVipLabelType() == 4)) {
                        VipProductPurchaseDialogShow dialog = new VipProductPurchaseDialogShow(false);
                        BusProvider.getInstance().post(dialog);
                    } else {
                        ToastUtil.showMessage("购买后才能收听");
                    }
                } else {
                    if (mProductData.getParentId() != 0) {
                        ToastUtil.showMessage("购买后才能收听");
                    } else {
                        ToastUtil.showMessage("非售卖商品");
                    }
                }
            }
        }
    }

    /**
     * Copies the child product list for the player page. It returns null when any link in that
     * chain is missing.
     */
    private ArrayList<CommonProductsBean> getAlbumList() {
        return mProductData != null && mProductData.getChildproductinfo() != null
                && mProductData.getChildproductinfo().list != null ? new ArrayList<CommonProductsBean>(mProductData.getChildproductinfo().list) : null;
    }

    /**
     * Returns null for an empty story list, otherwise the playable subset for the current product.
     */
    public List<StoryBean> getRealPlayList() {
        if (mObjects == null || mObjects.isEmpty()) {
            return null;
        }
        return OuterMemberStoryPlayUtils.getCanPlayData(mObjects, mProductData);
    }

    /**
     * Set through setHeaderInfo; hides download-all and play-all in the header.
     */
    private boolean mNeedShowPackPerStyle;

    /**
     * @param bean
     * @param isNeedJumpPlay 是否需要跳转到播歌页,true:需要跳转到播歌页，false:不需要跳转到播歌页
     */
    private void toPlayAudio(StoryBean bean, boolean isNeedJumpPlay) {
        // Builds the queue with the one-argument getCanPlayData, without product data, and finds
        // the start by story id. Example: ids 10, 12, 15 and a bean with id 12 give index 1. With
        // no id match it falls back to indexOf(bean).
        if(bean == null) return;
        if (mObjects == null || mObjects.isEmpty()) {
            return;
        }
        List<StoryBean> canPlayData = OuterMemberStoryPlayUtils.getCanPlayData(mObjects);
        if (canPlayData == null || canPlayData.size() == 0) {
            return;
        }
        int index = -1;
        for (int i = 0; i < canPlayData.size(); i++) {
            StoryBean item = canPlayData.get(i);
            if (item != null && item.getStoryid() == bean.getStoryid()) {
                index = i;
                break;
            }
        }
        PlayingControlHelper.setTitle(bean.getStoryname());
        PlayingControlHelper.setPlayingList(canPlayData, index < 0 ? canPlayData.indexOf(bean) : index, mProductData, null);
        // The product id goes to the player page only when it is positive, and only when
        // isNeedJumpPlay is true.
        String productIdStr = null;
        if (mProductData != null && mProductData.getProductid() > 0) {
            productIdStr = String.valueOf(mProductData.getProductid());
        }
        PlayingControlHelper.play(mContext);
        if (isNeedJumpPlay) {
            StarterUtils.startStoryPlayer(null, productIdStr, false, null);
        }
    }
}

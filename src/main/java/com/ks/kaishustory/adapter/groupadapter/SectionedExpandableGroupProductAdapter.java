/*
 * Shows a product's story list in a RecyclerView as a flat sequence of group rows (Section) and
 * story rows (StoryBean), with one sticky header above it. That header holds sorting,
 * download-all, the last-listened shortcut and a floating copy of a group row. The displayed
 * sequence comes from mDataArrayList, while a second full story list, mObjects, feeds the player's
 * queue and the last-listened name lookup. Clicks never rebuild the list themselves: group toggles
 * flip Section.isExpanded and report to SectionStateChangeListener, sort and download-all go to
 * their listeners, and story taps go to PlayingControlHelper or the download queue. setProductData
 * and setTempAllDatas must run before rows are tapped, since playback and analytics read the state
 * they fill in.
 */
package com.ks.kaishustory.adapter.groupadapter;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.finalteam.filedownloaderfinal.DownloaderManager;

import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.R;
import com.ks.kaishustory.pages.login.activity.LoginChooseActivity;
import com.ks.kaishustory.pages.simple.StoryPlayingActivity;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.ks.kaishustory.utils.CommonUtils;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * One adapter serves both row kinds, chosen per position by the runtime type of the list element.
 * It also acts as the sticky-header adapter, and the download plumbing it uses (mViewHolderArray,
 * myFileDownloadListener, addDownloadTask) is inherited.
 */
public class SectionedExpandableGroupProductAdapter extends RecyclerGroupAdaperDownload implements StickyRecyclerHeadersAdapter {
    /**
     * Mixed list of Section and StoryBean objects in display order. The adapter keeps the caller's
     * list reference rather than a copy, so the caller's edits show up after a notify call.
     */
    private ArrayList<Object> mDataArrayList;
    private Context mContext;
    private final SectionStateChangeListener mSectionStateChangeListener;

    private IGroupSortListener mSortListener;
    /**
     * Story id of the last-listened story, with -1 meaning none. It marks the matching row, and it
     * drives the header shortcut only when it is greater than 0 and sortType is 1.
     */
    private int scrollToStoryId = -1;

    private IDowloadAllClick mIDownlaodClickLisener;

    /**
     * Copied from getIssort in setProductData. A value of 1 shows the full order bar in the
     * header; any other value shows it only when a download-all listener exists.
     */
    private int sortType;
    private boolean isWeikeType;

    /**
     * Flipped by the header sort button. It picks the sort icon, and it is reported to analytics
     * as "DESC" when true and "ASC" when false.
     */
    private boolean isNormalSort = true;
    private CommonProductsBean mProductData;

    /**
     * Story id to mark as a search hit, or -1 for none. In onBindViewHolder it takes priority over
     * scrollToStoryId.
     */
    private int searchToStoryId = -1;

    /**
     * Full story list, kept apart from the displayed rows, so collapsed groups still count. It
     * feeds both play queues and the last-listened name lookup.
     */
    private List<StoryBean> mObjects = new ArrayList<StoryBean>();
    private String mSourceCode;
    private ILastTimeClick mILastClickLisener;
    /**
     * Group shown in the header's floating bar. It is null when the bar is hidden, and every group
     * toggle resets it to null.
     */
    private Section mTopFirstSection;

    /**
     * Analytics JSON rebuilt on each header bind that shows the last-listened bar. The bar's click
     * handler sends this cached copy.
     */
    private String mStoryPointJson;
    private String mAlbumName;
    private int mAlbumId;

    /**
     * These layout resource ids also serve as view-type codes. That lets onCreateViewHolder
     * inflate the viewType value directly and lets ViewHolder switch on it.
     */
    private static final int VIEW_TYPE_SECTION = R.layout.product_group_item;
    private static final int VIEW_TYPE_ITEM = R.layout.vipdetail_group_miditem_story_list;

    /**
     * Only stores references. Product data, story lists and highlight ids arrive later through
     * setters, and none of those setters except setFirstGroupSectionInfo calls notify.
     */
    public SectionedExpandableGroupProductAdapter(Context mContext, ArrayList<Object> dataArrayList, SectionStateChangeListener sectionStateChangeListener, IGroupSortListener sortListener
                                                 ,ILastTimeClick lastClickListener, String sourcecode) {
        this.mContext = mContext;
        this.mSectionStateChangeListener = sectionStateChangeListener;
        mSortListener = sortListener;
        mDataArrayList = dataArrayList;
        mSourceCode = sourcecode;
        mILastClickLisener = lastClickListener;
    }

    /**
     * A null argument is ignored, so the previous product stays in place. A content type of 4 or 7
     * sets isWeikeType; for example 7 gives true and 1 gives false. isWeikeType switches the title
     * layout and the header wording from then on.
     */
    public void setProductData(CommonProductsBean mProductData) {
        if (mProductData != null) {
            this.mProductData = mProductData;
            this.sortType = mProductData.getIssort();
            int contenttype = mProductData.getContenttype();
            if (contenttype == 4 || contenttype == 7) {
                isWeikeType = true;
            } else {
                isWeikeType = false;
            }
        }
    }

    /**
     * Takes effect at the next bind only, because no notify call is made here.
     */
    public void setScrollToStoryId(int stId) {
        this.scrollToStoryId = stId;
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

    public void setIDowloadAllClickListener(IDowloadAllClick downloadAllclickListener) {
        this.mIDownlaodClickLisener = downloadAllclickListener;
    }

    /**
     * Throws for an out-of-range position, since it reads the list directly.
     */
    private boolean isSection(int position) {
        return mDataArrayList.get(position) instanceof Section;
    }

    /**
     * viewType is one of the two layout ids, so it is inflated as is and also passed along so the
     * holder knows which views to look up.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(viewType, viewGroup, false),viewType);
    }

    /**
     * Binds a group row or a story row according to the viewType stored in the holder. Every
     * visibility and colour is set on both branches of each check, because holders are recycled
     * and would otherwise keep the state of an earlier row.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder vholder = (ViewHolder)holder;
        if(vholder != null){
            switch (vholder.viewType){
                case VIEW_TYPE_SECTION:
                    final Section group = (Section) mDataArrayList.get(position);
                    if (group != null) {
                        Log.e("lzm", "position=" + position);
                        // Only the very first row shows the top spacer view.
                        if (position == 0) {
                            vholder.groupFirstTopView.setVisibility(View.VISIBLE);
                        } else {
                            vholder.groupFirstTopView.setVisibility(View.GONE);
                        }

                        // A collapsed group shows its closing bottom view; an expanded one hides
                        // it, so its story rows continue the card instead.
                        if (group.isExpanded) {
                            vholder.groupClosedBottomView.setVisibility(View.GONE);
                        } else {
                            vholder.groupClosedBottomView.setVisibility(View.VISIBLE);
                        }

                        String bgurl = group.bgurl;
                        String iconuel = group.iconurl;
                        int yuqiNum = group.prestorycount;
                        int haveNum = group.loadstorycount;
                        // An empty URL hides the image, which keeps a recycled holder from showing
                        // the previous group's picture.
                        if(!TextUtils.isEmpty(bgurl)){
                            vholder.bgIv.setVisibility(View.VISIBLE);
                            vholder.bgIv.setImageURI(Uri.parse(bgurl));
                        }else{
                            vholder.bgIv.setVisibility(View.GONE);
                        }

                        if(!TextUtils.isEmpty(iconuel)){
                            vholder.iconIv.setVisibility(View.VISIBLE);
                            vholder.iconIv.setImageURI(Uri.parse(iconuel));
                        }else{
                            vholder.iconIv.setVisibility(View.GONE);
                        }

                        vholder.groupTv.setText(group.getName());
                        // A group flagged isQidai shows a fixed orange label instead of its
                        // episode count.
                        if(group.isQidai){
                            vholder.groupNumTv.setTextColor(Color.parseColor("#ffac2d"));
                            vholder.groupNumTv.setText("敬请期待");
                        }else{
                            vholder.groupNumTv.setTextColor(Color.parseColor("#999999"));
                            // loadstorycount 12 with prestorycount 12 renders "12期". Seven loaded
                            // out of 12 expected renders "7/12期".
                            if(haveNum >= yuqiNum){
                                vholder.groupNumTv.setText(haveNum+"期");
                            }else{
                                vholder.groupNumTv.setText(haveNum+"/"+yuqiNum+"期");
                            }
                        }
                        // The group travels through the view tag, so the click listener set once
                        // in the holder always acts on the currently bound group.
                        vholder.groupLayout.setTag(group);
                    }
                    break;
                case VIEW_TYPE_ITEM:
                    final StoryBean item = (StoryBean)mDataArrayList.get(position);
                    if (item != null) {
                        // The holder is registered under the story's voice URL so that download
                        // progress callbacks can find the row that shows that file.
                        vholder.setDownloadId(item.getVoiceurl());
                        mViewHolderArray.put(item.getVoiceurl(),vholder);
                        // The first story in a group gets a top shadow, and the last one swaps its
                        // thin divider for a bottom block, so a group's rows look like one card.
                        if(item.isGroupFisrt()){
                            vholder.itemShadowTopView.setVisibility(View.VISIBLE);
                        }else{
                            vholder.itemShadowTopView.setVisibility(View.GONE);
                        }

                        if(item.isGroupLast()){
                            vholder.itemDividerLine.setVisibility(View.GONE);
                            vholder.itemBottomDividerView.setVisibility(View.VISIBLE);
                        }else{
                            vholder.itemDividerLine.setVisibility(View.VISIBLE);
                            vholder.itemBottomDividerView.setVisibility(View.GONE);
                        }

                        // A null Uri clears any image left over from recycling.
                        if (!TextUtils.isEmpty(item.getIconurl())){
                            vholder.seed_icon.setImageURI(Uri.parse(item.getIconurl()));
                        }else{
                            vholder.seed_icon.setImageURI((Uri) null);
                        }
                        vholder.storyNameTv.setText(item.getStoryname());
                        vholder.tvshoulu.setVisibility(View.GONE);
                        // For content types 4 and 7 the title may wrap to two lines and the
                        // subtitle is always hidden. Otherwise the title is one ellipsized line,
                        // and the subtitle appears only when non-empty.
                        if(this.isWeikeType){
                            vholder.storyNameTv.setSingleLine(false);
                            vholder.storyNameTv.setMaxLines(2);
                            vholder.storynamesub.setVisibility(View.GONE);
                        }else{
                            vholder.storyNameTv.setSingleLine(true);
                            vholder.storyNameTv.setEllipsize(TextUtils.TruncateAt.END);
                            if(TextUtils.isEmpty(item.getSubhead())){
                                vholder.storynamesub.setVisibility(View.GONE);
                            }else{
                                vholder.storynamesub.setVisibility(View.VISIBLE);
                                vholder.storynamesub.setText(item.getSubhead());
                            }
                        }

                        // Play counts of 0 or less hide the count block. Larger values are
                        // formatted by CommonUtils.playcountExchange.
                        if (item.getPlaycount() > 0) {
                            vholder.relativeLayout_show_count.setVisibility(View.VISIBLE);
                            vholder.tv_show_count.setText(CommonUtils.playcountExchange(item.getPlaycount()));
                        } else {
                            vholder.relativeLayout_show_count.setVisibility(View.GONE);
                        }

                        vholder.tv_show_time.setText(CommonUtils.getDuration("" + item.getDuration()));
                        int listenLength = item.getAuditiduration();
                        int buyType = item.getAlreadybuy();
                        int isPreState = item.getIspreparation();
                        // A story with ispreparation 1 is greyed out and shows its expected date.
                        // Its time, download and buy controls are all hidden.
                        if(isPreState == 1){
                            vholder.storyNameTv.setTextColor(Color.parseColor("#BDBDBD"));

                            vholder.yugaoTv.setVisibility(View.VISIBLE);
                            vholder.yugaoUpdateTimeTv.setVisibility(View.VISIBLE);
                            vholder.yugaoUpdateTimeTv.setText("预计" + CommonUtils.getOnlyMonthDayFormatTime(item.getSaletime()) + "更新");

                            vholder.bottomTimeView.setVisibility(View.GONE);
                            vholder.addDownloadLayout.setVisibility(View.GONE);
                            vholder.buy_bt.setVisibility(View.GONE);
                        }else{
                            vholder.storyNameTv.setTextColor(Color.parseColor("#404040"));

                            vholder.yugaoTv.setVisibility(View.GONE);
                            vholder.yugaoUpdateTimeTv.setVisibility(View.GONE);

                            vholder.bottomTimeView.setVisibility(View.VISIBLE);
                            // Released stories follow the story's own purchase state. alreadybuy 1
                            // shows the download area. Otherwise an auditiduration above 0 shows
                            // the trial button, and 0 shows neither control.
                            if (buyType == 1) {
                                vholder.addDownloadLayout.setVisibility(View.VISIBLE);
                                vholder.buy_bt.setVisibility(View.GONE);
                            } else {
                                if (listenLength > 0) {
                                    vholder.addDownloadLayout.setVisibility(View.GONE);
                                    vholder.buy_bt.setVisibility(View.VISIBLE);
                                    vholder.buy_bt.setText("试听");
                                } else {
                                    vholder.addDownloadLayout.setVisibility(View.GONE);
                                    vholder.buy_bt.setVisibility(View.GONE);
                                }
                            }
                        }

                        // Only one marker source applies. A search id other than -1 wins, then a
                        // scroll id other than -1, otherwise none. Non-matching rows copy
                        // tv_show_time's colours back so a recycled row loses the orange.
                        if(searchToStoryId != -1){
                            if(searchToStoryId == item.getStoryid()){
                                vholder.tvshoulu.setVisibility(View.VISIBLE);
                                vholder.tvshoulu.setTextColor(Color.parseColor("#ffac2d"));
                                vholder.tvshoulu.setText("你搜的在这里");
                            }else{
                                vholder.tvshoulu.setVisibility(View.GONE);
                                vholder.tvshoulu.setTextColor(vholder.tv_show_time.getTextColors());
                            }
                        }else if(scrollToStoryId != -1){
                            if(scrollToStoryId == item.getStoryid()){
                                vholder.tvshoulu.setVisibility(View.VISIBLE);
                                vholder.tvshoulu.setTextColor(Color.parseColor("#ffac2d"));
                                vholder.tvshoulu.setText("上次听到这里");
                            }else{
                                vholder.tvshoulu.setVisibility(View.GONE);
                                vholder.tvshoulu.setTextColor(vholder.tv_show_time.getTextColors());
                            }
                        }else{
                            vholder.tvshoulu.setVisibility(View.GONE);
                            vholder.tvshoulu.setTextColor(vholder.tv_show_time.getTextColors());
                        }

                        // The item is tagged on the row, the state icon, the progress bar and the
                        // buy button. The listeners installed once in ViewHolder read the current
                        // story from these tags.
                        vholder.progressBar.setMax(100);
                        vholder.itemView.setTag(item);
                        vholder.iv_state.setTag(item);
                        vholder.progressBar.setTag(item);
                        vholder.buy_bt.setTag(item);

                        // 状态按钮
                        vholder.iv_state.setVisibility(View.VISIBLE);
                        vholder.iv_state.setClickable(true);

                        // 获取下载的实体
                        StoryBean model = DownloaderManager.getInstance().getStoryBeanByUrl(item.getVoiceurl());
                        if (model == null) {
                            vholder.updateNotDownloaded(0);
                        } else {
                            // 设置监听
                            DownloaderManager.getInstance().addFileDownloadListener(model.getDownloadhashid(), myFileDownloadListener);

                            // 更新按钮状态
                            if (DownloaderManager.getInstance().isReady()) {
                                // Checks run in this order: waiting, finished, downloading (which
                                // also uses the file path), then not downloaded. The last case
                                // still shows any stored partial progress.
                                if (DownloaderManager.getInstance().isWaiting(model.getDownloadhashid())) {
                                    vholder.updateWait(DownloaderManager.getInstance().getProgress(model.getDownloadhashid()));
                                } else if (DownloaderManager.getInstance().isFinish(model.getDownloadhashid())) {
                                    vholder.updateDownloaded();
                                } else if (DownloaderManager.getInstance().isDownloading(model.getDownloadhashid(),model.getPath())) {
                                    int progress = DownloaderManager.getInstance().getProgress(model.getDownloadhashid());
                                    long speed = DownloaderManager.getInstance().getSpeed(model.getDownloadhashid());
                                    vholder.updateDownloading(progress, speed);
                                } else if(DownloaderManager.getInstance().isWaiting(model.getDownloadhashid())){
                                    vholder.updateWait(DownloaderManager.getInstance().getProgress(model.getDownloadhashid()));
                                } else {
                                    int progress = DownloaderManager.getInstance().getProgress(model.getDownloadhashid());
                                    vholder.updateNotDownloaded(progress);
                                }
                            }
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Every position returns the same id, so the whole list shares one sticky header that never
     * gets replaced while scrolling.
     */
    @Override
    public long getHeaderId(int position) {
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        // Inflated with the parent's context and not attached here, as RecyclerView expects.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_header_layout, parent, false);
        HeaderViewHolder header = new HeaderViewHolder(view);
        return header;
    }

    /**
     * Replaces the contents of mObjects with the given stories. addAll copies the element
     * references into this adapter's own list, so later structural changes to the caller's list do
     * not show here.
     */
    public void setTempAllDatas(List<StoryBean> tempAllStoryList) {
        if(mObjects != null && !mObjects.isEmpty())
            mObjects.clear();
        mObjects.addAll(tempAllStoryList);
    }

    /**
     * Notifies right away so the header's floating group bar is redrawn. Passing null hides the
     * bar.
     */
    public void setFirstGroupSectionInfo(Section groupSection) {
        this.mTopFirstSection = groupSection;
        notifyDataSetChanged();
    }

    public Section getTopFirstSection(){
        return this.mTopFirstSection;
    }

    /**
     * Read only when mSourceCode is "album", to build album analytics for the last-listened bar.
     */
    public void setAlbumPointInfo(String albumName, int albumId) {
        this.mAlbumName = albumName;
        this.mAlbumId = albumId;
    }

    /**
     * Fills the single sticky header on each bind. It sets the order bar layout, the story count,
     * the sort icon, the last-listened bar and the floating group bar, and may record an analytics
     * show event.
     */
    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
        // With sortType 1 the order bar is shown, and download-all is added if a listener exists.
        // Otherwise a listener means the sort control is hidden and download-all is pinned right
        // with ALIGN_PARENT_RIGHT; no listener hides the whole bar.
        if(sortType == 1){
            headerViewHolder.mOrderLayout.setVisibility(View.VISIBLE);
            if(mIDownlaodClickLisener != null)
                headerViewHolder.downloadLayout.setVisibility(View.VISIBLE);
        }else{
            if(mIDownlaodClickLisener != null){
                headerViewHolder.mOrderLayout.setVisibility(View.VISIBLE);
                headerViewHolder.downloadLayout.setVisibility(View.VISIBLE);
                headerViewHolder.sortLayout.setVisibility(View.GONE);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) headerViewHolder.downloadLayout.getLayoutParams();
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                headerViewHolder.downloadLayout.setLayoutParams(params);
            }else
                headerViewHolder.mOrderLayout.setVisibility(View.GONE);
        }

        // The count text has a different ending for content types 4 and 7 than for the rest. It
        // stays as last bound until product data is set.
        if(mProductData != null){
            if(isWeikeType){
                headerViewHolder.mShowNumTv.setText("已更新" + mProductData.getContentstorycount() + "个微课");
            }else{
                headerViewHolder.mShowNumTv.setText("已更新" + mProductData.getContentstorycount() + "个故事");
            }
        }

        if (isNormalSort) {
            headerViewHolder.mOrderIv.setImageResource(R.drawable.ic_sort_zheng);
        } else {
            headerViewHolder.mOrderIv.setImageResource(R.drawable.ic_sort_dao);
        }

        // The last-listened bar appears only when scrollToStoryId is above 0 and sortType is 1.
        if(scrollToStoryId > 0 && sortType == 1){
            headerViewHolder.lastTimeLayout.setVisibility(View.VISIBLE);

            String storyname = "";
            int storyId = 0;
            // Linear search of the full story list for the last-listened id. If it is not found,
            // the name stays empty and the id 0 goes into the analytics JSON.
            if (mObjects != null && !mObjects.isEmpty()) {
                for(int k = 0; k < mObjects.size(); k++){
                    if(mObjects.get(k).getStoryid() == scrollToStoryId){
                        storyname = mObjects.get(k).getStoryname();
                        storyId = mObjects.get(k).getStoryid();
                        break;
                    }
                }
            }

            // The JSON is rebuilt before the event is sent, because the last-listened click
            // handler reuses it. A show event is recorded on every header bind that reaches this
            // point.
            setStoryInfoPointJson(storyname, storyId);
            // The analytics call depends first on source code "album", then on isWeikeType, and
            // falls back to the third call.
            if("album".equals(mSourceCode)){
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("ablum_id", mAlbumId);
                jsonObject.put("ablum_name", mAlbumName);
                jsonObject.put("is_free", mProductData.getAlreadybuy() == 1?"Y":"N");
                AnalysisBehaviorPointRecoder.album_my_history_heard_show(jsonObject.toString());
            }else if(isWeikeType){
                AnalysisBehaviorPointRecoder.mama_detail_my_history_heard_show(mStoryPointJson, mSourceCode);
            }else {
                AnalysisBehaviorPointRecoder.vip_story_my_history_heard_show(mStoryPointJson, mSourceCode);
            }
            headerViewHolder.lastTimeNameTv.setText("上次听到: " + storyname);
        }else{
            headerViewHolder.lastTimeLayout.setVisibility(View.GONE);
        }

        // Mirrors the group-row binding for mTopFirstSection, minus the isQidai branch. The tag
        // lets the bar's click handler toggle that same Section.
        if(mTopFirstSection == null){
            headerViewHolder.suspensionGroupLayout.setVisibility(View.GONE);
        }else{
            headerViewHolder.suspensionGroupLayout.setVisibility(View.VISIBLE);
            String bgurl = mTopFirstSection.bgurl;
            String iconuel = mTopFirstSection.iconurl;
            int yuqiNum = mTopFirstSection.prestorycount;
            int haveNum = mTopFirstSection.loadstorycount;
            if(!TextUtils.isEmpty(bgurl)){
                headerViewHolder.suspensionBgIv.setVisibility(View.VISIBLE);
                headerViewHolder.suspensionBgIv.setImageURI(Uri.parse(bgurl));
            }else{
                headerViewHolder.suspensionBgIv.setVisibility(View.GONE);
            }

            if(!TextUtils.isEmpty(iconuel)){
                headerViewHolder.suspensionIconIv.setVisibility(View.VISIBLE);
                headerViewHolder.suspensionIconIv.setImageURI(Uri.parse(iconuel));
            }else{
                headerViewHolder.suspensionIconIv.setVisibility(View.GONE);
            }

            headerViewHolder.suspensionGroupTv.setText(mTopFirstSection.getName());

            // Same count format as group rows: haveNum 3 and yuqiNum 10 give "3/10期".
            if(haveNum >= yuqiNum){
                headerViewHolder.suspensionGroupNumTv.setText(haveNum+"期");
            }else{
                headerViewHolder.suspensionGroupNumTv.setText(haveNum+"/"+yuqiNum+"期");
            }
            headerViewHolder.suspensionGroupLayout.setTag(mTopFirstSection);
        }
    }

    /**
     * Stores the story name and id, plus product name, id and purchase flag when product data
     * exists, as JSON in mStoryPointJson. With no product data only the two story fields are
     * present.
     */
    private void setStoryInfoPointJson(String storyname, int storyId) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("story-name", storyname);
        jsonObject.put("story-id", storyId);
        if(mProductData != null){
            jsonObject.put("product_name", mProductData.getProductname());
            jsonObject.put("product_id", mProductData.getProductid());
            jsonObject.put("is_buyed", mProductData.getAlreadybuy() == 1?"Y":"N");
        }

        mStoryPointJson = jsonObject.toString();
    }

    @Override
    public int getItemCount() {
        // Counts both group and story rows, so collapsed groups contribute only their group row if
        // the caller leaves their stories out of the list.
        return mDataArrayList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The answer is a layout id, which onCreateViewHolder then inflates.
        return isSection(position)
                ? VIEW_TYPE_SECTION
                : VIEW_TYPE_ITEM;
    }

    /**
     * Builds the queue for a product the user has bought. It returns null when mObjects is empty,
     * and otherwise keeps every story except those with ispreparation 1, whatever each story's own
     * purchase state.
     */
    private List<StoryBean> getRealPlayList() {
        List<StoryBean> playList = null;
        if (mObjects != null && !mObjects.isEmpty()) {
            playList = new ArrayList<StoryBean>();
            for(Object sObj : mObjects) {
                StoryBean item = (StoryBean) sObj;
                if(item.getIspreparation() != 1){
                    playList.add(item);
                }
            }
        }

        return playList;
    }

    /**
     * Queue for a product not bought as a whole. It keeps stories that are released and either
     * bought one by one or trial-enabled. For example, from A (bought), B (not bought, no trial)
     * and C (preparation), only A is queued. Nothing happens for a null story or an empty
     * mObjects.
     */
    private void toPlayAudio(StoryBean toPlayStory) {
        if(toPlayStory != null && mObjects != null && !mObjects.isEmpty()){
            List<StoryBean> tempPlaylist = new ArrayList<StoryBean>();
            for(Object sObj : mObjects){
                StoryBean story = (StoryBean)sObj;
                int listenLength = story.getAuditiduration();
                int buyType = story.getAlreadybuy();
                int isPreState = story.getIspreparation();
                if(isPreState != 1 && (buyType ==1 || listenLength >0)){
                    tempPlaylist.add(story);
                }
            }

            // The album bean is cleared so this queue plays as a plain story list, titled after
            // the tapped story.
            PlayingControlHelper.setAblumBean(null);
            PlayingControlHelper.setTitle(toPlayStory.getStoryname());
            PlayingControlHelper.setPlayingList(tempPlaylist);
            // The start index comes from indexOf, which relies on StoryBean equality against the
            // instance taken from the row tag.
            PlayingControlHelper.setPlayFrom(tempPlaylist.indexOf(toPlayStory));
            // The owning product id is set only for product ids above 0; otherwise the previous
            // value is left in place.
            if(mProductData != null && mProductData.getProductid() > 0)
                PlayingControlHelper.belongProductId = mProductData.getProductid();
            // Playback starts before the playing screen opens.
            PlayingControlHelper.play(mContext);
            CommonUtils.startActivity(StoryPlayingActivity.class, mContext);
        }
    }

    /**
     * One holder class for both row kinds. Only the views for its viewType are looked up, so
     * fields belonging to the other kind stay null. Its download fields and iv_state are
     * inherited.
     */
    protected class ViewHolder extends BaseGroupViewHolderDownload {
        View groupFirstTopView, groupClosedBottomView, groupLayout;
        SimpleDraweeView bgIv, iconIv;
        TextView groupTv, groupNumTv;

        private View itemShadowTopView;
        private View itemBottomDividerView;
        private View itemDividerLine;

        protected TextView tvshoulu;
        protected TextView storynamesub;

        protected SimpleDraweeView seed_icon;
        protected TextView storyNameTv;
        protected TextView tv_show_count;
        protected TextView tv_show_time;
        protected View relativeLayout_show_count;
        protected View addDownloadLayout;
        protected Button buy_bt;
        private TextView yugaoUpdateTimeTv;

        private View bottomTimeView;
        private TextView yugaoTv;

        /**
         * Layout id of the row kind; onBindViewHolder switches on it.
         */
        int viewType;

        /**
         * Looks up the views and installs the click listeners once per holder. Each listener reads
         * the current row's data from the view tag set in onBindViewHolder.
         */
        public ViewHolder(View itemView, int viewType) {
            super(itemView);
            this.viewType = viewType;
            switch (this.viewType) {
                case VIEW_TYPE_SECTION:
                    groupFirstTopView = itemView.findViewById(R.id.product_group_titlefirst_view);
                    groupClosedBottomView = itemView.findViewById(R.id.product_group_title_close_view);
                    groupLayout =  itemView.findViewById(R.id.product_group_layout);
                    bgIv = (SimpleDraweeView)itemView.findViewById(R.id.product_group_bg_iv);
                    iconIv = (SimpleDraweeView)itemView.findViewById(R.id.product_group_icon_iv);
                    groupTv = (TextView)itemView.findViewById(R.id.product_group_tv);
                    groupNumTv = (TextView)itemView.findViewById(R.id.product_group_qi_tv);

                    // Toggles the tapped group. It records the analytics first, then clears the
                    // floating section and hands the new expanded state to the listener.
                    groupLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            final Section section = (Section) v.getTag();
                            // Groups flagged isQidai, and untagged views, ignore clicks.
                            if(section == null || section.isQidai)
                                return;

                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("model_id", section.moduleid);
                            jsonObject.put("model_name", section.getName());
                            if(mProductData != null){
                                jsonObject.put("product_name", mProductData.getProductname());
                                jsonObject.put("product_id", mProductData.getProductid());
                                jsonObject.put("is_buyed", mProductData.getAlreadybuy() == 1?"Y":"N");
                            }


                            if("album".equals(mSourceCode)){
                                JSONObject albumJsonObject = new JSONObject();
                                albumJsonObject.put("ablum_id", mAlbumId);
                                albumJsonObject.put("ablum_name", mAlbumName);
                                // Here a null mProductData yields "N" instead of being read,
                                // unlike the header's album JSON.
                                albumJsonObject.put("is_free", mProductData != null && mProductData.getAlreadybuy() == 1?"Y":"N");
                                AnalysisBehaviorPointRecoder.album_model_click(albumJsonObject.toString());
                            }else if(isWeikeType){
                                AnalysisBehaviorPointRecoder.mama_detail_model_click(jsonObject.toString(), mSourceCode);
                            }else{
                                AnalysisBehaviorPointRecoder.vip_story_model_click(jsonObject.toString(), mSourceCode);
                            }

                            // The floating header section is dropped before every toggle, so the
                            // header bar hides until setFirstGroupSectionInfo supplies a new one.
                            mTopFirstSection = null;
                            section.isExpanded = !section.isExpanded;

                            mSectionStateChangeListener.onSectionStateChanged(section, section.isExpanded);
                        }
                    });
                    break;
                case VIEW_TYPE_ITEM:
                    itemShadowTopView = (View) itemView.findViewById(R.id.item_group_first_topshadow_view);
                    itemBottomDividerView = (View) itemView.findViewById(R.id.item_group_last_bottom_view);
                    itemDividerLine = (View) itemView.findViewById(R.id.item_group_divider_lineview);

                    tvshoulu = (TextView) itemView.findViewById(R.id.tv_shoulu);
                    storynamesub =(TextView) itemView.findViewById(R.id.seed_name_sub);

                    seed_icon = (SimpleDraweeView) itemView.findViewById(R.id.seed_icon);
                    storyNameTv = (TextView) itemView.findViewById(R.id.seed_name);
                    bottomTimeView = itemView.findViewById(R.id.relativeLayout_middle_bottom);
                    tv_show_time = (TextView) itemView.findViewById(R.id.tv_show_time);
                    addDownloadLayout = itemView.findViewById(R.id.linearLayout_right);
                    buy_bt = (Button) itemView.findViewById(R.id.bt_buy);
                    yugaoUpdateTimeTv = (TextView)itemView.findViewById(R.id.yugao_update_time_tv);
                    yugaoTv = (TextView)itemView.findViewById(R.id.detail_item_yugao_tv);
                    relativeLayout_show_count = (View) itemView.findViewById(R.id.relativeLayout_show_count);
                    tv_show_count = (TextView) itemView.findViewById(R.id.tv_show_count);

                    // Starts playback of the tapped story. A product bought as a whole queues
                    // every released story; otherwise only the story's own purchase or trial
                    // allows playback.
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Object ob = v.getTag();
                            // Taps are ignored until setProductData has run, and also for rows
                            // without a StoryBean tag.
                            if(mProductData == null || ob == null || !(ob instanceof  StoryBean))
                                return;

                            StoryBean storyBean = (StoryBean)ob;
                            // Upcoming stories cannot be played.
                            if(storyBean.getIspreparation() == 1){
                                return;
                            }

                            int contentType = mProductData.getContenttype();
                            if(contentType == 4 || contentType == 7){
                                AnalysisBehaviorPointRecoder.mama_detail_click_class(storyBean.getStoryname(), mSourceCode);
                            }else{
                                AnalysisBehaviorPointRecoder.vip_story_click_story(storyBean.getStoryname(), mSourceCode);
                            }

                            // Product-level purchase path. Content types 1 and 3 are queued as an
                            // album (fee type "01", system-album flag on, user-album flag off);
                            // the rest as a plain story list titled after the story.
                            if(mProductData.getAlreadybuy() == 1){
                                if(mObjects != null && !mObjects.isEmpty()){
                                    if(contentType == 1 || contentType == 3){
                                        AblumBean ablumBean = new AblumBean();
                                        ablumBean.setAblumname(mProductData.getProductname());
                                        ablumBean.setAblumid(mProductData.getContentid());
                                        ablumBean.setFeetype("01");
                                        ablumBean.setAlreadybuy(mProductData.getAlreadybuy());
                                        PlayingControlHelper.setTitle(ablumBean.getAblumname());
                                        PlayingControlHelper.setSystemAblumFlag(true);
                                        PlayingControlHelper.setUserAblumFlag(false);

                                        PlayingControlHelper.setAblumBean(ablumBean);
                                    }else{
                                        PlayingControlHelper.setAblumBean(null);
                                        PlayingControlHelper.setTitle(storyBean.getStoryname());
                                    }

                                    List<StoryBean> tempPlaylist = getRealPlayList();

                                    // When the queue is null or empty, nothing is played and no
                                    // screen opens.
                                    if(tempPlaylist != null && !tempPlaylist.isEmpty()){
                                        int currentPlayIndex = tempPlaylist.indexOf(storyBean);
                                        PlayingControlHelper.setPlayingList(tempPlaylist);
                                        PlayingControlHelper.setPlayFrom(currentPlayIndex);
                                        PlayingControlHelper.belongProductId = mProductData.getProductid();
                                        PlayingControlHelper.play(mContext);
                                        CommonUtils.startActivity(StoryPlayingActivity.class, mContext);
                                    }
                                }
                            }else{
                                // The product is not bought as a whole, so the story's own
                                // purchase or trial length decides. If neither applies, a centred
                                // long toast is shown instead.
                                int listenLength = storyBean.getAuditiduration();
                                int buyType = storyBean.getAlreadybuy();
                                if(buyType == 1 || listenLength >0){
                                    toPlayAudio(storyBean);
                                }else{
                                    Toast mToast = Toast.makeText(mContext, "请购买后收听", Toast.LENGTH_LONG);
                                    mToast.setGravity(Gravity.CENTER, 0, 0);
                                    mToast.show();

                                }
                            }
                        }
                    });

                    // Queues a download of the row's story. A user who is not logged in is sent to
                    // the login screen instead. Otherwise the download is queued only if the story
                    // is bought or has a trial length above 0, and nothing happens otherwise.
                    iv_state.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            StoryBean item = (StoryBean)v.getTag();
                            if (item == null) {
                                return;
                            }

                            if (!KaishuApplication.isLogined()) {
                                LoginChooseActivity.startActivity(mContext);
                            } else {
                                // Without product data the content type stays 0, which selects the
                                // non-4/7 analytics call.
                                int contentType = 0;
                                if(mProductData != null){
                                    contentType = mProductData.getContenttype();
                                }

                                if (item.getAlreadybuy() == 1) {
                                    if(contentType == 4 || contentType == 7){
                                        AnalysisBehaviorPointRecoder.mama_detail_download(item.getStoryname(), mSourceCode);
                                    }else{
                                        AnalysisBehaviorPointRecoder.vip_story_download(item.getStoryname(), mSourceCode);
                                    }

                                    addDownloadTask(item, myFileDownloadListener);
                                } else {
                                    int listenLength = item.getAuditiduration();
                                    if (listenLength > 0) {
                                        if(contentType == 4 || contentType == 7){
                                            AnalysisBehaviorPointRecoder.mama_detail_download(item.getStoryname(), mSourceCode);
                                        }else{
                                            AnalysisBehaviorPointRecoder.vip_story_download(item.getStoryname(), mSourceCode);
                                        }

                                        addDownloadTask(item, myFileDownloadListener);
                                    }
                                }
                            }
                        }
                    });
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * Holds the views of the single sticky header, and installs its sort, download-all,
     * last-listened and floating-group click handlers once.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        private View suspensionGroupLayout;
        SimpleDraweeView suspensionBgIv, suspensionIconIv;
        TextView suspensionGroupTv, suspensionGroupNumTv;

        protected View mOrderLayout;
        private LinearLayout sortLayout;

        protected ImageView mOrderIv;
        protected TextView mShowNumTv;
        private View downloadLayout;


        private View lastTimeLayout;
        private TextView lastTimeNameTv;

        public HeaderViewHolder(View itemView) {
            super(itemView);

            mOrderLayout =  itemView.findViewById(R.id.vip_detail_mid_top_layout);
            sortLayout = (LinearLayout) itemView.findViewById(R.id.vipdetail_sort_layout);
            mOrderIv = (ImageView) itemView.findViewById(R.id.vipdetail_sort_iv);
            mShowNumTv =(TextView) itemView.findViewById(R.id.vipdetail_top_storycount_tv);
            downloadLayout = itemView.findViewById(R.id.group_header_download_all);

            lastTimeLayout = itemView.findViewById(R.id.vip_detail_mid_top_listen_layout);
            lastTimeNameTv = (TextView) itemView.findViewById(R.id.listento_pre_tv);

            suspensionGroupLayout = itemView.findViewById(R.id.vip_detail_mid_top_group_layout);
            suspensionBgIv = (SimpleDraweeView)itemView.findViewById(R.id.suspension_group_bg_iv);
            suspensionIconIv = (SimpleDraweeView)itemView.findViewById(R.id.suspension_group_icon_iv);
            suspensionGroupTv = (TextView)itemView.findViewById(R.id.suspension_group_tv);
            suspensionGroupNumTv = (TextView)itemView.findViewById(R.id.suspension_group_qi_tv);

            // The new sort direction is flipped before the analytics JSON is built, so the report
            // carries the new value. Nothing changes when no sort listener exists. This JSON uses
            // org.json, whose put declares JSONException, unlike the fastjson objects used
            // elsewhere.
            sortLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mSortListener != null) {
                        isNormalSort = !isNormalSort;

                        if(mProductData != null){
                            org.json.JSONObject jsonObject = new org.json.JSONObject();
                            try {
                                jsonObject.put("product_name", mProductData.getProductname());
                                jsonObject.put("ranking", isNormalSort?"DESC":"ASC");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if(isWeikeType){
                                AnalysisBehaviorPointRecoder.mama_detail_ranking_click(jsonObject.toString(), mSourceCode);
                            }else{
                                AnalysisBehaviorPointRecoder.vip_story_ranking_click(jsonObject.toString(), mSourceCode);
                            }
                        }

                        // The listener is told to re-sort; the header icon changes only on its
                        // next bind.
                        mSortListener.groupSort();
                    }
                }
            });

            downloadLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clicks do nothing without a registered download-all listener.
                    if(mIDownlaodClickLisener != null)
                        mIDownlaodClickLisener.clickToDownLoad();
                }
            });

            lastTimeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Without a last-listened listener the click does nothing. Otherwise it
                    // records analytics, using the JSON cached at the latest header bind, and asks
                    // the listener to scroll to scrollToStoryId.
                    if(mILastClickLisener != null){
                        if("album".equals(mSourceCode)){
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("ablum_id", mAlbumId);
                            jsonObject.put("ablum_name", mAlbumName);
                            jsonObject.put("is_free", mProductData.getAlreadybuy() == 1?"Y":"N");
                            AnalysisBehaviorPointRecoder.album_my_history_heard_click(jsonObject.toString());
                        }else if(isWeikeType){
                            AnalysisBehaviorPointRecoder.mama_detail_my_history_heard_click(mStoryPointJson, mSourceCode);
                        }else {
                            AnalysisBehaviorPointRecoder.vip_story_my_history_heard_click(mStoryPointJson, mSourceCode);
                        }
                        mILastClickLisener.clickToScroll(scrollToStoryId);
                    }
                }
            });

            // Toggles the group shown in the floating bar the same way a group row does, but
            // without recording analytics.
            suspensionGroupLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Object secObj = view.getTag();
                    if(secObj != null && secObj instanceof Section){
                        final Section section = (Section) secObj;

                        mTopFirstSection = null;
                        section.isExpanded = !section.isExpanded;
                        mSectionStateChangeListener.onSectionStateChanged(section, section.isExpanded);
                    }
                }
            });
        }
    }


}

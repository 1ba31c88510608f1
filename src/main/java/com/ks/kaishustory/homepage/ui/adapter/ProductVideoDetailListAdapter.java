/*
 * Feeds a RecyclerView with a product's course stories under one sticky header, building on the
 * download-aware RecyclerArrayAdaperDownload. The header shows the update count, a sort toggle and
 * a link to the last-played story. Each row shows its story and, depending on the product's
 * purchase and preview state, a preview badge, a buy button or neither. Taps on rows, on the buy
 * button and on the last-played link all go through clickItem and toJumpCourseDetail, which record
 * analytics, save the play position, refresh the list and route to the course-detail page. Callers
 * set the product data, header info and listener interfaces before binding, and scrollToStoryId is
 * shared state that both the header and the jumps read and overwrite.
 */
package com.ks.kaishustory.homepage.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.adapter.base.BaseViewHolderDownload;
import com.ks.kaishustory.adapter.base.RecyclerArrayAdaperDownload;
import com.ks.kaishustory.adapter.groupadapter.IDowloadAllClick;
import com.ks.kaishustory.adapter.groupadapter.IDowloadOneClick;
import com.ks.kaishustory.adapter.groupadapter.ILastTimeClick;
import com.ks.kaishustory.adapter.groupadapter.ISortClick;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.ProductHeaderInfo;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.event.ShowPayTipEvent;
import com.ks.kaishustory.pages.VipDetailMiddleStorysFragment;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.DateTimeUtil;
import com.ks.kaishustory.utils.DeviceUtils;
import com.ks.kaishustory.utils.ReviewUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaishustory.vipplaypostion.VipPlayPostionUtils;
import com.ks.kaishustory.utils.vip.MemberStoryPlayUtils;
import com.ks.kaistory.providercenter.base.KsRouterHelper;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnDismissListener;
import com.orhanobut.dialogplus.ViewHolder;
import com.sobot.chat.utils.FastClickChecker;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

/**
 * Rows are StoryBean items. The single header comes through onCreateHeaderViewHolder and
 * onBindHeaderViewHolder from StickyRecyclerHeadersAdapter.
 */
public class ProductVideoDetailListAdapter extends RecyclerArrayAdaperDownload<StoryBean> implements StickyRecyclerHeadersAdapter{
    private ILastTimeClick mILastClickLisener;
    /**
     * Besides receiving download-all taps, whether this listener is non-null decides which header
     * layouts onBindHeaderViewHolder shows.
     */
    private IDowloadAllClick mIDownlaodClickLisener;
    private IDowloadOneClick mIDownOneLisener;
    private ISortClick mISortLisener;
    /**
     * Stays null until setProductData gets a non-null bean. Most visibility branches in setData
     * and the checks in clickItem depend on it.
     */
    private CommonProductsBean mProductData;
    /**
     * Overwritten from the buy button's tag on each buy tap and read only inside that listener.
     */
    private StoryBean tempClickStory;
    /**
     * 用于滚动时，显示头部文字
     */
    private ProductHeaderInfo mHeaderInfo;
    private int mAlbumId;
    private String mAlbumName;
    /**
     * Rebuilt by setStoryInfoPointJson every time the header is bound.
     */
    private String mStoryPointJson;
    /**
     * -1 means no last-played story. The header looks this id up to show the last-played link, and
     * toJumpCourseDetail overwrites it on each jump.
     */
    private int scrollToStoryId = -1;

    /**
     * Copied from the product's getIssort in setProductData. A value of 1 forces the order layout
     * visible in the header.
     */
    private int sortType;

    /**
     * Flipped by orderList together with reversing the data. The header's sort icon and its 正序/倒序
     * text follow it.
     */
    public boolean isNormalSort = true;
    private String mSourceCode;

    /**
     * It is incremented on every bind of a preview-eligible row and never reset here, so only a
     * bind that finds it at 0 can trigger the auto-jump.
     */
    private int tryListenCount=0;//用于保证只自动播放一次，手动切换不记录

    /**
     * When true, the last row shows the more-courses tip. setShowMoreCourse changes it.
     */
    private boolean isShowMoreCourse = true;
    /**
     * Only read and written through its getter and setter in this class.
     */
    private int searchToStoryId = -1;

    /**
     * Creates the inherited mViewHolderArray, which setData fills with holders keyed by download
     * id. The source code is passed to every analytics call made here.
     */
    public ProductVideoDetailListAdapter(Context content,String soucrceCode){
        super(content);
        mViewHolderArray = new HashMap<>();
        mSourceCode = soucrceCode;
    }
    
    
    
    public void setPointAlbumInfo(String album_name, int album_id) {
        mAlbumName = album_name;
        mAlbumId = album_id;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_header_video_layout, parent, false);
        return new HeaderViewHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewholder, int position) {
        HeaderViewHolder holder = (HeaderViewHolder)viewholder;
        if(sortType == 1)
        {
            holder.mOrderLayout.setVisibility(View.VISIBLE);
            if (mIDownlaodClickLisener != null) {
                holder.downloadLayout.setVisibility(View.GONE);
            }
        }
        else
        {
            if (mIDownlaodClickLisener != null) {
                holder.mOrderLayout.setVisibility(View.VISIBLE);
                holder.downloadLayout.setVisibility(View.GONE);
            }else {
                holder.mOrderLayout.setVisibility(View.GONE);
            }
        }
        // Stays empty unless both the product and the header info are set, so the count text is
        // cleared when either is missing.
        String updateCountTip = "";
        if (mProductData != null&&mHeaderInfo!=null){
            if (mProductData.getIsfinish() == 1) {//完结
                updateCountTip = "已全部更新";
            } else {
                // For example, a loadallstorycount of 12 on an unfinished product shows 已更新12个课程.
                updateCountTip = "已更新" + mHeaderInfo.loadallstorycount + "个课程";
            }
        }
        holder.mShowNumTv.setText(updateCountTip);
        if (isNormalSort) {
            holder.mOrderIv.setImageResource(R.drawable.ic_sort_zheng);
        } else {
            holder.mOrderIv.setImageResource(R.drawable.ic_sort_dao);
        }
        ((TextView) holder.itemView.findViewById(R.id.vipdetail_sort_tv)).setText(isNormalSort ? "正序" : "倒序");


        // Scans the current data for the story whose id equals scrollToStoryId and stops at the
        // first match. If nothing matches, the name stays empty and the id stays 0.
        String lastStoryName = "";
        int lastStoryId = 0;
        for (int i = 0; i < getDatas().size(); i++) {
            if (getDatas().get(i).getStoryid() == scrollToStoryId) {
                lastStoryName = getDatas().get(i).getStoryname();
                lastStoryId = getDatas().get(i).getStoryid();
                break;
            }
        }

        // Runs on every bind, even when no match was found, so the analytics JSON then carries an
        // empty name and id 0.
        setStoryInfoPointJson(lastStoryName, lastStoryId);

        if (!TextUtils.isEmpty(lastStoryName)) {
            holder.lastTimeLayout.setVisibility(View.VISIBLE);
            holder.lastTimeNameTv.setText(String.format("上次播放: %s", lastStoryName));
        } else {
            // Hidden here, and shown again above once a last-played story is found.
            holder.lastTimeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Uses fastjson, unlike the org.json objects elsewhere in this class. The product id and
     * purchase flag are added only when product data is set.
     */
    private void setStoryInfoPointJson(String lastStoryName, int lastStoryId) {
        JSONObject jo = new JSONObject();
        jo.put("story-name", lastStoryName);
        jo.put("story-id", lastStoryId);
        if (mProductData != null) {
            jo.put("product_id", mProductData.getProductid());
            jo.put("is_buyed", mProductData.isAlreadybuyed()?"Y":"N");
        }
        mStoryPointJson = jo.toString();
    }

    /**
     * Returns the same id for every position, so all rows fall under one sticky header.
     */
    @Override
    public long getHeaderId(int pos) {

        return 1;
    }

    public void setILastTimeClickListener(ILastTimeClick mLastClickLisener) {
        this.mILastClickLisener = mLastClickLisener;
    }


    public void setIDowloadAllClickListener(IDowloadAllClick mDownlaodClickLisener) {
        this.mIDownlaodClickLisener = mDownlaodClickLisener;
    }

    public void setIDownOneListener(IDowloadOneClick mIDownOneLisener) {
        this.mIDownOneLisener = mIDownOneLisener;
    }

    public void setmISortClickListener(ISortClick mISortLisener) {
        this.mISortLisener = mISortLisener;
    }

    /**
     * A null bean is ignored, which keeps the earlier product and sortType.
     */
    public void setProductData(CommonProductsBean productData) {
        if (productData == null) {
            return;
        }
        this.mProductData = productData;
         sortType =productData.getIssort();

    }

    public int getScrollToStoryId() {
        return scrollToStoryId;
    }

    public void setScrollToStoryId(int scrollToStoryId) {
        this.scrollToStoryId = scrollToStoryId;
    }

    public int getSearchToStoryId() {
        return searchToStoryId;
    }

    public void setSearchToStoryId(int searchToStoryId) {
        this.searchToStoryId = searchToStoryId;
    }


    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ProductListViewHolder(parent);
    }


    /************************调用详情页之前，加下载是否为空的判断************************************/
    public void clickItem(StoryBean storyBean,boolean isClick,boolean isTry) {//isClick 表枕点击进入、滚动自动进入
        if(mProductData==null||storyBean==null){
            return;
        }
        if(storyBean.getIspreparation()==1){
            return;
        }
        

        org.json.JSONObject jo = new org.json.JSONObject();
        try {
            jo.put("story_id",""+storyBean.getStoryid());
            if (mProductData != null) {
                jo.put("product_id",""+mProductData.getProductid());
                jo.put("is_buyed", mProductData.isAlreadybuyed()?"Y":"N");
            }
            AnalysisBehaviorPointRecoder.mama_detail_click_class(jo.toString(),mSourceCode);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }


        // For a viewable product whose stories are all preparation ones, getRealPlayList is null
        // or empty, so nothing happens.
        if(mProductData!=null&&mProductData.isAvailableViewProduct()){
            List<StoryBean> realPlayList = getRealPlayList();
            if (realPlayList == null || realPlayList.isEmpty()) {
                return;
            }
            toJumpCourseDetail(storyBean.getStoryid(), storyBean.getStoryname());
        }else if(!MemberStoryPlayUtils.isNeedToBuy(storyBean,mProductData)){
            toJumpCourseDetail(storyBean.getStoryid(), storyBean.getStoryname());
        }   else{
            // Every caller in this class passes false for isTry, so they get the plain purchase
            // toast.
            if(isTry){
                ToastUtil.showMessage("该商品还不支持试看,购买后才能查看哦~");
            }else{
                ToastUtil.showMessage("购买后才能查看哦~");
            }
        }
    }

    /**
     * scrollToStoryId is set first so that notifyDataSetChanged rebinds the header with the new
     * last-played name. The play position is saved only for a positive product id, and routing
     * then uses the updated id.
     */
    private void toJumpCourseDetail(int storyId,String storyName) {
        scrollToStoryId = storyId;
        if(mProductData != null && mProductData.getProductid() > 0) {
           VipPlayPostionUtils.setProductPlayStoryId(mProductData.getProductid(), storyId, storyName);
        }
        this.notifyDataSetChanged();
        KsRouterHelper.accomCourseDetail(scrollToStoryId,-1,"",true);
    }
    

    /**
     * Row holder. The download icon iv_state and progressBar come from BaseViewHolderDownload.
     */
    class ProductListViewHolder extends BaseViewHolderDownload<StoryBean> {
        public SimpleDraweeView seed_icon;
        public TextView storyNameTv;
        private TextView tvshoulu;
        private View bottomTimeView;
        private View addDownloadLayout;
        public LinearLayout buy_bt;
        private FastClickChecker fastClickChecker = new FastClickChecker();

        public TextView tv_show_time;
        private TextView yugaoTv;
        private TextView yugaoUpdateTimeTv;
        private View relativeLayout_show_count;
        private TextView tv_show_count;
        public TextView mTvCommentCount;
        public View llCommentCount;
        /**有更多课程的按钮*/
        private View layoutMoreTip;
        private TextView tvItemCourseMoretip;

        public ProductListViewHolder(ViewGroup parent) {
            super(parent, R.layout.product_video_detail_list);
            fastClickChecker.setView(itemView);
            // With a 3000 span, repeated taps on the row inside that window are dropped by
            // isFastClick.
            fastClickChecker.setTimeSpan(3000);

            tvshoulu = (TextView) $(R.id.tv_shoulu);
            seed_icon = (SimpleDraweeView) $(R.id.seed_icon);
            storyNameTv = (TextView) $(R.id.seed_name);

            bottomTimeView = (View) $(R.id.relativeLayout_middle_bottom);
            tv_show_time = (TextView) $(R.id.tv_show_time);
            addDownloadLayout = (View) $(R.id.linearLayout_right);

            buy_bt = (LinearLayout) $(R.id.bt_buy);

            yugaoTv = (TextView)$(R.id.detail_item_yugao_tv);
            yugaoUpdateTimeTv = (TextView)$(R.id.yugao_update_time_tv);

            relativeLayout_show_count = $(R.id.relativeLayout_show_count);
            llCommentCount = $(R.id.ll_comment_count);
            tv_show_count = (TextView) $(R.id.tv_show_count);
            mTvCommentCount = (TextView) $(R.id.tv_comment_count);
            layoutMoreTip = $(R.id.layout_more_tip);
            tvItemCourseMoretip = $(R.id.item_course_moretip_tv);

            // Reads the StoryBean that setData stored as the tag, and ignores the tap when the
            // product is unset or the tag is not a story.
            itemView.setOnClickListener(v-> {
                if (fastClickChecker.isFastClick(itemView)) {
                    return;
                }
                Object object = v.getTag();
                if (mProductData == null||object == null || !(object instanceof StoryBean)) {
                    return;
                }
                StoryBean storyBean = (StoryBean) object;
                clickItem(storyBean,true,false);
            });

            // Requires login first. It then attaches the product to the bean when the bean has
            // none and forwards the download only when the story needs no purchase or has a
            // preview duration above 0. Otherwise the tap does nothing.
            iv_state.setOnClickListener(v-> {
                StoryBean bean = (StoryBean) v.getTag();
                if(bean == null)
                    return;

                if(!LoginController.isLogined()){
                    KsRouterHelper.loginByPhone(2);
                    return;
                }
                // Stays 0 without product data, so the event then falls to vip_story_download.
                int contenttype = 0;
                if(mProductData != null){
                    contenttype = mProductData.getContenttype();
                    if(bean.getProduct() == null )
                        bean.setProduct(mProductData);
                }
                org.json.JSONObject	jo = new org.json.JSONObject();
                try {
                    jo.put("story_id", bean.getStoryid());
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                if(!MemberStoryPlayUtils.isNeedToBuy(bean,mProductData)){
                    if(contenttype == 4 || contenttype == 7)//微课
                        AnalysisBehaviorPointRecoder.mama_detail_download(jo.toString(),mSourceCode);
                    else
                        AnalysisBehaviorPointRecoder.vip_story_download(jo.toString(),mSourceCode);
                    if(mIDownOneLisener != null){
                        mIDownOneLisener.clickOneToDownload(bean);
                    }
                } else if(bean.getAuditiduration() > 0 ){
                    if(contenttype == 4 || contenttype == 7)//微课
                        AnalysisBehaviorPointRecoder.mama_detail_download(jo.toString(),mSourceCode);
                    else
                        AnalysisBehaviorPointRecoder.vip_story_download(jo.toString(),mSourceCode);
                    if(mIDownOneLisener != null){
                        mIDownOneLisener.clickOneToDownload(bean);
                    }
                }
            });

            // The audition event is always recorded before the purchase check. The jump happens
            // only when no purchase is needed. Catching Exception covers the JSON calls and the
            // jump together.
            buy_bt.setOnClickListener(v-> {
                tempClickStory = (StoryBean) v.getTag();
                if(tempClickStory == null)
                    return;

                org.json.JSONObject jo = new org.json.JSONObject();
                try {
                    jo.put("story_id",tempClickStory.getStoryid());
                    CommonProductsBean storyMick = tempClickStory.getProduct();
                    if (storyMick!= null) {
                        jo.put("product_id", storyMick.getProductid());
                        jo.put("is_buyed", storyMick.isAlreadybuyed()?"Y":"N");
                    }
                    AnalysisBehaviorPointRecoder.mama_detail_audition(jo.toString(),mSourceCode);
                    if (MemberStoryPlayUtils.isNeedToBuy(tempClickStory,mProductData)) {
                        return;
                    }
                    toJumpCourseDetail(tempClickStory.getStoryid(), tempClickStory.getStoryname());
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            });
        }

        @Override
        public void setData(StoryBean storyBean) {
            super.setData(storyBean);
            // A recycled holder registers again under the new story's key, so download updates
            // keyed by getIdTypeKey reach the holder now showing that story.
            setDownloadId(storyBean.getIdTypeKey());
            //更新viewholder数据
            mViewHolderArray.put(storyBean.getIdTypeKey(), this);

            if (!TextUtils.isEmpty(storyBean.getIconurl())) {
                seed_icon.setImageURI(Uri.parse(storyBean.getIconurl()));
            }
            storyNameTv.setText(storyBean.getStoryname());

            //取消写死的听书端的部分header地方文字显示
            tvshoulu.setVisibility(View.GONE);
            storyNameTv.setSingleLine(false);
            storyNameTv.setMaxLines(2);

            //评论相关代码
            //更新数量
            mTvCommentCount.setText(CommonUtils.playcountExchange(storyBean.getCommentcount()));
            //点击查看具体评论
            llCommentCount.setOnClickListener(v-> {
                if (!LoginController.isLogined()) {
                    KsRouterHelper.loginByPhone(0);
                    return;
                } else {
                    ReviewUtils.Jump2List(this.getContext(), storyBean);
                    return;
                }
            });

            if (!(PlayingControlHelper.lasterstoryid > 0 && PlayingControlHelper.lasterstoryid == storyBean.getStoryid() && mProductData != null && mProductData.getIsfinish() == 0)
                    && !(scrollToStoryId > 0 && scrollToStoryId == storyBean.getStoryid())) {
                tvshoulu.setVisibility(View.GONE);
                tvshoulu.setTextColor(tv_show_time.getTextColors());
            }

            // A play count of 0 or below hides the whole count container instead of showing 0.
            if(storyBean.getPlaycount() > 0){
                relativeLayout_show_count.setVisibility(View.VISIBLE);
                tv_show_count.setText(CommonUtils.playcountExchange(storyBean.getPlaycount()));
            }else{
                relativeLayout_show_count.setVisibility(View.GONE);
            }
            tv_show_time.setText(CommonBaseUtils.getDuration(storyBean.getDuration()));

            // A preview duration above 0 means the story can be previewed, which is what shows the
            // buy button.
            int freePivewTime = storyBean.getAuditiduration();
            // Preparation stories get a grey name, the preview badge and their sale time formatted
            // as yyyy-MM-dd HH:mm, and lose the duration row, the download layout and the buy
            // button.
            if(storyBean.getIspreparation() == 1){
                storyNameTv.setTextColor(Color.parseColor("#BDBDBD"));
                yugaoTv.setVisibility(View.VISIBLE);
                yugaoUpdateTimeTv.setVisibility(View.VISIBLE);
                yugaoUpdateTimeTv.setText(String.format("更新: %s", DateTimeUtil.formatTimeStameToYMDHS(storyBean.getSaletime(), "yyyy-MM-dd HH:mm")));
                bottomTimeView.setVisibility(View.GONE);
                addDownloadLayout.setVisibility(View.GONE);
                buy_bt.setVisibility(View.GONE);
            }else {
                storyNameTv.setTextColor(Color.parseColor("#404040"));
                yugaoTv.setVisibility(View.GONE);
                yugaoUpdateTimeTv.setVisibility(View.GONE);

                bottomTimeView.setVisibility(View.VISIBLE);
                // Without product data, the story's own purchase flag decides: bought or no
                // preview hides both controls, and preview shows the buy button.
                if(mProductData == null){
                    if (storyBean.isAlreadybuyed()) {//已购买
                        addDownloadLayout.setVisibility(View.GONE);
                        buy_bt.setVisibility(View.GONE);
                    }else {//还没购买的故事
                        if(freePivewTime > 0){//有试听，显示购买按钮
                            addDownloadLayout.setVisibility(View.GONE);
                            buy_bt.setVisibility(View.VISIBLE);
                            // The static attempt flag is cleared before the jump is posted, so
                            // later binds do not repeat it. post runs the jump after the current
                            // bind, on the view's message queue.
                            if (VipDetailMiddleStorysFragment.isToPlayAttempt()&&tryListenCount == 0) {//点击试听后进到详情页
                                VipDetailMiddleStorysFragment.setToPlayAttempt(false);
                                itemView.post(() -> toJumpCourseDetail(storyBean.getStoryid(), storyBean.getStoryname()));
                            }
                            tryListenCount++;
                        }else{//其他情况
                            addDownloadLayout.setVisibility(View.GONE);
                            buy_bt.setVisibility(View.GONE);
                        }
                    }
                }else if(mProductData != null &&mProductData.isAvailableViewProduct()){  //可查看
                    addDownloadLayout.setVisibility(View.GONE);
                    buy_bt.setVisibility(View.GONE);
                }else if(mProductData != null && mProductData.isNotbuyed() && freePivewTime > 0){
                    addDownloadLayout.setVisibility(View.GONE);
                    buy_bt.setVisibility(View.VISIBLE);
                    if (VipDetailMiddleStorysFragment.isToPlayAttempt()&&tryListenCount == 0) {//点击试听后进到详情页
                        VipDetailMiddleStorysFragment.setToPlayAttempt(false);
                        itemView.post(() -> toJumpCourseDetail(storyBean.getStoryid(), storyBean.getStoryname()));
                    }
                    tryListenCount++;
                } else{
                    addDownloadLayout.setVisibility(View.GONE);
                    buy_bt.setVisibility(View.GONE);
                }
            }

            //最后一项显示更多课程提示

            notifyShowMoreCourse(storyBean);


            //设置progress max
            progressBar.setMax(100);
            // Tags are refreshed last so that the row, download, progress and buy listeners all
            // read the story bound now.
            itemView.setTag(storyBean);
            iv_state.setTag(storyBean);
            progressBar.setTag(storyBean);
            buy_bt.setTag(storyBean);
            iv_state.setVisibility(View.VISIBLE);
            iv_state.setClickable(true);
        }

        /**
         * Finds the story with indexOf, so equality follows StoryBean.equals. For 10 rows, only
         * index 9 shows the tip: more courses to come when the product is unfinished (isfinish 0),
         * otherwise no more courses.
         */
        private void notifyShowMoreCourse(StoryBean storyBean) {
            int pos = mObjects.indexOf(storyBean);
            if (isShowMoreCourse && pos == mObjects.size()-1) {
                layoutMoreTip.setVisibility(View.VISIBLE);
                if(mProductData != null && mProductData.getIsfinish() == 0 ) {
                    tvItemCourseMoretip.setText(R.string.str_more_course_tips);
                } else {
                    tvItemCourseMoretip.setText(R.string.str_no_more_course);
                }
            }else {
                layoutMoreTip.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Views are looked up once here, and the listeners call back into the adapter's fields and
     * methods.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        private View layout_delete;
        private View mOrderLayout;
        private LinearLayout sortLayout;
        private ImageView mOrderIv;
        private TextView mShowNumTv;
        private View downloadLayout;
        private View lastTimeLayout; //上次听到哪个故事，如果没听过则不显示该布局
        private TextView lastTimeNameTv; //上次听得故事名字

        public HeaderViewHolder(View v) {
            super(v);

            mOrderLayout = v.findViewById(R.id.vip_detail_mid_top_layout);
            sortLayout = (LinearLayout) v.findViewById(R.id.vipdetail_sort_layout);
            mOrderIv = (ImageView) v.findViewById(R.id.vipdetail_sort_iv);
            mShowNumTv = (TextView) v.findViewById(R.id.vipdetail_top_storycount_tv);
            downloadLayout = (View) v.findViewById(R.id.group_header_download_all);
            lastTimeLayout = v.findViewById(R.id.vip_detail_mid_top_listen_layout);
            lastTimeNameTv = (TextView) v.findViewById(R.id.listento_pre_tv);
            layout_delete = v.findViewById(R.id.layout_delete);
            //点击切换正序/倒序
            sortLayout.setOnClickListener(v1-> {
                orderList();
                if (mISortLisener != null) {
                    mISortLisener.clickToSort(isNormalSort);
                }
            });
            //全部下载click
            downloadLayout.setOnClickListener(v12-> {
                if (mIDownlaodClickLisener != null) {
                    mIDownlaodClickLisener.clickToDownLoad();
                }
            });

            //上次听到的故事click
            lastTimeLayout.setOnClickListener(v13-> {
                if (mILastClickLisener != null) {
                    mILastClickLisener.clickToScroll(scrollToStoryId);
                    //自动播放最后一首听过的故事
                    List<StoryBean> realPlayList = getRealPlayList();
                    if (realPlayList == null || realPlayList.isEmpty()) {
                        return;
                    }
                    for (int i = 0; i < realPlayList.size(); i++) {
                        if (realPlayList.get(i).getStoryid() == scrollToStoryId) {
                            clickItem(realPlayList.get(i), true,false);
                            return ;
                        }
                    }
                }
            });
        }
    }

    /**
     * Returns null, not an empty list, when there is no data, so callers check both. For example,
     * 5 stories with 2 preparation ones give a list of 3.
     */
    public List<StoryBean> getRealPlayList() {
        if (mObjects == null || mObjects.isEmpty()) {
            return null;
        }
        List<StoryBean> list = new ArrayList<>();
        for (StoryBean bean: mObjects) {
            if (bean.getIspreparation() != 1) {
                list.add(bean);
            }
        }
        return list;
    }



    /**
     * Returns early on empty data without flipping isNormalSort, which keeps the flag in step with
     * the list order. Otherwise it reverses the list getDatas returns, flips the flag, refreshes
     * the list and records a ranking event when product data is set.
     */
    private void orderList(){
        List<StoryBean> datas = this.getDatas();
        if(datas == null || datas.isEmpty()){
            return;
        }

        Collections.reverse(datas);
        isNormalSort = !isNormalSort;
        this.notifyDataSetChanged();
        if (mProductData != null) {
            org.json.JSONObject jo = new org.json.JSONObject();
            try {
                jo.put("product_id", mProductData.getProductid());
                jo.put("ranking", isNormalSort ? "DESC" : "ASC");
                jo.put("is_buyed", mProductData.isAlreadybuyed()?"Y":"N");
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            AnalysisBehaviorPointRecoder.mama_detail_ranking_click(jo.toString(),mSourceCode);
        }

    }

    /**
     * Builds and shows a purchase prompt dialog. The show, close, cancel and pay events are each
     * labelled 微课 for content type 4 and 收费故事 for any other type.
     */
    private void popBuyTip() {

        if(mProductData!=null) {
            if (mProductData.getContenttype() == 4) {
                AnalysisBehaviorPointRecoder.pay_dialog_show(mProductData.getProductname(), "微课");
            } else {
                AnalysisBehaviorPointRecoder.pay_dialog_show(mProductData.getProductname(), "收费故事");
            }
        }
        ViewHolder viewHolder = new ViewHolder(R.layout.dialog_to_buy_tip);

        final DialogPlus plus = DialogPlus.newDialog(getContext())
                .setContentHolder(viewHolder)
                .setGravity(Gravity.CENTER)
                .setOnCancelListener(null)
                .setExpanded(false)
                .setCancelable(true)
                .setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(DialogPlus dialog) {
                        if (mProductData != null) {
                            if (mProductData.getContenttype() == 4) {
                                AnalysisBehaviorPointRecoder.pay_dialog_close(mProductData.getProductname(), "微课");
                            } else {
                                AnalysisBehaviorPointRecoder.pay_dialog_close(mProductData.getProductname(), "收费故事");
                            }
                        }
                    }
                })
                .setContentBackgroundResource(R.drawable.rectangle_buytip_white_corner_bg)
                .setMargin(DeviceUtils.dp2px(35),0,DeviceUtils.dp2px(35),0)
                .create();

        View.OnClickListener onDialogItemClickListener = v-> {
            // Either button dismisses the dialog first, which also fires the close event from the
            // dismiss listener.
            if (plus != null) {
                plus.dismiss();
            }

            int id = v.getId();
            if (id == R.id.dialog_buy_tip_cancel_tv) {   //稍后购买
                if (mProductData != null) {
                    if (mProductData.getContenttype() == 4) {
                        AnalysisBehaviorPointRecoder.pay_dialog_cancel(mProductData.getProductname(), "微课");
                    } else {
                        AnalysisBehaviorPointRecoder.pay_dialog_cancel(mProductData.getProductname(), "收费故事");
                    }
                }
            } else if (id == R.id.dialog_buy_tip_pay_tv) {   //立即购买
                if (mProductData != null) {
                    if (mProductData.getContenttype() == 4) {
                        AnalysisBehaviorPointRecoder.pay_dialog_pay(String.valueOf(mProductData.getProductid()),
                                String.valueOf(mProductData.getRealityprice()), "微课");
                    } else {
                        AnalysisBehaviorPointRecoder.pay_dialog_pay(String.valueOf(mProductData.getProductid()),
                                String.valueOf(mProductData.getRealityprice()), "收费故事");
                    }
                    // The pay-tip event is posted on the bus only when product data is set.
                    BusProvider.getInstance().post(new ShowPayTipEvent());
                }
            }
        };

        TextView tv_title = (TextView) plus.findViewById(R.id.dialog_buy_tip_title_tv);
        SimpleDraweeView sdv_seed_icon = (SimpleDraweeView) plus.findViewById(R.id.dialog_buy_tip_seed_icon);
        TextView tv_name = (TextView) plus.findViewById(R.id.dialog_buy_tip_name_tv);
        TextView tv_price = (TextView) plus.findViewById(R.id.dialog_buy_tip_price_tv);
        plus.findViewById(R.id.dialog_buy_tip_cancel_tv).setOnClickListener(onDialogItemClickListener);
        plus.findViewById(R.id.dialog_buy_tip_pay_tv).setOnClickListener(onDialogItemClickListener);
        if (mProductData != null) {
            // Types other than 1, 2, 3 and 13 fall to the default 微课 title.
            switch (mProductData.getContenttype()){
                case 1:
                    tv_title.setText("您需要先购买专辑");
                    break;
                case 2:
                    tv_title.setText("您需要先购买故事");
                    break;
                case 3:
                    tv_title.setText("您需要先购买年包");
                    break;
                case 13:
                    tv_title.setText("您需要先购买课程");
                    break;
                default:
                    tv_title.setText("您需要先购买微课");
                    break;
            }
            if (!TextUtils.isEmpty(mProductData.getIconurl())) {
                sdv_seed_icon.setImageURI(Uri.parse(mProductData.getIconurl()));
            }
            tv_name.setText(mProductData.getProductname());
            // The price string is shown after a ¥ sign, for example ¥%s filled with
            // getStringShowpriceWithoutYuan.
            tv_price.setText(String.format("¥%s", mProductData.getStringShowpriceWithoutYuan()));
        }
        plus.show();
    }


    /**
     * Read only in onBindHeaderViewHolder, for the update count of unfinished products.
     */
    public void setHeaderInfo(ProductHeaderInfo mHeaderInfo) {
        this.mHeaderInfo = mHeaderInfo;
    }

    /**
     * Takes effect on the next bind of the last row.
     */
    public void setShowMoreCourse(boolean showMoreCourse) {
        isShowMoreCourse = showMoreCourse;
    }
}

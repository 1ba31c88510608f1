/*
 * Binds each StoryBean to one row of a story list and routes the taps on that row. convert fills
 * the row's cover, name, duration, play count, subtitle, album label, corner tag and download
 * controls. It stores the item as the tag on the row and on its buttons. innerItemListener reads
 * that tag back when a row or button is tapped. On a row tap it either opens a course or practice
 * page, or runs a purchase and membership check that ends in a dialog or in playback through
 * jumpToPlaying. Shared fields (ablumBean, tag, lastStoryId, bNeedBuy, isFromDownload) are read
 * both at bind time and at tap time, so setting them changes only rows bound or tapped afterwards.
 */
package com.ks.kaishustory.adapter;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.finalteam.filedownloaderfinal.AliyunKsDownManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.github.lzyzsd.circleprogress.DonutProgress;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.adapter.base.RecyclerArrayAdaperDownload_V1;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.HomeNavItem;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.fresco.FrescoUtils;
import com.ks.kaishustory.listner.BaseAdapterOnItemClickListener;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.DialogFactory;
import com.ks.kaishustory.utils.StarterUtils;
import com.ks.kaishustory.utils.vip.MemberUtils;
import com.ks.kaishustory.utils.vip.OuterMemberStoryPlayUtils;
import com.ks.kaistory.providercenter.base.KsRouterHelper;

import java.util.HashMap;
import java.util.List;

/**
 * 说明：列表样式主要展示故事列表
 */
public class StoryClassAdapter extends RecyclerArrayAdaperDownload_V1<StoryBean, BaseViewHolder>{

    /**
     * These view fields are reassigned on every convert call, so they point at the most recently
     * bound row; read them only inside convert, right after assignment.
     */
    private SimpleDraweeView seed_icon;
    private TextView storyName;
    private View relativeLayout_show_count;
    private TextView tv_show_time;
    private TextView tv_show_count;
    private TextView tvShoulu;
    private ImageView tv_ablum_flag;
    private ImageView iv_addtoAblum;
    /**
     * 最后播放ID
     */
    private int lastStoryId = -1;
    private TextView tv_lastlisten;
    private TextView seed_name_sub;
    /**
     * Gives the album name for the player title, the album passed to playback and downloads, the
     * product shown in the purchase prompt, and the story id used for search positioning.
     */
    private AblumBean ablumBean;
    /**
     * When non-null, its name becomes the player title and replaces the album name set just
     * before.
     */
    private HomeNavItem tag;
    /**
     * When true, the comment-count block is hidden and the corner tag always uses type 1.
     */
    boolean isFromDownload;
    AliyunKsDownManager downloadManager;
    /**
     * When true, any story whose getAuditiduration() is zero or less is greyed out, its download
     * button is hidden, and add or download taps show a purchase prompt instead.
     */
    private boolean bNeedBuy = false;


    /**
     * The adapter starts with no data, and the shared download manager instance is fetched once at
     * construction.
     */
    public StoryClassAdapter(AblumBean ablumBean, HomeNavItem vbean, boolean isFromDownload) {
        super(R.layout.rrr_item_common_story_list, null);
        mViewHolderArray = new HashMap<>();
        this.ablumBean = ablumBean;
        this.tag = vbean;
        this.isFromDownload = isFromDownload;
        if (downloadManager == null) {
            downloadManager = AliyunKsDownManager.getInstance();
        }
    }

    public int getLastStoryId() {
        return lastStoryId;
    }

    /**
     * A value of -1 turns off the last-listened marker; only rows bound after this call show the
     * new id.
     */
    public void setLastStoryId(int lastStoryId) {
        this.lastStoryId = lastStoryId;
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    /**
     * Only rows bound or tapped after this call use the new value.
     */
    public void setbNeedBuy(boolean needBuy) {
        this.bNeedBuy = needBuy;
    }


    /**
     * A null album or one with an id of zero or less is ignored, so the previous album stays; for
     * example, an id of 0 changes nothing.
     */
    public void updateAblum(AblumBean ablumBean){
        if(ablumBean != null && ablumBean.getAblumid() > 0){
            this.ablumBean = ablumBean;
        }
    }

    /**
     * 内部监听器
     */
    public BaseAdapterOnItemClickListener innerItemListener = new BaseAdapterOnItemClickListener() {

        // The tapped view pulses to 1.05 scale and back over 300 ms, then routes by story type in
        // a fixed order: practice video, answer video, fragment course with banduid > 0, course
        // with storyid > 0, and otherwise the membership check. A fragment story with banduid 0
        // therefore falls through to the later branches.
        @Override
        public void onSimpleItemClick(BaseQuickAdapter baseQuickAdapter, final View view, int position) {
            ObjectAnimator.ofFloat(view,"scaleY",1.0f,1.05f,1.00f).setDuration(300).start();
            ObjectAnimator.ofFloat(view,"scaleX",1.0f,1.05f,1.00f).setDuration(300).start();

            final StoryBean st = (StoryBean)view.getTag();
            // The story comes from the tag that convert set on the row; with no tag only the
            // animation runs.
            if(st == null){
                return;
            }
            if (st.isVideoVoiceType()) {
                //陪练故事
                KsRouterHelper.trainingCampCourse(st.getStoryid(), st.getPath(), st.getCoverurl());
            } else if(st.isVideoAnswerVoiceType()) {
                KsRouterHelper.campPracticeVideo(st.getStoryid(), st.getPath(), st.getCoverurl());
            } else if (st.isVideoFragmentVoiceType() && st.getBanduid() > 0) {
                //老课程点击后直接跳到课程页(课程ID)
                KaishuApplication.setBelongProductBean(st.getProduct());
                // For old fragment courses, banduid is the course id and storyid is passed as the
                // second argument.
                KsRouterHelper.accomCourseDetail(st.getBanduid(), st.getStoryid(), st.getPath(),false);
            } else if (st.isVideoCourseVoiceType() && st.getStoryid() > 0) {
                //课程页（课程ID）
                KaishuApplication.setBelongProductBean(st.getProduct());
                // Here the story's own id is the course id, and -1 fills the second argument.
                KsRouterHelper.accomCourseDetail(st.getStoryid(), -1, st.getPath(),false);
            } else {
                // MemberUtils picks exactly one callback below, and only
                // productFreeOrBuyedProductOk leads to playback.
                MemberUtils.handleStoryProductMember(st, st.getProduct(), new MemberUtils.BuyedProductOrBuyedMemberListener() {
                    @Override
                    public void noBuyProductAndNoBuyMember() {//未购买，未开通会员
                        DialogFactory.showCommonDialog2("购买后收听", "该内容需购买后才能收听",
                                "查看详情", "稍后再说", (Activity) getContext(), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The confirm button opens the product page only when the
                                        // product has an id above 0; the cancel button has no
                                        // handler.
                                        if (st.getProduct() != null && st.getProduct().getProductid() > 0) {
                                            StarterUtils.startActivity(getContext(), st.getProduct().getProductid(),false, 0, "my-download");
                                        }
                                    }
                                }, null);
                    }

                    @Override
                    public void productFreeOrBuyedProductOk() {//不需要购买，或者已经购买，可以收听
                        // The click is recorded before playback starts.
                        AnalysisBehaviorPointRecoder.album_click_story(st.getStoryname());
                        jumpToPlaying(st);
                    }

                    @Override
                    public void noBuyProductAndBuyedMemberAndMemberLevelLow() {//未购买，开通了会员，但会员等级不够
                        DialogFactory.showCommonDialog2("暂时无法收听", "请开通会员继续享畅听～",
                                "开通会员", (Activity)getContext(),"my-album-list");
                    }

                    @Override
                    public void noBuyProductAndBuyedMemberAndMemberInvalid(int invalidType) {//未购买，之前开通过会员，但是会员已经失效
                        // Type 2 offers renewal and type 3 offers the product page; any other type
                        // reuses the member-level-too-low dialog.
                        switch (invalidType){
                            case 2://过期
                                AnalysisBehaviorPointRecoder.page_code_popup_show("my-download","renew_fee");//会员到期
                                DialogFactory.showCommonDialog2("会员已到期", "立即续费享畅听","立即续费","我知道了",
                                        (Activity) getContext(), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        AnalysisBehaviorPointRecoder.page_code_popup_click("my-download","renew_fee","my-download");
                                        KsRouterHelper.openMember("my-download");
                                    }
                                }, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        AnalysisBehaviorPointRecoder.page_code_popup_click("my-download","i_known","my-download");
                                        AnalysisBehaviorPointRecoder.page_code_popup_close("my-download");
                                    }
                                });
                                break;
                            case 3://冻结
                                AnalysisBehaviorPointRecoder.page_code_popup_show("my-download","product_detail");//会员冻结
                                DialogFactory.showCommonDialog2("会员已冻结", "如有疑问，请联系客服",
                                        "继续收听", "我知道了", (Activity) getContext(), new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                AnalysisBehaviorPointRecoder.page_code_popup_click("my-download","stay_tuned","my-download");
                                                // The frozen dialog's "继续收听" opens the product page
                                                // rather than playing, and only when the product id
                                                // is above 0.
                                                if(st.getProduct()  != null && st.getProduct().getProductid() > 0){
                                                    StarterUtils.startActivity(getContext(),st.getProduct().getProductid(),false,0,"my-download");
                                                }
                                            }
                                        }, new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                AnalysisBehaviorPointRecoder.page_code_popup_click("my-download","i_known","my-download");
                                                AnalysisBehaviorPointRecoder.page_code_popup_close("my-download");
                                            }
                                        });
                                break;
                            default:
                                //默认按照等级不够处理
                                noBuyProductAndBuyedMemberAndMemberLevelLow();
                                break;
                        }
                    }
                });
            }
        }

        // Handles taps on the child views registered in convert. Each reads the StoryBean from the
        // tapped view's tag, and each branch passes its own login code to the login page: 4 for
        // add, 2 for download, 1 for comments.
        @Override
        public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, final View view, final int position) {
            int viewID = view.getId();
            if (viewID == R.id.tvadd) {
                if (LoginController.isLogined()) {
                    StoryBean storyBean = (StoryBean) view.getTag();
                    if (storyBean != null) {
                        //检查是不是需要购买
                        if(bNeedBuy && storyBean.getAuditiduration() <= 0){
                            CommonUtils.showjumpDialog(getContext(), "体验期内下载的未购买的内容，需购买后收听", ablumBean.getProduct(), "StoryClassAdapter");
                            return;
                        }
                        //把storyBean加入ablum
                        KsRouterHelper.myAblumList(storyBean.getStoryid());
                    }
                } else {
                    KsRouterHelper.loginByPhone(4);
                    return;
                }
            } else if (viewID == R.id.iv_state) {
                StoryBean storyBean = (StoryBean) view.getTag();

                // Login is checked before the purchase gate, and the download analytics record
                // comes after the gate, so a blocked tap records nothing.
                if (!LoginController.isLogined()) {
                    KsRouterHelper.loginByPhone(2);
                    return;
                }

                if (storyBean != null) {
                    if(bNeedBuy && storyBean.getAuditiduration() <= 0){
                        CommonUtils.showjumpDialog(getContext(), "体验期内下载的未购买的内容，需购买后收听", ablumBean.getProduct(), "StoryClassAdapter");
                        return;
                    }
                    AnalysisBehaviorPointRecoder.album_download(storyBean.getStoryname());
                }
                // The download task is queued with the current album and the inherited download
                // listener.
                addDownloadTask(ablumBean,  storyBean, myFileDownloadListener);
                return;
            } else if (viewID == R.id.rl_show_reviewcount) {
                if(LoginController.isLogined()){
                    // The instanceof check matters because convert tags this view only when the
                    // list is not a download list; in download mode the view is GONE.
                    if(view.getTag() instanceof StoryBean){
                        StoryBean storyBean = (StoryBean) view.getTag();
                        KsRouterHelper.storyOrSpecialCommentList(storyBean);
                    }
                }else{
                    KsRouterHelper.loginByPhone(1);
                }
            }
        }
    };

    /**
     * 跳转到播放器
     */
    private void jumpToPlaying(StoryBean st) {
        // Playback uses the adapter's whole data list, filtered to playable stories. The position
        // is the tapped story's index in the filtered list, not in the adapter: if the filter
        // drops rows 0 and 1, tapped row 3 becomes index 1.
        List<StoryBean> data = getData();
        if (data == null || data.isEmpty()) {
            return;
        }

        //排除非会员故事
        List<StoryBean> d1 = OuterMemberStoryPlayUtils.getCanPlayData(data);
        if (d1 == null || d1.isEmpty()) {
            return;
        }

        int position = d1.indexOf(st);
        // The title is set to the album name before the list is passed in. It is then set again to
        // the tag's name or to an empty string, and that later value is the last one applied.
        if(ablumBean != null){
            PlayingControlHelper.setTitle(ablumBean.getAblumname());
        }
        PlayingControlHelper.setPlayingList(d1, position, null, ablumBean);
        if(tag != null){
            PlayingControlHelper.setTitle(tag.name);
        }else{
            PlayingControlHelper.setTitle("");
        }
        // Playback starts first, then the player screen opens with the album id reported by
        // PlayingControlHelper as a string.
        PlayingControlHelper.play(getContext());
        StarterUtils.startStoryPlayer(String.valueOf(PlayingControlHelper.getBelongAblumId()),null,false, null);
    }


    /**
     * All views are looked up and stored in fields before the null check, so a null item leaves
     * the fields pointing at this row but binds nothing.
     */
    @Override
    protected void convert(BaseViewHolder helper, StoryBean item, int position) {
        super.convert(helper, item, position);
        seed_icon = (SimpleDraweeView) helper.getView(R.id.seed_icon);
        storyName = (TextView) helper.getView(R.id.seed_name);
        tv_show_time = (TextView) helper.getView(R.id.tv_show_time);
        tv_show_count = (TextView) helper.getView(R.id.tv_show_count);
        relativeLayout_show_count = helper.getView(R.id.relativeLayout_show_count);
        tvShoulu = (TextView) helper.getView(R.id.tv_shoulu);
        tv_ablum_flag = (ImageView) helper.getView(R.id.tv_ablum_flag);
        iv_addtoAblum = (ImageView) helper.getView(R.id.tvadd);
        progressBar = (DonutProgress) helper.getView(R.id.progress);
        iv_state = (ImageView) helper.getView(R.id.iv_state);
        tv_lastlisten = (TextView) helper.getView(R.id.tv_lastlisten);
        seed_name_sub = (TextView) helper.getView(R.id.seed_name_sub);
        if(item == null){
            return;
        }

        // The comment count is shown only outside the download list, and the view gets the item as
        // its tag for the comment-list tap.
        RelativeLayout rl_show_reviewcount = helper.getView(R.id.rl_show_reviewcount);
        if(!isFromDownload){
            rl_show_reviewcount.setVisibility(View.VISIBLE);
            TextView tv_show_reviewcount = ((TextView) helper.getView(R.id.tv_show_reviewcount));
            tv_show_reviewcount.setText(CommonUtils.playcountExchange(item.getCommentcount()));
            rl_show_reviewcount.setTag(item);
        }else {
            rl_show_reviewcount.setVisibility(View.GONE);
        }

        // These ids are registered for child-click callbacks, which onItemChildClick handles.
        helper.addOnClickListener(R.id.bt_buy);
        helper.addOnClickListener(R.id.tvadd);
        helper.addOnClickListener(R.id.iv_state);
        helper.addOnClickListener(R.id.rl_show_reviewcount);
        //副标题逻辑

        View tv_subtitle_dot = helper.getView(R.id.tv_subtitle_dot);
        // INVISIBLE rather than GONE keeps the subtitle's space in the layout.
        if(TextUtils.isEmpty(item.getSubhead())){
            helper.getView(R.id.seed_name_sub).setVisibility(View.INVISIBLE);
        }else {
            helper.getView(R.id.seed_name_sub).setVisibility(View.VISIBLE);
            seed_name_sub.setText(item.getSubhead());
        }

        // When the album carries a search story id, rows other than that story hide tv_lastlisten
        // and the last-listened marker is skipped. Otherwise, if lastStoryId is 42, the row with
        // storyid 42 replaces its subtitle with "上次听到这里" in yellow and shows the dot, while other
        // rows get grey text and no dot.
        if(ablumBean != null && ablumBean.getSearchstoryid() > 0){//搜索定位处理
            if(ablumBean.getSearchstoryid() != item.getStoryid()){
                tv_lastlisten.setVisibility(View.GONE);
            }
        }else {
            if (lastStoryId != -1) {
                if (lastStoryId == item.getStoryid()) {//最后一条的提示
                    seed_name_sub.setVisibility(View.VISIBLE);
                    seed_name_sub.setText("上次听到这里");
                    seed_name_sub.setTextColor(getContext().getResources().getColor(R.color.colorYellow));
                    tv_subtitle_dot.setVisibility(View.VISIBLE);
                } else {
                    tv_subtitle_dot.setVisibility(View.GONE);
                    seed_name_sub.setTextColor(getContext().getResources().getColor(R.color.gray_bdbdbd));

                }
            }

        }

        String ablumName = item.getAblumname();

        if(TextUtils.isEmpty(ablumName)){
            tvShoulu.setVisibility(View.GONE);
        }else{
            tvShoulu.setVisibility(View.VISIBLE);
            tvShoulu.setText(ablumName);
        }

        // Only fee type "01" shows the corner tag. Voice types 6 and 99 hide it again, though its
        // image is still set.
        if("01".equals(item.getFeetype())){
            tv_ablum_flag.setVisibility(View.VISIBLE);
            //课程隐藏左上角标，品牌馆故事入门故事隐藏左上标
            /* 是否为入门故事 voicetype=6  是否为课程 voicetype=99*/
            if (item.getVoicetype() == 6 || item.getVoicetype() == 99) {
                tv_ablum_flag.setVisibility(View.GONE);
            }
            int type = CommonProductsBean.getLeftTopTagType(item.getProduct());
            //下载页面使用固定的角标类型
            if (isFromDownload){
                type = 1;
            }
            Uri url = CommonProductsBean.gettagUriByType(type);
            tv_ablum_flag.setImageURI(url);
        }else{
            tv_ablum_flag.setVisibility(View.GONE);
        }

        // The item is set as the tag on the row, the add button, the download button and the
        // progress view so that the listener can read it back. The holder is also stored in the
        // inherited map under the item's key.
        helper.getConvertView().setTag(item);
        mViewHolderArray.put(item.getIdTypeKey(), helper);

        helper.itemView.setTag(item);
        iv_addtoAblum.setTag(item);
        iv_state.setTag(item);
        progressBar.setTag(item);

        // The cover is loaded at 60 dp square, and an empty URL clears the image so a reused row
        // does not keep an old cover.
        if(!TextUtils.isEmpty(item.getCoverurl())){
            FrescoUtils.setImageWebpUrl(mContext, seed_icon, item.getCoverurl(), CommonUtils.dp2px(60), CommonUtils.dp2px(60));
        }else{
            seed_icon.setImageURI((Uri) null);
        }

        storyName.setText(item.getStoryname());
        tv_show_time.setText(CommonBaseUtils.getDuration(item.getDuration()));//故事总时间
        relativeLayout_show_count.setVisibility(View.VISIBLE);
        tv_show_count.setText(CommonUtils.playcountExchange(item.getPlaycount()));

        // Purchase-gated stories skip the download-state refresh because their download button is
        // hidden.
        if(bNeedBuy && item.getAuditiduration() <= 0){
            storyName.setTextColor(getContext().getResources().getColor(R.color.gray_9b9b9b));
            iv_state.setVisibility(View.GONE);
        }else{
            storyName.setTextColor(getContext().getResources().getColor(R.color.black_494949));
            iv_state.setVisibility(View.VISIBLE);
            ylcDownloadState(helper, item.getIdTypeKey());
        }
        // 下载 stands while the download button or its progress does
        helper.getView(R.id.tv_state_word).setVisibility(iv_state.getVisibility() == View.VISIBLE || progressBar.getVisibility() == View.VISIBLE ? View.VISIBLE : View.INVISIBLE);
    }
}

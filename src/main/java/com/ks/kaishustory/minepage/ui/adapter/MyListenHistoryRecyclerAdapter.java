/*
 * Shows a recently-played list whose rows are either a story (getSt) or a video course (getCd),
 * with isVoicetype_video choosing which bean a row reads. convert binds each row, tags its
 * clickable views with the row's LatestPlayItem and records the holder in mViewHolderArray under
 * the bean's idTypeKey. checkCurrentHolderRRR looks that holder up again and returns it only while
 * its tag still matches the key. Rows are deleted either from the swipe delete button or a
 * long-press dialog: the adapter data, the database record and the UpdateNotify callback are
 * updated in turn. innerItemListener handles add-to-album, download and play clicks, checking
 * login and membership first.
 */
package com.ks.kaishustory.minepage.ui.adapter;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.adapter.base.RecyclerArrayAdaperDownload_V1;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.CourseDetail;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.LatestPlayItem;
import com.ks.kaishustory.dbhelper.KSStoryDatabaseHelper;
import com.ks.kaishustory.fresco.FrescoUtils;
import com.ks.kaishustory.listner.BaseAdapterOnItemClickListener;
import com.ks.kaishustory.listner.UpdateNotify;
import com.ks.kaishustory.minepage.ui.activity.MyAblumListActivity;
import com.ks.kaishustory.storyaudioservice.PlayingJumpGlobalUtil;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.DialogFactory;
import com.ks.kaishustory.utils.LogUtil;
import com.ks.kaishustory.utils.StarterUtils;
import com.ks.kaishustory.utils.vip.MemberStoryPlayUtils;
import com.ks.kaishustory.utils.vip.MemberUtils;
import com.ks.kaishustory.utils.vip.OuterMemberStoryPlayUtils;
import com.ks.kaistory.providercenter.base.KsRouterHelper;
import com.tubb.smrv.SwipeMenuLayout;

import java.util.ArrayList;
import java.util.HashMap;

import me.drakeet.materialdialog.MaterialDialog;

public class MyListenHistoryRecyclerAdapter extends RecyclerArrayAdaperDownload_V1<LatestPlayItem, BaseViewHolder> {

    /**
     * These view fields are reassigned on every convert call, so they only point at the views of
     * the most recently bound row; click handlers read the item from view tags instead.
     */
    private ImageView tv_ablum_flag;
    private SimpleDraweeView seed_icon;
    private TextView seed_name;
    private TextView subTitleTv;
    private TextView tv_show_time;
    private TextView tv_show_count;
    private View relativeLayout_show_count;

    private ImageView iv_addtoAblum;

    private View btDelete;
    /**
     * May be null; when set, it is told about each deleted item after the data and database have
     * been updated.
     */
    private UpdateNotify updateNotify;
    private SwipeMenuLayout swipeMenuLayout;

    /**
     * Starts with no data, and creates the key-to-holder map that convert fills and
     * checkCurrentHolderRRR reads.
     */
    public MyListenHistoryRecyclerAdapter(UpdateNotify updateNotify) {
        super(R.layout.rrr_new_item_mylisten, null);
        mViewHolderArray = new HashMap();
        this.updateNotify = updateNotify;
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    @Override
    protected BaseViewHolder checkCurrentHolderRRR(String idTypekey) {
        // 返回一个可用的viewholder;

        LogUtil.e("checkCurrentHolderRRR");
        // Holders are cached by idTypeKey, but RecyclerView recycles them, so one holder can sit
        // under several keys. For example, a holder stored under "A" and later rebound to item "B"
        // is stored under both keys; its tag is now B, so a lookup of "A" returns null below.
        BaseViewHolder currentHolder = mViewHolderArray.get(idTypekey);

        if (currentHolder == null) {
            return null;
        }

        Object o = currentHolder.getConvertView().getTag();

        if (o == null)
            return null;

        // Matches a StoryBean tag directly by its own key.
        if (o != null && o instanceof StoryBean) {
            StoryBean st_ = (StoryBean) o;

            if (st_ == null)
                return null;

            // 缓存的viewholder已绑定其他条目时过滤
            if (!st_.getIdTypeKey().equals(idTypekey))
                return null;

            return currentHolder;
        } else if (o != null && o instanceof LatestPlayItem) {
            LatestPlayItem latestPlayItem = (LatestPlayItem) o;
            if (latestPlayItem == null)
                return null;
            // For a LatestPlayItem tag the key is taken from the course for video rows and from
            // the story otherwise; if that bean or its key is null the lookup falls through to
            // null.
            if (latestPlayItem.isVoicetype_video()) {
                if (latestPlayItem.getCd() != null && latestPlayItem.getCd().getIdTypeKey() != null) {
                    if (!latestPlayItem.getCd().getIdTypeKey().equals(idTypekey))
                        return null;

                    return currentHolder;
                }
            } else {
                if (latestPlayItem.getSt() != null && latestPlayItem.getSt().getIdTypeKey() != null) {
                    if (!latestPlayItem.getSt().getIdTypeKey().equals(idTypekey))
                        return null;

                    return currentHolder;
                }
            }
            return null;
        }

        return null;

    }

    @Override
    protected void convert(BaseViewHolder helper, LatestPlayItem item, int position) {

        // The superclass convert runs first; iv_state and progressBar, tagged below, are not
        // declared in this class and are inherited.
        super.convert(helper, item, position);
        swipeMenuLayout = helper.getView(R.id.sml);
        swipeMenuLayout.setSwipeEnable(true);
        tv_ablum_flag = helper.getView(R.id.tv_ablum_flag);
        seed_icon = helper.getView(R.id.seed_icon);
        seed_name = helper.getView(R.id.seed_name);
        subTitleTv = helper.getView(R.id.seed_name_sub);
        tv_show_time = helper.getView(R.id.tv_show_time);
        tv_show_count = helper.getView(R.id.tv_show_count);
        relativeLayout_show_count = helper.getView(R.id.relativeLayout_show_count);
        iv_addtoAblum = helper.getView(R.id.tvadd);
        btDelete = helper.getView(R.id.tv_delete);

        // These views belong to the shared row layout and are hidden for every row in this list.
        helper.getView(R.id.bt_buy).setVisibility(View.GONE);
        helper.getView(R.id.tv_shoulu).setVisibility(View.GONE);
        helper.getView(R.id.rl_show_reviewcount).setVisibility(View.GONE);


        // The listener reads the item from the button's tag rather than capturing item, so after
        // the row is rebound it deletes the row's current item.
        btDelete.setOnClickListener(v -> {
            LogUtil.e("delete click");
            LatestPlayItem tag = (LatestPlayItem) v.getTag();
            if (tag == null) {
                return;
            }
            // A second tap in quick succession is ignored, so the same item is not removed twice.
            if (CommonUtils.isFastClick())
                return;
            // The position is computed before the item is removed from the data, because indexOf
            // would no longer find it afterwards; header rows are added to turn a data index into
            // an adapter position.
            notifyItemRemoved(getData().indexOf(tag) + getHeaderLayoutCount());
            getData().remove(tag);
            // Courses are deleted by courseId and stories by the StoryBean, and only stories send
            // the delete analytics event.
            if (tag.isVoicetype_video() && tag.getCd() != null) {
                KSStoryDatabaseHelper.getInstance().delListnedCourse((int) tag.getCd().courseId);
            } else if (!tag.isVoicetype_video() && tag.getSt() != null) {
                AnalysisBehaviorPointRecoder.my_heard_delete_story(String.valueOf(tag.getSt().getStoryid()));
                KSStoryDatabaseHelper.getInstance().delListnedStory(tag.getSt());
            }
            if (updateNotify != null) {
                updateNotify.onItemClick(tag);
            }
        });
        // Only tvadd and iv_state are routed to onItemChildClick; tv_delete uses its own listener
        // set above.
        helper.addOnClickListener(R.id.tvadd);

        helper.addOnClickListener(R.id.iv_state);

        // The convert view's tag must be set to this item, since checkCurrentHolderRRR compares it
        // against the requested key.
        helper.getConvertView().setTag(item);
        if(item.isVoicetype_video()){
            if(item.getCd() != null){
                mViewHolderArray.put(item.getCd().getIdTypeKey(), helper);
            }
        }else{
            if(item.getSt() != null){
                mViewHolderArray.put(item.getSt().getIdTypeKey(), helper);
            }
        }
        // Each clickable view is tagged with the item so innerItemListener can recover it through
        // view.getTag().
        btDelete.setTag(item);
        iv_state.setTag(item);
        iv_addtoAblum.setTag(item);
        helper.itemView.setTag(item);
        progressBar.setTag(item);

        // Only stories have a subhead; video rows and rows without a story get "" and the subtitle
        // is made INVISIBLE, which keeps its layout space.
        String subHead = item.isVoicetype_video() || item.getSt() == null ? "" : item.getSt().getSubhead();
        if(TextUtils.isEmpty(subHead)) {
            subTitleTv.setVisibility(View.INVISIBLE);
        }else {
            subTitleTv.setVisibility(View.VISIBLE);
            subTitleTv.setText(subHead);

        }


        // Video rows are always treated as fee type "01"; a story row uses its own fee type, and a
        // null story gives null, which hides the flag.
        String feetype = item.isVoicetype_video() ? "01" : item.getSt() == null ? null : item.getSt().getFeetype();
        if ("01".equals(feetype)) {
            tv_ablum_flag.setVisibility(View.VISIBLE);
            CourseDetail cd = item.getCd();
            if (cd != null) {
                // A course whose productInfo has contentType 11 hides the flag again, though the
                // tag image is still set.
                if (cd.productInfo != null && cd.productInfo.contentType == 11) {
                    tv_ablum_flag.setVisibility(View.GONE);
                }
                tv_ablum_flag.setImageURI(CommonProductsBean.gettagUriByType(1));
            }
        } else {
            tv_ablum_flag.setVisibility(View.GONE);
        }
        // The state label is hidden only for story rows that still need to be bought; video rows
        // always show it.
        helper.getView(R.id.tv_state_word).setVisibility(!item.isVoicetype_video() && item.getSt() != null && MemberStoryPlayUtils.isNeedToBuy(item.getSt()) ? View.INVISIBLE : View.VISIBLE);
        if (item.isVoicetype_video()) {
            if (item.getCd() != null) {
                seed_icon.setImageURI(item.getCd().iconUrl);
                seed_name.setText(item.getCd().storyName);
                // Course rows never show a play count.
                relativeLayout_show_count.setVisibility(View.GONE);
                tv_show_time.setText(CommonBaseUtils.getDuration(item.getCd().duration));
                ylcDownloadState(helper, item.getCd().getIdTypeKey());
            }
        } else if (item.getSt() != null) {

            StoryBean story = item.getSt();
            // An empty cover URL skips the image load, leaving seed_icon as it was.
            if(!TextUtils.isEmpty(story.getCoverurl())) {
                FrescoUtils.setImageWebpUrl(mContext, seed_icon, story.getCoverurl(), CommonUtils.dp2px(60), CommonUtils.dp2px(60));
            }
            seed_name.setText(story.getStoryname());
            // Any exception while reading or formatting the play count hides the count area
            // instead of failing the bind.
            try {
                int playcount = story.getPlaycount();

                if (playcount > 0) {
                    relativeLayout_show_count.setVisibility(View.VISIBLE);
                    tv_show_count.setText(String.format("%d", playcount));
                    // This overwrites the plain number set on the line before, so the shown text
                    // is the playcountExchange result.
                    tv_show_count.setText(CommonUtils.playcountExchange(playcount));
                } else {
                    relativeLayout_show_count.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
                relativeLayout_show_count.setVisibility(View.GONE);
            }
            tv_show_time.setText(CommonBaseUtils.getDuration(story.getDuration()));
            // A story that must be bought gets grey text and a hidden iv_state, and its download
            // state is not bound; otherwise the name is dark and download state is bound by the
            // story key.
            if (MemberStoryPlayUtils.isNeedToBuy(story)) {
                seed_name.setTextColor(getContext().getResources().getColor(R.color.gray_9b9b9b));
                helper.getView(R.id.iv_state).setVisibility(View.INVISIBLE);
            } else {
                seed_name.setTextColor(getContext().getResources().getColor(R.color.black_494949));
                ylcDownloadState(helper, story.getIdTypeKey());
            }
        }
    }

    /**
     * Builds the queue from every item in the data that getCanPlayData_Wrap accepts, and does
     * nothing if that queue is empty.
     */
    private void runPlay(StoryBean currentStoryBean) {
        ArrayList<StoryBean> canPlayData = OuterMemberStoryPlayUtils.getCanPlayData_Wrap(getData());
        if (canPlayData == null || canPlayData.size() == 0) {
            return;
        }
        // The tapped story's index within the filtered queue, not its row position, is what starts
        // playback, labelled with the "最近播放" source.
        int currentIndex = canPlayData.indexOf(currentStoryBean);
        PlayingJumpGlobalUtil.jump1(getContext(), null, false, canPlayData, "最近播放", currentIndex);

    }

    /**
     * Public so the list's host can register it; it handles long-press deletion, child clicks and
     * plain row clicks.
     */
    public BaseAdapterOnItemClickListener innerItemListener = new BaseAdapterOnItemClickListener() {

        @Override
        public void onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
            LogUtil.e("onItemLongClick");
            super.onItemLongClick(adapter, view, position);
            // The item comes from the itemView tag set in convert.
            final LatestPlayItem tag = (LatestPlayItem) view.getTag();
            final MaterialDialog dialog = new MaterialDialog(getContext());
            dialog.setTitle(getContext().getString(R.string.str_list_item_delete_confirm_dialog_title));
            dialog.setMessage(getContext().getString(R.string.str_list_item_delete_confirm_dialog_content));
            // Confirming runs the same removal steps as the swipe delete button, with the position
            // again taken before removal; declining only closes the dialog.
            dialog.setPositiveButton(getContext().getString(R.string.str_list_item_delete_confirm_dialog_button_yes), (v) -> {
                dialog.dismiss();
                notifyItemRemoved(getData().indexOf(tag) + getHeaderLayoutCount());
                getData().remove(tag);
                if (tag.isVoicetype_video() && tag.getCd() != null) {
                    KSStoryDatabaseHelper.getInstance().delListnedCourse((int) tag.getCd().courseId);
                } else if (!tag.isVoicetype_video() && tag.getSt() != null) {
                    AnalysisBehaviorPointRecoder.my_heard_delete_story(String.valueOf(tag.getSt().getStoryid()));
                    KSStoryDatabaseHelper.getInstance().delListnedStory(tag.getSt());
                }
                if (updateNotify != null) {
                    updateNotify.onItemClick(tag);
                }
            });
            dialog.setNegativeButton(getContext().getString(R.string.str_list_item_delete_confirm_dialog_button_no), (v) -> {
                dialog.dismiss();
            });
            dialog.show();
        }

        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            LogUtil.e("onItemChildClick");
            super.onItemChildClick(adapter, view, position);
            // The tv_delete and smContentView branches do nothing here.
            if (view.getId() == R.id.tv_delete) { //滑动删除
            } else if (view.getId() == R.id.tvadd) {//加入专辑
                // Adding to an album needs a logged-in user; otherwise login is started with
                // argument 4 and nothing else happens.
                if (!LoginController.isLogined()) {
                    KsRouterHelper.loginByPhone(4);
                    return;
                }
                LatestPlayItem item = (LatestPlayItem) view.getTag();
                if (item != null) {
                    // Only story rows can be added to an album; video rows are ignored.
                    if (!item.isVoicetype_video() && item.getSt() != null) {
                        String storyid = String.valueOf(item.getSt().getStoryid());
                        Intent intent = new Intent(getContext(), MyAblumListActivity.class);
                        intent.putExtra("type", "add");
                        intent.putExtra("clickStoryId", item.getSt().getStoryid());
                        getContext().startActivity(intent);
                    }
                }
            } else if (view.getId() == R.id.smContentView) {
            } else if (view.getId() == R.id.iv_state) {//下载
                LatestPlayItem item = (LatestPlayItem) view.getTag();
                // Downloading also needs login; a logged-out tap starts login with argument 0
                // instead.
                if (LoginController.isLogined()) {
                    if (!item.isVoicetype_video() && item.getSt() != null) {
                        AnalysisBehaviorPointRecoder.my_heard_download_story(String.valueOf(item.getSt().getStoryid()));
                        addDownloadTask(null, item.getSt(), myFileDownloadListener);
                    } else if (item.isVoicetype_video() && item.getCd() != null) {
                        AnalysisBehaviorPointRecoder.my_heard_download_story(String.valueOf(item.getCd().courseId));
                        // A course is converted into a StoryBean for the download queue, and is
                        // queued only if that bean exists and has a non-empty key.
                        StoryBean storyBean = item.getCd().changeToDownloadBean();
                        if (storyBean != null && !TextUtils.isEmpty(storyBean.getIdTypeKey())) {
                            addDownloadTask(null, storyBean, myFileDownloadListener);
                        }
                    }
                } else {
                    KsRouterHelper.loginByPhone(0);
                }
            }
        }

        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            LogUtil.e("onSimpleItemClick");
            // Both axes pulse from 1.0 to 1.05 and back over 300 ms, and this runs before the null
            // check, so every click animates.
            ObjectAnimator animator1 = ObjectAnimator.ofFloat(view, "scaleY", 1.0f, 1.05f, 1.0f);
            animator1.setDuration(300);
            animator1.start();
            ObjectAnimator animator2 = ObjectAnimator.ofFloat(view, "scaleX", 1.0f, 1.05f, 1.0f);
            animator2.setDuration(300);
            animator2.start();
            LatestPlayItem latestPlayItem = (LatestPlayItem) view.getTag();
            if (latestPlayItem == null) {
                return;
            }
            StoryBean story = latestPlayItem.getSt();
            CourseDetail cd = latestPlayItem.getCd();


            // Story rows go through the membership check unless isVideoSumsType is true, in which
            // case they open a course detail page directly.
            if (story != null && !latestPlayItem.isVoicetype_video()) {
                AnalysisBehaviorPointRecoder.my_heard_click_story(String.valueOf(story.getStoryid()));

                if (!story.isVideoSumsType()) {
                    // handleStoryProductMember reports the user's purchase and membership state
                    // through exactly one of the listener methods below; only
                    // productFreeOrBuyedProductOk plays.
                    MemberUtils.handleStoryProductMember(story, story.getProduct(), new MemberUtils.BuyedProductOrBuyedMemberListener() {
                        @Override
                        public void noBuyProductAndNoBuyMember() {
                            // The context is cast to Activity, so the adapter must be attached to
                            // an Activity for these dialogs to open.
                            DialogFactory.showCommonDialog2("购买后收听",
                                    "该内容需购买后才能收听",
                                    "查看详情", "稍后再说",
                                    (Activity) getContext(),
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // The product page opens only when the story has a
                                            // product with a positive id.
                                            if (story.getProduct() != null && story.getProduct().getProductid() > 0) {
                                                StarterUtils.startActivity(getContext(), story.getProduct().getProductid(), false, 0,"my-heard");
                                            }
                                        }
                                    }, null);

                        }

                        @Override
                        public void noBuyProductAndBuyedMemberAndMemberLevelLow() {
                            DialogFactory.showCommonDialog2("暂时无法收听",
                                    "请开通会员继续享畅听～",
                                    "开通会员",
                                    (Activity) getContext(),
                                    "my_listen_history");

                        }

                        @Override
                        public void noBuyProductAndBuyedMemberAndMemberInvalid(int currentState) {
                            // State 2 shows a renew dialog and state 3 a frozen dialog, each with
                            // its own analytics events; any other value falls back to the
                            // low-level membership dialog.
                            switch (currentState) {
                                case 2://已过期

                                    AnalysisBehaviorPointRecoder.page_code_popup_show("my-heard", "renew_fee");

                                    DialogFactory.showCommonDialog2("会员已到期",
                                            "立即续费享畅听",
                                            "立即续费", "我知道了",
                                            (Activity) getContext(),
                                            v -> {

                                                AnalysisBehaviorPointRecoder.page_code_popup_click("my-heard", "renew_fee","my-heard");

                                                KsRouterHelper.openMember("my-heard");

                                            },
                                            v -> {
                                                AnalysisBehaviorPointRecoder.page_code_popup_click("my-heard", "i_known","my-heard");

                                                AnalysisBehaviorPointRecoder.page_code_popup_close("my-heard");

                                            });
                                    break;
                                case 3://已冻结

                                    AnalysisBehaviorPointRecoder.page_code_popup_show("my-heard", "product_detail");

                                    DialogFactory.showCommonDialog2("会员已冻结",
                                            "如有疑问，请联系客服",
                                            "继续收听", "我知道了",
                                            (Activity) getContext(),
                                            v -> {

                                                AnalysisBehaviorPointRecoder.page_code_popup_click("my-heard", "stay_tuned","my-heard");

                                                if (story.getProduct() != null && story.getProduct().getProductid() > 0) {
                                                    StarterUtils.startActivity(getContext(), story.getProduct().getProductid(), false, 0, "my-heard");
                                                }
                                            },
                                            v -> {
                                                AnalysisBehaviorPointRecoder.page_code_popup_click("my-heard", "i_known","my-heard");

                                                AnalysisBehaviorPointRecoder.page_code_popup_close("my-heard");

                                            });
                                    break;
                                default:
                                    noBuyProductAndBuyedMemberAndMemberLevelLow();
                                    break;
                            }

                        }

                        @Override
                        public void productFreeOrBuyedProductOk() {
                            runPlay(story);
                        }
                    });

                } else {
                    // A video fragment needs both a positive banduid and storyid, a video course
                    // only a positive storyid; the story's product is stored on the application
                    // before routing, and other voice types do nothing.
                    if (story.getVoicetype() == StoryBean.VOICE_TYPE_VIDEO_FRAGMENT) {
                        if (story.getBanduid() > 0 && story.getStoryid() > 0) {
                            KaishuApplication.setBelongProductBean(story.getProduct());
                            KsRouterHelper.accomCourseDetail(story.getBanduid(), story.getStoryid(), "", false);
                        }
                    } else if (story.getVoicetype() == StoryBean.VOICE_TYPE_VIDEO_COURSE) {
                        if (story.getStoryid() > 0) {
                            KaishuApplication.setBelongProductBean(story.getProduct());
                            KsRouterHelper.accomCourseDetail(story.getStoryid(),-1,"",true);
                        }
                    }
                }
            } else if (cd != null && latestPlayItem.isVoicetype_video()) {
                // A course row opens the training camp page only when its productInfo is present.
                if (cd.productInfo != null) {
                    KsRouterHelper.trainingCampCourse(cd.courseId, 0);
                }
            }
        }
    };
}

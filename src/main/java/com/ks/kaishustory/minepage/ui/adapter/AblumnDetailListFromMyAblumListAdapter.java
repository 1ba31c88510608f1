/*
 * Lists the stories in one of the user's own albums on top of a download-aware base adapter. Each
 * row shows a cover, title, duration, play count and download state, plus a swipe-out delete
 * button. Both the delete button and a confirmed long press remove the story from the adapter data
 * first. The shortened list is then sent to the server as an "update" of the album, and
 * UpdateNotify is told on success. innerItemListner handles the download icon, which needs a
 * login, and row taps. Taps go through MemberUtils and either play the playable stories from the
 * tapped one or show a purchase or membership dialog.
 */
package com.ks.kaishustory.minepage.ui.adapter;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.adapter.base.RecyclerArrayAdaperDownload_V1;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.event.SuspendLoginActivityEvent;
import com.ks.kaishustory.fresco.FrescoUtils;
import com.ks.kaishustory.listner.BaseAdapterOnItemClickListener;
import com.ks.kaishustory.listner.UpdateNotify;
import com.ks.kaishustory.minepage.service.impl.HomeMineServiceImpl;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.storyaudioservice.PlayingJumpGlobalUtil;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.DialogFactory;
import com.ks.kaishustory.utils.StarterUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaishustory.utils.vip.MemberStoryPlayUtils;
import com.ks.kaishustory.utils.vip.MemberUtils;
import com.ks.kaishustory.utils.vip.OuterMemberStoryPlayUtils;
import com.ks.kaistory.providercenter.base.KsRouterHelper;
import com.ks.userinfocenter.UserInfoCenterBridge;
import com.tubb.smrv.SwipeMenuLayout;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.materialdialog.MaterialDialog;

public class AblumnDetailListFromMyAblumListAdapter extends RecyclerArrayAdaperDownload_V1<StoryBean, BaseViewHolder> {

    /**
     * Reassigned on every convert call, so each field refers only to the row bound last.
     */
    private SimpleDraweeView seed_icon;
    private TextView seed_name;
    private View btDelete;
    private SwipeMenuLayout swipeMenuLayout;
    private View relativeLayout_show_count;
    private TextView tv_show_count;
    private TextView tv_show_time;
    /**
     * Album being shown; it is used as the playback source, the download task's album and the
     * target of delete updates. Deletes are skipped when it is null.
     */
    private AblumBean ablumBean;
    private ImageView iv_addtoAblum;
    private ImageView tv_ablum_flag;
    /**
     * Called with the removed story once the server answers a delete with a non-null result.
     */
    private UpdateNotify updateNotify;

    public AblumnDetailListFromMyAblumListAdapter(AblumBean ablumBean, UpdateNotify updateNotify) {
        // Null data starts the adapter with an empty list.
        super(R.layout.rrr_item_album_list_menu, null);
        this.ablumBean = ablumBean;
        this.updateNotify = updateNotify;
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    @Override
    protected void convert(BaseViewHolder helper, StoryBean item, int position) {
        super.convert(helper, item, position);

        tv_ablum_flag = helper.getView(R.id.tv_ablum_flag);
        seed_icon = helper.getView(R.id.seed_icon);
        seed_name = helper.getView(R.id.seed_name);
        // The buy button and album-name label from the shared row layout are always hidden in this
        // list.
        helper.getView(R.id.bt_buy).setVisibility(View.GONE);
        helper.getView(R.id.tv_shoulu).setVisibility(View.GONE);


        if (TextUtils.isEmpty(item.getSubhead())) {
            helper.getView(R.id.seed_name_sub).setVisibility(View.INVISIBLE);
        } else {
            helper.getView(R.id.seed_name_sub).setVisibility(View.VISIBLE);
            ((TextView) helper.getView(R.id.seed_name_sub)).setText(item.getSubhead());
        }

        btDelete = helper.getView(R.id.tv_delete);
        swipeMenuLayout = helper.getView(R.id.sml);
        // Swiping is re-enabled on every bind so each recycled row offers the delete menu.
        swipeMenuLayout.setSwipeEnable(true);
        tv_show_time = helper.getView(R.id.tv_show_time);
        tv_show_count = helper.getView(R.id.tv_show_count);
        relativeLayout_show_count = helper.getView(R.id.relativeLayout_show_count);

        helper.getView(R.id.rl_show_reviewcount).setVisibility(View.GONE);
        iv_addtoAblum = helper.getView(R.id.tvadd);

        // Listeners are set again on each bind and read the story from the view's tag at click
        // time, so a recycled row always acts on the story it currently shows.
        helper.getView(R.id.smContentView).setOnLongClickListener(v -> {
            StoryBean bean = (StoryBean) v.getTag();
            onDeleteItemEvent(bean, true);
            return true;
        });

        btDelete.setOnClickListener(v -> {
            StoryBean bean = (StoryBean) v.getTag();
            onDeleteItemEvent(bean, false);
        });

        // These tags feed the two delete listeners above; a null item leaves them null, and
        // onDeleteItemEvent then returns early.
        btDelete.setTag(item);
        helper.getView(R.id.smContentView).setTag(item);

        // Clicks on these two views are routed to the adapter's child-click listener;
        // innerItemListner only acts on iv_state.
        helper.addOnClickListener(R.id.tvadd);
        helper.addOnClickListener(R.id.iv_state);

        if (item != null) {

            helper.getConvertView().setTag(item);
            // Records this holder in the inherited mViewHolderArray under the item's id-type key,
            // the same key passed to ylcDownloadState below.
            mViewHolderArray.put(item.getIdTypeKey(), helper);
            helper.itemView.setTag(item);

            iv_addtoAblum.setTag(item);
            iv_state.setTag(item);

            progressBar.setTag(item);

            if ("01".equals(item.getFeetype())) {
                tv_ablum_flag.setVisibility(View.VISIBLE);
                tv_ablum_flag.setImageURI(CommonProductsBean.gettagUriByType(1));//设置会员标签
            } else {
                tv_ablum_flag.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(item.getCoverurl())) {
                FrescoUtils.setImageWebpUrl(mContext, seed_icon, item.getCoverurl(), CommonUtils.dp2px(60), CommonUtils.dp2px(60));
            }

            seed_name.setText(item.getStoryname());
            tv_show_time.setText(CommonBaseUtils.getDuration(item.getDuration()));
            if (item.getPlaycount() > 0){
                relativeLayout_show_count.setVisibility(View.VISIBLE);
                tv_show_count.setText(CommonUtils.playcountExchange(item.getPlaycount()));
            }else{
                relativeLayout_show_count.setVisibility(View.GONE);
            }

            // For paid stories the state word and download icon are hidden and the title is
            // greyed, so no download state is shown. Other stories get their download state drawn
            // from the key.
            helper.getView(R.id.tv_state_word).setVisibility(MemberStoryPlayUtils.isNeedToBuy(item) ? View.INVISIBLE : View.VISIBLE);
            if (MemberStoryPlayUtils.isNeedToBuy(item)) {
                seed_name.setTextColor(getContext().getResources().getColor(R.color.gray_9b9b9b));
                helper.getView(R.id.iv_state).setVisibility(View.INVISIBLE);
            } else {
                seed_name.setTextColor(getContext().getResources().getColor(R.color.black_494949));
                ylcDownloadState(helper, item.getIdTypeKey());
            }
        }
    }

    //数据展现后的事件
    public BaseAdapterOnItemClickListener innerItemListner = new BaseAdapterOnItemClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            if (view.getId() == R.id.iv_state) {
                StoryBean bean = (StoryBean) view.getTag();
                if (bean != null) {
                    AnalysisBehaviorPointRecoder.my_album_detailed_download_story(bean.getStoryname());
                }
                if (LoginController.isLogined()) {
                    // If the album carries no story list, the adapter's current data is lent to it
                    // so the download task has the album's stories; a non-empty list is kept.
                    if (ablumBean != null && (ablumBean.getList() == null || ablumBean.getList().size() == 0)) {
                        ablumBean.setList(getData());
                    }
                    addDownloadTask(ablumBean, bean, myFileDownloadListener);

                } else {
                    // When logged out, no download is queued and the phone login screen is opened
                    // instead.
                    KsRouterHelper.loginByPhone(1);
                }
            }
        }

        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {

            // Same 300 ms scale pulse to 1.05 and back on both axes.
            ObjectAnimator animator1 = ObjectAnimator.ofFloat(view, "scaleY", new float[]{1.0f, 1.05f, 1.0f}).setDuration(300);
            animator1.start();
            ObjectAnimator animator2 = ObjectAnimator.ofFloat(view, "scaleX", new float[]{1.0f, 1.05f, 1.0f}).setDuration(300);
            animator2.start();
            StoryBean st = (StoryBean) view.getTag();
            if (st != null) {
                AnalysisBehaviorPointRecoder.my_album_detailed_click_story(st.getStoryname());

                // MemberUtils picks one of the callbacks below from the story's purchase and
                // membership state.
                MemberUtils.handleStoryProductMember(st, st.getProduct(), new MemberUtils.BuyedProductOrBuyedMemberListener() {
                    /** 该节目没有购买，且需要的会员也没有的情况, 且会员已失效 */
                    @Override
                    public void noBuyProductAndBuyedMemberAndMemberInvalid(int memberState) {
                        // State 2 is an expired membership and 3 a frozen one; 1 and any unknown
                        // value fall back to the member-level-too-low dialog.
                        switch (memberState){
                            case 1:
                                noBuyProductAndBuyedMemberAndMemberLevelLow();
                                break;
                            case 2:
                                AnalysisBehaviorPointRecoder.page_code_popup_show("my-album-detailed", "renew_fee");
                                DialogFactory.showCommonDialog2("会员已到期", "立即续费享畅听", "立即续费", "我知道了", (Activity) getContext(),
                                        l -> {
                                            AnalysisBehaviorPointRecoder.page_code_popup_click("my-album-list", "renew_fee", "my-album-list");
                                            AnalysisBehaviorPointRecoder.page_code_popup_click("my-album-detailed", "renew_fee", "my-album-list");
                                            KsRouterHelper.openMember("my-album-detailed");
                                        },
                                        l -> {
                                            AnalysisBehaviorPointRecoder.page_code_popup_click("my-album-detailed", "i_known", "my-album-list");
                                            AnalysisBehaviorPointRecoder.page_code_popup_close("my-album-detailed");
                                        });
                                break;
                            case 3:
                                AnalysisBehaviorPointRecoder.page_code_popup_show("my-album-detailed", "product_detail");
                                DialogFactory.showCommonDialog2("会员已冻结", "如有疑问，请联系客服", "继续收听", "我知道了", (Activity) getContext(),
                                        l -> {
                                            AnalysisBehaviorPointRecoder.page_code_popup_click("my-album-detailed", "stay_tuned", "my-album-list");
                                            // The product page opens only for a positive product
                                            // id; otherwise the button just closes the dialog.
                                            if (st.getProduct() != null && st.getProduct().getProductid() > 0) {
                                                StarterUtils.startActivity(getContext(), st.getProduct().getProductid(), false, 0, "my-album-list");
                                            }
                                        },
                                        l -> {
                                            AnalysisBehaviorPointRecoder.page_code_popup_click("my-album-detailed", "i_known", "my-album-list");
                                            AnalysisBehaviorPointRecoder.page_code_popup_close("my-album-detailed");
                                        });
                                break;
                            default:
                                noBuyProductAndBuyedMemberAndMemberLevelLow();
                                break;
                        }
                    }

                    /** 该节目没有购买，且需要的会员也没有的情况, 会员等级不够 */
                    @Override
                    public void noBuyProductAndBuyedMemberAndMemberLevelLow() {
                        // Single-button variant that also takes the page code.
                        DialogFactory.showCommonDialog2("暂时无法收听", "请开通会员继续享畅听～", "开通会员", (Activity) getContext(), "my-album-detailed");
                    }

                    /** 该节目没有购买，且需要的会员也没有的情况 */
                    @Override
                    public void noBuyProductAndNoBuyMember() {
                        DialogFactory.showCommonDialog2("购买后收听", "该内容需购买后才能收听", "查看详情", "稍后再说", (Activity) getContext(),
                                l -> {
                                    if (st.getProduct() != null && st.getProduct().getProductid() > 0) {
                                        StarterUtils.startActivity(getContext(), st.getProduct().getProductid(), false, 0, "my-album-list");
                                    }
                                }, null);
                    }

                    /** 该节目免费或已经购买 */
                    @Override
                    public void productFreeOrBuyedProductOk() {
                        // Playback uses only the playable stories from the adapter data; if none
                        // remain the tap does nothing.
                        ArrayList<StoryBean> canPlayData = OuterMemberStoryPlayUtils.getCanPlayData(AblumnDetailListFromMyAblumListAdapter.this.getData());
                        if (canPlayData == null || canPlayData.size() == 0) {
                            return;
                        }

                        // The start index is counted within the filtered list. For example, if one
                        // earlier story is filtered out, the tapped story starts at its row
                        // position minus one.
                        int index = canPlayData.indexOf(st);
                        PlayingJumpGlobalUtil.jump1(getContext(), ablumBean, true, canPlayData, "", index);
                    }
                });
            }
        }
        };


    /**
     * Checks run in order: a null album, no network, then login. A missing login posts
     * SuspendLoginActivityEvent instead of sending anything.
     */
    @SuppressLint("CheckResult")
    private void deleteStory(StoryBean bean) {
        if (ablumBean == null) {
            return;
        }

        if (!CommonBaseUtils.isNetworkAvailable()) {
            return;
        }

        if (!UserInfoCenterBridge.isLogined()) {
            BusProvider.getInstance().post(new SuspendLoginActivityEvent());
            return;
        }

        HomeMineServiceImpl homeMineServiceimpl = new HomeMineServiceImpl();
        List<StoryBean> data = getData();
        // The whole current data list is sent, and it already lacks the deleted story because
        // deleteItem removes it first. A failure only prints the stack trace and leaves the row
        // removed locally.
        homeMineServiceimpl.ablumAction("" + ablumBean.getAblumid(), ablumBean.getAblumname(), "update", data)
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .subscribe(bean1 -> {
                    if (bean1 != null) {
                        ToastUtil.toast("删除成功");
                        if (updateNotify != null) {
                            updateNotify.onItemClick(bean);
                        }
                    }
                }, e -> {
                    e.printStackTrace();
                });
    }

    /**
     * A long press (isshow true) asks for confirmation first; the swipe delete button (false)
     * deletes at once.
     */
    private void onDeleteItemEvent(StoryBean item, boolean isshow) {
        if (item == null) { return; }

        if (isshow) {
            MaterialDialog materialDialog = new MaterialDialog(getContext());
            materialDialog.setTitle(getContext().getString(R.string.str_list_item_delete_confirm_dialog_title));
            materialDialog.setMessage(getContext().getString(R.string.str_list_item_delete_confirm_dialog_content));
            materialDialog.setPositiveButton(getContext().getString(R.string.str_list_item_delete_confirm_dialog_button_yes),
                    v -> {
                        materialDialog.dismiss();
                        deleteItem(item);
                    });
            materialDialog.setNegativeButton(getContext().getString(R.string.str_list_item_delete_confirm_dialog_button_no),
                    v -> materialDialog.dismiss());
            materialDialog.show();
        } else {
            deleteItem(item);
        }
    }

    private void deleteItem(StoryBean item) {
        // The adapter position is the data index plus the header count, e.g. index 2 with one
        // header gives position 3. The index must be read before the story is removed from the
        // data.
        notifyItemRemoved(getData().indexOf(item) + getHeaderLayoutCount());
        getData().remove(item);
        // Runs after the local removal, so the server receives the album without this story.
        deleteStory(item);
    }
}

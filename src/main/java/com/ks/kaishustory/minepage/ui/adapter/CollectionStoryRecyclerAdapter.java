/*
 * Binds a list of favorite stories into swipeable rows, each showing a cover, duration, play and
 * comment counts, a paid-content flag and a download-state control from the base download adapter.
 * Each bind records the row's holder in mViewHolderArray under the story's id-type key and tags
 * several views with the StoryBean, so the click handlers read the story from the clicked view
 * rather than from its position. Deletion goes through onDeleteItemEvent, which may ask for
 * confirmation first, and then deleteItem, which cancels the favorite on the server and then
 * updates the list, the favorite cache and the event bus. innerItemListner checks purchase and
 * membership through MemberUtils on a row tap, then either shows a dialog or plays the playable
 * subset of the list. A tap on the state icon starts a download for a logged-in user.
 */
package com.ks.kaishustory.minepage.ui.adapter;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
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
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.event.NotifyChangeEvent;
import com.ks.kaishustory.fresco.FrescoUtils;
import com.ks.kaishustory.listner.BaseAdapterOnItemClickListener;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.service.KaishuService;
import com.ks.kaishustory.service.impl.KaishuServiceImpl;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.DialogFactory;
import com.ks.kaishustory.favorstroycache.FavorStoryCacheUtil;
import com.ks.kaishustory.utils.StarterUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaishustory.utils.vip.MemberStoryPlayUtils;
import com.ks.kaishustory.utils.vip.MemberUtils;
import com.ks.kaishustory.utils.vip.OuterMemberStoryPlayUtils;
import com.ks.kaistory.providercenter.base.KsRouterHelper;
import com.tubb.smrv.SwipeMenuLayout;

import java.util.ArrayList;
import java.util.HashMap;

import me.drakeet.materialdialog.MaterialDialog;

public class CollectionStoryRecyclerAdapter extends RecyclerArrayAdaperDownload_V1<StoryBean, BaseViewHolder> {

    /**
     * These view fields are overwritten on every convert call, so they only ever hold the views of
     * the row bound most recently and are meaningful only inside convert.
     */
    private View btDelete;
    private SwipeMenuLayout swipeMenuLayout;
    private ImageView tv_ablum_flag;
    private TextView seed_name;
    private SimpleDraweeView seed_icon;
    private TextView sub_title_tv;
    private View relativeLayout_show_count;
    private View mRlCommentCount;
    private TextView tv_show_count;
    private TextView tv_comment_count;

    /**
     * Created lazily by checkKaiShuService on the first delete, then reused.
     */
    private KaishuService mKaiShuService;

    @Override
    public Context getContext() {
        return mContext;
    }


    /**
     * The adapter starts with null data. mViewHolderArray is an inherited map, created here before
     * any bind because convert writes into it.
     */
    public CollectionStoryRecyclerAdapter() {
        super(R.layout.new_item_collection_story, null);
        mViewHolderArray = new HashMap<>();
    }

    @Override
    protected void convert(BaseViewHolder holder, StoryBean item, int position) {
        // The base bind runs first. The inherited iv_state and progressBar fields tagged further
        // down are not assigned in this method.
        super.convert(holder, item, position);

        tv_ablum_flag = holder.getView(R.id.tv_ablum_flag);
        seed_name = holder.getView(R.id.seed_name);
        sub_title_tv = holder.getView(R.id.seed_name_sub);
        seed_icon = holder.getView(R.id.seed_icon);
        swipeMenuLayout = holder.getView(R.id.sml);
        // Swipe is enabled on each bind because a row may be a recycled view.
        swipeMenuLayout.setSwipeEnable(true);
        btDelete = holder.getView(R.id.tv_delete);

        relativeLayout_show_count = holder.getView(R.id.relativeLayout_show_count);
        mRlCommentCount = holder.getView(R.id.rl_show_reviewcount);
        TextView tv_show_time = holder.getView(R.id.tv_show_time);
        tv_show_count = holder.getView(R.id.tv_show_count);
        tv_comment_count = holder.getView(R.id.tv_show_reviewcount);

        // A null item returns after the views are looked up but before any text is set, so a
        // recycled row keeps whatever it showed before.
        if(item == null) return;

        tv_show_time.setText(CommonBaseUtils.getDuration(item.getDuration()));

        // A count of zero or less hides the whole counter block instead of showing "0". A positive
        // count is formatted by playcountExchange; the comment count below follows the same rule.
        if (item.getPlaycount() > 0) {
            relativeLayout_show_count.setVisibility(View.VISIBLE);
            tv_show_count.setText(CommonUtils.playcountExchange(item.getPlaycount()));
        } else {
            relativeLayout_show_count.setVisibility(View.GONE);
        }

        if (item.getCommentcount() > 0) {
            mRlCommentCount.setVisibility(View.VISIBLE);
            tv_comment_count.setText(CommonUtils.playcountExchange(item.getCommentcount()));
        } else {
            mRlCommentCount.setVisibility(View.GONE);
        }
        seed_name.setText(item.getStoryname());

        if (!TextUtils.isEmpty(item.getCoverurl())) {
            FrescoUtils.setImageWebpUrl(mContext, seed_icon, item.getCoverurl(), CommonUtils.dp2px(60), CommonUtils.dp2px(60));
        } else {
            // Clearing the image with a null URI stops a recycled row from keeping the previous
            // story's cover when this story has no cover URL.
            seed_icon.setImageURI((String) null);
        }

        // Only fee type "01" shows the tag icon for type 1. Any other value, including null, hides
        // it, since "01".equals(null) is false.
        if ("01".equals(item.getFeetype())) {
            tv_ablum_flag.setVisibility(View.VISIBLE);
            tv_ablum_flag.setImageURI(CommonProductsBean.gettagUriByType(1));
        } else {
            tv_ablum_flag.setVisibility(View.GONE);
        }
        sub_title_tv.setText(item.getSubhead());
        // The same StoryBean is set as the tag on the row, content view, delete button, state icon
        // and progress bar, because every listener gets its story back through view.getTag(). The
        // holder map entry is keyed by getIdTypeKey, so a later bind of the same key replaces the
        // earlier holder.
        holder.getConvertView().setTag(item);
        mViewHolderArray.put(item.getIdTypeKey(), holder);
        btDelete.setTag(item);
        holder.getView(R.id.smContentView).setTag(item);
        iv_state.setTag(item);
        holder.itemView.setTag(item);
        progressBar.setTag(item);
        holder.addOnClickListener(R.id.tv_delete);
        holder.addOnClickListener(R.id.iv_state);
        // A long press on the row content asks for confirmation before deleting. Returning true
        // consumes the press.
        holder.getView(R.id.smContentView).setOnLongClickListener(v ->{
            onDeleteItemEvent((StoryBean) v.getTag(), true);
            return true;
        });

        // The swipe-menu delete button deletes at once, with no confirmation dialog.
        btDelete.setOnClickListener(v -> {
            onDeleteItemEvent((StoryBean) v.getTag(), false);
        });
        // A story that still has to be bought gets a hidden state word and state icon (INVISIBLE
        // keeps their space) and a gray title, and its download state is not refreshed. Otherwise
        // the title is dark and ylcDownloadState updates the download control for this key.
        holder.getView(R.id.tv_state_word).setVisibility(MemberStoryPlayUtils.isNeedToBuy(item) ? View.INVISIBLE : View.VISIBLE);
        if (MemberStoryPlayUtils.isNeedToBuy(item)) {
            seed_name.setTextColor(getContext().getResources().getColor(R.color.gray_9b9b9b));
            holder.getView(R.id.iv_state).setVisibility(View.INVISIBLE);
        } else {
            seed_name.setTextColor(getContext().getResources().getColor(R.color.black_494949));
            ylcDownloadState(holder, item.getIdTypeKey());
        }
    }

    /**
     * 删除收藏列表条目的事件，needShowDialog 为 true 时先弹出确认框
     * @param item 要删除的故事
     * @param needShowDialog 是否需要确认
     */
    private void onDeleteItemEvent(StoryBean item, boolean needShowDialog){
        // Only a story still found in the adapter's data is handled. The delete analytics event is
        // recorded before the dialog, so it fires even if the user then cancels.
        if(item== null) return;
        int index = getData().indexOf(item);
        if(index != -1 && index < getData().size()){
            AnalysisBehaviorPointRecoder.my_collect_delete_story(item.getStoryname());
            if(!needShowDialog){
                deleteItem(item);
                return;
            }
            // A new dialog is built for each request. Both buttons dismiss it, and only the
            // positive one calls deleteItem.
            MaterialDialog confirm = new MaterialDialog(getContext());
            confirm.setTitle(getContext().getString(R.string.str_list_item_delete_confirm_dialog_title));
            confirm.setMessage(getContext().getString(R.string.str_list_item_delete_confirm_dialog_content));
            confirm.setPositiveButton(getContext().getString(R.string.str_list_item_delete_confirm_dialog_button_yes), view1 -> {
                confirm.dismiss();
                deleteItem(item);
            });
            confirm.setNegativeButton(getContext().getString(R.string.str_list_item_delete_confirm_dialog_button_no), view1 -> {
                confirm.dismiss();
            });
            confirm.show();
        }
    }

    @SuppressLint("CheckResult")
    private void deleteItem(@NonNull StoryBean item){
        // Without a network connection nothing is requested and nothing is removed, and no message
        // is shown.
        if(!CommonBaseUtils.isNetworkAvailable())return;
        checkKaiShuService();
        // The request sends only the story id. The Disposable returned by subscribe is not kept,
        // which is what the CheckResult suppression covers.
        mKaiShuService.favoriteStoryCancel(item.getStoryid()).compose(CustomSchedulers.getInstance().applyDefaultSchedulers()).subscribe(stringBaseRespone -> {
            if (stringBaseRespone != null) {
                // The row is removed only after the server answers with a non-null response, and
                // only if the story is still in the list; request errors are ignored.
                int index = getData().indexOf(item);
                if(index != -1){
                    // Removal and notifyItemRemoved use the same freshly found index. The story id
                    // is then dropped from the favorite cache, and a NotifyChangeEvent is posted
                    // on the shared bus for its subscribers.
                    getData().remove(index);
                    notifyItemRemoved(index);
                    FavorStoryCacheUtil.removeFovorStoryId(item.getStoryid());
                    BusProvider.getInstance().post(new NotifyChangeEvent());
                    ToastUtil.showMessage("删除成功");
                }
            }
        }, throwable -> {});
    }

    /**
     * 检测kaishuSercice是否为null，为null则新建
     */
    private void checkKaiShuService(){
        // Lazy creation means the service exists only once a delete has actually been attempted.
        if(mKaiShuService == null){
            mKaiShuService = new KaishuServiceImpl();
        }
    }


    /**
     * This class never registers this listener itself; the screen that owns the adapter must
     * attach it for taps to be handled.
     */
    public BaseAdapterOnItemClickListener innerItemListner = new BaseAdapterOnItemClickListener() {
        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            // Both axes pulse from 1 to 1.05 and back over 300 ms. The pulse runs before the tag
            // check, so it plays even when the tapped view carries no story.
            ObjectAnimator animator1 = ObjectAnimator.ofFloat(view, "scaleY", 1, 1.05f, 1).setDuration(300);
            animator1.start();

            ObjectAnimator animator2 = ObjectAnimator.ofFloat(view, "scaleX", 1, 1.05f, 1).setDuration(300);
            animator2.start();

            StoryBean st = (StoryBean) view.getTag();
            if (st == null) return;

            AnalysisBehaviorPointRecoder.my_collect_click_story(st.getStoryname());

            // handleStoryProductMember decides which one of the callbacks below runs for this
            // story and its product.
            MemberUtils.handleStoryProductMember(st, st.getProduct(), new MemberUtils.BuyedProductOrBuyedMemberListener() {
                @Override
                public void noBuyProductAndNoBuyMember() {
                    DialogFactory.showCommonDialog2("购买后收听", "该内容需购买后才能收听", "查看详情", "稍后再说", (Activity) getContext(),
                        v -> {
                            // The detail page opens only for a product id above zero; otherwise
                            // the "view details" button only closes the dialog.
                            if (st.getProduct() != null && st.getProduct().getProductid() > 0) {
                                StarterUtils.startActivity(mContext, st.getProduct().getProductid(), false, 0, "my-collect");
                            }
                        },null
                    );
                }

                @Override
                public void noBuyProductAndBuyedMemberAndMemberInvalid(int status) {
                    // Status 2 is shown as an expired membership with a renew action, and status 3
                    // as a frozen one that can still open the product page. Any other status falls
                    // through to the low-level membership dialog.
                    switch (status) {
                        case 2:
                            AnalysisBehaviorPointRecoder.page_code_popup_show("my-collect", "renew_fee");
                            DialogFactory.showCommonDialog2("会员已到期", "立即续费享畅听", "立即续费", "我知道了",
                                    (Activity) getContext(), (view1)-> {
                                        AnalysisBehaviorPointRecoder.page_code_popup_click("my-collect", "renew_fee", "my-collect");
                                        KsRouterHelper.openMember("my-collect");
                                    }, (view2)-> {
                                        AnalysisBehaviorPointRecoder.page_code_popup_click("my-collect", "i_known", "my-collect");
                                        AnalysisBehaviorPointRecoder.page_code_popup_close("my-collect");
                                    }
                            );
                            break;
                        case 3:
                            AnalysisBehaviorPointRecoder.page_code_popup_show("my-collect", "product_detail");
                            DialogFactory.showCommonDialog2("会员已冻结", "如有疑问，请联系客服", "继续收听", "我知道了",
                                    (Activity) getContext(), (view1)-> {
                                        AnalysisBehaviorPointRecoder.page_code_popup_click("my-collect", "stay_tuned", "my-collect");
                                        if (st.getProduct() != null && st.getProduct().getProductid() > 0) {
                                            StarterUtils.startActivity(getContext(), st.getProduct().getProductid(), false, 0, "my-collect");
                                        }
                                    }, (view2)-> {
                                        AnalysisBehaviorPointRecoder.page_code_popup_click("my-collect", "i_known", "my-collect");
                                        AnalysisBehaviorPointRecoder.page_code_popup_close("my-collect");
                                    }
                            );
                            break;
                        default:
                            noBuyProductAndBuyedMemberAndMemberLevelLow();
                            break;
                    }
                }

                @Override
                public void productFreeOrBuyedProductOk() {
                    // Playback uses only the playable subset of the whole list, and a null or
                    // empty subset does nothing. The start index is st's position in that filtered
                    // list, not its adapter position.
                    ArrayList<StoryBean> canPlayData = OuterMemberStoryPlayUtils.getCanPlayData(getData());
                    if ( canPlayData == null || canPlayData.size() == 0) {
                        return;
                    }
                    // The playing list, its title and the play call are set before the player
                    // screen is opened.
                    PlayingControlHelper.setPlayingList(canPlayData, canPlayData.indexOf(st), st.getProduct(), null);
                    PlayingControlHelper.setTitle("我喜欢的");
                    PlayingControlHelper.play(getContext());

                    //打开播放器
                    StarterUtils.startStoryPlayer(null, null, false, null);
                }

                @Override
                public void noBuyProductAndBuyedMemberAndMemberLevelLow() {
                    DialogFactory.showCommonDialog2("暂时无法收听", "请开通会员继续享畅听～", "开通会员", (Activity) getContext(), "my-collect");
                }
            });
        }

        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            // Of the child clicks, only the state icon is handled here. A download starts only for
            // a logged-in user; everyone else is sent to phone login with argument 2.
            int id = view.getId();
            if (id == R.id.iv_state) {
                StoryBean st = (StoryBean) view.getTag();
                // The download analytics event is recorded only when the icon carries a story, but
                // the login check and the download call below run either way.
                if(st != null) {
                    AnalysisBehaviorPointRecoder.my_collect_downloadstory(st.getStoryname());
                }
                if(LoginController.isLogined()){
                    addDownloadTask(null, st, myFileDownloadListener);
                }else {
                    KsRouterHelper.loginByPhone(2);
                }

            }
        }
    };

}

/*
 * Shows the user's favourite stories in swipeable rows and handles play, download and removal for
 * each of them. convert binds one row and tags each clickable view with its StoryBean, so the
 * handlers read the story from the view and not from a position. A tap pulses the row, then hands
 * the story to a membership check. That check either shows a purchase or membership dialog or
 * builds a play list from the playable items. Long-press or the delete button asks for
 * confirmation, cancels the favourite on the server and removes the row only once a non-null
 * result arrives.
 */
package com.ks.kaishustory.minepage.ui.adapter;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.net.Uri;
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
import com.ks.kaishustory.listner.BaseAdapterOnItemClickListener;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.service.impl.KaishuServiceImpl;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonBaseUtils;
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

public class CollectionWeikeRecyclerAdapter extends RecyclerArrayAdaperDownload_V1<StoryBean,BaseViewHolder> {

    /**
     * The view fields below are overwritten on every bind, so they only refer to the most recently
     * bound row.
     */
    private TextView seed_name;
    private SimpleDraweeView seed_icon;
    private SwipeMenuLayout swipeMenuLayout;
    private KaishuServiceImpl mKaiShuService;
    private ImageView tv_ablum_flag;
    private View btDelete;

    /**
     * No initial data is passed. The holder map is created here because convert writes to it on
     * every bind.
     */
    public CollectionWeikeRecyclerAdapter(){
        super(R.layout.new_item_collection_weike, null);
        mViewHolderArray = new HashMap<>();
    }

    @Override
    public Context getContext(){
        return mContext;
    }

    /**
     * Public so the owner of the list can register it. Child clicks and plain row clicks are both
     * handled here.
     */
    public BaseAdapterOnItemClickListener innerItemListner = new BaseAdapterOnItemClickListener(){
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            switch (view.getId()) {
                case R.id.iv_state:
                    StoryBean storyBean = (StoryBean) view.getTag();
                    if (storyBean == null) {
                        return;
                    }
                    // A logged-in user gets a download task for the tagged story. Anyone else is
                    // sent to phone login and nothing is queued.
                    if (LoginController.isLogined()) {
                        addDownloadTask(null, storyBean, myFileDownloadListener);
                    } else {
                        KsRouterHelper.loginByPhone(1);
                    }
                    break;
            }

        }
        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            // Both axes pulse from 1.0 to 1.05 and back over 300 ms. This runs before the tag
            // check, so a row with no story still animates.
            ObjectAnimator animatorY = ObjectAnimator.ofFloat(view, "scaleY", 1.0f, 1.05f, 1.0f).setDuration(300);
            animatorY.start();
            ObjectAnimator animatorX = ObjectAnimator.ofFloat(view, "scaleX", 1.0f, 1.05f, 1.0f).setDuration(300);
            animatorX.start();

            StoryBean st = (StoryBean) view.getTag();
            if (st == null) {
                return;
            }
            AnalysisBehaviorPointRecoder.my_collect_click_classes(st.getStoryname());
            // The purchase and membership outcome arrives through exactly one of the callbacks
            // below, and each one decides what the tap does.
            MemberUtils.handleStoryProductMember(st, st.getProduct(), new MemberUtils.BuyedProductOrBuyedMemberListener() {
                @Override
                public void noBuyProductAndNoBuyMember() {
                    // The context is cast to Activity, so the adapter must be attached to an
                    // Activity context. The detail button only navigates when the story has a
                    // product with a positive id.
                    DialogFactory.showCommonDialog2("购买后收听", "该内容需购买后才能收听", "查看详情", "稍后再说", (Activity) getContext(), v -> {
                        if (st.getProduct() != null && st.getProduct().getProductid() > 0) {
                            StarterUtils.startActivity(mContext, st.getProduct(), st,"", 0);
                        }
                    }, null);
                }

                @Override
                public void noBuyProductAndBuyedMemberAndMemberInvalid(int memberStateValue) {
                    // State 2 and state 3 each get their own dialog with analytics for show, click
                    // and close. Any other value falls back to the low-level-membership dialog.
                    switch (memberStateValue) {
                        case 2:// 会员已到期
                            AnalysisBehaviorPointRecoder.page_code_popup_show("my-collect","renew_fee");
                            DialogFactory.showCommonDialog2("会员已到期", "立即续费享畅听", "立即续费", "我知道了", (Activity) getContext(), v -> {
                                AnalysisBehaviorPointRecoder.page_code_popup_click("my-collect","renew_fee","my-collect");
                                KsRouterHelper.openMember("my-collect");
                            }, v -> {
                                AnalysisBehaviorPointRecoder.page_code_popup_click("my-collect","i_known","my-collect");
                                AnalysisBehaviorPointRecoder.page_code_popup_close("my-collect");
                            });
                            break;
                        case 3: // 会员已冻结
                            AnalysisBehaviorPointRecoder.page_code_popup_show("my-collect","product_detail");
                            DialogFactory.showCommonDialog2("会员已冻结", "如有疑问，请联系客服", "继续收听", "我知道了", (Activity) getContext(), v -> {
                                AnalysisBehaviorPointRecoder.page_code_popup_click("my-collect", "stay_tuned", "my-collect");
                                // The continue button opens the product page by id only when a
                                // product with a positive id exists; otherwise it does nothing
                                // here.
                                if (st.getProduct() != null && st.getProduct().getProductid() > 0) {
                                    StarterUtils.startActivity(getContext(), st.getProduct().getProductid(), false, 0,"my-collect" );
                                }

                            }, v -> {
                                AnalysisBehaviorPointRecoder.page_code_popup_click("my-collect", "i_known", "my-collect");
                                AnalysisBehaviorPointRecoder.page_code_popup_close("my-collect");
                            });
                            break;
                        default:
                            noBuyProductAndBuyedMemberAndMemberLevelLow();
                            break;
                    }
                }

                @Override
                public void productFreeOrBuyedProductOk() {
                    // The play list holds only the playable stories of the whole list. The start
                    // index is the tapped story's place in that filtered list, not its adapter
                    // position. For example, if items 0 and 2 are playable and item 2 is tapped,
                    // the index is 1.
                    ArrayList<StoryBean> datas = OuterMemberStoryPlayUtils.getCanPlayData(getData());
                    // With no playable story nothing is played and the player is not opened.
                    if(datas == null || datas.size() == 0) return;
                    PlayingControlHelper.setPlayingList(datas,datas.indexOf(st),null,null);
                    PlayingControlHelper.setTitle("我喜欢的");
                    PlayingControlHelper.play(getContext());
                    StarterUtils.startStoryPlayer(null, null,false,null);
                }

                @Override
                public void noBuyProductAndBuyedMemberAndMemberLevelLow() {
                    // This dialog takes the page code "my-collect" in place of explicit button
                    // handlers.
                    DialogFactory.showCommonDialog2("暂时无法收听", "请开通会员继续享畅听～", "开通会员", (Activity) getContext(),"my-collect");
                }
            });
        }
    };

    @Override
    protected void convert(BaseViewHolder helper, StoryBean item, int position) {
        // The base binding runs first, before this row's views are tagged and its state is set.
        super.convert(helper, item, position);
        seed_name = (TextView) helper.getView(R.id.seed_name);
        seed_icon = (SimpleDraweeView)helper.getView(R.id.seed_icon);
        swipeMenuLayout =helper.getView(R.id.sml);
        swipeMenuLayout.setSwipeEnable(true);
        TextView tv = (TextView)helper.getView(R.id.tv_show_time); //时长
        tv_ablum_flag = helper.getView(R.id.tv_ablum_flag);
        btDelete = helper.getView(R.id.tv_delete);
        // A null item returns after the views are looked up, so the row keeps whatever it showed
        // before.
        if(item==null){
            return;
        }

        seed_name.setText(item.getStoryname());
        // An empty icon URL leaves the image untouched, so a recycled row can still show the
        // previous icon.
        if(!TextUtils.isEmpty(item.getIconurl())){
            seed_icon.setImageURI(Uri.parse(item.getIconurl()));
        }
        tv.setText(CommonBaseUtils.getDuration(item.getDuration()));


        // Only fee type "01" shows the corner flag, using tag type 1; every other value hides it.
        if("01".equals(item.getFeetype())){
            tv_ablum_flag.setVisibility(View.VISIBLE);
            tv_ablum_flag.setImageURI(CommonProductsBean.gettagUriByType(1));
        }else{
            tv_ablum_flag.setVisibility(View.GONE);
        }

        // The same item is put on every view a handler reads from, so clicks, long-presses and
        // deletes all resolve to this row's story.
        helper.getConvertView().setTag(item);
        // Keyed by the story's id-type key, so a later bind for the same key replaces the earlier
        // holder.
        mViewHolderArray.put(item.getIdTypeKey(),helper);
        btDelete.setTag(item);
        helper.getView(R.id.smContentView).setTag(item);
        iv_state.setTag(item);
        helper.itemView.setTag(item);
        progressBar.setTag(item);


        // Only the state icon is registered as a child click; innerItemListner handles it by its
        // id.
        helper.addOnClickListener(R.id.iv_state);
        // Both long-press and the delete button pass true, so every deletion here goes through the
        // confirmation dialog.
        helper.getView(R.id.smContentView).setOnLongClickListener(v -> {
            onDeleteItemEvent((StoryBean) v.getTag(),true);
            return true;
        });
        btDelete.setOnClickListener(v -> onDeleteItemEvent((StoryBean) v.getTag(),true));


        // A story that must be bought gets a grey name and hidden state views. Otherwise the name
        // is dark and the download state is refreshed for its key.
        boolean isNeedToBuy = MemberStoryPlayUtils.isNeedToBuy(item);
        helper.getView(R.id.tv_state_word).setVisibility(isNeedToBuy ? View.INVISIBLE : View.VISIBLE);
        if (!isNeedToBuy) {
            seed_name.setTextColor(getContext().getResources().getColor(R.color.black_494949));
            ylcDownloadState(helper,item.getIdTypeKey());
        } else {
            seed_name.setTextColor(getContext().getResources().getColor(R.color.gray_9b9b9b));
            helper.getView(R.id.iv_state).setVisibility(View.INVISIBLE);
        }


    }


    /**
     * Tags can outlive their rows, so a story that is no longer in the data is ignored. Analytics
     * are recorded before the dialog, which means cancelled deletions are counted too.
     */
    private void onDeleteItemEvent(final StoryBean item,boolean isShowDialog){
        if (item==null) {
            return;
        }
        final int position = getData().indexOf(item);

        if (position==-1||position>=getData().size()) {
            return;
        }
        AnalysisBehaviorPointRecoder.my_collect_delete_classes(item.getStoryname());
        if(!isShowDialog){
            deleteItem(item);
            return;
        }
        final MaterialDialog mMaterialDialog = new MaterialDialog(getContext());
        String titleRound = getContext().getString(R.string.str_list_item_delete_confirm_dialog_title);
        mMaterialDialog.setTitle(titleRound);
        mMaterialDialog.setMessage(getContext().getString(R.string.str_list_item_delete_confirm_dialog_content));
        mMaterialDialog.setPositiveButton(getContext().getString(R.string.str_list_item_delete_confirm_dialog_button_yes), v -> {
            mMaterialDialog.dismiss();
            deleteItem(item);
        });
        mMaterialDialog.setNegativeButton(getContext().getString(R.string.str_list_item_delete_confirm_dialog_button_no), v -> mMaterialDialog.dismiss());
        mMaterialDialog.show();

    }

    @SuppressLint("CheckResult")
    private void deleteItem(final StoryBean item){
        if (!CommonBaseUtils.isNetworkAvailable()) {
            return;
        }
        checkKaiShuService();
        mKaiShuService.favoriteStoryCancel(item.getStoryid()).compose(CustomSchedulers.getInstance().applyDefaultSchedulers()).subscribe(result->{
            if (result==null){
                return;
            }
            // The story is looked up again, as the list may have changed meanwhile.
            int position = getData().indexOf(item);
            if (position != -1) {
                getData().remove(position);
                notifyItemRemoved(position);
                ToastUtil.showMessage("删除成功");
                // Other screens are notified first, then the story id is dropped from the local
                // favourite cache.
                BusProvider.getInstance().post(new NotifyChangeEvent());
                FavorStoryCacheUtil.removeFovorStoryId(item.getStoryid());
            }
        },throwable -> {

        });
    }

    /**
     * The service is created lazily on first deletion and reused after that.
     */
    private void checkKaiShuService() {
        if (mKaiShuService == null) {
            mKaiShuService = new KaishuServiceImpl();
        }
    }
}

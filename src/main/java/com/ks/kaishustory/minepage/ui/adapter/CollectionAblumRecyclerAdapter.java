/*
 * Binds each AblumBean into a swipeable row that shows its name, cover, subtitle or latest-update
 * text, story count, and either a price button or a state icon, chosen from feetype and
 * alreadybuy. convert stores the bean as the tag of the row view, content view and delete button,
 * and the click and delete handlers read it back from those tags. A long press on the content asks
 * for confirmation before deleting, while the delete button deletes at once. Both paths reach
 * favoriteAblumCancel, which calls a product or free-album unlike request and, on success, removes
 * the item at its current index and posts a NotifyChangeEvent. innerItemListner is public for the
 * owning screen to attach: it opens a tapped album or product, and sends a price-button tap to
 * payment after recording its position.
 */
package com.ks.kaishustory.minepage.ui.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.event.NotifyChangeEvent;
import com.ks.kaishustory.fresco.FrescoUtils;
import com.ks.kaishustory.kspayimpl.KsPayManager;
import com.ks.kaishustory.listner.BaseAdapterOnItemClickListener;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.service.impl.KaishuServiceImpl;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.FavorProductCacheUtil;
import com.ks.kaishustory.utils.StarterUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaistory.providercenter.base.KsRouterHelper;
import com.tubb.smrv.SwipeMenuLayout;

import me.drakeet.materialdialog.MaterialDialog;

public class CollectionAblumRecyclerAdapter extends BaseQuickAdapter<AblumBean, BaseViewHolder> {

    /**
     * These view fields are reassigned on every convert call, so they point only at the row bound
     * most recently and are meaningful only inside convert.
     */
    private TextView blogName;
    private ImageView tv_ablum_flag;
    private TextView sub_title_tv;
    private SimpleDraweeView seed_icon;
    private SwipeMenuLayout swipeMenuLayout;
    private View btDelete;
    private ImageView rightIv;
    /**
     * Replaced by a fresh instance each time checkKaishuService runs, once per delete request.
     */
    private KaishuServiceImpl mKaiShuService;
    /**
     * Supplies bindToLifecycle for the paid-album unlike request, so that request's subscription
     * is tied to this activity.
     */
    private final KSAbstractActivity mActivity;
    private FrameLayout mFlAlbumPrice;
    private TextView mTvAlbumPrice;
    private View mRlUpdateTipDot;
    private TextView mTvAlbumCount;
    /**
     * Adapter position of the last price-button tap; it stays 0 until the first tap.
     */
    private int mPayForPosition;

    /**
     * Returns the position that onItemChildClick recorded for the most recent price-button tap.
     */
    public int getmPayForPosition() {
        return mPayForPosition;
    }

    public CollectionAblumRecyclerAdapter(KSAbstractActivity mActivity) {
        // Passes no initial data, so rows appear only once the owner supplies a list.
        super(R.layout.new_item_collection_ablum, null);
        this.mActivity = mActivity;
    }

    /**
     * The result is cast to Activity when starting a payment, so the adapter must run inside an
     * Activity context.
     */
    private Context getContext(){
        return this.mContext;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, AblumBean item, int p) {
        tv_ablum_flag = baseViewHolder.getView(R.id.tv_ablum_flag);
        blogName = baseViewHolder.getView(R.id.seed_name);
        sub_title_tv = baseViewHolder.getView(R.id.seed_name_sub);
        seed_icon = baseViewHolder.getView(R.id.seed_icon);
        swipeMenuLayout = baseViewHolder.getView(R.id.sml);
        swipeMenuLayout.setSwipeEnable(true);
        btDelete = baseViewHolder.getView(R.id.tv_delete);
        rightIv = baseViewHolder.getView(R.id.iv_state);
        mFlAlbumPrice = baseViewHolder.getView(R.id.fl_album_price);
        mTvAlbumPrice = (TextView) baseViewHolder.getView(R.id.tv_album_price);
        mRlUpdateTipDot = baseViewHolder.getView(R.id.rl_sub_title_update_tips);
        mTvAlbumCount = (TextView) baseViewHolder.getView(R.id.tv_album_count);
        // Registers fl_album_price so its taps reach innerItemListner.onItemChildClick with the
        // row position.
        baseViewHolder.addOnClickListener(R.id.fl_album_price);

        // A null item returns after the views are looked up but before any tag or visibility is
        // set, so the row keeps whatever state an earlier binding left.
        if (item == null){
            return;
        }
        // onSimpleItemClick reads the bean back from this tag.
        baseViewHolder.itemView.setTag(item);

        CommonProductsBean product = item.getProduct();
        if("01".equals(item.getFeetype())){//非免费显示专辑角标，免费不显示
            tv_ablum_flag.setVisibility(View.VISIBLE);
            int leftTopTagType = CommonProductsBean.getLeftTopTagType(item.getProduct());
            tv_ablum_flag.setImageURI(CommonProductsBean.gettagUriByType(leftTopTagType));

            // The state icon is hidden first; the branches below turn it back on when no price is
            // shown. For example, with a product and alreadybuy 0, the tag shows and the price
            // shows; with alreadybuy 1, or with no product, the icon shows and the price text is
            // hidden.
            rightIv.setVisibility(View.GONE);
            mTvAlbumPrice.setVisibility(View.VISIBLE);
            if(product!=null){
                if(item.getAlreadybuy()==0){
                    rightIv.setVisibility(View.GONE);
                    mFlAlbumPrice.setVisibility(View.VISIBLE);
                    // The price frame carries the product so onItemChildClick can pay for it
                    // without an index lookup.
                    mFlAlbumPrice.setTag(product);

                    // A realityprice of 9.9 with unit U is shown as "9.9 U".
                    mTvAlbumPrice.setText(String.format("%s %s", product.getRealityprice(), product.getUnit()));
                }else{
                    rightIv.setVisibility(View.VISIBLE);
                    mTvAlbumPrice.setVisibility(View.GONE);
                }
            }else{
                rightIv.setVisibility(View.VISIBLE);
                mTvAlbumPrice.setVisibility(View.GONE);
            }
        }else{
            tv_ablum_flag.setVisibility(View.GONE);
            rightIv.setVisibility(View.VISIBLE);
            mTvAlbumPrice.setVisibility(View.GONE);
        }

        blogName.setText(item.getAblumname());
        FrescoUtils.setImageWebpUrl(mContext,
                seed_icon,
                item.getIconurl(),
                CommonUtils.dp2px(60),
                CommonUtils.dp2px(60));
        btDelete.setTag(item);
        baseViewHolder.getView(R.id.smContentView).setTag(item);

        String subhead = item.getSubhead();
        sub_title_tv.setText(subhead);

        String lastupdatedesc = item.getLastupdatedesc();
        // A non-empty lastupdatedesc replaces the subhead set just above and shows the update dot;
        // otherwise the subhead remains and the dot is hidden.
        if (!TextUtils.isEmpty(lastupdatedesc)) {
            mRlUpdateTipDot.setVisibility(View.VISIBLE);
            sub_title_tv.setText(lastupdatedesc);
        } else {
            mRlUpdateTipDot.setVisibility(View.GONE);
        }

        // A storycount of 12 is rendered as "12个故事".
        mTvAlbumCount.setText(String.format("%d个故事", item.getStorycount()));


        // A long press deletes with a confirmation dialog. Returning true consumes the event, so
        // no ordinary click follows it.
        baseViewHolder.getView(R.id.smContentView).setOnLongClickListener(view -> {
            AblumBean it = (AblumBean) view.getTag();
            onDeleteItemEvent(it, true);
            return true;
        });

        // The swipe-menu delete button skips the confirmation dialog.
        btDelete.setOnClickListener(v -> {
            AblumBean it = (AblumBean) v.getTag();
            onDeleteItemEvent(it, false);
        });
    }

    /**
     * Routes row taps and price-button taps. Beans always come from view tags, so a row that has
     * no tag does nothing.
     */
    public BaseAdapterOnItemClickListener innerItemListner = new BaseAdapterOnItemClickListener() {
        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            AblumBean it = (AblumBean) view.getTag();
            if (it == null) {
                return;
            }
            // The analytics event is recorded before feetype is checked, so it fires even when an
            // empty feetype stops navigation.
            AnalysisBehaviorPointRecoder.my_collect_click_ablum(it.getAblumname());

            String feetype = it.getFeetype();
            if (TextUtils.isEmpty(feetype)) {
                return;
            }

            // For feetype "00", the bean is handed over through the static
            // KaishuApplication.innerAblum before the router opens the album page. Any other
            // non-empty feetype opens the product, passing 1 as the last argument for contenttype
            // 13 and 0 for everything else. A null product does nothing.
            if ("00".equals(feetype)) {
                KaishuApplication.innerAblum = it;
                KsRouterHelper.systemAblum();
            } else {
                CommonProductsBean product = it.getProduct();
                if (product != null) {
                    if (product.getContenttype() == 13) {
                        StarterUtils.startActivity(getContext(), product, 0,
                                "my-collect", 1);
                    } else {
                        StarterUtils.startActivity(getContext(), product, 0,
                                "my-collect", 0);
                    }
                }
            }
        }

        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            int id = view.getId();
            if(id == R.id.fl_album_price){
                // The position is stored before the null and login checks, so it updates even when
                // no payment starts.
                mPayForPosition = position;

                CommonProductsBean productsBean = (CommonProductsBean) view.getTag();
                if (productsBean == null) {
                    return;
                }
                if (!LoginController.isLogined()) {
                    KsRouterHelper.loginByPhone(0);
                    return;
                }
                // The product is tagged with the "my-collect" source before being handed to
                // KsPayManager.
                productsBean.setSourceCode("my-collect");
                KsPayManager.getKsPayManager().payForProductBuy((Activity)getContext(), productsBean, R.id.layout_detail_buystate);
            }
        }
    };


    /**
     * Unlikes an album on the server. It returns silently with no network or no logged-in user id.
     * For feetype "01", it unlikes by the product's id, turned into a string, and it needs both a
     * product and mActivity. For any other feetype it unlikes by ablumid. The list changes only
     * after a non-null success response.
     */
    @SuppressLint("CheckResult")
    private void favoriteAblumCancel(final AblumBean item) {
        if (item == null) {
            return;
        }
        if (!CommonBaseUtils.isNetworkAvailable()) {
            return;
        }

        String userId = LoginController.getMasterUserId();
        if (TextUtils.isEmpty(userId)) {
            return;
        }

        if ("01".equals(item.getFeetype())) {
            final CommonProductsBean product = item.getProduct();
            if (product == null) {
                return;
            }

            if (mActivity == null) return;
            checkKaishuService();
            mKaiShuService.toUnLikeProduct("" + product.getProductid())
                    .compose(mActivity.bindToLifecycle())
                    .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                    .subscribe(bean -> {
                        if (bean == null) return;
                        // The album is looked up again, as the list may have changed meanwhile.
                        int position = getData().indexOf(item);
                        if (position != -1) {
                            getData().remove(position);
                            notifyItemRemoved(position);
                            BusProvider.getInstance().post(new NotifyChangeEvent());
                            ToastUtil.showMessage("删除成功");

                            int contenttype = product.getContenttype();
                            // For contenttype 4 or 7, the product id is also dropped from
                            // FavorProductCacheUtil, keeping that cache in step with the server.
                            if (contenttype == 4 || contenttype == 7) {
                                FavorProductCacheUtil.removeFovorProductId(product.getProductid());
                            }
                        }
                    }, ec -> {
                        // On failure the item stays in the list and only a toast is shown.
                        ToastUtil.showMessage("删除失败");
                    });
        } else {
            checkKaishuService();
            mKaiShuService.toUnLikeFreeAblum(item.getAblumid())
                    .compose(mActivity.bindToLifecycle())
                    .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                    .subscribe(bean -> {
                        if (bean == null) return;
                        int position = getData().indexOf(item);
                        if (position != -1) {
                            getData().remove(position);
                            notifyItemRemoved(position);
                            BusProvider.getInstance().post(new NotifyChangeEvent());
                            ToastUtil.showMessage("删除成功");

                        }
                    }, ec -> {
                        ToastUtil.showMessage("删除失败");
                    });
        }
    }

    /**
     * Creates a new service on every call rather than reusing the field's earlier value.
     */
    private void checkKaishuService() {
        mKaiShuService = new KaishuServiceImpl();
    }

    /**
     * 删除单个条目事件
     */
    private void onDeleteItemEvent(final AblumBean item, final boolean needConfirm) {
        if (item == null) return;
        AnalysisBehaviorPointRecoder.my_collect_deleteablum(item.getAblumname());
        final int position = getData().indexOf(item);
        if (position == -1 || position >= getData().size()) {
            return;
        }

        if (!needConfirm) {
            favoriteAblumCancel(item);
            return;
        }

        final MaterialDialog dialog = new MaterialDialog(getContext());
        dialog.setTitle(getContext().getString(R.string.str_list_item_delete_confirm_dialog_title));
        dialog.setMessage(getContext().getString(R.string.str_list_item_delete_confirm_dialog_content));
        // The dialog is dismissed before the request starts, and the delete button reaches the
        // same favoriteAblumCancel call without a dialog.
        dialog.setPositiveButton(getContext().getString(R.string.str_list_item_delete_confirm_dialog_button_yes), view -> {
            dialog.dismiss();

            favoriteAblumCancel(item);
        });
        dialog.setNegativeButton(getContext().getString(R.string.str_list_item_delete_confirm_dialog_button_no), view -> dialog.dismiss());
        dialog.show();
    }
}

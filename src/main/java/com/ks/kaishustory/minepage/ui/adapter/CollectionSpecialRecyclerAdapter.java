/*
 * Binds SpecialDetailsData entries into swipeable rows that show a cover, a content count, a title
 * and a subtitle, and tags each view with its bean. Tapping a row opens the special page by its id
 * through the router. A long press asks for confirmation before deleting, and the delete button
 * deletes at once. Both paths need a logged-in user id, then call toUnLikeSpecial and, on a
 * non-null response, remove the item at its current index, notify the adapter and post a
 * NotifyChangeEvent. The service is created lazily on the first delete and reused afterwards.
 */
package com.ks.kaishustory.minepage.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.SpecialDetailsData;
import com.ks.kaishustory.event.NotifyChangeEvent;
import com.ks.kaishustory.listner.BaseAdapterOnItemClickListener;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.service.KaishuService;
import com.ks.kaishustory.service.impl.KaishuServiceImpl;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.KaishuJumpUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaistory.providercenter.base.KsRouterHelper;
import com.tubb.smrv.SwipeMenuLayout;

import me.drakeet.materialdialog.MaterialDialog;

public class CollectionSpecialRecyclerAdapter extends BaseQuickAdapter<SpecialDetailsData, BaseViewHolder> {

    /**
     * These view fields are overwritten on each convert call and reflect only the row bound most
     * recently.
     */
    private TextView mTvAlbumCount;
    private TextView mTvTitle;
    private SimpleDraweeView mIvCover;
    private TextView mTvDesc;
    private SwipeMenuLayout swipeMenuLayout;
    private View btDelete;
    /**
     * Created lazily by checkService on the first delete and kept for later ones.
     */
    private KaishuService mKaiShuService;

    public CollectionSpecialRecyclerAdapter() {
        super(R.layout.new_item_special, null);
    }

    private Context getContext(){
        return this.mContext;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, SpecialDetailsData item, int p) {
        mIvCover = (SimpleDraweeView) baseViewHolder.getView(R.id.iv_image);
        mTvAlbumCount = (TextView) baseViewHolder.getView(R.id.tv_album_count);
        mTvTitle = (TextView) baseViewHolder.getView(R.id.tv_title);
        mTvDesc = (TextView) baseViewHolder.getView(R.id.tv_desc);

        swipeMenuLayout = baseViewHolder.getView(R.id.sml);
        swipeMenuLayout.setSwipeEnable(true);
        btDelete = baseViewHolder.getView(R.id.tv_delete);
        // A null item returns before any text or tag is set, so the row keeps the content of its
        // previous binding.
        if (item == null){
            return;
        }

        // The cover is set only for a non-empty URL, so with an empty one a reused row keeps its
        // earlier image.
        if(!TextUtils.isEmpty(item.getCoverurl())){
            mIvCover.setImageURI(Uri.parse(item.getCoverurl()));
        }

        try{
            // storycount is a string: "25" is parsed, passed through playcountExchange and
            // formatted with "%s个内容". A non-numeric value is caught below and leaves the count
            // text unchanged.
            if (!TextUtils.isEmpty(item.storycount))
                mTvAlbumCount.setText(String.format("%s个内容", CommonUtils.playcountExchange(Integer.valueOf(item.storycount))));
        } catch(NumberFormatException e){
            e.printStackTrace();
        }
        mTvTitle.setText(item.getName());
        mTvDesc.setText(item.getSubhead());

        // The same bean is tagged on all four views, so any of them can supply it to the click and
        // delete handlers.
        baseViewHolder.getConvertView().setTag(item);
        btDelete.setTag(item);
        baseViewHolder.getView(R.id.smContentView).setTag(item);
        baseViewHolder.itemView.setTag(item);

        baseViewHolder.getView(R.id.smContentView).setOnLongClickListener(view -> {
            SpecialDetailsData it = (SpecialDetailsData) view.getTag();
            onDeleteItemEvent(it, true);
            return true;
        });

        btDelete.setOnClickListener(v -> {
            SpecialDetailsData it = (SpecialDetailsData) v.getTag();
            onDeleteItemEvent(it, false);
        });
    }

    public BaseAdapterOnItemClickListener innerItemListner = new BaseAdapterOnItemClickListener() {
        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            SpecialDetailsData it = (SpecialDetailsData) view.getTag();
            if (it != null){
                KsRouterHelper.special(it.getId());
            }
        }

        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            int id = view.getId();
            if(id == R.id.smContentView){
                AblumBean ablumBean = (AblumBean) view.getTag();
                AnalysisBehaviorPointRecoder.my_collect_click_ablum(ablumBean.getAblumname());
                String feetype = ablumBean.getFeetype();
                if (TextUtils.isEmpty(feetype)) {
                    return;
                }
                if ("01".equals(feetype)) {
                    KaishuApplication.innerAblum = ablumBean;
                    KsRouterHelper.systemAblum();
                } else {
                    CommonProductsBean product = ablumBean.getProduct();
                    KaishuJumpUtils.jumpVipProductDetail(getContext(), product, 0, "them_detail");
                }
            }
        }
    };

    /**
     * 删除单个条目事件
     */
    private void onDeleteItemEvent(final SpecialDetailsData item, final boolean needConfirm) {
        if (item == null) return;
        final int position = getData().indexOf(item);
        if (position == -1 || position >= getData().size()) {
            return;
        }

        final String userId = LoginController.getMasterUserId();
        if (TextUtils.isEmpty(userId)){
            return;
        }

        if (!needConfirm){
            deleteItem(item, userId, position);
            return;
        }

        final MaterialDialog dialog = new MaterialDialog(getContext());
        dialog.setTitle(getContext().getString(R.string.str_list_item_delete_confirm_dialog_title));
        dialog.setMessage(getContext().getString(R.string.str_list_item_delete_confirm_dialog_content));
        // The dialog closes before the request is sent; choosing the negative button only
        // dismisses it.
        dialog.setPositiveButton(getContext().getString(R.string.str_list_item_delete_confirm_dialog_button_yes), view -> {
            dialog.dismiss();
            deleteItem(item, userId, position);
        });
        dialog.setNegativeButton(getContext().getString(R.string.str_list_item_delete_confirm_dialog_button_no), view -> dialog.dismiss());
        dialog.show();
    }

    @SuppressLint("CheckResult")
    private void deleteItem(final SpecialDetailsData item, String userId, final int position){
        if (!CommonBaseUtils.isNetworkAvailable()) {
            return;
        }

        checkService();
        mKaiShuService.toUnLikeSpecial(item.getId())
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .subscribe(bean -> {
                    if (bean == null){
                        return;
                    }
                    // Looks up the item's current index, since the list may have changed while the
                    // request was running.
                    final int current = getData().indexOf(item);
                    if (current != -1){
                        getData().remove(current);
                        notifyItemRemoved(current);
                        BusProvider.getInstance().post(new NotifyChangeEvent());
                        ToastUtil.showMessage("删除成功");
                    }
                }, d -> {
                    d.printStackTrace();
                    ToastUtil.showMessage("删除失败");
                });
    }

    /**
     * Builds the service only when none exists, so every delete from this adapter shares one
     * instance.
     */
    private void checkService() {
        if (mKaiShuService == null){
            mKaiShuService = new KaishuServiceImpl();
        }
    }
}

/*
 * Lists downloaded albums with their download counts, covers and fee flags, and deletes an album's
 * downloads. Deletion removes the row at once and calls deleteAblum on the download manager. It
 * then deletes each story's download task on an IO thread and reports back on the main thread with
 * a toast and a DeleteAblumEvent. An optional loading-dialog listener is shown when a deletion
 * starts and dismissed on success. A tap pulses the row and opens the album's download list.
 */
package com.ks.kaishustory.minepage.ui.adapter;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.finalteam.filedownloaderfinal.DownloaderManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.base.fragment.IShowLoadingDialogListner;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.event.BatchDeleteEvent;
import com.ks.kaishustory.event.DeleteAblumEvent;
import com.ks.kaishustory.fresco.FrescoUtils;
import com.ks.kaishustory.listner.BaseAdapterOnItemClickListener;
import com.ks.kaishustory.minepage.ui.activity.DownloadAblumListActivity;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.KaishuDownUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.tubb.smrv.SwipeMenuLayout;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Iterator;
import java.util.List;

import me.drakeet.materialdialog.MaterialDialog;

public class DownloadAblumRecyclerAdapter extends BaseQuickAdapter<AblumBean, BaseViewHolder> {

    /**
     * These view fields are reassigned on every bind and only reflect the most recently bound row.
     */
    private View smContentView;
    private TextView ablumBeanName;
    private TextView subTitleTv;
    private TextView tvcount;
    private SimpleDraweeView seed_icon;
    private SwipeMenuLayout swipeMenuLayout;
    private ImageView tv_ablum_flag;
    private IShowLoadingDialogListner showLoadingDialogListner;
    private ImageView iv_state;
    private View btDelete;

    public DownloadAblumRecyclerAdapter() {
        super(R.layout.new_item_download_ablum, null);
    }


    private Context getContext() {
        return mContext;
    }

    /**
     * Optional. When it is null, deletion runs without any loading dialog.
     */
    public void setShowLoadingDialogListner(IShowLoadingDialogListner showLoadingDialogListner){
        this.showLoadingDialogListner = showLoadingDialogListner;
    }

    @Override
    protected void convert(BaseViewHolder helper, final AblumBean item, int position) {
        // A null item returns before any view is touched.
        if(item==null){
            return;
        }
        tv_ablum_flag = (ImageView)helper.getView(R.id.tv_ablum_flag);
        ablumBeanName = helper.getView(R.id.seed_name);
        subTitleTv = helper.getView(R.id.seed_name_sub);
        tvcount = (TextView)helper.getView(R.id.tv_show_time); //已下载多少个
        seed_icon = (SimpleDraweeView) helper.getView(R.id.seed_icon);
        swipeMenuLayout = helper.getView(R.id.sml);
        swipeMenuLayout.setSwipeEnable(true);
        smContentView = helper.getView(R.id.smContentView);
        btDelete = helper.getView(R.id.tv_delete);
        iv_state = helper.getView(R.id.iv_state);
        // The state icon becomes a plain arrow and is not clickable, so taps on it fall through to
        // the row. The buy and inclusion views are hidden.
        iv_state.setImageResource(R.drawable.icon_arrow_right);
        iv_state.setClickable(false);
        helper.getView(R.id.bt_buy).setVisibility(View.GONE);
        helper.getView(R.id.tv_shoulu).setVisibility(View.GONE);


        String subtitle = item.getSubhead();
        // INVISIBLE rather than GONE, so rows keep the same layout with or without a subtitle.
        if(TextUtils.isEmpty(subtitle)){
            subTitleTv.setVisibility(View.INVISIBLE);
        }else {
            subTitleTv.setVisibility(View.VISIBLE);
            subTitleTv.setText(subtitle);
        }

        // The flag needs fee type "01", a non-null product and a content type other than 11. The
        // flag image comes from the product's left-top tag type.
        if("01".equals(item.getFeetype()) && item.getProduct()!= null && item.getProduct().getContenttype() != 11){
            tv_ablum_flag.setVisibility(View.VISIBLE);
            int type = CommonProductsBean.getLeftTopTagType(item.getProduct());
            tv_ablum_flag.setImageURI(CommonProductsBean.gettagUriByType(type));
        }else{
            tv_ablum_flag.setVisibility(View.GONE);
        }

        // A positive story count equal to the downloaded count gets the fully downloaded text. For
        // example, 5 and 5 give that variant, while 5 and 3 show both numbers. A count of 0 always
        // uses the second format.
        if(item.getStorycount() > 0 && item.getStorycount() == item.havedownloadcount){
            tvcount.setText(String.format("共%d个     已全部下载",item.getStorycount()));
        }else {
            tvcount.setText(String.format("共%d个     下载%d个",item.getStorycount(),item.havedownloadcount));
        }
        helper.getView(R.id.view_show_time_icon).setBackgroundResource(R.drawable.icon_show_time2);

        helper.itemView.setTag(item);
        ablumBeanName.setText(item.getAblumname());
        btDelete.setTag(item);
        helper.getView(R.id.smContentView).setTag(item);

        String hoverUrl = "";
        if(!TextUtils.isEmpty(item.getIconurl())){
            hoverUrl = item.getIconurl();
        }
        // The icon is requested at 60dp square, and only when a URL is present. Otherwise the view
        // is cleared.
        if(!TextUtils.isEmpty(hoverUrl)) {
            FrescoUtils.setImageWebpUrl(mContext, seed_icon, hoverUrl, CommonUtils.dp2px(60.0F), CommonUtils.dp2px(60.0F));
        } else {
            seed_icon.setImageURI((Uri) null);
        }

        // Long-press asks for confirmation, but the delete button passes false and deletes at
        // once.
        helper.getView(R.id.smContentView).setOnLongClickListener(v -> {
            onDeleteItemEvent((AblumBean) v.getTag(),true);
            return true;
        });
        btDelete.setOnClickListener(v -> onDeleteItemEvent((AblumBean) v.getTag(),false));
    }

    private void onDeleteItemEvent(final AblumBean item,boolean isShowDialog){
        if (item==null) {
            return;
        }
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

    /**
     * Items no longer in the data are ignored. The removal notice adds the header count, because
     * adapter positions include headers; it is sent before the item leaves the data.
     */
    private void deleteItem(@NonNull AblumBean model){
        int index = getData().indexOf(model);
        if (index < 0) {
            return;
        }
        if (model.getAblumid() > 0) {
            AnalysisBehaviorPointRecoder.my_download_delete_ablum(String.valueOf(model.getAblumid()));
        }
        if(showLoadingDialogListner!=null){
            showLoadingDialogListner.showLoadingDialog();
        }
        notifyItemRemoved(index+getHeaderLayoutCount());
        getData().remove(model);
        DownloaderManager.getInstance().deleteAblum(model.getAblumid());
        // Deleting each story's task runs on an IO thread. The toast, the event and the
        // loading-dialog dismissal run on the main thread once deleteAbContent returns.
        Single.create((SingleOnSubscribe<Object>) emitter -> {
            deleteAbContent(model);
            emitter.onSuccess(model);
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(Object o) {
                        ToastUtil.showMessage("删除专辑成功");
                        BusProvider.getInstance().post(new DeleteAblumEvent());
                        if(showLoadingDialogListner!=null){
                            showLoadingDialogListner.dismissLoadingDialog();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }

    /**
     * Locking on the application context serialises this with any other code that locks the same
     * object. When the album carries no story list, one is derived from its fields.
     */
    private void deleteAbContent(AblumBean ablumBean) {
        synchronized (KaishuApplication.getContext()) {
            List<StoryBean> storyBeans = ablumBean.getList();
            if (storyBeans == null || storyBeans.size() == 0) {
                storyBeans = KaishuDownUtils.changeToStoryListFromAblumField(ablumBean);
            }
            if (storyBeans == null || storyBeans.size() <= 0) {
                return;
            }
            // Each story is removed from the list through the iterator before its download task is
            // deleted, so the album's own list is emptied as it goes.
            for (Iterator<StoryBean> sit = storyBeans.iterator(); sit.hasNext(); ) {
                StoryBean file = sit.next();
                sit.remove();
                DownloaderManager.getInstance().deleteTask(file);
            }
            // Posted once per album, and only when it had at least one story.
            BusProvider.getInstance().post(new BatchDeleteEvent());
        }
    }

    /**
     * A tap pulses the row by 1.05 on both axes over 300 ms. Albums with a positive id are logged,
     * and any tagged album opens its download list.
     */
    public BaseAdapterOnItemClickListener innerItemListner = new BaseAdapterOnItemClickListener(){
        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            ObjectAnimator animatorY = ObjectAnimator.ofFloat(view, "scaleY", 1.0f, 1.05f, 1.0f).setDuration(300);
            animatorY.start();
            ObjectAnimator animatorX = ObjectAnimator.ofFloat(view, "scaleX", 1.0f, 1.05f, 1.0f).setDuration(300);
            animatorX.start();

            AblumBean item = (AblumBean) view.getTag();
            if (item != null) {
                if (item.getAblumid() > 0) {
                    AnalysisBehaviorPointRecoder.my_download_click_ablum(String.valueOf(item.getAblumid()));
                }
                DownloadAblumListActivity.startActivityFromDownload(getContext(),item);
            }
        }
    };

}

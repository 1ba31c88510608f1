/*
 * Shows the user's own albums as swipeable rows and handles opening and deleting them. convert
 * binds each row and stores its AblumBean as the tag of the row, its content view and its delete
 * button, and the click listeners read the bean back from those tags. A tap is animated, logged
 * and passed to the hosting MyAblumListActivity. A long press or the delete button opens a
 * confirmation dialog; confirming removes the row locally, then sends a delete request and reports
 * the change through updateNotify.
 */
package com.ks.kaishustory.minepage.ui.adapter;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.event.SuspendLoginActivityEvent;
import com.ks.kaishustory.fresco.FrescoUtils;
import com.ks.kaishustory.listner.BaseAdapterOnItemClickListener;
import com.ks.kaishustory.listner.DialogClickListener;
import com.ks.kaishustory.listner.UpdateNotify;
import com.ks.kaishustory.minepage.service.impl.HomeMineServiceImpl;
import com.ks.kaishustory.minepage.ui.activity.MyAblumListActivity;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.userinfocenter.UserInfoCenterBridge;
import com.tubb.smrv.SwipeMenuLayout;

import me.drakeet.materialdialog.MaterialDialog;

public class MyAblumListAdapter extends BaseQuickAdapter<AblumBean, BaseViewHolder> {


    /**
     * These view fields are reassigned on every convert call, so they only refer to the views of
     * the row bound most recently.
     */
    private SimpleDraweeView image_icon;
    private TextView tv_ablum_name; // 专辑名称
    private TextView tv_ablum_story_count; // 专辑故事数量
    private View btDelete;
    private SwipeMenuLayout swipeMenuLayout;

    /**
     * Meant to be registered as the item click listener; the cast of getContext() below requires
     * the adapter to belong to a MyAblumListActivity, otherwise it throws ClassCastException.
     */
    public BaseAdapterOnItemClickListener innerItemListner = new BaseAdapterOnItemClickListener() {
        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            // Pulses the row: each axis scales 1 to 1.05 and back over 300 ms, and the two
            // animations run together.
            ObjectAnimator.ofFloat(view, "scaleY",1f, 1.05f, 1f).setDuration(300).start();
            ObjectAnimator.ofFloat(view, "scaleX",1f, 1.05f, 1f).setDuration(300).start();

            // The bean comes from the itemView tag set in convert; a row without a tag is ignored.
            AblumBean ablumBean = (AblumBean) view.getTag();
            if(ablumBean == null){
                return;
            }

            if (ablumBean != null) {
                AnalysisBehaviorPointRecoder.my_album_list_click_ablum(ablumBean.getAblumname());
            }

            ((MyAblumListActivity) getContext()).onItemClick(view,position, ablumBean);
        }
    };

    /*删除时候相应的操作*/
    private UpdateNotify updateNotify;


    /**
     * Binds rows to the swipe-menu album layout and keeps the callback that is told about
     * deletions; the list data is supplied later.
     */
    public MyAblumListAdapter(String name, UpdateNotify updateNotify) {
        super(R.layout.rrr_item_myalbum_only_list_menu,null);
        this.updateNotify = updateNotify;
    }

    @Override
    protected void convert(BaseViewHolder helper, AblumBean item, int position) {
        image_icon = (SimpleDraweeView) helper.getView(R.id.seed_icon);
        tv_ablum_name = helper.getView(R.id.seed_name);
        // Covers load as WebP at 60 dp square; an empty URL falls back to the default shape
        // drawable.
        if (!TextUtils.isEmpty(item.getIconurl())) {
            FrescoUtils.setImageWebpUrl(mContext, image_icon, item.getIconurl(), CommonUtils.dp2px(60f), CommonUtils.dp2px(60f));
        } else {
            FrescoUtils.bindFrescoFromResource(image_icon, R.drawable.item_default_ic_shape);
        }

        tv_ablum_story_count = helper.getView(R.id.tv_show_time);

        btDelete = helper.getView(R.id.tv_delete);

        swipeMenuLayout = helper.getView(R.id.sml);
        swipeMenuLayout.setSwipeEnable(true);
        // A long press on the content and a tap on the swipe menu's delete button both lead to the
        // same confirmation flow, each reading the bean from its own view tag set below.
        helper.getView(R.id.smContentView).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                AblumBean ablumBean = (AblumBean) v.getTag();
                onDeleteItemEvent(ablumBean);
                return true;
            }
        });
        btDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AblumBean ablumBean = (AblumBean) v.getTag();
                onDeleteItemEvent(ablumBean);
            }
        });


        // Tags are set on every bind so reused views carry the bean of the row they currently
        // show.
        btDelete.setTag(item);
        helper.getView(R.id.smContentView).setTag(item);
        helper.itemView.setTag(item);
        tv_ablum_name.setText(item.getAblumname());
        // For example, a storycount of 12 renders as 12个故事.
        tv_ablum_story_count.setText(String.format("%d个故事",item.getStorycount()));
    }

    /**
     * 删除确认弹出框
     */
    private void showDialog(Context context, final AblumBean ablum, final DialogClickListener listener) {
        // Builds a two-button dialog from string resources; only the positive button calls
        // listener.onClickOk, while the negative one just dismisses, so onClickCancel is not
        // reached from here.
        final MaterialDialog dialog = new MaterialDialog(context);

        String str = "";
            str = getContext().getString(R.string.str_list_item_delete_confirm_dialog_title);
            dialog.setTitle(str);

            str = getContext().getString(R.string.str_list_item_delete_confirm_dialog_content_ablum);
            dialog.setMessage(str);

        str = getContext().getString(R.string.str_list_item_delete_confirm_dialog_button_yes);
        dialog.setPositiveButton(str, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onClickOk();
                }
            }
        });
        str = getContext().getString(R.string.str_list_item_delete_confirm_dialog_button_no);
        dialog.setNegativeButton(str, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * The Disposable returned by subscribe is not kept, which is what the CheckResult suppression
     * covers.
     */
    @SuppressLint("CheckResult")
    private void deleteAblum(AblumBean ablumBean) {
        // Concatenating with an empty string turns the id into its text form for the request.
        String ablumId = ablumBean.getAblumid()+"";
        String ablumName = ablumBean.getAblumname();
        // Without a network the method returns with no message and no callback.
        if(!CommonBaseUtils.isNetworkAvailable()){
            return;
        }
        // When logged out, a SuspendLoginActivityEvent goes out on the event bus instead of a
        // request.
        if(! UserInfoCenterBridge.isLogined()){
            BusProvider.getInstance().post(new SuspendLoginActivityEvent());
        }else{
            HomeMineServiceImpl homeMineApi = new HomeMineServiceImpl();
            // Sends the delete action for this album with default schedulers applied; a non-null
            // response counts as success, shows a toast and calls updateNotify a second time, now
            // with null.
            homeMineApi.ablumAction(ablumId, ablumName, "delete", null)
                    .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                    .subscribe(response -> {
                        if(response != null){
                            ToastUtil.toast("删除成功");

                            if(updateNotify != null){
                                updateNotify.onItemClick(null);
                            }
                        }
                    }, throwable -> {
                        // Any error from the request only shows a retry toast.
                        ToastUtil.toast("删除失败，请稍后重试");
                    });
        }
    }

    /**
     * 删除item
     * @param model
     */
    private void onDeleteItemEvent(AblumBean model) {
        if (model == null) {
            return;
        }
        // The analytics event is recorded before the dialog appears, so cancelled deletions are
        // logged too.
        AnalysisBehaviorPointRecoder.my_album_list_delete_ablum(model.getAblumname());
        // 二次提示
        showDialog(getContext(), model, new DialogClickListener() {
            @Override
            public void onClickOk() {
                // Checked here so that, when offline, the row is not removed at all.
                if (!CommonBaseUtils.isNetworkAvailable()) {
                    return;
                }
                // The adapter position must be computed while the bean is still in the list: with
                // one header and the bean at index 2, the removed position is 3; removing first
                // would make indexOf return -1.
                notifyItemRemoved(getData().indexOf(model) + getHeaderLayoutCount());
                getData().remove(model);

                deleteAblum(model);

                // The caller gets the removed bean right away, before the server answers.
                if(updateNotify != null){
                    updateNotify.onItemClick(model);
                }
            }

            @Override
            public void onClickCancel() {

            }
        });
    }
}

/*
 * Binds album rows in a swipeable list and handles deleting an album. convert fills each row's
 * icon, name and story count, and tags the delete button and row view with the bound AblumBean. A
 * delete tap reads that tag and asks for confirmation through showDialog. On confirm, with network
 * available, the row is removed locally and deleteAblum then sends the server request.
 * updateNotify gets the removed album right after the local removal, and gets null once the server
 * reports success. innerItemListner pulses a tapped row and forwards its tagged album to the host,
 * so the adapter's context must be a MyAblumListActivity or the cast fails.
 */
package com.ks.kaishustory.adapter;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.R;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.fresco.FrescoUtils;
import com.ks.kaishustory.listner.BaseAdapterOnItemClickListener;
import com.ks.kaishustory.listner.DialogClickListener;
import com.ks.kaishustory.listner.UpdateNotify;
import com.ks.kaishustory.minepage.ui.activity.MyAblumListActivity;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.tubb.smrv.SwipeMenuLayout;
import com.zhy.http.okhttp.request.RequestCall;

import me.drakeet.materialdialog.MaterialDialog;

import okhttp3.Call;

public class MyAblumListAdapter extends BaseQuickAdapter<AblumBean, BaseViewHolder> {

    /**
     * These view fields hold the views of whichever row convert bound last; every bind overwrites
     * them, so they are only meaningful inside convert.
     */
    private SimpleDraweeView image_icon;
    private TextView tv_ablum_name;
    private TextView tv_ablum_story_count;
    private UpdateNotify updateNotify;
    private View btDelete;
    private SwipeMenuLayout swipeMenuLayout;



    public Context getContext() {
        return mContext;
    }

    private String actionType;

    /**
     * Passing null data leaves the adapter with the library's empty list until data is set; the
     * row layout must contain every id that convert looks up.
     */
    public MyAblumListAdapter(String actionType, UpdateNotify updateNotify) {
        super(R.layout.rrr_item_album_list_menu, null);
        this.actionType = actionType;
        this.updateNotify = updateNotify;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, AblumBean ablumBean) {
        image_icon = (SimpleDraweeView) baseViewHolder.getView(R.id.seed_icon);
        tv_ablum_name = (TextView) baseViewHolder.getView(R.id.seed_name);

        // A null or empty icon URL falls back to a local drawable, so a recycled row never keeps
        // the previous album's image.
        if (!TextUtils.isEmpty(ablumBean.getIconurl())) {
            image_icon.setImageURI(Uri.parse(ablumBean.getIconurl()));
        } else {
            FrescoUtils.bindFrescoFromResource(image_icon, R.drawable.item_default_ic_shape);
        }

        tv_ablum_story_count = (TextView) baseViewHolder.getView(R.id.tv_show_time);
        btDelete = (View) baseViewHolder.getView(R.id.tv_delete);
        swipeMenuLayout = (SwipeMenuLayout) baseViewHolder.getView(R.id.sml);
        swipeMenuLayout.setSwipeEnable(true);

        //隐藏bt_buy、linearLayout_right、tv_shoulu、seed_name_sub
        baseViewHolder.getView(R.id.bt_buy).setVisibility(View.GONE);
        baseViewHolder.getView(R.id.linearLayout_right).setVisibility(View.GONE);
        baseViewHolder.getView(R.id.tv_shoulu).setVisibility(View.GONE);
        baseViewHolder.getView(R.id.seed_name_sub).setVisibility(View.GONE);

        // The album is read from the button's tag rather than captured from this bind, so a
        // recycled button always acts on the album it currently shows; the tag is set below.
        btDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final AblumBean clickedAblum = (AblumBean) v.getTag();
                if (clickedAblum != null) {
                    AnalysisBehaviorPointRecoder.my_album_list_delete_ablum(clickedAblum.getAblumname());
                    showDialog(getContext(), clickedAblum, new DialogClickListener(){
                        @Override
                        public void onClickOk() {
                            // Without network, confirming does nothing: the row stays and no
                            // request is sent.
                            if(CommonUtils.isNetworkAvailable()){
                                // The position is computed before removal, because indexOf would
                                // return -1 afterwards; header count is added since adapter
                                // positions include headers, e.g. one header and data index 2 give
                                // position 3.
                                notifyItemRemoved(getData().indexOf(clickedAblum)+getHeaderLayoutCount());
                                getData().remove(clickedAblum);
                                // The row is already gone when the request starts; a failed
                                // request only shows a toast and does not restore the row.
                                deleteAblum(clickedAblum);
                                if (updateNotify != null) {
                                    updateNotify.onItemClick(clickedAblum);
                                }
                            }
                        }

                        @Override
                        public void onClickCancel() {

                        }
                    });

                }
            }
        });

        btDelete.setTag(ablumBean);

        baseViewHolder.itemView.setTag(ablumBean);
        if (!TextUtils.isEmpty(ablumBean.getIconurl())) {

        }
        tv_ablum_name.setText(ablumBean.getAblumname());
        // Story count followed by a fixed suffix, e.g. 5 becomes "5个故事".
        tv_ablum_story_count.setText(String.valueOf(ablumBean.getStorycount()) + "个故事");
        baseViewHolder.getView(R.id.view_show_time_icon).setBackgroundResource(R.drawable.icon_show_time2);
    }

    /**
     * The positive button dismisses and then calls onClickOk; the negative button only dismisses,
     * so onClickCancel is never called from this dialog.
     */
    private void showDialog(Context context,AblumBean ablumBean,DialogClickListener  listener) {
        final MaterialDialog mMaterialDialog = new MaterialDialog(context);
        mMaterialDialog.setTitle("提示");
        mMaterialDialog.setMessage("确定要删除选中的专辑吗?");
        mMaterialDialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMaterialDialog.dismiss();
                if(listener!=null){
                    listener.onClickOk();
                }
            }
        });
        mMaterialDialog.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMaterialDialog.dismiss();
            }
        });
        mMaterialDialog.show();
    }

    private void deleteAblum(AblumBean deleteAblumBean) {
        // Prefixing with an empty string turns the numeric id into the string the request helper
        // takes.
        final String ablumid = "" + deleteAblumBean.getAblumid();//专辑id
        final String ablumname = deleteAblumBean.getAblumname();//专辑名字
        final String action = "delete";

        HttpRequestHelper.ablumAction(ablumid, ablumname,action, null, new StringCallbackRequestCall() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.toast("获取失败，请稍后重试");
            }

            @Override
            public PublicUseBean onResponse(RequestCall requestcall, String response, int id) {
                PublicUseBean httpResponseBean = PublicUseBean.parse(response);
                // Success requires both a parsed response and errcode 0. Anything else shows a
                // toast.
                if (httpResponseBean != null && httpResponseBean.errcode == 0) {
                    ToastUtil.toast("删除成功");
                    if (updateNotify != null) {
                        // Null here signals a completed server deletion, as distinct from the
                        // earlier call that carries the removed album.
                        updateNotify.onItemClick(null);
                    }
                } else {
                    ToastUtil.toast("删除失败，请稍后重试");
                }
                return httpResponseBean;
            }
        });
    }

    /**
     * Public so the host can register it; each tap scales the row 1 to 1.05 and back over 300 ms
     * on both axes, then reads the album from the row tag set in convert.
     */
    public BaseAdapterOnItemClickListener innerItemListner = new BaseAdapterOnItemClickListener() {
        @Override
        public void onSimpleItemClick(BaseQuickAdapter baseQuickAdapter, View v, int i) {
            //动画效果
            ObjectAnimator.ofFloat(v, "scaleY", 1f, 1.05f, 1f).setDuration(300).start();
            ObjectAnimator.ofFloat(v, "scaleX", 1f, 1.05f, 1f).setDuration(300).start();
            AblumBean ablumBean = (AblumBean) v.getTag();
            if (ablumBean != null) {
                if (ablumBean != null) {
                    AnalysisBehaviorPointRecoder.my_album_list_click_ablum(ablumBean.getAblumname());
                }
                ((MyAblumListActivity) getContext()).onItemClick(v, i, ablumBean);
            }
        }
    };
}

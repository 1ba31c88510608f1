/*
 * Adapter for a list of favourite albums. Each row shows the album's cover, name, optional
 * subtitle, story count and a VIP flag, and has a swipe menu with a delete button. convert binds
 * each row and stores the album as a tag on the content view and the delete button, so click
 * handlers can recover it. Deleting through the delete button's own listener, or through the
 * long-press dialog and child-click handler in innerItemListner, takes the album out of the list
 * at once, logs a behaviour point and asks the server to cancel the favourite. A reply with
 * errcode 0 shows a toast and posts a NotifyChangeEvent on the bus. Tapping the row content opens
 * the album's list screen.
 */
package com.ks.kaishustory.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.haozhang.lib.SlantedTextView;
import com.ks.kaishustory.R;
import com.ks.kaishustory.homepage.ui.activity.SystemAblumListActivity;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.event.NotifyChangeEvent;
import com.ks.kaishustory.listner.BaseAdapterOnItemClickListener;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.ToastUtil;
import com.tubb.smrv.SwipeMenuLayout;
import com.zhy.http.okhttp.request.RequestCall;

import me.drakeet.materialdialog.MaterialDialog;

public class CollectionAblumRecyclerAdapter extends BaseQuickAdapter<AblumBean, BaseViewHolder> {

    public CollectionAblumRecyclerAdapter() {
        // No initial data list is passed; rows come from data supplied to the adapter later.
        super(R.layout.new_item_download_ablum, null);
    }

    /**
     * These view fields are reassigned in every convert call, so they hold the views of the most
     * recently bound row, not of any fixed row.
     */
    public TextView blogName;
    public TextView tvcount;
    public SimpleDraweeView seed_icon;
    public SwipeMenuLayout swipeMenuLayout;
    public View btDelete;
    public View smContentView;
    private TextView sub_title_tv;
    private SlantedTextView tv_ablum_flag;
    private ImageView rightIv;

    /**
     * Exposes the context held by the base adapter for the dialog and the activity launch in
     * innerItemListner.
     */
    public Context getContext() {
        return mContext;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, AblumBean blog) {


        tv_ablum_flag = baseViewHolder.getView(R.id.tv_ablum_flag);

        blogName = baseViewHolder.getView(R.id.seed_name);
        sub_title_tv = baseViewHolder.getView(R.id.seed_name_sub);
        tvcount = baseViewHolder.getView(R.id.tv_show_time);
        seed_icon = baseViewHolder.getView(R.id.seed_icon);
        swipeMenuLayout = baseViewHolder.getView(R.id.sml);
        // Swiping is enabled on every row so the delete button behind the content can be revealed.
        swipeMenuLayout.setSwipeEnable(true);

        btDelete = baseViewHolder.getView(R.id.tv_delete);
        smContentView = baseViewHolder.getView(R.id.smContentView);

        rightIv = baseViewHolder.getView(R.id.iv_state);
        rightIv.setImageResource(R.drawable.icon_arrow_right);

        // Registering these ids routes their taps to the adapter's child-click listener, which
        // innerItemListner.onItemChildClick handles by view id.
        baseViewHolder.addOnClickListener(R.id.smContentView);
        baseViewHolder.addOnClickListener(R.id.tv_delete);

        // The buy button and the tv_shoulu view are hidden in every row of this list.
        baseViewHolder.getView(R.id.bt_buy).setVisibility(View.GONE);
        baseViewHolder.getView(R.id.tv_shoulu).setVisibility(View.GONE);

        String feetype = blog.getFeetype();
        // Only feetype "01" shows the VIP flag; any other value, including null, hides it, since
        // "01".equals(null) is false.
        if ("01".equals(feetype)) {//VIP
            tv_ablum_flag.setVisibility(View.VISIBLE);
            tv_ablum_flag.setText("VIP");
        } else {
            tv_ablum_flag.setVisibility(View.GONE);
        }

        String subHeadText = blog.getSubhead();
        if (TextUtils.isEmpty(subHeadText)) {
            // INVISIBLE rather than GONE keeps the subtitle's space in the layout when there is no
            // text.
            sub_title_tv.setVisibility(View.INVISIBLE);
        } else {
            sub_title_tv.setVisibility(View.VISIBLE);
            sub_title_tv.setText(subHeadText);
        }

        // The album comes from the tag set in the binding step below. Its adapter position is its
        // data index plus the header count, so with one header the album at index 2 is notified at
        // position 3. The index is computed before the album is removed, so indexOf still finds
        // it.
        btDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AblumBean clickedAblum = (AblumBean) v.getTag();
                if (clickedAblum != null) {
                    AnalysisBehaviorPointRecoder.my_collect_deleteablum(clickedAblum.getAblumname());
                    notifyItemRemoved(getData().indexOf(clickedAblum) + getHeaderLayoutCount());
                    getData().remove(clickedAblum);
                    // The album id is turned into a string by concatenation for the request.
                    HttpRequestHelper.favoriteAblumCancel(clickedAblum.getAblumid() + "", new StringCallbackRequestCall() {
                        @Override
                        public PublicUseBean onResponse(RequestCall requestcall, String response, int id) {
                            // A parsed reply with errcode 0 counts as success. A null parse or any
                            // other code produces no toast and no event. The bean is returned
                            // either way.
                            PublicUseBean commonUseBean = PublicUseBean.parse(response);
                            if (commonUseBean != null) {
                                if (commonUseBean.errcode == 0) {
                                    ToastUtil.showMessage("删除成功");
                                    BusProvider.getInstance().post(new NotifyChangeEvent());
                                }
                            }
                            return commonUseBean;
                        }
                    });

                }
            }
        });

        // Tags, texts and the cover are set only for a non-null album.
        if (blog != null) {
            baseViewHolder.getView(R.id.view_show_time_icon).setBackgroundResource(R.drawable.icon_show_time2);

            tvcount.setText(blog.getStorycount() + "个故事");

            // Same album object as on the delete button, read back by the smContentView branch of
            // onItemChildClick.
            smContentView.setTag(blog);

            blogName.setText(blog.getAblumname());

            btDelete.setTag(blog);

            if (!TextUtils.isEmpty(blog.getCoverurl())) {
                // An empty or null cover URL clears the image, so a recycled row does not keep the
                // previous album's cover.
                seed_icon.setImageURI(Uri.parse(blog.getCoverurl()));
            } else {
                seed_icon.setImageURI((Uri) null);
            }
        }


    }

    /**
     * Listener the hosting screen can attach to the list. It handles long presses and child
     * clicks; plain item clicks do nothing.
     */
    public OnItemClickListener innerItemListner = new BaseAdapterOnItemClickListener() {

        @Override
        public void onSimpleItemClick(BaseQuickAdapter baseQuickAdapter, View v, int i) {

        }

        // A long press opens a confirm dialog. Only the positive button removes the album, and the
        // negative button just dismisses the dialog.
        @Override
        public void onItemLongClick(BaseQuickAdapter adapter, View view, final int position) {
            super.onItemLongClick(adapter, view, position);
            StoryBean tag = (StoryBean) view.getTag();
            final MaterialDialog mMaterialDialog = new MaterialDialog(getContext());
            mMaterialDialog.setTitle("我喜欢的");
            mMaterialDialog.setMessage("取消收藏该项？");
            mMaterialDialog.setPositiveButton("确定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mMaterialDialog.dismiss();
                    // The adapter position includes headers, so position 3 with one header gives
                    // data index 2. The range check skips a position that no longer maps to an
                    // album, for example after the list has shrunk.
                    int realPos = position - getHeaderLayoutCount();
                    if (realPos >= 0 && realPos < getData().size()) {
                        AblumBean model = getData().get(realPos);
                        AnalysisBehaviorPointRecoder.my_collect_deleteablum(model.getAblumname());
                        getData().remove(model);
                        // Here the album is removed from the data first and then notified at the
                        // unadjusted adapter position.
                        notifyItemRemoved(position);
                        HttpRequestHelper.favoriteAblumCancel(model.getAblumid() + "", new StringCallbackRequestCall() {
                            @Override
                            public PublicUseBean onResponse(RequestCall requestcall, String response, int id) {
                                PublicUseBean commonUseBean = PublicUseBean.parse(response);
                                if (commonUseBean != null) {
                                    if (commonUseBean.errcode == 0) {
                                        ToastUtil.showMessage("删除成功");
                                        BusProvider.getInstance().post(new NotifyChangeEvent());
                                    }
                                }
                                return commonUseBean;
                            }
                        });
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


        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View v, final int position) {
            switch (v.getId()) {
                case R.id.tv_delete:
                    // Same header adjustment and bounds check as the long-press path; position 1
                    // with one header gives index 0.
                    int realPos = position - getHeaderLayoutCount();
                    if (realPos >= 0 && realPos < getData().size()) {
                        AblumBean model = getData().get(realPos);
                        AnalysisBehaviorPointRecoder.my_collect_deleteablum(model.getAblumname());
                        getData().remove(model);
                        notifyItemRemoved(position);
                        HttpRequestHelper.favoriteAblumCancel(model.getAblumid() + "", new StringCallbackRequestCall() {
                            @Override
                            public PublicUseBean onResponse(RequestCall requestcall, String response, int id) {
                                PublicUseBean commonUseBean = PublicUseBean.parse(response);
                                if (commonUseBean != null) {
                                    if (commonUseBean.errcode == 0) {
                                        ToastUtil.showMessage("删除成功");
                                        BusProvider.getInstance().post(new NotifyChangeEvent());
                                    }
                                }
                                return commonUseBean;
                            }
                        });
                    }
                    break;
                case R.id.smContentView:

                    // Reads the album stored as the content view's tag in convert, then logs the
                    // click and opens the album's list screen with it.
                    AblumBean model = (AblumBean) v.getTag();

                    AnalysisBehaviorPointRecoder.my_collect_click_ablum(model.getAblumname());

                    SystemAblumListActivity.startActivity(getContext(), model);
                    break;

            }
        }

    };

}

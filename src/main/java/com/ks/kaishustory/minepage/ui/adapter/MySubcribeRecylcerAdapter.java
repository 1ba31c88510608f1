/*
 * Shows the user's subscriptions as a grouped list of title rows and album rows, where each album
 * row has a toggle for update reminders. convert derives each toggle's state from whether the
 * album has a subscribe id. innerItemClickListener reads the album from the toggle's tag, sends an
 * on or off analytics event and calls subscripAlbum or cancelSubscripAlbum. On success
 * notifyItemUpdate writes the new state into the data. On failure, or when logged out, the list is
 * redrawn so the already-flipped toggle returns to the stored state.
 */
package com.ks.kaishustory.minepage.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.bean.MySubcripMultItem;
import com.ks.kaishustory.bean.MySubscripBean;
import com.ks.kaishustory.fresco.FrescoUtils;
import com.ks.kaishustory.listner.BaseAdapterOnItemClickListener;
import com.ks.kaishustory.minepage.service.HomeMineService;
import com.ks.kaishustory.minepage.service.impl.HomeMineServiceImpl;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.ToastUtil;

import java.util.List;

public class MySubcribeRecylcerAdapter extends BaseMultiItemQuickAdapter<MySubcripMultItem, BaseViewHolder> {
    /**
     * Service used for the subscribe and unsubscribe requests.
     */
    private HomeMineService mService = new HomeMineServiceImpl();

    public Context getContext(){
        return mContext;
    }

    //item child view
    private TextView storyNameTv;
    /**
     * These fields are overwritten on every album bind, so they hold only the last bound row's
     * views and are meaningful only inside convert.
     */
    private TextView storyDescTv;
    private ToggleButton toggleBtn;
    private SimpleDraweeView subIconIv;

    /**
     * Starts with no data; each item type is mapped to its own row layout.
     */
    public MySubcribeRecylcerAdapter() {
        super(null);
        addItemType(MySubcripMultItem.TYPE_TITLE, R.layout.item_my_subscrip_title);
        addItemType(MySubcripMultItem.TYPE_ALBUM, R.layout.item_my_subscrip_list);
    }

    /**
     * Public so the owning screen can register it for child clicks; only the toggle has a branch.
     */
    public BaseAdapterOnItemClickListener innerItemClickListener = new BaseAdapterOnItemClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

            int viewId = view.getId();
            if (viewId == R.id.item_subscrip_togglebutton) {
                MySubscripBean.AlbumlistBean albumlistBean = (MySubscripBean.AlbumlistBean) view.getTag();
                if (albumlistBean == null) {
                    return;
                }
                // isChecked is the state from the last bind, not the toggle's state after the tap.
                // A tap on a subscribed album therefore unsubscribes it, and a tap on any other
                // album subscribes it.
                if (albumlistBean.isChecked) {
                    //已订阅
                    if (albumlistBean.getAlbumtype() == 3){
                        /**
                         * 更新订阅列表点击关闭
                         * 后台标签参数：
                         * 			content_id：专辑id。
                         * 			content_type："album"
                         */
                        JSONObject object = new JSONObject();
                        // Album type 3 goes to the mcorse events and every other type to the story
                        // events; both send the same payload.
                        object.put("content_id",String.valueOf(albumlistBean.getAlbumid()));
                        object.put("content_type","album");
                        AnalysisBehaviorPointRecoder.my_buyed_mcorse_rss_off(object.toJSONString());
                    } else {
                        JSONObject object = new JSONObject();
                        object.put("content_id",String.valueOf(albumlistBean.getAlbumid()));
                        object.put("content_type","album");
                        AnalysisBehaviorPointRecoder.my_buyed_story_rss_off(object.toJSONString());
                    }

                    // The analytics event is sent before the request, so it is recorded even when
                    // the request fails.
                    cancelSubscripAlbum(albumlistBean.getAlbumid(), albumlistBean.getAlbumtype());
                } else {
                    if (albumlistBean.getAlbumtype() == 3){
                        /**
                         * 更新订阅列表点击开启
                         * 后台标签参数：
                         * 			content_id：专辑id。
                         * 			content_type："album"
                         */
                        JSONObject object = new JSONObject();
                        object.put("content_id",String.valueOf(albumlistBean.getAlbumid()));
                        object.put("content_type","album");
                        AnalysisBehaviorPointRecoder.my_buyed_mcorse_rss_on(object.toJSONString());
                    } else {
                        JSONObject object = new JSONObject();
                        object.put("content_id",String.valueOf(albumlistBean.getAlbumid()));
                        object.put("content_type","album");
                        AnalysisBehaviorPointRecoder.my_buyed_story_rss_on(object.toJSONString());
                    }

                    subscripAlbum(albumlistBean.getAlbumid(), albumlistBean.getAlbumtype());
                }
            }
        }

        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {

        }
    };

    @Override
    protected void convert(BaseViewHolder helper, MySubcripMultItem mySubcripMultItem, int position) {
        // The view type comes from the item's type, so title rows and album rows each bind only
        // their own views.
        int itemViewType = helper.getItemViewType();
        switch (itemViewType) {
            case MySubcripMultItem.TYPE_TITLE:
                TextView groupTitleText = (TextView) helper.getView(R.id.item_subscrip_title_tv);
                String groupTitle = mySubcripMultItem.groupTitle;
                groupTitleText.setText(groupTitle);
                break;
            case MySubcripMultItem.TYPE_ALBUM:
                MySubscripBean.AlbumlistBean subAlbumItem = mySubcripMultItem.subAlbumItem;
                subIconIv = (SimpleDraweeView) helper.getView(R.id.item_subscrip_seed_icon);
                storyNameTv = (TextView) helper.getView(R.id.item_subscrip_seed_name);
                storyDescTv = (TextView) helper.getView(R.id.item_subscrip_seed_name_sub);
                toggleBtn = (ToggleButton) helper.getView(R.id.item_subscrip_togglebutton);

                // The icon is loaded only when a URL exists, at 60dp square. Otherwise a recycled
                // row keeps its previous image.
                if (!TextUtils.isEmpty(subAlbumItem.getIconurl())) {
                    FrescoUtils.setImageWebpUrl(mContext, subIconIv, subAlbumItem.getIconurl(), CommonUtils.dp2px(60.0F), CommonUtils.dp2px(60.0F));
                }
                storyNameTv.setText(subAlbumItem.getAlbumname());
                storyDescTv.setText(subAlbumItem.getSubhead());

                // A non-empty subscribe id means subscribed. Because this is recomputed on every
                // bind, the toggle follows values written by notifyItemUpdate.
                if (TextUtils.isEmpty(subAlbumItem.getSubscribeid())) {
                    subAlbumItem.isChecked = false;
                } else {
                    subAlbumItem.isChecked = true;
                }
                toggleBtn.setChecked(subAlbumItem.isChecked);
                // The album tag is what the click handler reads to know which album was toggled.
                toggleBtn.setTag(subAlbumItem);
                helper.addOnClickListener(R.id.item_subscrip_togglebutton);
                break;
        }
    }

    @SuppressLint("CheckResult")
    private void subscripAlbum(int id, int type) {
        if (mService == null) {
            return;
        }
        // When logged out the full redraw resets the toggle the user just flipped to the stored
        // state.
        if (!LoginController.isLogined()) {
            notifyDataSetChanged();
            return;
        }
        mService.addSubscribeAlbum(id, type)
                .subscribe(response -> {
                    if (response != null && response.isOK()) {
                        ToastUtil.showMessage("已开启更新提醒");
                        // Only a successful response changes the data. Any other response is
                        // handled by a redraw that restores the toggle.
                        notifyItemUpdate(id, true);
                    } else {
                        notifyDataSetChanged();
                    }
                }, e -> {
                    ToastUtil.showMessage("开启更新提醒失败");
                    e.printStackTrace();
                    notifyDataSetChanged();
                });
    }

    @SuppressLint("CheckResult")
    private void cancelSubscripAlbum(int id, int type) {
        if (mService == null) {
            return;
        }
        if (!LoginController.isLogined()) {
            notifyDataSetChanged();
            return;
        }
        mService.cancelSubscribeAlbum(id, type)
                .subscribe(response -> {
                    if (response != null && response.isOK()) {
                        ToastUtil.showMessage("已关闭更新提醒");
                        notifyItemUpdate(id, false);
                    } else {
                        notifyDataSetChanged();
                    }
                }, e -> {
                    ToastUtil.showMessage("关闭更新提醒失败");
                    e.printStackTrace();
                    notifyDataSetChanged();
                });
    }

    /**
     * Finds the first album row with the given id and sets its subscribe id to a non-empty marker
     * or to an empty string. convert then shows the toggle as on or off.
     */
    private void notifyItemUpdate(int id, boolean isSub) {
        List<MySubcripMultItem> mData = getData();
        if (mData == null || mData.isEmpty()) {
            return;
        }
        for (MySubcripMultItem itemInner : mData) {
            if (itemInner.getItemType() == MySubcripMultItem.TYPE_ALBUM) {
                if (itemInner.subAlbumItem != null && id == itemInner.subAlbumItem.getAlbumid()) {
                    Log.e("lzm", "isSub=" + isSub + "_id=" + id);
                    if (isSub) {
                        itemInner.subAlbumItem.setSubscribeid("11");//非空即视为已订阅
                    } else {
                        itemInner.subAlbumItem.setSubscribeid("");
                    }
                    break;
                }
            }
        }
        // The whole list is redrawn, even when no row matched, because the row's position is not
        // tracked.
        notifyDataSetChanged();
    }

}

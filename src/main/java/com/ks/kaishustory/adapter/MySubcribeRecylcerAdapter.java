/*
 * Shows the user's album subscriptions as a mixed list of group titles and album rows, each album
 * row having a toggle for update reminders. convert() decides the toggle state from whether the
 * album has a subscription id and stores the album on the toggle as a tag. The child-click
 * listener reads that tag and sends a subscribe or unsubscribe request. On success
 * notifyItemUpdate changes the album's subscription id and redraws the list, so the next bind
 * shows the new state; on failure the list is redrawn unchanged.
 */
package com.ks.kaishustory.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.R;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.MySubcripMultItem;
import com.ks.kaishustory.bean.MySubscripBean;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.listner.BaseAdapterOnItemClickListener;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.utils.ToastUtil;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.List;

import okhttp3.Call;

/**
 *  我的订阅
 */
public class MySubcribeRecylcerAdapter extends BaseMultiItemQuickAdapter<MySubcripMultItem, BaseViewHolder> {

    public Context getContext() {
        return mContext;
    }
    /**
     * These view fields are overwritten by each album-row bind, so they only hold the views of the
     * row bound last.
     */
    private SimpleDraweeView subIconIv;
    private TextView storyNameTv;
    private TextView storyDescTv;
    private ToggleButton toggleBtn;

    /**
     * isChecked was set in convert() from the state shown before the click, so a checked album is
     * unsubscribed and an unchecked one is subscribed. Album type 3 logs the course event, and any
     * other type logs the story event.
     */
    public BaseAdapterOnItemClickListener innerItemClickListener = new BaseAdapterOnItemClickListener() {
        @Override
        public void onSimpleItemClick(BaseQuickAdapter baseQuickAdapter, View v, int i) {

        }

        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            if (view.getId() == R.id.item_subscrip_togglebutton) {
                MySubscripBean.AlbumlistBean albumItemData = (MySubscripBean.AlbumlistBean)view.getTag();
                if(albumItemData != null){
                    if(albumItemData.isChecked){
                        if(albumItemData.getAlbumtype() == 3){
                            AnalysisBehaviorPointRecoder.my_buyed_mcorse_rss_off(albumItemData.getAlbumname());
                        } else {
                            AnalysisBehaviorPointRecoder.my_buyed_story_rss_off(albumItemData.getAlbumname());
                        }
                        cancelSubscripAlbum(albumItemData.getAlbumid());
                    }else{
                        if(albumItemData.getAlbumtype() == 3){
                            AnalysisBehaviorPointRecoder.my_buyed_mcorse_rss_on(albumItemData.getAlbumname());
                        } else {
                            AnalysisBehaviorPointRecoder.my_buyed_story_rss_on(albumItemData.getAlbumname());
                        }
                        subscripAlbum(albumItemData.getAlbumid());
                    }
                }
            }

        }
    };

    /**
     * View type 22 is a group title row and view type 42 is an album row; any other type matches
     * no case in convert() and is left unbound.
     */
    public MySubcribeRecylcerAdapter() {
        super(null);
        addItemType(22, R.layout.item_my_subscrip_title);
        addItemType(42, R.layout.item_my_subscrip_list);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, MySubcripMultItem data) {

        switch (baseViewHolder.getItemViewType()) {
            case 22: //标题
                TextView titleTv = (TextView) baseViewHolder.getView(R.id.item_subscrip_title_tv);
                titleTv.setText(data.groupTitle);
                break;
            case 42: //列表
                MySubscripBean.AlbumlistBean itemData = data.subAlbumItem;
                subIconIv = (SimpleDraweeView) baseViewHolder.getView(R.id.item_subscrip_seed_icon);
                storyNameTv = (TextView) baseViewHolder.getView(R.id.item_subscrip_seed_name);
                storyDescTv = (TextView) baseViewHolder.getView(R.id.item_subscrip_seed_name_sub);
                toggleBtn = (ToggleButton) baseViewHolder.getView(R.id.item_subscrip_togglebutton);
                if(!TextUtils.isEmpty(itemData.getIconurl())) {
                    subIconIv.setImageURI(Uri.parse(itemData.getIconurl()));
                }
                storyNameTv.setText(itemData.getAlbumname());
                storyDescTv.setText(itemData.getSubhead());
                //已订阅
                String subcribId = itemData.getSubscribeid();
                if(TextUtils.isEmpty(subcribId)){
                    itemData.isChecked = false;
                }else{
                    itemData.isChecked = true;
                }
                toggleBtn.setChecked(itemData.isChecked);
                // The tag links the toggle to this album so the click handler knows which album id
                // to send.
                toggleBtn.setTag(itemData);
                baseViewHolder.addOnClickListener(R.id.item_subscrip_togglebutton);
                break;
        }
    }

    /**
     * 订阅
     */
    private void subscripAlbum(final int contentid) {
        HttpRequestHelper.subscripAlbum("" + contentid, new StringCallbackRequestCall() {

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                ToastUtil.showMessage("开启更新提醒失败");
                e.printStackTrace();
                // The album's subscription id has not changed, so redrawing resets the toggle to
                // its state from before the click.
                notifyDataSetChanged();
            }

            @Override
            public PublicUseBean onResponse(RequestCall requestcall, String response, int id) {
                super.onResponse(requestcall, response, id);
                PublicUseBean publicUseBean = PublicUseBean.parse(response);
                // A response only counts as success when it parses and errcode is 0; any other
                // result is handled like a network error.
                if(publicUseBean != null && publicUseBean.errcode == 0){
                    ToastUtil.showMessage("已开启更新提醒");
                    //状态变化
                    notifyItemUpdate(contentid, true);
                }else{
                    ToastUtil.showMessage("开启更新提醒失败");
                    notifyDataSetChanged();
                }
                return publicUseBean;
            }
        });
    }
    /**
     * 取消订阅
     */
    private void cancelSubscripAlbum(final int contentid){
        HttpRequestHelper.cancelSubscripAlbum("" + contentid, new StringCallbackRequestCall() {

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                ToastUtil.showMessage("关闭更新提醒失败");
                e.printStackTrace();
                notifyDataSetChanged();
            }

            @Override
            public PublicUseBean onResponse(RequestCall requestcall, String response, int id) {
                super.onResponse(requestcall, response, id);
                PublicUseBean publicUseBean = PublicUseBean.parse(response);
                // Same success rule as subscribing: the state is flipped only when errcode is 0,
                // and otherwise the list is redrawn to undo the toggle.
                if(publicUseBean != null && publicUseBean.errcode == 0){
                    ToastUtil.showMessage("已关闭更新提醒");
                    //状态变化
                    notifyItemUpdate(contentid, false);
                }else{
                    ToastUtil.showMessage("关闭更新提醒失败");
                    notifyDataSetChanged();
                }
                return publicUseBean;
            }
        });
    }

    /**
     * 刷新列表，变化
     */
    private void notifyItemUpdate(int contentid, boolean isSubcrip){
        // Title rows and album rows without album data are skipped. The first album whose id
        // matches gets a placeholder subscription id, or an empty one when unsubscribing, and the
        // search stops there. The whole list is redrawn whenever it is not empty, even if no album
        // matched.
        List<MySubcripMultItem> mulLit = getData();
        if(mulLit != null && !mulLit.isEmpty()){
            for(MySubcripMultItem mulItem:mulLit){
                if(mulItem.getItemType() == 42 && mulItem.subAlbumItem != null){
                    if(contentid == mulItem.subAlbumItem.getAlbumid()){
                        Log.e("SubscribeAdapter","isSub=" + isSubcrip + "_id=" + contentid);
                        if(isSubcrip){
                            mulItem.subAlbumItem.setSubscribeid("11");
                        }else{
                            mulItem.subAlbumItem.setSubscribeid("");
                        }
                        break;
                    }
                }
            }
            notifyDataSetChanged();
        }
    }
}

/*
 * Binds a list of recorded works to swipeable rows, each showing name, voice type, recording time,
 * icon and like count. convert fills a row and stores its item as the tag of the content view and
 * the delete button, so the click handlers read that row's current item. Tapping the content logs
 * an analytics event and opens the detail screen, while tapping delete logs an event and sends a
 * delete request. On a successful reply the item is removed from the data and the
 * INotifyUpdateTitle callback fires. notifyLikeCount lets callers update one item's like total in
 * place.
 */
package com.ks.kaishustory.adapter;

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
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.bandu.WorksItemData;
import com.ks.kaishustory.pages.simple.WorksDetailInfoActivity;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.tubb.smrv.SwipeMenuLayout;
import com.zhy.http.okhttp.request.RequestCall;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的作品adapter
 */
public class MyWorksAdapter extends BaseQuickAdapter<WorksItemData, BaseViewHolder> {
    /**
     * These row views are reassigned on every convert call, so they only refer to the row bound
     * most recently.
     */
    private SimpleDraweeView seed_icon;
    private TextView tv_name;
    private TextView tv_type;
    private TextView tv_time;
    private TextView tv_like_count;

    private View btDelete;
    /**
     * Called after a successful delete so the owner can refresh the works count; it may be null.
     */
    private INotifyUpdateTitle mUpdateTitleListener;

    private SwipeMenuLayout swipeMenuLayout;

    /**
     * 这个接口是用来处理更新我的作品tab页数据的
     * 删除作品后，更新我的作品tab页数量
     */
    public interface INotifyUpdateTitle{
        void updatetTitle();
    }

    public Context getContext() {
        return mContext;
    }

    public MyWorksAdapter(INotifyUpdateTitle updateTitle) {
        // Null data makes the base adapter start with an empty list; items are supplied later.
        super(R.layout.mine_item_works, null);
        this.mUpdateTitleListener = updateTitle;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, WorksItemData element) {
        seed_icon = (SimpleDraweeView) baseViewHolder.getView(R.id.item_works_seed_icon);
        tv_name = (TextView) baseViewHolder.getView(R.id.item_works_name_tv);
        tv_type = (TextView) baseViewHolder.getView(R.id.item_works_type_tv);
        tv_time = (TextView) baseViewHolder.getView(R.id.item_works_time_tv);
        tv_like_count = (TextView) baseViewHolder.getView(R.id.item_works_like_count_tv);

        btDelete = baseViewHolder.getView(R.id.tv_delete);
        swipeMenuLayout = (SwipeMenuLayout)baseViewHolder.getView(R.id.sml);
        swipeMenuLayout.setSwipeEnable(true);

        tv_name.setText(element.banduname);
        tv_type.setText(element.voicetypename);
        tv_time.setText("录于"+CommonUtils.getStandardFormatTime(element.createtime));

        // The icon is only set when a URL is present.
        if (!TextUtils.isEmpty(element.iconurl)) {
            seed_icon.setImageURI(Uri.parse(element.iconurl));
        }
        String likestotal = element.likestotal;
        // A null, empty or "0" total is shown as "0"; for example "12" displays 12, while null
        // displays 0.
        if (!TextUtils.isEmpty(likestotal) && !"0".equals(likestotal)){
            tv_like_count.setText(element.likestotal);
        }else {
            tv_like_count.setText("0");
        }
        // Keeping the bound item as the tag lets the listeners below recover the row's current
        // item after the view is recycled.
        baseViewHolder.getView(R.id.tv_delete).setTag(element);
        baseViewHolder.getView(R.id.smContentView).setTag(element);

        baseViewHolder.getView(R.id.smContentView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WorksItemData temp = (WorksItemData) v.getTag();
                if (temp != null){
                    AnalysisBehaviorPointRecoder.my_production_production_click(getAnalyJsonText(temp));
                    WorksDetailInfoActivity.startActivity(getContext(), temp, false);
                }
            }
        });

        btDelete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                WorksItemData worksItemData = (WorksItemData) v.getTag();
                if (worksItemData != null) {
                    AnalysisBehaviorPointRecoder.my_production_delete_record(getAnalyJsonText(worksItemData));
                    deleteWorks(worksItemData);
                }
            }
        }); }

    /**
     * Sends the delete by record id and updates the list only after the server confirms.
     */
    private void deleteWorks(final WorksItemData worksItemData){
        HttpRequestHelper.deleteWorks(worksItemData.recordid, new StringCallbackRequestCall() {
            @Override
            public PublicUseBean onResponse(RequestCall call, String response, int id) {
                PublicUseBean commonUseBean = PublicUseBean.parse(response);
                // Only a parsed reply with errcode 0 counts as success; any other reply keeps the
                // row.
                if (commonUseBean != null && commonUseBean.errcode == 0) {
                    ToastUtil.showMessage("删除成功");
                    // The index is taken before removal, because after remove indexOf would return
                    // -1. Header rows are added to turn the data index into an adapter position,
                    // so index 2 with one header notifies position 3.
                    notifyItemRemoved(getData().indexOf(worksItemData) + getHeaderLayoutCount());
                    getData().remove(worksItemData);
                    if (mUpdateTitleListener != null){
                        mUpdateTitleListener.updatetTitle();
                    }
                }
                return commonUseBean;
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // A request failure leaves the list unchanged.
                ToastUtil.showMessage("删除失败");
            }
        });
    }

    /**
     * Builds the analytics payload from the record id and story name. It returns null for a null
     * item, and after a JSONException the fields added so far are still returned.
     */
    private String getAnalyJsonText(WorksItemData temp){
        if (temp == null){
            return null;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("record-id",temp.recordid);
            jsonObject.put("story-name",temp.banduname);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * Finds the first item whose recordid equals recordId, stores the new total and refreshes only
     * that row, offset by the header count. If no item matches, nothing changes.
     */
    public void notifyLikeCount(int recordId, String count){
        if (getData() == null || getData().isEmpty()){
            return;
        }
        for (int i = 0; i < getData().size(); i++) {
            WorksItemData worksItemData = getData().get(i);
            if (worksItemData.recordid == recordId){
                worksItemData.likestotal = count;
                notifyItemChanged(getHeaderLayoutCount() + i);
                return;
            }
        }
    }
}

/*
 * Lists the user's recorded works in swipeable rows and handles opening and deleting them. convert
 * binds each WorksItemData to its row and stores the item as the tag of both the content view and
 * the delete button, so the listeners read the item back from the view instead of holding a
 * position. A tap opens the detail screen. A long press asks for confirmation in a dialog before
 * deleting, while the swipe-menu delete button deletes at once. A successful delete removes the
 * item from the adapter data and calls INotifyUpdateTitle. notifyLikeCount lets the host push a
 * new like total for one record.
 */
package com.ks.kaishustory.minepage.ui.adapter;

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
import com.ks.kaishustory.bean.bandu.WorksItemData;
import com.ks.kaishustory.fresco.FrescoUtils;
import com.ks.kaishustory.minepage.service.HomeMineService;
import com.ks.kaishustory.minepage.service.impl.HomeMineServiceImpl;
import com.ks.kaishustory.pages.simple.WorksDetailInfoActivity;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.userinfocenter.UserInfoCenterBridge;
import com.tubb.smrv.SwipeMenuLayout;

import me.drakeet.materialdialog.MaterialDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class MyWorksAdapter extends BaseQuickAdapter<WorksItemData, BaseViewHolder> {

    /**
     * These view fields are reassigned on every convert call, so they only point at the row bound
     * most recently and hold no per-row state.
     */
    private SimpleDraweeView seed_icon;
    private TextView tv_name, tv_type, tv_time, tv_like_count;
    private View btDelete;

    private SwipeMenuLayout swipeMenuLayout;


    /**
     * A new instance is created by checkService before each delete request.
     */
    private HomeMineService mService;
    /**
     * This host callback runs after a successful delete. It may be null, and callers check for
     * that.
     */
    private INotifyUpdateTitle mUpdateTitleListener;
    public MyWorksAdapter(INotifyUpdateTitle update) {
        // Every row uses mine_item_works. No initial data is passed, so items are supplied later
        // through the base adapter.
        super(R.layout.mine_item_works, null);
        mUpdateTitleListener = update;
    }

    @Override
    protected void convert(BaseViewHolder helper, final WorksItemData item, int position) {
        seed_icon = (SimpleDraweeView) helper.getView(R.id.item_works_seed_icon);
        tv_name = (TextView) helper.getView(R.id.item_works_name_tv);
        tv_type = (TextView) helper.getView(R.id.item_works_type_tv);
        tv_time = (TextView) helper.getView(R.id.item_works_time_tv);
        tv_like_count = (TextView) helper.getView(R.id.item_works_like_count_tv);

        btDelete = helper.getView(R.id.tv_delete);
        swipeMenuLayout = (SwipeMenuLayout) helper.getView(R.id.sml);
        swipeMenuLayout.setSwipeEnable(true);
        tv_name.setText(item.banduname);
        tv_type.setText(item.voicetypename);
        // createtime is formatted by CommonUtils.getStandardFormatTime and inserted into the fixed
        // prefix text.
        tv_time.setText(String.format("录于%s", CommonUtils.getStandardFormatTime(item.createtime)));
        if (!TextUtils.isEmpty(item.iconurl)) {
            // The icon is only requested when a URL is present, through the WebP helper at 60 dp
            // square.
            FrescoUtils.setImageWebpUrl(mContext, seed_icon, item.iconurl, CommonUtils.dp2px(60.0F), CommonUtils.dp2px(60.0F));
        }

        String likecount = item.likestotal;
        // A null or empty like total is shown as "0". Any other string is shown as given, without
        // numeric parsing.
        if (TextUtils.isEmpty(likecount) || "0".equals(likecount)) {
            tv_like_count.setText("0");
        } else {
            tv_like_count.setText(item.likestotal);
        }

        // Recycled rows get their tags and listeners set again on every bind, so the listeners
        // below always act on the item currently bound to this row.
        helper.getView(R.id.tv_delete).setTag(item);
        helper.getView(R.id.smContentView).setTag(item);
        helper.getView(R.id.smContentView).setOnClickListener(view -> {
            WorksItemData tag = (WorksItemData) view.getTag();
            if (tag == null) {
                return;
            }
            AnalysisBehaviorPointRecoder.my_production_production_click(getAnalyJsonText(tag));
            WorksDetailInfoActivity.startActivity(getContext(), tag, false);
        });

        helper.getView(R.id.smContentView).setOnLongClickListener(view -> {
            onDeleteWorkItem((WorksItemData) view.getTag(), true);
            // Returning true consumes the long press, so no click is delivered after it.
            return true;
        });

        // The delete button skips the confirmation dialog and calls deleteWorks directly.
        btDelete.setOnClickListener(view -> onDeleteWorkItem((WorksItemData) view.getTag(), false));
    }

    /**
     * A null item returns without logging. The delete event is logged on every attempt, including
     * when the user later cancels the dialog or the request fails.
     */
    private void onDeleteWorkItem(WorksItemData works, boolean longclick) {
        if (works == null) {
            return;
        }
        AnalysisBehaviorPointRecoder.my_production_delete_record(getAnalyJsonText(works));
        if (longclick) {
            MaterialDialog dialog = new MaterialDialog(getContext());
            dialog.setTitle(getContext().getString(R.string.str_list_item_delete_confirm_dialog_title));
            dialog.setMessage(getContext().getString(R.string.str_list_item_delete_confirm_dialog_content));
            dialog.setPositiveButton(getContext().getString(R.string.str_list_item_delete_confirm_dialog_button_yes), view -> {
                dialog.dismiss();
                deleteWorks(works);
            });
            dialog.setNegativeButton(getContext().getString(R.string.str_list_item_delete_confirm_dialog_button_no), view -> {
                dialog.dismiss();
            });
            dialog.show();
        } else {
            deleteWorks(works);
        }
    }

    /**
     * Builds the analytics payload with two keys, the record id and the name. If a put throws, the
     * exception is printed and the partly filled object is still returned. A null item gives null.
     */
    private String getAnalyJsonText(WorksItemData item) {
        if (item == null) {
            return null;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("record-id", item.recordid);
            json.put("story-name", item.banduname);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    public Context getContext() {
        return mContext;
    }

    @SuppressLint("CheckResult")
    private void deleteWorks(WorksItemData item) {
        // Offline or logged out, no request is sent and the row stays.
        if (!CommonBaseUtils.isNetworkAvailable()) {
            return;
        }
        // 当前未登录， 不请求数据
        if (!UserInfoCenterBridge.isLogined()) {
            return;
        }
        checkService();
        mService.deleteWorks(item.recordid)
                .subscribe(bean -> {
                    // A response that is not OK leaves the row and shows nothing. Only an error
                    // from the request shows the failure toast.
                    if (bean != null && bean.isOK()) {
                        ToastUtil.showMessage("删除成功");
                        // 移除数据
                        int position = getData().indexOf(item);
                        // Adapter positions include header rows, so the data index is offset by
                        // the header count. For example, index 2 with one header is notified at
                        // position 3.
                        notifyItemRemoved(position +  getHeaderLayoutCount());
                        getData().remove(item);
                        if (mUpdateTitleListener != null) {
                            mUpdateTitleListener.updatetTitle();
                        }
                    }
                }, e -> ToastUtil.showMessage("删除失败"));
    }

    /**
     * Builds a new service on every call, so no service state carries over from one deletion to
     * the next.
     */
    private void checkService() {
        mService = new HomeMineServiceImpl();
    }

    /**
     * Finds the first item whose recordid matches, replaces its like string and redraws only that
     * row, offset by the header count. Null or empty data returns early, and an id with no match
     * changes nothing.
     */
    public void notifyLikeCount(int recordId, String likestotal) {
        if (getData() == null || getData().isEmpty()) {
            return;
        }
        for (int i = 0; i < getData().size(); i++) {
            WorksItemData bean = getData().get(i);
            if (bean.recordid == recordId) {
                bean.likestotal = likestotal;
                notifyItemChanged(i  + getHeaderLayoutCount());
                break;
            }
        }
    }

    /**
     * The host implements this to refresh its title after a deletion.
     */
    public interface INotifyUpdateTitle {
        void updatetTitle();
    }
}

/*
 * Binds the user's purchased courses into a list, one row per purchased item, showing its cover
 * image, its name and, for albums that are still updating, a count of new episodes. The view
 * binder stores each item as its row's tag, and the click listener reads that tag back. A click
 * runs a scale bounce on the row, clears the update badge, writes the album to a local cache in
 * the background, opens the course page that matches the content type and records an analytics
 * event. The service used for the cache write is created lazily on first click.
 */
package com.ks.kaishustory.minepage.ui.adapter;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.MyBuyedItem;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.listner.BaseAdapterOnItemClickListener;
import com.ks.kaishustory.minepage.service.HomeMineChargeService;
import com.ks.kaishustory.minepage.service.impl.HomeMineChargeServiceImpl;
import com.ks.kaishustory.minepage.ui.fragment.BuyedWeikeFragment;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.utils.StarterUtils;
import com.ks.kaistory.providercenter.base.KsRouterHelper;

import java.util.ArrayList;
import java.util.List;

public class MyBuyedWeikeRecylcerAdapter extends BaseQuickAdapter<MyBuyedItem, BaseViewHolder> {
    /**
     * Null until the first click that reaches the cache write; checkService creates it then and
     * reuses it afterward.
     */
    private HomeMineChargeService mService;

    /**
     * The context argument is not read here, because the base adapter supplies mContext when it
     * binds rows.
     */
    public MyBuyedWeikeRecylcerAdapter(Context context) {
        super(R.layout.item_my_buyed_weike, null);
    }

    private Context getContext(){
        return mContext;
    }

    @Override
    protected void convert(BaseViewHolder helper, MyBuyedItem item, int position) {
        SimpleDraweeView mSeedIconSdv = helper.getView(R.id.item_buyed_weike_seed_icon);
        TextView mSeedNameTv = helper.getView(R.id.item_buyed_weike_seed_name);
        TextView mUpdateNumTv = helper.getView(R.id.item_buyed_weike_update_flag_number);

        // The views are looked up before this null check, so a null item leaves the row's views
        // showing whatever they held before.
        if (item == null) {
            return;
        }
        if (!TextUtils.isEmpty(item.getIconurl())) {
            Uri uri = Uri.parse(item.getIconurl());
            mSeedIconSdv.setImageURI(uri);
        } else {
            // Clearing the image with a null URI keeps a recycled row from showing the previous
            // item's cover when this item has no icon URL.
            mSeedIconSdv.setImageURI((Uri) null);
        }
        mSeedNameTv.setText(item.getProductname());
        // The click listener reads the item back from this tag instead of looking it up by
        // position.
        helper.itemView.setTag(item);
        // The badge is hidden first because rows are recycled; it is shown again only when the
        // album checks below all pass.
        mUpdateNumTv.setVisibility(View.GONE);
        // Only albums with a positive id can show the badge; purchases without album data skip it.
        if (item.getParam() != null && item.getParam().getAblumvalue()!=null && item.getParam().getAblumvalue().getAblumid() > 0) {
            int segmentCount = item.getParam().getAblumvalue().getStorycount();
            String isFinish = item.getParam().getAblumvalue().getIsfinish();
            // The badge is considered only when the finish flag is exactly the string "0", and
            // even then it is visible only while isShowUpdateNumber is true.
            if("0".equals(isFinish)){
                mUpdateNumTv.setText(String.valueOf(item.getParam().getAblumvalue().storyUpdateNumber));
                mUpdateNumTv.setVisibility(item.getParam().getAblumvalue().isShowUpdateNumber?View.VISIBLE:View.GONE);
            }
        }
    }

    /**
     * Must be attached by the host to the list's item clicks, because this class never registers
     * it itself.
     */
    public BaseAdapterOnItemClickListener innerItemListener = new BaseAdapterOnItemClickListener() {
        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            ObjectAnimator.ofFloat(view, "scaleY", 1.0f, 1.05f, 1.0f).setDuration(300).start();
            ObjectAnimator.ofFloat(view, "scaleX", 1.0f, 1.05f, 1.0f).setDuration(300).start();
            MyBuyedItem item = (MyBuyedItem) view.getTag();
            if (item == null) {
                return;
            }
            // Runs before navigation, so the badge is already hidden and the cache write has
            // started when the user comes back.
            refreshMyStoryUpdateNumber(item);//刷新已更新状态
            // Content type 11 goes to the training camp page by product id; every other type opens
            // the purchased product page.
            if(item.getContenttype()== 11){
                KsRouterHelper.trainingCampDetail(String.valueOf(item.getProductid()), "my-bought");
            }else{
                CommonProductsBean bean = new CommonProductsBean();
                bean.setProductid(item.getProductid());
                bean.setProductname(item.getProductname());
                bean.setContenttype(item.getContenttype());
                // The last argument is 1 only for content type 13; for example, type 4 passes 0.
                if(item.getContenttype() == 13){
                    StarterUtils.startActivityOrderBuyed(getContext(), bean, item.getIconurl(), "my-bought",1);
                }else{
                    StarterUtils.startActivityOrderBuyed(getContext(), bean, item.getIconurl(), "my-bought",0);
                }
            }

            // The event is logged for every non-null item, whichever page was opened.
            JSONObject mmclass_click = new JSONObject();
            mmclass_click.put("mcorse_id", String.valueOf(item.getProductid()));
            AnalysisBehaviorPointRecoder.my_buyed_click_mmclass(mmclass_click.toString());
        }
    };

    /**
     * Lazy creation means the service exists only once a row with album data has been clicked.
     */
    private void checkService() {
        if (mService == null) {
            mService = new HomeMineChargeServiceImpl();
        }
    }

    /**
     * 隐藏专辑的更新数并写入本地缓存
     * @param item
     */
    @SuppressLint("CheckResult")
    private void refreshMyStoryUpdateNumber(MyBuyedItem item) {
        MyBuyedItem.ParamBean bean = item.getParam();
        if (bean == null) {
            return;
        }
        AblumBean ablumBean = bean.getAblumvalue();
        if (ablumBean == null || ablumBean.getAblumid() <= 0) {
            return;
        }
        // The flag lives on the shared album object, so rebinding the row after notifyItemChanged
        // hides the badge.
        ablumBean.isShowUpdateNumber = false;
        // The position is found with indexOf, which matches by equals against the adapter's
        // current data list.
        notifyItemChanged(getData().indexOf(item));

        checkService();
        // Both the success and error callbacks are empty, so a failed cache write is ignored and
        // the badge stays hidden only until the data reloads.
        mService.asyncToLocalCache(ablumBean, BuyedWeikeFragment.getCacheDataKey()).compose(CustomSchedulers.getInstance().applyDefaultSchedulers()).subscribe((res) -> {
        }, e -> {
        });
    }

    /**
     * Returns null, not an empty list, for null or empty input. Otherwise it skips null items and
     * items without params, and collects the story only from items of content type 4 that have
     * one.
     */
    private List<StoryBean> getStoryList(List<MyBuyedItem> mList) {
        if (mList == null || mList.isEmpty()) {
            return null;
        }
        List<StoryBean> storyBeans = new ArrayList<>();
        for (MyBuyedItem data : mList) {
            if (data == null) {
                continue;
            }
            MyBuyedItem.ParamBean bean = data.getParam();
            if (bean == null) {
                continue;
            }
            if (data.getContenttype() == 4) {
                StoryBean story = bean.getStoryvalue();
                if (story == null) {
                    continue;
                }
                storyBeans.add(story);
            }
        }
        return storyBeans;
    }
}

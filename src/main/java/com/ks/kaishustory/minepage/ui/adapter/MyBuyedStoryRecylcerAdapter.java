/*
 * Lists purchased albums and single stories, and opens the order page when a row is tapped.
 * convert chooses album, story or fallback display from the item's param and tags the row with the
 * item. The click listener reads that tag and clears the album's update badge, in memory and in
 * the local cache through HomeMineChargeService. It then records analytics for story items and
 * starts the order activity. getStoryList pulls the StoryBean out of each content-type-2 item.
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
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.MyBuyedItem;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.fresco.FrescoUtils;
import com.ks.kaishustory.listner.BaseAdapterOnItemClickListener;
import com.ks.kaishustory.minepage.service.HomeMineChargeService;
import com.ks.kaishustory.minepage.service.impl.HomeMineChargeServiceImpl;
import com.ks.kaishustory.minepage.ui.fragment.BuyedStoryFragment;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.StarterUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 已购故事列表适配器
 */
public class MyBuyedStoryRecylcerAdapter extends BaseQuickAdapter<MyBuyedItem, BaseViewHolder> {


    /**
     * Set by checkService, which makes a new HomeMineChargeServiceImpl on each call, just before
     * the cache write.
     */
    private HomeMineChargeService mService;


    public MyBuyedStoryRecylcerAdapter(Context context) {
        super(R.layout.item_my_buyed_story, null);
    }
    private void checkService() {
        mService = new HomeMineChargeServiceImpl();
    }

    /**
     * 通知页面数据改变,刷新数据,设置新数据不显示更新标识
     */
    @SuppressLint("CheckResult")
    private void refreshMyStoryUpdateNumber(MyBuyedItem bean) {
        MyBuyedItem.ParamBean temp = bean.getParam();
        if(temp != null) {
            AblumBean ablumBean = temp.getAblumvalue();
            // Only album items with a positive id are handled. The update badge is hidden in
            // memory, the row is redrawn, and the change is written to the local cache under
            // BuyedStoryFragment.getCacheDataKey().
            if (ablumBean != null && ablumBean.getAblumid() > 0) {
                ablumBean.isShowUpdateNumber = false;
                // The row is redrawn at once from the changed flag, without waiting for the cache
                // write below.
                notifyItemChanged(getData().indexOf(bean));
                //更新本地数据
                checkService();
                // The cache write runs on the schedulers from applyDefaultSchedulers. Both
                // callbacks are empty, so neither its result nor a failure changes anything on
                // screen.
                mService.asyncToLocalCache(ablumBean, BuyedStoryFragment.getCacheDataKey())
                        .compose(CustomSchedulers.<Boolean>getInstance().applyDefaultSchedulers())
                        .subscribe(b -> {
                        }, e -> {
                        });
            }
        }

    }

    /**
     * 点击事件
     */
    public BaseAdapterOnItemClickListener innerItemListener = new BaseAdapterOnItemClickListener() {
        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int pos) {

            //缩放效果
            ObjectAnimator.ofFloat(view, "scaleY", 1f, 1.05f, 1f).setDuration(300).start();
            ObjectAnimator.ofFloat(view, "scaleX", 1f, 1.05f, 1f).setDuration(300).start();

           //跳转
            Object obj = view.getTag();
            // The tag is set at the end of convert, so a row whose item was null at bind time has
            // no tag and the tap only animates.
            if(obj == null) return;
            MyBuyedItem listBean = (MyBuyedItem)obj;

            //num值清零,并且通知刷新
            refreshMyStoryUpdateNumber(listBean);


            //打点
            pointClick(listBean);


            // Only id, name and content type are copied. The icon URL is passed to the order
            // activity separately.
            CommonProductsBean product = new CommonProductsBean();
            product.setProductid(listBean.getProductid());
            product.setProductname(listBean.getProductname());
            product.setContenttype(listBean.getContenttype());

            // Content type 13 passes 1 as the last argument, and every other type passes 0.
            if (product.getContenttype() == 13) {
                StarterUtils.startActivityOrderBuyed(getContext(), product, listBean.getIconurl(), "my-bought", 1);
            } else {
                StarterUtils.startActivityOrderBuyed(getContext(),product,listBean.getIconurl(), "my-bought", 0);
            }
        }
    };

    private void pointClick(MyBuyedItem bean) {
        MyBuyedItem.ParamBean value = bean.getParam();
        // Only items whose param carries a story record analytics here, and album-only items are
        // not recorded.
        StoryBean storyValue = value != null ? bean.getParam().getStoryvalue() : null;
        boolean isStory = (storyValue != null);
        if(isStory){
            AnalysisBehaviorPointRecoder.my_buyed_click_goods("story", String.valueOf(bean.getProductid()));
        }
    }

    /**
     * 获取活动上下文
     */
    private Context getContext() {
        return mContext;
    }

    @Override
    protected void convert(BaseViewHolder helper, MyBuyedItem bean, int position) {
        SimpleDraweeView iv_seed = helper.getView(R.id.item_buyed_story_seed_icon); //头像
        TextView tv_update_number = helper.getView(R.id.item_buyed_story_update_flag_number); //更新数量
        TextView tv_seed_name = helper.getView(R.id.item_buyed_story_seed_name); //种子名称
        TextView tv_num = helper.getView(R.id.item_buyed_story_num_tv);//更新个数或者总故事数

        if (bean == null) return;

        tv_seed_name.setText(bean.getProductname());

        //更新个数
        String lastUpdateDesc = bean.getLastupdatedesc();

        //是专辑还是故事
        AblumBean ablumSeedBean = null;
        StoryBean storyModeBean = null;
        MyBuyedItem.ParamBean paramBean = bean.getParam();
        if (null != paramBean) {
            ablumSeedBean = paramBean.getAblumvalue();
            storyModeBean = paramBean.getStoryvalue();
        }
        //重置部分参数
        tv_update_number.setVisibility(View.GONE);

        //专辑
        if(ablumSeedBean != null && ablumSeedBean.getAblumid() > 0){
            // The icon is loaded as a WebP image sized 167dp square.
            FrescoUtils.setImageWebpUrl(mContext, iv_seed, ablumSeedBean.getIconurl(), CommonUtils.dp2px(167),CommonUtils.dp2px(167));//头像
            //是否完结
            String isFinish = ablumSeedBean.getIsfinish();
            int storyCount = ablumSeedBean.getStorycount();
            // Isfinish "0" with a non-empty update description shows that description and the
            // storyUpdateNumber badge, which is visible only while isShowUpdateNumber is true.
            // Otherwise the total is shown, e.g. storyCount 12 gives "共12个故事", and 0 or a negative
            // count gives "共0个故事".
            if ("0".equals(isFinish) && !TextUtils.isEmpty(lastUpdateDesc)) {
                tv_num.setText(lastUpdateDesc);
                //should update
                int updateNumber = ablumSeedBean.storyUpdateNumber;
                tv_update_number.setText(String.valueOf(updateNumber));
                boolean showUpdateNumber = ablumSeedBean.isShowUpdateNumber;
                tv_update_number.setVisibility(showUpdateNumber? View.VISIBLE:View.GONE);
            } else {//显示总集数
                if (storyCount > 0) {
                    tv_num.setText(String.format("共%d个故事", storyCount));
                } else {
                    tv_num.setText("共0个故事");
                }
            }

            //故事
        } else if(storyModeBean != null && storyModeBean.getStoryid() > 0){
            FrescoUtils.setImageWebpUrl(mContext, iv_seed, storyModeBean.getCoverurl(), CommonUtils.dp2px(167),CommonUtils.dp2px(167));//头像
            tv_num.setText("共1个故事");
        }else {
            //如果数据有问题就靠 默认头像
            iv_seed.setImageURI((String) null);
            tv_num.setText("共0个故事");
        }




        helper.itemView.setTag(bean);

    }

    /**
     * 转换数据类型
     */
    private List<StoryBean> getStoryList(List<MyBuyedItem> productsList) {
        // Null or empty input returns null, while input in which no item qualifies returns an
        // empty list.
        if(productsList == null || productsList.isEmpty()) return null;

        List<StoryBean> storyList = new ArrayList<>();

        MyBuyedItem.ParamBean temp;
        StoryBean itemBean;

        int size = productsList.size();
        for(int i = 0; i < size; i++){
            MyBuyedItem buyedItem = productsList.get(i);

            if(buyedItem == null) continue;

            temp = buyedItem.getParam();
            if(temp == null) continue;

            // Only items with content type 2 and a non-null storyvalue are kept, in their original
            // order; e.g. items of types 2, 13 and 2 give two stories.
            if(buyedItem.getContenttype() != 2) continue;

            itemBean = temp.getStoryvalue();
            if(itemBean == null) continue;

            storyList.add(itemBean);
        }

        return storyList;
    }


}

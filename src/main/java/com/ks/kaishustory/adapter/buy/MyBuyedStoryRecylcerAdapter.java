/*
 * Binds bought story items into rows that show a cover, a name and either the latest-update text
 * or a story count, and opens the detail page in bought-order mode on tap. convert fills each row
 * and stores its MyBuyedItem as the row's tag. The public innerItemListener reads that tag back
 * and builds a minimal CommonProductsBean for the detail page.
 */
package com.ks.kaishustory.adapter.buy;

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
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.MyBuyedItem;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.listner.BaseAdapterOnItemClickListener;
import com.ks.kaishustory.pages.vipproduct.VipProductDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class MyBuyedStoryRecylcerAdapter extends BaseQuickAdapter<MyBuyedItem, BaseViewHolder> {
    /**
     * These are reassigned at the start of every convert call, so they hold only the views of the
     * row being bound and mean nothing outside convert.
     */
    private SimpleDraweeView seed_icon;
    private TextView seed_name;
    private TextView albumCountTv;
    private SimpleDraweeView tagIv;

    public MyBuyedStoryRecylcerAdapter(Context context) {
        // Every row uses item_my_buyed_story, and no initial data list is passed.
        super(R.layout.item_my_buyed_story, null);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, MyBuyedItem data) {
        seed_icon = baseViewHolder.getView(R.id.item_buyed_story_seed_icon);
        tagIv = baseViewHolder.getView(R.id.item_buyed_story_update_flag);
        seed_name = baseViewHolder.getView(R.id.item_buyed_story_seed_name);
        albumCountTv = baseViewHolder.getView(R.id.item_buyed_story_num_tv);

        // The views are looked up before this check, but a null item returns before any of them
        // changes, so the recycled row keeps its old content and tag.
        if(data == null){
            return;
        }

        if (!TextUtils.isEmpty(data.getIconurl())) {
            seed_icon.setImageURI(Uri.parse(data.getIconurl()));
        } else {
            seed_icon.setImageURI((Uri) null);
        }

        seed_name.setText(data.getProductname());
        String lastDesc = data.getLastupdatedesc();
        // A non-empty update description shows the update flag and takes the place of the count
        // text. Otherwise the flag is hidden and the count comes from param.ablumvalue, e.g. 5
        // gives "共5个故事"; a missing param, a missing album or a count of zero or less all fall back
        // to "共0个故事".
        if (TextUtils.isEmpty(lastDesc)) {
            tagIv.setVisibility(View.GONE);
            MyBuyedItem.ParamBean paramBean = data.getParam();
            if (paramBean != null) {
                AblumBean albumBean = paramBean.getAblumvalue();
                if (albumBean != null) {
                    int storyCount = albumBean.getStorycount();
                    if (storyCount > 0) {
                        albumCountTv.setText("共" + storyCount + "个故事");
                    } else {
                        albumCountTv.setText("共0个故事");
                    }
                } else {
                    albumCountTv.setText("共0个故事");
                }
            } else {
                albumCountTv.setText("共0个故事");
            }
        } else {
            tagIv.setVisibility(View.VISIBLE);
            albumCountTv.setText(lastDesc);
        }

        // The click listener reads this tag back to get the bound item.
        baseViewHolder.itemView.setTag(data);
    }

    private List<StoryBean> getStoryList(List<MyBuyedItem> mObjects) {
        List<StoryBean> storyList = null;
        if (mObjects == null || mObjects.isEmpty()) {
            return storyList;
        }
        storyList = new ArrayList<>();
        for (MyBuyedItem buyedItem : mObjects) {
            if (buyedItem == null) {
                continue;
            }
            MyBuyedItem.ParamBean paramBean = buyedItem.getParam();
            if (paramBean == null) {
                continue;
            }
            if (buyedItem.getContenttype() == 2) {
                StoryBean storyItem = paramBean.getStoryvalue();
                if (storyItem != null) {
                    storyList.add(storyItem);
                }
            }
        }
        return storyList;
    }

    /**
     * Returns BaseQuickAdapter's inherited mContext, which the click listener uses to start the
     * detail activity.
     */
    public Context getContext() {
        return mContext;
    }

    /**
     * Expects v to be the row view tagged in convert. After the 300 ms pulse to 105%, it copies
     * only the id, name and content type into a new CommonProductsBean, opens the detail in
     * bought-order mode with source "my-bought" and the icon URL, then logs a story click with the
     * product name.
     */
    public BaseAdapterOnItemClickListener innerItemListener = new BaseAdapterOnItemClickListener() {

        @Override
        public void onSimpleItemClick(BaseQuickAdapter baseQuickAdapter, View v, int i) {
            ObjectAnimator animatorY = ObjectAnimator.ofFloat(v, "scaleY", 1f, 1.05f, 1f);
            animatorY.setDuration(300);
            animatorY.start();

            ObjectAnimator animatorX = ObjectAnimator.ofFloat(v, "scaleX", 1f, 1.05f, 1f);
            animatorX.setDuration(300);
            animatorX.start();

            MyBuyedItem buyedItem = (MyBuyedItem) v.getTag();
            if (buyedItem != null) {
                CommonProductsBean productsBean = new CommonProductsBean();
                productsBean.setProductid(buyedItem.getProductid());
                productsBean.setProductname(buyedItem.getProductname());
                productsBean.setContenttype(buyedItem.getContenttype());
                VipProductDetailActivity.startActivityOrderBuyed(getContext(), productsBean, buyedItem.getIconurl(), "my-bought");
                AnalysisBehaviorPointRecoder.my_buyed_click_story(buyedItem.getProductname());
            }
        }
    };
}

/*
 * Lists purchased course items, where each row shows only an icon and a name. A tap reads the item
 * from the row tag. A contenttype 7 item with an album opens the album list as an owned product;
 * otherwise any story value makes every contenttype 4 row a play queue, starts at the tapped story
 * and opens the player. Any tapped item with a param records an analytics event.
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
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.R;
import com.ks.kaishustory.pages.simple.StoryPlayingActivity;
import com.ks.kaishustory.activity.list.ProductGroupAblumListActivity;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.MyBuyedItem;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.listner.BaseAdapterOnItemClickListener;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.ks.kaishustory.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class MyBuyedWeikeRecylcerAdapter extends BaseQuickAdapter<MyBuyedItem, BaseViewHolder> {

    /**
     * Both fields are reassigned on each bind and are meaningful only during convert.
     */
    private SimpleDraweeView seed_icon;
    private TextView seed_name;

    public MyBuyedWeikeRecylcerAdapter(Context context) {
        super(R.layout.item_my_buyed_weike, null);
    }

    public Context getContext() {
        return mContext;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, MyBuyedItem data) {

        seed_icon = baseViewHolder.getView(R.id.item_buyed_weike_seed_icon);
        seed_name = baseViewHolder.getView(R.id.item_buyed_weike_seed_name);

        if (data != null) {
            if (!TextUtils.isEmpty(data.getIconurl())) {
                seed_icon.setImageURI(Uri.parse(data.getIconurl()));
            } else {
                // Clearing the image for an empty URL stops a recycled row from showing the
                // previous icon.
                seed_icon.setImageURI((Uri) null);
            }

            seed_name.setText(data.getProductname());
            baseViewHolder.itemView.setTag(data);
        }
    }

    /**
     * Returns null for a null or empty input. Otherwise it keeps, in order, the story values of
     * the items that have a param and contenttype 4.
     */
    private List<StoryBean> getStoryList(List<MyBuyedItem> mObjects) {
        List<StoryBean> storyBeans = null;
        if (mObjects != null && !mObjects.isEmpty()) {
            storyBeans = new ArrayList<>();
            for (MyBuyedItem item : mObjects){
                if (item != null){
                    MyBuyedItem.ParamBean paramBean = item.getParam();
                    if (paramBean!=null && item.getContenttype() == 4){
                        StoryBean sb = paramBean.getStoryvalue();
                        if(sb != null){
                            storyBeans.add(sb);
                        }
                    }
                }
            }
        }
        return storyBeans;
    }

    public OnItemClickListener innerItemListner = new BaseAdapterOnItemClickListener() {
        @Override
        public void onSimpleItemClick(BaseQuickAdapter baseQuickAdapter, View v, int i) {
            //缩放
            ObjectAnimator.ofFloat(v, "scaleY", new float[]{1.0f, 1.05f, 1f}).setDuration(300).start();
            ObjectAnimator.ofFloat(v, "scaleX", new float[]{1.0f, 1.05f, 1f}).setDuration(300).start();

            MyBuyedItem orderData = (MyBuyedItem) v.getTag();
            if (orderData != null) {
                MyBuyedItem.ParamBean paramBean = orderData.getParam();
                if (paramBean != null) {
                    AblumBean ablumBean = paramBean.getAblumvalue();
                    StoryBean storyBean = paramBean.getStoryvalue();
                    // Unlike the story list adapter, the album branch is chosen by contenttype 7
                    // and has no album id check, and the story branch has no story id check.
                    if (orderData.getContenttype() == 7 && ablumBean != null) {
                        // The product is marked bought with alreadybuy 1 before the album list
                        // opens.
                        CommonProductsBean productsBean = new CommonProductsBean();
                        productsBean.setProductid(orderData.getProductid());
                        productsBean.setProductname(orderData.getProductname());
                        productsBean.setContenttype(orderData.getContenttype());
                        productsBean.setAlreadybuy(1);
                        ProductGroupAblumListActivity.startActivity(getContext(), productsBean, ablumBean);
                    }else if(storyBean != null){
                        // The album is cleared and the queue, title and start index are set before
                        // play is called, and the player screen opens only after that.
                        PlayingControlHelper.setAblumBean(null);
                        List<StoryBean> storyList = getStoryList(getData());
                        PlayingControlHelper.setPlayingList(storyList);
                        PlayingControlHelper.setTitle("已购买的");
                        if(storyList != null && !storyList.isEmpty()){
                            // The start index is the tapped story's position in the contenttype 4
                            // queue. It is set only when the queue is non-empty.
                            int playfrom = storyList.indexOf(storyBean);
                            PlayingControlHelper.setPlayFrom(playfrom);
                        }
                        PlayingControlHelper.play(getContext());
                        CommonUtils.startActivity(StoryPlayingActivity.class, getContext());
                    }

                    // Logged for any tapped item with a param, whichever branch ran.
                    AnalysisBehaviorPointRecoder.my_buyed_click_mmclass(orderData.getProductname());


                }
            }
        }
    };

}

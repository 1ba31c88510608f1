/*
 * Lists purchased story items. For each row, convert shows the icon and name, then either the
 * latest-update text with its flag or a story total taken from the album param. A tap reads the
 * item from the row tag. An album with a positive id opens the album list as an owned product; a
 * story with a positive id builds a play queue from all contenttype 2 rows, starts playback at the
 * tapped story and opens the player. Any tapped item that has a param also records an analytics
 * event.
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

public class MyBuyedStoryRecylcerAdapter extends BaseQuickAdapter<MyBuyedItem, BaseViewHolder> {

    /**
     * These fields are reassigned on every bind, so they refer to the row currently being
     * converted.
     */
    private SimpleDraweeView seed_icon;
    private SimpleDraweeView tagIv;
    private TextView seed_name;
    private TextView albumCountTv;

    public MyBuyedStoryRecylcerAdapter(Context context) {
        super(R.layout.item_my_buyed_story, null);
    }

    public Context getContext() {
        return mContext;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, MyBuyedItem data) {

        seed_icon = baseViewHolder.getView(R.id.item_buyed_story_seed_icon);
        tagIv = baseViewHolder.getView(R.id.item_buyed_story_update_flag);
        seed_name = baseViewHolder.getView(R.id.item_buyed_story_seed_name);
        albumCountTv = baseViewHolder.getView(R.id.item_buyed_story_num_tv);

        if (data != null) {
            if (!TextUtils.isEmpty(data.getIconurl())) {
                seed_icon.setImageURI(Uri.parse(data.getIconurl()));
            } else {
                // The image is cleared explicitly for an empty URL, so a recycled row does not
                // keep the previous product's icon.
                seed_icon.setImageURI((Uri) null);
            }

            seed_name.setText(data.getProductname());

            // A non-empty latest-update text shows the flag and takes the place of the story
            // count. An empty one hides the flag and shows the count instead.
            String lastDesc = data.getLastupdatedesc();
            if(TextUtils.isEmpty(lastDesc)){
                tagIv.setVisibility(View.GONE);
                // 取总数量
                MyBuyedItem.ParamBean paramBean = data.getParam();
                if (paramBean != null){
                    AblumBean ablumBean = paramBean.getAblumvalue();
                    if  (ablumBean != null){
                        // A positive count is shown as is, e.g. 12 gives "共12个故事". Zero, a
                        // negative count, a missing album or a missing param all fall back to
                        // "共1个故事".
                        int count = ablumBean.getStorycount();
                        if(count > 0 ){
                            albumCountTv.setText("共" + count + "个故事");
                        }
                        else{
                            albumCountTv.setText("共1个故事");
                        }
                    }
                    else{
                        albumCountTv.setText("共1个故事");
                    }
                }
                else{
                    albumCountTv.setText("共1个故事");
                }
            }
            else{
                tagIv.setVisibility(View.VISIBLE);
                albumCountTv.setText(lastDesc);
            }
            baseViewHolder.itemView.setTag(data);
        }
    }

    /**
     * Returns null for a null or empty input. Otherwise it returns, in list order, the story
     * values of the non-null items that have a param and contenttype 2. The result can be empty.
     */
    private List<StoryBean> getStoryList(List<MyBuyedItem> mObjects) {
        List<StoryBean> storyBeans = null;
        if (mObjects != null && !mObjects.isEmpty()) {
            storyBeans = new ArrayList<>();
            for (MyBuyedItem item : mObjects){
                if (item != null){
                    MyBuyedItem.ParamBean paramBean = item.getParam();
                    if (paramBean!=null && item.getContenttype() == 2){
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
                    // The album check comes first, so an item holding both a valid album and a
                    // story opens the album list.
                    if (ablumBean != null && ablumBean.getAblumid() > 0) {
                        // A minimal product is built with alreadybuy 1 so the album list opens it
                        // as owned.
                        CommonProductsBean productsBean = new CommonProductsBean();
                        productsBean.setProductid(orderData.getProductid());
                        productsBean.setProductname(orderData.getProductname());
                        productsBean.setContenttype(orderData.getContenttype());
                        productsBean.setAlreadybuy(1);
                        ProductGroupAblumListActivity.startActivity(getContext(), productsBean, ablumBean);
                    }else if(storyBean != null && storyBean.getStoryid() > 0){
                        // The steps run in order: clear the album, set the queue, title and start
                        // index, then play, then open the player screen.
                        PlayingControlHelper.setAblumBean(null);
                        List<StoryBean> storyList = getStoryList(getData());
                        PlayingControlHelper.setPlayingList(storyList);
                        PlayingControlHelper.setTitle("已购买的");
                        if(storyList != null && !storyList.isEmpty()){
                            // The start index is the tapped story's position in the queue, e.g.
                            // the third story row gives 2. It is set only when the queue is
                            // non-empty.
                            int playfrom = storyList.indexOf(storyBean);
                            PlayingControlHelper.setPlayFrom(playfrom);
                        }
                        PlayingControlHelper.play(getContext());
                        CommonUtils.startActivity(StoryPlayingActivity.class, getContext());
                    }

                    // This is logged for every tapped item with a param, including when neither
                    // branch above ran.
                    AnalysisBehaviorPointRecoder.my_buyed_click_story(orderData.getProductname());


                }
            }
        }
    };

}

/*
 * Shows stories as icon-and-name cells and handles taps through the public innerItemListener.
 * convert stores each StoryBean as the row's tag. On a tap the listener animates the cell, records
 * an analytics event with the story id, and reports the story's index in the data list to
 * IclickItemListener.
 */
package com.ks.kaishustory.adapter;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.R;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.listner.BaseAdapterOnItemClickListener;

/**
 * 首页滑动故事印象列表adapter
 */
public class NewuserHomePageRecylcerAdapter extends BaseQuickAdapter<StoryBean, BaseViewHolder> {
    /**
     * These views are reassigned on every convert call, so they only refer to the row bound most
     * recently.
     */
    private SimpleDraweeView storyIconIv;
    private TextView storyNameTv;

    private IclickItemListener mIclickItemListener;

    /**
     * 故事条目点击回调
     */
    public interface IclickItemListener{
        /**
         * @param position 恰等于 getData().indexOf(object)
         */
        void itemClick(int position);
    }

    public Context getContext() {
        return mContext;
    }

    public NewuserHomePageRecylcerAdapter(IclickItemListener itemListener) {
        super(R.layout.rrr_item_newuser, null);
        this.mIclickItemListener = itemListener;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, StoryBean element) {
        storyIconIv = (SimpleDraweeView) baseViewHolder.getView(R.id.item_newuser_iconview);
        storyNameTv = (TextView) baseViewHolder.getView(R.id.item_newuser_storyname_tv);
        if (element != null) {
            // The tag is what the click listener reads back; a null element sets no tag, icon or
            // name.
            baseViewHolder.itemView.setTag(element);
            storyIconIv.setImageURI(Uri.parse(element.getIconurl()));
            storyNameTv.setText(element.getStoryname());
        }
    }

    /**
     * Handles a tap on a story cell and reads the story from the tag that convert stored on the
     * row.
     */
    public BaseAdapterOnItemClickListener innerItemListener = new BaseAdapterOnItemClickListener() {
        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            // Pulses the tapped cell to 1.05 times its size and back over 300 ms. The X and Y
            // animators start together.
            ObjectAnimator.ofFloat(view, "scaleY", new float[]{1.0f, 1.05f, 1.0F}).setDuration(300L).start();
            ObjectAnimator.ofFloat(view, "scaleX", new float[]{1.0f, 1.05f, 1.0F}).setDuration(300L).start();

            final StoryBean albumData = (StoryBean) (view.getTag());
            if (albumData != null) {
                JSONObject jsonObject = new JSONObject();
                // The story id is sent as a string.
                jsonObject.put("story_id", (albumData.getStoryid() + ""));
                AnalysisBehaviorPointRecoder.register_story_click(jsonObject.toString());
                Log.e("storyclick","---="+albumData.getStoryname());
                if (mIclickItemListener != null){
                    // The index comes from the data list, not from the adapter position passed in,
                    // so header rows are not counted. If the story is no longer in the list, the
                    // index is -1.
                    int i = getData().indexOf(albumData);
                    mIclickItemListener.itemClick(i);
                }
            }
        }
    };

}

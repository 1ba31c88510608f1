/*
 * Drives the loading indicator in a list footer. The constructor starts a frame animation on the
 * footer image. visibleLoading switches the image between that animation and a still frame.
 * loadComplete hides the image and shows the end-of-list view.
 */
package com.sobot.chat.viewHolder;

import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.sobot.chat.R;

public class FootViewHolder extends RecyclerView.ViewHolder {

    private AnimationDrawable animationDrawable;

    public FootViewHolder(View itemView) {
        super(itemView);
        visibleLoading(true);
    }

    /**
     * 加载中
     *
     * @param loadMoreVisible is loading
     */
    public void visibleLoading(boolean loadMoreVisible) {
        final ImageView iv_loading = (ImageView) itemView.findViewById(R.id.iv_anim_loading);
        // If the layout has no image view with this id, the method does nothing and no animation
        // starts.
        if (iv_loading != null) {
            if (loadMoreVisible) {
                iv_loading.setImageDrawable(null);
                iv_loading.setImageResource(R.drawable.kaishu_anim_pull_up_load_loading_view);
                // This cast only holds while the loading resource is an animation list. The field
                // keeps that drawable after it has been started.
                animationDrawable = (AnimationDrawable) iv_loading.getDrawable();
                animationDrawable.start();
            } else {
                iv_loading.clearAnimation();
                iv_loading.setImageResource(R.drawable.kaishu_footer_pull_up_load_loading_1);
            }
        }
    }

    /**
     * 加载结束，显示“已经到最底部了”布局
     */
    public void loadComplete() {
        ((ImageView) itemView.findViewById(R.id.iv_anim_loading)).setVisibility(View.GONE);
        itemView.findViewById(R.id.load_more_load_end_view).setVisibility(View.VISIBLE);
    }
}

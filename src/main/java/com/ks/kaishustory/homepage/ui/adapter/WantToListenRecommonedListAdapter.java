/*
 * Shows recommended albums as a checkable list, in which each row's check image reflects the
 * item's choosed flag. A tap flips that flag on the item itself, notifies the listener registered
 * through setOnItemClickLisenter, and redraws the whole list. Taps within the shared checker's
 * 1000 ms span are ignored.
 */
package com.ks.kaishustory.homepage.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.bean.AblumBean;
import com.sobot.chat.utils.FastClickChecker;

public class WantToListenRecommonedListAdapter extends BaseQuickAdapter<AblumBean, BaseViewHolder> {

    private TextView mTvAblumName;
    private SimpleDraweeView seed_icon;
    private ImageView iv_check;
    private final FastClickChecker fastClickChecker = new FastClickChecker();
    private OnItemClick mItemLisenter;

    public WantToListenRecommonedListAdapter() {
        super(R.layout.new_item_adsired_recommoned_list_ablum, null);
        fastClickChecker.setTimeSpan(1000);
    }

    private Context getContext() {
        return mContext;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final AblumBean blog, final int position) {
        mTvAblumName = helper.getView(R.id.seed_name);
        seed_icon = helper.getView(R.id.seed_icon);
        iv_check = helper.getView(R.id.iv_check);

        // A null item returns after the view lookup, leaving the row's previous content in place.
        if (blog == null) {
            return;
        }

        if (!blog.choosed) {
            iv_check.setImageDrawable(getContext().getResources().getDrawable(R.drawable.icon_mydesired_recommoned_list_unchecked));
        } else {
            iv_check.setImageDrawable(getContext().getResources().getDrawable(R.drawable.icon_mydesired_recommomed_list_check));
        }

        fastClickChecker.setView(helper.itemView);
        mTvAblumName.setText(blog.getAblumname());
        seed_icon.setImageURI(Uri.parse(blog.getIconurl()));

        // The flag is flipped before the listener runs, so the listener already sees the new
        // state; the full redraw afterwards updates the check image.
        helper.itemView.setOnClickListener(v -> {
            if (fastClickChecker.isFastClick(helper.itemView)) {
                return;
            }
            blog.choosed = !blog.choosed;
            if (null != mItemLisenter) {
                mItemLisenter.onItemClick();
            }

            notifyDataSetChanged();
        });
    }

    public void setOnItemClickLisenter(OnItemClick lisenter) {
        this.mItemLisenter = lisenter;
    }

    /**
     * The callback carries no item or position, so the new selection exists only in the items'
     * choosed flags.
     */
    public interface OnItemClick {
        void onItemClick();
    }
}

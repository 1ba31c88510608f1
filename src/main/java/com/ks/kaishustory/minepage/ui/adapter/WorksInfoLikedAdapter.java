/*
 * Binds the users who liked a work. Each row shows only that user's head image, loaded from
 * headimgurl.
 */
package com.ks.kaishustory.minepage.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.minepage.data.protocol.WorksUserInfo;

public class WorksInfoLikedAdapter extends BaseQuickAdapter<WorksUserInfo, BaseViewHolder> {

    /**
     * This field is reassigned on each convert call and only refers to the image view of the row
     * bound most recently.
     */
    private SimpleDraweeView seed_icon;

    public WorksInfoLikedAdapter() {
        // Every row uses item_works_info_liked. No initial data is passed, so items are supplied
        // later through the base adapter.
        super(R.layout.item_works_info_liked, null);
    }

    public Context getContext() {
        return mContext;
    }

    @Override
    protected void convert(BaseViewHolder helper, final WorksUserInfo item, int position) {
        seed_icon = (SimpleDraweeView) helper.getView(R.id.item_works_info_liked_head_iv);

        // Only a non-empty URL is loaded. An empty URL clears the image a reused view had.
        if (!TextUtils.isEmpty(item.headimgurl)) {
            seed_icon.setImageURI(Uri.parse(item.headimgurl));
        } else {
            seed_icon.setImageURI((Uri) null);
        }
    }
}

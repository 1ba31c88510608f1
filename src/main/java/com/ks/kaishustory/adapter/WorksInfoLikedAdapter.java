/*
 * Shows one avatar per WorksUserInfo row by loading headimgurl into the row's image view. The
 * adapter starts with no data, and items are supplied later.
 */
package com.ks.kaishustory.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.R;
import com.ks.kaishustory.minepage.data.protocol.WorksUserInfo;

public class WorksInfoLikedAdapter extends BaseQuickAdapter<WorksUserInfo,BaseViewHolder>{

    /**
     * Reassigned on each bind, so it only refers to the row bound most recently.
     */
    private SimpleDraweeView seed_icon;

    public WorksInfoLikedAdapter() {
        super(R.layout.item_works_info_liked,null);
    }

    public Context getContext() {
        return mContext;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, WorksUserInfo infoData) {
        seed_icon = baseViewHolder.getView(R.id.item_works_info_liked_head_iv);

        // An empty URL clears whatever image the reused view already had.
        if(!TextUtils.isEmpty(infoData.headimgurl)){
            seed_icon.setImageURI(Uri.parse(infoData.headimgurl));
        } else {
            seed_icon.setImageURI((Uri) null);
        }
    }
}

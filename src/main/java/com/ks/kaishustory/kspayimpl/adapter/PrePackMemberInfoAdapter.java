/*
 * Lists member packages for single choice. Each row shows the title and price, plus an optional
 * subtitle, struck-through original price and tag image, and takes its selected state from the
 * bean's isCheck flag. A row click clears isCheck on every other bean, sets it on the clicked one,
 * redraws the list and reports the package to the listener. Selection lives in the beans
 * themselves, so data given to setData keeps whatever flags it already carries.
 */
package com.ks.kaishustory.kspayimpl.adapter;

import android.graphics.Paint;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.bean.member.MemberOpenPageBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 购买单品时的会员套餐列表：单选，点选后回调所选套餐
 */
public class PrePackMemberInfoAdapter extends BaseQuickAdapter<MemberOpenPageBean.VipPackageBean, BaseViewHolder> {

    private MemberItemClickListener mMemberItemClickListener;

    public PrePackMemberInfoAdapter() {
        // Starts with an empty list until setData supplies packages.
        super(R.layout.item_pre_pack_member_info, new ArrayList<MemberOpenPageBean.VipPackageBean>());
    }

    public void setData(List<MemberOpenPageBean.VipPackageBean> data) {
        setNewData(data);
    }

    public void setMemberItemClickListener(MemberItemClickListener listener) {
        mMemberItemClickListener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, MemberOpenPageBean.VipPackageBean item) {
        helper.setText(R.id.tv_title, item.getCardTitle());
        helper.setText(R.id.tv_current_price, item.getCardPrice());
        helper.setText(R.id.tv_activity_des, item.getSubTitle());
        // In setGone the second argument means visible, so the subtitle shows only when it is
        // non-empty.
        helper.setGone(R.id.tv_activity_des, !TextUtils.isEmpty(item.getSubTitle()));
        TextView costPrice = helper.getView(R.id.tv_cost_price);
        if (TextUtils.isEmpty(item.getCardOriginPrice())) {
            costPrice.setVisibility(View.GONE);
        } else {
            costPrice.setVisibility(View.VISIBLE);
            costPrice.setText(item.getCardOriginPrice());
            // The strike-through flag is OR-ed into the existing paint flags, so other paint
            // settings are kept.
            costPrice.getPaint().setFlags(costPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }
        SimpleDraweeView recommend = helper.getView(R.id.iv_recommend);
        // Hiding the image when there is no tag stops a recycled row from showing a previous
        // package's tag.
        if (TextUtils.isEmpty(item.getTagUrl())) {
            recommend.setVisibility(View.GONE);
        } else {
            recommend.setVisibility(View.VISIBLE);
            recommend.setImageURI(Uri.parse(item.getTagUrl()));
        }
        // Because selection is drawn from isCheck, it survives scrolling and rebinding.
        helper.itemView.setSelected(item.isCheck);
        helper.itemView.setOnClickListener(v -> {
            for (MemberOpenPageBean.VipPackageBean bean : getData()) {
                // Compares by reference, so exactly the clicked bean ends up checked; e.g.
                // clicking the second of three packages leaves isCheck as false, true, false.
                bean.isCheck = bean == item;
            }
            // A full refresh is needed because the previously selected row, wherever it is in the
            // list, must be redrawn as unselected.
            notifyDataSetChanged();
            if (mMemberItemClickListener != null) {
                mMemberItemClickListener.onClick(item);
            }
        });
    }

    /**
     * Receives the package just chosen; it is called after the flags and the list have been
     * updated.
     */
    public interface MemberItemClickListener {
        void onClick(MemberOpenPageBean.VipPackageBean vipPackageBean);
    }
}

/*
 * Shows a member's VIP cards in a RecyclerView list, each row with a background image, a card-type
 * image, and title and expiry texts chosen by the card's status. convert resets the title's
 * drawables, then hands off to setImageByType and setTextByStatus. For status 2 and 3 cards the
 * title becomes a link to the auto-charge management screen that also records a click event.
 */
package com.ks.kaishustory.ui.adapter;

import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.data.protocol.MemberDetailCardBean;
import com.ks.kaishustory.ui.activity.ManageAutoChargeActivity;
import com.ks.kaishustory.utils.DateTimeUtil;

public class MemberDetailListAdapter extends BaseQuickAdapter<MemberDetailCardBean.VipCardInfo, BaseViewHolder> {


    public MemberDetailListAdapter() {

        super(R.layout.activity_member_detail_list_item_layout, null);

    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, MemberDetailCardBean.VipCardInfo bean, int i) {

        if (bean == null){

            return;
        }

        SimpleDraweeView ivCardType = baseViewHolder.getView(R.id.ivCardType);
        TextView tvCareTitle = baseViewHolder.getView(R.id.tvCareTitle);
        SimpleDraweeView spdImageView = baseViewHolder.getView(R.id.spdImageView);
        TextView tvCareInvalidDate = baseViewHolder.getView(R.id.tvCareInvalidDate);
        // Clears any arrow drawable left from a recycled row before setTextByStatus decides
        // whether to add one again.
        tvCareTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

        // Substitutes an empty string for a null background URL before Uri.parse.
        spdImageView.setImageURI(Uri.parse(bean.cardBgUrl != null ? bean.cardBgUrl : ""));
        setImageByType(bean, ivCardType);
        setTextByStatus(tvCareTitle, tvCareInvalidDate, bean);
    }


    /**
     * Sets the card-type image only when a text URL is present; otherwise the view keeps what it
     * already showed.
     */
    private void setImageByType(MemberDetailCardBean.VipCardInfo bean, SimpleDraweeView imageView){

        if (bean.cardTextUrl != null){

            imageView.setImageURI(Uri.parse(bean.cardTextUrl));
        }
    }


    /**
     * Picks texts by cardStatus: 1 shows only the expiry date and empties the title, 2 and 3 add a
     * prompt, a right-side arrow and a click handler, and any other value changes nothing. The
     * expiry text is expireTime formatted by DateTimeUtil as yyyy-MM-dd, followed by 到期.
     */
    private void setTextByStatus(TextView view, TextView viewTime, MemberDetailCardBean.VipCardInfo bean){

        switch (bean.cardStatus){

            case 1:
                viewTime.setText(String.format("%s 到期", DateTimeUtil.formatTimeStameToYMDHS(bean.expireTime, "yyyy-MM-dd")));
                view.setText(""); // 状态
                view.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
                break;

            case 2:
                view.setText("已开通连续包月，管理自动续费");
                view.setCompoundDrawablesWithIntrinsicBounds(null,null,ContextCompat.getDrawable(mContext, R.drawable.icon_member_card_arrow),null);
                view.setCompoundDrawablePadding(5);
                viewTime.setText(String.format("%s 到期", DateTimeUtil.formatTimeStameToYMDHS(bean.expireTime, "yyyy-MM-dd")));
                // Opens auto-charge management and logs fee_manage with the card's vipType and
                // true.
                view.setOnClickListener(v -> {
                    ManageAutoChargeActivity.startActivity(mContext, 0, 0);
                    //连续包月福利卡点击埋点
                    AnalysisBehaviorPointRecoder.member_detail_card_click("fee_manage", bean.vipType, true);
                });
                break;

            case 3:
                view.setText("自动续费已取消，点击重新开通");
                view.setCompoundDrawablesWithIntrinsicBounds(null,null,ContextCompat.getDrawable(mContext, R.drawable.icon_member_card_arrow),null);
                view.setCompoundDrawablePadding(5);
                viewTime.setText(String.format("%s 到期", DateTimeUtil.formatTimeStameToYMDHS(bean.expireTime, "yyyy-MM-dd")));
                // Opens the same management screen but logs re_open with false.
                view.setOnClickListener(v -> {
                    ManageAutoChargeActivity.startActivity(mContext, 0, 0);
                    //连续包月福利卡点击埋点
                    AnalysisBehaviorPointRecoder.member_detail_card_click("re_open", bean.vipType, false);
                });
                break;

            default:
                break;

        }

    }


}

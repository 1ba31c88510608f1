/*
 * Shows the membership page's agreement and help links as rows of titles, with dividers between
 * rows. setData swaps in a new backing list, and each row's click handler routes by the tab's type
 * to a web view, the purchase record screen or nothing, logging most clicks with mSourceCode.
 * getItemCount reports zero while there is no list.
 */
package com.ks.kaishustory.ui.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.bean.member.MemberOpenPageBean;
import com.ks.kaishustory.ui.activity.MemberPurchaseRecordActivity;
import com.ks.kaistory.providercenter.base.KsRouterHelper;

import java.util.List;

public class MemberOpenAgreementAdapter extends BaseQuickAdapter<MemberOpenPageBean.TabsBean, BaseViewHolder> {

    /**
     * These fields hold the views of the most recently bound row; each convert call overwrites
     * them.
     */
    private TextView title;
    private RelativeLayout mContent;
    private View divider;
    /**
     * Sent with each logged click event; empty until setSourceCode is called.
     */
    private String mSourceCode = "";

    public MemberOpenAgreementAdapter() {
        super(R.layout.member_open_agreement_item);
    }

    public void setData(List<MemberOpenPageBean.TabsBean> data) {
        // Clears the current list before replacing it with a different one. The passed list becomes the backing list,
        // and null leaves the adapter empty.
        if (mData != null && mData != data) mData.clear();
        mData = data;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, MemberOpenPageBean.TabsBean item, int position) {

        title = (TextView) helper.getView(R.id.tv_title);
        title.setText(item.getTitle());
        mContent = (RelativeLayout)helper.getView(R.id.rl_main);
        mContent.setOnClickListener(v -> {

            if (item == null){

                return;
            }

            // Types 1 to 3 log an event and then open a web view, 1 and 2 through simpleWebView
            // and 3 through commonWebView; type 4 opens purchase records without logging; other
            // types do nothing.
            switch (item.getType()){

                case 1:

                    //会员开通协议
                    AnalysisBehaviorPointRecoder.open_member_page_button_click("vip_agreement", mSourceCode);
                    KsRouterHelper.simpleWebView(item.getTitle(), item.getUrl());
                    break;

                case 2:

                    //连续包月开通协议
                    AnalysisBehaviorPointRecoder.open_member_page_button_click("fee_agreement", mSourceCode);
                    KsRouterHelper.simpleWebView(item.getTitle(), item.getUrl());
                    break;

                case 3:

                    //常见问题
                    AnalysisBehaviorPointRecoder.open_member_page_button_click("question", mSourceCode);
                    KsRouterHelper.commonWebView(item.getTitle(), item.getUrl());
                    break;

                case 4:

                    //支付记录
                    MemberPurchaseRecordActivity.startMemberPurchaseRecordActivity(mContext);
                    break;

                default:
                    break;
            }


        });

        divider = helper.getView(R.id.divider);

        // Hides the divider under the last row only: with 4 tabs, position 3 hides it and
        // positions 0 to 2 show it.
        if (position == getItemCount() - 1){

            divider.setVisibility(View.GONE);
        }else {

            divider.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public int getItemCount() {
        // Covers the state setData(null) leaves, so the adapter reports no rows instead of asking
        // the base class about a missing list.
        if (mData == null) return 0;
        return super.getItemCount();
    }

    public void setSourceCode(String sourceCode){

        mSourceCode = sourceCode;
    }

}

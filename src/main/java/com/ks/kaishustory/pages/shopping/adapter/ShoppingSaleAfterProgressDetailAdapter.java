/*
 * Shows the progress of an after-sale request as a multi-type list: return address, express entry,
 * refund amount, reply text and one row per refunded SKU. Each row is a ShoppingSaleAfterMultiItem
 * whose item type picks its layout from the constructor and its branch in convert. refundStatus,
 * set from outside, decides whether the address row also shows the express company and number.
 * Buttons in the rows are only registered as child clicks and tagged with the views or text their
 * handler needs. The handling itself belongs to the child click listener set on this adapter from
 * outside.
 */
package com.ks.kaishustory.pages.shopping.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.physical_ecommerce.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.bean.shopping.ShoppingSaleAfterMultiItem;
import com.ks.kaishustory.bean.shopping.ShoppingSaleAfterResultData;

import java.util.List;

public class ShoppingSaleAfterProgressDetailAdapter extends BaseMultiItemQuickAdapter<ShoppingSaleAfterMultiItem, BaseViewHolder> {

    public  ShoppingSaleAfterProgressDetailAdapter(){
        // Starts without data. Each item type that setListData can receive needs its layout
        // registered here.
        super(null);
        addItemType(ShoppingSaleAfterMultiItem.TYPE_ADDRESS, R.layout.shopping_sale_after_layout_item_address);
        addItemType(ShoppingSaleAfterMultiItem.TYPE_EXPRESS_INFO, R.layout.shopping_sale_after_layout_item_express_info);
        addItemType(ShoppingSaleAfterMultiItem.TYPE_REFUND_PRICE, R.layout.shopping_sale_after_layout_item_refund_price);
        addItemType(ShoppingSaleAfterMultiItem.TYPE_REFUND_INFO, R.layout.shopping_saleafter_item_layout_refund_info);
        addItemType(ShoppingSaleAfterMultiItem.TYPE_REPLY, R.layout.shopping_sale_after_layout_item_reply);

    }


    /**
     * Replaces all rows and redraws them, so a refundStatus set before this call shows in the
     * address row.
     */
    public void setListData(List<ShoppingSaleAfterMultiItem> datas){
        this.setNewData(datas);
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, final ShoppingSaleAfterMultiItem item, int position) {
        // Rows of every type except TYPE_EXPRESS_INFO expect getShoppingSaleAfterResultData() to
        // be set, and TYPE_REFUND_INFO rows also expect getSkuItemBean().
        switch (item.getItemType()) {
            case ShoppingSaleAfterMultiItem.TYPE_ADDRESS:
                TextView tvAddress = helper.getView(R.id.tv_address);
                // Below 30, the express rows keep the visibility the layout or an earlier bind
                // gave them. At 30 or above, each express row shows only when its value is
                // non-empty.
                if(refundStatus>=30){
                    if(!TextUtils.isEmpty(item.getShoppingSaleAfterResultData().getExpressCompanyName())){
                        helper.getView(R.id.llayoutExpress).setVisibility(View.VISIBLE);
                        ((TextView)helper.getView(R.id.tvExpressValue)).setText(item.getShoppingSaleAfterResultData().getExpressCompanyName());
                    }else{
                        helper.getView(R.id.llayoutExpress).setVisibility(View.GONE);
                    }
                    if(!TextUtils.isEmpty(item.getShoppingSaleAfterResultData().getExpressNo())){
                        helper.getView(R.id.llayoutExpressNo).setVisibility(View.VISIBLE);
                        ((TextView)helper.getView(R.id.tvExpressNoValue)).setText(item.getShoppingSaleAfterResultData().getExpressNo());
                    }else{
                        helper.getView(R.id.llayoutExpressNo).setVisibility(View.GONE);
                    }
                }
                // Puts the name, the (收) marker and the phone number on the first line and the
                // address on the second.
                tvAddress.setText(item.getShoppingSaleAfterResultData().getToName() + " (收) "
                        + item.getShoppingSaleAfterResultData().getMobile() + "\n"
                        + item.getShoppingSaleAfterResultData().getToAddress());
                helper.addOnClickListener(R.id.tv_copy_address);
                // The tag carries the text just displayed, so the child-click handler for
                // tv_copy_address can take it from the clicked view alone.
                helper.getView(R.id.tv_copy_address).setTag(((TextView) helper.getView(R.id.tv_address)).getText().toString());

                break;

            case ShoppingSaleAfterMultiItem.TYPE_EXPRESS_INFO:
                helper.addOnClickListener(R.id.iv_express_scan);
                helper.addOnClickListener(R.id.tvSelectExpressCompany);
                EditText etExpressNo = (EditText) helper.getView(R.id.et_express_no);
                TextView tvSelectExpressCompany = (TextView) helper.getView(R.id.tvSelectExpressCompany);
                // Both clickable views carry the express-number field and the company text view,
                // keyed by their ids, so either click handler can read or fill both from the
                // clicked view alone.
                helper.getView(R.id.iv_express_scan).setTag(R.id.et_express_no, etExpressNo);
                helper.getView(R.id.iv_express_scan).setTag(R.id.tvSelectExpressCompany, tvSelectExpressCompany);
                helper.getView(R.id.tvSelectExpressCompany).setTag(R.id.et_express_no, etExpressNo);
                helper.getView(R.id.tvSelectExpressCompany).setTag(R.id.tvSelectExpressCompany, tvSelectExpressCompany);
                break;

            case ShoppingSaleAfterMultiItem.TYPE_REFUND_PRICE:
                ((TextView)helper.getView(R.id.tv_back_money)).setText(""+item.getShoppingSaleAfterResultData().getRefundPrice());
                break;

            case ShoppingSaleAfterMultiItem.TYPE_REPLY:
                TextView tv_title = ((TextView) helper.getView(R.id.tv_title));
                // isShowReply only changes the heading; the body is checkRemark in both cases.
                if (item.getShoppingSaleAfterResultData().isShowReply()){
                    tv_title.setText("审核回复");
                }else{
                    tv_title.setText("问题描述");
                }
                ((TextView) helper.getView(R.id.tv_replay_context)).setText(item.getShoppingSaleAfterResultData().getCheckRemark());

                break;
            case ShoppingSaleAfterMultiItem.TYPE_REFUND_INFO:
                ShoppingSaleAfterResultData.SkuItemBean skuItemBean = item.getSkuItemBean();
                
                // Header, number and time start hidden because rows are recycled. The header shows
                // on the first SKU row and number and time on the last, while a single SKU shows
                // all three. With three SKUs, the first row shows the header, the middle row shows
                // none, and the last shows number and time.
                helper.getView(R.id.tvRefundTitle).setVisibility(View.GONE);
                helper.getView(R.id.layoutNo).setVisibility(View.GONE);
                helper.getView(R.id.layoutTime).setVisibility(View.GONE);
                if (skuItemBean.isFirst() && skuItemBean.isLast()){
                    helper.getView(R.id.tvRefundTitle).setVisibility(View.VISIBLE);
                    helper.getView(R.id.layoutNo).setVisibility(View.VISIBLE);
                    helper.getView(R.id.layoutTime).setVisibility(View.VISIBLE);
                    ((TextView)helper.getView(R.id.tvSenqingTime)).setText(item.getShoppingSaleAfterResultData().getCreateTime());
                    ((TextView)helper.getView(R.id.tv_sevive_no)).setText(item.getShoppingSaleAfterResultData().getRefundNo());
                }else if (skuItemBean.isFirst()){
                    helper.getView(R.id.tvRefundTitle).setVisibility(View.VISIBLE);
                }else if (skuItemBean.isLast()){
                    helper.getView(R.id.layoutNo).setVisibility(View.VISIBLE);
                    helper.getView(R.id.layoutTime).setVisibility(View.VISIBLE);
                    ((TextView)helper.getView(R.id.tvSenqingTime)).setText(item.getShoppingSaleAfterResultData().getCreateTime());
                    ((TextView)helper.getView(R.id.tv_sevive_no)).setText(item.getShoppingSaleAfterResultData().getRefundNo());
                }

                SimpleDraweeView sdvIcon = ((SimpleDraweeView) helper.getView(R.id.sdv_icon));
                if (!TextUtils.isEmpty(skuItemBean.getImageUrl())) {
                    sdvIcon.setImageURI(skuItemBean.getImageUrl());
                } else {
                    // Passing null clears an image left on a recycled row.
                    sdvIcon.setImageURI((String) null);
                }

                ((TextView)helper.getView(R.id.tv_name)).setText(skuItemBean.getSkuName());
                ((TextView)helper.getView(R.id.tv_guige)).setText("规格"+skuItemBean.getSkuSpec() + " 数量"+skuItemBean.getNum()+"个");
                break;
        }

    }

    /**
     * Starts at 0, below 30, so the address row leaves the express rows alone until
     * setRefundStatus raises it.
     */
    private int refundStatus;

    /**
     * Affects only rows bound after the call. Rows already shown change once they are bound again,
     * as setListData does.
     */
    public void setRefundStatus(int refundStatus) {
        this.refundStatus = refundStatus;
    }
}

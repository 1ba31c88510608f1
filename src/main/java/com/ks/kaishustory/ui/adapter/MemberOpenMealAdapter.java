/*
 * Binds each VIP package entry to a row of the package list. The card title and origin price are
 * cut to five characters, and the price part of the label gets its own colour and size. The origin
 * price, tag image, subtitle block and statement icon are shown or hidden according to what the
 * entry holds. The open button carries its entry as its tag and passes clicks to the listener
 * given at construction. Tapping the statement icon opens an auto-renewal dialog, and the dialog's
 * show and close events are logged with the source code set through setSourceCode.
 */
package com.ks.kaishustory.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.bean.member.MemberOpenPageBean;
import com.ks.kaishustory.utils.CommonUtils;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;

import java.util.List;

/**
 * =====================================================
 *
 * 类 名: MemberOpenMealAdapter
 * 描 述: (会员开通套餐)
 * =====================================================
 */

public class MemberOpenMealAdapter extends BaseQuickAdapter<MemberOpenPageBean.VipPackageBean, BaseViewHolder> {

    /**
     * One click handler is shared by every row's open button; it can tell which package was tapped
     * from the view tag that convert sets.
     */
    private View.OnClickListener openListener;

    /**
     * These view references are reassigned from the current holder at the start of each convert
     * call, so they always point at the row bound most recently.
     */
    private View ll_activity_des;
    private TextView currentPrice;
    private TextView costPrice;
    private SimpleDraweeView recommend;
    private TextView des;
    private TextView open;
    private View statement;

    /**
     * Passed to both analytics calls in showTip; it stays null until setSourceCode is called.
     */
    private String mSourceCode;

    public MemberOpenMealAdapter(List<MemberOpenPageBean.VipPackageBean> data,View.OnClickListener openListener) {
        super(R.layout.member_open_set_meal_item, data);
        this.openListener=openListener;
    }

    /**
     * Empties the previous list, replaces it by reference with the given list and redraws every
     * row.
     */
    public void setData(List<MemberOpenPageBean.VipPackageBean> data){
        this.mData.clear();
        this.mData=data;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, MemberOpenPageBean.VipPackageBean item,int position) {

        this.ll_activity_des = helper.getView(R.id.ll_activity_des);
        this.currentPrice = helper.getView(R.id.tv_current_price);
        this.costPrice = helper.getView(R.id.tv_cost_price);
        this.recommend = helper.getView(R.id.iv_recommend);
        this.des = helper.getView(R.id.tv_activity_des);
        this.open= helper.getView(R.id.tv_open);
        this.statement= helper.getView(R.id.iv_statement);

        //最多显示5个字符
        String title="";
        // A null or empty title leaves title as the empty string, so the price span starts at
        // index zero; a seven-character title keeps its first five characters.
        if(item.getCardTitle()!=null && item.getCardTitle().length()>0){
            if(item.getCardTitle().length()>5){
                title=item.getCardTitle().substring(0,5);
            }else {
                title=item.getCardTitle();
            }
        }

        String price=String.format(mContext.getString(R.string.default_s_yuan),title, item.getCardPrice());

        // Marks the end of the price span and assumes the formatted text starts with the title
        // followed directly by the price. For example, a five-character title and price "198" give
        // startIndex 5 and endIndex 8. A null price adds nothing, which makes the span empty.
        int endIndex=title.length()+(item.getCardPrice()!=null?item.getCardPrice().length():0);
        //价格部分单独设置颜色和字号
        this.currentPrice.setText(convertString(price,title.length(),endIndex));

        if(!TextUtils.isEmpty(item.getCardOriginPrice())){
            //如果原始价格为0元或者0.00，则不显示原始价格
            if(checkZeroPrice(item.getCardOriginPrice())){
                this.costPrice.setVisibility(View.GONE);
            }else {
                //原价最多显示5个字符
                String cardOriginPrice=item.getCardOriginPrice().length()>5?item.getCardOriginPrice().substring(0,5):item.getCardOriginPrice();
                this.costPrice.setVisibility(View.VISIBLE);
                this.costPrice.setText(String.format(mContext.getString(R.string.default_cost_price_yuan),cardOriginPrice));
                // ORs the strike-through bit into the paint flags, so flags already set on the
                // paint are kept.
                this.costPrice.getPaint().setFlags(this.costPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }
        }else {
            this.costPrice.setVisibility(View.GONE);
        }

        if(!TextUtils.isEmpty(item.getTagUrl())){
            this.recommend.setVisibility(View.VISIBLE);
            this.recommend.setImageURI(Uri.parse(item.getTagUrl()));
        }else {
            this.recommend.setVisibility(View.GONE);
        }

        if(!TextUtils.isEmpty(item.getSubTitle())){
            this.ll_activity_des.setVisibility(View.VISIBLE);
            this.des.setText(item.getSubTitle());
            // The statement icon appears only inside a visible subtitle block, and only for
            // entries whose isMonthly is 0.
            this.statement.setVisibility(item.getIsMonthly() == 0 ? View.VISIBLE: View.GONE);
        }else {
            this.ll_activity_des.setVisibility(View.GONE);
        }

        // Storing the entry as the tag is how the shared openListener learns which package was
        // tapped.
        this.open.setTag(item);
        this.open.setOnClickListener(openListener);

        helper.getView(R.id.iv_statement).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(helper.itemView.getContext()!=null){
                    showTip(helper.itemView.getContext());
                }
            }
        });
    }

    //显示自动续费声明弹窗
    public void showTip(Context context) {

        if(context==null){
            return;
        }

        // A new centred, cancellable dialog with 40dp side margins is built on every call.
        ViewHolder holder = new ViewHolder(R.layout.dialog_mydesired_tip);
        final DialogPlus dialog = DialogPlus.newDialog(context)
                .setContentHolder(holder)
                .setGravity(Gravity.CENTER)
                .setContentBackgroundResource(R.drawable.shape_mydesired_recommoned_list_bg)
                .setMargin(CommonUtils.dp2px(40f),0,CommonUtils.dp2px(40f),0)
                .setOnDismissListener(null)
                .setOnCancelListener(null)
                .setExpanded(false)
                .setCancelable(true)
                .create();
        TextView tv_title = (TextView)dialog.findViewById(R.id.tv);
        tv_title.setText("自动续费声明");
        TextView tv = (TextView)dialog.findViewById(R.id.tv_content);
        tv.setText("1.到期前一天自动扣费，会员延长1个月\n" + "2.可在“管理自动续费”中取消自动续费服务，取消后不再自动续费");
        tv.setTextColor(Color.parseColor("#666666"));
        tv.setGravity(Gravity.LEFT);

        // The confirm button only dismisses the dialog, while the close icon below also logs a
        // close event.
        dialog.findViewById(R.id.btn_know).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(dialog!=null&& dialog.isShowing()){
                    dialog.dismiss();
                }
            }
        });

        dialog.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(dialog!=null&&dialog.isShowing()){
                    AnalysisBehaviorPointRecoder.open_member_page_popup_auto_fee_popu_click("statement","close",mSourceCode);
                    dialog.dismiss();
                }
            }
        });
        // Logs the show event just before the freshly built dialog is shown.
        if(!dialog.isShowing()){
            AnalysisBehaviorPointRecoder.open_member_page_popup_auto_fee_show("statement",mSourceCode);
            dialog.show();
        }
    }

    //判断是不是为0
    private boolean checkZeroPrice(String price){

        // A null price counts as zero, which hides the origin price.
        if(price==null){
            return true;
        }

        // Returns true only if every character is '0' or '.'. For example, "0.00" gives true,
        // while "0.5" stops at '5' and gives false.
        for (int i = 0; i < price.getBytes().length; i++) {
            if(!"0".equals(String.valueOf(price.charAt(i))) && !".".equals(String.valueOf(price.charAt(i)))){
                return false;
            }
        }
        return true;
    }

    //价格部分变色并放大
    private SpannableStringBuilder convertString(String price,int startIndex,int endIndex){
        SpannableStringBuilder spannableStringBuilder=new SpannableStringBuilder(price);
        ForegroundColorSpan colorSpan=new ForegroundColorSpan(Color.parseColor("#ffac2d"));
        spannableStringBuilder.setSpan(colorSpan,startIndex,endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The sizes are in dp because the second argument is true: 17 before startIndex, 19 inside
        // the price span and 17 after it. With indices 5 and 8, characters 0 to 4 get 17dp, 5 to 7
        // get 19dp and the rest get 17dp.
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(17, true);
        AbsoluteSizeSpan sizeSpan2 = new AbsoluteSizeSpan(19, true);
        AbsoluteSizeSpan sizeSpan3 = new AbsoluteSizeSpan(17, true);

        spannableStringBuilder.setSpan(sizeSpan, 0, startIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(sizeSpan2, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(sizeSpan3, endIndex, price.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableStringBuilder;
    }

    public void setSourceCode(String sourceCode) {
        this.mSourceCode = sourceCode;
    }
}

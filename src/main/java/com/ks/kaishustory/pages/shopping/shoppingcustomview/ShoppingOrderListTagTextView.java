/*
 * Shows an order list item's title with optional tags in front of it: a cycle-purchase tag and a
 * promotion tag taken from the SKU. setInfo passes the item to renderData. renderData shows the
 * tags that apply, measures their combined text with a 9sp Paint, adds fixed dp padding, and
 * indents only the first line of the SKU name by that width, so the title starts after the tags
 * and wrapped lines begin at the left edge. Views and paints are set up only in the two-argument
 * constructor.
 */
package com.ks.kaishustory.pages.shopping.shoppingcustomview;

import android.content.Context;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.LeadingMarginSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.physical_ecommerce.R;
import com.ks.kaishustory.bean.shopping.ShoppingMyOrderListData;
import com.ks.kaishustory.bean.shopping.ShoppingOrderListMultiItem;
import com.ks.kaishustory.utils.CommonUtils;

public class ShoppingOrderListTagTextView extends RelativeLayout {
    private TextView shopping_cycle_buy;//周期购标
    private TextView shopping_anther1;//自定义促销标
    private TextView flTitle1;
    /**
     * paint9 holds a 9sp text size and is the paint renderData measures tag text with; paint13
     * holds 13sp.
     */
    Paint paint9;  // 预设的画笔Paint对象
    Paint paint13;
    public ShoppingOrderListTagTextView(Context context) {
        super(context);
    }

    public ShoppingOrderListTagTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.shopping_orderlist_tag_textview, this, true);
        shopping_cycle_buy = findViewById(R.id.shopping_cycle_buy);//周期购标
        shopping_anther1 = findViewById(R.id.shopping_anther1);//自定义促销标
        flTitle1 = findViewById(R.id.flTitle1);

        paint9 = new Paint();
        paint9.setTextSize(sp2px(getContext(),9));   // 必须设置字体大小，否则影响测量结果
        paint13 = new Paint();
        paint13.setTextSize(sp2px(getContext(),13));   // 必须设置字体大小，否则影响测量结果
    }

    public ShoppingOrderListTagTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    /**
     * Converts sp to px with the display's scaledDensity and rounds half up through the +0.5
     * before the int cast. For example, 9sp at scaledDensity 2.75 gives 24.75 + 0.5 = 25.25, which
     * becomes 25.
     */
    public static int sp2px(Context context, float spValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    public void setInfo(ShoppingOrderListMultiItem item) {
        renderData(item);
    }


    /**
     * 显示标签，并按标签宽度为标题设置首行缩进
     */
    private void renderData(ShoppingOrderListMultiItem item) {
        if (item == null) {
            return;
        }
        ShoppingMyOrderListData.MyOrderBean.MyOrderSku sku = item.getmSku();
        if (sku==null){
            return;
        }
        // Both tags are hidden before each bind, so a reused view never keeps a tag from an
        // earlier item.
        shopping_cycle_buy.setVisibility(GONE);
        shopping_anther1.setVisibility(GONE);

        // The texts of all shown tags are joined without a separator and measured as one string.
        StringBuilder stringBuilder = new StringBuilder();
        boolean isCycle = false;
        boolean isCustom = false;

        if (item.getMyOrderBean().isCycle()) {
            shopping_cycle_buy.setVisibility(VISIBLE);
            shopping_cycle_buy.setText("周期购");
            stringBuilder.append("周期购");
            isCycle = true;
        }

        if (!TextUtils.isEmpty(sku.getPromotionTag())) {
            isCustom = true;
            shopping_anther1.setVisibility(VISIBLE);
            shopping_anther1.setText(sku.getPromotionTag());
            stringBuilder.append(sku.getPromotionTag());
        }
        float textWidth=0;
        // Padding is 20dp when both tags show and 10dp when one shows. With no tags the width
        // stays 0, so the title has no indent.
        if (isCycle && isCustom) {
            textWidth = paint9.measureText(stringBuilder.toString())+ CommonUtils.dp2px(20f);
        }else if (isCycle && !isCustom) {
            textWidth = paint9.measureText(stringBuilder.toString())+ CommonUtils.dp2px(10f);
        } else if (!isCycle && isCustom) {
            textWidth = paint9.measureText(stringBuilder.toString())+ CommonUtils.dp2px(10f);
        }
        // LeadingMarginSpan.Standard(first, rest) indents the first line by textWidth and later
        // lines by 0. Example: the tag text measures 30px, and dp2px(10f) is 30px at density 3, so
        // the first line starts 60px in.
        SpannableString spannableString = new SpannableString(sku.getSkuName());
        LeadingMarginSpan.Standard standard = new LeadingMarginSpan.Standard((int) (textWidth), 0);
        spannableString.setSpan(standard, 0, spannableString.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        flTitle1.setText(spannableString);

    }
}

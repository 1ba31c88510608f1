/*
 * Lays out a description that can start after a short tag label by indenting only its first line.
 * The indent is the tag text's measured width plus a 15dp gap. setTvProductIcon chooses between
 * plain text with no tag background and this indented form, and getTvProductDesc exposes the
 * description view for further styling.
 */
package com.ks.kaishustory.view;

import android.content.Context;
import android.graphics.Rect;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.LeadingMarginSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ks.kaishustory.app.R;
import com.ks.kaishustory.utils.CommonUtils;

public class ShoppingProductTagTextView extends RelativeLayout {

    private Context mContext;
    private TextView tvProductIcon;
    private TextView tvProductDesc;

    public ShoppingProductTagTextView(Context context) {
        this(context,null);
    }

    public ShoppingProductTagTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context){
        mContext = context;
        LayoutInflater.from(mContext).inflate(R.layout.shopping_product_tag_textview_layout,this);
        tvProductIcon = (TextView) findViewById(R.id.tvProductIcon);
        tvProductDesc = (TextView) findViewById(R.id.tvDesc);
    }

    public TextView getTvProductDesc() {
        return tvProductDesc;
    }

    public void setTvProductIcon(int resId,String icon,String desc) {
        // With resId 0 the tag background is cleared and the description is set without an indent;
        // the icon view's text is not reset, so an earlier label stays.
        if (resId == 0) {
            tvProductIcon.setBackground(null);
            tvProductDesc.setText(desc);
        } else {
            tvProductIcon.setBackgroundResource(resId);
            tvProductIcon.setText(icon);
            // Measured with the icon view's own Paint so the width matches how the label is drawn;
            // icon must be non-null here.
            Rect bounds = new Rect();
            tvProductIcon.getPaint().getTextBounds(icon, 0, icon.length(), bounds);
            // If the label measures 60 pixels and CommonUtils.dp2px(15) returns 30, the
            // description's first line starts 90 pixels in.
            tvProductDesc.setText(getSpannableString(desc,bounds.width()+ CommonUtils.dp2px(15.0F)));
        }
    }

    private SpannableString getSpannableString(String originContent,float marginLeft) {
        //使用一个带缩进的文字排列样式
        SpannableString spannableString = new SpannableString(originContent);
        // Only the first line is indented; the rest value of 0 lets wrapped lines start at the
        // left edge.
        LeadingMarginSpan.Standard sc = new LeadingMarginSpan.Standard(
                (int) marginLeft, 0);
        // With SPAN_INCLUSIVE_EXCLUSIVE, text later inserted at the start is covered by the
        // indent, but text appended at the end is not.
        spannableString.setSpan(sc, 0, originContent.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }


}

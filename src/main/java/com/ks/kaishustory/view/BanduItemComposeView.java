/*
 * Compound row that inflates item_bandu_composeview into itself and shows an icon above or beside
 * a description label. setText fills the label, and setChecked switches the icon drawable and the
 * label color between a selected look and an unselected look. Every constructor ends in init, so
 * both child views exist before either setter can be called.
 */
package com.ks.kaishustory.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ks.kaishustory.R;

public class BanduItemComposeView extends RelativeLayout {
	private ImageView iv_state;//是否选中
	private TextView tv_des;//描述
	public BanduItemComposeView(Context context) {
		this(context, null);
	}

	public BanduItemComposeView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public BanduItemComposeView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	private void init(Context context) {
		// Passing this as the root attaches the inflated views to this RelativeLayout, so
		// findViewById on the returned view finds them.
		View view = LayoutInflater.from(context).inflate(R.layout.item_bandu_composeview, this);
		iv_state = (ImageView) view.findViewById(R.id.iv_state);
		tv_des= (TextView) view.findViewById(R.id.tv_des);
	}
	public void setText(String content){
		tv_des.setText(content);
	}
	public void setChecked(boolean side) {
		if (side) {
			iv_state.setImageResource(R.drawable.recordbegin_select_2x);
			tv_des.setTextColor(getResources().getColor(R.color.colorYellow));
		} else {
			iv_state.setImageResource(R.drawable.recordbegin_unselect_2x);
			tv_des.setTextColor(Color.parseColor("#9B9B9B"));
		}
	}
}

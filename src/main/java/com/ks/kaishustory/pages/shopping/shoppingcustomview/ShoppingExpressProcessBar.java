/*
 * Draws a four-step delivery progress bar: four labels, four status icons, three connecting lines
 * and four floating captions. setStatus maps a logistics status code to one of four stages, and
 * each stage method repaints every element. Steps up to the stage get #4a4a4a text and the receive
 * icon, lines before the stage turn #ffac2d, and only that stage's caption is shown with its text.
 * The constructor with attributes inflates the layout and calls reset, which greys everything;
 * every repaint returns early if the views were not inflated.
 */
package com.ks.kaishustory.pages.shopping.shoppingcustomview;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.physical_ecommerce.R;

public class ShoppingExpressProcessBar extends LinearLayout {


    /**
     * Step labels, numbered by the stage they belong to.
     */
    private TextView tv_from1;
    private TextView tv_from2;
    private TextView tv_from3;
    private TextView tv_from4;

    /**
     * Line n sits between steps n and n+1 and turns #ffac2d from stage n+1 onward.
     */
    private View view_line1;
    private View view_line2;
    private View view_line3;

    /**
     * Captions over each step; after reset or any stage call at most one is visible.
     */
    private TextView view_float1;
    private TextView view_float2;
    private TextView view_float3;
    private TextView view_float4;

    private ImageView iv_from1;
    private ImageView iv_from2;
    private ImageView iv_from3;
    private ImageView iv_from4;

    public ShoppingExpressProcessBar(Context context) {
        super(context);
    }

    /**
     * Only this constructor inflates and binds views; the other two leave every field null, which
     * the tv_from1 checks cover.
     */
    public ShoppingExpressProcessBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.shopping_express_progress_bar, this, true);
        setGravity(Gravity.CENTER);

        tv_from1 = (TextView) this.findViewById(R.id.tv_from1);
        tv_from2 = (TextView) this.findViewById(R.id.tv_from2);
        tv_from3 = (TextView) this.findViewById(R.id.tv_from3);
        tv_from4 = (TextView) this.findViewById(R.id.tv_from4);

        iv_from1 = (ImageView) this.findViewById(R.id.iv_from1);
        iv_from2 = (ImageView) this.findViewById(R.id.iv_from2);
        iv_from3 = (ImageView) this.findViewById(R.id.iv_from3);
        iv_from4 = (ImageView) this.findViewById(R.id.iv_from4);

        view_line1 = this.findViewById(R.id.view_line1);
        view_line2 = this.findViewById(R.id.view_line2);
        view_line3 = this.findViewById(R.id.view_line3);

        view_float1 = (TextView) this.findViewById(R.id.tv_from_float1);
        view_float2 = (TextView) this.findViewById(R.id.tv_from_float2);
        view_float3 = (TextView) this.findViewById(R.id.tv_from_float3);
        view_float4 = (TextView) this.findViewById(R.id.tv_from_float4);

        reset();
    }

    private void reset(){
        // Checking tv_from1 alone stands for every field, since all are bound together in the same
        // constructor.
        if (tv_from1 == null){
            return;
        }

        //颜色
        view_line1.setBackgroundColor(Color.parseColor("#d8d8d8"));
        view_line2.setBackgroundColor(Color.parseColor("#d8d8d8"));
        view_line3.setBackgroundColor(Color.parseColor("#d8d8d8"));
        tv_from1.setTextColor(Color.parseColor("#9b9b9b"));
        tv_from2.setTextColor(Color.parseColor("#9b9b9b"));
        tv_from3.setTextColor(Color.parseColor("#9b9b9b"));
        tv_from4.setTextColor(Color.parseColor("#9b9b9b"));
        //默认图片
        iv_from1.setImageResource(R.drawable.shopping_gray_round);
        iv_from2.setImageResource(R.drawable.shopping_gray_round);
        iv_from3.setImageResource(R.drawable.shopping_gray_round);
        iv_from4.setImageResource(R.drawable.shopping_gray_round);

        // The initial state shows no caption at all.
        view_float1.setVisibility(GONE);
        view_float2.setVisibility(GONE);
        view_float3.setVisibility(GONE);
        view_float4.setVisibility(GONE);

    }

    /**
     * 根据物流状态切换进度阶段
     * 0、1 第一步；2 第二步；3 第三步；4~7 第四步
     *
     * @param status 物流状态
     */
    public void setStatus(int status){
        // Example: status 5 falls through to setStage4, so all three lines turn #ffac2d and "已完成"
        // shows. Any value outside 0 to 7 matches no case and leaves the bar as it was.
        switch (status){
            case 0:
            case 1:
                //阶段1
                setStage1();
                break;
            case 2:
                //阶段2
                setStage2();
                break;
            case 3:
                //阶段3
                setStage3();
                break;
            case 4:
            case 5:
            case 6:
            case 7:
                //阶段4
                setStage4();
                break;
        }
    }

    /**
     * 选中第一步
     */
    private void setStage1(){
        if (tv_from1 == null){
            return;
        }

        //颜色
        view_line1.setBackgroundColor(Color.parseColor("#d8d8d8"));
        view_line2.setBackgroundColor(Color.parseColor("#d8d8d8"));
        view_line3.setBackgroundColor(Color.parseColor("#d8d8d8"));
        tv_from1.setTextColor(Color.parseColor("#4a4a4a"));
        tv_from2.setTextColor(Color.parseColor("#9b9b9b"));
        tv_from3.setTextColor(Color.parseColor("#9b9b9b"));
        tv_from4.setTextColor(Color.parseColor("#9b9b9b"));
        //图片
        iv_from1.setImageResource(R.drawable.icon_receive_3x);
        iv_from2.setImageResource(R.drawable.shopping_gray_round);
        iv_from3.setImageResource(R.drawable.shopping_gray_round);
        iv_from4.setImageResource(R.drawable.shopping_gray_round);

        // All captions are hidden before one is shown, so going from stage 3 back to stage 1 does
        // not leave "派件中" visible.
        view_float1.setVisibility(GONE);
        view_float2.setVisibility(GONE);
        view_float3.setVisibility(GONE);
        view_float4.setVisibility(GONE);

        view_float1.setVisibility(VISIBLE);
        view_float1.setText("已发货");
    }


    private void setStage2(){
        if (tv_from1 == null){
            return;
        }

        //颜色
        view_line1.setBackgroundColor(Color.parseColor("#ffac2d"));
        view_line2.setBackgroundColor(Color.parseColor("#d8d8d8"));
        view_line3.setBackgroundColor(Color.parseColor("#d8d8d8"));
        tv_from1.setTextColor(Color.parseColor("#4a4a4a"));
        tv_from2.setTextColor(Color.parseColor("#4a4a4a"));
        tv_from3.setTextColor(Color.parseColor("#9b9b9b"));
        tv_from4.setTextColor(Color.parseColor("#9b9b9b"));
        //图片
        iv_from1.setImageResource(R.drawable.icon_receive_3x);
        iv_from2.setImageResource(R.drawable.icon_receive_3x);
        iv_from3.setImageResource(R.drawable.shopping_gray_round);
        iv_from4.setImageResource(R.drawable.shopping_gray_round);

        view_float1.setVisibility(GONE);
        view_float2.setVisibility(GONE);
        view_float3.setVisibility(GONE);
        view_float4.setVisibility(GONE);

        view_float2.setVisibility(VISIBLE);
        view_float2.setText("运输中");
    }


    private void setStage3(){
        if (tv_from1 == null){
            return;
        }

        //颜色
        view_line1.setBackgroundColor(Color.parseColor("#ffac2d"));
        view_line2.setBackgroundColor(Color.parseColor("#ffac2d"));
        view_line3.setBackgroundColor(Color.parseColor("#d8d8d8"));
        tv_from1.setTextColor(Color.parseColor("#4a4a4a"));
        tv_from2.setTextColor(Color.parseColor("#4a4a4a"));
        tv_from3.setTextColor(Color.parseColor("#4a4a4a"));
        tv_from4.setTextColor(Color.parseColor("#9b9b9b"));
        //图片
        iv_from1.setImageResource(R.drawable.icon_receive_3x);
        iv_from2.setImageResource(R.drawable.icon_receive_3x);
        iv_from3.setImageResource(R.drawable.icon_receive_3x);
        iv_from4.setImageResource(R.drawable.shopping_gray_round);

        view_float1.setVisibility(GONE);
        view_float2.setVisibility(GONE);
        view_float3.setVisibility(GONE);
        view_float4.setVisibility(GONE);

        view_float3.setVisibility(VISIBLE);
        view_float3.setText("派件中");

    }

    private void setStage4(){
        if (tv_from1 == null){
            return;
        }

        //颜色
        view_line1.setBackgroundColor(Color.parseColor("#ffac2d"));
        view_line2.setBackgroundColor(Color.parseColor("#ffac2d"));
        view_line3.setBackgroundColor(Color.parseColor("#ffac2d"));
        tv_from1.setTextColor(Color.parseColor("#4a4a4a"));
        tv_from2.setTextColor(Color.parseColor("#4a4a4a"));
        tv_from3.setTextColor(Color.parseColor("#4a4a4a"));
        tv_from4.setTextColor(Color.parseColor("#4a4a4a"));
        //图片
        iv_from1.setImageResource(R.drawable.icon_receive_3x);
        iv_from2.setImageResource(R.drawable.icon_receive_3x);
        iv_from3.setImageResource(R.drawable.icon_receive_3x);
        iv_from4.setImageResource(R.drawable.icon_receive_3x);

        view_float1.setVisibility(GONE);
        view_float2.setVisibility(GONE);
        view_float3.setVisibility(GONE);
        view_float4.setVisibility(GONE);

        view_float4.setVisibility(VISIBLE);
        view_float4.setText("已完成");
    }

}

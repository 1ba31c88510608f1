/*
 * Builds three DialogPlus popups for the shopping flow: a curved wheel date picker bounded by two
 * millisecond timestamps, a centered one-button message box, and a wheel picker filled with
 * express company names fetched from the server. Each dialog is created non-cancelable. Its views
 * are looked up after create(), and its listeners are wired before show(). The two pickers follow
 * one pattern: a one-element array holds the latest wheel selection, and the confirm button is
 * disabled while the wheel moves. On confirm the dialog closes, and the caller's listener then
 * receives the confirm view with the selection stored as its tag.
 */
package com.ks.kaishustory.utils;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aigestudio.wheelpicker.core.AbstractWheelPicker;
import com.aigestudio.wheelpicker.widget.curved.ShoppingWheelDatePicker;
import com.aigestudio.wheelpicker.widget.curved.ShoppingWheelExpressPicker;
import com.example.physical_ecommerce.R;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.shopping.ShoppingExpressCompanyListData;
import com.ks.kaishustory.request.ShoppingHttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.ksutils.DpUtils;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.sobot.chat.utils.DateUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Stateless holder of static factory methods; every call builds and shows a new dialog, and
 * nothing is kept between calls.
 */
public class ShoppingDialogFactory {

    /**
     *Dialog时间选择器
     * @param mContext
     * @param startTime
     * @param endTime
     */
    public static void shoppingDatePickerDialog(final Context mContext, String mTitle , long startTime, long endTime, View.OnClickListener onClickListener){
        ViewHolder holder = new ViewHolder(R.layout.shopping_dialog_date_picker_layout);
        // Non-cancelable, so the dialog is closed through its cancel or confirm button rather than
        // by touching outside it.
        final DialogPlus dialogPlus = DialogPlus.newDialog(mContext)
                .setContentHolder(holder)
                .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setContentWidth(RelativeLayout.LayoutParams.MATCH_PARENT)
                .setGravity(Gravity.BOTTOM)
                .setExpanded(false)
                .setCancelable(false)
                .create();


        SimpleDateFormat mFormat = DateUtil.DATE_FORMAT2 ;
        TextView tvTitle = (TextView) dialogPlus.findViewById(R.id.tvTitle) ;
        // A null or empty title leaves the title text that the layout already has.
        if (!TextUtils.isEmpty(mTitle)){
            tvTitle.setText(mTitle);
        }


        Date date = new Date(startTime) ;

        // The formatted text is split on dashes, and the parse block below reads the first three
        // pieces as year, month and day; output with fewer pieces or non-numeric pieces makes that
        // block throw.
        final String[] startTimeDate = mFormat.format(date).split("-");

        // The same Date object is reused. The start pieces were already split out, so changing its
        // time here does not affect them.
        date.setTime(endTime);


        final String[] endTimeDate = mFormat.format(date).split("-");


        final ShoppingWheelDatePicker mainWheelCurved = (ShoppingWheelDatePicker)dialogPlus.findViewById(R.id.main_wheel_curved);
        //选中的时间
        final String[] sendTime = {""};
        dialogPlus.findViewById(R.id.ivCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogPlus.dismiss();
            }
        });
        dialogPlus.findViewById(R.id.tvConfirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed before the callback runs, so the caller's listener sees
                // a closed dialog.
                dialogPlus.dismiss();
                if (onClickListener != null){
                    // The tag carries the latest wheel selection; it stays the empty string if the
                    // picker has not reported any selection before confirm is tapped.
                    view.setTag(sendTime[0]);
                    onClickListener.onClick(view);
                }
            }
        });


        mainWheelCurved.setOnWheelChangeListener(new AbstractWheelPicker.SimpleWheelChangeListener() {
            @Override
            public void onWheelSelected(int position,  String data) {
                        // Overwritten on every selection event, so only the last selected item
                        // reaches the confirm handler.
                        sendTime[0] = data;
            }

            @Override
            public void onWheelScrollStateChanged(int state) {
                // 滚动中禁止确认
                if (state != 0) {

                    // Any non-zero scroll state disables confirm, which stops a tap from
                    // delivering a value the wheel is still moving away from; state 0 enables it
                    // again.
                    dialogPlus.findViewById(R.id.tvConfirm).setEnabled(false);
                } else {
                    dialogPlus.findViewById(R.id.tvConfirm).setEnabled(true);
                }
            }
        });


        // The ItemSpaceLarge pixel size is used as the wheel's item spacing below.
        int textSize = mContext.getResources().getDimensionPixelSize(R.dimen.ItemSpaceLarge);
        int mPadding = mContext.getResources().getDimensionPixelSize(R.dimen.WheelPadding);
        mainWheelCurved.setPadding(mPadding,0,mPadding,0);
        mainWheelCurved.setBackgroundColor(Color.parseColor("#00F7B983"));
        mainWheelCurved.setTextColor(Color.parseColor("#cdcdcd"));
        mainWheelCurved.setCurrentTextColor(Color.parseColor("#000000"));
        mainWheelCurved.setLabelColor(Color.parseColor("#000000"));
        mainWheelCurved.setLabelTextSize(DpUtils.sp2px(15));
        // Text sizes are converted from sp to pixels; this date wheel uses 28sp, and the express
        // wheel further down uses 20sp.
        mainWheelCurved.setTextSize(DpUtils.sp2px(28));
        mainWheelCurved.setItemSpace(textSize);

        // All six pieces are parsed before any range is set, so a bad piece throws before the
        // wheel is touched; the catch only prints the trace, and the dialog is still shown with
        // whatever ranges the picker already had.
        try {
            int startYear = Integer.parseInt(startTimeDate[0]);
            int endYear = Integer.parseInt(endTimeDate[0]);
            int startMonth = Integer.parseInt(startTimeDate[1]);
            int endMonth =  Integer.parseInt(endTimeDate[1]);
            int startDay = Integer.parseInt(startTimeDate[2]);
            int endDay =   Integer.parseInt(endTimeDate[2]);
            mainWheelCurved.setYearRange(startYear,endYear);
            // Each finer range call repeats the coarser bounds: months take the year bounds, and
            // days take both the year and month bounds.
            mainWheelCurved.setMonthRange(startYear,endYear,startMonth,endMonth);
            mainWheelCurved.setDayRange(startYear,endYear,startMonth, endMonth,startDay,endDay);

            // The wheel starts on the start date, which is the earliest day in the allowed range.
            mainWheelCurved.setCurrentDate(startYear,startMonth,startDay);
        }catch (Exception e){
            e.printStackTrace();
        }


        dialogPlus.show();
    }



    /**
     * Centered message box with 20dp side margins; because it is non-cancelable, its confirm
     * button is how it closes.
     */
    public static void showShoppingMessageDialog(final Context mContext, String message){
        ViewHolder holder = new ViewHolder(R.layout.shopping_message_dialog);
        final DialogPlus dialogPlus = DialogPlus.newDialog(mContext)
                .setContentHolder(holder)
                .setContentWidth(RelativeLayout.LayoutParams.WRAP_CONTENT)
                .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setMargin(DpUtils.dp2px(20),0,DpUtils.dp2px(20),0)
                .setContentBackgroundResource(R.drawable.radius_shape)
                .setGravity(Gravity.CENTER)
                .setExpanded(false)
                .setCancelable(false)
                .create();

        TextView tvTitle = (TextView) dialogPlus.findViewById(R.id.tvTitle) ;
        tvTitle.setText(message);


        dialogPlus.findViewById(R.id.tvConfirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogPlus.dismiss();


            }
        });

        // The dialog is only shown if it is not already on screen.
        if (!dialogPlus.isShowing())
            dialogPlus.show();
    }



    /**
     * Bottom sheet picker for an express company; the chosen name goes back to the caller the same
     * way as in the date picker.
     */
    public static void showShoppingExpressSelectDialog(final Context mContext, View.OnClickListener onClickListener){
        ViewHolder holder = new ViewHolder(R.layout.shopping_express_select_layout);
        final DialogPlus dialogPlus = DialogPlus.newDialog(mContext)
                .setContentHolder(holder)
                .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setContentWidth(RelativeLayout.LayoutParams.MATCH_PARENT)
                .setGravity(Gravity.BOTTOM)
                .setExpanded(false)
                .setCancelable(false)
                .create();



        final ShoppingWheelExpressPicker mainWheelCurved = (ShoppingWheelExpressPicker)dialogPlus.findViewById(R.id.main_wheel_curved);
        // Holds the most recently selected company name, which is sent as the confirm view's tag.
        final String[] sendTime = {""};
        dialogPlus.findViewById(R.id.ivCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogPlus.dismiss();
            }
        });

        dialogPlus.findViewById(R.id.tvConfirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogPlus.dismiss();
                if (onClickListener != null){
                    view.setTag(sendTime[0]);
                    onClickListener.onClick(view);
                }
            }
        });


        mainWheelCurved.setOnWheelChangeListener(new AbstractWheelPicker.SimpleWheelChangeListener() {
            @Override
            public void onWheelSelected(int position,  String data) {
                sendTime[0] = data;
            }

            @Override
            public void onWheelScrollStateChanged(int state) {
                // 滚动中禁止确认
                if (state != 0) {

                    dialogPlus.findViewById(R.id.tvConfirm).setEnabled(false);
                } else {
                    dialogPlus.findViewById(R.id.tvConfirm).setEnabled(true);
                }
            }
        });


        int textSize = mContext.getResources().getDimensionPixelSize(R.dimen.ItemSpaceLarge);
        int mPadding = mContext.getResources().getDimensionPixelSize(R.dimen.WheelPadding);
        mainWheelCurved.setBackgroundColor(Color.parseColor("#00F7B983"));
        mainWheelCurved.setTextColor(Color.parseColor("#cdcdcd"));
        mainWheelCurved.setCurrentTextColor(Color.parseColor("#000000"));
        mainWheelCurved.setLabelColor(Color.parseColor("#000000"));
        mainWheelCurved.setLabelTextSize(DpUtils.sp2px(15));
        mainWheelCurved.setTextSize(DpUtils.sp2px(20));
        mainWheelCurved.setItemSpace(textSize);


        // The request runs asynchronously. The dialog is shown below without waiting, so the wheel
        // is filled when the response arrives. A null or empty result list leaves the wheel data
        // unchanged.
        ShoppingHttpRequestHelper.queryExpressCompanyList(new StringCallbackRequestCall<ShoppingExpressCompanyListData>(){
            @Override
            public PublicUseBean onResponse(ShoppingExpressCompanyListData response) {
                if (response.getResultList() != null && response.getResultList().size() > 0){
                    List<String> mList = new ArrayList<>();
                    for (int i = 0; i < response.getResultList().size() ; i++) {
                        // The wheel shows the names in response order.
                        mList.add(response.getResultList().get(i).getExpressCompanyName());
                    }
                    // All names are handed to the wheel in a single call once the loop has built
                    // the full list.
                    mainWheelCurved.setData(mList);
                }
                // The return value is delegated to the base callback.
                return super.onResponse(response);
            }
        });



        dialogPlus.show();
    }
}

/*
 * Draws the header of an order detail screen: trade status, recipient name, phone and address, a
 * payment countdown, and a line with express information. setData picks the background and status
 * text by order kind (normal or not) and by status. The unpaid status starts an RxJava one-second
 * timer bound to the activity's DESTROY event, and every other status ends it. Shipped orders also
 * fetch the latest express record asynchronously and overwrite the express line with it. The timer
 * state (totalCountDown, currentValue, timerObservable) is shared by startCountDown, its
 * subscriber and endCountDown, and timerObservableDestroy releases it through endCountDown.
 */
package com.ks.kaishustory.pages.shopping.shoppingcustomview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.physical_ecommerce.R;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.shopping.ShoppingExpress;
import com.ks.kaishustory.bean.shopping.ShoppingOrderDetailBean;
import com.ks.kaishustory.bean.shopping.ShoppingOrderDetailShowItem;
import com.ks.kaishustory.bean.shopping.ShoppingOrderConstant;
import com.ks.kaishustory.event.ShoppingOrderNeedFreshEvent;
import com.ks.kaishustory.pages.shopping.ShoppingExpressDetailActivity;
import com.ks.kaishustory.request.ShoppingHttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.LogUtil;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;

import java.util.concurrent.TimeUnit;

public class ShoppingOrderDetailStatusBar extends ConstraintLayout {

    private TextView tvStatus;
    private TextView tvUserName;
    private TextView tvPhoneNumber;
    private TextView tvAddress;
    private TextView tv_order_trade_limittime;
    private ImageView status_bg_bar;
    private TextView tv_trade_finish;
    private View view_divider_line;
    private View addressview;
    public ShoppingOrderDetailStatusBar(Context context) {
        super(context);
    }
    public ShoppingOrderDetailStatusBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.item_shopping_order_detail_top_trade_status, this, true);
        status_bg_bar = findViewById(R.id.status_bg_bar);
        tv_order_trade_limittime = findViewById(R.id.tv_order_trade_limittime);
        tvStatus = findViewById(R.id.tv_order_trade_status);
        tvUserName = findViewById(R.id.tv_order_user_name);
        tvPhoneNumber = findViewById(R.id.tv_order_user_phone_number);
        tvAddress = findViewById(R.id.tv_order_user_address);
        addressview =  findViewById(R.id.addressview);
        tv_trade_finish = findViewById(R.id.tv_trade_finish);
        view_divider_line = findViewById(R.id.view_divider_line);
        // A tap on the express line opens the express detail screen for the order that setData
        // stored as this view's tag. Before any data is bound the tag is null, and the tap does
        // nothing.
        tv_trade_finish.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                ShoppingOrderDetailBean item = (ShoppingOrderDetailBean) view.getTag();
                if (item != null) {
                    ShoppingExpressDetailActivity.startActivity(getContext(), item.getTradeNo(), "");
                }
            }
        });
    }


    public ShoppingOrderDetailStatusBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    /**
     * needToExCreate only matters for non-normal orders. When it is true and the order is not a
     * cycle order, the method returns after the reset steps. In that case the recipient fields
     * update, but the status text and background keep whatever the previous bind left. For the
     * other non-normal orders it decides whether the shipped and finished express lines are shown.
     */
    public void setData(ShoppingOrderDetailShowItem bean, boolean needToExCreate) {
        if (bean == null ||bean.shoppingOrderDetailBean == null){
            return;
        }
        ShoppingOrderDetailBean item = bean.shoppingOrderDetailBean;
        tvUserName.setText(item.getName());
        tvPhoneNumber.setText(item.getMobile());
        tvAddress.setText(item.getAddress());
        // These resets run before the status switch so that values from a previous bind do not
        // linger. The limit-time text is cleared, and showExpress with an empty string hides the
        // express line and its divider.
        tv_order_trade_limittime.setText("");
        tv_trade_finish.setTag(item);
        showExpress("",-1);
        // Normal orders get the yellow background; all others get the green one.
        if (item.isNormalOrder()) {
            status_bg_bar.setImageResource(R.drawable.shopping_bg_yellow);
            switch (item.getStatus()) {
                case ShoppingOrderConstant.TRADE_STATUS_UN_PAY:
                    tvStatus.setText("等待付款");
                    // getLimitTime is treated as milliseconds, because startCountDown divides it
                    // by 1000. Every other branch calls endCountDown, so a timer left from an
                    // earlier unpaid bind stops writing into the limit-time text.
                    startCountDown(item.getLimitTime());
                    break;
                case ShoppingOrderConstant.TRADE_STATUS_UN_SEND:
                    endCountDown();
                    tvStatus.setText("等待发货");
                    break;
                case ShoppingOrderConstant.TRADE_STATUS_UN_RECEIVE_GOODS:
                    endCountDown();
                    tvStatus.setText("等待收货");
                    // The placeholder text stays until requestExpressLatestDetail gets a usable
                    // response and replaces it with the newest express record.
                    showExpress("您的订单已发货，请关注物流信息",-1);
                    requestExpressLatestDetail(item.getTradeNo(),"");
                    break;
                case ShoppingOrderConstant.TRADE_STATUS_FINISHED:
                    endCountDown();
                    tvStatus.setText("交易完成");
                    showExpress("感谢您在凯叔优选购物，欢迎再次光临",-1);
                    break;
                case ShoppingOrderConstant.TRADE_STATUS_CLOSED:
                    endCountDown();
                    tvStatus.setText("交易关闭");
                    break;
                default:
                    endCountDown();
                    break;

            }
        }else {
            // A non-normal, non-cycle order with needToExCreate true stops here, after the reset
            // steps, and leaves status and background untouched.
            if (!item.isCycleOrder()&&needToExCreate){
                return;
            }
            status_bg_bar.setImageResource(R.drawable.shopping_bg_green);
            switch (item.getStatus()) {
                case ShoppingOrderConstant.TRADE_STATUS_UN_PAY:
                    tvStatus.setText("等待付款");
                    startCountDown(item.getLimitTime());
                    break;
                case ShoppingOrderConstant.TRADE_STATUS_UN_SEND:
                    endCountDown();
                    tvStatus.setText("待发货");
                    // For non-normal unsent orders, the limit-time slot shows the delivery date
                    // instead of a countdown.
                    tv_order_trade_limittime.setText(item.getDeliveryDate());
                    break;
                case ShoppingOrderConstant.TRADE_STATUS_SERVICEING:
                    endCountDown();
                    tvStatus.setText("服务中");
                    break;
                case ShoppingOrderConstant.TRADE_STATUS_UN_RECEIVE_GOODS:
                    endCountDown();
                    tvStatus.setText("待收货");
                    if (needToExCreate){
                        showExpress("您的订单已发货，请关注物流信息",-1);
                        requestExpressLatestDetail(item.getTradeNo(),"");
                    }
                    break;
                case ShoppingOrderConstant.TRADE_STATUS_FINISHED:
                    endCountDown();
                    tvStatus.setText("已完成");
                    if (needToExCreate){
                        showExpress("感谢您在凯叔优选购物，欢迎再次光临",-1);
                    }
                    break;
                case ShoppingOrderConstant.TRADE_STATUS_CLOSED:
                    endCountDown();
                    tvStatus.setText("交易关闭");
                    break;
                default:
                    endCountDown();
                    break;

            }

        }
    }

    /**
     * An empty string hides both the express line and the divider. A negative textcolorRes keeps
     * the current text color, and every call in this class passes -1.
     */
    private void showExpress(String showContent,int textcolorRes){
        if (TextUtils.isEmpty(showContent)){
            tv_trade_finish.setVisibility(GONE);
            view_divider_line.setVisibility(GONE);
        }else {
            tv_trade_finish.setVisibility(VISIBLE);
            view_divider_line.setVisibility(VISIBLE);
            tv_trade_finish.setText(showContent);
            if (textcolorRes>=0)
                tv_trade_finish.setTextColor(textcolorRes);
        }
    }

    /**
     * Seconds to count down from, derived from the order's limit time; endCountDown sets it back
     * to 0.
     */
    private long totalCountDown = 0;
    /**
     * Last tick index seen by the subscriber. The takeWhile check reads this value before the
     * subscriber updates it for the current tick.
     */
    private long currentValue = 0;
    private Disposable timerObservable;
    /**
     * Any running timer is disposed first, so repeated binds never leave two timers updating the
     * same text. A limit of zero, or below one second after integer division (for example 999 ms),
     * shows the zero text and starts no timer.
     */
    public void startCountDown(long limitTime) {
        if (timerObservable != null) {
            timerObservable.dispose();
        }
        currentValue = 0;
        totalCountDown = limitTime / 1000;
        if (totalCountDown <= 0) {
            tv_order_trade_limittime.setText("剩余：00分00秒");
            return;
        }
        // interval(0, 1, SECONDS) emits 0, 1, 2, … with the first tick at once, and ticks are
        // handled on the main thread. The compose step casts the context to KSAbstractActivity and
        // ends the stream when that activity is destroyed.
        timerObservable = Observable.interval(0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .takeWhile(new Predicate<Long>() {
                    // takeWhile passes a tick while currentValue <= totalCountDown, using the
                    // previous tick's value. Example with limitTime 125000 (125 s): tick 125 shows
                    // 00分00秒. Tick 126 passes, because currentValue is still 125, and goes
                    // negative, which posts one refresh event. Tick 127 sees currentValue 126 and
                    // ends the stream.
                    @Override
                    public boolean test(Long aLong) throws Exception {
                        // 条件为真继续执行,否则跳出
                        return !(totalCountDown < currentValue);
                    }
                })
                .compose(((KSAbstractActivity) getContext()).bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        //更新当前数值
                        currentValue = aLong;
                        if (tv_order_trade_limittime != null) {
                            // remainSecond drops below zero only on the single tick after the
                            // countdown reaches zero, as traced above.
                            long remainSecond = totalCountDown - currentValue;
                            LogUtil.e("倒计时：："+remainSecond);
                            if (remainSecond < 0) {
                                tv_order_trade_limittime.setText("剩余：00分00秒");
                                // Posted on the bus once per countdown so that listeners can
                                // reload the order after the payment window closes.
                                BusProvider.getInstance().post(new ShoppingOrderNeedFreshEvent());
                            } else {
                                // Hours are not shown: 3725 s gives 3725/60 = 62, then 62 % 60 = 2
                                // minutes, and 3725 % 60 = 5 seconds, so the text reads 02分05秒.
                                long minute = remainSecond / 60 % 60;
                                long second = remainSecond % 60;
                                // Values under 10 get a leading zero, so both fields are always at
                                // least two digits, such as 05.
                                String min = minute >= 10 ? String.format("%d", minute) : String.format("0%d", minute);
                                String sec = second >= 10 ? String.format("%d", second) : String.format("0%d", second);
                                tv_order_trade_limittime.setText(String.format("剩余：%s分%s秒", min, sec));
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (throwable != null) {
                            throwable.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Disposes and clears the timer and zeroes both counters. It is safe to call when no timer is
     * running, and setData calls it for every status except unpaid.
     */
    public void endCountDown(){
        if (timerObservable != null) {
            timerObservable.dispose();
            timerObservable = null;
        }
        currentValue = 0;
        totalCountDown = 0;
    }


    /**
     * Runs asynchronously. The express line's text is replaced with the first result's context
     * only when the response has a non-empty express number and a non-empty result list. Otherwise
     * the placeholder set by setData stays, and the response is still handed to the superclass.
     */
    public void requestExpressLatestDetail(String tradeNo, String expressNo) {
        ShoppingHttpRequestHelper.shoppingExpressDetail(tradeNo, expressNo, new StringCallbackRequestCall<ShoppingExpress>() {
            @Override
            public PublicUseBean onResponse(ShoppingExpress data) {
                if (tv_trade_finish != null) {
                    if (data != null && !TextUtils.isEmpty(data.getExpressNo()) && data.getResultList() != null) {
                        if (data.getResultList().size() > 0){
                            tv_trade_finish.setText(data.getResultList().get(0).getContext());
                        }
                    }
                }
                return super.onResponse(data);
            }
        });
    }

    /**
     * Logs the release and then stops the countdown through endCountDown.
     */
    public void timerObservableDestroy() {
        LogUtil.e("释放了 ！！ 倒计时");
        endCountDown();
    }
}

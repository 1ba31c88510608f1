/*
 * Renders a limited-time promotion banner: prices are filled in by ShoppingPriceLogicShowUtil, and
 * a countdown shows hours, minutes and seconds. setStaticInfo fills the prices and then starts a
 * one-second ticker on the main thread. The ticker stops on its own, on dispose, on detach or when
 * the host activity is destroyed. When time runs out, the view shows zeros and the ended label,
 * refreshes the host page and posts a coupon refresh event for the shown SKU. Only the
 * two-argument constructor inflates the layout; with the other constructors the text views stay
 * null, so setStaticInfo and reset return early.
 */
package com.ks.kaishustory.pages.shopping.shoppingcustomview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.physical_ecommerce.R;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.shopping.ShoppingPDetailSku;
import com.ks.kaishustory.event.ShoppingRefreshCoupon;
import com.ks.kaishustory.pages.shopping.ShoppingProductDetailActivity;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.LogUtil;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;

import java.util.concurrent.TimeUnit;

public class ShoppingLimitTimeView extends RelativeLayout {

    private TextView tv_price_hua;
    private TextView tv_price;
    private TextView tv_flag;
    private TextView tv_promotion_flag1;
    private TextView tv_promotion_flag2;
    private TextView tv_second;
    private TextView tv_minite;
    private TextView tv_hour;
    private TextView tv_time_state;

    private long totalCountDown = 0;//total countdown in seconds
    private long currentValue = 0;//seconds elapsed
    /**
     * The running ticker subscription; at most one is kept, since startCountDown disposes any
     * previous one.
     */
    private Disposable timerObservable;

    public ShoppingLimitTimeView(Context context) {
        super(context);
    }

    public ShoppingLimitTimeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.shopping_limit_time_view, this, true);
        setBackgroundColor(Color.parseColor("#ff4a26"));
        tv_price_hua = findViewById(R.id.tv_price_hua);
        tv_price_hua.getPaint().setFlags(tv_price_hua.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //中划线
        // This call sets the paint flags to exactly strike-through plus anti-aliasing.
        tv_price_hua.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); // 中划线 + 抗锯齿
        tv_price = findViewById(R.id.tv_price);
        tv_flag = findViewById(R.id.tv_flag);
        tv_promotion_flag1 = findViewById(R.id.tv_promotion_flag1);
        tv_promotion_flag2 = findViewById(R.id.tv_promotion_flag2);
        tv_time_state = findViewById(R.id.tv_time_state);
        tv_hour = findViewById(R.id.tv_hour);
        tv_minite = findViewById(R.id.tv_minite);
        tv_second = findViewById(R.id.tv_second);
    }

    public ShoppingLimitTimeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setStaticInfo(ShoppingPDetailSku showSku) {
        if (showSku == null) return;
        // tv_price is null when a constructor that skips inflation was used.
        if (tv_price == null) return;
        ShoppingPriceLogicShowUtil.setPriceLogicLimitTime(tv_price, tv_price_hua, tv_flag, tv_promotion_flag1, tv_promotion_flag2, showSku);
        startCountDown(showSku.getPromotionExpireDate());//开始倒计时
    }

    public void startCountDown(long countDown) {
        // Disposing first prevents two tickers from writing the same labels.
        if (timerObservable != null) {
            timerObservable.dispose();
        }
        currentValue = 0;
        // The argument is treated as milliseconds remaining and truncated to whole seconds; e.g.
        // 3,725,400 becomes 3725.
        totalCountDown = countDown / 1000;
        timerObservable = Observable.interval(0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .takeWhile(new Predicate<Long>() {//当这个方法返回true继续倒计时，否则结束
                    @Override
                    public boolean test(Long aLong) throws Exception {
                        // The predicate checks currentValue, which holds the previous tick, so one
                        // tick past the end still gets through. With a total of 2, ticks 0 to 2
                        // count down, tick 3 gives last = -1 and runs the ended branch once, and
                        // tick 4 fails the test and completes the stream.
                        return totalCountDown >= currentValue;
                    }
                })
                .compose(((KSAbstractActivity) getContext()).<Long>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long value) throws Exception {
                        currentValue = value;
                        if (tv_minite == null) return;
                        long last = totalCountDown - currentValue;
                        if (last < 0) {
                            tv_hour.setText("00");
                            tv_minite.setText("00");
                            tv_second.setText("00");
                            tv_time_state.setText("已结束");
                            // At expiry the host is cast to ShoppingProductDetailActivity so the
                            // page can reload. The coupon event is posted only when the shown SKU
                            // has a positive id.
                            ShoppingProductDetailActivity context = (ShoppingProductDetailActivity)ShoppingLimitTimeView.this.getContext();
                            if(context != null)
                            {
                                context.onRefresh();
                                if(context.getShowSku() != null && context.getShowSku().getSkuId() > 0)
                                    BusProvider.getInstance().post(new ShoppingRefreshCoupon(context.getShowSku().getSkuId()));
                            }
                        } else {
                            // Splits the remaining seconds; e.g. 3725 gives 62 minutes, then 1
                            // hour, 2 minutes and 5 seconds, shown as 01, 02, 05. Hours are not
                            // wrapped at 24.
                            long minite = last / 60;
                            long hour = minite / 60;
                            minite = minite % 60;
                            long second = last % 60;
                            tv_time_state.setText("距结束");
                            // Values below 10 get a leading zero so each field is two digits.
                            tv_hour.setText(hour >= 10 ? String.format("%d",hour) : String.format("0%d",hour));
                            tv_minite.setText(minite >= 10 ? String.format("%d",minite) : String.format("0%d",minite));
                            tv_second.setText(second >= 10 ? String.format("%d",second) : String.format("0%d",second));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtil.e("限时折扣");
                    }
                });
    }

    /**
     * Stops the ticker and shows the ended state without asking the activity to refresh.
     */
    public void reset() {
        destroy();
        if (tv_minite == null) return;
        tv_hour.setText("00");
        tv_minite.setText("00");
        tv_second.setText("00");
        tv_time_state.setText("已结束");
    }

    public void destroy() {
        if (timerObservable != null) {
            timerObservable.dispose();
            timerObservable = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        destroy();
    }

}

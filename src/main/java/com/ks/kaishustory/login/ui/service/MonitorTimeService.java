/*
 * Waits ten minutes after creation and then, if the logged-in user's gift-check flag is still set,
 * asks the login service for bind-phone info and may open the single bind-mobile screen. onCreate
 * builds the login service and starts a one-second RxJava interval, whose values are mapped to a
 * countdown from 600 to 0; only the 0 value acts. Every path after that value calls stopSelf, and
 * onDestroy disposes the timer. The flag is the per-user key LoginBgIntentService sets to true at
 * login. It is cleared here once the screen is opened, so each setting of the flag shows the
 * prompt at most once.
 */
package com.ks.kaishustory.login.ui.service;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.login.data.bean.BindPhoneInfo;
import com.ks.kaishustory.login.service.MainLoginService;
import com.ks.kaishustory.login.service.MainLoginServiceImpl;
import com.ks.kaishustory.login.ui.activity.SingleBindMobileActivity;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.utils.SPUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class MonitorTimeService extends Service {

    /**
     * Held so startTimer and onDestroy can cancel the running countdown.
     */
    Disposable timerDisposable;
    MainLoginService mLoginService;

    @Override
    public void onCreate() {
        super.onCreate();

        mLoginService = new MainLoginServiceImpl();
        startTimer();
    }

    @Override
    public void onDestroy() {
        if (timerDisposable != null) {
            timerDisposable.dispose();
        }
        super.onDestroy();
    }


    /**
     * Looks for this app's own process among the running processes and reports whether its
     * importance is foreground; it returns false when the ActivityManager is unavailable or no
     * process matches the package name.
     */
    public boolean isForeground() {
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            // get the info from the running app processes
            List<ActivityManager.RunningAppProcessInfo> taskList = am.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo appProcess : taskList) {
                if (appProcess.processName.equals(getPackageName())) {
                    return appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        return false;
    }

    private void startTimer() {

        // Disposes any earlier countdown first, so a second call cannot leave two timers ticking.
        if (timerDisposable != null) {
            timerDisposable.dispose();
        }

        // With an initial delay of 0 the first tick fires at once; take(601) keeps ticks 0 through
        // 600, so the last one arrives about 600 seconds after start.
        timerDisposable = Observable.interval(0, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .take(601)
                .map(new Function<Long, Long>() {
                    @Override
                    public Long apply(Long aLong) throws Exception {
                        // Turns the tick count into seconds left: tick 0 gives 600, tick 1 gives
                        // 599, and tick 600 gives 0.
                        return 600l - aLong;
                    }
                })
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // Only the final value triggers work; all earlier ticks do nothing.
                        if (aLong == 0) {

                            // A missing flag defaults to false. If the flag is false here, no
                            // request is made and the service stops.
                            if (!(boolean) SPUtils.get("key_need_check_show_obtain_gift" + LoginController.getMasterUserId(), false)) {
                                stopSelf();
                                return;
                            }
                            requestBindInfo();
                        }

                    }
                }, new Consumer<Throwable>() {
                    // Timer errors are dropped here, and this path does not call stopSelf.
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });

    }

    private void requestBindInfo() {
        mLoginService.getHomeDialogBindInfo().compose(CustomSchedulers.getInstance().applyDefaultSchedulers()).subscribe(new Consumer<BindPhoneInfo>() {
            @Override
            public void accept(BindPhoneInfo bindPhoneInfo) {
                if (bindPhoneInfo != null) {
                    // The screen opens only when the server reports the phone as not bound (0) and
                    // also supplies guide content.
                    if (bindPhoneInfo.getPhoneBinded() == 0 && bindPhoneInfo.getPhoneGuide() != null) {
                        SingleBindMobileActivity.start(MonitorTimeService.this,bindPhoneInfo);
                        //配置只使用一次
                        SPUtils.put("key_need_check_show_obtain_gift" + LoginController.getMasterUserId(), false);
                    }
                }

                // Stops the service whatever the response, including null info or a phone that is
                // already bound.
                stopSelf();

            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // A failed request also stops the service but leaves the flag set, so a later run
                // can ask again.
                stopSelf();
            }
        });
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service if its process is killed while
        // started; recreation runs onCreate again, which restarts the full ten-minute countdown.
        return Service.START_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding yields no interface; the service is only used by starting it.
        return null;
    }


}

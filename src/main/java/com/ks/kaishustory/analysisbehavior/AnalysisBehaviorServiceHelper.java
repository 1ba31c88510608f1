/*
 * Keeps one bound AnalysisBehaviorService in static fields and drives periodic uploads of its
 * stored analytics events. bindAnalysisService starts the service if needed and binds through one
 * shared ServiceConnection. On connect, it stores the service, forwards the callback, and starts
 * two timers: a 30-second check of general events, and a media-player upload first at 60 s and
 * then every 180 s. Both paths turn event lists into JSON with fastjson and pass them to
 * performAccessLog. That method posts the JSON and, when a non-null response arrives, deletes the
 * matching events through the service.
 */
package com.ks.kaishustory.analysisbehavior;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.ks.kaishustory.BaseBridgeApp;
import com.ks.kaishustory.bean.AnalysisEventItem;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.service.impl.KaishuServiceImpl;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.LogUtil;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class AnalysisBehaviorServiceHelper {

    /**
     * Set only in onServiceConnected and cleared on disconnect or unbind; every upload path checks
     * it before use.
     */
    public static AnalysisBehaviorService analysisyService ;
    public static ServiceConnection analysisyConn ;
    /**
     * Each start method disposes the previous subscription before replacing it, so only one of
     * each timer runs at a time.
     */
    private static Disposable mEventDisposeable ;
    private static Disposable mDisposable;
    private static CountDownTimer countdownTimer;
    /**
     * Read by takeWhile on each tick; false ends the 30-second stream at its next tick.
     */
    private static boolean bReportTimer;

    private static void startAnalysisService() {

        Intent intent = new Intent(BaseBridgeApp.getContext(), AnalysisBehaviorService.class);

        if (!CommonBaseUtils.isServiceWork(AnalysisBehaviorService.class.getName())) {
            try {
                BaseBridgeApp.getContext().startService(intent);
            } catch (Exception e) {
                LogUtil.e("打点服务：", e.getMessage());
            }
        }
    }

    public static void bindAnalysisService(ServiceConnection conn) {

        // Returns early when already bound. The conn passed on later calls is also ignored
        // whenever analysisyConn already exists, because only the first anonymous connection
        // captures it.
        if (analysisyService != null && analysisyConn != null) {
            return;
        }

        startAnalysisService() ;

        Intent intent = new Intent(BaseBridgeApp.getContext(), AnalysisBehaviorService.class);
        if (analysisyConn == null) {
            analysisyConn = new ServiceConnection() {

                @Override
                public void onServiceConnected(ComponentName name, IBinder binder) {
                    // A binder from any other service is ignored, leaving the static state
                    // unchanged.
                    if (!(binder instanceof AnalysisBehaviorService.AnalysisBinder)) {
                        return;
                    }
                    AnalysisBehaviorService service = ((AnalysisBehaviorService.AnalysisBinder)binder).getService();
                    // Only a new service instance triggers the caller callback and the timer
                    // restarts; a repeat notice for the same instance does nothing.
                    if (service != null && service != analysisyService) {
                        AnalysisBehaviorServiceHelper.analysisyService = service;
                        if (conn != null) conn.onServiceConnected(name, binder);

                        //每隔一定时间检查有没有上传失败的数据
                        startReportTimer();
                        //每隔一定的时间对当前内存中的播放相关的打点数组进行统一上传
                        startMediaPlayerReport();
                    }
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {

                    if (conn != null) conn.onServiceDisconnected(name);
                    // The timers keep ticking after a disconnect, but their null checks skip all
                    // work until a service is connected again.
                    analysisyService = null;
                }
            };
        }

        if(analysisyService == null){
            BaseBridgeApp.getContext().bindService(intent, analysisyConn, Context.BIND_AUTO_CREATE);
        }
    }

    /**
     * 每隔一定的时间对当前内存中的播放相关的打点数组进行统一上传
     */
    private static void startMediaPlayerReport() {

        try {
            if (mDisposable != null && !mDisposable.isDisposed()) {
                mDisposable.dispose();
            }
            // With an initial delay of 60000 ms and a period of 180000 ms, ticks fire at 60 s, 240
            // s, 420 s and so on; the handler runs on the io scheduler.
            mDisposable = Observable.interval(1L * 60 * 1000, 1L * 60 * 1000 * 3, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.computation())
                    .observeOn(Schedulers.io())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            handleMediaPlayerReport();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void unbindnalysisService() {
        if (analysisyService != null) {
            // The service is cleared before unbinding, so ticks that run during teardown skip
            // their work.
            analysisyService = null;
        }

        if (analysisyConn != null) {
            BaseBridgeApp.getContext().unbindService(analysisyConn);
            // Clearing the connection makes the next bindAnalysisService build a fresh one.
            analysisyConn = null;
        }
    }

    /**
     * 读取播放相关的打点, 进行上传（首次延迟60秒，之后每隔180秒一次）
     */
    @SuppressLint("CheckResult")
    private static void handleMediaPlayerReport(){

            // Each guard exits quietly, so a skipped tick just leaves the events stored for the
            // next one.
            if(!CommonBaseUtils.isNetworkAvailableNoTip()) return;

            if(analysisyService == null) return;

            List<AnalysisEventItem> eventInfoList = analysisyService.getAllMediaPlayerAnalysisEvent();
            if(eventInfoList == null) return;
            int size = eventInfoList.size();
            if(size <= 0) return;
            String result = JSON.toJSONString(eventInfoList) ;
            if(TextUtils.isEmpty(result)) return;
            LogUtil.i("MediaPlayerReport", "report media player info size:"+size);
            // The true flag makes a successful response delete only media-player events.
            performAccessLog(analysisyService, result, true);
    }

    public static void startReportTimer() {

        if(mEventDisposeable != null){
            if(!mEventDisposeable.isDisposed()){
                mEventDisposeable.dispose();
            }
        }

        bReportTimer = true;

        // On the trampoline scheduler, interval sleeps in a loop on the thread that subscribes,
        // here a computation thread, and first fires after 30 s.
        mEventDisposeable = Observable.interval(30 , TimeUnit.SECONDS, Schedulers.trampoline())
                .takeWhile(aLong -> bReportTimer)
                .filter(aLong -> analysisyService != null && analysisyConn != null)
                .filter(aLong -> {
                    LogUtil.d("analyTAG", "检查 event 数量");
                    // An empty store calls syncDatebaseWhenExit and drops the tick.
                    boolean zero = (analysisyService.getEventItemCount() == 0) ;
                    if(zero){
                        LogUtil.e("baoing00000");
                        AnalysisBehaviorPointRecoder.syncDatebaseWhenExit();
                    }
                    return !zero;
                })
                .filter(aLong -> {
                    List<AnalysisEventItem> eventInfoList =  analysisyService.getAllAnalysisEvent() ;
                    // This reads the full list once for the check, and the map step reads it
                    // again.
                    return CommonBaseUtils.isNetworkAvailableNoTip() && eventInfoList != null  && eventInfoList.size() > 0;
                })
                .map(aLong -> {
                    // Copying the static field into a local means a disconnect during the tick
                    // cannot null the reference between its uses.
                    AnalysisBehaviorService service = analysisyService;
                    List<AnalysisEventItem> eventInfoList = service == null ? null : service.getAllAnalysisEvent() ;
                    if(eventInfoList == null) return Observable.just("empty to upload");
                    LogUtil.e("baoing+++++"+ eventInfoList.size());
                    String result = JSON.toJSONString(eventInfoList);
                    if(TextUtils.isEmpty(result)) return null;
                    // The strings emitted here are only logged by the subscriber; deletion happens
                    // separately when the request completes.
                    if(performAccessLog(service, result, false)){
                        return Observable.just("to upload event...");
                    } else {
                        return Observable.just("empty to upload");
                    }
                })
                .subscribeOn(CustomSchedulers.getInstance().computation())
                .subscribe(observable -> LogUtil.e("analyTAG", "上传成功 " + observable)
                        , e -> LogUtil.e("analyTAG", "上传失败！"+e));

    }

    /**
     * With no network, this returns true at once without sending anything. Otherwise it starts the
     * accesslogs request and returns false straight away, before any response. Request errors are
     * swallowed, so the events stay stored and are tried again on a later tick.
     */
    public static boolean performAccessLog(AnalysisBehaviorService service, String currentEvent, boolean isMediaPlayerEvent) {

        if(!CommonBaseUtils.isNetworkAvailableNoTip()) {
            return true;
        }

        new KaishuServiceImpl().accesslogs(currentEvent)
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .subscribe(data -> {
                    // A null response deletes nothing.
                    if(data == null) return;
                    //上传成功之后，清除数据库中的数据
                    if(service != null){
                        if(isMediaPlayerEvent){
                            service.deleteAllMediaPlayerEvents();
                        } else {
                            service.deleteAllEventItem();
                        }
                    }
                    }, e -> { });

        return false;
    }

    public static void stopReportTimer() {

        // Disposing the subscription stops the 30-second check; the media-player subscription in
        // mDisposable is left running.
        if (mEventDisposeable != null && !mEventDisposeable.isDisposed()) {
            mEventDisposeable.dispose();
        }

        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        // Clearing the flag also ends, through takeWhile, any general stream that still delivers a
        // tick.
        bReportTimer = false;
    }

}

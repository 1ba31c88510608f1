/*
 * Android service that lets bound clients read and delete stored analytics events through the
 * shared KSStoryDatabaseHelper instance. Clients bind, get an AnalysisBinder, and call getService
 * to reach the public methods. The helper is set in onCreate and cleared in onDestroy. When it is
 * null, the list getters return null, the count returns 0 and the delete methods do nothing.
 */
package com.ks.kaishustory.analysisbehavior;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.ks.kaishustory.bean.AnalysisEventItem;
import com.ks.kaishustory.dbhelper.KSStoryDatabaseHelper;
import com.ks.kaishustory.utils.LogUtil;

import java.lang.ref.WeakReference;
import java.util.List;

public class AnalysisBehaviorService extends Service {

    private KSStoryDatabaseHelper helper;

    @Override
    public void onCreate() {
        // The helper is taken before super.onCreate, so the accessors can use it as soon as a
        // client is connected.
        helper = KSStoryDatabaseHelper.getInstance();
        super.onCreate(); }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
       // Each bind gets a new binder that points back to this instance.
       return new AnalysisBinder(this); }

    @Override
    public boolean onUnbind(Intent intent) {
        LogUtil.e("onUnbind");
        // Returning true asks the system to call onRebind when new clients bind after all have
        // unbound.
        return true;
    }


    public static class AnalysisBinder extends Binder {
        /**
         * A weak reference keeps the binder from holding the service alive, so getService may
         * return null once the service has been collected.
         */
        private final WeakReference<AnalysisBehaviorService> mWeakService;

        private AnalysisBinder(AnalysisBehaviorService service) {
            mWeakService = new WeakReference<>(service);
        }

        public AnalysisBehaviorService getService() {
            return mWeakService.get();
        }
    }

    public List<AnalysisEventItem> getAllAnalysisEvent(){

        // Callers must handle null here, which is different from an empty list from the helper.
        if(helper == null) return null ;
        List<AnalysisEventItem> eventListItem = helper.getAllAnalysisEvent() ;
        return eventListItem ;
    }

    public void deleteEventItem(AnalysisEventItem eventItem) {

        if(helper == null) return ;

        helper.deleteEventItem(eventItem) ;
    }

    public  void deleteAllEventItem(){

        if(helper == null) return  ;
        helper.deleteAllEventItem() ;
    }

    public List<AnalysisEventItem> getAllMediaPlayerAnalysisEvent() {

        return helper == null ? null : helper.getAllMediaPlayerAnalysisEvent();
    }

    /**
     * 清空所有播放相关的打点
     */
    public void deleteAllMediaPlayerEvents(){

        if(helper == null) return ;
        helper.deleteAllMediaPlayerEventItem();
    }

    public int getEventItemCount() {
        return helper == null ? 0 : helper.getEventItemCount();
    }

    @Override
    public void onDestroy() {
        // After destroy, stale references to this service get null, 0 or no-ops instead of
        // touching the database.
        helper = null;
        super.onDestroy();
    }
}

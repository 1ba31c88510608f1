/*
 * Wraps KSStoryDatabaseHelper's local play-history queries in Observables for presenters to
 * consume. Each method defers its query until subscription, emits one result, then completes. No
 * scheduler is applied, so the query runs on whichever thread subscribes.
 */
package com.ks.kaishustory.minepage.data.repository;

import com.ks.kaishustory.coursepage.data.bean.trainingcamp.LatestPlayItem;
import com.ks.kaishustory.dbhelper.KSStoryDatabaseHelper;

import io.reactivex.Observable;

import java.util.List;

public class MyLastPlayDBRepository {

    public Observable<Integer> getListnedStorysCount(boolean isVip) {

        // The helper is queried inside the create lambda, not when this method is called. If the
        // query throws, RxJava sends the exception to onError, and a null result also ends in
        // onError because RxJava 2 rejects null items.
        return Observable.create(emitter -> {
            emitter.onNext(KSStoryDatabaseHelper.getInstance().getListnedStorysCount(isVip));
            emitter.onComplete();
        });
    }

    public Observable<Integer> getAllListnedCoursesCount() {
        return Observable.create(emitter -> {
            emitter.onNext(KSStoryDatabaseHelper.getInstance().getAllListnedCoursesCount());
            emitter.onComplete();
        });
    }

    /**
     * curPage and pageSize go to the helper unchanged; the helper decides how pages are numbered.
     */
    public Observable<List<LatestPlayItem>> getPageListnedStorys(int curPage, int pageSize, boolean isVip) {
        return Observable.create(emitter -> {
            emitter.onNext(KSStoryDatabaseHelper.getInstance().getPageListnedStorys(curPage, pageSize, isVip));
            emitter.onComplete();
        });
    }

    public Observable<List<LatestPlayItem>> getAllListnedStorys(boolean isVip) {
        return Observable.create(emitter -> {
            emitter.onNext(KSStoryDatabaseHelper.getInstance().getAllListnedStorys(isVip));
            emitter.onComplete();
        });
    }

    public Observable<List<LatestPlayItem>> getAllCourseDetailBeans() {
        return Observable.create(emitter -> {
            emitter.onNext(KSStoryDatabaseHelper.getInstance().getAllCourseDetailBeans());
            emitter.onComplete();
        });
    }

}

/*
 * Presenter for the parent-child listening history, which mixes listened stories with listened
 * courses. A refresh zips the story count and the course count into one total, then zips one page
 * of stories with every course item into a single list, stories first. Load-more fetches only
 * story pages, so course items appear only in a refresh result; all errors are ignored.
 */
package com.ks.kaishustory.minepage.presenter;

import android.annotation.SuppressLint;

import com.ks.kaishustory.coursepage.data.bean.trainingcamp.LatestPlayItem;
import com.ks.kaishustory.minepage.presenter.view.MyListenQinziHistoryView;
import com.ks.kaishustory.minepage.service.impl.MyLastPlayServiceImpl;
import com.ks.kaishustory.minepage.ui.fragment.MyListenQinziHistoryFragmentBak;
import com.ks.kaishustory.presenter.BasePresenter;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public class MyListenQinziHistoryPresenter extends BasePresenter<MyListenQinziHistoryView> {

    private final MyLastPlayServiceImpl mService;

    public MyListenQinziHistoryPresenter(MyListenQinziHistoryFragmentBak fragment, MyListenQinziHistoryView view) {
        super(fragment, view);
        mService = new MyLastPlayServiceImpl();
    }

    @SuppressLint("CheckResult")
    public void refreshCourseData(int pageNum, int pageSize, boolean inculdeInstall) {

        // The total is the story count plus the course count, and it is emitted only when both
        // queries emit.
        Observable<Integer> zip = Observable.zip(mService.getListnedStorysCount(inculdeInstall),
                mService.getAllListnedCoursesCount(), (publicCount, audioCount) -> publicCount + audioCount);

        bindLifecycleSchedulers(zip).subscribe(storyCount -> {
            mView.onLoadAllStoryCount(storyCount);
            // The page data is requested only after the total has been delivered, so the view
            // always gets the count first.
            refreshCourseData2(pageNum, pageSize, inculdeInstall);
        }, throwable -> {
        });
    }

    @SuppressLint("CheckResult")
    private void refreshCourseData2(int pageNum, int pageSize, boolean inculdeInstall) {
        Observable<List<LatestPlayItem>> storyObservable = mService.getPageListnedStorys(pageNum, pageSize, inculdeInstall);

        Observable<List<LatestPlayItem>> courseObservable = mService.getAllCourseDetailBeans();

        // Story rows come before all course rows; a raw list is used because both sources are
        // merged into one list.
        Observable<List<LatestPlayItem>> zip = Observable.zip(storyObservable, courseObservable, (stories, audioListenList) -> {
            List mixStoryList = new ArrayList();
            mixStoryList.addAll(stories);
            mixStoryList.addAll(audioListenList);
            return mixStoryList;
        });
        bindLifecycleSchedulers(zip).subscribe(storysFromDB -> mView.onLoadCourseDataSuccess(pageNum, storysFromDB), throwable -> {
        });
    }

    public void loadMorerefreshCourseData(int pageNum, int pageSize, boolean inculdeInstall) {
        // Only the story page is requested here, with no course items and no count update.
        Observable<List<LatestPlayItem>> storyObservable = mService.getPageListnedStorys(pageNum, pageSize, inculdeInstall);
        bindLifecycleSchedulers(storyObservable).subscribe(storysFromDB -> mView.onLoadCourseDataSuccess(pageNum, storysFromDB), throwable -> {
        });
    }

}

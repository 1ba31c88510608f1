/*
 * Presenter for the listened-story history backed by MyLastPlayService: a refresh first loads the
 * total count and only then requests the requested page, load-more requests a page directly, and a
 * separate call loads every listened story as StoryBean objects. Null page results are not
 * forwarded, and all errors are ignored.
 */
package com.ks.kaishustory.minepage.presenter;

import android.annotation.SuppressLint;

import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.LatestPlayItem;
import com.ks.kaishustory.minepage.presenter.view.MyListenHistoryView;
import com.ks.kaishustory.minepage.service.MyLastPlayService;
import com.ks.kaishustory.minepage.service.impl.MyLastPlayServiceImpl;
import com.ks.kaishustory.minepage.ui.fragment.MyListenHistoryFragmentBak;
import com.ks.kaishustory.presenter.BasePresenter;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class MyListenHistoryPresenter extends BasePresenter<MyListenHistoryView> {

    private final MyLastPlayService mService;

    public MyListenHistoryPresenter(MyListenHistoryFragmentBak fragment, MyListenHistoryView view) {
        super(fragment, view);
        mService = new MyLastPlayServiceImpl();
    }

    @SuppressLint("CheckResult")
    public void refreshListenedStoryFromDb(int pageNum, int pageSize, boolean inculdeInstall) {
        Observable<Integer> countObservable = mService.getListnedStorysCount(inculdeInstall);
        // The page request starts only after the count arrives, so onLoadAllStoryCount always
        // reaches the view before that page's data; if the count fails, no page is loaded.
        bindLifecycleSchedulers(countObservable).subscribe(storyCount -> {
            mView.onLoadAllStoryCount(storyCount);
            loadMoreListendDataFromDB(pageNum, pageSize, inculdeInstall);
        }, throwable -> {
        });
    }

    @SuppressLint("CheckResult")
    public void loadMoreListendDataFromDB(int pageNum, int pageSize, boolean inculdeInstall) {
        Observable<List<LatestPlayItem>> observable = mService.getPageListnedStorys(pageNum, pageSize, inculdeInstall);
        bindLifecycleSchedulers(observable).subscribe(storysFromDB -> {
            if (storysFromDB != null) {
                mView.onLoadListenedStoryFromDbSuccess(pageNum, storysFromDB);
            }
        }, throwable -> {
        });
    }

    @SuppressLint("CheckResult")
    public void getAllListenedStory(boolean inculdeInstall) {
        // This always queries with false; inculdeInstall is only passed on to the view. apply runs
        // in map before observeOn, so it does not run on the main thread.
        mService.getAllListnedStorys(false)
                .compose(lifecycleProvider.bindToLifecycle())
                .map(dataList -> apply(dataList))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(datas -> {
                    if (datas != null) {
                        mView.onLoadAllListenedStoryFromDBSuccess(datas, inculdeInstall);
                    }
                }, throwable -> {
                });
    }

    private ArrayList<StoryBean> apply(List<LatestPlayItem> dataList) {
        ArrayList<StoryBean> tempStoryList = new ArrayList<>();
        List<StoryBean> itemList = new ArrayList<>();
        // Items whose getSt is null are dropped, so the result can be shorter than the input list.
        for (LatestPlayItem item : dataList) {
            if (item.getSt() != null) {
                itemList.add(item.getSt());
            }
        }
        tempStoryList.addAll(itemList);
        return tempStoryList;
    }

}

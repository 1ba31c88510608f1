/*
 * Counts the user's played items for the recent-play screen: three counting Observables from
 * MyLastPlayServiceImpl are zipped, the second and third are summed, and the two resulting numbers
 * are joined into one string with ":" and split back into ints in the subscriber. The view gets
 * both counts together with the caller's flag, and errors are ignored.
 */
package com.ks.kaishustory.minepage.presenter;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.ks.kaishustory.minepage.presenter.view.MyLastPlayView;
import com.ks.kaishustory.minepage.service.impl.MyLastPlayServiceImpl;
import com.ks.kaishustory.minepage.ui.activity.MyLatestPlayActivity;
import com.ks.kaishustory.presenter.BasePresenter;

import io.reactivex.Observable;

public class MyLastPlayPresenter extends BasePresenter<MyLastPlayView> {

    /**
     * Separator used both to join the two counts and to split them apart again.
     */
    private final String SPLIT_OPERATOR = ":";
    private final MyLastPlayServiceImpl mService;

    public MyLastPlayPresenter(MyLatestPlayActivity activity, MyLastPlayView view) {
        super(activity, view);
        mService = new MyLastPlayServiceImpl();
    }

    @SuppressLint("CheckResult")
    public void initCollectionCount(boolean inculdeInstall) {
        // These queries use fixed arguments; the inculdeInstall parameter is only forwarded to the
        // view.
        Observable<Integer> queryListenedStory = mService.getListnedStorysCount(false);
        Observable<Integer> queryCourse = mService.getAllListnedCoursesCount();
        Observable<Integer> booklistentStory = mService.getListnedStorysCount(true);


        // zip emits only after all three sources emit. Example: 4 from the first story count, 2
        // from the second and 3 courses give the inner sum 5 and the string "4:5".
        Observable<String> from = Observable.zip(queryListenedStory, Observable.zip(booklistentStory, queryCourse,
                (publicCount, audioCount) -> publicCount + audioCount),
                (publicCount, audioCount) -> publicCount + SPLIT_OPERATOR + audioCount);
        bindLifecycleSchedulers(from).subscribe(bothCount -> {
            if (!TextUtils.isEmpty(bothCount)) {
                String[] result = bothCount.split(SPLIT_OPERATOR);
                // The first value passed to onLoadPlayCount is the count from
                // getListnedStorysCount(false); the second is the sum of the other two counts.
                if (result.length == 2) {
                    int courseCount = Integer.valueOf(result[0]);
                    int storyCount = Integer.valueOf(result[1]);
                    mView.onLoadPlayCount(courseCount, storyCount, inculdeInstall);
                }
            }
        }, throwable -> {
        });

    }
}

/*
 * Loads recharge records page by page and turns them into sectioned rows, inserting a year header
 * before the first record of each year. The pageNum and yearString fields carry state between
 * calls: pageNum tells apply whether this is the first page, and yearString remembers which years
 * already have a header so later pages do not repeat one. Page 1 refreshes or empties the adapter,
 * and later pages append.
 */
package com.ks.kaishustory.minepage.presenter;

import android.annotation.SuppressLint;

import com.ks.kaishustory.minepage.data.protocol.ChargeRecordItem;
import com.ks.kaishustory.minepage.data.protocol.ChargeRecordItemData;
import com.ks.kaishustory.minepage.data.protocol.ChargeRecordSection;
import com.ks.kaishustory.minepage.presenter.view.MyChargeRecordListView;
import com.ks.kaishustory.minepage.service.HomeMineChargeService;
import com.ks.kaishustory.minepage.service.impl.HomeMineChargeServiceImpl;
import com.ks.kaishustory.minepage.ui.activity.MyChargeRecordListActivity;
import com.ks.kaishustory.presenter.BasePresenter;
import com.ks.kaishustory.utils.CommonBaseUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 充值记录界面Presenter层
 **/
public class MyChargeRecordListPresenter extends BasePresenter<MyChargeRecordListView> {
    private final HomeMineChargeService mService;
    /**
     * Page number of the request being mapped; page 1 marks a fresh load.
     */
    private int pageNum;

    public MyChargeRecordListPresenter(MyChargeRecordListActivity mActivity, MyChargeRecordListView view) {
        super(mActivity, view);
        mService = new HomeMineChargeServiceImpl();
    }


    @SuppressLint("CheckResult")
    public void rechargeRecordlist(int pageNum, int pageSize) {
        if (!isNetworkAvailableNoTip()) {
            mView.onNetworkError();
            return;
        }
        // Stored before the request starts, and set again on the main thread right before
        // apply() so it sees this call's page.
        this.pageNum = pageNum;

        mService.rechargeRecordlist(pageNum, pageSize)
                .compose(lifecycleProvider.bindToLifecycle())
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .map(monthAndMeetingList -> {
                    this.pageNum = pageNum;
                    return apply(monthAndMeetingList);
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(monthAndMeetingList -> {
                    mView.onEndFreshingView();
                    // Pages are 1-based here: page 1 with no rows shows the empty state without
                    // the tab layout, and any later page is appended even when it is empty.
                    if (pageNum == 1) {
                        if (monthAndMeetingList.size() == 0) {
                            mView.onAdapterEmptyWithoutTabLayout();
                        } else {
                            mView.onAdapterFresh(monthAndMeetingList);
                        }
                    } else {
                        mView.onAdapterLoadMore(monthAndMeetingList);
                    }
                }, throwable -> mView.onEndFreshingView());
    }

    /**
     * Years that already have a header row, kept across pages and cleared when page 1 is mapped.
     */
    private List yearString = new ArrayList();

    private List<ChargeRecordSection> apply(ChargeRecordItemData monthAndMeetingInfo) {
        List chargeRecordList = new ArrayList();
        // A null response or list yields an empty list without calling onPageInfo.
        if (monthAndMeetingInfo == null || monthAndMeetingInfo.list == null) {
            return chargeRecordList;
        }
        if (mView != null) {
            mView.onPageInfo(monthAndMeetingInfo);
        }

        if (pageNum == 1) {
            yearString.clear();
        }
        ArrayList<ChargeRecordItem> list = monthAndMeetingInfo.list;
        for (int i = 0; i < list.size(); i++) {
            ChargeRecordItem chargeRecordItem = list.get(i);
            if (chargeRecordItem == null) {
                continue;
            }
            // Each record's createtime is formatted as a four-digit year. Example: records from
            // years A, A, B on page 1 give [header A, record, record, header B, record]; a year-B
            // record on page 2 adds no new header.
            String s = CommonBaseUtils.longToTime(chargeRecordItem.createtime, "yyyy");
            if (!yearString.contains(s)) {
                chargeRecordList.add(new ChargeRecordSection(true, s));
                yearString.add(s);
            }
            chargeRecordList.add(new ChargeRecordSection(chargeRecordItem));
        }
        return chargeRecordList;
    }
}

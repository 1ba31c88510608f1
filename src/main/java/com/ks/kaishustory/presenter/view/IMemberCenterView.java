/*
 * Callbacks for the membership center: network error, the member card, first-load success with
 * show items or failure, load-more completion or failure, and per-item timer updates.
 */
package com.ks.kaishustory.presenter.view;

import com.ks.kaishustory.bean.member.MemberCardBean;
import com.ks.kaishustory.bean.member.MemberCenterShowItem;

import java.util.List;

public interface IMemberCenterView extends BaseView {

    void onNetWorkError();

    void onGetMemberCardBean(MemberCardBean memberCardBean);

    void onGetMemberCenterDataError(Throwable throwable);

    void onLoadMoreComplete();

    void onGetMemberCenterDataSuccess(List<MemberCenterShowItem> items);

    void onTimerUpdate(MemberCenterShowItem item);

    void onLoadMoreError(Throwable throwable);
}

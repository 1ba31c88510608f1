/*
 * Observable API for user works: the paged more-works list, the user's own works by page number
 * alone, and a single work's details and like control by record id.
 */
package com.ks.kaishustory.minepage.service;

import com.ks.kaishustory.minepage.data.protocol.MoreWorksBean;
import com.ks.kaishustory.minepage.data.protocol.MyWorksBeanData;
import com.ks.kaishustory.minepage.data.protocol.WorksDetailInfoBean;
import com.ks.kaishustory.minepage.data.protocol.WorksLikeBean;
import io.reactivex.Observable;

public interface HomeMineMyWorksService {

    Observable<MoreWorksBean> getMoreWorks(int page, int pageSize);

    Observable<MyWorksBeanData> getMyWorksList(int page);

    Observable<WorksDetailInfoBean> getWorksInfoData(int recordId);

    Observable<WorksLikeBean> workLikeControl(int recordId);
}

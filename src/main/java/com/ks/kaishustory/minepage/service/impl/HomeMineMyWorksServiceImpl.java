/*
 * Loads the master user's works list, "more works" pages and a single work's details, and toggles
 * a like on a work. Every call reads the master user id when it runs, forwards it to one network
 * repository, and composes the result with CustomResponseTransformer.handleResult().
 */
package com.ks.kaishustory.minepage.service.impl;

import com.alibaba.fastjson.JSONObject;
import com.ks.kaishustory.minepage.data.protocol.MoreWorksBean;
import com.ks.kaishustory.minepage.data.protocol.MyWorksBeanData;
import com.ks.kaishustory.minepage.data.protocol.WorksDetailInfoBean;
import com.ks.kaishustory.minepage.data.protocol.WorksLikeBean;
import com.ks.kaishustory.minepage.data.repository.HomeMimeWorksNetRepository;
import com.ks.kaishustory.minepage.service.HomeMineMyWorksService;
import com.ks.kaishustory.network.response.CustomResponseTransformer;
import com.ks.userinfocenter.UserInfoCenterBridge;

import io.reactivex.Observable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class HomeMineMyWorksServiceImpl implements HomeMineMyWorksService {
    private final HomeMimeWorksNetRepository mHomeMineWorksNetRepository = new HomeMimeWorksNetRepository();

    @Override
    public Observable<MoreWorksBean> getMoreWorks(int page, int pageSize) {
        String masterUserId = UserInfoCenterBridge.getMasterUserId();
        // The constant 10 is passed as a fourth argument alongside the caller's pageSize and is
        // not derived from either parameter.
        return mHomeMineWorksNetRepository.getMoreWorks(masterUserId, page, pageSize, 10).compose(CustomResponseTransformer.handleResult());
    }

    @Override
    public Observable<MyWorksBeanData> getMyWorksList(int page) {
        String masterUserId = UserInfoCenterBridge.getMasterUserId();
        // Only a page number is sent here; unlike getMoreWorks, the caller supplies no page size.
        return mHomeMineWorksNetRepository.getMyWorksList(masterUserId, page).compose(CustomResponseTransformer.handleResult());
    }

    @Override
    public Observable<WorksDetailInfoBean> getWorksInfoData(int recordId) {
        String masterUserId = UserInfoCenterBridge.getMasterUserId();
        // The argument order is recordId first, then user id, which is the reverse of the other
        // repository calls.
        return mHomeMineWorksNetRepository.getWorksInfoData(recordId, masterUserId).compose(CustomResponseTransformer.handleResult());
    }

    @Override
    public Observable<WorksLikeBean> workLikeControl(int recordId) {
        String masterUserId = UserInfoCenterBridge.getMasterUserId();
        // The like request travels as a JSON body holding userid and recordid rather than as
        // separate parameters.
        JSONObject textMap = new JSONObject();
        textMap.put("userid", masterUserId);
        textMap.put("recordid", recordId);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), textMap.toString());
        // Unlike the favorite deletion in the collect service, this body-based call is still
        // composed with handleResult.
        return mHomeMineWorksNetRepository.workLikeControl(requestBody).compose(CustomResponseTransformer.handleResult());
    }
}

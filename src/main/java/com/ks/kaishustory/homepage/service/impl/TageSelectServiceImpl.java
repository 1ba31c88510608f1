/*
 * Loads the interest tags for the current master user and saves the tags the user chose. The load
 * call passes the user id and applies CustomResponseTransformer.handleResult(). The save call
 * posts a JSON body and returns the repository's PublicUseBean Observable unchanged.
 */
package com.ks.kaishustory.homepage.service.impl;

import com.alibaba.fastjson.JSONObject;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.homepage.data.protocol.InterestTag;
import com.ks.kaishustory.homepage.data.repository.HomeNetRepository;
import com.ks.kaishustory.homepage.service.TageSelectService;
import com.ks.kaishustory.network.response.CustomResponseTransformer;
import com.ks.userinfocenter.UserInfoCenterBridge;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class TageSelectServiceImpl implements TageSelectService {

    private final HomeNetRepository mHomeNetRepository = new HomeNetRepository();

    @Override
    public Observable<List<InterestTag>> getInterestTage() {
        String userId = UserInfoCenterBridge.getMasterUserId();
        return mHomeNetRepository.getInterestTage(userId)
                .compose(CustomResponseTransformer.handleResult());
    }

    @Override
    public Observable<PublicUseBean> saveInterestTag(String tagIds) {
        String userId = UserInfoCenterBridge.getMasterUserId();
        // The body is {"userid": id, "tagids": tagIds}, with tagIds sent as the single string the
        // caller built, without splitting or checks.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userid", userId);
        jsonObject.put("tagids", tagIds);
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody requestBody = RequestBody.create(JSON, jsonObject.toString());
        return mHomeNetRepository.saveInterestTag(requestBody);
    }
}

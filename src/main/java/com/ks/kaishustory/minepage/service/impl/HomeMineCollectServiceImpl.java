/*
 * Fetches the master user's favorites count and paged favorite lists of stories, specials, albums
 * and weike items through one network repository. It also deletes favorite stories by building a
 * JSON request body. Every call reads the master user id when it runs. All list and count calls
 * compose their result with CustomResponseTransformer.handleResult(), but the delete call returns
 * the repository's observable directly.
 */
package com.ks.kaishustory.minepage.service.impl;

import com.alibaba.fastjson.JSONObject;
import com.ks.kaishustory.bean.AblumBeanData;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.SpecialBeanData;
import com.ks.kaishustory.bean.StoryBeanData;
import com.ks.kaishustory.minepage.data.protocol.CountBean;
import com.ks.kaishustory.minepage.data.repository.HomeMineCollectNetRepository;
import com.ks.kaishustory.minepage.service.HomeMineCollectService;
import com.ks.kaishustory.network.response.CustomResponseTransformer;
import com.ks.userinfocenter.UserInfoCenterBridge;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class HomeMineCollectServiceImpl implements HomeMineCollectService {
    private final HomeMineCollectNetRepository mHomeMineCollectNetRepository = new HomeMineCollectNetRepository();

    @Override
    public Observable<CountBean> favoriteCount() {
        String masterUserId = UserInfoCenterBridge.getMasterUserId();
        return mHomeMineCollectNetRepository.favoriteCount(masterUserId).compose(CustomResponseTransformer.handleResult());
    }

    @Override
    public Observable<StoryBeanData> requestCollectStoryList(int page, int pageSize) {
        String masterUserId = UserInfoCenterBridge.getMasterUserId();
        // The type tag "userfavorite" is also sent by requestCollectWeiKeList; the special and
        // album lists send no such tag.
        return mHomeMineCollectNetRepository.requestCollectStoryList(masterUserId, page, pageSize, "userfavorite").compose(CustomResponseTransformer.handleResult());
    }

    @Override
    public Observable<SpecialBeanData> requestCollectSpecialList(int page, int pageSize) {
        String masterUserId = UserInfoCenterBridge.getMasterUserId();
        return mHomeMineCollectNetRepository.requestCollectSpecialList(masterUserId, page, pageSize).compose(CustomResponseTransformer.handleResult());
    }

    @Override
    public Observable<AblumBeanData> requestCollectAblumList(int page, int pageSize) {
        String masterUserId = UserInfoCenterBridge.getMasterUserId();
        return mHomeMineCollectNetRepository.requestCollectAblumList(masterUserId, page, pageSize).compose(CustomResponseTransformer.handleResult());
    }

    @Override
    public Observable<StoryBeanData> requestCollectWeiKeList(int page, int pageSize) {
        String masterUserId = UserInfoCenterBridge.getMasterUserId();
        return mHomeMineCollectNetRepository.requestCollectWeiKeList(masterUserId, page, pageSize, "userfavorite").compose(CustomResponseTransformer.handleResult());
    }

    @Override
    public Observable<PublicUseBean> deleteCollectStoryList(List<Integer> storyIdList, boolean isChooseAll, String currentType) {
        String masterUserId = UserInfoCenterBridge.getMasterUserId();
        // The body is built as a fastjson object whose keys are userid and storyids, with
        // chooseAll and type added conditionally below.
        JSONObject textMap = new JSONObject();
        textMap.put("userid", masterUserId);
        textMap.put("storyids", storyIdList);
        // chooseAll and type are added only when isChooseAll is true; otherwise currentType is
        // ignored. For example, ids [3, 5] with isChooseAll false send only userid and storyids
        // [3, 5], while isChooseAll true adds "chooseAll": 1 and the current type.
        if (isChooseAll) {
            textMap.put("chooseAll", 1);
            textMap.put("type", currentType);
        }

        // The JSON text is sent with a UTF-8 JSON content type.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), textMap.toString());
        return mHomeMineCollectNetRepository.deleteCollectStoryList(requestBody);
    }
}

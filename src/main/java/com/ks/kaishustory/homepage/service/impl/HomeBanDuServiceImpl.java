/*
 * Backs HomeBanDuService with a HomeBanDuNetRepository owned by the instance. banduDetails sends
 * the master user id and the bandu id as plain arguments. banduRecord packs all its arguments plus
 * the user id into one fastjson object and posts it as a JSON request body. Both results go
 * through CustomResponseTransformer.handleResult().
 */
package com.ks.kaishustory.homepage.service.impl;

import com.alibaba.fastjson.JSONObject;
import com.ks.kaishustory.bean.bandu.BanduBeanData;
import com.ks.kaishustory.bean.payment.PublicStatusBean;
import com.ks.kaishustory.homepage.data.repository.HomeBanDuNetRepository;
import com.ks.kaishustory.homepage.service.HomeBanDuService;
import com.ks.kaishustory.network.response.CustomResponseTransformer;
import com.ks.userinfocenter.UserInfoCenterBridge;

import io.reactivex.Observable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class HomeBanDuServiceImpl implements HomeBanDuService {

    private final HomeBanDuNetRepository mHomeBanDuNetRepository = new HomeBanDuNetRepository();

    @Override
    public Observable<BanduBeanData> banduDetails(int banduId) {
        String userId = UserInfoCenterBridge.getMasterUserId();
        return mHomeBanDuNetRepository.banduDetails(userId, banduId).compose(CustomResponseTransformer.handleResult());

    }

    @Override
    public Observable<PublicStatusBean> banduRecord(int type, int voiceId, int voiceType, int score, int ranking, String voiceurl, int duration, String headimgurl1, String nickname1, String headimgurl2, String nickname2, int open) {
        String userId = UserInfoCenterBridge.getMasterUserId();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("type", type);
        // Keys are lowercase, so the user id goes under userid, unlike the userId key in
        // BrocastStationServiceImpl.oprateGift.
        jsonObject.put("userid", userId);
        // voiceId is sent under the banduid key; the body has no voiceid key.
        jsonObject.put("banduid", voiceId);
        jsonObject.put("voicetype", voiceType);
        jsonObject.put("score", score);
        jsonObject.put("ranking", ranking);
        jsonObject.put("voiceurl", voiceurl);
        jsonObject.put("duration", duration);
        // The first participant's image and name use the unsuffixed keys, and only the second
        // participant gets the 2 suffix. For example, voiceType 1 sends headimgurl and nickname
        // but never headimgurl2 or nickname2, even if those arguments are set.
        jsonObject.put("headimgurl", headimgurl1);
        jsonObject.put("nickname", nickname1);
        jsonObject.put("open", open);
        // The second participant is only sent for voice type 3
        if (voiceType == 3) {
            jsonObject.put("headimgurl2", headimgurl2);
            jsonObject.put("nickname2", nickname2);
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        return mHomeBanDuNetRepository.banduRecord(requestBody).compose(CustomResponseTransformer.handleResult());
    }


}

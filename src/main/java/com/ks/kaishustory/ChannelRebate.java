/*
 * Fetches the channel rights info on an IO thread and stores it as a JSON string under
 * KEY_CHANNEL_REBATE in shared preferences. Failures are only logged and leave any earlier stored
 * value.
 */
package com.ks.kaishustory;

import com.alibaba.fastjson.JSON;
import com.ks.kaishustory.service.impl.KaishuServiceImpl;
import com.ks.kaishustory.utils.LogUtil;
import com.ks.kaishustory.utils.SPUtils;

import io.reactivex.schedulers.Schedulers;

/**
 * 渠道权益：启动时向服务端取本渠道的权益信息，存在本地
 */
public class ChannelRebate {

    public static final String KEY_CHANNEL_REBATE = "key_channel_rebate";

    public static void setRebateNum() {
        // The call returns at once and the value is written only when the request completes.
        new KaishuServiceImpl().getChannelRightsInfo()
                .subscribeOn(Schedulers.io())
                .subscribe(data -> SPUtils.put(KEY_CHANNEL_REBATE, JSON.toJSONString(data)),
                        throwable -> LogUtil.e("ChannelRebate", "channel rights: " + throwable.getMessage()));
    }
}

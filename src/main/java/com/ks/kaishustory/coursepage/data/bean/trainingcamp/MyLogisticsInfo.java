package com.ks.kaishustory.coursepage.data.bean.trainingcamp;

import java.io.Serializable;
import java.util.List;

/**
 * Fields are public with no accessors, so callers read and write them directly. The nested types
 * also implement Serializable.
 */
public class MyLogisticsInfo implements Serializable {

    public String logisticsNumber;//快递单号
    public String com;//快递公司
    public String phoneNumber;//运单联系方式
    public String message;
    public int logisticsSubId;
    /**
     * state (int) and status (String) are stored independently. Nothing here keeps them in
     * agreement.
     */
    public int state;
    public String status;
    public LogisticsAddress logisticsAddress;
    public List<DataBean> data;

    public static class LogisticsAddress implements Serializable {
        public String addrId;//收货人地址id（快递）
        public String receiver;//收货人
        public String recvMobile;//收件人手机号
        public String recvAddr;//收货人详细地址
        public String province;//省
        public String city;//市
        public String county;//县
    }

    public static class DataBean implements Serializable {
        public String context;  //路由详情
        public String time; //时间，原始格式
        public String ftime;//格式化后时间
    }



}

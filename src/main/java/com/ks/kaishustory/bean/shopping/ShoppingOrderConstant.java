/*
 * Holds the integer codes the shopping module compares against order, refund, product, payment and
 * coupon values: trade status, refund progress, delivery and payment types, product shelf status,
 * pay status, coupon receive state and coupon type. The six isX methods each test one trade status
 * by plain equality. They are instance methods that read no field, so a caller needs an object of
 * the class to call them. The one String code, SHOPPING_CAR_SHOW_MEMBERBAR, has to be compared
 * with equals rather than ==. Values repeat across groups, so a code is only meaningful together
 * with the group it came from.
 */
package com.ks.kaishustory.bean.shopping;

public class ShoppingOrderConstant {

    /**
     * 交易状态 STATUS   10 待付款  50 待发货 70 待收货 99 被关闭 100 已完成 98已退款
     */
    public static final int TRADE_STATUS_UN_PAY = 10;

    public static final int TRADE_STATUS_CLOSED = 99;

    public static final int TRADE_STATUS_FINISHED = 100;

    public static final int TRADE_STATUS_UN_SEND = 50;

    public static final int TRADE_STATUS_UN_RECEIVE_GOODS = 70;

    /**
     * Only 10, 50, 70, 98, 99 and 100 have a check method below; the after-sale codes 110, 120 and
     * 130 have none here.
     */
    public static final int TRADE_STATUS_SERVICEING = 98;

    public static final int TRADE_STATUS_SALEAFTER_ING = 110;

    public static final int TRADE_STATUS_SALEAFTER_OK = 120;

    public static final int TRADE_STATUS_SALEAFTER_CLOSED = 130;
    /**
     * 是否待付款
     *
     * @param trade_status
     * @return
     */
    public boolean  isUnPay(int trade_status){
        // Any code other than this exact constant gives false, including the after-sale codes and
        // the refund codes that share a value.
        if(trade_status==TRADE_STATUS_UN_PAY){
            return true;
        }
        return false;
    }

    public boolean  isUnSend(int trade_status){
        if(trade_status==TRADE_STATUS_UN_SEND){
            return true;
        }
        return false;
    }

    public boolean  isUnReceiveGoods(int trade_status){
        if(trade_status==TRADE_STATUS_UN_RECEIVE_GOODS){
            return true;
        }
        return false;
    }

    public boolean  isFinished(int trade_status){
        if(trade_status==TRADE_STATUS_FINISHED){
            return true;
        }
        return false;
    }

    public boolean  isServiceing(int trade_status){
        if(trade_status==TRADE_STATUS_SERVICEING){
            return true;
        }
        return false;
    }

    public boolean  isClosed(int trade_status){
        if(trade_status==TRADE_STATUS_CLOSED){
            return true;
        }
        return false;
    }


    /**
     *     "cancelled_closed": 10,  申请打款
     *     "return_after_service_closed": 20, 客服专员确认
     *     "return_after_service": 30,    仓库收货
     *     "warehouse_for_receipt": 40,   结束申请
     *     "success": 100  申请打款成功
     */

    public static final int REFUND_COMMIT = 10;

    public static final int REFUND_CUSTOMER_SERVICE = 20;

    public static final int REFUND_MERCHANDISE_RETURNED = 30;

    public static final int REFUND_WAREHOUSE_RECEIPT = 40;

    public static final int REFUND_COMPLETE = 100;

    /*退款退货 状态*/
    public static final int REFUND_CLOSED = 99;//关闭

    /*退款退货 状态*/
    public static final int REFUND_ONLYMONEY_COMMIT = 10;//申请打款

    /**
     * Each refund-only code shares its value with a refund code above: 10 with REFUND_COMMIT, 40
     * with REFUND_WAREHOUSE_RECEIPT, 99 with REFUND_CLOSED and 100 with REFUND_COMPLETE. One
     * switch cannot use both constants of such a pair as case labels.
     */
    public static final int REFUND_ONLYMONEY_CUSTOMER_CKECKING = 40;//退款审核

    public static final int REFUND_ONLYMONEY_OVER_ERROR = 99;//退款失败

    public static final int REFUND_ONLYMONEY_OVER = 100;//申请打款成功


    public static final int DELIVERYTYPE=2;

    public static final int PAYMENTSTYPE=1;

    public static final int TAKE_DELIVERYTYPE=3;



    public static final int SHOPPINGPAYTYPE_WX=1;

    public static final int SHOPPINGPAYTYPE_ZFB=2;


    /**退款类型 1-只退款，2-退货退款*/
    public static final int ONLY_MONEY=1;//退款类型 1-只退款

    public static final int MONEY_GOODS=2;//退款类型 2-退货退款

    /**商品状态 0（过期下架），1(未上架)，2(已上架)，3(已更新下架)，8(缺货)**/
    public static final int SHOPPINGPRODUCTSTATUS_EXPRIE=0;

    /**
     * The values do not follow shelf order: 3 is UNSHELF while 1 is NOTONSHELF.
     * ShoppingPDetailBaseData.isInvalide tests the literals 0 and 1, which are the values of
     * EXPRIE and NOTONSHELF.
     */
    public static final int SHOPPINGPRODUCTSTATUS_UNSHELF=3;

    public static final int SHOPPINGPRODUCTSTATUS_ONSHELF=2;

    public static final int SHOPPINGPRODUCTSTATUS_NOTONSHELF=1;

    public static final int SHOPPINGPRODUCTSTATUS_OUTOFSTOCK=8;


    /**
     * Waiting-for-payment is 0, so an int field left at its Java default reads as WAITINGFOR.
     */
    public static final int SHOPPING_PAY_STATUS_WAITINGFOR=0;

    public static final int SHOPPING_PAY_STATUS_PAYED=1;


    /**
     * As with pay status, 0 is the Java int default, so an unset receive state reads as not
     * received.
     */
    public static final int COUPONRECEIVE_UNRECEIVE=0;//未领取

    public static final int COUPONRECEIVE_RECEIVED=1;//已领取

    public static final int COUPONRECEIVE_ROBBED=2;//抢完了


    /**购物车
     * 是否显示会员权益 1显示，2不显示
     * SHOPPING_CAR_SHOW_MEMBERBAR = "1"
     *
     * **/
    public static final String SHOPPING_CAR_SHOW_MEMBERBAR = "1";

    public static final int ALLTYPE=0;//所有

    public static final int SHOPPING_MAINSKU=1;//1-主sku,2-周期sku，3-季节sku
    /***
     * 优惠券类型：1-满减券，2-折扣券，3-随机金额券
     */
    public static final int COUPONTYPE_FULLREDUCTION=1;

    public static final int COUPONTYPE_DISCOUNT=2;

    public static final int COUPONTYPE_RANDOMSUB=3;
}

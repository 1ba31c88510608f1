/*
 * Retrofit declarations for the user account endpoints: login by phone, WeChat or Huawei, login
 * tips, verification codes, login status checks, binding, unbinding, changing the phone number,
 * and bind gifts. Each method returns an RxJava Observable. The POST methods that take a body send
 * a caller-built RequestBody with a JSON Content-Type header. Most responses are wrapped in
 * PublicUseBean, but unBindAccount, changeAccount, checkValidateCode and checkBindCondition return
 * their bean directly.
 */
package com.ks.kaishustory.login.data.api;

import com.ks.kaishustory.bean.AccountInfo;
import com.ks.kaishustory.bean.CommonResultBean;
import com.ks.kaishustory.bean.LoginTypeBeanData;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.login.data.bean.BindInfo;
import com.ks.kaishustory.login.data.bean.BindOrUnBindResult;
import com.ks.kaishustory.login.data.bean.BindPhoneInfo;
import com.ks.kaishustory.login.data.bean.CheckLoginResult;
import com.ks.kaishustory.login.data.bean.GainedGiftBean;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface MainLoginApiService {

    /**
     * Takes no parameters, so the server must identify the user from what accompanies the request.
     */
    @GET("/userapi/user/bind/gift/info")
    Observable<PublicUseBean<BindInfo>> getBindObtainInfo();

    @GET("/userapi/user/bind/dialog")
    Observable<PublicUseBean<BindPhoneInfo>> getHomeDialogBindInfo();

    @Headers({"Content-Type:application/json; charset=UTF-8"})
    @POST("/userapi/user/login/phone")
    Observable<PublicUseBean<MasterUser>> loginByMobile(@Body RequestBody body);

    /**
     * type is sent as an int query parameter.
     */
    @GET("/userapi/user/login/tip")
    Observable<PublicUseBean<LoginTypeBeanData>> getLoginTip(@Query("type") int type);

    /**
     * The mobile number goes in the query string of a POST with no body, which is why there is no
     * JSON header.
     */
    @POST("/userapi/user/sendcode")
    Observable<PublicUseBean<CommonResultBean>> getValidateCode(@Query("mobile") String mobile);

    @Headers({"Content-Type:application/json; charset=UTF-8"})
    @POST("/userapi/user/login/wechat")
    Observable<PublicUseBean<MasterUser>> loginByWeixin(@Body RequestBody body);

    @Headers({"Content-Type:application/json; charset=UTF-8"})
    @POST("/userapi/user/queryLoginStatus")
    Observable<PublicUseBean<CheckLoginResult>> checkLogin(@Body RequestBody body);

    @Headers({"Content-Type:application/json; charset=UTF-8"})
    @POST("/userapi/user/login/huawei")
    Observable<PublicUseBean<MasterUser>> loginByHuawei(@Body RequestBody body);

    @Headers({"Content-Type:application/json; charset=UTF-8"})
    @POST("/userapi/user/bindmobile")
    Observable<PublicUseBean<BindOrUnBindResult>> bindAccount(@Body RequestBody body);

    /**
     * BindOrUnBindResult itself extends PublicUseBean, so it still carries the response envelope
     * without being wrapped.
     */
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    @POST("/userapi/user/unbind")
    Observable<BindOrUnBindResult> unBindAccount(@Body RequestBody body);

    @Headers({"Content-Type:application/json; charset=UTF-8"})
    @POST("/userapi/user/modifymobile")
    Observable<CommonResultBean> changeAccount(@Body RequestBody body);

    @Headers({"Content-Type:application/json; charset=UTF-8"})
    @POST("/userapi/user/bindinfo")
    Observable<PublicUseBean<AccountInfo>> getBindedAccountInfo(@Body RequestBody body);

    @Headers({"Content-Type:application/json; charset=UTF-8"})
    @POST("/userapi/user/checkcode")
    Observable<CommonResultBean> checkValidateCode(@Body RequestBody body);

    @Headers({"Content-Type:application/json; charset=UTF-8"})
    @POST("/userapi/user/bind/check")
    Observable<CommonResultBean> checkBindCondition(@Body RequestBody body);

    /**
     * The repository unwraps this response before handing it on.
     */
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    @POST("/userapi/user/gift/obtain")
    Observable<PublicUseBean<GainedGiftBean>> obtainGift(@Body RequestBody body);
}

/*
 * Carries a login check's result: user id, login and mobile-binding details, and per-platform
 * login parameters, each defaulting to null or false so any of them may be absent.
 */
package com.ks.kaishustory.login.data.bean

import com.ks.kaishustory.bean.LoginformParamHuawei
import com.ks.kaishustory.bean.LoginformParamWeixin
import com.ks.kaishustory.bean.PublicUseBean

/**
 * loginType defaults to 2 when it is not supplied.
 */
data class CheckLoginResult(
    var userId: String? = null,
    var showBindMobileFlag: Boolean = false,
    var loginInfo: LoginInfo? = null,
    var bindMobileInfo: BindMobileInfo? = null, //手机未绑定时需要补充的信息
    var weixinParam: LoginformParamWeixin? = null,
    var huaweiParam: LoginformParamHuawei? = null,
    var loginType: Int = 2
) : PublicUseBean<CheckLoginResult>(), java.io.Serializable

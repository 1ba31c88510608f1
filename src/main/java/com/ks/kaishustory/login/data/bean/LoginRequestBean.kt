/*
 * Holds login request fields (ids, profile details, channel, phone model) as a serializable data
 * class; all default to null except loginType, which defaults to 2.
 */
package com.ks.kaishustory.login.data.bean

import java.io.Serializable

data class LoginRequestBean(
    var openid: String? = null,
    var nickname: String? = null,
    var headImgUrl: String? = null,
    var unionId: String? = null,
    var channelId: String? = null,
    var phoneModel:String? = null,
    var sex: String? = null,
    var birthday: String? = null,
    var loginType: Int = 2
) : Serializable

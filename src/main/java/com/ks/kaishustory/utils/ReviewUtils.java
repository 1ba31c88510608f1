/*
 * Opens the comment list for a story when the user is logged in, and otherwise opens phone login.
 */
package com.ks.kaishustory.utils;

import android.content.Context;

import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaistory.providercenter.base.KsRouterHelper;

public class ReviewUtils {

    /**
     * 跳转到评论页面
     *
     * @param context
     * @param storyBean
     */
    public static void Jump2List(Context context,
                                 StoryBean storyBean) {
        // Login state comes from LoginController; the login route is opened with argument 1 and
        // does not carry the story.
        if (LoginController.isLogined()) {
        //已登录前往评论列表
            KsRouterHelper.storyOrSpecialCommentList(storyBean);
        } else {
            //未登录前往登录
            KsRouterHelper.loginByPhone(1);
        }
    }
}

package com.ks.kaishustory.login.event;

/**
 * 第三方账号解绑成功
 */
public class UnBindEvent {
}

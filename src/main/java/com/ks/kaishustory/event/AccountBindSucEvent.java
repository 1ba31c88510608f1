package com.ks.kaishustory.event;

/**
 * 社交账号绑定成功
 *
 */
public class AccountBindSucEvent {
}

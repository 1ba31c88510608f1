/*
 * Carries the ids a message jump needs; being Serializable lets it travel in an Intent or Bundle.
 */
package com.ks.kaistory.providercenter.bean;

import java.io.Serializable;

/**
 * 消息、推送跳转到训练营讨论或打卡页时带的数据
 */
public class MessageSkipData implements Serializable {

    public long contentId;
    public long campId;
    public long stageId;
    public String commentId;
}

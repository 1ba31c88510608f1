package com.ks.kaishustory.presenter.view;

/**
 * 所有页面View的基础接口
 */
public interface BaseView {
}

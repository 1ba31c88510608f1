/*
 * Reports listened story and course counts, along with a flag saying whether to update the shown
 * counts.
 */
package com.ks.kaishustory.minepage.presenter.view;

import com.ks.kaishustory.presenter.view.BaseView;

public interface MyLastPlayView extends BaseView {

    void onLoadPlayCount(int storyCount, int courseCount, boolean isUpdateCount);
}

/*
 * The default overload ignores storyBean and calls the no-argument method, which implementers must
 * supply.
 */
package com.ks.kaishustory.adapter.groupadapter;

import com.ks.kaishustory.bean.StoryBean;

public interface IDowloadOneClick {
    void clickOneToDownload();

    default void clickOneToDownload(StoryBean storyBean) {
        clickOneToDownload();
    }
}

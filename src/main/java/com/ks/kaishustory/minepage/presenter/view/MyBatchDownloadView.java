/*
 * Callbacks for batch download: the count of selected items, the stories to download, and a
 * refreshed story list with a downloading flag.
 */
package com.ks.kaishustory.minepage.presenter.view;

import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.presenter.view.BaseView;

import java.util.List;

public interface MyBatchDownloadView extends BaseView {

    void onLoadAllSelectCount(Integer count);

    void onDownLoadStroyList(List<StoryBean> storys);

    void onRefreshStroyList(List<StoryBean> storys,Boolean isDownDownloading);
}

/*
 * Callbacks for the album-select screen: the tag-group recommendation list, album creation with
 * the created AblumBean, album update results and network error. The failure callbacks carry no
 * data.
 */
package com.ks.kaishustory.minepage.presenter.view;

import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.TagGroupBeanData;
import com.ks.kaishustory.presenter.view.BaseView;

public interface AlbumSelectView extends BaseView {

    void onNetworkError();

    void onLoadTagGroupRecommentListSuccess(TagGroupBeanData tagGroupBeanData);

    void createAblumSuccess(AblumBean albumData);

    void onCreateAblumFail();

    void onAblumUpdataSuccess();

    void onAblumUpdataFail();
}

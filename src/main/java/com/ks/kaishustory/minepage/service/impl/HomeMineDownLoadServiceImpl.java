/*
 * Thin service over HomeMineDownLoadRepository. Each method forwards its arguments unchanged to
 * one repository method and returns that Observable. It covers story and WeiKe album counts, the
 * albums under a parent id, adding or deleting albums in one call, the stories of a downloaded
 * album, the selected count, starting downloads and loading the downloading list. It implements no
 * interface.
 */
package com.ks.kaishustory.minepage.service.impl;

import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.minepage.data.repository.HomeMineDownLoadRepository;

import io.reactivex.Observable;

import java.util.List;

public class HomeMineDownLoadServiceImpl {
    /**
     * Initialised with the field, so each service instance owns its own repository.
     */
    private final HomeMineDownLoadRepository mRepository = new HomeMineDownLoadRepository();

    public Observable<Integer> getStroyAblumsCount() {
        return mRepository.getStoryAblumsCount();
    }

    public Observable<Integer> getWeikeAblumsCount() {
        return mRepository.getWeikeAblumsCount();
    }

    public Observable<List<AblumBean>> getAllAblums(int parentid) {
        return mRepository.getAllAblums(parentid);
    }

    /**
     * One call handles both adding and removing, chosen by add. delidTypeKey is passed to the
     * repository as it is.
     */
    public Observable<Boolean> oneAddOrDelete(List<AblumBean> list, boolean add, String delidTypeKey) {
        return mRepository.oneAddOrDelete(list, add, delidTypeKey);
    }

    public Observable<List<StoryBean>> getDownLoadAblumList(AblumBean ablum) {
        return mRepository.getDownLoadAblumList(ablum);
    }

    @SuppressWarnings("unchecked")
    public Observable<Integer> loadSelectCount(List<StoryBean> listData) {
        return mRepository.loadSelectCount(listData);
    }

    public Observable<List<StoryBean>> downLoadStroys(List<StoryBean> datas, AblumBean ablumBeanField) {
        return mRepository.downLoadStroys(datas, ablumBeanField);
    }

    public Observable<Boolean> loadDowningStoryList(List<StoryBean> storyBeans) {
        return mRepository.loadDowningStoryList(storyBeans);
    }
}

/*
 * Reads and adjusts local download state for the download screens, mostly through Observables that
 * call DownloaderManager and AliyunKsDownManager when subscribed. Album lists come from
 * DownloaderManager and are then checked story by story against AliyunKsDownManager.
 * parseHavedownloadcount drops albums with no stored story and sets each remaining album's story
 * list and finished count. parseHavedownloadcount_DeleteOneStory later moves that count by one for
 * a single story. The other methods count albums, list the finished stories of one album, and
 * collect the selected stories for download.
 */
package com.ks.kaishustory.minepage.data.repository;

import android.text.TextUtils;

import cn.finalteam.filedownloaderfinal.AliyunKsDownManager;
import cn.finalteam.filedownloaderfinal.DownloaderManager;

import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.utils.KaishuDownUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class HomeMineDownLoadRepository {

    /**
     * Emits DownloaderManager's story album count, read at subscription time.
     */
    public Observable<Integer> getStoryAblumsCount() {
        return Observable.create((ObservableOnSubscribe<Integer>) observableEmitter -> {
            observableEmitter.onNext(DownloaderManager.getInstance().getStoryAblumsCount());
            observableEmitter.onComplete();
        });
    }

    /**
     * Hands the list to AliyunKsDownManager and emits whatever list it returns; this method only
     * moves the call into an Observable.
     */
    public Observable<List<StoryBean>> getAllTaskOrdedAndFinishedStoryInThread(List<StoryBean> list){
        return Observable.create((ObservableOnSubscribe<List<StoryBean>>) observableEmitter -> {
            AliyunKsDownManager manager = AliyunKsDownManager.getInstance();
            List<StoryBean> storyBeanList = manager.getAllTaskOrdedAndFinishedStoryInThread(list);
            observableEmitter.onNext(storyBeanList);
            observableEmitter.onComplete();
        });
    }

    public Observable<List<AblumBean>> getAllAblums(int parentid) {
        return Observable.create((ObservableOnSubscribe<List<AblumBean>>) observableEmitter -> {
            // Counts are filled in before emitting, so subscribers get only albums that still have
            // stored stories. Subscribing can also delete albums from DownloaderManager.
            List<AblumBean> dataList = DownloaderManager.getInstance().getAllAblums(parentid);
            dataList = parseHavedownloadcount(dataList);
            observableEmitter.onNext(dataList);
            observableEmitter.onComplete();
        });
    }

    /**
     * Edits the given list in place and returns the same instance; a null or empty list comes back
     * as it is. For each album it rebuilds the story list from the album's stored field, looks up
     * each story by its id-type key, and counts the finished ones. Example: five stories, three
     * stored with positive ids, two of them finished, keeps the album with havedownloadcount 2.
     * With none stored, the album is removed.
     */
    public List<AblumBean> parseHavedownloadcount(List<AblumBean> mAblumbeanList) {
        if (mAblumbeanList != null && mAblumbeanList.size() > 0) {
            Iterator<AblumBean> iterator = mAblumbeanList.iterator();
            while (iterator.hasNext()) {
                boolean dowload = false;
                AblumBean bean = iterator.next();
                int havedowncount = 0;
                List<StoryBean> tempBeanList = KaishuDownUtils.changeToStoryListFromAblumField(bean);
                if (tempBeanList != null && tempBeanList.size() > 0) {
                    for (int i = 0; i < tempBeanList.size(); i++) {
                        StoryBean story = tempBeanList.get(i);
                        StoryBean dbStory = AliyunKsDownManager.getInstance().getItem(story.getIdTypeKey());
                        // Stories whose stored id is 0 or less are ignored, both for keeping the
                        // album and for counting.
                        if (dbStory != null && dbStory.getStoryid() > 0) {  // 小于0 即为 运营跳转类型 无效
                            // The first stored story with a positive id marks the album as kept,
                            // even if its file is not finished yet.
                            if (havedowncount == 0 && !dowload)
                                dowload = true;
                            // Only stories whose file AliyunKsDownManager reports as finished add
                            // to the count.
                            if (AliyunKsDownManager.getInstance().isFinishRRR(dbStory.getIdTypeKey(), dbStory.getPath())) {
                                havedowncount++;
                            }

                        }
                    }
                }

                // Removal goes through the iterator so the loop can carry on. The album is also
                // deleted from DownloaderManager, so this changes stored data as well as the
                // returned list.
                if (!dowload) {//没有下载的专辑过滤掉
                    iterator.remove();
                    DownloaderManager.getInstance().deleteAblum(bean.getAblumid());
                    continue;
                }
                // Kept albums carry the whole rebuilt story list, including stories that are not
                // stored or not finished, while havedownloadcount counts only finished ones.
                bean.setList(tempBeanList);
                bean.havedownloadcount = havedowncount;
            }
        }
        return mAblumbeanList;
    }



    /**
     * Emits whether any album's count was changed for the given story key.
     */
    public Observable<Boolean> oneAddOrDelete(List<AblumBean> list, boolean add, String delidTypeKey){
        return Observable.create((ObservableOnSubscribe<Boolean>) observableEmitter -> {
            observableEmitter.onNext(parseHavedownloadcount_DeleteOneStory(list,add,delidTypeKey));
            observableEmitter.onComplete();
        });
    }


    /**
     * Expects the albums' story lists to be set already, as parseHavedownloadcount does; albums
     * with a null or empty list are skipped. Every album that holds a story with this key has its
     * count moved by one and clamped at zero. For example, a count of 0 with add false stays 0.
     * The break stops only the inner loop, so several albums can be changed, but each album
     * changes at most once.
     */
    public boolean parseHavedownloadcount_DeleteOneStory(List<AblumBean> datasList, boolean add, String idTypeKey) {
        if (TextUtils.isEmpty(idTypeKey))
            return false;
        if (datasList == null || datasList.size() == 0)
            return false;
        boolean bchanged = false;
        // The size is read once, which holds because the list is not changed during the loop.
        for (int i = 0, j = datasList.size(); i < j; i++) {
            AblumBean ablumbean = datasList.get(i);
            List<StoryBean> storyList = ablumbean.getList();
            if (storyList == null || storyList.size() <= 0) {
                continue;
            }
            for (int k = 0; k < storyList.size(); k++) {
                StoryBean storyBean = storyList.get(k);
                if (storyBean.getIdTypeKey().equals(idTypeKey)) {
                    if (add) {
                        ablumbean.havedownloadcount = ablumbean.havedownloadcount + 1;
                    } else {
                        ablumbean.havedownloadcount = ablumbean.havedownloadcount - 1;
                    }
                    // Keeps the count from going below zero when a removal is reported for an
                    // album already at zero.
                    if (ablumbean.havedownloadcount <= 0) {
                        ablumbean.havedownloadcount = 0;
                    }
                    bchanged = true;
                    break;
                }
            }
        }
        return bchanged;
    }


    /**
     * Emits DownloaderManager's weike album count, read at subscription time.
     */
    public Observable<Integer> getWeikeAblumsCount() {
        return Observable.create((ObservableOnSubscribe<Integer>) observableEmitter -> {
            observableEmitter.onNext(DownloaderManager.getInstance().getWeikeAblumsCount());
            observableEmitter.onComplete();
        });
    }

    public Observable<List<StoryBean>> getDownLoadAblumList(AblumBean ablum){
        return Observable.create((ObservableOnSubscribe<List<StoryBean>>) observableEmitter -> {
            observableEmitter.onNext(getDownloadStoryOfAblumList(ablum));
            observableEmitter.onComplete();
        });
    }

    /**
     * Returns an empty list, never null, in four cases: AliyunKsDownManager is not ready, the
     * album is null, its liststory field is empty, or no stories can be rebuilt from it.
     */
    private List<StoryBean> getDownloadStoryOfAblumList(AblumBean ablum) {
        List<StoryBean> dataList = new ArrayList<>();
        if (!AliyunKsDownManager.getInstance().isReady())
            return dataList;
        if (ablum == null || TextUtils.isEmpty(ablum.liststory))
            return dataList;
        String idTypeKey;
        List<StoryBean> tempBeanList = KaishuDownUtils.changeToStoryListFromAblumField(ablum);
        if (tempBeanList == null || tempBeanList.size() <= 0)
            return dataList;
        for (int i = 0, j = tempBeanList.size(); i < j; i++) {
            StoryBean story = tempBeanList.get(i);
            idTypeKey = story.getIdTypeKey();
            StoryBean saveItem = AliyunKsDownManager.getInstance().getItem(idTypeKey);
            // A story with no stored item is checked against an empty path instead of being
            // skipped, so isFinishRRR alone decides the outcome.
            String filePath = "";
            if (saveItem != null) {
                filePath = saveItem.getPath();
            }
            if (story != null && AliyunKsDownManager.getInstance().isFinishRRR(idTypeKey, filePath)) {
                // Kept entries come from the rebuilt album list, not from the stored items, so
                // they stay in album order with the album's story data.
                dataList.add(tempBeanList.get(i));
            }
        }
        return dataList;
    }

    /**
     * Counts stories that are selected and not yet known to AliyunKsDownManager; for example, four
     * selected with one already queued emits 3. A null list ends in onError.
     */
    public Observable loadSelectCount(List<StoryBean> listData){
        return Observable.create((ObservableOnSubscribe<Integer>) observableEmitter -> {
            int downLoadCount = 0;
            for(StoryBean storyBean : listData){
                //下载队列中没有的故事，需要进行下载的
                if(AliyunKsDownManager.getInstance().getItem(storyBean.getIdTypeKey()) == null && storyBean.isbSelect()){
                    ++downLoadCount;
                }
            }
            observableEmitter.onNext(downLoadCount);
            observableEmitter.onComplete();
        });
    }

    public  Observable<List<StoryBean>> downLoadStroys(List<StoryBean> datas,AblumBean ablumBeanField){
        return Observable.create((ObservableOnSubscribe<List<StoryBean>>) observableEmitter -> {
            observableEmitter.onNext(getDownLoadStroy(datas,ablumBeanField));
            observableEmitter.onComplete();
        });
    }

    /**
     * Keeps selected stories with a positive story id, in input order. A story without a product
     * id above 0 takes the album's product when the album has a positive id and a product with a
     * positive id. This sets the product on the passed story object itself.
     */
    private List<StoryBean> getDownLoadStroy(List<StoryBean> datas, AblumBean ablumBeanField) {
        List<StoryBean> selectBeanList = new ArrayList<>();
        for (StoryBean bean : datas) {
            if (bean != null && bean.isbSelect() && bean.getStoryid() > 0) {
                // 故事本身没有商品信息时沿用专辑的商品信息
                if ((bean.getProduct() == null || bean.getProduct().getProductid() <= 0) && ablumBeanField != null && ablumBeanField.getAblumid() > 0 && ablumBeanField.getProduct() != null && ablumBeanField.getProduct().getProductid() > 0) {
                    bean.setProduct(ablumBeanField.getProduct());
                }
                selectBeanList.add(bean);
            }
        }
        return selectBeanList;
    }

    /**
     * Emits true only when every story is already known to the manager, and a null or empty list
     * also gives true. The loop does not stop at the first missing story, so every lookup still
     * runs.
     */
    public Observable<Boolean> loadDowningStoryList(List<StoryBean> storyBeans){
        return Observable.create((ObservableOnSubscribe<Boolean>) observableEmitter -> {
            //判断每一个故事，是否出现在下载列表里面
            boolean app = true;
            if (storyBeans != null && !storyBeans.isEmpty())
                for (StoryBean storyBean : storyBeans) {
                    StoryBean saveItem = AliyunKsDownManager.getInstance().getItem(storyBean.getIdTypeKey());
                    if (saveItem == null) {
                        app = false;
                    }
                }
            observableEmitter.onNext(app);
            observableEmitter.onComplete();
        });
    }
}

/*
 * Wraps the home service's want-to-listen requests: checking whether a story or album is in the
 * user's list, adding it, removing it, and updating a mark. Each call needs a master user and
 * returns silently without one. The id goes into storyId or albumId depending on isStory, and the
 * other is left empty. Responses come back through applyDefaultSchedulers to the caller's
 * callbacks. Add and remove also show toasts, while updateMark posts a count-change event on the
 * bus. The service object is created on the first request and reused afterwards.
 */
package com.ks.kaishustory.homepage.utils;

import android.annotation.SuppressLint;

import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.event.MyDesiredNotifyCountChangeEvent;
import com.ks.kaishustory.homepage.service.HomeCommonService;
import com.ks.kaishustory.homepage.service.impl.HomeCommonServiceImpl;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.userinfocenter.UserInfoCenterBridge;

/**
 * 想听
 */
public class WantToListenManager {

    /**
     * Created by checkService, which every request calls before using it.
     */
    private HomeCommonService mService;

    private static WantToListenManager uniqueInstance;

    private WantToListenManager() {

    }

    /**
     * Creates the single instance under a class lock only while the field is still null.
     */
    public static WantToListenManager getInstance() {
        if (uniqueInstance == null) {
            synchronized (WantToListenManager.class) {
                if (uniqueInstance == null)
                    uniqueInstance = new WantToListenManager();
            }
        }
        return uniqueInstance;
    }

    public interface DesiredStatusListener{
        void onDesiredStatus(boolean hasAdd);
    }

    @SuppressLint("CheckResult")
    public void queryDesiredStatus(boolean isStory,int id ,final DesiredStatusListener listener) {
        // This lookup goes through UserInfoCenterBridge, whereas the other methods use
        // LoginController.
        MasterUser masterUser = UserInfoCenterBridge.getMasterUser();
        if (masterUser == null) return;
        // Only the id that matches isStory is filled; the other one is sent as an empty string.
        String storyId = "";
        String albumId = "";
        if (isStory) {
            storyId = id + "";
        } else {
            albumId = id + "";
        }
        checkService();
        mService.queryDesiredStatus(
                masterUser.getUserid(),storyId,
                                albumId
                )
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .subscribe(data -> {
                   // Errors are swallowed, so on failure the listener is never called.
                   if(listener != null){
                       listener.onDesiredStatus(data.isExist);
                   }
                }, t -> {

                });
    }

    private void checkService() {
        if (mService == null) {
            mService = new HomeCommonServiceImpl();
        }
    }

    /**
     * 想听列表加
     */
    public interface AddWantToListener{
        void addSuccess();
    }
    @SuppressLint("CheckResult")
    public void addDesirToList(boolean isStory, int id, final AddWantToListener addWantToListener) {
        MasterUser masterUser = LoginController.getMasterUser();
        if (masterUser == null) {
            return;
        }
        String storyId = "";
        String albumId = "";
        if (isStory) {
            storyId = id + "";
        } else {
            albumId = id + "";
        }
        checkService();
        mService.addDesiredToList(masterUser.getUserid(), storyId, albumId)
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .subscribe(data -> {
                    // The success toast appears only when a listener is supplied, but the failure
                    // toast always appears.
                    if(addWantToListener != null){
                        addWantToListener.addSuccess();
                        ToastUtil.showMessage("已添加想听");
                    }
                }, t -> ToastUtil.showMessage("添加想听失败，请稍后重试"));
    }


    /**
     * 想听列表删除
     */
    public interface RemoveWantToListener{
        void removeSuccess();
    }
    @SuppressLint("CheckResult")
    public void removDesirFromList(boolean isStory, int id, final RemoveWantToListener removeWantToListener) {
        MasterUser masterUser = LoginController.getMasterUser();
        if (masterUser == null) {
            return;
        }
        String storyId = "";
        String albumId = "";
        if (isStory) {
            storyId = id + "";
        } else {
            albumId = id + "";
        }
        checkService();
        mService.removeDesiredFromList(masterUser.getUserid(), storyId, albumId)
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .subscribe(data -> {
                    // As with adding, the success toast depends on a listener being given, while
                    // failure always shows a toast.
                    if(removeWantToListener != null){
                        removeWantToListener.removeSuccess();
                        ToastUtil.showMessage("已取消想听");
                    }


                }, t -> ToastUtil.showMessage("取消想听失败，请稍后重试"));
    }

    // 更新想听标记，成功后通知数量变化
    @SuppressLint("CheckResult")
    public void updateMark(int ablumId, int storyCount, int count, boolean isStory) {
        // Only ablumId and storyCount are sent to the server. isStory and count go only into the
        // MyDesiredNotifyCountChangeEvent posted on success. Errors are swallowed and no event is
        // posted.
        MasterUser masterUser = LoginController.getMasterUser();
        if (masterUser == null) {
            return;
        }
        checkService();
        mService.updateMark(masterUser.getUserid(), ablumId, storyCount)
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .subscribe(data -> BusProvider.getInstance().post(new MyDesiredNotifyCountChangeEvent(isStory, count)), t -> {

                });
    }
}

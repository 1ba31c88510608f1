/*
 * Keeps the morning-call task state for each user and day in preferences. setMorningCallList
 * stores a key, the user id followed by today's date, under MORNINGCALL_CURRENTDATA. The other
 * accessors read that stored key and use it as the prefix for the elapsed time, the "_task"
 * completion flag and the "_task_tip" flag. The class also holds a copy of the story list for id
 * lookups, and a flag that can make completion report true.
 */
package com.ks.kaishustory.utils;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.service.impl.KaishuServiceImpl;

import java.util.ArrayList;
import java.util.List;

public class MorningCallStoryLisenterUtils {
    public static final String MORNINGCALL_CURRENTDATA = "morningcall_currentdata";
    private static List<StoryBean> mMorningCallList = new ArrayList<>();
    /**
     * This fallback key is built once when the class loads, so it keeps that day's date for the
     * life of the process.
     */
    private static String USER_ID = "88888888" + TimeUtils.getStringByFormat(System.currentTimeMillis(), TimeUtils.dateFormatYMD);
    private static boolean mCanZoom = true;
    public static void setMorningCallList(List<StoryBean> morningCallList){
        MasterUser masterUser = LoginController.getMasterUser();
        if(masterUser != null){
            // For user id 123, the key is "123" followed by the current date string, recomputed on
            // every call.
            USER_ID = masterUser.getUserid() + TimeUtils.getStringByFormat(System.currentTimeMillis(), TimeUtils.dateFormatYMD);
        }
        mMorningCallList.clear();
        // The list is copied, so later changes to the caller's list do not affect lookups. A null
        // argument stores null, which voiceIsInList treats as no match.
        mMorningCallList = morningCallList == null ? null : new ArrayList<>(morningCallList);
        String currentData = (String) SPUtils.get(MORNINGCALL_CURRENTDATA,"");
        if(!TextUtils.equals(USER_ID,currentData)){
            SPUtils.put(MORNINGCALL_CURRENTDATA,USER_ID);
        }
    }

    public static void saveCurrentTaskTime(int time){
        // The stored key stays in place until setMorningCallList runs again, so it can still name
        // an earlier day or user.
        SPUtils.put((String)SPUtils.get(MORNINGCALL_CURRENTDATA,USER_ID),time);
    }

    public static int getCUrrentTaskTime(){
        return (int) SPUtils.get((String)SPUtils.get(MORNINGCALL_CURRENTDATA,USER_ID),0);
    }

    public static void setCompleteStatus(){
        SPUtils.put((String)SPUtils.get(MORNINGCALL_CURRENTDATA,USER_ID)+"_task",true);
    }

    @SuppressLint("CheckResult")
    public static void setCurrentTaskComplete(){
        // Setting the tip flag before the request means each key sends the server request at most
        // once. Both the result and any error are ignored.
        SPUtils.put((String)SPUtils.get(MORNINGCALL_CURRENTDATA,USER_ID)+"_task",true);
        if(!getHasShowTaskTip()){
            setHasShowTaskTip();
        new KaishuServiceImpl().wakeUpFinishDayTask()
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .subscribe(
                        this_week_finish -> {
                        }, e -> {
                        }
                );
        }

    }

    public static boolean getCurrentTaskComplete(){
        // A logged-out user, or mCanZoom being false, always reports the task as complete.
        if(!LoginController.isLogined()){
            return true;
        }
        if(!mCanZoom){
            return true;
        }
        return (boolean) SPUtils.get((String)SPUtils.get(MORNINGCALL_CURRENTDATA,USER_ID)+"_task",false);
    }

    public static void setHasShowTaskTip(){
        SPUtils.put((String)SPUtils.get(MORNINGCALL_CURRENTDATA,USER_ID)+"_task_tip",true);
    }

    public static boolean getHasShowTaskTip(){
        return (boolean) SPUtils.get((String)SPUtils.get(MORNINGCALL_CURRENTDATA,USER_ID)+"_task_tip",false);
    }

    /**
     * This is a linear scan by story id over the copied list.
     */
    public static boolean voiceIsInList(int id){
        if(mMorningCallList != null && !mMorningCallList.isEmpty()){
            for(StoryBean story:mMorningCallList){
                if(id == story.getStoryid()){
                    return true;
                }
            }
        }
        return false;
    }

    public static void isMorningTime(boolean can){
        mCanZoom = can;
    }
}

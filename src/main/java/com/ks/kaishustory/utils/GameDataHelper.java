/*
 * Fetches game-list info from the service, caches it as JSON and launches the game matching a
 * requested type through the router, falling back to a toast or a delayed dialog. The usual path
 * is startPoetryGame, which stores the type and calls requestCocosGamesInfo; on success that
 * caches the data, refreshes mGameList and hands off to startCocosActivity, and on failure
 * onResponseError shows the dialog. State lives on a lazily created shared instance (mGameList,
 * mGameType, entrypoint), and clearGameData resets all three.
 */
package com.ks.kaishustory.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.bean.EdenInfo2;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.service.impl.KaishuServiceImpl;
import com.ks.kaishustory.storyaudioservice.MusicServiceUtil;
import com.ks.kaistory.providercenter.base.KsRouterHelper;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class GameDataHelper {

    private final String TAG= GameDataHelper.class.getSimpleName();
    /**
     * Filled by a successful fetch or by parsing the cache; null before either and after
     * clearGameData.
     */
    private List<EdenInfo2.GameListBean> mGameList;

    /**
     * Created on first getInstance call; the constructor is public, so separate instances can
     * still be made.
     */
    private static GameDataHelper sInstance;

    /**
     * Stored before the request because the success callback receives only the action code, not
     * the type.
     */
    private int mGameType;

    /**
     * Action code passed through requestCocosGamesInfo; only this value leads to
     * startCocosActivity.
     */
    private final int REAULT_ACTION_START_POETRY = 1;


    public GameDataHelper(){

    }

    public static GameDataHelper getInstance(){
        if (sInstance == null){
            sInstance = new GameDataHelper();
        }
        return sInstance;
    }

    /**
     * Starts empty but becomes null after clearGameData, so getEntrypoint may return null.
     */
    private String entrypoint = "";

    public void setEntrypoint(String entrypoint){
        this.entrypoint = entrypoint;
    }

    public String getEntrypoint(){
        return entrypoint;
    }

    /**
     * Calls edenInfoCache with null and treats the result as cached JSON. Returns false only when
     * that string is empty; it returns true even if parsing yields null, leaving mGameList
     * unchanged.
     */
    private boolean cocosGameListInfoNotNull(){
        String cocosGameListInfo = NetCacheUtils.edenInfoCache(null);
        if (TextUtils.isEmpty(cocosGameListInfo)){
            return false;
        }
        long start = System.currentTimeMillis();
        LogUtil.e(TAG,  "start parse data: " + start);
        EdenInfo2 edenInfo2 = EdenInfo2.parse(cocosGameListInfo);

        // mGameList is replaced only when both the parse result and newGameList are non-null.
        if (edenInfo2 != null && edenInfo2.newGameList !=null){
            mGameList = edenInfo2.allGameList;
        }
        long end = System.currentTimeMillis();
        LogUtil.e(TAG,  "end parse data: "+ ( end - start)+" ,end= "+end);
        return true;
    }

    public void startPoetryGame(Context mContext, int gameType) {
        mGameType = gameType;
        requestCocosGamesInfo(mContext,REAULT_ACTION_START_POETRY);
    }

    /**
     * 启动 cocos游戏
     */
    @SuppressLint("CheckResult")
    private void startCocosActivity(final Context mContext, int gameType){
        if (mContext == null)return;

        // The scan has no break, so when several entries share the type, the last one wins.
        EdenInfo2.GameListBean gameListBean = null;
        if (mGameList != null){
            for (EdenInfo2.GameListBean gameInfo : mGameList){
                if (gameInfo.gameType == gameType){
                    gameListBean = gameInfo;
                }
            }
        }

        // Launching needs gameStatus 1; a missing type or any other status falls through to the
        // delayed dialog.
        if (gameListBean != null && gameListBean.gameStatus == 1){
            // Logged in: shows the loading dialog, pauses audio and routes to the game. Otherwise
            // it opens phone login and does not resume the launch.
            if (mContext != null && LoginController.isLogined()){
                LoadingDialogUtil.get().showLoadingDialog(mContext);
                try {
                    MusicServiceUtil.pausePlay(mContext);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                KsRouterHelper.cocos(gameListBean.gameType);
                return;
            }else {
                KsRouterHelper.loginByPhone(0);
                return;
            }
        }
        // Non-Activity contexts get no feedback on this path.
        if (mContext instanceof Activity){
            // Waits 500 ms, then shows the dialog on the main thread.
            Observable.timer(500, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
                @Override
                public void accept(Long aLong) throws Exception {
                    DialogFactory.showCommonDialog("凯叔答题提醒", "冒险马上开启，请稍等片刻~", (Activity) mContext);
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    throwable.printStackTrace();
                }
            });
        }
    }


    /**
     * 请求eden信息，启动游戏
     */
    @SuppressLint("CheckResult")
    public void requestCocosGamesInfo(final Context mContext, final int resultAction){
        new KaishuServiceImpl().getEdenInfo().compose(CustomSchedulers.getInstance().applyDefaultSchedulers()).subscribe(new Consumer<EdenInfo2>() {
            @Override
            public void accept(EdenInfo2 edenInfo2) {
                LoadingDialogUtil.get().dismissLoadingDialog();
                // Caching and list refresh happen before the context check, so the data updates
                // even if the caller is gone.
                NetCacheUtils.edenInfoCache(JSON.toJSONString(edenInfo2));
                mGameList = edenInfo2.allGameList;
                // A null, non-Activity or finishing context, or an action of -1, gets a toast
                // instead of a launch.
                if (mContext == null || !(mContext instanceof Activity) || ((Activity)mContext).isFinishing() || resultAction == -1){
                    ToastUtil.showMessage("冒险马上开启，请稍等片刻~");
                    return;
                }
                // After caching, action codes other than REAULT_ACTION_START_POETRY do nothing.
                switch (resultAction){
                    case REAULT_ACTION_START_POETRY:
                        startCocosActivity(mContext,mGameType);
                        break;
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                onResponseError(mContext);
            }
        });
    }

    /**
     * 错误情况下处理
     */
    private void onResponseError(final Context mContext){
        LoadingDialogUtil.get().dismissLoadingDialog();
        // Same fallback as the success path: a toast when no live Activity exists, otherwise a
        // dialog after 300 ms.
        if (mContext == null || !(mContext instanceof Activity) || ((Activity)mContext).isFinishing()){
            ToastUtil.showMessage("冒险马上开启，请稍等片刻~");
            return;
        }
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                DialogFactory.showCommonDialog("凯叔答题提醒", "冒险马上开启，请稍等片刻~", (Activity) mContext);
            }
        },300);
    }

    /**
     * Parses the text before the first colon as an integer: "12:abc" gives 12, ":5" gives -1
     * because the first piece is empty, and null, "" or "abc" give -1.
     */
    public int parseGameType(String gameType) {
        if (TextUtils.isEmpty(gameType)){
            return -1;
        }
        String[] gameTypeArray = gameType.split(":");
        if (gameTypeArray != null && gameTypeArray.length > 0){
            String gameTypeStr = gameTypeArray[0];
            try{
                int type = Integer.parseInt(gameTypeStr);
                return type;
            }catch (Exception e){
                return -1;
            }
        }else {
            return -1;
        }
    }

    /**
     * Sets entrypoint to null rather than its initial empty string.
     */
    public void clearGameData(){
        mGameList = null;
        entrypoint = null;
        mGameType = 0;
    }
}

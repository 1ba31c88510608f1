/*
 * Bound service whose onBind hands every client the same IMyCocosInterface stub, letting the game
 * page call into the app. Each stub method maps one game request onto app helpers: SPUtils for the
 * game version and guide state, loading-dialog dismissal, story playback, product and album
 * navigation, saving to the gallery, and sharing. When the caller lives in another process, these
 * methods run on binder pool threads rather than the main thread.
 */
package com.ks.kaishustory.edenpage.service;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.IBinder;

import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.app.IMyCocosInterface;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.homepage.ui.activity.StoryPlayerActivity;
import com.ks.kaishustory.network.HttpConfigHelper;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.ks.kaishustory.utils.CommonNetRepUtil;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.DeviceUtils;
import com.ks.kaishustory.utils.GameDataHelper;
import com.ks.kaishustory.utils.KaishuJumpUtils;
import com.ks.kaishustory.utils.LoadingDialogUtil;
import com.ks.kaishustory.utils.LogUtil;
import com.ks.kaishustory.utils.SPUtils;
import com.ks.kaishustory.utils.share.CommonShareCleanUtils;
import com.ks.kaistory.providercenter.base.KsRouterHelper;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.File;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * 游戏通信服务：游戏页面（CocosActivity）以 action android.intent.action.AIDLService 绑定它，
 * 游戏对应用的调用经 IMyCocosInterface 交给应用自己的播放、跳转、分享和数据
 */
public class MainService extends Service {

    /**
     * Marks album targets in gameJumpToNativeDetailPage; the digits after it are the album id.
     */
    private static final String ALBUM_PREFIX = "albums";

    private final IMyCocosInterface.Stub mBinder = new IMyCocosInterface.Stub() {

        @Override
        public void setGameCurrentVersion(String version) {
            // Stored under cocos_game_version in SPUtils with no validation.
            SPUtils.put("cocos_game_version", version);
        }

        @Override
        public void gameLaunchComplete(int result) {
            // 游戏资源加载完，关掉启动游戏时的加载框
            LoadingDialogUtil.get().dismissLoadingDialog();
        }

        @Override
        public boolean isInstallWechat() {
            return DeviceUtils.isWeixinAvilible();
        }

        @Override
        public void showStoryPlayListWithAlreadyStoryNum(String storyNum, String status) {
            LogUtil.e("showStoryPlayList storyNum=" + storyNum + " status=" + status);
            // The parameters are only logged; the player opens only when PlayingControlHelper
            // reports it is available.
            if (PlayingControlHelper.isAvailable()) {
                StoryPlayerActivity.show(MainService.this, "", "", null);
            }
        }

        @Override
        public void beforeExitGame() {
            LoadingDialogUtil.get().dismissLoadingDialog();
            // Clears the game data held by GameDataHelper before the game exits.
            GameDataHelper.getInstance().clearGameData();
        }

        @Override
        public void shareWechat(String urlPatch) {
            shareImage(urlPatch, SHARE_MEDIA.WEIXIN);
        }

        @Override
        public void shareTimeline(String urlPatch) {
            shareImage(urlPatch, SHARE_MEDIA.WEIXIN_CIRCLE);
        }

        @Override
        public void capturePicAndSave(String urlPatch) {
            // BitmapFactory.decodeFile returns null when the file cannot be decoded, and that null
            // is passed on unchanged.
            CommonUtils.saveImageToGallery(MainService.this, BitmapFactory.decodeFile(urlPatch));
        }

        @Override
        public void showStoryPlay(String storyId) {
            // storyId must be a decimal integer, or parseInt throws NumberFormatException out of
            // this binder call.
            CommonNetRepUtil.getGlobalStoryInfo(MainService.this, Integer.parseInt(storyId), true, false);
        }

        @Override
        public void jumpToProductDetailPage(String productId) {
            CommonProductsBean product = new CommonProductsBean();
            // productId must be a decimal integer, or parseInt throws NumberFormatException.
            product.setProductid(Integer.parseInt(productId));
            KaishuJumpUtils.jumpVipProductDetail(MainService.this, product, null, "game");
        }

        @Override
        public void addStoryToPlayList(String storyId) {
            // storyId must be a decimal integer, or parseInt throws NumberFormatException.
            CommonNetRepUtil.addGlobalStoryToPlayList(MainService.this, Integer.parseInt(storyId));
        }

        @Override
        public String getAppToGameAnswerQuestionInfo() {
            // 打开答题时带来的入口信息（游戏类型:题目）
            String entrypoint = GameDataHelper.getInstance().getEntrypoint();
            // Null becomes an empty string, so the game never receives null.
            return entrypoint == null ? "" : entrypoint;
        }

        // Stores the id as a string under the key that EdenPresenter.getGuideGameType reads on its
        // next load.
        @Override
        public void showGameGuideArrow(int id) {
            // 答题页下次刷新时在这个游戏上显示箭头引导
            SPUtils.put("eden_cocos_show_arrow_guide_game_type", String.valueOf(id));
        }

        @Override
        public void gameJumpToNativeDetailPage(String url) {
            // Example: "albums42" has its six-character prefix stripped to give album id 42, the
            // bean is stored and the album route opens; any other value is parsed whole as a story
            // id.
            if (url.startsWith(ALBUM_PREFIX)) {
                AblumBean ablumBean = new AblumBean();
                ablumBean.setAblumid(Integer.parseInt(url.substring(ALBUM_PREFIX.length())));
                // systemAblum takes no arguments, so the album is left in the static
                // KaishuApplication.innerAblum before routing.
                KaishuApplication.innerAblum = ablumBean;
                KsRouterHelper.systemAblum();
            } else {
                CommonNetRepUtil.getGlobalStoryInfo(MainService.this, Integer.parseInt(url), true, false);
            }
        }

        @Override
        public String getAppId() {
            return HttpConfigHelper.getAppId();
        }
    };

    /**
     * 游戏截图从游戏页面分享出去
     */
    private void shareImage(String path, SHARE_MEDIA media) {
        // Shares from the current Cocos activity; the cast assumes Cocos2dxActivity.getContext()
        // is an Activity, and path must name a readable image file.
        Activity game = (Activity) Cocos2dxActivity.getContext();
        CommonShareCleanUtils.shareDirectImageWithoutDialog(game, "game", new UMImage(game, new File(path)), "", "", media);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Every bind returns the same stub instance.
        return mBinder;
    }
}

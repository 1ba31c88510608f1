/*
 * Declares calls made across a Binder, and each can throw RemoteException. Stub is the server-side
 * base: its constructor registers it under DESCRIPTOR, and asInterface looks that descriptor up on
 * a binder it is given. Stub implements none of the declared methods, so a concrete subclass must.
 */
package com.ks.kaishustory.app;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * 游戏页面与主进程服务之间的通信接口
 */
public interface IMyCocosInterface extends IInterface {

    void setGameCurrentVersion(String version) throws RemoteException;

    void gameLaunchComplete(int result) throws RemoteException;

    boolean isInstallWechat() throws RemoteException;

    void showStoryPlayListWithAlreadyStoryNum(String storyNum, String status) throws RemoteException;

    void beforeExitGame() throws RemoteException;

    void shareWechat(String urlPatch) throws RemoteException;

    void shareTimeline(String urlPatch) throws RemoteException;

    void capturePicAndSave(String urlPatch) throws RemoteException;

    void showStoryPlay(String storyId) throws RemoteException;

    void jumpToProductDetailPage(String productId) throws RemoteException;

    void addStoryToPlayList(String storyId) throws RemoteException;

    String getAppToGameAnswerQuestionInfo() throws RemoteException;

    void showGameGuideArrow(int id) throws RemoteException;

    void gameJumpToNativeDetailPage(String url) throws RemoteException;

    String getAppId() throws RemoteException;

    abstract class Stub extends Binder implements IMyCocosInterface {
        private static final String DESCRIPTOR = "com.ks.kaishustory.app.IMyCocosInterface";

        public Stub() {
            // Registers this object under DESCRIPTOR, so queryLocalInterface on this binder
            // returns it; asInterface depends on that lookup.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * 同进程绑定时返回服务端对象本身
         */
        public static IMyCocosInterface asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // A binder that has no local interface registered under DESCRIPTOR yields null here;
            // this includes a binder from another process.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IMyCocosInterface) {
                return (IMyCocosInterface) iin;
            }
            return null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}

package sdkscratch;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactPackage;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.uimanager.ViewManager;
import com.igexin.sdk.PushManager;
import com.iflytek.audio.AudioMixProcess;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.youzan.androidsdkx5.YouzanBrowser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SdksScratchTest {

    @Test
    public void smoke() throws Exception {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> calls = new ArrayList<>();
        new ShareAction(a).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(new UMShareListener() {
            public void onStart(SHARE_MEDIA p) { calls.add("start"); }
            public void onResult(SHARE_MEDIA p) { calls.add("result"); }
            public void onError(SHARE_MEDIA p, Throwable t) { calls.add("error"); }
            public void onCancel(SHARE_MEDIA p) { calls.add("cancel"); }
        }).share();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[start, error]", calls.toString());

        StandardGSYVideoPlayer p = new StandardGSYVideoPlayer(a);
        p.setUp("http://127.0.0.1/x.mp4", false, "t");
        p.startPlayLogic();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("gsy state " + p.getCurrentState());

        final List<String> made = new ArrayList<>();
        ReactInstanceManager m = ReactInstanceManager.builder().setApplication(a.getApplication()).addPackage(new ReactPackage() {
            public List<NativeModule> createNativeModules(ReactApplicationContext c) { made.add("modules"); c.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("x", new WritableNativeMap()); return Collections.emptyList(); }
            public List<ViewManager> createViewManagers(ReactApplicationContext c) { made.add("views"); return Collections.emptyList(); }
        }).build();
        new ReactRootView(a).startReactApplication(m, "KSStory", null);
        assertEquals("[modules, views]", made.toString());

        YouzanBrowser b = new YouzanBrowser(a);
        b.loadUrl("http://127.0.0.1/");
        shadowOf(Looper.getMainLooper()).idle();

        PushManager.getInstance().initialize(a);
        assertNotNull(PushManager.getInstance().getClientid(a));

        File pcm = File.createTempFile("v", ".pcm");
        try (FileOutputStream o = new FileOutputStream(pcm)) { o.write(new byte[4410]); }
        File out = File.createTempFile("v", ".aac");
        assertEquals(0, AudioMixProcess.VoiceDenoise(pcm.getPath(), out.getPath(), 22050, 1, 16, 1, 0f));
        assertEquals(44 + 4410, out.length());

        Activity cocos = Robolectric.buildActivity(org.cocos2dx.lib.Cocos2dxActivity.class).setup().get();
        assertNotNull(org.cocos2dx.lib.Cocos2dxActivity.getContext());
        tv.danmaku.ijk.media.player.IjkMediaPlayer ijk = new tv.danmaku.ijk.media.player.IjkMediaPlayer();
        ijk.release();
        com.tencent.mm.opensdk.openapi.IWXAPI wx = com.tencent.mm.opensdk.openapi.WXAPIFactory.createWXAPI(a, "wxid", true);
        System.out.println("wx installed " + wx.isWXAppInstalled() + " send " + wx.sendReq(new com.tencent.mm.opensdk.modelpay.PayReq()));
    }
}

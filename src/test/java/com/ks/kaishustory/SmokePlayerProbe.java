package com.ks.kaishustory;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.ks.apiserver.ApiServer;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.homepage.ui.activity.SystemAblumListActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SmokePlayerProbe {
    @BeforeClass
    public static void server() throws Exception { ApiServer.start(); }

    @Test
    public void play() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StartApp.hostServices(app);
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(ds -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(60000, 0));
        AblumBean album = new AblumBean();
        album.setAblumid(1);
        album.setAblumname("森林里的小动物");
        SystemAblumListActivity.startActivityNewTask(app, album);
        Activity list = StartApp.open(StartApp.nextStarted(app));
        StartApp.settle(3000);
        System.out.println("PROBE list:" + StartApp.text(list));
        list.findViewById(R.id.rl_play).performClick();
        StartApp.settle(1000);
        Intent next = StartApp.nextStarted(app);
        System.out.println("PROBE next " + next);
        while (next != null && !next.getComponent().getClassName().endsWith("StoryPlayerActivity")) next = StartApp.nextStarted(app);
        Activity player = StartApp.open(next);
        StartApp.settle(3000);
        System.out.println("PROBE player:" + StartApp.text(player));
        android.widget.TextView name = player.findViewById(R.id.playing_story_name);
        System.out.println("PROBE name " + (name == null ? null : name.getText() + " vis=" + name.getVisibility() + " shown=" + name.isShown()) + " finishing=" + player.isFinishing());
        android.view.View v = name; while (v != null) { System.out.println("PROBE up " + v.getClass().getSimpleName() + " vis=" + v.getVisibility()); v = v.getParent() instanceof android.view.View ? (android.view.View) v.getParent() : null; }
    }
}

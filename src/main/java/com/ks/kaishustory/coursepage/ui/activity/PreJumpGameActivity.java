/*
 * Short-lived screen that launches a game for a given key and then closes. onCreate shows a
 * background, reads the key and a saved launch flag, and registers on the bus. Each onResume
 * either launches the game through GameDataHelper and sets the flag, or finishes if a launch
 * already happened, so returning from the game closes it. A QuitGameEvent also finishes it, and
 * the flag survives recreation.
 */
package com.ks.kaishustory.coursepage.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.coursepage.R;
import com.ks.kaishustory.event.QuitGameEvent;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.GameDataHelper;
import com.ks.kaishustory.utils.StatusBarUtil;

import org.greenrobot.eventbus.Subscribe;

public class PreJumpGameActivity extends AppCompatActivity {
    private static String KEY_GAME_KEY = "key_game_key";
    private static final String KEY_IS_JUMP_TO_GAME = "key_is_jump_to_game";
    private String mGameKey;
    private boolean isJumpToGame;


    public static void startActivity(Context context, String gameKey) {
        Intent intent = new Intent(context, PreJumpGameActivity.class);

        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }


        intent.putExtra(KEY_GAME_KEY, gameKey);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTranslucentForImageView(this, 0, null);
        setContentView(R.layout.activity_prejump_game);
        // Registered here and unregistered in onDestroy, so onEnterGameEvent can finish the screen
        // while it exists.
        BusProvider.getInstance().register(this);
        initView(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(isJumpToGame && !isFinishing()){
            finish();
            return;
        }
        jumpGameCenter();
    }

    private void jumpGameCenter() {
        isJumpToGame = true;
        // The entry point is set before the game starts, and both use the same key.
        GameDataHelper.getInstance().setEntrypoint(mGameKey);
        GameDataHelper.getInstance().startPoetryGame(this, GameDataHelper.getInstance().parseGameType(mGameKey));
    }

    protected void initView(Bundle savedInstanceState) {
        SimpleDraweeView iv_background = findViewById(R.id.iv_background);
        iv_background.setImageURI("res://com.ks.kaishustory/" + R.drawable.img_ks_hall_launcher_background);

        mGameKey = getIntent().getStringExtra(KEY_GAME_KEY);
        // A restored instance keeps the saved flag, so its next onResume finishes instead of
        // launching the game again.
        isJumpToGame = savedInstanceState != null && savedInstanceState.getBoolean(KEY_IS_JUMP_TO_GAME);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(KEY_IS_JUMP_TO_GAME, isJumpToGame);
    }


    @Subscribe
    public void onEnterGameEvent(QuitGameEvent event) {
        Log.d("PreJumpGameActivity", "onEnterGameEvent: ");
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BusProvider.getInstance().unregister(this);
    }

}

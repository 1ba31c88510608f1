/*
 * Defines the callbacks a presenter uses to drive the game-center screen: loading state, the game
 * list, the user's hp, star text and portrait, guide steps and tip messages.
 */
package com.ks.kaishustory.edenpage.presenter.view;

import com.ks.kaishustory.bean.EdenInfo2;
import com.ks.kaishustory.presenter.view.BaseView;

import java.util.List;

public interface EdenView extends BaseView {

    void showLoading();

    void hideLoading();

    void showGames(List<EdenInfo2.GameItemBean> games);

    void updateGames(List<EdenInfo2.GameItemBean> games);

    void showUserHp(int hp);

    void showUserStar(String starStr);

    void updateGuide(int guideCode);

    void showCommonTipsInfo(String content);

    /**
     * Takes the star and cash amounts as ints so the view formats the reward tip itself.
     */
    void updateStarRewardTipsInfo(int star, int cash);

    void showGameTipsInfo(String gameName, String content);

    void showUserPortrait(String nisocialavatar);
}

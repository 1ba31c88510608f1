/*
 * Game-area page data: the list of all games, rows of new games, user and star counts, and an info
 * title and text, built from a response string by parse. ItemBean rows report their layout as the
 * adapter item type, while GameItemBean holds the same two fields without that role.
 * StarShopViewModel carries the two star counts plus view position, size and type fields.
 */
package com.ks.kaishustory.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

public class EdenInfo2 implements Serializable {
    public List<EdenInfo2.GameListBean> allGameList;
    public List<EdenInfo2.GameItemBean> newGameList;
    public String userStar;
    public int storyStarNumber;
    public int commentStarNumber;
    public String gameInfoTitle;
    public String gameInfoContent;

    /**
     * Delegates to BeanParseUtil.parse with EdenInfo2.class as the target type.
     */
    public static EdenInfo2 parse(String respond) {
        return BeanParseUtil.parse(respond, EdenInfo2.class);
    }

    /**
     * GameItemBean has the same two fields but does not implement MultiItemEntity, so only
     * ItemBean can feed a multi-type adapter directly.
     */
    public static class ItemBean implements Serializable, MultiItemEntity {
        public List<EdenInfo2.GameListBean> gameList;
        public int layout;

        /** The row's layout (1 one game, 2 two games) is its item type. */
        public int getItemType() {
            return layout;
        }
    }

    public static class GameItemBean implements Serializable {
        public List<EdenInfo2.GameListBean> gameList;
        public int layout;
    }

    public static class StarShopViewModel implements Serializable {
        public int commentStarNumber;
        public int storyStarNumber;
        public int targetLeft;
        public int targetLineNumber;
        public int targetTop;
        public int viewHeight;
        public int viewType;
        public int viewWidth;

        public StarShopViewModel() {
        }

        /**
         * Sets only the two star counts; the position, size and type fields stay 0 until they are
         * assigned.
         */
        public StarShopViewModel(int storyStarNumber, int commentStarNumber) {
            this.storyStarNumber = storyStarNumber;
            this.commentStarNumber = commentStarNumber;
        }
    }

    public static class GameListBean implements Serializable {
        public boolean arrow;
        public String backgroundUrl;
        public String contentUpdate;
        public String gameName;
        public int gameStatus;
        public int gameType;
        public String icon;
        public String iconUrl;
        public String nameUrl;
        public boolean newGame;
        public boolean redDot;
    }
}

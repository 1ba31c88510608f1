/*
 * Turns server-supplied game groups into RecyclerView rows: a layout 1 group gives one row per
 * game, and a layout 2 group gives rows of up to two games side by side. While building rows,
 * putNewData records in a StarShopViewModel which row and which slot hold the game of type 5.
 * Later, handleStarShopViewModel measures the ViewHolder it is given into that model as a size and
 * centre point, read back through getStarShopViewModel. setShowGuideGameType flags one game type
 * with a guide arrow and redraws. convert hands each row to the binder for its layout, which sets
 * images, badges, lock state and click targets.
 */
package com.ks.kaishustory.edenpage.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.bean.EdenInfo2;
import com.ks.kaishustory.fresco.FrescoUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The row types 1 and 2 registered here match the layout values that putNewData copies into each
 * ItemBean, and convert switches on the same two values.
 */
public class EdenAdapter2 extends BaseMultiItemQuickAdapter<EdenInfo2.ItemBean, BaseViewHolder> {

    /**
     * This model is replaced by a new object in putNewData, and also in the else branch of
     * handleStarShopViewModel. A reference fetched earlier through getStarShopViewModel can
     * therefore go stale, so fetch it again after either call.
     */
    private EdenInfo2.StarShopViewModel mStarShopViewModel = new EdenInfo2.StarShopViewModel();

    /**
     * putNewData appends to this on every call, including games from groups that produce no row.
     * These are the same objects the rows hold, which lets setShowGuideGameType change arrows in
     * place.
     */
    private List<EdenInfo2.GameListBean> mAllGameList = new ArrayList<>();

    public EdenAdapter2() {
        // The adapter starts with no data, and rows arrive only through setNewData at the end of
        // putNewData.
        super(null);
        addItemType(1, R.layout.item_eden_1);
        addItemType(2, R.layout.item_eden_2);
    }

    /**
     * The caller is expected to pass the holder of row targetLineNumber. The centre is computed
     * from the slot chosen by viewType. Example for viewType 2: a left child at left 0 with width
     * 300 gives targetLeft 150, and a row top of 400 with child height 200 gives targetTop 500.
     * When there are fewer than two rows, or no usable holder, the model is reset to defaults and
     * its star counts are dropped. A viewType other than 1 to 3 leaves the model unchanged.
     */
    public void handleStarShopViewModel(RecyclerView.ViewHolder viewHolder) {
        if (getItemCount() > 1 && viewHolder != null && viewHolder.itemView instanceof ViewGroup) {
            ViewGroup itemView = (ViewGroup) viewHolder.itemView;
            switch (mStarShopViewModel.viewType) {
                case 1:
                    if (itemView != null) {
                        mStarShopViewModel.viewWidth = itemView.getWidth();
                        mStarShopViewModel.viewHeight = itemView.getHeight();
                        // In a single-game row, the horizontal centre is half the row width,
                        // measured from the row's own left edge.
                        mStarShopViewModel.targetLeft = mStarShopViewModel.viewWidth / 2;
                        mStarShopViewModel.targetTop = itemView.getTop() + mStarShopViewModel.viewHeight / 2;
                    }
                    break;
                case 2:
                    if (itemView != null && itemView.getChildCount() > 0) {
                        View view = itemView.getChildAt(0);
                        mStarShopViewModel.viewWidth = view.getWidth();
                        mStarShopViewModel.viewHeight = view.getHeight();
                        mStarShopViewModel.targetLeft = view.getLeft() + mStarShopViewModel.viewWidth / 2;
                        // The vertical centre adds half the child's height to the row's top, not
                        // to the child's own top.
                        mStarShopViewModel.targetTop = itemView.getTop() + mStarShopViewModel.viewHeight / 2;
                    }
                    break;
                case 3:
                    if (itemView != null && itemView.getChildCount() > 0) {
                        // Child index 1 is the right-hand slot of a two-game row.
                        View view = itemView.getChildAt(1);
                        mStarShopViewModel.viewWidth = view.getWidth();
                        mStarShopViewModel.viewHeight = view.getHeight();
                        mStarShopViewModel.targetLeft = view.getLeft() + mStarShopViewModel.viewWidth / 2;
                        mStarShopViewModel.targetTop = itemView.getTop() + mStarShopViewModel.viewHeight / 2;
                    }
                    break;
            }
        } else {
            mStarShopViewModel = new EdenInfo2.StarShopViewModel();
        }
    }

    /**
     * Returns whatever instance is current, so call it only after putNewData and
     * handleStarShopViewModel have run.
     */
    public EdenInfo2.StarShopViewModel getStarShopViewModel() {
        return mStarShopViewModel;
    }

    public void putNewData(List<EdenInfo2.GameItemBean> gameItemBeanList) {
        // index counts the rows built so far, so targetLineNumber is the position of the star-shop
        // row in the new data.
        int index = 0;
        List<EdenInfo2.ItemBean> itemList = new ArrayList<>();
        // Only the two star counts are carried into the new model; the target row, view type and
        // measurements are all rebuilt during this pass.
        mStarShopViewModel = new EdenInfo2.StarShopViewModel(mStarShopViewModel.storyStarNumber, mStarShopViewModel.commentStarNumber);
        for (EdenInfo2.GameItemBean gameItemBean : gameItemBeanList) {
            // A group's games are collected even when its layout is neither 1 nor 2, or it
            // produces no rows. Only a null list is skipped.
            if (gameItemBean.gameList != null) {
                mAllGameList.addAll(gameItemBean.gameList);
            }
            // Each game becomes its own one-element row. If several games have type 5, the last
            // one found sets the target.
            if (gameItemBean.layout == 1 && gameItemBean.gameList != null && !gameItemBean.gameList.isEmpty()) {
                for (EdenInfo2.GameListBean gameListBean : gameItemBean.gameList) {
                    EdenInfo2.ItemBean itemBean = new EdenInfo2.ItemBean();
                    itemBean.layout = gameItemBean.layout;
                    itemBean.gameList = new ArrayList<>();
                    itemBean.gameList.add(gameListBean);
                    itemList.add(itemBean);
                    if (gameListBean.gameType == 5) {
                        mStarShopViewModel.targetLineNumber = index;
                        mStarShopViewModel.viewType = 1;
                    }
                    index++;
                }
            } else if (gameItemBean.layout == 2 && gameItemBean.gameList != null && !gameItemBean.gameList.isEmpty()) {
                // Rounds up, so an odd count leaves a last row with one game. For example, 5 games
                // give (5+1)/2 = 3 rows: [0,1], [2,3] and [4].
                int groupCount = (gameItemBean.gameList.size() + 1) / 2;
                for (int i = 0; i < groupCount; i++) {
                    EdenInfo2.ItemBean itemBean = new EdenInfo2.ItemBean();
                    itemBean.layout = gameItemBean.layout;
                    itemBean.gameList = new ArrayList<>();
                    // j walks the two source indices for row i. The break only happens in the
                    // final row of an odd-sized group.
                    for (int j = i * 2; j < (i + 1) * 2; j++) {
                        if (j < gameItemBean.gameList.size()) {
                            if (gameItemBean.gameList.get(j).gameType == 5) {
                                mStarShopViewModel.targetLineNumber = index;
                                // An even source index sits in the left slot (type 2) and an odd
                                // one in the right slot (type 3). For example, j = 3 in row i = 1
                                // is the right slot.
                                mStarShopViewModel.viewType = j % 2 == 0 ? 2 : 3;
                            }
                            itemBean.gameList.add(gameItemBean.gameList.get(j));
                        } else {
                            break;
                        }
                    }
                    itemList.add(itemBean);
                    index++;
                }
            }
        }
        setNewData(itemList);
    }

    /**
     * -1 leaves every arrow as it was. Any other value sets arrow to true for exactly the games of
     * that type and false for all others. The full rebind then lets convert show the new flags,
     * because rows and mAllGameList share the same bean objects.
     */
    public void setShowGuideGameType(int showGuideGameType) {
        if (showGuideGameType == -1) {
            return;
        }
        for (EdenInfo2.GameListBean gameListBean : mAllGameList) {
            gameListBean.arrow = (showGuideGameType == gameListBean.gameType);
        }
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, EdenInfo2.ItemBean item, int position) {
        switch (item.getItemType()) {
            case 1:
                // Every layout 1 row is built with exactly one game, so index 0 is always present.
                convertItemLayout1(helper, item.gameList.get(0), position);
                break;
            case 2:
                convertItemLayout2(helper, item.gameList, position);
                break;
        }
    }

    protected void convertItemLayout1(BaseViewHolder helper, EdenInfo2.GameListBean item, int position) {
        ImageView ivUpdateImg = (ImageView) helper.itemView.findViewById(R.id.iv_update_img);
        TextView tvUpdateMsg = (TextView) helper.itemView.findViewById(R.id.tv_update_msg);
        ImageView ivNewGame = (ImageView) helper.itemView.findViewById(R.id.iv_game_guide_new);
        ImageView ivGuideArrow = (ImageView) helper.itemView.findViewById(R.id.iv_guide_arrow);
        SimpleDraweeView ivGameBg = (SimpleDraweeView) helper.itemView.findViewById(R.id.iv_game_bg);
        SimpleDraweeView ivGameName = (SimpleDraweeView) helper.itemView.findViewById(R.id.iv_game_name);
        ImageView ivLock = (ImageView) helper.itemView.findViewById(R.id.iv_game_lock);
        SimpleDraweeView ivGameIcon = (SimpleDraweeView) helper.itemView.findViewById(R.id.iv_game_icon);
        SimpleDraweeView ivGameRedPoint = (SimpleDraweeView) helper.itemView.findViewById(R.id.iv_game_red_point);

        // Attaches the game bean to both clickable views, so whatever handles their clicks can
        // tell which game was tapped.
        ivGameBg.setTag(item);
        ivGameRedPoint.setTag(item);

        if ("flame".equals(item.icon)) {
            ivUpdateImg.setImageResource(R.drawable.eden_update_msg_flame);
            ivUpdateImg.setVisibility(View.VISIBLE);
        } else if ("star".equals(item.icon)) {
            ivUpdateImg.setImageResource(R.drawable.eden_update_msg_star);
            ivUpdateImg.setVisibility(View.VISIBLE);
        } else {
            ivUpdateImg.setVisibility(View.INVISIBLE);
        }
        tvUpdateMsg.setText(item.contentUpdate);
        ivGameBg.setImageURI(item.backgroundUrl);
        ivGameIcon.setImageURI(item.iconUrl);
        ivNewGame.setVisibility(item.newGame ? View.VISIBLE : View.GONE);
        if (item.arrow) {
            ivGuideArrow.setVisibility(View.VISIBLE);
        } else {
            ivGuideArrow.setVisibility(View.GONE);
        }
        // The red dot shows only for an unlocked game (status 1) that is not new and has redDot
        // set.
        if (item.newGame || !item.redDot || item.gameStatus != 1) {
            ivGameRedPoint.setVisibility(View.GONE);
        } else {
            // The GIF is bound only when the dot goes from hidden to shown, so rebinding a row
            // whose dot is already visible does not restart the animation.
            if (ivGameRedPoint.getVisibility() != View.VISIBLE) {
                ivGameRedPoint.setVisibility(View.VISIBLE);
                FrescoUtils.bindGifFromAsset(ivGameRedPoint, "eden_game_red_point_animation");
            }
        }
        // Any status other than 1 shows the lock and a fixed name drawable instead of loading
        // nameUrl.
        if (item.gameStatus != 1) {
            ivLock.setVisibility(View.VISIBLE);
            ivGameName.setImageResource(R.drawable.eden_game_word01);
        } else {
            ivLock.setVisibility(View.INVISIBLE);
            ivGameName.setImageURI(item.nameUrl);
        }

        // These register the views as child click targets through the library's helper, so taps
        // are reported with this row's position.
        helper.addOnClickListener(R.id.iv_game_bg);
        helper.addOnClickListener(R.id.iv_game_red_point);
    }

    /**
     * item holds one or two games. The left slot is always bound from index 0, and the right slot
     * only when a second game exists.
     */
    protected void convertItemLayout2(BaseViewHolder helper, List<EdenInfo2.GameListBean> item, int position) {
        View rlItem1 = helper.itemView.findViewById(R.id.rl_item_1);
        View rlItem2 = helper.itemView.findViewById(R.id.rl_item_2);

        ImageView ivUpdateImg = (ImageView) helper.itemView.findViewById(R.id.iv_update_img);
        ImageView ivUpdateImg2 = (ImageView) helper.itemView.findViewById(R.id.iv_update_img_2);
        TextView tvUpdateMsg = (TextView) helper.itemView.findViewById(R.id.tv_update_msg);
        TextView tvUpdateMsg2 = (TextView) helper.itemView.findViewById(R.id.tv_update_msg_2);
        ImageView ivNewGame = (ImageView) helper.itemView.findViewById(R.id.iv_game_guide_new);
        ImageView ivNewGame2 = (ImageView) helper.itemView.findViewById(R.id.iv_game_guide_new_2);
        ImageView ivGuideArrow = (ImageView) helper.itemView.findViewById(R.id.iv_guide_arrow);
        ImageView ivGuideArrow2 = (ImageView) helper.itemView.findViewById(R.id.iv_guide_arrow_2);
        SimpleDraweeView ivGameBg = (SimpleDraweeView) helper.itemView.findViewById(R.id.iv_game_bg);
        SimpleDraweeView ivGameBg2 = (SimpleDraweeView) helper.itemView.findViewById(R.id.iv_game_bg_2);
        SimpleDraweeView ivGameName = (SimpleDraweeView) helper.itemView.findViewById(R.id.iv_game_name);
        SimpleDraweeView ivGameName2 = (SimpleDraweeView) helper.itemView.findViewById(R.id.iv_game_name_2);
        ImageView ivLock = (ImageView) helper.itemView.findViewById(R.id.iv_game_lock);
        ImageView ivLock2 = (ImageView) helper.itemView.findViewById(R.id.iv_game_lock_2);
        SimpleDraweeView ivGameIcon = (SimpleDraweeView) helper.itemView.findViewById(R.id.iv_game_icon);
        SimpleDraweeView ivGameIcon2 = (SimpleDraweeView) helper.itemView.findViewById(R.id.iv_game_icon_2);
        SimpleDraweeView ivGameRedPoint = (SimpleDraweeView) helper.itemView.findViewById(R.id.iv_game_red_point);
        SimpleDraweeView ivGameRedPoint2 = (SimpleDraweeView) helper.itemView.findViewById(R.id.iv_game_red_point_2);

        EdenInfo2.GameListBean gameListBean1 = item.get(0);
        // Here the whole left container, not just its background image, carries the tag and
        // receives clicks.
        rlItem1.setTag(gameListBean1);
        ivGameRedPoint.setTag(gameListBean1);
        if ("flame".equals(gameListBean1.icon)) {
            ivUpdateImg.setImageResource(R.drawable.eden_update_msg_flame);
            ivUpdateImg.setVisibility(View.VISIBLE);
        } else if ("star".equals(gameListBean1.icon)) {
            ivUpdateImg.setImageResource(R.drawable.eden_update_msg_star);
            ivUpdateImg.setVisibility(View.VISIBLE);
        } else {
            ivUpdateImg.setVisibility(View.INVISIBLE);
        }
        tvUpdateMsg.setText(gameListBean1.contentUpdate);
        ivGameBg.setImageURI(gameListBean1.backgroundUrl);
        ivGameIcon.setImageURI(gameListBean1.iconUrl);
        ivNewGame.setVisibility(gameListBean1.newGame ? View.VISIBLE : View.GONE);
        if (gameListBean1.arrow) {
            ivGuideArrow.setVisibility(View.VISIBLE);
        } else {
            ivGuideArrow.setVisibility(View.GONE);
        }
        if (gameListBean1.newGame || !gameListBean1.redDot || gameListBean1.gameStatus != 1) {
            ivGameRedPoint.setVisibility(View.GONE);
        } else {
            if (ivGameRedPoint.getVisibility() != View.VISIBLE) {
                ivGameRedPoint.setVisibility(View.VISIBLE);
                FrescoUtils.bindGifFromAsset(ivGameRedPoint, "eden_game_red_point_animation");
            }
        }
        if (gameListBean1.gameStatus != 1) {
            ivLock.setVisibility(View.VISIBLE);
            ivGameName.setImageResource(R.drawable.eden_game_word01);
        } else {
            ivLock.setVisibility(View.INVISIBLE);
            ivGameName.setImageURI(gameListBean1.nameUrl);
        }

        helper.addOnClickListener(R.id.rl_item_1);
        helper.addOnClickListener(R.id.iv_game_red_point);

        if (item.size() > 1) {
            EdenInfo2.GameListBean gameListBean2 = item.get(1);
            rlItem2.setTag(gameListBean2);
            ivGameRedPoint2.setTag(gameListBean2);
            if ("flame".equals(gameListBean2.icon)) {
                ivUpdateImg2.setImageResource(R.drawable.eden_update_msg_flame);
                ivUpdateImg2.setVisibility(View.VISIBLE);
            } else if ("star".equals(gameListBean2.icon)) {
                ivUpdateImg2.setImageResource(R.drawable.eden_update_msg_star);
                ivUpdateImg2.setVisibility(View.VISIBLE);
            } else {
                ivUpdateImg2.setVisibility(View.INVISIBLE);
            }
            tvUpdateMsg2.setText(gameListBean2.contentUpdate);
            ivGameBg2.setImageURI(gameListBean2.backgroundUrl);
            ivGameIcon2.setImageURI(gameListBean2.iconUrl);
            ivNewGame2.setVisibility(gameListBean2.newGame ? View.VISIBLE : View.GONE);
            if (gameListBean2.arrow) {
                ivGuideArrow2.setVisibility(View.VISIBLE);
            } else {
                ivGuideArrow2.setVisibility(View.GONE);
            }
            if (gameListBean2.newGame || !gameListBean2.redDot || gameListBean2.gameStatus != 1) {
                ivGameRedPoint2.setVisibility(View.GONE);
            } else {
                if (ivGameRedPoint2.getVisibility() != View.VISIBLE) {
                    ivGameRedPoint2.setVisibility(View.VISIBLE);
                    // The right slot loads the same animation through bindFresco with an asset
                    // URI, while the left slot uses bindGifFromAsset.
                    FrescoUtils.bindFresco(ivGameRedPoint2, "asset:///eden_game_red_point_animation.gif");
                }
            }
            if (gameListBean2.gameStatus != 1) {
                ivLock2.setVisibility(View.VISIBLE);
                ivGameName2.setImageResource(R.drawable.eden_game_word01);
            } else {
                ivLock2.setVisibility(View.INVISIBLE);
                ivGameName2.setImageURI(gameListBean2.nameUrl);
            }

            helper.addOnClickListener(R.id.rl_item_2);
            helper.addOnClickListener(R.id.iv_game_red_point_2);

            // The right slot is shown again explicitly, because a recycled holder may have hidden
            // it for a one-game row.
            rlItem2.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the empty slot's space, so a lone left game keeps
            // the same width as in a full row.
            rlItem2.setVisibility(View.INVISIBLE);
        }
    }
}

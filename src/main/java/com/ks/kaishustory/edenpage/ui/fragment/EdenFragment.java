/*
 * Shows a game list with a header row holding the user's avatar, star count, heart rating and
 * three shortcut icons, and acts as the view that EdenPresenter fills in. initData builds the
 * presenter and adapter and asks the presenter to load. The presenter calls back into the show and
 * update methods, which push data into the adapter or the header widgets. Tapping a game opens
 * CocosActivity, and the isShowGame flag blocks a second launch until onResume clears it. A global
 * layout listener fires once and may then play the star reward prompt.
 */
package com.ks.kaishustory.edenpage.ui.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RatingBar;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.base.fragment.AbstractFatherFragment;
import com.ks.kaishustory.bean.EdenInfo2;
import com.ks.kaishustory.edenpage.presenter.EdenPresenter;
import com.ks.kaishustory.edenpage.presenter.view.EdenView;
import com.ks.kaishustory.edenpage.ui.adapter.EdenAdapter2;
import com.ks.kaishustory.edenpage.widgets.EdenInfoTips;
import com.ks.kaishustory.edenpage.widgets.EdenRewardInfoPrompt;
import com.ks.kaishustory.edenpage.widgets.EdenStarRewardInfoTips;
import com.ks.kaishustory.utils.DialogFactory;
import com.ks.kaishustory.utils.LoadingDialogUtil;
import com.ks.kaishustory.utils.SPUtils;
import com.ks.kaishustory.view.KsAvatarView;
import com.ksjgs.app.libmedia.utils.FastClickChecker;

import java.util.List;

import org.cocos2dx.javascript.CocosActivity;

/**
 * Serves as the presenter's view, the click handler for the header icons and the tip boxes, the
 * reward prompt's tip listener and a one-shot layout listener.
 */
public class EdenFragment extends AbstractFatherFragment implements EdenView, View.OnClickListener, EdenRewardInfoPrompt.ShowTipListener, ViewTreeObserver.OnGlobalLayoutListener {


    private KsAvatarView mIvPortrait = null;
    private TextView mTvRewardStar = null;
    private RecyclerView mRecyclerView = null;
    private EdenRewardInfoPrompt mRewardPrompt = null;
    private EdenStarRewardInfoTips mStarRewardInfoTips = null;
    private EdenInfoTips mInfoTips = null;
    private EdenAdapter2 mEdenAdapter = null;
    private LinearLayoutManager mLinearLayoutManager = null;
    private EdenPresenter mEdenPresenter = null;
    private FastClickChecker mFastClickChecker = null;
    /**
     * Set just before any CocosActivity launch from the avatar or a game item, and cleared in
     * onResume or when the game is not open, so repeated taps launch only one screen.
     */
    private boolean isShowGame = false;
    private boolean isVisibleToUser = false;
    private RatingBar mRatingBarGameHeart = null;
    /**
     * Kept in a field so the listener is removed from the same observer it was added to.
     */
    ViewTreeObserver mViewTreeObserver = null;// 监听布局变化

    @Override
    protected String getTitleStr() {
        return "答题";
    }

    @Override
    protected String getUmengPageName() {
        return "答题";
    }



    @Override
    protected int getLayoutId() {
        return R.layout.fragment_kaishu_eden;
    }

    /**
     * The listener may still be attached if no layout pass came after initView, so it is removed
     * here before the prompt and the presenter free their resources.
     */
    @Override
    public void onDestroyView() {
        //清除监听
        if (mViewTreeObserver.isAlive()) {
            mViewTreeObserver.removeOnGlobalLayoutListener(this);
        }
        mRewardPrompt.releaseResource();
        mEdenPresenter.releaseResource();
        super.onDestroyView();
    }

    @Override
    protected void initView(View view) {
        mRecyclerView = view.findViewById(R.id.recycler_view);
        mRewardPrompt = view.findViewById(R.id.reward_prompt);
        mRewardPrompt.setShowTipListener(this);
        mStarRewardInfoTips = view.findViewById(R.id.reward_tips);
        mInfoTips = view.findViewById(R.id.info_tips);
        mInfoTips.setOnClickListener(this);
        mRewardPrompt.setOnClickListener(this);
        mLinearLayoutManager = new LinearLayoutManager(getContext());
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);

        // The window's decor view is observed, so the callback comes after the whole screen is
        // laid out, not only this fragment's views.
        mViewTreeObserver = getActivity().getWindow().getDecorView().getViewTreeObserver();
        mViewTreeObserver.addOnGlobalLayoutListener(this); // 布局完成后决定是否播放动画
    }

    @Override
    protected void initData() {
        mFastClickChecker = new FastClickChecker();
        mEdenPresenter = new EdenPresenter(this,this);
        mEdenAdapter = new EdenAdapter2();
        // The header is inflated with no parent and added as the adapter's header, which shifts
        // every list item down by one adapter position.
        View gameHeaderLayout = LayoutInflater.from(getContext()).inflate(R.layout.layout_edgen_game_header,null);
        mIvPortrait = gameHeaderLayout.findViewById(R.id.iv_portrait);
        mTvRewardStar = gameHeaderLayout.findViewById(R.id.tv_reward_star);
        mRatingBarGameHeart = gameHeaderLayout.findViewById(R.id.rating_bar_game_heart);
        mTvRewardStar.setOnClickListener(this);
        gameHeaderLayout.findViewById(R.id.iv_game_question).setOnClickListener(this);
        gameHeaderLayout.findViewById(R.id.iv_game_badge).setOnClickListener(this);
        gameHeaderLayout.findViewById(R.id.iv_game_shop).setOnClickListener(this);
        mIvPortrait.setOnKsAvatarClickLisenter(new KsAvatarView.KSAvatarClickLisenter() {
            @Override
            public void onAvatarClick() {
                // Uses the same guard as game items, so a second tap before returning does
                // nothing.
                if (isShowGame) {
                    return;
                }
                isShowGame = true;
                CocosActivity.showFromPortrait(getActivity());
            }
        });
        mEdenAdapter.addHeaderView(gameHeaderLayout);
        mEdenAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Skips the tap while a game is opening or when FastClickChecker reports a quick
                // repeat tap.
                if (isShowGame||mFastClickChecker.isFastClick(view)) {
                    return;
                }

                // Only views tagged with a GameListBean react, and the flag is set before the
                // status check.
                if (view.getTag() != null && view.getTag() instanceof EdenInfo2.GameListBean) {
                    isShowGame = true;
                    EdenInfo2.GameListBean gameListBean = (EdenInfo2.GameListBean) view.getTag();
                    // 1 表示游戏已开放
                    if (gameListBean.gameStatus == 1) {
                        // When the guide arrow is on this game, it is turned off on the bean, and
                        // the stored guide game type is reset as well.
                        if(gameListBean.arrow) {
                            gameListBean.arrow = false;
                            clearGuideInfo();
                        }
                        // The bean is changed in place, and the list is redrawn with these values
                        // by notifyDataSetChanged in onResume.
                        gameListBean.redDot = false;
                        CocosActivity.show(getActivity(), gameListBean.gameType);
                        AnalysisBehaviorPointRecoder.my_kstask_picture_click(gameListBean.gameName);
                    } else {
                        showCommonTipsInfo("暂未开放~");
                        // No screen was opened, so the guard is released at once to allow another
                        // tap.
                        isShowGame = false;
                    }
                }
            }

        });
        mRecyclerView.setAdapter(mEdenAdapter);
        LoadingDialogUtil.get().dismissLoadingDialog();
        mEdenPresenter.loadEdenInfo();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Coming back from a game screen allows launches again and redraws the rows, so red dots
        // and arrows cleared on the beans disappear.
        isShowGame = false;
        if (mEdenAdapter != null) {
            mEdenAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void updateGuide(int eden_cocos_show_arrow_guide_game_type){
        mEdenAdapter.setShowGuideGameType(eden_cocos_show_arrow_guide_game_type);
    }


    public void clearGuideInfo(){
        // Writes the string "-1" under the same key name as the guide parameter that updateGuide
        // passes to the adapter.
        SPUtils.put("eden_cocos_show_arrow_guide_game_type", "-1");
    }



    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        // Reloads each time the page becomes visible, but only after creation, since before that
        // the presenter may not exist yet.
        if (isVisibleToUser && isCreated()) {
           mEdenPresenter.loadEdenInfo();
        }
    }

    @Override
    public void showLoading() {
        showLoadingDialog();
    }

    @Override
    public void hideLoading() {
        dismissLoadingDialog();
    }

    @Override
    public void showGames(List<EdenInfo2.GameItemBean> games) {
        // The first load and later updates both replace the adapter's data the same way.
        mEdenAdapter.putNewData(games);
    }

    @Override
    public void updateGames(List<EdenInfo2.GameItemBean> games) {
        mEdenAdapter.putNewData(games);
    }

    @Override
    public void showUserPortrait(String userPortrait) {
        // An empty or null URL leaves the avatar as it was.
        if (mIvPortrait != null && !TextUtils.isEmpty(userPortrait)) {
            mIvPortrait.setVisibility(View.VISIBLE);
            mIvPortrait.setBigIcon(userPortrait);
        }
    }

    @Override
    public void showUserStar(String userStar) {
        // The text is hidden when empty, but it is still set, so stale text is replaced.
        mTvRewardStar.setVisibility(TextUtils.isEmpty(userStar)?View.GONE:View.VISIBLE);
        mTvRewardStar.setText(userStar);
    }

    @Override
    public void showUserHp(int userHp) {
        // The bar ends in indicator mode, so touches cannot change the hearts. For example, userHp
        // 3 sets a rating of 3.0.
        mRatingBarGameHeart.setIsIndicator(false);
        mRatingBarGameHeart.setRating(userHp);
        mRatingBarGameHeart.setIsIndicator(true);
    }

    @Override
    public void showGameTipsInfo(String gameGameInfoTitle, String gameGameInfoContent) {
        mStarRewardInfoTips.show(gameGameInfoTitle, gameGameInfoContent);
    }

    @Override
    public void showCommonTipsInfo(String commonError) {
        mInfoTips.show(commonError);
    }

    @Override
    public void updateStarRewardTipsInfo(int storyStarNumber, int commentStarNumber) {
        // Only stores the counts on the adapter's view model, and onGlobalLayout reads them to
        // decide whether to play the reward prompt.
        mEdenAdapter.getStarShopViewModel().storyStarNumber = storyStarNumber;
        mEdenAdapter.getStarShopViewModel().commentStarNumber = commentStarNumber;
    }

    @Override
    public void onClick(View v) {
        // Only the question, shop and badge ids have actions here. Clicks from the star text, info
        // tips and reward prompt fall through and do nothing.
        int i = v.getId();
        if (i == R.id.iv_game_question) {
            mEdenPresenter.showGameTipsInfo();
        } else if (i == R.id.iv_game_shop) {
            if (getActivity() != null) {CocosActivity.showStarStore(getActivity());}
        } else if (i == R.id.iv_game_badge) {
            if (getActivity() != null) {CocosActivity.show(getActivity(), 4, 1);}
        }

    }


    @Override
    public void showTip(final int starNum) {
        // Called by the reward prompt. The dialog's click sends 10 or more stars to the star store
        // and fewer to the small world, so 12 opens the store and 9 opens the small world.
        DialogFactory.showCommonDialog3(null, "", getActivity(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (starNum >= 10) {
                    CocosActivity.showStarStore(getActivity());
                } else {
                    CocosActivity.showSmallWorld(getActivity());
                }
            }
        });
    }

    @Override
    public void showEnableCloseTip() {
        DialogFactory.showOnlyContentDialog("小朋友，今天你装扮自己的小世界了吗？", "好的", getActivity(), null);
    }

    /**
     * Public entry for reloading. It does nothing until initData has created the presenter.
     */
    public void loadData(){
        if(null != mEdenPresenter){
            mEdenPresenter.loadEdenInfo();
        }
    }

    /**
     * Stops the prompt from playing twice within this fragment instance.
     */
    private boolean hasShowAnimation = false;//是否已经执行动画

    @Override
    public void onGlobalLayout() {
        // The listener is dropped on its first callback, so the star counts are checked only once.
        // If both counts are zero at that moment, the prompt is not shown for this view.
        if (mViewTreeObserver.isAlive()) {
            mViewTreeObserver.removeOnGlobalLayoutListener(this);
        }
        if (hasShowAnimation) {
            return;
        }
        if (mEdenAdapter.getStarShopViewModel().storyStarNumber != 0 || mEdenAdapter.getStarShopViewModel().commentStarNumber != 0) {
            // One is added for the header row, so a targetLineNumber of 2 looks up adapter
            // position 3. The holder is null when that row is not laid out.
            RecyclerView.ViewHolder targetHolder = mRecyclerView.findViewHolderForAdapterPosition(mEdenAdapter.getStarShopViewModel().targetLineNumber + 1);//因为有header
            mEdenAdapter.handleStarShopViewModel(targetHolder);
            mRewardPrompt.show(mEdenAdapter.getStarShopViewModel(), mEdenAdapter.getStarShopViewModel().storyStarNumber, mEdenAdapter.getStarShopViewModel().commentStarNumber);
            hasShowAnimation = true;
        }
    }
}

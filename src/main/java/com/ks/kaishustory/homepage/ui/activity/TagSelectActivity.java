/*
 * Lets a logged-in user pick interest tags from a server-provided list and save them. initView
 * creates the presenter and asks for the tags. The success callback builds one tappable view per
 * tag at fixed positions, restores tags the server marks as selected into selectedTagIds, and
 * plays a staggered pop-in. Each tap toggles a tag id in selectedTagIds, swaps its icon, logs the
 * change and re-evaluates the confirm button, which stays enabled only while at least one tag is
 * selected. Confirming hands the ids to the presenter, and the save callback either opens the main
 * tab or posts a refresh event, then closes the screen.
 */
package com.ks.kaishustory.homepage.ui.activity;

import android.animation.ObjectAnimator;
import android.graphics.Point;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.event.ChoiceLabelFreshEvent;
import com.ks.kaishustory.homepage.data.protocol.InterestTag;
import com.ks.kaishustory.homepage.presenter.TagSelectPresenter;
import com.ks.kaishustory.homepage.presenter.view.TagSelectView;
import com.ks.kaishustory.homepage.widgets.TagItemComposeView;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.MiscUtils;
import com.ks.kaistory.providercenter.base.KsRouterHelper;
import com.ks.userinfocenter.event.LoginOrOutEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TagSelectActivity extends KSAbstractActivity implements TagSelectView {

    private SimpleDraweeView iv_back;
    private TextView bar_title;
    private TextView bar_right;
    private View v_divider;
    private TextView iv_start;

    private boolean isGotoMain;

    private TagSelectPresenter mTagSelectPresenter;
    /**
     * Maps each selected tag id to itself, so membership checks and removal work by id and the
     * values are what gets saved. onDestroy clears it and sets it to null, which is why every use
     * checks for null first.
     */
    private Map<Integer,Integer> selectedTagIds;

    private RelativeLayout rl_item_container;
    private List<InterestTag> tagList;
    /**
     * Top-left margins in dp, one per tag view; the view at index i takes entry i. The 24 entries
     * also cap how many tags are shown, because initTagView drops any tags beyond them.
     */
    private Point[] points = { new Point( 21, 93 ), new Point( 49, 185), new Point( 91, 33 ),
            new Point( 118, 125 ), new Point( 134, 222 ), new Point( 190, 61 ), new Point( 202, 165 ),
            new Point( 276, 19 ), new Point( 283, 117 ), new Point( 280, 218 ), new Point( 359, 67 ),
            new Point( 367, 162 ), new Point( 430, 6 ), new Point( 450, 95 ), new Point( 460, 188 ),
            new Point( 525, 19 ), new Point( 541, 110 ), new Point( 553, 203 ), new Point( 619, 44 ),
            new Point( 630, 145 ), new Point( 707, 90 ), new Point( 701, 213 ), new Point( 781, 26 ),
            new Point( 777, 150 ) };

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_tag_select;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        AnalysisBehaviorPointRecoder.label_click_show();
        mTagSelectPresenter = new TagSelectPresenter( this, this );
        // The map must exist before the tags load, because refreshUi adds pre-selected ids to it.
        selectedTagIds = new HashMap<>();
        initViews();
        // The result arrives in onLoadInterestTagSuccess.
        mTagSelectPresenter.loadInterestTag();
    }

    private void initViews() {
        // This extra only decides where onSaveInterestTagSuccess navigates after saving.
        isGotoMain = getIntent().getBooleanExtra("isGoToMain", false);

        iv_back = findViewById(R.id.iv_back);
        bar_title = findViewById(R.id.bar_title);
        bar_right = findViewById(R.id.bar_right);
        v_divider = findViewById(R.id.v_divider);
        iv_start = findViewById(R.id.iv_start);
        // The button starts in its grey, unselected look; enterStartListenStoryAnim later also
        // disables it until a tag is chosen.
        iv_start.setText( "选好了" );
        iv_start.setTextColor( getResources().getColor( R.color.color_bbbbbb ) );
        iv_start.setBackgroundResource( R.drawable.iv_begin_listen_story_normal );
        v_divider.setVisibility(View.GONE);
        bar_title.setVisibility(View.GONE);
        bar_right.setVisibility(View.VISIBLE);
        bar_right.setText("跳过");
        bar_right.setVisibility( View.GONE );
        rl_item_container = findViewById(R.id.rl_item_container);
        iv_start.setOnClickListener((v) -> {

            // A user who is not logged in is sent to phone login, and the current selection stays
            // in place for a later tap.
            if ( LoginController.isLogined() ) {
                AnalysisBehaviorPointRecoder.label_click_complete();
                List<Integer> idList = new ArrayList<>();
                // With nothing selected, nothing is sent to the presenter.
                if ( selectedTagIds != null && selectedTagIds.size() > 0 ) {
                    for ( Integer id : selectedTagIds.values() ) {
                        idList.add( id );
                    }
                    // Ids come from HashMap values, so their order is the map's iteration order,
                    // not the order in which tags were tapped.
                    String ids = MiscUtils.idsToString( idList );

                    if (mTagSelectPresenter != null) {
                        mTagSelectPresenter.saveInterestTag(ids);
                    }
                }
            }else{
                KsRouterHelper.loginByPhone(6);
            }
        });

    }

    @Override
    public void onLoadInterestTagSuccess( List<InterestTag> tagList ) {
        // The list is kept even when empty, but views are built only for a non-empty list.
        this.tagList = tagList;
        if ( tagList != null && tagList.size() > 0 ) {
            // The order matters: initTagView adds the children that refreshUi walks, and refreshUi
            // fills selectedTagIds before enterStartListenStoryAnim checks it, so tags that arrive
            // already selected enable the button straight away.
            initTagView( tagList );
            refreshUi( this.tagList );
            enterStartListenStoryAnim();
        }
    }

    @Override
    public void onSaveInterestTagSuccess() {
        LoginController.asyncInterestFlagState();
        // Both branches end in finish(), so the screen closes after every successful save.
        if ( isGotoMain ) {
            BusProvider.getInstance().post(new LoginOrOutEvent( ) );
            KsRouterHelper.mainTab(0);
        } else {
            BusProvider.getInstance().post(new ChoiceLabelFreshEvent( ) );
        }
        finish();
    }

    /**
     * 根据是否有选中标签更新开始按钮状态
     */
    private void enterStartListenStoryAnim() {
        if ( selectedTagIds != null && selectedTagIds.size() > 0 ) {
            iv_start.setTextColor( getResources().getColor( R.color.white ) );
            iv_start.setBackgroundResource( R.drawable.iv_begin_listen_story_checked );
            iv_start.setEnabled(true);
        } else {
            iv_start.setTextColor( getResources().getColor( R.color.color_bbbbbb ) );
            iv_start.setBackgroundResource( R.drawable.iv_begin_listen_story_normal );
            iv_start.setEnabled(false);
        }

    }

    private void initTagView( final List<InterestTag> list ) {
        int count;
        // count = min(list size, 24). For example, 30 tags give 24 views, and the last 6 tags get
        // no view.
        if ( list.size() > points.length )
            count = points.length;
        else
            count = list.size();

        for ( int i = 0; i < count; i++ ) {
            TagItemComposeView compose = new TagItemComposeView( this );
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT );

            // Left and top margins come from the position table, the right margin is a fixed 20dp
            // and the bottom margin is 0.
            params.setMargins( CommonUtils.dp2px(points[i].x),
                    CommonUtils.dp2px(points[i].y),
                    CommonUtils.dp2px(20),
                    0);
            compose.setLayoutParams( params );
            // The stored index is the view's position in both the list and the container, because
            // addView inserts it at the same index i.
            compose.setTag( i );
            compose.setOnClickListener((v) -> {
                int position = (int) v.getTag();
                // This toggles the tag: an absent id is added and gets the selected icon, a
                // present id is removed and gets the normal icon. isselect is kept in step so the
                // list matches the map.
                if (selectedTagIds != null && !selectedTagIds.containsKey(list.get(position).tagid)) {
                    selectedTagIds.put(list.get(position).tagid, list.get(position).tagid);
                    list.get(position).isselect = 1;
                    ((TagItemComposeView) rl_item_container.getChildAt(position)).setImageBg(list.get(position).iconSelected);
                    JSONObject properties = new JSONObject();
                    properties.put("label_id", list.get(position).tagid);
                    properties.put("type", "Y");
                    AnalysisBehaviorPointRecoder.label_click_label_click(properties.toString());
                } else if ( selectedTagIds != null ) {
                    selectedTagIds.remove( list.get( position ).tagid );
                    list.get(position).isselect = 0;
                    ((TagItemComposeView) rl_item_container.getChildAt(position)).setImageBg(list.get(position).icon);

                    JSONObject properties = new JSONObject();
                    properties.put("label_id", list.get(position).tagid);
                    properties.put("type", "N");
                    AnalysisBehaviorPointRecoder.label_click_label_click(properties.toString());
                }

                // Both axes run the same keyframes over 1000 ms, rising to 1.2 and settling back
                // to 1.0 as a short bounce.
                ObjectAnimator animator = ObjectAnimator.ofFloat( v, "scaleX", v.getScaleX(), 1.1f, 1.2f, 1.1f, 1.07f, 1.02f, 1.0f );

                animator.setDuration( 1000 );
                ObjectAnimator animator1 = ObjectAnimator.ofFloat( v, "scaleY", v.getScaleY(), 1.1f, 1.2f, 1.1f, 1.07f, 1.02f, 1.0f );

                animator1.setDuration( 1000 );
                animator.start();
                animator1.start();
                // The button state is rechecked after every toggle.
                enterStartListenStoryAnim();
            });

            rl_item_container.addView( compose, i );
        }

    }

    private void refreshUi(final List<InterestTag> list) {
        if ( rl_item_container == null || rl_item_container.getChildCount() <= 0 )
            return;
        // Child i matches list item i, because initTagView never creates more children than the
        // list has items.
        for ( int i = 0; i < rl_item_container.getChildCount(); i++ ) {
            InterestTag info = list.get( i );
            TagItemComposeView compose = (TagItemComposeView) rl_item_container.getChildAt( i );
            if ( info == null || compose == null )
                continue;

            compose.setBgImageRandomSize();
            if ( info.isselect == 0 )
                compose.setImageBg( info.icon );
            else {
                // Once onDestroy has nulled the map, a late refresh closes the screen instead of
                // restoring the selection.
                if (selectedTagIds == null) {
                    finish();
                    return;
                }
                // Tags the server reports as selected are added to the map, so they count towards
                // enabling the button and can be tapped off.
                if ( !selectedTagIds.containsKey(info.tagid) ) {
                    selectedTagIds.put(info.tagid, info.tagid);
                }
                compose.setImageBg( info.iconSelected );
            }
            // Only the first 12 tags pop in; the rest are drawn at normal scale straight away.
            if ( i < 12 )
                startScaleAnimation( i, compose );

        }

    }

    private void startScaleAnimation( int i, TagItemComposeView compose ) {
        // Scale is set to 0 first, so getScaleX() and getScaleY() give 0 as the start keyframe and
        // each tag grows from hidden.
        compose.setScaleX(0);
        compose.setScaleY(0);
        ObjectAnimator animator = ObjectAnimator.ofFloat( compose, "scaleX", compose.getScaleX(), 1.1f, 1.2f, 1.1f, 1.07f, 1.02f, 1.0f );

        animator.setDuration( 1000 );
        ObjectAnimator animator1 = ObjectAnimator.ofFloat( compose, "scaleY", compose.getScaleY(), 1.1f, 1.2f, 1.1f, 1.07f, 1.02f, 1.0f );
        animator1.setDuration( 1000 );
        // The delay repeats every six views. For example, i = 7 gives 7 % 6 = 1, a 10 ms delay,
        // while i = 2 and i = 8 both wait 700 ms.
        switch ( i % 6 ) {
            case 0:
                animator.setStartDelay( 400 );
                animator1.setStartDelay( 400 );
                break;
            case 1:
                animator.setStartDelay( 10 );
                animator1.setStartDelay( 10 );
                break;
            case 2:
                animator.setStartDelay( 700 );
                animator1.setStartDelay( 700 );
                break;
            case 3:
                animator.setStartDelay( 100 );
                animator1.setStartDelay( 100 );
                break;
            case 4:
                animator.setStartDelay( 500 );
                animator1.setStartDelay( 500 );
                break;
            case 5:
                animator.setStartDelay( 800 );
                animator1.setStartDelay( 800 );
                break;
            default:
                break;
        }
        animator.start();
        animator1.start();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if ( selectedTagIds != null ) {
            selectedTagIds.clear();
            selectedTagIds = null;
        }

    }

    @Override
    public String getCurBigDataPageCodeName() {
        return "label_click";
    }
    @Override
    protected String getTitleName() {
        return "选择宝贝喜欢的故事标签";
    }
    @Override
    protected String getUmPageName() {
        return "选择宝贝喜欢的故事标签";
    }
    @Override
    protected boolean isFragmentContainer() {
        return false;
    }
}

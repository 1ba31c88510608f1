/*
 * Runs a search screen that swaps one container between a pre-search fragment and a results
 * fragment, and tracks which one is shown in bshowAfter. The suggested keyword comes from the
 * "search_key" extra, or else from a network request with a stored-preference fallback.
 * "start_type" picks the mode: 1 leaves the box empty with the keyword as hint and shows the
 * keyboard on first resume, and 2 skips the pre-search fragment and searches at once. Searches
 * start from the keyboard action, voice events from the bus, or item clicks, and the first two
 * save the term to local history. A keyboard listener animates a bottom voice-search entry in when
 * the keyboard opens and hides it when the keyboard closes.
 */
package com.ks.kaishustory.homepage.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.HomeSearchKeyBean;
import com.ks.kaishustory.dbhelper.KSStoryDatabaseHelper;
import com.ks.kaishustory.event.VoiceSearchKeyWordEvent;
import com.ks.kaishustory.homepage.service.impl.HomeSearchServiceImpl;
import com.ks.kaishustory.homepage.ui.fragment.SearchAfterFragment;
import com.ks.kaishustory.homepage.ui.fragment.SearchBeforeFragment;
import com.ks.kaishustory.listner.KeyboardChangeListener;
import com.ks.kaishustory.listner.UpdateNotify;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.pages.search.VoiceSearchActivity;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.SPUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.ksutils.KeyboardUtils;
import com.zhy.autolayout.AutoRelativeLayout;

import org.greenrobot.eventbus.Subscribe;

@Route(path = "/ks_home_center/search")
public class SearchActivity extends KSAbstractActivity implements UpdateNotify<String> {
    private EditText editText;
    private ImageView searchClear, ivSearchVoice;
    /**
     * Suggested keyword, used as hint and as the query when the box is blank.
     */
    private String searchKey;
    /**
     * Fallback keyword used when nothing is stored under "search_key".
     */
    private String defaultSearchString = "\u51ef\u53d4\u897f\u6e38\u8bb0";
    private SearchBeforeFragment searchBeforeFragment;

    /**
     * Reuses one results fragment and always updates its keyword first, so a later onRefresh
     * searches the newest term.
     */
    private SearchAfterFragment getAfter(String keyword) {
        if (searchAfterFragment == null) {
            searchAfterFragment = new SearchAfterFragment();
        }
        searchAfterFragment.setKeyword(keyword);
        return searchAfterFragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.new_activity_search;
    }

    /**
     * Created lazily once; later calls return the same instance.
     */
    private SearchBeforeFragment getBefore() {
        if (searchBeforeFragment == null)
            searchBeforeFragment = new SearchBeforeFragment();
        return searchBeforeFragment;
    }

    private SearchAfterFragment searchAfterFragment;
    /**
     * True while the results fragment fills the container; decides whether a search replaces the
     * fragment or refreshes it.
     */
    boolean bshowAfter = false;

    @Override
    protected String getTitleName() {
        return "";
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    @Override
    protected boolean isSwipteBackEnable() {
        return true;
    }

    /**
     * Writes the text into the box and moves the cursor to its end.
     */
    public void updateEdit(String text) {
        if (editText != null || TextUtils.isEmpty(text)) {
            editText.setText(text);
            try {
                int textLength = editText.getText().length();
                editText.setSelection(textLength);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void showBefore() {
        bshowAfter = false;
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.botton_frameLayout, getBefore());
        ft.commit();
    }

    /**
     * An empty keyword only shows a toast and leaves the container unchanged.
     */
    public void showAfter(String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            ToastUtil.showMessage("搜索关键词不能为空哦~");
        } else {
            AnalysisBehaviorPointRecoder.showSearch(keyword);
            bshowAfter = true;
            // commitAllowingStateLoss does not throw if state is already saved, so a search
            // started from a bus event can still commit.
            getSupportFragmentManager().beginTransaction().replace(R.id.botton_frameLayout, getAfter(keyword)).commitAllowingStateLoss();
        }
    }

    @Override
    protected String getUmPageName() {
        return "搜索";
    }

    @Override
    public String getCurBigDataPageCodeName() {
        return "search";
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalysisBehaviorPointRecoder.searchShow();
        // The keyboard pops up only in mode 1 and only on the first resume, 500 ms after posting.
        if (startType == 1 && isFirstEnter) {
            isFirstEnter = false;
            editText.postDelayed(() -> KeyboardUtils.showKeyboard(SearchActivity.this), 500);
        }
    }

    private RelativeLayout mRlBottomContainer;
    private AutoRelativeLayout mArlBottom;
    private TextView mBackIv;
    private KeyboardChangeListener mKeyboardChangeListener;
    private int startType;

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Receives VoiceSearchKeyWordEvent; unregistered in onDestroy.
        BusProvider.getInstance().register(this);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            searchKey = bundle.getString("search_key");
            // A missing start_type reads as -1, and any negative value finishes the activity.
            startType = bundle.getInt("start_type", -1);
            if (startType < 0) {
                finish();
            }
        }
        // Without a passed keyword, getSearchKey fills searchKey and the hint asynchronously.
        if (TextUtils.isEmpty(searchKey)) {
            getSearchKey();
        }
        mRlBottomContainer = findViewById(R.id.rl_bottom_container);
        //让父布局获取焦点，若不获取，会导致竟有通过点击事件失去焦点的EditText在点击屏幕空白处重新获取焦点
        mRlBottomContainer.requestFocus();
        mRlBottomContainer.requestFocusFromTouch();

        // Released in onDestroy through destroy().
        mKeyboardChangeListener = new KeyboardChangeListener(this);
        mKeyboardChangeListener.setKeyBoardListener(new KeyboardChangeListener.KeyBoardListener() {
            //监听到键盘状态改变后更改底部布局的显示跟隐藏
            @Override
            public void onKeyboardChange(boolean isShow, int keyboardHeight) {
                if (isShow) {
                    showBottomAnimation();
                } else {
                    //先把底部区域隐藏掉
                    mRlBottomContainer.setVisibility(View.GONE);
                }
            }
        });

        ((TextView) findViewById(R.id.tv_cancel_search)).setOnClickListener(v -> {
            KeyboardUtils.hideKeyboard(this);
            finish();
        });

        mBackIv = findViewById(R.id.search_iv_back);
        // onBackPressed clicks this view while results are shown, so the cancel event is recorded
        // on that path too.
        mBackIv.setOnClickListener(v -> {
            AnalysisBehaviorPointRecoder.search_result_cancel();
            finish();
        });

        mArlBottom = findViewById(R.id.arl_bottom);
        // Clicks on the bottom area reach onClick, which opens voice search.
        mArlBottom.setOnClickListener(this);

        searchClear = findViewById(R.id.img_search_clear);
        searchClear.setOnClickListener(this);
        searchClear.setVisibility(View.GONE);
        ivSearchVoice = findViewById(R.id.iv_search_voice);
        ivSearchVoice.setOnClickListener(this);
        editText = findViewById(R.id.et_content);
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});// 设置输入框最大长度
        editText.setHintTextColor(Color.parseColor("#999999"));
        // Mode 1 shows the keyword only as hint so the user types into an empty box; other modes
        // prefill the box.
        if (startType == 1) {
            editText.setHint(searchKey);
            editText.requestFocus();
        } else {
            updateEdit(searchKey);
        }
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepts the IME search action, or a hardware Enter key-down; the event is null
                // for plain IME actions, hence the check.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getAction() == KeyEvent.ACTION_DOWN
                        && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {

                    String mContentText = null;
                    // A blank box falls back to searchKey and writes it in, so pressing search on
                    // an empty box with hint "X" searches "X".
                    if (editText.getText().toString() != null && !TextUtils.isEmpty(editText.getText().toString().trim())) {
                        mContentText = editText.getText().toString().trim();
                    } else {
                        mContentText = searchKey;
                        editText.setText(searchKey);
                    }
                    // Only non-empty terms are saved to history.
                    if (!TextUtils.isEmpty(mContentText)) {
                        KSStoryDatabaseHelper.getInstance().insertSearchData(mContentText);
                    }
                    // The first search swaps in the results fragment; later ones refresh it with
                    // the new keyword and close the keyboard.
                    if (!bshowAfter)
                        showAfter(mContentText);
                    else {
                        getAfter(mContentText).onRefresh();
                        closeKeyboard(editText);
                    }
                    editText.setSelection(editText.getText().length());
                    return true;
                }
                return false;
            }
        });

        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Non-empty text shows the clear button in place of the voice icon; empty text
                // swaps them back.
                if (s.toString().length() > 0) {
                    searchClear.setVisibility(View.VISIBLE);
                    ivSearchVoice.setVisibility(View.GONE);
                } else {
                    searchClear.setVisibility(View.GONE);
                    ivSearchVoice.setVisibility(View.VISIBLE);
                }
            }
        });
        // On one device brand the keyword is written into the box in every mode; otherwise mode 1
        // forces the box empty, which also resets the icons through the watcher.
        if ("Meizu".equalsIgnoreCase(Build.BRAND)) {
            editText.setText(searchKey);
            editText.setSelection(editText.getText().length());
        } else if (startType == 1) {
            editText.setText("");
        }
        //跳转到语音输入时不显示热词历史
        if (startType != 2) {
            showBefore();
        }
        if (startType == 2) {
            //有搜索词时，直接进行搜索
            if (searchKey != null && searchKey.length() > 0) {
                // Mode 2 with a keyword searches at once and hides the keyboard.
                carryOutSearch();
                KeyboardUtils.hideKeyboard(this);
            }
        }
        setToolbarColor(Color.WHITE);
    }

    /**
     * Stops a second keyboard-open event from restarting the animation while one runs.
     */
    private boolean isBottomAnimationPlaying = false;

    /**
     * 底部图标放大动画
     */
    private void showBottomAnimation() {
        if (isBottomAnimationPlaying) {
            return;
        }
        ImageView imageView = (ImageView) findViewById(R.id.imageView);
        /**
         * 实现放大动画
         */
        int measuredWidth = mArlBottom.getMeasuredWidth();

        // The icon starts a quarter of the bottom width to the right and slides back to 0 while
        // the bottom scales from 0.2 to 1 and fades in over 600 ms; for width 400 it starts 100 px
        // right.
        imageView.setTranslationX(measuredWidth / 4f);

        ObjectAnimator showScaleX = ObjectAnimator.ofFloat(mArlBottom, "scaleX", 0.2f, 1f);
        ObjectAnimator showAlpha = ObjectAnimator.ofFloat(mArlBottom, "alpha", 0f, 1f);

        ObjectAnimator showImageRotate = ObjectAnimator.ofFloat(imageView, "translationX", imageView.getTranslationX(), 0);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(600);
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorSet.playTogether(showScaleX, showAlpha, showImageRotate);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                isBottomAnimationPlaying = true;
                // The container becomes visible as the animation starts, undoing the GONE set when
                // the keyboard closed.
                mRlBottomContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                isBottomAnimationPlaying = false;
            }
        });
        animatorSet.start();
    }

    /**
     * Launches the screen with the keyword and mode read in initView; a negative mode makes it
     * finish.
     */
    public static void startActivity(Context context, String searchKey, int startType) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra("search_key", searchKey);
        intent.putExtra("start_type", startType);
        context.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // With results shown, back goes through the back icon so the cancel event is recorded
        // before finishing.
        if (bshowAfter) {
            mBackIv.performClick();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Searches like the keyboard action, but also records the keyword event and saves to history
     * without the empty check; callers hide the keyboard.
     */
    private void carryOutSearch() {
        String mContentText = null;
        if (TextUtils.isEmpty(editText.getText().toString().trim())) {
            mContentText = searchKey;
            editText.setText(searchKey);
        } else {
            mContentText = editText.getText().toString().trim();
        }
        AnalysisBehaviorPointRecoder.search_keyword(mContentText);
        KSStoryDatabaseHelper.getInstance().insertSearchData(mContentText);
        if (!bshowAfter)
            showAfter(mContentText);
        else {
            getAfter(mContentText).onRefresh();
        }
    }

    /**
     * A term picked in a fragment goes straight to results without being saved to history.
     */
    @Override
    public void onItemClick(String t) {
        showAfter(t);
    }


    private boolean isFirstEnter = true;

    /**
     * Clearing the box brings back the voice icon through the watcher; the bottom area and the
     * voice icon open voice search.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        int viewId = v.getId();
        if (viewId == R.id.img_search_clear) {
            editText.setText("");
        } else if (viewId == R.id.arl_bottom || viewId == R.id.rl_bottom_container || viewId == R.id.iv_search_voice) {
            hintKeyboard();
        }
    }

    @Subscribe
    public void onEventVoiceKeyWordEvent(VoiceSearchKeyWordEvent voiceSearchKeyWordEvent) {
        String string = voiceSearchKeyWordEvent.keyWord;
        // Adopts the event's mode before the empty check, so an empty keyword still changes
        // startType.
        startType = voiceSearchKeyWordEvent.startType;
        if (TextUtils.isEmpty(string)) {
            return;
        }
        // Fills the box first so carryOutSearch reads the spoken term instead of falling back to
        // searchKey.
        updateEdit(string);
        carryOutSearch();
        KeyboardUtils.hideKeyboard(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        setToolbarColor(Color.WHITE);
        BusProvider.getInstance().unregister(this);
        AnalysisBehaviorPointRecoder.searchBack();
        // Releases the keyboard listener created in initView.
        mKeyboardChangeListener.destroy();
    }

    /**
     * 跳转到语音输入页时隐藏当前输入法
     */
    private void hintKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm.isActive() && getCurrentFocus() != null) {
            if (getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        VoiceSearchActivity.startActivity(getContext(), 2);
        AnalysisBehaviorPointRecoder.audioSearch();
    }

    @SuppressLint("CheckResult")
    private void getSearchKey() {
        // The loading dialog is dismissed on every path: offline, success and error.
        showLoadingDialog();
        if (!CommonBaseUtils.isNetworkAvailable()) {
            setDefaultSearchKey();
            dismissLoadingDialog();
            return;
        }
        HomeSearchServiceImpl homeSearchService = new HomeSearchServiceImpl();
        // Tied to the activity lifecycle through bindToLifecycle, with results delivered on the
        // default schedulers.
        homeSearchService.getSearchKey()
                .compose(bindToLifecycle())
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .subscribe((homeSearchKeyBean) -> {
                    dismissLoadingDialog();
                    boolean success = homeSearchKeyBean != null
                            && homeSearchKeyBean.getList() != null
                            && !homeSearchKeyBean.getList().isEmpty();
                    if (success) {
                        // The first item's name becomes the keyword and is stored; a blank name
                        // falls back to the stored key, and a null item returns without touching
                        // the hint.
                        HomeSearchKeyBean.ListBean listBean = homeSearchKeyBean.getList().get(0);
                        if (listBean == null) {
                            return;
                        }
                        String name = listBean.getName();
                        if (!TextUtils.isEmpty(name)) {
                            searchKey = name;
                            SPUtils.put("search_key", name);
                        } else {
                            searchKey = (String) SPUtils.get("search_key", defaultSearchString);
                        }
                        editText.setHint(searchKey);
                    } else {
                        setDefaultSearchKey();
                    }
                }, throwable -> {
                    // A failed request falls back to the stored key or the default.
                    setDefaultSearchKey();
                    dismissLoadingDialog();
                });
    }

    private void setDefaultSearchKey() {
        // Returns the last stored suggestion, or defaultSearchString if none was ever stored.
        searchKey = (String) SPUtils.get("search_key", defaultSearchString);
        if (editText != null) {
            editText.setHint(searchKey);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 获得当前得到焦点的View
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                closeKeyboard(v);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            // Compares the touch point with the EditText's window rectangle; for left 40, top 100
            // and size 600×80, (50,150) keeps the keyboard and (50,300) closes it.
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            // Strict comparisons make a touch exactly on an edge count as outside.
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        // A null or non-EditText focus never hides the keyboard.
        return false;
    }

    /**
     * 点击外部隐藏键盘
     */
    private void closeKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) v.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        // Hides the bottom voice entry together with the keyboard.
        mRlBottomContainer.setVisibility(View.GONE);
    }

    public void setToolbarColor(int color) {
        // mutate keeps the color change from reaching other drawables that share this background's
        // state; the cast requires a ColorDrawable background.
        final ColorDrawable background = (ColorDrawable) findViewById(R.id.toolbar).getBackground().mutate();
        background.setColor(color);
    }
}

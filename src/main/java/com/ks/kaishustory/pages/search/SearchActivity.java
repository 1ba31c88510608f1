/*
 * Hosts a keyword search screen with an edit field at the top and a frame below it that shows
 * either a pre-search fragment or a results fragment. The launching intent's start_type sets the
 * opening state: 1 shows the default keyword as a hint and raises the keyboard on the first
 * resume, 2 runs a search at once, and a missing or negative value ends the activity. Searches
 * start from the keyboard's search key, the search button, a pre-search item click or a
 * voice-keyword event from the bus. Each one either swaps in the single reused results fragment or
 * refreshes it, chosen by the bshowAfter flag.
 */
package com.ks.kaishustory.pages.search;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ks.kaishustory.R;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.dbhelper.KSStoryDatabaseHelper;
import com.ks.kaishustory.event.VoiceSearchKeyWordEvent;
import com.ks.kaishustory.listner.KeyboardChangeListener;
import com.ks.kaishustory.listner.UpdateNotify;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.zhy.autolayout.AutoRelativeLayout;

import org.greenrobot.eventbus.Subscribe;

public class SearchActivity extends KSAbstractActivity implements UpdateNotify<String> {

    private EditText editText;

    @Override
    protected boolean isSwipteBackEnable() {
        return true;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.new_activity_search;
    }

    private SearchAfterFragment searchAfterFragment;

    private SearchBeforeFragment searchBeforeFragment;

    /**
     * Keyword used when the field is empty at search time. initView replaces it with a non-empty
     * search_key extra.
     */
    private String defaultSearchString = "凯叔西游记";

    /**
     * True once the results fragment is in the frame. It decides whether a new search replaces the
     * fragment or refreshes the existing one, and whether Back goes through the back button's
     * handler.
     */
    boolean bshowAfter = false;

    /**
     * Creates the results fragment only once and sets its keyword on every call, so a later search
     * reuses the same instance with the new keyword before onRefresh is called on it.
     */
    private SearchAfterFragment getAfter(String keywork) {

        if (searchAfterFragment == null) searchAfterFragment = new SearchAfterFragment();

        searchAfterFragment.setKeywork(keywork);

        return searchAfterFragment;
    }

    private SearchBeforeFragment getBefore() {
        if (searchBeforeFragment == null) searchBeforeFragment = new SearchBeforeFragment();

        return searchBeforeFragment;
    }

    /**
     * Read from the start_type extra. It stays 0 when the intent has no extras, and a
     * voice-keyword event overwrites it.
     */
    private int startType;

    @Override
    protected String getTitleName() {
        return "";
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    public void updateEdit(String string) {
        if (editText != null || TextUtils.isEmpty(string)) {
            editText.setText(string);
            try {
                editText.setSelection(editText.getText().length());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Puts the pre-search fragment in the frame and clears bshowAfter, so the next search replaces
     * it with the results fragment.
     */
    private void showBefore() {
        bshowAfter = false;
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.botton_frameLayout, getBefore());
        ft.commit();
    }

    /**
     * An empty keyword gets a toast and leaves the current fragment in place; any other keyword is
     * logged and the results fragment is swapped in.
     */
    public void showAfter(String keywork) {
        if (TextUtils.isEmpty(keywork)) {
            ToastUtil.showMessage("搜索关键词不能为空哦~");
        } else {
            AnalysisBehaviorPointRecoder.showSearch(keywork);
            bshowAfter = true;
            // commitAllowingStateLoss lets the swap happen even after the activity's state has
            // been saved, for example when a bus event triggers a search while the screen is
            // stopped. The change is then not kept in that saved state.
            getSupportFragmentManager().beginTransaction().replace(R.id.botton_frameLayout, getAfter(keywork)).commitAllowingStateLoss();
        }
    }


    private RelativeLayout mRlBottomContainer;
    private TextView mBackIv;
    private AutoRelativeLayout mArlBottom;
    private ImageView searchClear;

    private KeyboardChangeListener mKeyboardChangeListener;

    @Override
    protected void onResume() {
        super.onResume();
        AnalysisBehaviorPointRecoder.searchShow();
        // isFirstEnter limits this to the first resume after a start-type-1 launch; the keyboard
        // request is posted on the edit field to run 500 ms later.
        if (startType == 1 && isFirstEnter) {
            isFirstEnter = false;
            editText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    CommonUtils.showKeyboard(SearchActivity.this);
                }
            }, 500);
        }
    }


    private boolean isFirstEnter = true;

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Paired with the unregister in onDestroy; it lets onEventVoiceKeyWordEvent receive bus
        // events.
        BusProvider.getInstance().register(this);
        Bundle bundle = getIntent().getExtras();
        String keyword = null;
        if (bundle != null) {
            keyword = bundle.getString("search_key");
            // A bundle without start_type yields -1, which ends the activity.
            startType = bundle.getInt("start_type", -1);
            if (startType < 0) {
                finish();
            }
        }
        if (!TextUtils.isEmpty(keyword)) {
            defaultSearchString = keyword;
        }

        mRlBottomContainer = (RelativeLayout) findViewById(R.id.rl_bottom_container);
        // Giving focus to the bottom container keeps it off the edit field at startup; start type
        // 1 moves focus back to the field further down.
        mRlBottomContainer.requestFocus();
        mRlBottomContainer.requestFocusFromTouch();

        mKeyboardChangeListener = new KeyboardChangeListener(this);
        // The bottom container is visible only while the soft keyboard is open.
        mKeyboardChangeListener.setKeyBoardListener(new KeyboardChangeListener.KeyBoardListener() {
            @Override
            public void onKeyboardChange(boolean isShow, int keyboardHeight) {
                if (isShow) {
                    mRlBottomContainer.setVisibility(View.VISIBLE);
                } else {
                    mRlBottomContainer.setVisibility(View.GONE);
                }
            }
        });
        TextView searchTv = (TextView) findViewById(R.id.search_go_search_tv);
        searchTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.hideKeyboard(SearchActivity.this);
                carryOutSearch();
            }
        });
        mBackIv = (TextView) findViewById(R.id.search_iv_back);
        mBackIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalysisBehaviorPointRecoder.search_result_cancel();
                finish();
            }
        });


        mArlBottom = (AutoRelativeLayout) findViewById(R.id.arl_bottom);
        // Both of these clicks are handled in onClick below, with this activity as the listener.
        mArlBottom.setOnClickListener(this);

        searchClear = (ImageView) findViewById(R.id.img_search_clear);
        searchClear.setOnClickListener(this);
        searchClear.setVisibility(View.GONE);

        editText = (EditText) findViewById(R.id.et_content);
        //设置最长的输入长度
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        editText.setHintTextColor(Color.parseColor("#999999"));
        // Start type 1 shows the default keyword only as a hint, so the field starts empty. Every
        // other type places it as real text with the cursor at the end.
        if (startType == 1) {
            editText.setHint(defaultSearchString);
            editText.requestFocus();
        } else {
            updateEdit(defaultSearchString);
        }
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Handles both the keyboard's search action and a hardware Enter key-down.
                // Returning true consumes the event so the field does nothing further with it.
                if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                        (event != null && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    String txt;
                    // An empty or whitespace-only field falls back to defaultSearchString and
                    // writes it into the field.
                    if (!TextUtils.isEmpty(editText.getText().toString().trim())) {
                        txt = editText.getText().toString().trim();
                    } else {
                        txt = SearchActivity.this.defaultSearchString;
                        editText.setText(SearchActivity.this.defaultSearchString);
                    }
                    if (!TextUtils.isEmpty(txt)) {
                        AnalysisBehaviorPointRecoder.search_keyword(txt);
                        KSStoryDatabaseHelper.getInstance().insertSearchData(txt);
                    }
                    if (!bshowAfter) {
                        showAfter(txt);
                    } else {
                        getAfter(txt).onRefresh();
                    }
                    return true;
                }
                return false;
            }
        });

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon is visible only while the field holds at least one character.
                if (s.toString().length() > 0) {
                    searchClear.setVisibility(View.VISIBLE);
                } else {
                    searchClear.setVisibility(View.GONE);
                }
            }
        });

        // On devices whose Build.BRAND passes this check, the default keyword is always written
        // into the field with the cursor at its end, even for start type 1. Elsewhere, start type
        // 1 clears the field so only the hint shows.
        if ("Meizu".equalsIgnoreCase(Build.BRAND)) {
            editText.setText(defaultSearchString);
            editText.setSelection(editText.getText().length());
        } else {
            if (startType == 1) {
                editText.setText("");
            }
        }
        // Every start type except 2 opens on the pre-search fragment. Type 2 skips it and searches
        // at once when the default keyword is non-empty, which places the results fragment
        // directly.
        if (startType != 2) {
            showBefore();
        }
        if (startType == 2) {
            if (defaultSearchString != null && defaultSearchString.length() > 0) {
                carryOutSearch();
                CommonUtils.hideKeyboard(this);
            }
        }
    }


    @Override
    protected String getUmPageName() {
        return "搜索";
    }

    /**
     * Launch helper that packs the two extras read by initView. startType must be zero or more,
     * since a negative value makes initView finish the screen.
     */
    public static void startActivity(Context activity, String keyword, int startType) {
        Intent it = new Intent(activity, SearchActivity.class);
        it.putExtra("search_key", keyword);
        it.putExtra("start_type", startType);
        activity.startActivity(it);
    }

    @Override
    public void onBackPressed() {
        if (bshowAfter) { //如果是搜索结果页返回按钮点击，则回退上一页
            // performClick runs the back button's handler, which logs the cancel and finishes the
            // activity instead of going back to the pre-search fragment.
            mBackIv.performClick();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 执行搜索方法
     */
    private void carryOutSearch() {
        // An empty or whitespace-only field falls back to defaultSearchString.
        String txt;
        if (!TextUtils.isEmpty(editText.getText().toString().trim())) {
            txt = editText.getText().toString().trim();
        } else {
            txt = SearchActivity.this.defaultSearchString;
            editText.setText(SearchActivity.this.defaultSearchString);
        }
        // Every search run through here is logged and passed to insertSearchData before the
        // results fragment is shown or refreshed.
        AnalysisBehaviorPointRecoder.search_keyword(txt);
        KSStoryDatabaseHelper.getInstance().insertSearchData(txt);
        if (bshowAfter == false) {
            showAfter(txt);
        } else {
            getAfter(txt).onRefresh();
        }
    }

    /**
     * Called through the UpdateNotify interface with a chosen string. Unlike carryOutSearch, it
     * neither stores the keyword through insertSearchData nor writes it into the field.
     */
    @Override
    public void onItemClick(String string) {
        showAfter(string);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Both bottom areas hide the keyboard and open the voice search screen. The clear icon
        // empties the field, and the text watcher then hides the icon.
        switch (view.getId()) {
            case R.id.rl_bottom_container:
            case R.id.arl_bottom:
                hintKeyboard();
                break;
            case R.id.img_search_clear:
                editText.setText("");
                break;
        }
    }

    @Subscribe
    public void onEventVoiceKeyWordEvent(VoiceSearchKeyWordEvent event) {
        String keyword = event.keyWord;
        startType = event.startType;
        if (!TextUtils.isEmpty(keyword)) {
            updateEdit(keyword);
            carryOutSearch();
            CommonUtils.hideKeyboard(this);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy, so no bus event reaches the activity while it is
        // being torn down.
        BusProvider.getInstance().unregister(this);
        super.onDestroy();
        AnalysisBehaviorPointRecoder.searchBack();
    }

    /**
     * Hides the soft keyboard only when the input method is active and a focused view has a window
     * token. It then always starts the voice search screen with type 2 and logs that.
     */
    private void hintKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive() && getCurrentFocus() != null) {
            if (getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        VoiceSearchActivity.startActivity(getContext(), 2);
        AnalysisBehaviorPointRecoder.audioSearch();
    }
}

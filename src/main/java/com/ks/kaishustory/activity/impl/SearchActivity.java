/*
 * Search screen that starts with a "before" fragment and swaps in a results fragment, in the same
 * container, once a keyword is submitted. A default keyword serves as the hint and as the search
 * term when the box is blank; a non-empty "search_key" extra replaces it. The search button and
 * the keyboard search or Enter action run the same steps: pick the keyword, log it for analytics,
 * save it to the search history database, then show the results fragment or refresh it. The
 * bshowAfter flag records which fragment is in place and picks between those two paths.
 */
package com.ks.kaishustory.activity.impl;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ks.kaishustory.R;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.dbhelper.KSStoryDatabaseHelper;
import com.ks.kaishustory.homepage.ui.fragment.SearchAfterFragment;
import com.ks.kaishustory.homepage.ui.fragment.SearchBeforeFragment;
import com.ks.kaishustory.listner.UpdateNotify;

/**
 * 搜索页面
 */
public class SearchActivity extends KSAbstractActivity implements UpdateNotify<String> {
    private TextView mBackIv;
    private ImageView searchClear;

    private EditText editText;
    private SearchAfterFragment searchAfterFragment;
    private SearchBeforeFragment searchBeforeFragment;
    /**
     * Used as the hint, as the search term for a blank box, and as prefilled text on Meizu
     * devices; initView replaces it when the launching intent carries a non-empty "search_key".
     */
    private String defaultSearchString = "凯叔西游记";
    /**
     * Set true by showAfter and false by showBefore, so it tracks which fragment was last put in
     * the container.
     */
    boolean bshowAfter = false;

    @Override
    protected boolean isSwipteBackEnable() {
        return true;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.new_activity_search;
    }

    @Override
    protected String getTitleName() {
        return "";
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }


    @Override
    protected void onPause() {
        AnalysisBehaviorPointRecoder.searchBack();
        super.onPause();
    }

    /**
     * One results fragment is created lazily and reused; the keyword is set on every call, so
     * getAfter(x).onRefresh() searches x in the fragment already shown.
     */
    private SearchAfterFragment getAfter(String keyword) {
        if (searchAfterFragment == null) searchAfterFragment = new SearchAfterFragment();
        searchAfterFragment.setKeywork(keyword);
        return searchAfterFragment;
    }

    private SearchBeforeFragment getBefore() {
        if (searchBeforeFragment == null) {
            searchBeforeFragment = new SearchBeforeFragment();
        }
        return searchBeforeFragment;
    }

    /**
     * Puts the key in the box with the cursor at its end, e.g. "abc" leaves the cursor at index 3;
     * an empty key, or a call before initView has found the box, changes nothing.
     */
    public void updateEdit(String searchKey){
        if(editText != null && !TextUtils.isEmpty(searchKey)){
            editText.setText(searchKey);
            editText.setSelection(searchKey.length());
        }
    }
    private void showBefore() {
        bshowAfter = false;
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.botton_frameLayout, getBefore());
        fragmentTransaction.commit();
    }

    public void showAfter(String keywork) {
        bshowAfter = true;
        // commitAllowingStateLoss lets the swap run even after the activity state is saved, unlike
        // the plain commit in showBefore.
        getSupportFragmentManager().beginTransaction().replace(R.id.botton_frameLayout, getAfter(keywork)).commitAllowingStateLoss();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalysisBehaviorPointRecoder.searchShow();

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // startActivity below always puts this extra; a null or empty value keeps the built-in
        // default keyword.
        String searchKey = ((Bundle) getIntent().getExtras()).getString("search_key");
        if (!TextUtils.isEmpty(searchKey)) {
            defaultSearchString = searchKey;
        }
        TextView searchTv = (TextView) findViewById(R.id.search_go_search_tv);
        searchTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String etString = "";
                // An empty box searches the default keyword and writes it into the box.
                // Whitespace-only text counts as empty here.
                if (TextUtils.isEmpty(editText.getText().toString().trim())) {
                    etString = defaultSearchString;
                    editText.setText(defaultSearchString);
                } else {
                    etString = editText.getText().toString().trim();
                }
                //----埋点----start
                AnalysisBehaviorPointRecoder.search_keyword(etString);
                //----埋点----end
                KSStoryDatabaseHelper.getInstance().insertSearchData(etString);
                // The first search swaps in the results fragment; later ones only refresh it,
                // since getAfter has already stored the new keyword.
                if (!bshowAfter) {
                    showAfter(etString);
                } else {
                    getAfter(etString).onRefresh();
                }
            }
        });

        mBackIv = (TextView) findViewById(R.id.search_iv_back);
        mBackIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        searchClear = (ImageView) findViewById(R.id.img_search_clear);
        searchClear.setOnClickListener(this);
        // Starts hidden; the text watcher shows or hides it as text is added or removed.
        searchClear.setVisibility(View.GONE);

        editText = (EditText) findViewById(R.id.et_content);
        editText.setHintTextColor(Color.parseColor("#999999"));
        editText.setHint(defaultSearchString);
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Handles the IME search action or a hardware Enter key-down; any other action
                // returns false so default editor handling goes on.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    String etString = "";
                    if (TextUtils.isEmpty(editText.getText().toString().trim())) {
                        etString = defaultSearchString;
                        editText.setText(defaultSearchString);
                    } else {
                        etString = editText.getText().toString().trim();
                    }
                    //----埋点----start
                    AnalysisBehaviorPointRecoder.search_keyword(etString);
                    //----埋点----end
                    KSStoryDatabaseHelper.getInstance().insertSearchData(etString);
                    if (!bshowAfter) {
                        showAfter(etString);
                    } else {
                        getAfter(etString).onRefresh();
                    }
                    return true;
                }
                return false;
            }

        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            // 输入文本之后调用此方法
            @Override
            public void afterTextChanged(Editable s) {
                // Uses untrimmed length, so a box holding only spaces still shows the clear
                // button.
                if (s.toString().length() > 0) {
                    searchClear.setVisibility(View.VISIBLE);
                } else {
                    searchClear.setVisibility(View.GONE);
                }

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }
        });
        //魅族机型填入默认搜索文字，其他机型清空
        if ("Meizu".equalsIgnoreCase(Build.BRAND)) {
            // The watcher is already attached, so this prefill also makes the clear button
            // visible.
            editText.setText(defaultSearchString);
            editText.setSelection(defaultSearchString.length());
        } else {
            editText.setText("");
        }

        // Runs last, after every listener is in place, so the screen opens on the before fragment.
        showBefore();
    }

    @Override
    protected String getUmPageName() {
        return "搜索";
    }

    /**
     * The key may be null or empty, in which case initView keeps the default keyword.
     */
    public static void startActivity(Context context, String searchKey) {
        Intent mIntent = new Intent(context, SearchActivity.class);
        mIntent.putExtra("search_key", searchKey);
        context.startActivity(mIntent);
    }

    @Override
    public void onBackPressed() {
        // While results are shown, back goes through the back control's click handler, which
        // finishes the activity.
        if (bshowAfter) {
            mBackIv.performClick();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onItemClick(String string) {
        // A string picked in a fragment goes straight to results; the box text is left as is and
        // nothing is saved to history here.
        showAfter(string);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // This activity is the clear button's listener (set in initView); emptying the box makes
        // the watcher hide the button.
        switch (view.getId()) {
            case R.id.img_search_clear:
                editText.setText("");
                break;
        }
    }
}

/*
 * Entry search screen for the shop. It reads a category id from the launching intent, pops up the
 * keyboard, and asks a presenter for a default keyword and a hot keyword list; initData turns
 * these into the input hint and a tag fragment. Submitting from the keyboard picks a keyword,
 * saves it to the search history database and starts the result screen for a result. A keyword
 * coming back through onActivityResult or a ShoppingSearchKeyBackEvent is written into the field
 * and the keyboard is reopened. The bus registration made in initView is undone in onDestroy.
 */
package com.ks.kaishustory.pages.shopping;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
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
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.physical_ecommerce.R;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.KSAbstractActivityBottomBar;
import com.ks.kaishustory.bean.shopping.ShoppingSearchBeforeBean;
import com.ks.kaishustory.dbhelper.KSStoryDatabaseHelper;
import com.ks.kaishustory.event.ShoppingSearchKeyBackEvent;
import com.ks.kaishustory.pages.shopping.fragment.ShoppingSearchFirstFragment;
import com.ks.kaishustory.pages.shopping.presenter.ShoppingSearchContract;
import com.ks.kaishustory.pages.shopping.presenter.ShoppingSearchPresenter;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaistory.providercenter.base.KsRouterHelper;
import com.ks.ksui.tag.TagBean;
import com.ks.ksutils.KeyboardUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

@Route(path = "/ks_physical_ecommerce/ShoppingSearchActivity")
public class ShoppingSearchActivity extends KSAbstractActivityBottomBar implements ShoppingSearchContract.View {

    /**
     * Passed to the result screen when it is started; onActivityResult only reacts to results
     * carrying this code.
     */
    public static final int REQUEST_CODE = 20;//请求码
    /**
     * Used both as the bar title and as the analytics page name.
     */
    private final String PAGE_NAME = "搜索页";//友盟页面名称
    private String searchKey;
    /**
     * Stays 0 when the intent has no "SEARCH_CATEGORYID_TAG" extra; it is handed to the tag
     * fragment and to the result screen so the search stays in that category.
     */
    private int categoryID = 0;
    private ImageView mImgShoppingSearchClose;
    private EditText mEdtShoppingSearchToobar;
    private TextView mTxtShoppingSearchCancel;
    /**
     * Lets onResume pop up the keyboard on the first resume only, not each time the user returns
     * from the result screen.
     */
    private boolean isFirstEnter = true;
    private ShoppingSearchFirstFragment searchFirstFragment;
    /**
     * Set in initData and shown as the hint; it is searched when the field is submitted blank and
     * there is no searchKey.
     */
    private String defaultKeyword;
    private ShoppingSearchContract.Presenter shoppingSearchPresenter;

    @Override
    protected boolean isFragmentContainer() {
        return true;
    }

    @Override
    protected void setContentViewBefore() {
        super.setContentViewBefore();
        // Read here so categoryID is known before initFragment and jumpToSearchAfterPage use it.
        categoryID = getIntent().getIntExtra("SEARCH_CATEGORYID_TAG", 0);
    }


    @Override
    protected void initView(Bundle bundle) {
        AnalysisBehaviorPointRecoder.e_search_show();
        // Must stay paired with the unregister in onDestroy, or the bus keeps delivering events to
        // a destroyed activity.
        BusProvider.getInstance().register(this);
        // The views are looked up before the presenter is created because initData writes the hint
        // into mEdtShoppingSearchToobar.
        initRealView();
        initPresenter();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BusProvider.getInstance().unregister(this);
    }

    @Subscribe
    public void shoppingSearchKeyBackEvent(ShoppingSearchKeyBackEvent event) {
        // Ignores null events and empty keywords, and also events that arrive before the edit text
        // has been looked up.
        if (event != null && !TextUtils.isEmpty(event.getKeyword()) && (mEdtShoppingSearchToobar != null)) {
            mEdtShoppingSearchToobar.setText(event.getKeyword());
            // Puts the cursor after the restored keyword so typing continues at its end.
            mEdtShoppingSearchToobar.setSelection(mEdtShoppingSearchToobar.getText().length());

            mEdtShoppingSearchToobar.postDelayed(() -> {
                KeyboardUtils.showKeyboard(ShoppingSearchActivity.this);
            }, 200);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isFirstEnter) {
            isFirstEnter = false;
            mEdtShoppingSearchToobar.postDelayed(() -> {
                KeyboardUtils.showKeyboard(ShoppingSearchActivity.this);
            }, 200);
        }
    }

    private void initPresenter() {
        shoppingSearchPresenter = new ShoppingSearchPresenter(this);
        shoppingSearchPresenter.requestData();
    }

    @Override
    protected boolean isBoldTitle() {
        return true;
    }

    @Override
    protected String getTitleName() {
        return PAGE_NAME;
    }

    @Override
    protected int marginBottom(String title) {
        return -1;
    }

    @Override
    protected String getUmPageName() {
        return PAGE_NAME;
    }

    private void initRealView() {
        mImgShoppingSearchClose = (ImageView) findViewById(R.id.img_shopping_search_close);
        mTxtShoppingSearchCancel = (TextView) findViewById(R.id.txt_shopping_search_cancel);
        mTxtShoppingSearchCancel.setOnClickListener(this);
        mImgShoppingSearchClose.setOnClickListener(this);
        initEditext();
    }

    private void initEditext() {
        mEdtShoppingSearchToobar = (EditText) findViewById(R.id.edt_shopping_search_toobar);
        mEdtShoppingSearchToobar.requestFocus();
        // Input is capped at 14 characters; longer typed or pasted text is cut by the filter.
        mEdtShoppingSearchToobar.setFilters(new InputFilter[]{new InputFilter.LengthFilter(14)});
        //输入框内容监听
        mEdtShoppingSearchToobar.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The clear button shows only while there is text; clearing the field through that
                // button comes back here and hides it again.
                if (editable.toString().length() > 0) {
                    mImgShoppingSearchClose.setVisibility(View.VISIBLE);
                } else {
                    mImgShoppingSearchClose.setVisibility(View.GONE);
                }
            }
        });
        //软键盘点击
        mEdtShoppingSearchToobar.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Handles the IME search action or an Enter key-down; any other action, including
                // an Enter key-up, returns false and is left to the system.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || ((event != null && event.getAction() == KeyEvent.ACTION_DOWN) && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    String keyword;
                    // Blank or whitespace-only input falls back to searchKey, which is also
                    // written back into the field.
                    if ((mEdtShoppingSearchToobar.getText().toString())==null || TextUtils.isEmpty(mEdtShoppingSearchToobar.getText().toString().trim())) {
                        keyword = searchKey;
                        mEdtShoppingSearchToobar.setText(searchKey);
                    } else {
                        keyword = mEdtShoppingSearchToobar.getText().toString().trim();
                    }
                   //点击右下角搜索，就在记录里面保存一份数据
                    if(!TextUtils.isEmpty(keyword)){
                        KSStoryDatabaseHelper.getInstance().insertShoppingSearchData(keyword);
                    }else { //搜索框里面为空，搜索框的默认文字不为空，后面的判断就搜索默认文字
                        if(!TextUtils.isEmpty(defaultKeyword)){
                            KSStoryDatabaseHelper.getInstance().insertShoppingSearchData(defaultKeyword);
                        }
                    }

                    // Same order for navigation. Example: the field is "  ", searchKey is empty
                    // and defaultKeyword is "toy", so "toy" is saved, searched and the keyboard is
                    // closed while the field shows only the hint.
                    if (!TextUtils.isEmpty(keyword)) {
                        jumpToSearchAfterPage(keyword);
                        closeKeyboard(mEdtShoppingSearchToobar);
                    } else if (!TextUtils.isEmpty(defaultKeyword)) {
                        jumpToSearchAfterPage(defaultKeyword);
                        closeKeyboard(mEdtShoppingSearchToobar);
                    }
                    // Logged on every submit, even when no keyword exists and no search starts.
                    AnalysisBehaviorPointRecoder.e_search_button_click("search");
                    mEdtShoppingSearchToobar.setSelection(mEdtShoppingSearchToobar.getText().length());
                    // Returning true marks the action as handled by this listener.
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Adds, rather than replaces, a fragment in the container, so it relies on initData being
     * delivered once; a null list means no hot keywords.
     */
    private void initFragment(List<TagBean> wordList){
        searchFirstFragment = new ShoppingSearchFirstFragment(wordList,categoryID);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.add(R.id.shopping_fragment_container, searchFirstFragment);
        transaction.commit();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int i = v.getId();
        // Cancel finishes without setting any result.
        if (i == R.id.txt_shopping_search_cancel) {//取消
            AnalysisBehaviorPointRecoder.e_search_button_click("cancel");
            this.finish();

        } else if (i == R.id.img_shopping_search_close) {//清空输入框
            // Clearing fires afterTextChanged, which hides the clear button.
            mEdtShoppingSearchToobar.setText("");
            AnalysisBehaviorPointRecoder.e_search_button_click("delete");

        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.shopping_activity_search;
    }

    /**
     * 关闭软键盘
     */
    private void closeKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 跳转到搜索后的搜索页（搜索结果）
     */
    private void jumpToSearchAfterPage(String keyword) {
        // Started for a result with REQUEST_CODE so the keyword can come back in onActivityResult.
        KsRouterHelper.shoppingSearchAfter(this, keyword, categoryID, REQUEST_CODE);
    }

    @Override
    public void initData(ShoppingSearchBeforeBean bean) {
        // With no data there is neither hint nor default keyword, but the fragment is still added
        // so the container is not left empty.
        if (bean == null) {
            initFragment(null);
            return;
        }
        defaultKeyword = bean.getDefaultKeyword();
        //设置默认字符
        mEdtShoppingSearchToobar.setHint(bean.getDefaultKeyword());
        String[] hotKeywordList = bean.getHotKeywordList();
        // A missing or empty hot list still keeps the hint and default keyword set above.
        if (hotKeywordList == null || hotKeywordList.length == 0) {
            initFragment(null);
            return;
        }
        List<TagBean> wordTag = new ArrayList<>();
        // Each hot keyword becomes one tag, in the order the bean returns them.
        for (String s : hotKeywordList) {
            TagBean tagBean = new TagBean(s);
            wordTag.add(tagBean);
        }
        initFragment(wordTag);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == REQUEST_CODE) {
            // The result screen sets RESULT_CODE with its keyword on each exit path it handles, so
            // the intent is present in this branch.
            if (resultCode == ShoppingSearchAfterActivity.RESULT_CODE) {
                String keyword = intent.getStringExtra(ShoppingSearchAfterActivity.RESULT_DATA_FLAG);
                if (!TextUtils.isEmpty(keyword) && mEdtShoppingSearchToobar != null) {
                    mEdtShoppingSearchToobar.setText(keyword);
                    mEdtShoppingSearchToobar.setSelection(mEdtShoppingSearchToobar.getText().length());

                    mEdtShoppingSearchToobar.postDelayed(() -> {
                        KeyboardUtils.showKeyboard(ShoppingSearchActivity.this);
                    }, 200);
                }
            }
        }
    }
}

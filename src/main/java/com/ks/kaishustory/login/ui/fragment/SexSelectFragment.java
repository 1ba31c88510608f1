/*
 * Shows the child-gender choice of the onboarding flow and forwards each pick to a delegate: girl
 * sends "0" and boy sends "1", together with the tapped view. A skip link, shown only when a
 * stored flag is true, calls the delegate's skip callback. A direct-login link opens phone login.
 * Showing the page and these taps are logged as new-user register events tagged "sex". On its
 * first resume the fragment increments a stored open counter for this page.
 */
package com.ks.kaishustory.login.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.login.ui.activity.LoginByPhoneActivity;
import com.ks.kaishustory.utils.SPUtils;
import com.ksjgs.app.libmedia.utils.FastClickChecker;

public class SexSelectFragment extends Fragment {

    /**
     * Host callbacks; onSexSelectClick receives "0" or "1" and the image view that was tapped.
     */
    public abstract static class SexSelectFragmentDelegate {
        public abstract void onNextClick();
        public abstract void onSexSelectClick(String sex, View v);
        public abstract void onSkipClick();
    }

    private String sex;
    /**
     * Limits the open counter to one increment per fragment instance, even across several resumes.
     */
    boolean countHasIncreased;

    protected int getLayoutId() {
        return R.layout.fragment_sex_select;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }
    ImageView ivGirl, ivBoy;
    private FastClickChecker mFastClickChecker;
    private TextView  loginDirect;

    protected void initView(View view){
        AnalysisBehaviorPointRecoder.layer_new_user("register","show","","","","sex");
        mFastClickChecker = new FastClickChecker();
        final TextView sexNextTv = (TextView) view.findViewById(R.id.newuser_skip_tv);
        // Skip link visibility comes from a stored boolean flag and defaults to hidden.
        sexNextTv.setVisibility((boolean) SPUtils.get("key_gender_is_show_skip", false) ? View.VISIBLE : View.GONE);

        ivGirl = (ImageView) view.findViewById(R.id.iv_girl);
        ivBoy = (ImageView) view.findViewById(R.id.iv_boy);
        loginDirect  = (TextView) view.findViewById(R.id.tv_login_direct);
        // The skip event is logged only when a delegate is set.
        sexNextTv.setOnClickListener(v -> {
            if(delegate!=null){
                delegate.onSkipClick();
                AnalysisBehaviorPointRecoder.layer_new_user("register","button_click","","","skip","sex");
            }
        });
        // The gender pick is logged even when no delegate is set.
        ivGirl.setOnClickListener(v -> {
            sex = "0";
            if(delegate!=null){
                delegate.onSexSelectClick(sex,ivGirl);
            }
            AnalysisBehaviorPointRecoder.layer_new_user("register","button_click","","","girl","sex");
        });
        ivBoy.setOnClickListener(v -> {
            sex = "1";
            if(delegate!=null){
                delegate.onSexSelectClick(sex,ivBoy);
            }
            AnalysisBehaviorPointRecoder.layer_new_user("register","button_click","","","boy","sex");
        });

        // Registers the link with the fast-click checker, so the listener below ignores rapid
        // repeat taps.
        mFastClickChecker.setView(loginDirect);
        loginDirect.setOnClickListener(v -> {
            if (mFastClickChecker.isFastClick(loginDirect)) {
                return;
            }
            AnalysisBehaviorPointRecoder.layer_new_user("register","button_click",null,null,"login","sex");
            // Both page-open counters are set to "2" before leaving for phone login, and
            // isGoToMain is passed as true.
            SPUtils.put("key_select_birth_page_open_count","2");
            SPUtils.put("key_select_gender_page_open_count","2");
            Intent intent = new Intent(getActivity(), LoginByPhoneActivity.class);
            intent.putExtra("isGoToMain",true);
            startActivity(intent);
        });

    }

    protected String getTitleStr(){
        return "选择宝贝性别";
    }

    protected String getUmengPageName() {
        return "选择宝贝性别";
    }

    /**
     * Null until the host sets it; selections are then only logged and skip does nothing.
     */
    private SexSelectFragmentDelegate delegate;
    public void setSexSelectFragmentDelegate(SexSelectFragmentDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (getUserVisibleHint()) {
            onVisible();
        }
    }

    private void onVisible() {
    }

    @Override
    public void onResume() {
        super.onResume();
        if(!countHasIncreased){
            try {
                // The counter is stored as a string. It is read with a default of "0", parsed,
                // incremented and written back, so "1" becomes "2". A non-numeric value throws and
                // is printed, leaving the flag false so the next resume tries again.
                SPUtils.put("key_select_gender_page_open_count",String.valueOf(Integer.parseInt((String)SPUtils.get("key_select_gender_page_open_count","0"))+1));
                countHasIncreased = true;
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
}

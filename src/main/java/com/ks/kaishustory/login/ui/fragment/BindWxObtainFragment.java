/*
 * Shows a prompt with a bind button and a close button, reading an optional BindInfo from its
 * arguments. The bind button launches AccountBindActivity, passing null and the WeChat-bound
 * value, and then finishes the host activity. The close button simply finishes the host activity.
 */
package com.ks.kaishustory.login.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ks.kaishustory.app.R;
import com.ks.kaishustory.login.data.bean.BindInfo;
import com.ks.kaishustory.login.ui.activity.AccountBindActivity;

/**
 * Asks the user to bind WeChat to obtain the gift; the binding itself runs in AccountBindActivity.
 */
public class BindWxObtainFragment extends Fragment {

    /**
     * Shared by newInstance and onViewCreated to write and read the BindInfo argument.
     */
    private static final String KEY_BIND_INFO = "bind_info";

    private BindInfo mBindInfo;

    /**
     * bindInfo may be null; it travels as a Serializable in the fragment's arguments bundle.
     */
    public static BindWxObtainFragment newInstance(BindInfo bindInfo) {
        BindWxObtainFragment fragment = new BindWxObtainFragment();
        Bundle args = new Bundle();
        args.putSerializable(KEY_BIND_INFO, bindInfo);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_bind_wx_obtain, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getArguments() != null) {
            // Read only when arguments exist; otherwise mBindInfo remains null.
            mBindInfo = (BindInfo) getArguments().getSerializable(KEY_BIND_INFO);
        }
        view.findViewById(R.id.tv_bind).setOnClickListener(v -> {
            // Reads 0 when BindInfo is missing, so the activity still starts.
            int wechatBind = mBindInfo == null ? 0 : mBindInfo.getWechatBinded();
            AccountBindActivity.startActivity(getContext(), null, wechatBind);
            // Null once detached; finishing afterwards keeps the prompt from reappearing on back.
            if (getActivity() != null) {
                getActivity().finish();
            }
        });
        view.findViewById(R.id.iv_close).setOnClickListener(v -> {
            if (getActivity() != null) {
                getActivity().finish();
            }
        });
    }
}

/*
 * Grid of membership rights. onCreate takes the list from the "memberRight" serializable argument,
 * or an empty list, and onCreateView binds that same list object to a MemberOpenRightAdapter.
 * notifyAdapter redraws after the list's contents change in place, and does nothing before the
 * view exists.
 */
package com.ks.kaishustory.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.ks.kaishustory.app.R;
import com.ks.kaishustory.bean.member.MemberOpenPageBean;
import com.ks.kaishustory.ui.adapter.MemberOpenRightAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 开通会员页的权益宫格，每行四个。列表由开通页持有并原地刷新，刷新后调用 notifyAdapter。
 */
public class MemberOpenRightFragment extends Fragment {

    private List<MemberOpenPageBean.VipRightsBean.CardRightsBean> mRightList;
    private MemberOpenRightAdapter mAdapter;

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // The instanceof check avoids a ClassCastException when the argument is missing or of
        // another type; the elements themselves are not checked.
        if (bundle != null && bundle.getSerializable("memberRight") instanceof List) {
            mRightList = (List<MemberOpenPageBean.VipRightsBean.CardRightsBean>) bundle.getSerializable("memberRight");
        }
        // An empty list keeps getItemCount and the adapter working without an argument.
        if (mRightList == null) {
            mRightList = new ArrayList<>();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_member_open_right, container, false);
        GridView gridView = view.findViewById(R.id.gv_member_open_right);
        mAdapter = new MemberOpenRightAdapter(getContext(), mRightList);
        gridView.setAdapter(mAdapter);
        return view;
    }

    public int getItemCount() {
        return mRightList == null ? 0 : mRightList.size();
    }

    public void notifyAdapter() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }
}

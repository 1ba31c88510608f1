/*
 * Pager adapter for the membership-rights tabs; it passes the rights fragments and their titles to
 * MyPagerAdapter unchanged and adds no behaviour of its own.
 */
package com.ks.kaishustory.ui.adapter;

import android.support.v4.app.FragmentManager;

import com.ks.kaishustory.adapter.MyPagerAdapter;
import com.ks.kaishustory.ui.fragment.MemberOpenRightFragment;

import java.util.List;

/**
 * 开通会员页的权益分页，按 MyPagerAdapter 的方式给出页面和标题。
 */
public class MemberOpenRightViewPageAdapter extends MyPagerAdapter {

    public MemberOpenRightViewPageAdapter(FragmentManager fm, List<MemberOpenRightFragment> fragments, List<String> titles) {
        super(fm, fragments, titles);
    }
}

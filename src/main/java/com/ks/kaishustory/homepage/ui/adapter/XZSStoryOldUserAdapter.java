/*
 * Banner adapter for story items that adds an exposure entry per bound story, using the story id
 * and name with the layout item's fields. Its tap handler differs from the other banner adapters:
 * the listener receives the separate list given at construction, not the banner's own data.
 */
package com.ks.kaishustory.homepage.ui.adapter;

import android.view.View;

import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.StoryCustomShowItem;
import com.ks.kaishustory.homepage.data.protocol.ExposureData;
import com.ks.kaishustory.homepage.utils.ExposureDataManager;
import com.ks.kaishustory.homepage.widgets.xzsbannerview.BaseBannerAdapter;

import java.util.ArrayList;
import java.util.List;

public class XZSStoryOldUserAdapter extends BaseBannerAdapter {

    private final StoryCustomShowItem st;
    /**
     * Held by reference and handed to the listener on every tap in place of the data the banner
     * displays.
     */
    private final ArrayList<StoryBean> mXZSUserList;
    private final ExposureDataManager instance;
    private XZSOldUserItemClickListener lisenter;

    public XZSStoryOldUserAdapter(List<StoryBean> data, StoryCustomShowItem st, ArrayList<StoryBean> xZSUserList) {
        super(data);
        this.st = st;
        mXZSUserList = xZSUserList;
        instance = ExposureDataManager.getInstance();
    }


    @Override
    public void setItem(View view, StoryBean model) {
        super.setItem(view, model);
        ExposureData exposureData = new ExposureData(model.getStoryid(), st.contenttype, st.title, st.layoutIndex, st.layoutid, model.getStoryname());
        if(instance!=null){
            instance.addExporsueData(exposureData);
        }

        // The listener field is read when the tap happens, and a null listener makes the tap do
        // nothing.
        view.setOnClickListener(v -> {
            if (lisenter != null) {
                lisenter.onXZSOldUserItemClick(model,mXZSUserList,st);
            }
        });
    }


    public interface XZSOldUserItemClickListener {
        void onXZSOldUserItemClick(StoryBean model, List<StoryBean> dates, StoryCustomShowItem st);
    }

    public void setXZSOldUserItemClickLisenter(XZSOldUserItemClickListener lisenter) {
        this.lisenter = lisenter;
    }
}

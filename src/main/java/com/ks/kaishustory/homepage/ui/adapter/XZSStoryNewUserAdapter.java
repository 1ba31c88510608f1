/*
 * Banner adapter for story items. Each bind adds an exposure entry made from the story id and name
 * plus the layout item's fields, and installs a tap handler that sends the story, the adapter's
 * data list and the layout item to the optional new-user listener.
 */
package com.ks.kaishustory.homepage.ui.adapter;

import android.view.View;

import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.StoryCustomShowItem;
import com.ks.kaishustory.homepage.data.protocol.ExposureData;
import com.ks.kaishustory.homepage.utils.ExposureDataManager;
import com.ks.kaishustory.homepage.widgets.xzsbannerview.BaseBannerAdapter;

import java.util.List;

public class XZSStoryNewUserAdapter extends BaseBannerAdapter {

    /**
     * Supplies content type, title, layout index and layout id to each exposure entry, and is
     * returned unchanged to the listener.
     */
    private final StoryCustomShowItem st;
    private final ExposureDataManager instance;
    private XZSNewUser2ItemClickListener lisenter;

    public XZSStoryNewUserAdapter(List<StoryBean> data, StoryCustomShowItem st) {
        super(data);
        this.st = st;
        instance = ExposureDataManager.getInstance();
    }

    @Override
    public void setItem(View view, StoryBean model) {
        super.setItem(view, model);
        ExposureData exposureData = new ExposureData(model.getStoryid(), st.contenttype, st.title, st.layoutIndex, st.layoutid, model.getStoryname());
        if(instance!=null){
            instance.addExporsueData(exposureData);
        }

        // The listener field is checked on each tap, so taps before
        // setXZSNewUser2ItemClickListener is called do nothing.
        view.setOnClickListener(v -> {
            if (lisenter != null) {
                lisenter.onXZSNewUser2ItemClick(model, getmDatas(),st);
            }
        });
    }


    public interface XZSNewUser2ItemClickListener {
        void onXZSNewUser2ItemClick(StoryBean model, List<StoryBean> dates, StoryCustomShowItem st);
    }

    public void setXZSNewUser2ItemClickListener(XZSNewUser2ItemClickListener lisenter) {
        this.lisenter = lisenter;
    }
}

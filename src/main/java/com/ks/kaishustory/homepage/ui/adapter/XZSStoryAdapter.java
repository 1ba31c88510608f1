/*
 * Banner adapter that records an exposure entry for each story item it binds, built from the story
 * and the shared layout item. It then forwards taps to an optional listener, passing the tapped
 * story, the adapter's own data list and the layout item.
 */
package com.ks.kaishustory.homepage.ui.adapter;

import android.view.View;

import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.StoryCustomShowItem;
import com.ks.kaishustory.homepage.data.protocol.ExposureData;
import com.ks.kaishustory.homepage.utils.ExposureDataManager;
import com.ks.kaishustory.homepage.widgets.xzsbannerview.BaseBannerAdapter;

import java.util.List;

public class XZSStoryAdapter extends BaseBannerAdapter {

    /**
     * Its content type, title, layout index and layout id are copied into every exposure entry,
     * and it is passed back on each click.
     */
    private final StoryCustomShowItem st;
    private final ExposureDataManager instance;
    private XZSItemClickListener lisenter;

    public XZSStoryAdapter(List<StoryBean> data, StoryCustomShowItem st) {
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

        // The listener is read at tap time, so one set after binding still receives clicks.
        view.setOnClickListener(v -> {
            if (lisenter != null) {
                lisenter.onXZSItemClick(model,getmDatas(),st);
            }
        });
    }


    public interface XZSItemClickListener {
        void onXZSItemClick(StoryBean model, List<StoryBean> dates, StoryCustomShowItem st);
    }

    public void setXZSItemClickLisenter(XZSItemClickListener lisenter) {
        this.lisenter = lisenter;
    }
}

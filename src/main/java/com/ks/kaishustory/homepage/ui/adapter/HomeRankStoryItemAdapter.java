/*
 * Fills each row of a ranking card with its rank number and a story or product name, and reports
 * taps to a listener. The base banner adapter holds the rows and calls getView and setItem. The
 * outer adapter sets the listener and calls setContentType, which decides whether rows read each
 * entry's story or its product.
 */
package com.ks.kaishustory.homepage.ui.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ks.kaishustory.app.R;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.RankListData;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.StoryCustomShowItem;
import com.ks.kaishustory.homepage.utils.ExposureDataManager;
import com.ks.kaishustory.homepage.widgets.xzsbannerview.BaseRankListBannerAdapter;

import java.util.List;

public  class HomeRankStoryItemAdapter extends BaseRankListBannerAdapter<RankListData.ListBean> {

    private       HomeRankListItemClickListener lisenter;
    /**
     * Show item set as every row's exposure tag and passed back with each click.
     */
    private final StoryCustomShowItem           st;
    /**
     * Null until setContentType is called; null or any value other than story makes rows read the
     * product.
     */
    private       String                        contentType;
    private       ExposureDataManager           instance;

    public  void setHomeRankListItemClickListener(HomeRankListItemClickListener lisenter){
        this.lisenter = lisenter;
    }

    public interface HomeRankListItemClickListener{
        public  void  onHomeRankListItemClick(RankListData.ListBean listBean, List<RankListData.ListBean> data,StoryCustomShowItem st);
    }

    public HomeRankStoryItemAdapter(List<RankListData.ListBean> list,StoryCustomShowItem st) {
        super(list);
        this.st = st;
    }

    @Override
    public View getView(LinearLayout parent) {
        // Inflated with no parent, so the XML root's layout params are not applied here.
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.ranklist_story_item, null);
    }

    @Override
    public void setItem(View view, final RankListData.ListBean data, final int position) {
        TextView tv_number = view.findViewById(R.id.tv_story_number);
        TextView tv_story_name = view.findViewById(R.id.tv_story_name);
        // A null entry keeps the row's old number and name and sets no click listener.
        if(data ==null ){
            return;
        }

        view.setTag(R.id.layout_group_exposure, st);


        // Numbers start at 1: position 0 shows 1 in red, and every later row is orange.
        tv_number.setText((position +1)+"");

        //设置颜色
        if(position ==0){
            tv_number.setTextColor(Color.parseColor("#ff274c"));
        }else {
            tv_number.setTextColor(Color.parseColor("#ffac2d"));
        }

        if("story".equals(contentType)){
            StoryBean story = data.story;
            if(story != null) {
                long storyid = story.getStoryid();
                String  storyname= story.getStoryname();
                tv_story_name.setText(storyname);
                // The bean itself becomes the view's plain tag, beside the show item under the
                // exposure key.
                view.setTag(story);
            }
        }else{
            CommonProductsBean product = data.product;
            if(product != null) {
                long productid = product.getProductid();
                String  ablumname= product.getProductname();
                tv_story_name.setText(ablumname);
                view.setTag(product);
            }

        }
        // Hands back the whole current list from getmDatas, which the receiver uses to build a
        // play queue.
        view.setOnClickListener(v -> {
            if (lisenter != null) {
                lisenter.onHomeRankListItemClick(data,getmDatas(),st);
            }
        });

    }

    public void setContentType(String contentType) {
        this.contentType =contentType;
    }
}

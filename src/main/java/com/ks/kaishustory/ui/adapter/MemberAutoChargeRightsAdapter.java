/*
 * Feeds a ListView-style widget with auto-renewal membership rights, each row showing a rights
 * icon and name from the shared list. The constructor's flag sets the row limit that getCount
 * applies. getView reuses rows through a ViewHolder stored as the row view's tag.
 */
package com.ks.kaishustory.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.bean.member.MemberAutoChargeRightBean;

import java.util.List;

public class MemberAutoChargeRightsAdapter extends BaseAdapter {

    private Context mContext;
    private List<MemberAutoChargeRightBean.RightsBean> mList;
    /**
     * When true the adapter shows at most three rows, otherwise at most four.
     */
    private boolean isDialogAdapter = false;

    public MemberAutoChargeRightsAdapter(Context adapterContext, List<MemberAutoChargeRightBean.RightsBean> adapterList, boolean bool) {
        this.mContext = adapterContext;
        this.mList = adapterList;
        this.isDialogAdapter = bool;
    }

    @Override
    public int getCount() {
        // Caps the row count without trimming the list: in dialog mode 5 rights give 3 rows, in
        // list mode 5 give 4, and 2 rights give 2 rows in either mode.
        if (isDialogAdapter){
            if (mList.size() > 3) {
                return 3;
            }
        }else {
            if (mList.size() > 4) {
                return 4;
            }
        }
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;

        // A new row is inflated and its views looked up once; a recycled row takes its holder from
        // the tag, so only the binding below runs each time.
        if (null == convertView){
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.member_open_member_right_item, null);
            viewHolder.icon = (SimpleDraweeView) convertView.findViewById(R.id.iv_icon);
            viewHolder.title = (TextView) convertView.findViewById(R.id.tv_right_name);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.icon.setImageURI(mList.get(position).getIconLightUrl());
        viewHolder.title.setText(mList.get(position).getRightsName());
        return convertView;
    }


    /**
     * Caches the icon and title views of one row so they are not looked up again on reuse.
     */
    static class ViewHolder{

        public SimpleDraweeView icon;
        public TextView title;
    }
}

/*
 * Adapts a list of card-rights entries for a classic list view, with one inflated row per entry
 * showing its light icon and title. Item ids are the row positions.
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
import com.ks.kaishustory.bean.member.MemberOpenPageBean;

import java.util.List;

public class MemberOpenRightAdapter extends BaseAdapter {

   private Context mContext;
   /**
    * The list is held by reference, and getCount calls size on it, so it must not be null.
    */
   private List<MemberOpenPageBean.VipRightsBean.CardRightsBean> mList;

   public MemberOpenRightAdapter(Context mContext, List<MemberOpenPageBean.VipRightsBean.CardRightsBean> list) {
       this.mContext = mContext;
       this.mList = list;
   }

   @Override
   public int getCount() {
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
        ViewHolder holder;
        // A row is inflated only when no recycled view is offered, and its child views are stored
        // in a ViewHolder tag so that reused rows skip the lookups.
        if (convertView == null) {
            holder = new ViewHolder();
            // Because the parent is null, the row root's layout parameters are not resolved
            // against the list.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.member_open_member_right_item, null);
            holder.icon =  convertView.findViewById(R.id.iv_icon);
            holder.title = convertView.findViewById(R.id.tv_right_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.icon.setImageURI(mList.get(position).getLightIcon());
        holder.title.setText(mList.get(position).getTitle());
        return convertView;
   }

   static class ViewHolder {
       public SimpleDraweeView icon;
       public TextView title;
   }

}

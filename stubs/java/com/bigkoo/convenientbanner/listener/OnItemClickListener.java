// Stand-in for ConvenientBanner's OnItemClickListener (com.bigkoo.convenientbanner): a tap on a banner page.
package com.bigkoo.convenientbanner.listener;

public interface OnItemClickListener {
    void onItemClick(int position);
}

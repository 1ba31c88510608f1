// Stand-in for ConvenientBanner's CBViewHolderCreator (com.bigkoo.convenientbanner): gives the page layout and
// makes a Holder for an inflated page.
package com.bigkoo.convenientbanner.holder;

import android.view.View;

public interface CBViewHolderCreator<H extends Holder> {

    H createHolder(View itemView);

    int getLayoutId();
}

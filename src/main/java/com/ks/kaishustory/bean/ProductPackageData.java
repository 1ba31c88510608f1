/*
 * Groups membership page tabs and VIP packages, reusing the nested TabsBean and VipPackageBean
 * types of MemberOpenPageBean.
 */
package com.ks.kaishustory.bean;

import com.ks.kaishustory.bean.member.MemberOpenPageBean;

import java.io.Serializable;
import java.util.List;

public class ProductPackageData implements Serializable {
    public List<MemberOpenPageBean.TabsBean> tabs;
    public List<MemberOpenPageBean.VipPackageBean> vipPackage;
}

/*
 * Groups one parenting tag's album, camp and story lists; any list the response leaves out stays
 * null.
 */
package com.ks.kaishustory.bean;


public class QinziTagData extends PublicUseBean<QinziTagData> {
    public QinziAblumBeanData albumlist;
    public QinziCampBeanData camplist;
    public QinziStoryBeanData storylist;
}

/*
 * Public fields of one content document: type, title, text, url, cover and name, with duration and
 * viewCount both kept as Strings.
 */
package com.ks.kaishustory.coursepage.data.bean.trainingcamp;

import com.ks.kaishustory.bean.PublicUseBean;
import java.io.Serializable;

public class GasStationDocumentBean extends PublicUseBean<GasStationDocumentBean> implements Serializable {
    public int type;
    public String duration;
    public String contentName;
    public String viewCount;
    public String contentUrl;
    public String coverUrl;
    public String title;
    public String content;
}

/*
 * Work record: a record id, the bandu id and name, an icon URL, createtime as a long, a likes
 * total kept as a string, and a voice type with its name.
 */
package com.ks.kaishustory.bean.bandu;

import java.io.Serializable;

public class WorksItemData implements Serializable {
    public int banduid;
    public String banduname;
    public long createtime;
    public String iconurl;
    public String likestotal;
    public int recordid;
    public int voicetype;
    public String voicetypename;
}

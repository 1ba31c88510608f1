/*
 * One module of a product listing: display colors and images, a module id and name, the StoryBean
 * list it shows and int counters for loaded and previewed stories.
 */
package com.ks.kaishustory.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ModuleProductListBean implements Serializable {
    public String bgcolor;
    public String bgurl;
    public String iconurl;
    public int isexpect;
    /**
     * Declared as ArrayList rather than List, so code filling it must supply that concrete type.
     */
    public ArrayList<StoryBean> list;
    public int loadstorycount;
    public int moduleid;
    public String modulename;
    public int prestorycount;
}

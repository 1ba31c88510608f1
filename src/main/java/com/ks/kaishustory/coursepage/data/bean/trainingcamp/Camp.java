/*
 * Holds a camp listing entry in public fields with no accessors. classstarttime is a long while
 * lasterupdatetime is kept as a String, and product nests the shared product bean.
 */
package com.ks.kaishustory.coursepage.data.bean.trainingcamp;

import com.ks.kaishustory.bean.CommonProductsBean;
import java.io.Serializable;
import java.util.List;

public class Camp implements Serializable {
    public CommonProductsBean product;
    public String title;
    public List<String> labelNames;
    public boolean started;
    public String lastertitle;
    public long classstarttime;
    public int enrolmentstatus;
    public String subtitle;
    public String tip;
    public String lasterupdatetime;
    public int stage;
    public int hasfreetrial;
    public int id;
    public int alreadybuy;
    public String feetype;
    public String coverurl;
}

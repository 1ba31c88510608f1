package com.ks.kaishustory.bean;

import java.io.Serializable;

public class PublicStatusBean implements Serializable {
    public boolean OK;
    public String ablumname;
    public String balance;
    public boolean nameexists;
    public int recordid;
    public String smscode;
    public int status;

    public boolean isOK() {
        return OK;
    }
}

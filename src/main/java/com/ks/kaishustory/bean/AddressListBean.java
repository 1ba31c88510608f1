package com.ks.kaishustory.bean;

import java.io.Serializable;
import java.util.*;

public class AddressListBean implements Serializable {
    public AddressListBean() {
    }
}

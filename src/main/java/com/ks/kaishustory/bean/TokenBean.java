package com.ks.kaishustory.bean;

import java.io.Serializable;
import java.util.*;

public class TokenBean implements Serializable {
    public String refreshToken;
    public String token;
    public TokenBean() {
    }
}

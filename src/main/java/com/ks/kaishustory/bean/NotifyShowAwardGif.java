package com.ks.kaishustory.bean;

import java.io.Serializable;
import java.util.*;

public class NotifyShowAwardGif implements Serializable {
    public int star;
    public NotifyShowAwardGif() {
    }
}

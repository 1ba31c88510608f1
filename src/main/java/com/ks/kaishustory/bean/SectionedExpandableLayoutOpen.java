package com.ks.kaishustory.bean;

import java.io.Serializable;
import java.util.*;

public class SectionedExpandableLayoutOpen implements Serializable {
    public SectionedExpandableLayoutOpen() {
    }
}

package com.ks.kaishustory.homepage.data.protocol;

import java.io.Serializable;

public class SmallKnowledgeMoreTypeSection implements Serializable {
    public String header;
    public String t;
}

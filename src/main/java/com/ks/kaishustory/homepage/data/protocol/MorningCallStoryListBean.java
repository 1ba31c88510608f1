package com.ks.kaishustory.homepage.data.protocol;

import java.io.Serializable;

public class MorningCallStoryListBean implements Serializable {
}

package com.ks.kaishustory.bean.storyplayer;

import java.io.Serializable;
import java.util.*;

public class StoryPlayerGame implements Serializable {
    public String entrypoint;
    public StoryPlayerGame() {
    }
}

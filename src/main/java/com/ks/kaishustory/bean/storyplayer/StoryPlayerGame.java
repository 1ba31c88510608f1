/*
 * Game data for the story player, holding only an entry point string.
 */
package com.ks.kaishustory.bean.storyplayer;

import java.io.Serializable;

public class StoryPlayerGame implements Serializable {
    public String entrypoint;
}

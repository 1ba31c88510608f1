/*
 * Column data for the story player: a column id, an entry point, a column-card flag and a sale
 * time.
 */
package com.ks.kaishustory.bean.storyplayer;

import java.io.Serializable;

public class StoryPlayerColumn implements Serializable {
    public int columnid;
    public String entrypoint;
    public boolean hascolumncard;
    public int saletime;
}

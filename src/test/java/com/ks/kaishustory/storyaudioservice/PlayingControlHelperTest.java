/*
 * Checks which story PlayingControlHelper picks next or previous on a three-story list with ids 1
 * to 3, under each play mode and with close mode 6. MusicServiceUtil's countdown, toPlayShi and
 * bPlayOverShi are static, so they are reset before and after each test.
 */
package com.ks.kaishustory.storyaudioservice;

import com.ks.kaishustory.bean.StoryBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

/**
 * What plays after a story ends, by play mode and close mode, and the manual jumps at the list's
 * ends.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayingControlHelperTest {

    private final List<StoryBean> list = new ArrayList<>();

    @Before
    public void setUp() {
        for (int i = 1; i <= 3; i++) {
            StoryBean story = new StoryBean();
            story.setStoryid(i);
            list.add(story);
        }
        PlayingControlHelper.setPlayingList(list, false);
        MusicServiceUtil.setCountdownTimer(0);
    }

    @After
    public void tearDown() {
        MusicServiceUtil.setCountdownTimer(0);
        MusicServiceUtil.toPlayShi = null;
        MusicServiceUtil.bPlayOverShi = 0;
    }

    @Test
    public void playModesAtTheEndOfTheList() {
        // Index 2 is the last of three: list mode ends there and keeps the index, repeat one gives
        // the same story, and repeat list wraps to index 0, moving the play position as well.
        PlayingControlHelper.setPlayFrom(2);
        PlayingControlHelper.playMode = PlayingControlHelper.MODE_LIST_ONE;
        assertNull(PlayingControlHelper.extractNextByMode());
        assertEquals(2, PlayingControlHelper.getPlayFromIndex());

        PlayingControlHelper.playMode = PlayingControlHelper.MODE_REPEAT_ONE;
        assertSame(list.get(2), PlayingControlHelper.extractNextByMode());

        PlayingControlHelper.playMode = PlayingControlHelper.MODE_REPEAT_LIST;
        assertSame(list.get(0), PlayingControlHelper.extractNextByMode());
        assertEquals(0, PlayingControlHelper.getPlayFromIndex());
    }

    @Test
    public void manualJumpsAtTheEnds() {
        PlayingControlHelper.playMode = PlayingControlHelper.MODE_LIST_ONE;
        PlayingControlHelper.setPlayFrom(0);
        assertNull(PlayingControlHelper.extractPre());
        PlayingControlHelper.setPlayFrom(2);
        assertNull(PlayingControlHelper.extractNext());

        PlayingControlHelper.playMode = PlayingControlHelper.MODE_REPEAT_ONE;
        // Manual jumps in MODE_REPEAT_ONE wrap rather than repeat: next from index 2 gives index
        // 0, and pre from there gives index 2, so extractNext also moved the position.
        assertSame(list.get(0), PlayingControlHelper.extractNext());
        assertSame(list.get(2), PlayingControlHelper.extractPre());
    }

    @Test
    public void bedtimePoemModePlaysThePoemThenStops() {
        StoryBean poem = new StoryBean();
        poem.setStoryid(99);
        // With close mode 6 and a story in toPlayShi, the next pick is that story ahead of the
        // list, then nothing; afterwards close mode is 0 and toPlayShi is cleared.
        MusicServiceUtil.toPlayShi = poem;
        MusicServiceUtil.bPlayOverShi = 0;
        MusicServiceUtil.setCountdownTimer(6);
        PlayingControlHelper.playMode = PlayingControlHelper.MODE_REPEAT_LIST;
        PlayingControlHelper.setPlayFrom(0);

        assertSame(poem, PlayingControlHelper.extractNextByMode());
        assertNull(PlayingControlHelper.extractNextByMode());
        assertEquals(0, MusicServiceUtil.getCurrentCloseMode());
        assertNull(MusicServiceUtil.toPlayShi);
    }
}

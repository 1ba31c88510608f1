package com.ks.kaistory.providercenter.base;

import android.content.Intent;

import com.ks.kaishustory.coursepage.ui.activity.CampDiscussActivity;
import com.ks.kaistory.providercenter.bean.MessageSkipData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class KsRouterHelperTest {

    @Test
    public void routeOpensTheAnnotatedScreen() {
        MessageSkipData data = new MessageSkipData();
        data.campId = 7;
        data.commentId = "88";
        KsRouterHelper.campDiscuss(data);

        Intent started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CampDiscussActivity.class.getName(), started.getComponent().getClassName());
        MessageSkipData passed = (MessageSkipData) started.getSerializableExtra("push_message");
        assertEquals(7, passed.campId);
        assertEquals("88", passed.commentId);
    }
}

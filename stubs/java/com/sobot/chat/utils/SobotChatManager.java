// Stand-in for the Sobot customer-service SDK's SobotChatManager. The chat service can't be
// reached here: starting a chat only tells the user that it is unavailable.
package com.sobot.chat.utils;

import android.content.Context;
import android.widget.Toast;

public class SobotChatManager {

    private static final SobotChatManager INSTANCE = new SobotChatManager();

    public static SobotChatManager get() {
        return INSTANCE;
    }

    public void startSobotChat(Context context) {
        if (context != null) {
            Toast.makeText(context, "客服暂时无法接通", Toast.LENGTH_SHORT).show();
        }
    }
}

// Stand-in for the Sobot customer-service SDK's SobotMsgAdapter: only its callback type, which the
// SDK's view holders call.
package com.sobot.chat.adapter;

public class SobotMsgAdapter {

    public interface SobotMsgCallBack {
        void clickViewMore();
    }
}

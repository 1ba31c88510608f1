// Stand-in for Huawei HMS Agent's ConnectHandler: told the outcome code of a connection.
package com.huawei.android.hms.agent.common.handler;

public interface ConnectHandler {

    void onConnect(int rst);
}

// Stand-in for Huawei HMS Agent's CheckUpdateHandler: told the outcome code of an update check.
package com.huawei.android.hms.agent.common.handler;

public interface CheckUpdateHandler {

    void onResult(int rst);
}

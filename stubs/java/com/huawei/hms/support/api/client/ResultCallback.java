// Stand-in for Huawei HMS's ResultCallback: told the answer of a PendingResult.
package com.huawei.hms.support.api.client;

public interface ResultCallback<R extends Result> {

    void onResult(R result);
}

// Stand-in for Huawei HMS's Api: an HMS API that a client asks for.
package com.huawei.hms.api;

public class Api<O> {

    private final String mName;

    public Api(String name) {
        mName = name;
    }

    public String getApiName() {
        return mName;
    }
}

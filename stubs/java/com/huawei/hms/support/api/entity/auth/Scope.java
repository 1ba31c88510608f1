// Stand-in for Huawei HMS's Scope: an account permission that a client asks for.
package com.huawei.hms.support.api.entity.auth;

public class Scope {

    private final String mUri;

    public Scope(String uri) {
        mUri = uri;
    }

    public String getScopeUri() {
        return mUri;
    }
}

// Stand-in for the iFlytek speech SDK's ErrorCode: the codes the app compares with.
package com.iflytek.cloud;

public class ErrorCode {

    public static final int SUCCESS = 0;
    public static final int ERROR_NETWORK_NOT_CONNECTED = 20001;
}

/*
 * One static method whose result is always the reference it was given, null included.
 */
package com.ks.kaishustory.utils;

/**
 * 接口返回的加密数据。这里不持有密钥，也不解密：数据原样交给调用者
 */
public class AesKsUtils {

    public static String aesDecoderResponse(String data) {
        return data;
    }
}

// Stand-in for the Getui push SDK's EncryptUtils: AES over the bytes the SDK stores, keyed by
// the SDK's init data.
package com.igexin.push.util;

import com.igexin.push.core.CoreRuntime;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class EncryptUtils {

    public static byte[] getBytesEncrypted(byte[] data) {
        return crypt(Cipher.ENCRYPT_MODE, data);
    }

    private static byte[] crypt(int mode, byte[] data) {
        try {
            byte[] key = MessageDigest.getInstance("MD5").digest(CoreRuntime.initData.getBytes("UTF-8"));
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(key, "AES"));
            return cipher.doFinal(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}

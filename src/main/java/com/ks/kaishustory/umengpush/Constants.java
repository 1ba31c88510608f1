/*
 * Holds integer codes 1 to 5 naming local notification operations: update, create, add, clear and
 * delete.
 */
package com.ks.kaishustory.umengpush;

public class Constants {
    
    public static final int UPDATE_LOCAL_NOTIFICATION = 1;
    
    public static final int CREATE_LOCAL_NOTIFICATION = 2;
    /**
     * 添加本地通知
     */
    public static final int ADD_LOCAL_NOTIFICATION = 3;
    
    /**
     * 取消本地通知
     */
    public static final int CLEAR_LOCAL_NOTIFICATION = 4;

    public static final int DELETE_LOCAL_NOTIFICATION = 5;
}

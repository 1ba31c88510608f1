/*
 * Data holder with one public error text field.
 */
package com.ks.kaishustory.event;

public class ModifyWechatErrEvent {
    public String errorContent;
}

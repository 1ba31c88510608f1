/*
 * Adds nothing to PublicUseBean; it only fixes the type parameter to itself.
 */
package com.ks.kaishustory.bean;


public class CommonResultBean extends PublicUseBean<CommonResultBean> {
}

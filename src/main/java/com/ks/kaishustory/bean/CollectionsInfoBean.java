/*
 * Declares no fields or methods and serves only as an empty Serializable type.
 */
package com.ks.kaishustory.bean;

import java.io.Serializable;

public class CollectionsInfoBean implements Serializable {
}

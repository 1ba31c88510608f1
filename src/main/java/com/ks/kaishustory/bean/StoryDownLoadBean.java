/*
 * Serializable type with no fields or methods of its own.
 */
package com.ks.kaishustory.bean;

import java.io.Serializable;

public class StoryDownLoadBean implements Serializable {
}

/*
 * Declares no fields or methods of its own; its whole content is what PublicUseBean gives it,
 * typed to itself.
 */
package com.ks.kaishustory.coursepage.data.bean.trainingcamp;

import com.ks.kaishustory.bean.PublicUseBean;
import java.io.Serializable;

public class AddCommentBean extends PublicUseBean<AddCommentBean> implements Serializable {

}

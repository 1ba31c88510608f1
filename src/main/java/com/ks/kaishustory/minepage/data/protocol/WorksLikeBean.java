package com.ks.kaishustory.minepage.data.protocol;

import java.io.Serializable;

/**
 * Response of workLikeControl. It carries only the like status sent back by the server.
 */
public class WorksLikeBean implements Serializable {

    public int likesstatus;
}

/*
 * Holds one page of message items plus a flag saying whether more pages follow.
 */
package com.ks.kaishustory.messagepage.data.protocol;

import java.io.Serializable;
import java.util.List;

public class CommonDetailMessage implements Serializable {
    public List<MessageBean> list;
    public boolean more;
}

/*
 * One page of charge records with its page number and a more-pages flag.
 */
package com.ks.kaishustory.minepage.data.protocol;

import java.io.Serializable;
import java.util.ArrayList;

public class ChargeRecordItemData implements Serializable {
    public ArrayList<ChargeRecordItem> list;
    public int page_no;
    public boolean more;
}

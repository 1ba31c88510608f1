package com.ks.kaishustory.minepage.data.protocol;

import java.io.Serializable;
import java.util.List;

public class ChargeRecordItemData implements Serializable {
    public List<ChargeRecordItem> list;
    public int page_no;
    public boolean more;
}

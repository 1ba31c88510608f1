/*
 * Holds the progress of one refund: its number, creation time, an image url and an ordered list of
 * steps. Each step has text, an operator, a time and a current flag.
 */
package com.ks.kaishustory.bean.shopping;

import java.io.Serializable;
import java.util.List;

public class ShoppingRefundProgressResultData implements Serializable {
    public String createTime;
    public String imageUrl;
    /**
     * Steps are kept in the order they were received; this class does not sort them.
     */
    public List<ShoppingRefundProgressResultData.RefundProgressItemBean> progressDescription;
    public int refundNo;

    public String getCreateTime() {
        return createTime;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public List<ShoppingRefundProgressResultData.RefundProgressItemBean> getProgressDescription() {
        return progressDescription;
    }

    public int getRefundNo() {
        return refundNo;
    }

    public static class RefundProgressItemBean implements Serializable {
        /**
         * current is the only step field with a setter, so it alone can be changed after parsing,
         * for example to mark a different step as current.
         */
        public boolean current;
        public String operator;
        public String text;
        public String time;

        public boolean isCurrent() {
            return current;
        }

        public String getOperator() {
            return operator;
        }

        public String getText() {
            return text;
        }

        public String getTime() {
            return time;
        }

        public void setCurrent(boolean current) {
            this.current = current;
        }
    }
}

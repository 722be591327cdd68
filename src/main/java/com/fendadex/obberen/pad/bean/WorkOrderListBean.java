/*
 * Holds the parsed reply of the user's work-order query as a read-only tree: a head with a system
 * code and message, and a body with a business code and a list of entries that each carry one int
 * status. There are no setters or constructors, so every field stays null or 0 unless something
 * fills the private fields directly.
 */
package com.fendadex.obberen.pad.bean;

import java.util.List;

/**
 * Reply of work-order/issue/queryIssueByUser: head S00 and body B00 carry the user's orders.
 */
public class WorkOrderListBean {
    private HeadBean head;
    private BodyBean body;

    public HeadBean getHead() {
        return head;
    }

    public BodyBean getBody() {
        return body;
    }

    public static class HeadBean {
        private String sysResponseCode;
        private String sysResponseMsg;

        public String getSysResponseCode() {
            return sysResponseCode;
        }

        public String getSysResponseMsg() {
            return sysResponseMsg;
        }
    }

    public static class BodyBean {
        private String bizResponseCode;
        /**
         * Null when the reply has no list, so callers must check before iterating.
         */
        private List<DataBean> data;

        public String getBizResponseCode() {
            return bizResponseCode;
        }

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {
            /**
             * Defaults to 0 when the entry has no status.
             */
            private int status;

            public int getStatus() {
                return status;
            }
        }
    }
}

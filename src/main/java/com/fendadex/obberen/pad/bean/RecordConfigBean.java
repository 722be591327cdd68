/*
 * Groups beans for a record configuration. One part is a list of pages whose six string settings
 * are read null-safe. The other is a separate chain, ArgsConfigBean to ArgsBean to ArgsDataBean,
 * carrying type, state, action, counts, result, subj, level and an insert command. None of the
 * classes has setters, so values arrive only through reflection. All nested classes are static and
 * can be used without the outer class.
 */
package com.fendadex.obberen.pad.bean;

import com.blankj.utilcode.util.StringUtils;

import java.util.List;

public class RecordConfigBean {

    /**
     * Returned as stored, so it is null when no pages were provided.
     */
    private List<PagesBean> pages;

    public List<PagesBean> getPages() {
        return pages;
    }

    public static class PagesBean {

        private String example;
        /**
         * nextSum, rightSum and wrongSum are strings. Callers must parse them before doing
         * arithmetic, and an absent value reads as an empty string, which Integer.parseInt
         * rejects.
         */
        private String nextSum;
        private String onStage;
        private String rightSum;
        private String standby;
        private String wrongSum;

        /**
         * Every getter returns StringUtils.null2Length0 applied to the stored value, never the raw field.
         */
        public String getExample() {
            return StringUtils.null2Length0(example);
        }

        public String getNextSum() {
            return StringUtils.null2Length0(nextSum);
        }

        public String getOnStage() {
            return StringUtils.null2Length0(onStage);
        }

        public String getRightSum() {
            return StringUtils.null2Length0(rightSum);
        }

        public String getStandby() {
            return StringUtils.null2Length0(standby);
        }

        public String getWrongSum() {
            return StringUtils.null2Length0(wrongSum);
        }
    }

    public static class ArgsConfigBean {

        /**
         * Wraps a single ArgsBean, which is null when absent.
         */
        private ArgsBean args;

        public ArgsBean getArgs() {
            return args;
        }
    }

    public static class ArgsBean {

        private String type;
        private String state;
        private String action;
        /**
         * Nested data holding only the insert command, which may be null.
         */
        private ArgsDataBean data;
        /**
         * clickCount, result, subj, level and levelClickCount read as 0 when absent, so a real 0
         * cannot be told apart from a missing value.
         */
        private int clickCount;
        private int result;
        private int subj;
        private int level;
        private int levelClickCount;

        public String getAction() {
            return action;
        }

        public int getClickCount() {
            return clickCount;
        }

        public ArgsDataBean getData() {
            return data;
        }

        public int getLevel() {
            return level;
        }

        public int getLevelClickCount() {
            return levelClickCount;
        }

        public int getResult() {
            return result;
        }

        public String getState() {
            return state;
        }

        public int getSubj() {
            return subj;
        }

        public String getType() {
            return type;
        }
    }

    public static class ArgsDataBean {

        private String insertCmd;

        public String getInsertCmd() {
            return insertCmd;
        }
    }
}

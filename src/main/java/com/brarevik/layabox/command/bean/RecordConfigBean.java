/*
 * Models a set of page entries plus an optional JSON object that maps group keys to arrays of page
 * indices. getPages(key) resolves a key through that object into a sublist of pages, falling back
 * to the full list when no group applies. The other nested classes describe an argument payload
 * with an action, a level, click counts, a state, a result and an inner data block.
 */
package com.brarevik.layabox.command.bean;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.blankj.utilcode.util.StringUtils;
import app.laya.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

public class RecordConfigBean {

    /**
     * Maps each group key to a JSON array of zero-based positions in pages; it may be null, in
     * which case no grouping is applied.
     */
    private JsonObject layered;
    private List<PagesBean> pages;

    public List<PagesBean> getPages() {
        return pages;
    }

    /**
     * 获取指定组的Page，无对应分组时返回全部Page
     *
     * @param key 分组键
     * @return 该分组的Page
     */
    public List<PagesBean> getPages(String key) {
        // Starts from the full list, which is returned itself rather than a copy whenever no group
        // is selected.
        List<PagesBean> list = pages;
        if (layered != null && !StringUtils.isEmpty(key)) {
            JsonArray array = JsonUtils.getArray(layered, key);
            // An empty array for the key falls back to all pages; a non-empty one always builds a
            // new list, even if none of its indices turn out to be valid, so the result can then
            // be empty.
            if (array.size() > 0) {
                list = new ArrayList<>();
                for (JsonElement element : array) {
                    int i = element.getAsInt();
                    // Indices outside 0 to pages.size()-1 are skipped silently, and duplicates are
                    // kept in order; with three pages, the array [2, 0, 5, 2] yields pages 2, 0
                    // and 2.
                    if (i >= 0 && i < pages.size()) {
                        list.add(pages.get(i));
                    }
                }
            }
        }
        return list;
    }

    public static class PagesBean {
        private String nextSum;
        private String onStage;
        private String rightSum;
        private String wrongSum;
        private String example;
        private String standby;

        /**
         * Each getter passes the raw field through StringUtils.null2Length0 rather than returning it directly.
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

        private ArgsBean args;

        public ArgsBean getArgs() {
            return args;
        }
    }

    public static class ArgsBean {
        private String action;
        private int level;
        private int levelClickCount;
        private int clickCount;
        private int subj;
        private String type;
        private String state;
        private int result;
        private ArgsDataBean data;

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
        private boolean onLargeStage;
        private String insertCmd;

        public String getInsertCmd() {
            return insertCmd;
        }

        public boolean isOnLargeStage() {
            return onLargeStage;
        }
    }
}

/*
 * Models a live room reply: it extends BaseJsonBean with a data field whose DataBean holds the
 * room's fields, and each entry of its student list is a LiveStudentListBean. All members are
 * private and have getters only, so no code here changes these objects.
 */
package com.fendadex.obberen.pad.bean;

import java.util.List;

public class LiveRoomBean extends BaseJsonBean {
    /**
     * Reads as null when no data was assigned, so callers must check getData before using it.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Flat holder of room details. Unassigned reference fields read as null and numeric ones as 0,
     * so a 0 liveStatus or socketPort may only mean the value was absent.
     */
    public static class DataBean {
        private String className;
        private long endTime;
        private String gameUrl;
        private String headerImg;
        private String host;
        private long liveId;
        private int liveStatus;
        /**
         * May be null or empty. getLiveStudentList hands back this same list, so changes a caller
         * makes to it show through the bean.
         */
        private List<LiveStudentListBean> liveStudentList;
        private String logLevel;
        private String name;
        private String release;
        private String roomId;
        private int sex;
        private String socketIp;
        private int socketPort;
        private long startTime;
        private long teacherId;
        private String teacherImg;
        private  int teacherType;
        private long uid;
        private int userType;

        public String getClassName() {
            return className;
        }

        public long getEndTime() {
            return endTime;
        }

        public String getGameUrl() {
            return gameUrl;
        }

        public String getHeaderImg() {
            return headerImg;
        }

        public String getHost() {
            return host;
        }

        public long getLiveId() {
            return liveId;
        }

        public int getLiveStatus() {
            return liveStatus;
        }

        public List<LiveStudentListBean> getLiveStudentList() {
            return liveStudentList;
        }

        public String getLogLevel() {
            return logLevel;
        }

        public String getName() {
            return name;
        }

        public String getRelease() {
            return release;
        }

        public String getRoomId() {
            return roomId;
        }

        public int getSex() {
            return sex;
        }

        public String getSocketIp() {
            return socketIp;
        }

        public int getSocketPort() {
            return socketPort;
        }

        public long getStartTime() {
            return startTime;
        }

        public long getTeacherId() {
            return teacherId;
        }

        public String getTeacherImg() {
            return teacherImg;
        }

        public int getTeacherType() {
            return teacherType;
        }

        public long getUid() {
            return uid;
        }

        public int getUserType() {
            return userType;
        }
    }

    /**
     * One student entry; checkStatus is declared ahead of the other fields, which has no effect on
     * behavior.
     */
    public static class LiveStudentListBean {
        private int checkStatus;

        public int getCheckStatus() {
            return checkStatus;
        }

        private String headerImg;
        private long id;
        private String name;
        private int sex;

        public String getHeaderImg() {
            return headerImg;
        }

        public long getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getSex() {
            return sex;
        }
    }
}

/*
 * Describes one participant tile by an integer id, an on-screen rectangle given as x, y, width and
 * height floats, two width and height ratio values, and an optional nested student profile.
 * Identity rests on id alone: equals and hashCode both read only that field, so beans can be found
 * and deduplicated in hash-based collections by id while their geometry changes. The constructor
 * sets the id and the rectangle. The ratios and the student info start at their defaults and are
 * filled in through setters. The nested profile class binds JSON keys to its fields through
 * SerializedName.
 */
package com.brarevik.layabox.command.bean;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

public class OnAirBean {
    private int id;
    private float clientY;
    private float clientX;
    private float clientWidth;
    private float clientHeight;
    private float widthRadio;
    private float heightRadio;
    /**
     * Bound to the JSON key studentInfo; it is null after construction until setStudentInfo
     * assigns it or a Gson read fills that key, so callers must check it before use.
     */
    @SerializedName("studentInfo")
    private StudentInfoDTO studentInfo;

    /**
     * widthRadio and heightRadio are not taken here and stay 0.0f, and studentInfo stays null.
     */
    public OnAirBean(int id, float clientY, float clientX, float clientWidth, float clientHeight) {
        this.id = id;
        this.clientY = clientY;
        this.clientX = clientX;
        this.clientWidth = clientWidth;
        this.clientHeight = clientHeight;
    }

    /**
     * Compares only id and requires the exact same runtime class, so two beans with id 7 are equal
     * even if their rectangles or student info differ, and a subclass instance never equals an
     * OnAirBean.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        OnAirBean bean = (OnAirBean) obj;
        return id == bean.id;
    }

    public float getClientHeight() {
        return clientHeight;
    }

    public float getClientWidth() {
        return clientWidth;
    }

    public float getClientX() {
        return clientX;
    }

    public float getClientY() {
        return clientY;
    }

    public float getHeightRadio() {
        return heightRadio;
    }

    public int getId() {
        return id;
    }

    public StudentInfoDTO getStudentInfo() {
        return studentInfo;
    }

    public float getWidthRadio() {
        return widthRadio;
    }

    /**
     * Hashes id alone through Objects.hash to stay consistent with equals; changing id while the
     * bean is held in a HashSet, or used as a HashMap key, leaves it filed under its old bucket.
     */
    @Override
    public int hashCode() {
        return Objects.hash(id);
    }

    public void setClientHeight(float clientHeight) {
        this.clientHeight = clientHeight;
    }

    public void setClientWidth(float clientWidth) {
        this.clientWidth = clientWidth;
    }

    /**
     * Takes an int, which Java widens to the float field, so only whole-number x values can be
     * assigned through this setter while the other coordinates accept fractions.
     */
    public void setClientX(int clientX) {
        this.clientX = clientX;
    }

    public void setClientY(float clientY) {
        this.clientY = clientY;
    }

    public void setHeightRadio(float heightRadio) {
        this.heightRadio = heightRadio;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setStudentInfo(StudentInfoDTO studentInfo) {
        this.studentInfo = studentInfo;
    }

    public void setWidthRadio(float widthRadio) {
        this.widthRadio = widthRadio;
    }

    /**
     * Embeds studentInfo through its own toString, or the text null when it is absent.
     */
    @Override
    public String toString() {
        return "OnAirBean{" +
                "id=" + id +
                ", clientY=" + clientY +
                ", clientX=" + clientX +
                ", clientWidth=" + clientWidth +
                ", clientHeight=" + clientHeight +
                ", widthRadio=" + widthRadio +
                ", heightRadio=" + heightRadio +
                ", studentInfo=" + studentInfo +
                '}';
    }

    /**
     * Student profile bound field by field to JSON keys; every numeric field uses a boxed Integer,
     * so a key missing from the input leaves null rather than 0.
     */
    public static class StudentInfoDTO {
        @SerializedName("studentLoginTime")
        private Integer studentLoginTime;
        @SerializedName("deviceOs")
        private String deviceOs;
        @SerializedName("sex")
        private Integer sex;
        @SerializedName("deviceName")
        private String deviceName;
        @SerializedName("vvip")
        private Integer vvip;
        @SerializedName("checkStatus")
        private Integer checkStatus;
        @SerializedName("leaveReason")
        private String leaveReason;
        @SerializedName("name")
        private String name;
        /**
         * The JSON key id lands in idX, which is separate from the enclosing bean's own int id
         * field.
         */
        @SerializedName("id")
        private Integer idX;
        @SerializedName("headerImg")
        private String headerImg;

        public Integer getCheckStatus() {
            return checkStatus;
        }

        public String getDeviceName() {
            return deviceName;
        }

        public String getDeviceOs() {
            return deviceOs;
        }

        public String getHeaderImg() {
            return headerImg;
        }

        public Integer getIdX() {
            return idX;
        }

        public String getLeaveReason() {
            return leaveReason;
        }

        public String getName() {
            return name;
        }

        public Integer getSex() {
            return sex;
        }

        public Integer getStudentLoginTime() {
            return studentLoginTime;
        }

        public Integer getVvip() {
            return vvip;
        }

        public void setCheckStatus(Integer checkStatus) {
            this.checkStatus = checkStatus;
        }

        public void setDeviceName(String deviceName) {
            this.deviceName = deviceName;
        }

        public void setDeviceOs(String deviceOs) {
            this.deviceOs = deviceOs;
        }

        public void setHeaderImg(String headerImg) {
            this.headerImg = headerImg;
        }

        public void setIdX(Integer idX) {
            this.idX = idX;
        }

        public void setLeaveReason(String leaveReason) {
            this.leaveReason = leaveReason;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setSex(Integer sex) {
            this.sex = sex;
        }

        public void setStudentLoginTime(Integer studentLoginTime) {
            this.studentLoginTime = studentLoginTime;
        }

        public void setVvip(Integer vvip) {
            this.vvip = vvip;
        }

        /**
         * Wraps string fields in single quotes and prints numeric ones bare; null fields appear as
         * the text null.
         */
        @Override
        public String toString() {
            return "StudentInfoDTO{" +
                    "studentLoginTime=" + studentLoginTime +
                    ", deviceOs='" + deviceOs + '\'' +
                    ", sex=" + sex +
                    ", deviceName='" + deviceName + '\'' +
                    ", vvip=" + vvip +
                    ", checkStatus=" + checkStatus +
                    ", leaveReason='" + leaveReason + '\'' +
                    ", name='" + name + '\'' +
                    ", idX=" + idX +
                    ", headerImg='" + headerImg + '\'' +
                    '}';
        }
    }
}

/*
 * Wraps a profile response: a message, a numeric code and a DataBean with the parent's name, phone
 * and status, the child's name, sex and birth date, a region split into province, city and area
 * with numeric ids, a street address, an avatar and two counters. It offers getters only, so its
 * fields can be filled only by code that sets them directly, such as reflection-based JSON
 * mapping.
 */
package cn.obberen.wonderparent.pro.bean;

public class PersonInfoBean {
    /**
     * message : success
     * data : {...}
     * code : 0
     */

    private String message;
    private DataBean data;
    /**
     * The sample above pairs code 0 with message success; the class itself gives no meaning to any
     * value.
     */
    private int code;

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public int getCode() {
        return code;
    }

    /**
     * Static nested, so it can be created without a PersonInfoBean instance.
     */
    public static class DataBean {
        /**
         * 用户头像 headImg
         * 孩子性别 kidSex
         * 省 province
         * 省id provinceId
         * 市 city
         * 家长名称 parentName
         * 市id cityId
         * 详细地址 addr
         * 区 area
         * 孩子名称 kidName
         * 家长状态 parentStatus
         * 家长手机 parentPhone
         * kidBornTime : 孩子出生日期
         * starNum : 老师点赞次数
         * attendClass : 上课次数
         */

        private String headImg;
        private int kidSex;
        private String province;
        private int provinceId;
        private String city;
        private String parentName;
        private int cityId;
        private String addr;
        private String area;
        private String kidName;
        /**
         * Not in the list above; like the other int fields, it reads 0 when never set.
         */
        private int areaId;
        private int parentStatus;
        private String parentPhone;
        /**
         * The birth date is kept as a String, so any parsing or format check falls to the caller.
         */
        private String kidBornTime;
        private int starNum;
        private int attendClass;

        public String getHeadImg() {
            return headImg;
        }

        public int getKidSex() {
            return kidSex;
        }

        public String getProvince() {
            return province;
        }

        public int getProvinceId() {
            return provinceId;
        }

        public String getCity() {
            return city;
        }

        public String getParentName() {
            return parentName;
        }

        public int getCityId() {
            return cityId;
        }

        public String getAddr() {
            return addr;
        }

        public String getArea() {
            return area;
        }

        public String getKidName() {
            return kidName;
        }

        public int getAreaId() {
            return areaId;
        }

        public int getParentStatus() {
            return parentStatus;
        }

        public String getParentPhone() {
            return parentPhone;
        }

        public String getKidBornTime() {
            return kidBornTime;
        }

        public int getStarNum() {
            return starNum;
        }

        public int getAttendClass() {
            return attendClass;
        }

    }
}

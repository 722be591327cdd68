/*
 * Plain holder for one configuration record. Unlike AppConfig, typeCode and configType are ints
 * and there is no value field, so a record carries only its on/off switch and metadata.
 */
package cn.obberen.wonderparent.pro.bean;

public class ConfigInfo {

    /**配置类型*/
    private int configType;
    /**id*/
    private int id;
    /**时间*/
    private String time;
    /**是否开启(false:不开启 | true:开启)*/
    private boolean turnOn;
    /**类型编码*/
    private int typeCode;
    /**类型名称*/
    private String typeName;
    /**更新时间*/
    private String updateTime;
    /**修改人*/
    private String updateUserName;


    public int getConfigType() {
        return configType;
    }

    public int getId() {
        return id;
    }

    public String getTime() {
        return time;
    }

    public int getTypeCode() {
        return typeCode;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getUpdateUserName() {
        return updateUserName;
    }

    public boolean isTurnOn() {
        return turnOn;
    }

    public void setConfigType(int configType) {
        this.configType = configType;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTurnOn(boolean turnOn) {
        this.turnOn = turnOn;
    }

    public void setTypeCode(int typeCode) {
        this.typeCode = typeCode;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setUpdateUserName(String updateUserName) {
        this.updateUserName = updateUserName;
    }

    /**
     * Lists every field, so the debug output shows the full record.
     */
    @Override
    public String toString() {
        return "ConfigInfo{" +
                "configType=" + configType +
                ", id=" + id +
                ", time='" + time + '\'' +
                ", turnOn=" + turnOn +
                ", typeCode=" + typeCode +
                ", typeName='" + typeName + '\'' +
                ", updateTime='" + updateTime + '\'' +
                ", updateUserName='" + updateUserName + '\'' +
                '}';
    }
}

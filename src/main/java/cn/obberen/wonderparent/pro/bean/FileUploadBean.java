/*
 * Carries the settings for one file pick or upload: kind, selection mode, limits, destination
 * path, labels and allowed formats. The four limit fields start at -1, and the two type fields
 * start at 0. Values pass through unchecked.
 */
package cn.obberen.wonderparent.pro.bean;

import app.util.CommonUtils;

import java.util.List;

/**
 * file加载需要的相关信息
 */
public class FileUploadBean {

    //文件类型
    private int fileType;
    //上传选择方式
    private int chooseType;
    //文件限制大小
    private int size = -1;
    //时长限制
    private long time = -1;
    //是否是第一张
    private int isFirstImg = -1;
    //上传文件数量限制
    private int fileNum = -1;
    //文件上传路径
    private String path;
    //作业标题
    private String page_name;
    //作业科目
    private String subject_type;
    //科目
    private String courseName;
    //文件格式限制格式
    private List<String> fileFormat;

    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public int getChooseType() {
        return chooseType;
    }

    public void setChooseType(int chooseType) {
        this.chooseType = chooseType;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getIsFirstImg() {
        return isFirstImg;
    }

    public void setIsFirstImg(int isFirstImg) {
        this.isFirstImg = isFirstImg;
    }

    public int getFileNum() {
        return fileNum;
    }

    public void setFileNum(int fileNum) {
        this.fileNum = fileNum;
    }

    public String getPath() {
        return CommonUtils.nullToEmpty(path);
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPage_name() {
        return page_name;
    }

    public void setPage_name(String page_name) {
        this.page_name = page_name;
    }

    public String getSubject_type() {
        return subject_type;
    }

    public void setSubject_type(String subject_type) {
        this.subject_type = subject_type;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public List<String> getFileFormat() {
        return fileFormat;
    }

    public void setFileFormat(List<String> fileFormat) {
        this.fileFormat = fileFormat;
    }

    @Override
    public String toString() {
        return "FileUploadBean{" +
                "fileType=" + fileType +
                ", chooseType=" + chooseType +
                ", size=" + size +
                ", time=" + time +
                ", isFirstImg=" + isFirstImg +
                ", fileNum=" + fileNum +
                ", path='" + path + '\'' +
                ", page_name='" + page_name + '\'' +
                ", subject_type='" + subject_type + '\'' +
                ", courseName='" + courseName + '\'' +
                ", fileFormat=" + fileFormat +
                '}';
    }
}

/*
 * Three outcomes of comparing a local file with its expected version: absent, outdated, or
 * current.
 */
package app.course.enums;

/**
 * 描述：下载状态类型
 */

public enum  DownloadStatus {
    NEED_DOWNLOAD("文件不存在，需要下载"),
    NEED_UPDATE("文件已存在，版本不一致，需要更新下载"),
    NEWEST("当前是最新版本也存在文件"),
    ;
    private String name;

    DownloadStatus(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}

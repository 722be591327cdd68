/*
 * Holds an account name, a path, an integer type and a page name. The first three have getters and
 * setters.
 */
package cn.obberen.wonderparent.pro.bean;

/**
 * A WeChat mini program to open or share, as the page or a splash banner gives it.
 */
public class ShareMiniProgramBean {
    private String username;
    private String path;
    private int miniprogramType;
    /**
     * Has only a getter and nothing in the class sets it, so it is null unless filled other than
     * through the setters.
     */
    private String page_name;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getMiniprogramType() {
        return miniprogramType;
    }

    public void setMiniprogramType(int miniprogramType) {
        this.miniprogramType = miniprogramType;
    }

    public String getPage_name() {
        return page_name;
    }
}

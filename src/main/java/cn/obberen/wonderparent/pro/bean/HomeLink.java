/*
 * Holds the local and url pair that AppConfig.getHomeUrl parses from a tab-link config value. Its
 * toString labels the object "HomeUrl".
 */
package cn.obberen.wonderparent.pro.bean;

public class HomeLink {

    private String local;
    private String url;

    public String getLocal() {
        return local;
    }

    public String getUrl() {
        return url;
    }

    public void setLocal(String local) {
        this.local = local;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return "HomeUrl{" +
                "local='" + local + '\'' +
                ", url='" + url + '\'' +
                '}';
    }
}

/*
 * Holds a page name and a list of entries, each with a title, an icon url and a target url, for a
 * set of buttons on one page. Both classes implement Serializable so the structure, nested entries
 * included, can go through Java serialization.
 */
package cn.obberen.wonderparent.pro.bean;

import java.io.Serializable;
import java.util.List;

public class RightButtonsBean implements Serializable{


    /**
     * page_name : a12jufLbumPage
     * urlList : [{"title":"导学提升班","iconUrl":"12","url":"12_2"},{"title":"导学提升班","iconUrl":"12","url":"12_2"},{"title":"导学提升班","iconUrl":"12","url":"12_2"}]
     */
    private String page_name;
    /**
     * Null when never set; getUrlList returns the stored list itself, not a copy.
     */
    private List<UrlListBean> urlList;

    public String getPage_name() {
        return page_name;
    }

    public void setPage_name(String page_name) {
        this.page_name = page_name;
    }

    public List<UrlListBean> getUrlList() {
        return urlList;
    }

    public void setUrlList(List<UrlListBean> urlList) {
        this.urlList = urlList;
    }

    /**
     * Static nested, so entries can be built without an outer instance.
     */
    public static class UrlListBean implements Serializable{
        /**
         * title : 导学提升班
         * iconUrl : 12
         * url : 12_2
         */

        private String title;
        private String iconUrl;
        private String url;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}

package app.util;

import android.text.TextUtils;

import cn.obberen.wonderparent.pro.bean.AppConfig;
import cn.obberen.wonderparent.pro.bean.HomeLink;

import com.blankj.utilcode.util.Utils;

import java.io.File;

public class HomeTabHelper {
    /**
     * Indexed in the same order as the tabLink keys checked below: home, growUp, myClass,
     * parentsCenter.
     */
    public static final String[] TAB_TITLES = {"首页", "成长", "课程", "我"};

    public static String resolveHomeUrl(String tabLink) {
        // A HomeLink from AppConfig takes priority: offline, its local part is appended to the
        // offline index path; online, its url is used as is. Without a HomeLink, the fixed hash
        // routes of buildTabUrl apply.
        HomeLink link = AppConfig.getHomeUrl(tabLink);
        if (link != null) {
            String url = link.getUrl();
            if (OfflineResourceManager.getInstance().isOfflineEnabled() && new File(OfflineResourceManager.getInstance().getResourcePath() + "/index.html").exists()) {
                url = "file://" + OfflineResourceManager.getInstance().getResourcePath() + "/index.html" + link.getLocal();
            }
            return url;
        }
        return buildTabUrl(tabLink);
    }

    public static String getHomeUrl() {
        String url = PreferenceUtils.getString(Utils.getApp(), "url", "https://www.learnapp.example/") + "static/parent/web/index.html";
        if (OfflineResourceManager.getInstance().isOfflineEnabled() && new File(OfflineResourceManager.getInstance().getResourcePath() + "/index.html").exists()) {
            url = "file://" + OfflineResourceManager.getInstance().getResourcePath() + "/index.html";
        }
        return url;
    }

    /**
     * 解析当前链接的属于第几个tab
     */
    public static String getTabTitle(String url) {
        int index = 0;
        if (TextUtils.isEmpty(url)) {
            // An empty or null URL falls back to the first title.
            return TAB_TITLES[index];
        }
        String[] tabLinks = {"tabLink.home", "tabLink.growUp", "tabLink.myClass", "tabLink.parentsCenter"};
        for (int i = 0; i < tabLinks.length; i++) {
            String tabLink = tabLinks[i];
            // A match is the tab URL itself or that URL followed by "/" or "?", e.g. the growUp
            // URL plus "?id=3" gives index 1. The getHomeUrl test does not depend on i, so it can
            // only match on the first pass, giving index 0.
            if (url.equals(getHomeUrl()) || url.equals(resolveHomeUrl(tabLink)) || url.startsWith(resolveHomeUrl(tabLink) + "/") || url.startsWith(resolveHomeUrl(tabLink) + "?")) {
                index = i;
                break;
            }
        }
        // No match leaves index 0, so unknown URLs also get the first title.
        return TAB_TITLES[index];
    }

    public static String buildTabUrl(String tabLink) {
        String hash = "";
        if ("tabLink.home".equals(tabLink)) {  // 首页
            hash = "#/index";
        } else if ("tabLink.growUp".equals(tabLink)) {  // 成长
            hash = "#/growUp";
        } else if ("tabLink.myClass".equals(tabLink)) {  // 课程
            hash = "#/myTabClass";
        } else if ("tabLink.parentsCenter".equals(tabLink)) {  // 我
            hash = "#/parentsCenter";
        }
        // An unknown tabLink keeps an empty hash, which makes the result equal to getHomeUrl.
        String url = PreferenceUtils.getString(Utils.getApp(), "url", "https://www.learnapp.example/") + "static/parent/web/index.html" + hash;
        if (OfflineResourceManager.getInstance().isOfflineEnabled() && new File(OfflineResourceManager.getInstance().getResourcePath() + "/index.html").exists()) {
            url = "file://" + OfflineResourceManager.getInstance().getResourcePath() + "/index.html" + hash;
        }
        return url;
    }

    /**
     * 指定链接是否是 TabLink 链接
     */
    public static boolean isTabUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        String[] tabLinks = {"tabLink.home", "tabLink.growUp", "tabLink.myClass", "tabLink.parentsCenter"};
        for (String tabLink : tabLinks) {
            // Uses the same matching rule as getTabTitle, so the bare home URL also counts as a
            // tab URL.
            if (url.equals(getHomeUrl()) || url.equals(resolveHomeUrl(tabLink)) || url.startsWith(resolveHomeUrl(tabLink) + "/") || url.startsWith(resolveHomeUrl(tabLink) + "?")) {
                return true;
            }
        }
        return false;
    }
}

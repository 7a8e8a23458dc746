package app.util;

import android.net.Uri;

/**
 * A page the web view screen opens: its address and whether the screen shows its title bar (the
 * page's query parameter titleBar=0 hides it).
 */
public final class WebPageInfo {
    private final String url;
    private final boolean titleBar;

    private WebPageInfo(String url, boolean titleBar) {
        this.url = url;
        this.titleBar = titleBar;
    }

    public static WebPageInfo parse(String url) {
        if (url == null) {
            return new WebPageInfo("", true);
        }
        String flag = Uri.parse(url).isHierarchical() ? Uri.parse(url).getQueryParameter("titleBar") : null;
        return new WebPageInfo(url, !"0".equals(flag));
    }

    public String getUrl() {
        return url;
    }

    public boolean hasTitleBar() {
        return titleBar;
    }
}

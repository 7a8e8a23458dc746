package wechat;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zy.elecyc.AppContext;

/**
 * The app's WeChat link, through WeChat's SDK.
 */
public final class WeChatUtil {
    /** The app's WeChat id is not in the first commit; the pay request carries its own. */
    private static final String APP_ID = null;
    private static IWXAPI api;

    private WeChatUtil() {
    }

    public static synchronized IWXAPI getApi() {
        if (api == null) {
            api = WXAPIFactory.createWXAPI(AppContext.getInstance(), APP_ID, true);
        }
        return api;
    }

    /** True when a WeChat app that can pay is installed. */
    public static boolean isWxInstalled() {
        return getApi().isWXAppInstalled();
    }
}

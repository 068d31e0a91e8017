/*
 * Lazily creates one WeChat SDK API object from the application context and the app id in string
 * resources.
 */
package com.ai.guard.vicohome.manager;

import com.ai.guard.vicohome.MyApp;
import com.ai.guard.vicohome.R;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WeChatPayHelper {
    private static WeChatPayHelper sInstance;

    public static WeChatPayHelper getInstance() {
        if (sInstance == null) {
            sInstance = new WeChatPayHelper();
        }
        return sInstance;
    }

    /**
     * Read from resources when the class is initialized, so MyApp must already exist.
     */
    public static final String APP_ID = MyApp.getInstance().getString(R.string.wechatAppId);
    public IWXAPI mWXApi;

    private WeChatPayHelper() {
        mWXApi = WXAPIFactory.createWXAPI(MyApp.getInstance(), APP_ID);
    }
}

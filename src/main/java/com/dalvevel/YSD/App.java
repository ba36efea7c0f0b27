/*
 * Holds process-wide session state in static fields and sets up third-party SDKs when the process
 * starts. The constructor registers share-platform keys, and attachBaseContext installs MultiDex.
 * onCreate then stores the application context and initialises xUtils, Fragmentation, the utility
 * library, sharing, push and customer service, in that order. Other classes read the session
 * through getIsLogin, getCookie and the public user and bean fields. initCookie sets the session
 * and logout clears it.
 */
package com.dalvevel.YSD;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.Utils;
import com.dalvevel.YSD.bean.HomeBean;
import com.dalvevel.YSD.bean.UserBean;
import com.dalvevel.YSD.utils.WYGlideImageLoader;
import com.qiyukf.unicorn.api.StatusBarNotificationConfig;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.YSFOptions;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;

import me.yokeyword.fragmentation.Fragmentation;
import me.yokeyword.fragmentation.helper.ExceptionHandler;

import org.xutils.x;

public class App extends Application {

    /**
     * Starts false, so a fresh process reads as logged out until initCookie runs; only initCookie
     * and logout change it.
     */
    private static boolean isLogin = false;

    /**
     * Assigned in onCreate, so getContext returns null if called before the application is
     * created.
     */
    private static Context context = null;

    public static UserBean user;//用户信息

    /**
     * Cleared to null by logout together with the user data.
     */
    public static HomeBean bean;

    /**
     * Starts as an empty string rather than null; initCookie stores whatever it is given, null
     * included.
     */
    private static String cookie = "";//cookie


    /**
     * Filled in onCreate from AppUtils, after Utils.init has run.
     */
    public static String versionName;

    public static Context getContext() {
        return context;
    }

    public App() {
        // Set in the constructor, so the platform keys are already registered when onCreate calls
        // UMShareAPI.get.
        PlatformConfig.setWeixin("WX_APP_ID_PLACEHOLDER", "WX_APP_SECRET_PLACEHOLDER");
        PlatformConfig.setQQZone("QQ_APP_ID_PLACEHOLDER", "QQ_APP_KEY_PLACEHOLDER");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Stored before any other setup so that getContext and the image loader handed to Unicorn
        // below get a non-null context.
        context = getApplicationContext();
        initXutil();
        initFragmentation();
        // Must come before AppUtils.getAppVersionName on the next line, which relies on the
        // utility library being initialised.
        Utils.init(this);
        versionName = AppUtils.getAppVersionName();
        UMShareAPI.get(this); // 初始化SDK
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);
        // options() supplies a fresh status-bar notification config; every other option keeps its
        // default.
        Unicorn.init(context, "QIYU_APP_KEY_PLACEHOLDER", options(), new WYGlideImageLoader(context));//七鱼客服
    }

    /**
     * 初始化xutils
     */
    private void initXutil() {
        x.Ext.init(this);
        x.Ext.setDebug(false);
    }

    /**
     * Logged in only when the cookie is non-empty and user is non-null; ("", someUser) gives
     * false. Both values are stored even when the result is false.
     */
    public static void initCookie(String cookie, UserBean user) {
        App.user = user;
        App.cookie = cookie;
        if (TextUtils.isEmpty(cookie) || user == null) {
            App.isLogin = false;
        } else {
            App.isLogin = true;
        }
    }

    //Fragment的管理
    private void initFragmentation() {
        Fragmentation.builder()
                .stackViewMode(Fragmentation.NONE)
                .debug(true)
                .handleException(new ExceptionHandler() {
                    @Override
                    public void onException(Exception e) {
                    }
                })
                .install();
    }

    public static boolean getIsLogin() {
        return isLogin;
    }

    public static String getCookie() {
        return cookie;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed here rather than in onCreate so that secondary dex classes are loadable before
        // any later startup code touches them.
        MultiDex.install(this);
    }

    private YSFOptions options() {
        YSFOptions options = new YSFOptions();
        options.statusBarNotificationConfig = new StatusBarNotificationConfig();
        return options;
    }

    /**
     * Resets all four session fields to their starting values; afterwards getIsLogin is false and
     * getCookie returns "".
     */
    public static void logout() {
        App.isLogin = false;
        App.cookie = "";
        App.user = null;
        App.bean = null;
    }
}

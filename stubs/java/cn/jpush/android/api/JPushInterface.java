package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Set;

/**
 * Stand-in for the push SDK. No push service is rebuilt: the alias and tags are kept and
 * the callback is answered with success (0) on the main thread.
 */
public class JPushInterface {
    private static boolean debug;
    private static String alias;
    private static Set<String> tags;

    public static void setDebugMode(boolean enable) {
        debug = enable;
    }

    public static void init(Context context) {
        if (debug) Log.d("JPush", "init " + context.getPackageName());
    }

    public static void setAliasAndTags(Context context, final String newAlias, final Set<String> newTags, final TagAliasCallback callback) {
        alias = newAlias;
        tags = newTags;
        if (debug) Log.d("JPush", "alias " + newAlias + ", tags " + newTags);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) callback.gotResult(0, newAlias, newTags);
            }
        });
    }
}

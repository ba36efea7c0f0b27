package com.qiyukf.unicorn.api;

import android.app.AlertDialog;
import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the customer-service chat SDK. No chat service is rebuilt: opening the service
 * shows a plain dialog with the title asked for and the user info last set.
 */
public class Unicorn {
    private static String appKey;
    private static YSFOptions options;
    private static UnicornImageLoader imageLoader;
    private static YSFUserInfo userInfo;

    /**
     * The arguments are only stored and the context is ignored, so no service starts;
     * openServiceActivity works here without init, which the real SDK needs first.
     */
    public static void init(Context context, String key, YSFOptions ysfOptions, UnicornImageLoader loader) {
        appKey = key;
        options = ysfOptions;
        imageLoader = loader;
    }

    public static void setUserInfo(YSFUserInfo info) {
        userInfo = info;
    }

    public static void logout() {
        userInfo = null;
    }

    public static void openServiceActivity(Context context, String title, ConsultSource source) {
        StringBuilder msg = new StringBuilder();
        if (userInfo == null) {
            msg.append("访客");
        } else {
            msg.append("userId: ").append(userInfo.userId);
            try {
                JSONArray rows = new JSONArray(userInfo.data == null ? "[]" : userInfo.data);
                for (int i = 0; i < rows.length(); i++) {
                    JSONObject row = rows.getJSONObject(i);
                    msg.append('\n').append(row.optString("key")).append(": ").append(row.optString("value"));
                }
            } catch (JSONException e) {
                msg.append('\n').append(userInfo.data);
            }
        }
        if (source != null && source.sourceTitle != null) msg.append("\n来源: ").append(source.sourceTitle);
        new AlertDialog.Builder(context).setTitle(title).setMessage(msg).setPositiveButton("确定", null).show();
    }
}

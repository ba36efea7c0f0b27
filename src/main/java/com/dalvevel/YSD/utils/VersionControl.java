package com.dalvevel.YSD.utils;

import com.blankj.utilcode.util.SPUtils;
import com.dalvevel.YSD.bean.VersionBean;

/**
 * 已下载安装包的路径和版本信息，存于 SPUtils
 */

public class VersionControl {

    private static final String APK_PATH = "apk_path";
    private static final String APK_INFO = "apk_info";

    public static void saveApkPath(String path) {
        SPUtils.getInstance().put(APK_PATH, path);
    }

    public static String getApkPath() {
        return SPUtils.getInstance().getString(APK_PATH);
    }

    public static void saveApkInfo(VersionBean.DataBean bean) {
        SPUtils.getInstance().put(APK_INFO, GsonUtils.bean2Json(bean));
    }

    /**
     * 从未保存时返回空的 DataBean，不返回 null
     */
    public static VersionBean.DataBean getApkInfo() {
        VersionBean.DataBean bean = null;
        try {
            bean = GsonUtils.json2Bean(SPUtils.getInstance().getString(APK_INFO), VersionBean.DataBean.class);
        } catch (Exception e) {
            // A damaged record counts as none.
        }
        return bean == null ? new VersionBean.DataBean() : bean;
    }

    public static void clear() {
        SPUtils.getInstance().put(APK_PATH, "");
        SPUtils.getInstance().put(APK_INFO, "");
    }
}

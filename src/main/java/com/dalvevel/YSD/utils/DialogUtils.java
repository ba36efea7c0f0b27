package com.dalvevel.YSD.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.dalvevel.YSD.interfaces.ExamOnClickListener;
import com.dalvevel.YSD.interfaces.OnClickListener;

/**
 * 通用对话框
 */

public class DialogUtils {

    /**
     * 新版本提示。isUpdate 为 false 时是强制更新：没有“以后再说”，也不能取消
     */
    public static void showVersionDialog(Context context, boolean isUpdate, String title, String description, final OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(description)
                .setCancelable(isUpdate)
                .setPositiveButton("立即更新", click(listener));
        if (isUpdate) {
            builder.setNegativeButton("以后再说", null);
        }
        builder.show();
    }

    /**
     * 提现前的选择：position 0 重置交易密码，1 确认提现
     */
    public static void showWithdrawDialog(Context context, final ExamOnClickListener listener) {
        new AlertDialog.Builder(context)
                .setTitle("提现")
                .setMessage("提现需输入交易密码，忘记交易密码请先重置")
                .setNegativeButton("重置交易密码", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onClick(0, 0);
                    }
                })
                .setPositiveButton("确认提现", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onClick(1, 0);
                    }
                })
                .show();
    }

    /**
     * 带图片的结果提示；listener 可为 null。有 listener 时只能点“确定”关闭
     */
    public static void showImageDialog(Context context, String title, String message, int drawableRes, OnClickListener listener) {
        new AlertDialog.Builder(context)
                .setIcon(drawableRes)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(listener == null)
                .setPositiveButton("确定", click(listener))
                .show();
    }

    private static DialogInterface.OnClickListener click(final OnClickListener listener) {
        return listener == null ? null : new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onClick();
            }
        };
    }
}

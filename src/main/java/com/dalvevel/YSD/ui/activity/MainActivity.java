/*
 * Hosts MainFragment as the root screen, passing it the "data" extra, and then checks runtime
 * permissions and asks the server for version info. initData registers a local broadcast receiver,
 * an activity-scoped EventBus and the global EventBus, and onDestroy unregisters all three. The
 * update flow runs getVersion, showNewVersionDialog, showDownloadApkDialog, downloadApk,
 * showInstallApkDialog and installApp in that order. VersionControl remembers the downloaded
 * file's path and version, so a later launch can offer the install without downloading again.
 * Gallery picks come back through onActivityResult and are uploaded as the user's photo.
 */
package com.dalvevel.YSD.ui.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dalvevel.YSD.App;
import com.dalvevel.YSD.R;
import com.dalvevel.YSD.base.BaseActivity;
import com.dalvevel.YSD.bean.BaseBean;
import com.dalvevel.YSD.bean.VersionBean;
import com.dalvevel.YSD.event.FinishEvent;
import com.dalvevel.YSD.event.RefreshHeadEvent;
import com.dalvevel.YSD.interfaces.LoadHandler;
import com.dalvevel.YSD.interfaces.OnClickListener;
import android.support.v4.content.LocalBroadcastManager;
import com.dalvevel.YSD.service.HttpUtils;
import com.dalvevel.YSD.ui.fragment.MainFragment;
import com.dalvevel.YSD.utils.DialogUtils;
import com.dalvevel.YSD.utils.ExampleUtil;
import com.dalvevel.YSD.utils.GsonUtils;
import com.dalvevel.YSD.utils.NumberUtils;
import com.dalvevel.YSD.utils.VersionControl;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.umeng.socialize.UMShareAPI;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import me.yokeyword.eventbusactivityscope.EventBusActivityScope;
import me.yokeyword.fragmentation.anim.DefaultHorizontalAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

import retrofit2.Call;

public class MainActivity extends BaseActivity {
    //for receive customer msg from jpush server
    private MessageReceiver mMessageReceiver;
    public static final String MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";
    public static final String KEY_TITLE = "title";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_EXTRAS = "extras";
    /**
     * Static so other classes can read it; it is true only between onResume and onPause of an
     * instance.
     */
    public static boolean isForeground = false;
    /**
     * Holds the "data" extra and is handed to MainFragment.newInstance; WelcomeActivity sets it
     * true when opening from a customer-service notification while logged out.
     */
    public boolean openChat;

    /**
     * 要申请的权限
     */
    String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CALL_PHONE};
    /**
     * Refilled on each requestPermissions call with only the permissions not yet granted.
     */
    List<String> mPermissionList = new ArrayList<>();

    @Override
    protected int setLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initData() {
        super.initData();
        openChat = getIntent().getBooleanExtra("data", false);
        registerMessageReceiver();
        EventBusActivityScope.getDefault(this).register(this);
        EventBus.getDefault().register(this);
        setSwipeBackEnable(false);
        // Loads MainFragment only when none exists, so a recreated activity keeps its restored
        // fragment instead of stacking a new one.
        if (findFragment(MainFragment.class) == null) {
            loadRootFragment(R.id.fl_container, MainFragment.newInstance(openChat));
        }
        requestPermissions();
        getVersion();
    }

    /**
     * Receives FinishEvent from either bus registered in initData; any such event closes this
     * activity.
     */
    @Subscribe
    public void finish(FinishEvent finishEvent) {
        finish();
    }

    @Override
    public void onBackPressedSupport() {
        super.onBackPressedSupport();
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        return new DefaultHorizontalAnimator();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passed on for every result, OK or not, before the request code is checked.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Only this request code is handled; other OK results are ignored here.
                case 188://相册回调
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    upLoadImage(selectList);
                    break;
            }
        }
    }

    /**
     * Uploads only the first selected item, and only when its compressed path is set and that file
     * exists; otherwise nothing is sent. On an "OK" reply the returned data becomes the photo on
     * App.user.data, and also on App.bean.data when that is present, and then RefreshHeadEvent is
     * posted on the global bus. Any other code shows the server message, while onFailure and
     * onLogin do nothing.
     */
    private void upLoadImage(List<LocalMedia> selectList) {
        if (selectList != null) {
            if (selectList != null && selectList.size() > 0) {
                LocalMedia media = selectList.get(0);
                if (!TextUtils.isEmpty(media.getCompressPath())) {
                    File file = new File(media.getCompressPath());
                    if (file.exists()) {
                        HttpUtils.uploadSingleImage(this, "file/upload?resultType=0", file, new LoadHandler() {
                            @Override
                            public void onSuccess(String json) {
                                BaseBean bean = GsonUtils.json2Bean(json, BaseBean.class);
                                if (bean.code.equals("OK")) {
                                    App.user.data.photo = bean.data;
                                    if (App.bean != null && App.bean.data != null) {
                                        App.bean.data.photo = bean.data;
                                    }
                                    EventBus.getDefault().post(new RefreshHeadEvent());
                                } else {
                                    ToastUtils.showShort(bean.message);
                                }
                            }

                            @Override
                            public void onFailure(Call<ResponseBody> call, Throwable t) {

                            }

                            @Override
                            public void onLogin() {

                            }
                        });
                    }

                }
            }
        }

    }

    /**
     * for 6.0 权限处理，动态获取权限
     */
    private void requestPermissions() {
        // 版本判断。当手机系统不低于 23 时，才有必要去判断权限是否获取
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mPermissionList.clear();//清空申请的没有通过的权限
            //逐个判断你要的权限是否已经通过
            for (int i = 0; i < permissions.length; i++) {
                if (ContextCompat.checkSelfPermission(this, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                    mPermissionList.add(permissions[i]);//添加还未授予的权限
                }
            }
            //申请权限
            if (!mPermissionList.isEmpty()) {//有权限没有通过，需要申请
                String[] permissionss = mPermissionList.toArray(new String[mPermissionList.size()]);
                // Asks only for the missing permissions; for example, if CAMERA is already
                // granted, the request holds the other two.
                ActivityCompat.requestPermissions(this, permissionss, 123);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    protected void onDestroy() {
        // Undoes the three registrations from initData so none of them keeps a reference to this
        // destroyed activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        EventBusActivityScope.getDefault(this).unregister(this);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        isForeground = true;
        super.onResume();
    }


    @Override
    protected void onPause() {
        isForeground = false;
        super.onPause();
    }

    /**
     * Listens only on the in-process LocalBroadcastManager, for MESSAGE_RECEIVED_ACTION; the
     * receiver is kept in mMessageReceiver so onDestroy can unregister it.
     */
    public void registerMessageReceiver() {
        mMessageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        filter.setPriority(1000);
        filter.addAction(MESSAGE_RECEIVED_ACTION);
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, filter);
    }


    /**
     * Builds text such as "message : hi\nextras : {...}\n" and passes it to setCostomMsg. The
     * extras line is added only when ExampleUtil.isEmpty reports content, and any exception thrown
     * along the way is caught and dropped.
     */
    public class MessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
                    String messge = intent.getStringExtra(KEY_MESSAGE);
                    String extras = intent.getStringExtra(KEY_EXTRAS);
                    StringBuilder showMsg = new StringBuilder();
                    showMsg.append(KEY_MESSAGE + " : " + messge + "\n");
                    if (!ExampleUtil.isEmpty(extras)) {
                        showMsg.append(KEY_EXTRAS + " : " + extras + "\n");
                    }
                    setCostomMsg(showMsg.toString());

                }
            } catch (Exception e) {
            }
        }
    }

    private void setCostomMsg(String msg) {

    }

    /***
     * 获取版本信息
     */
    private void getVersion() {
        // Runs on every initData; onFailure and onLogin do nothing, so a failed check shows no
        // dialog.
        HttpUtils.getRequest(this, "configs/update/android_update_json", new LoadHandler() {
            @Override
            public void onSuccess(String result) {
                VersionBean bean = GsonUtils.json2Bean(result, VersionBean.class);
                if (bean.code.equals("OK") && bean.data != null) {
                    //服务器上的版本更高，则需要更新
                    if (AppUtils.getAppVersionCode() < NumberUtils.strToint(bean.data.versionCode)) {
                        // Starts true and becomes false only when the server field is exactly "Y".
                        // False makes the update dialogs harder to leave: Cancel in the install
                        // dialog closes every activity, the install button keeps the dialog open,
                        // and a failed or cancelled download starts again.
                        boolean isUpdate = true;
                        if (!TextUtils.isEmpty(bean.data.isUpdate) && bean.data.isUpdate.equals("Y")) {
                            isUpdate = false;
                        }
                        VersionBean.DataBean dataBean = VersionControl.getApkInfo();
                        //已经下载过的版本
                        if (NumberUtils.strToint(bean.data.versionCode) == NumberUtils.strToint(dataBean.versionCode)) {
                            String apkPath = VersionControl.getApkPath();
                            if (TextUtils.isEmpty(apkPath)) {
                                showNewVersionDialog(isUpdate, bean.data);
                            } else {
                                File file = new File(apkPath);
                                if (file.exists()) {
                                    showInstallApkDialog(isUpdate, apkPath, dataBean);
                                } else {
                                    //文件不存在，则需要重新下载
                                    showNewVersionDialog(isUpdate, bean.data);
                                }
                            }
                        } else {
                            showNewVersionDialog(isUpdate, bean.data);
                        }
                    } else {
                        //版本升级了，之前的apk就没有存在的意义了，直接删掉
                        deleteApk();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }

            @Override
            public void onLogin() {

            }
        });
    }

    /**
     * The stored path and info are cleared only when the file existed and was deleted, so a failed
     * delete keeps the record for the next check.
     */
    private void deleteApk() {
        String apkPath = VersionControl.getApkPath();
        if (!TextUtils.isEmpty(apkPath)) {
            File file = new File(apkPath);
            if (file.exists()) {
                boolean delete = file.delete();
                if (delete) {
                    VersionControl.clear();
                }
            }
        }
    }

    /**
     * Confirming the version dialog moves on to the download.
     */
    private void showNewVersionDialog(boolean isUpdate, VersionBean.DataBean bean) {
        DialogUtils.showVersionDialog(this, isUpdate, bean.title, bean.description, new OnClickListener() {
            @Override
            public void onClick() {
                showDownloadApkDialog(isUpdate, bean);
            }
        });
    }

    private void showInstallApkDialog(boolean isUpdate, final String apkPath, final VersionBean.DataBean bean) {
        // setCancelable(false) stops back presses and outside taps from dismissing it, so the two
        // buttons are the only way out.
        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setTitle(bean.title)
                .setMessage(bean.description)
                .setCancelable(false)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (!isUpdate) {
                            ActivityUtils.finishAllActivities();
                        }
                    }
                })
                .setPositiveButton("安装", null)
                .create();
        alertDialog.show();
        // The listener is attached after show() because getButton returns null before then.
        // Setting it this way replaces the default dismiss on click, so the dialog stays up unless
        // isUpdate is true.
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                installApp(apkPath);
                if (isUpdate) {
                    alertDialog.dismiss();
                }
            }
        });
    }

    private void showDownloadApkDialog(boolean isUpdate, final VersionBean.DataBean bean) {
        if (TextUtils.isEmpty(bean.apkUrl)) {
            ToastUtils.showShort("下载路径错误...");
        } else {
            // lastIndexOf keeps the slash, so a URL ending in "/app.apk" yields "/app.apk", and
            // apkPath becomes the files directory path plus "/app.apk".
            String apkName = bean.apkUrl.substring(bean.apkUrl.lastIndexOf("/"));
            String path = getFilesDir().getPath();
            final String apkPath = path + apkName;
            // A non-cancelable horizontal progress dialog; downloadApk updates it and dismisses
            // it.
            final ProgressDialog dialog = new ProgressDialog(this);
            dialog.setTitle(bean.title);
            dialog.setMessage(bean.description);
            dialog.setCancelable(false);
            dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            dialog.show();
            downloadApk(isUpdate, bean, apkPath, dialog);
        }
    }

    /**
     * Downloads bean.apkUrl to apkPath with xUtils. On success it closes the dialog, starts the
     * install at once, and stores the path and version info through VersionControl before showing
     * the install dialog, which lets the user start the install again. When isUpdate is false,
     * each error or cancellation calls this method again with the same arguments and dialog.
     * Otherwise an error dismisses the dialog and shows a toast.
     */
    private void downloadApk(boolean isUpdate, final VersionBean.DataBean bean, final String apkPath, final ProgressDialog dialog) {
        RequestParams params = new RequestParams(bean.apkUrl);
        params.setSaveFilePath(apkPath);
        x.http().request(HttpMethod.GET, params, new Callback.ProgressCallback<File>() {
            @Override
            public void onSuccess(File result) {
                dialog.dismiss();
                installApp(apkPath);
                VersionControl.saveApkPath(apkPath);
                VersionControl.saveApkInfo(bean);
                showInstallApkDialog(isUpdate, apkPath, bean);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (!isUpdate) {
                    downloadApk(isUpdate, bean, apkPath, dialog);
                } else {
                    dialog.dismiss();
                    ToastUtils.showShort("下载失败");
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                if (!isUpdate) {
                    downloadApk(isUpdate, bean, apkPath, dialog);
                }
            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onWaiting() {

            }

            @Override
            public void onStarted() {

            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                if (total > 0) {
                    // Multiplying before dividing keeps the percentage from truncating to zero:
                    // 500 of 2000 bytes gives 50000 / 2000 = 25. The total > 0 check guards the
                    // division.
                    dialog.setProgress((int) ((current * 100) / total));
                }
            }
        });
    }

    /**
     * Starts a chmod process on the file without waiting for it, then hands the path and a
     * FileProvider authority to AppUtils.installApp. An IOException from starting the process
     * skips the install call and is only printed.
     */
    private void installApp(String apkPath) {
        String[] command = {"chmod", "644", apkPath};
        ProcessBuilder builder = new ProcessBuilder(command);
        try {
            builder.start();
            AppUtils.installApp(apkPath, "com.dalvevel.MagicCard.fileprovider");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}

/*
 * Wraps Retrofit calls made through RetrofitHelper's server interface so that each screen gets a
 * connectivity check, a modal progress dialog and one LoadHandler callback per request. Each
 * public request method checks the network, shows a dialog from one of three prompt managers and
 * enqueues the call. In the callback, a status equal to Constant.CODE_200 has its body read as a
 * string and passed to onSuccess, while other codes and transport errors go to onFailure. A status
 * matching Constant.CODE_403 starts a silent re-login from the cookie, phone and encrypted
 * password stored in SPUtils; on success the same request is sent once more with its handler
 * wrapped in RetryHandler, which blocks a second re-login. Both login paths pull the session
 * cookie out of the response headers and store it under the shared "Cookie" key.
 */
package com.dalvevel.YSD.service;

import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dalvevel.YSD.App;
import com.dalvevel.YSD.R;
import com.dalvevel.YSD.constant.Constant;
import com.dalvevel.YSD.bean.UserBean;
import com.dalvevel.YSD.interfaces.LoadHandler;
import com.dalvevel.YSD.utils.GsonUtils;
import com.dalvevel.YSD.utils.PasswordUtils;
import com.dalvevel.YSD.utils.PromptManager;
import com.dalvevel.YSD.utils.BankPromptManager;
import com.dalvevel.YSD.utils.OrderPromptManager;
import com.dalvevel.YSD.utils.UIUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Retrofit二次封装工具类
 */

public class HttpUtils {

    /**
     * Sends a GET by passing url and the map to the server interface's getRequest. These methods
     * return nothing, so results arrive only through handler. When offline, it shows a toast and
     * returns without calling handler, so a caller waiting on a callback gets none.
     */
    public static void getRequest(final Context context, final String url, final Map<String, String> object, final LoadHandler handler) {
        if (!NetworkUtils.isConnected()){
            ToastUtils.showShort(UIUtils.getString(R.string.network_on_connect));
            return;
        }
        // Shown before enqueueing. Each onResponse branch dismisses it after notifying handler,
        // except the re-login success branch, which leaves it up for the retried call.
        PromptManager.showProgreeDialog(context);
        Call<ResponseBody> call = RetrofitHelper.getInstance().getServer().getRequest(url, object);
        // enqueue runs the call asynchronously, and Retrofit on Android delivers these callbacks
        // on the main thread, which is why they can touch dialogs and handler UI directly.
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Only the HTTP status is inspected here; any result code inside the body is left
                // for handler.onSuccess to interpret.
                int code = response.code();
                if (code == Constant.CODE_200) {
                    try {
                        // string() reads the whole body. An IOException while reading turns into
                        // onFailure with that exception and a null call.
                        String data =response.body().string();
                        handler.onSuccess(data);
                    } catch (IOException e) {
                        e.printStackTrace();
                        handler.onFailure(null, e);
                    }
                    // Dismissed only after handler.onSuccess or onFailure returns, so work done in
                    // the callback still runs behind the dialog.
                    PromptManager.dismissDialog();
                } else if (code == Constant.CODE_403 && !(handler instanceof RetryHandler)) {
                    // The instanceof test allows one re-login per request, because the retry below
                    // wraps handler in RetryHandler. If the retry matches Constant.CODE_403 again,
                    // it falls through to the final else and ends in onFailure(null, null).
                    // Example: first call gets that code, login succeeds, the retried call gets it
                    // again, and the caller sees exactly one onFailure.
                    login(new LoadHandler() {
                        @Override
                        public void onSuccess(String data) {
                            // Re-sends the same url and map. The dialog from the first attempt is
                            // not dismissed on this path, and the retried call shows the dialog
                            // again and dismisses it when it finishes.
                            getRequest(context, url, object, new RetryHandler(handler));
                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            // Re-login failed, so the original handler receives the failure and
                            // this request's dialog is closed.
                            handler.onFailure(call, t);
                            PromptManager.dismissDialog();
                        }

                        @Override
                        public void onLogin() {
                            // login calls onLogin when the stored cookie, phone or password is
                            // empty, telling the caller that a manual login is needed.
                            handler.onLogin();
                            PromptManager.dismissDialog();
                        }
                    });
                } else if (code == Constant.CODE_404) {
                    // The branches for Constant.CODE_404, CODE_701 and CODE_500 and the final else
                    // all end identically with both arguments null, so handler cannot tell these
                    // statuses apart.
                    handler.onFailure(null, null);
                    PromptManager.dismissDialog();
                } else if (code == Constant.CODE_701) {
                    handler.onFailure(null, null);
                    PromptManager.dismissDialog();
                } else if (code == Constant.CODE_500) {
                    handler.onFailure(null, null);
                    PromptManager.dismissDialog();
                } else {
                    handler.onFailure(null, null);
                    PromptManager.dismissDialog();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Reached when no HTTP response arrives at all, such as on a timeout or refused
                // connection; the real call and throwable are passed through.
                handler.onFailure(call, t);
                PromptManager.dismissDialog();
            }
        });
    }

    /**
     * Same flow as the map overload but with no parameters. Its 403 retry calls this overload
     * again, so exactly the same request is repeated.
     */
    public static void getRequest(final Context context, final String url,  final LoadHandler handler) {
        if (!NetworkUtils.isConnected()){
            ToastUtils.showShort(UIUtils.getString(R.string.network_on_connect));
            return;
        }
        PromptManager.showProgreeDialog(context);
        Call<ResponseBody> call = RetrofitHelper.getInstance().getServer().getRequest(url);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Status handling here matches the map overload case for case.
                int code = response.code();
                if (code == Constant.CODE_200) {
                    try {
                        String data =response.body().string();
                        handler.onSuccess(data);
                    } catch (IOException e) {
                        e.printStackTrace();
                        handler.onFailure(null, e);
                    }
                    PromptManager.dismissDialog();
                } else if (code == Constant.CODE_403 && !(handler instanceof RetryHandler)) {
                    login(new LoadHandler() {
                        @Override
                        public void onSuccess(String data) {
                            // The retry wraps handler so that a second Constant.CODE_403 ends in
                            // onFailure instead of another login.
                            getRequest(context, url, new RetryHandler(handler));
                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            handler.onFailure(call, t);
                            PromptManager.dismissDialog();
                        }

                        @Override
                        public void onLogin() {
                            handler.onLogin();
                            PromptManager.dismissDialog();
                        }
                    });
                } else if (code == Constant.CODE_404) {
                    handler.onFailure(null, null);
                    PromptManager.dismissDialog();
                } else if (code == Constant.CODE_701) {
                    handler.onFailure(null, null);
                    PromptManager.dismissDialog();
                } else if (code == Constant.CODE_500) {
                    handler.onFailure(null, null);
                    PromptManager.dismissDialog();
                } else {
                    handler.onFailure(null, null);
                    PromptManager.dismissDialog();
                }
            }
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                handler.onFailure(call, t);
                PromptManager.dismissDialog();
            }
        });
    }

    /**
     * Sends a POST with no body through the server interface's postRequest(url); status handling
     * and the single re-login retry are the same as for GET.
     */
    public static void postRequest(final Context context, final String url, final LoadHandler handler) {
        if (!NetworkUtils.isConnected()){
            ToastUtils.showShort(UIUtils.getString(R.string.network_on_connect));
            return;
        }
        PromptManager.showProgreeDialog(context);
        Call<ResponseBody> call = RetrofitHelper.getInstance().getServer().postRequest(url);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                int code = response.code();
                if (code == Constant.CODE_200) {
                    try {
                        String data =response.body().string();
                        handler.onSuccess(data);
                    } catch (IOException e) {
                        e.printStackTrace();
                        handler.onFailure(null, e);
                    }
                    PromptManager.dismissDialog();
                } else if (code == Constant.CODE_403 && !(handler instanceof RetryHandler)) {
                    login(new LoadHandler() {
                        @Override
                        public void onSuccess(String data) {
                            // After re-login the POST is sent a second time, so the server
                            // receives two requests for this url.
                            postRequest(context, url, new RetryHandler(handler));
                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            handler.onFailure(call, t);
                            PromptManager.dismissDialog();
                        }

                        @Override
                        public void onLogin() {
                            handler.onLogin();
                            PromptManager.dismissDialog();
                        }
                    });
                } else if (code == Constant.CODE_404) {
                    handler.onFailure(null, null);
                    PromptManager.dismissDialog();
                } else if (code == Constant.CODE_701) {
                    handler.onFailure(null, null);
                    PromptManager.dismissDialog();
                } else if (code == Constant.CODE_500) {
                    handler.onFailure(null, null);
                    PromptManager.dismissDialog();
                } else {
                    handler.onFailure(null, null);
                    PromptManager.dismissDialog();
                }
            }
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                handler.onFailure(call, t);
                PromptManager.dismissDialog();
            }
        });
    }

    /**
     * Sends a POST, passing the map to postRequest(url, map). The url is compared with equals
     * against one endpoint to pick OrderPromptManager over PromptManager. Every exit repeats that
     * same test, so the manager that dismisses is the one that showed.
     */
    public static void postRequest(final Context context, final String url, final Map<String, String> object, final LoadHandler handler) {
        if (!NetworkUtils.isConnected()){
            ToastUtils.showShort(UIUtils.getString(R.string.network_on_connect));
            return;
        }
        // Exact match only: the same endpoint with extra path or query text uses PromptManager
        // instead.
        if (url.equals("invests/createInvest")){
            OrderPromptManager.showProgreeDialog(context);
        }else{
            PromptManager.showProgreeDialog(context);
        }
        // The map is passed as given; the retry after re-login sends the same map instance again.
        Call<ResponseBody> call = RetrofitHelper.getInstance().getServer().postRequest(url, object);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                int code = response.code();
                if (code == Constant.CODE_200) {
                    try {
                        String data =response.body().string();
                        handler.onSuccess(data);
                    } catch (IOException e) {
                        e.printStackTrace();
                        handler.onFailure(null, e);
                    }
                    // Keep this test identical to the one used when showing; otherwise one
                    // manager's dialog would stay open.
                    if (url.equals("invests/createInvest")){
                        OrderPromptManager.dismissDialog();
                    }else{
                        PromptManager.dismissDialog();
                    }
                } else if (code == Constant.CODE_403 && !(handler instanceof RetryHandler)) {
                    // Same single re-login rule as the other methods, with the dialog choice
                    // repeated in each callback below.
                    login(new LoadHandler() {
                        @Override
                        public void onSuccess(String data) {
                            // The retry re-enters this method, so it shows the dialog again using
                            // the same url-based choice.
                            postRequest(context, url, object, new RetryHandler(handler));
                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            handler.onFailure(call, t);
                            if (url.equals("invests/createInvest")){
                                OrderPromptManager.dismissDialog();
                            }else{
                                PromptManager.dismissDialog();
                            }
                        }

                        @Override
                        public void onLogin() {
                            handler.onLogin();
                            if (url.equals("invests/createInvest")){
                                OrderPromptManager.dismissDialog();
                            }else{
                                PromptManager.dismissDialog();
                            }

                        }
                    });
                } else if (code == Constant.CODE_404) {
                    handler.onFailure(null, null);
                    if (url.equals("invests/createInvest")){
                        OrderPromptManager.dismissDialog();
                    }else{
                        PromptManager.dismissDialog();
                    }
                } else if (code == Constant.CODE_701) {
                    handler.onFailure(null, null);
                    if (url.equals("invests/createInvest")){
                        OrderPromptManager.dismissDialog();
                    }else{
                        PromptManager.dismissDialog();
                    }
                } else if (code == Constant.CODE_500) {
                    handler.onFailure(null, null);
                    if (url.equals("invests/createInvest")){
                        OrderPromptManager.dismissDialog();
                    }else{
                        PromptManager.dismissDialog();
                    }
                } else {
                    handler.onFailure(null, null);
                    if (url.equals("invests/createInvest")){
                        OrderPromptManager.dismissDialog();
                    }else{
                        PromptManager.dismissDialog();
                    }
                }
            }
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A transport failure also closes the dialog that matches the url.
                handler.onFailure(call, t);
                if (url.equals("invests/createInvest")){
                    OrderPromptManager.dismissDialog();
                }else{
                    PromptManager.dismissDialog();
                }
            }
        });
    }


    /**
     * Sends a POST with a JSON body. The url selects one of three dialog managers: contains is
     * used for the recharge and withdraw endpoints, equals for the bank-card and order endpoints,
     * and PromptManager covers everything else. Every exit path repeats the same chain.
     */
    public static void postRequest(final Context context, final String url, final JSONObject object, final LoadHandler handler) {
        if (!NetworkUtils.isConnected()){
            ToastUtils.showShort(UIUtils.getString(R.string.network_on_connect));
            return;
        }
        // contains is needed because the sms code is appended to the url. For example, a recharge
        // url ending in ?smsCode= followed by digits still selects BankPromptManager, where equals
        // would miss it.
        if (url.contains("recharges/recharge?smsCode=")
                ||url.contains("withDrawCashs/creatWithDrawCash?smsCode=")
                ||url.equals("bankCards/addMyBankCard")){
            BankPromptManager.showProgreeDialog(context);
        }else if (url.equals("joinPlan/createOrder")){
            OrderPromptManager.showProgreeDialog(context);
        }else{
            PromptManager.showProgreeDialog(context);
        }
        // The object is serialized with toString under a UTF-8 JSON content type. On a retry it is
        // serialized again, so any change made to it in the meantime is what gets sent.
        final RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), object.toString());
        // The prepared body goes to the server interface's postRequest(url, body) overload.
        Call<ResponseBody> call = RetrofitHelper.getInstance().getServer().postRequest(url, body);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                int code = response.code();
                if (code == Constant.CODE_200) {
                    try {
                        String data =response.body().string();
                        handler.onSuccess(data);
                    } catch (IOException e) {
                        e.printStackTrace();
                        handler.onFailure(null, e);
                    }
                    // Must match the chain used when showing, so that the dialog of the same
                    // manager is dismissed.
                    if (url.contains("recharges/recharge?smsCode=")
                            ||url.contains("withDrawCashs/creatWithDrawCash?smsCode=")
                            ||url.equals("bankCards/addMyBankCard")){
                        BankPromptManager.dismissDialog();
                    }else if (url.equals("joinPlan/createOrder")){
                        OrderPromptManager.dismissDialog();
                    }else{
                        PromptManager.dismissDialog();
                    }
                } else if (code == Constant.CODE_403 && !(handler instanceof RetryHandler)) {
                    login(new LoadHandler() {
                        @Override
                        public void onSuccess(String data) {
                            // Retried with the same url, so a recharge or withdraw url is sent
                            // again with the same sms code in it.
                            postRequest(context, url, object, new RetryHandler(handler));
                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            handler.onFailure(call, t);
                            if (url.contains("recharges/recharge?smsCode=")
                                    ||url.contains("withDrawCashs/creatWithDrawCash?smsCode=")
                                    ||url.equals("bankCards/addMyBankCard")){
                                BankPromptManager.dismissDialog();
                            }else if (url.equals("joinPlan/createOrder")){
                                OrderPromptManager.dismissDialog();
                            }else{
                                PromptManager.dismissDialog();
                            }
                        }

                        @Override
                        public void onLogin() {
                            handler.onLogin();
                            if (url.contains("recharges/recharge?smsCode=")
                                    ||url.contains("withDrawCashs/creatWithDrawCash?smsCode=")
                                    ||url.equals("bankCards/addMyBankCard")){
                                BankPromptManager.dismissDialog();
                            }else if (url.equals("joinPlan/createOrder")){
                                OrderPromptManager.dismissDialog();
                            }else{
                                PromptManager.dismissDialog();
                            }
                        }
                    });
                } else if (code == Constant.CODE_404) {
                    // As elsewhere, each non-success status ends in onFailure(null, null) plus the
                    // matching dismiss.
                    handler.onFailure(null, null);
                    if (url.contains("recharges/recharge?smsCode=")
                            ||url.contains("withDrawCashs/creatWithDrawCash?smsCode=")
                            ||url.equals("bankCards/addMyBankCard")){
                        BankPromptManager.dismissDialog();
                    }else if (url.equals("joinPlan/createOrder")){
                        OrderPromptManager.dismissDialog();
                    }else{
                        PromptManager.dismissDialog();
                    }
                } else if (code == Constant.CODE_701) {
                    handler.onFailure(null, null);
                    if (url.contains("recharges/recharge?smsCode=")
                            ||url.contains("withDrawCashs/creatWithDrawCash?smsCode=")
                            ||url.equals("bankCards/addMyBankCard")){
                        BankPromptManager.dismissDialog();
                    }else if (url.equals("joinPlan/createOrder")){
                        OrderPromptManager.dismissDialog();
                    }else{
                        PromptManager.dismissDialog();
                    }
                } else if (code == Constant.CODE_500) {
                    handler.onFailure(null, null);
                    if (url.contains("recharges/recharge?smsCode=")
                            ||url.contains("withDrawCashs/creatWithDrawCash?smsCode=")
                            ||url.equals("bankCards/addMyBankCard")){
                        BankPromptManager.dismissDialog();
                    }else if (url.equals("joinPlan/createOrder")){
                        OrderPromptManager.dismissDialog();
                    }else{
                        PromptManager.dismissDialog();
                    }
                } else {
                    handler.onFailure(null, null);
                    if (url.contains("recharges/recharge?smsCode=")
                            ||url.contains("withDrawCashs/creatWithDrawCash?smsCode=")
                            ||url.equals("bankCards/addMyBankCard")){
                        BankPromptManager.dismissDialog();
                    }else if (url.equals("joinPlan/createOrder")){
                        OrderPromptManager.dismissDialog();
                    }else{
                        PromptManager.dismissDialog();
                    }
                }
            }
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A transport failure passes the real call and throwable, then closes the dialog
                // chosen by the same url chain.
                handler.onFailure(call, t);
                if (url.contains("recharges/recharge?smsCode=")
                        ||url.contains("withDrawCashs/creatWithDrawCash?smsCode=")
                        ||url.equals("bankCards/addMyBankCard")){
                    BankPromptManager.dismissDialog();
                }else if (url.equals("joinPlan/createOrder")){
                    OrderPromptManager.dismissDialog();
                }else{
                    PromptManager.dismissDialog();
                }
            }
        });
    }

    /**
     * Uploads one file as a multipart form part named file, using the File object's own name as
     * the filename.
     */
    public static void uploadSingleImage(final Context context, final String url, final File file, final LoadHandler handler) {
        if (!NetworkUtils.isConnected()){
            ToastUtils.showShort(UIUtils.getString(R.string.network_on_connect));
            return;
        }
        PromptManager.showProgreeDialog(context);
        // The text after the last dot becomes the image subtype, so photo.png gives image/png. For
        // a name with no dot, lastIndexOf returns -1, so the whole name is used.
        String suffix = file.getName().substring(file.getName().lastIndexOf(".") + 1);
        // OkHttp reads the File when the request is written, so the file must still exist at that
        // point and again if the call is retried.
        RequestBody requestFile = RequestBody.create(MediaType.parse("image/" + suffix), file);
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
        // The part goes to the server interface's uploadSingleImage together with the given url.
        Call<ResponseBody> call = RetrofitHelper.getInstance().getServer().uploadSingleImage(url, body);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                int code = response.code();
                if (code == Constant.CODE_200) {
                    try {
                        String data =response.body().string();
                        handler.onSuccess(data);
                    } catch (IOException e) {
                        e.printStackTrace();
                        handler.onFailure(null, e);
                    }
                    PromptManager.dismissDialog();
                } else if (code == Constant.CODE_403 && !(handler instanceof RetryHandler)) {
                    login(new LoadHandler() {
                        @Override
                        public void onSuccess(String data) {
                            // Retries with the same File, rebuilding the multipart body from it.
                            uploadSingleImage(context, url, file, new RetryHandler(handler));
                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            handler.onFailure(call, t);
                            PromptManager.dismissDialog();
                        }

                        @Override
                        public void onLogin() {
                            handler.onLogin();
                            PromptManager.dismissDialog();
                        }
                    });
                } else if (code == Constant.CODE_404) {
                    handler.onFailure(null, null);
                    PromptManager.dismissDialog();
                } else if (code == Constant.CODE_701) {
                    handler.onFailure(null, null);
                    PromptManager.dismissDialog();
                } else if (code == Constant.CODE_500) {
                    handler.onFailure(null, null);
                    PromptManager.dismissDialog();
                } else {
                    handler.onFailure(null, null);
                    PromptManager.dismissDialog();
                }
            }
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                handler.onFailure(call, t);
                PromptManager.dismissDialog();
            }
        });
    }


    /**
     * Sends a PUT with a JSON body built as in the JSON POST, but always with PromptManager and
     * the same single re-login retry.
     */
    public static void putRequest(final Context context, final String url, final JSONObject object, final LoadHandler handler) {
        if (!NetworkUtils.isConnected()){
            ToastUtils.showShort(UIUtils.getString(R.string.network_on_connect));
            return;
        }
        PromptManager.showProgreeDialog(context);
        final RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), object.toString());
        Call<ResponseBody> call = RetrofitHelper.getInstance().getServer().putRequest(url, body);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                int code = response.code();
                if (code == Constant.CODE_200) {
                    try {
                        String data =response.body().string();
                        handler.onSuccess(data);
                    } catch (IOException e) {
                        e.printStackTrace();
                        handler.onFailure(null, e);
                    }
                    PromptManager.dismissDialog();
                } else if (code == Constant.CODE_403 && !(handler instanceof RetryHandler)) {
                    login(new LoadHandler() {
                        @Override
                        public void onSuccess(String data) {
                            // Serializes object again for the retry.
                            putRequest(context, url, object, new RetryHandler(handler));
                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            handler.onFailure(call, t);
                            PromptManager.dismissDialog();
                        }

                        @Override
                        public void onLogin() {
                            handler.onLogin();
                            PromptManager.dismissDialog();
                        }
                    });
                } else if (code == Constant.CODE_404) {
                    handler.onFailure(null, null);
                    PromptManager.dismissDialog();
                } else if (code == Constant.CODE_701) {
                    handler.onFailure(null, null);
                    PromptManager.dismissDialog();
                } else if (code == Constant.CODE_500) {
                    handler.onFailure(null, null);
                    PromptManager.dismissDialog();
                } else {
                    handler.onFailure(null, null);
                    PromptManager.dismissDialog();
                }
            }
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                handler.onFailure(call, t);
                PromptManager.dismissDialog();
            }
        });
    }

    /**
     * 重新登录后重发的请求用它包住原来的 handler：重发时再次 403 说明不是会话过期（如没有权限），
     * 不再重新登录，按其他错误码回调 onFailure，免得无限重试。
     */
    private static class RetryHandler extends LoadHandler {
        /**
         * The caller's original handler. Every callback is forwarded to it unchanged, so the
         * wrapper only affects the instanceof test in the 403 branches.
         */
        private final LoadHandler handler;

        RetryHandler(LoadHandler handler) {
            this.handler = handler;
        }

        /**
         * Forwards failures unchanged, including the null arguments used for non-success statuses.
         */
        @Override
        public void onFailure(Call<ResponseBody> call, Throwable t) {
            handler.onFailure(call, t);
        }

        @Override
        public void onSuccess(String s) {
            handler.onSuccess(s);
        }

        @Override
        public void onLogin() {
            handler.onLogin();
        }
    }

    /**
     * 重新登录。
     */
    private static void login(final LoadHandler handler) {
        // All three stored values are required. An empty cookie alone sends the caller to onLogin,
        // even when a phone and password are saved.
        String cookie = SPUtils.getInstance().getString("Cookie");
        String userName = SPUtils.getInstance().getString("phone");
        // The password is kept encrypted in SPUtils and decrypted only to build this request.
        String passWord = PasswordUtils.decrypt(SPUtils.getInstance().getString("password"));
        if (TextUtils.isEmpty(cookie) || TextUtils.isEmpty(userName) || TextUtils.isEmpty(passWord)) {
            handler.onLogin();
            return;
        }
        Map<String, String> object = new HashMap<>();
        object.put("username", userName);
        object.put("password", passWord);
        // Calls the server interface directly instead of HttpUtils.postRequest, so no dialog is
        // shown here and a Constant.CODE_403 reply cannot start another re-login.
        Call<ResponseBody> call = RetrofitHelper.getInstance().getServer().postRequest("appLogin", object);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Any status other than Constant.CODE_200 counts as a failed re-login.
                if (response.code() == Constant.CODE_200) {
                    ResponseBody body = response.body();
                    try {
                        String data = body.string();
                        Headers headers = response.headers();
                        // The pattern runs over the text of all headers. It takes the first
                        // Set-Cookie occurrence up to the next semicolon on that line, so only the
                        // first cookie's leading segment is kept.
                        Pattern pattern = Pattern.compile("Set-Cookie.*?;");
                        Matcher m = pattern.matcher(headers.toString());
                        if (m.find()) {
                            String cookie = m.group();
                            // The match must be longer than 11 characters for the substring below.
                            // A missing or too-short match fails the re-login before the body is
                            // parsed.
                            if (!TextUtils.isEmpty(cookie) && cookie.length() > 11) {
                                // Drops the first 11 characters, the length of the header name
                                // plus colon, and the trailing semicolon. For example, a
                                // 30-character match keeps indexes 11 through 28.
                                cookie = cookie.substring(11, cookie.length() - 1);
                                SPUtils.getInstance().put("Cookie", cookie);
                            } else {
                                handler.onFailure(null, null);
                                return;
                            }
                        } else {
                            handler.onFailure(null, null);
                            return;
                        }
                        // The body is parsed only after the new cookie is stored, so the cookie is
                        // replaced even if the body then reports a failure.
                        UserBean bean = GsonUtils.json2Bean(data, UserBean.class);
                        // bean.code must be exactly OK. App.initCookie then receives the freshly
                        // stored cookie and the parsed user data.
                        if (bean.code.equals("OK")) {
                            String cookie = SPUtils.getInstance().getString("Cookie");
                            App.initCookie(cookie, bean);
                            // Success requires App.getIsLogin to be true after initCookie. The
                            // cookie string goes to onSuccess, and the retry callers ignore it.
                            if (App.getIsLogin()) {
                                handler.onSuccess(cookie);
                            } else {
                                handler.onFailure(null, null);
                            }
                        } else {
                            handler.onFailure(null, null);
                        }

                    } catch (IOException e) {
                        // A body read error becomes onFailure(null, null); the exception itself is
                        // not passed on.
                        e.printStackTrace();
                        handler.onFailure(null, null);
                    }
                } else {
                    handler.onFailure(null, null);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                handler.onFailure(call, t);
            }
        });
    }


    /**
     * 登录。
     *
     * @param context  上下文.
     * @param url      地址.
     * @param object   请求参数.
     * @param handler  加载.
     */
    public static void login(final Context context, final String url, final Map<String, String> object, final LoadHandler handler) {
        // Unlike the re-login, a reply with Constant.CODE_200 always reaches onSuccess with the
        // body, whether or not a cookie was found. Judging the login result from the body is left
        // to handler.
        if (!NetworkUtils.isConnected()){
            ToastUtils.showShort(UIUtils.getString(R.string.network_on_connect));
            return;
        }
        PromptManager.showProgreeDialog(context);
        // Uses the caller's url and map as given, and has no re-login retry of its own.
        Call<ResponseBody> call = RetrofitHelper.getInstance().getServer().postRequest(url, object);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Any other status gives onFailure(null, null).
                if (response.code() == Constant.CODE_200) {
                    ResponseBody body = response.body();
                    try {
                        String data =body.string();
                        Headers headers = response.headers();
                        Pattern pattern = Pattern.compile("Set-Cookie.*?;");
                        Matcher m = pattern.matcher(headers.toString());
                        // Same cookie extraction as the re-login, but a missing or short match is
                        // simply skipped and the stored cookie is left unchanged.
                        if (m.find()) {
                            String cookie = m.group();
                            if (!TextUtils.isEmpty(cookie) && cookie.length() > 11) {
                                cookie = cookie.substring(11, cookie.length() - 1);
                                SPUtils.getInstance().put("Cookie", cookie);
                            }
                        }
                        // Called with the raw body; the headers are used only for the cookie.
                        handler.onSuccess(data);
                    } catch (IOException e) {
                        // A body read error shows the exception message as a toast and calls
                        // neither handler method.
                        e.printStackTrace();
                        ToastUtils.showShort(e.getMessage());
                        PromptManager.dismissDialog();
                    }
                } else {
                    handler.onFailure(null, null);
                }
                // Runs after every onResponse path, so the dialog closes after onSuccess or
                // onFailure; on the read-error path dismissDialog is called twice.
                PromptManager.dismissDialog();
            }
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Transport failures pass the real call and throwable to handler before the dialog
                // closes.
                handler.onFailure(call, t);
                PromptManager.dismissDialog();
            }
        });
    }
}

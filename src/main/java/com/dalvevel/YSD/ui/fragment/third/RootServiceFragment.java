/*
 * Customer-service screen with three rows: a question list, an online chat and a phone hotline.
 * The hotline number is fetched after the enter animation ends and cached in phoneBean, and the
 * phone dialog reads that cache when it opens. The chat row builds a user profile from App.user,
 * registers it with Unicorn and opens its chat activity. The question row does not start its
 * fragment directly; it posts a StartBrotherEvent on the activity-scoped bus for a subscriber to
 * act on.
 */
package com.dalvevel.YSD.ui.fragment.third;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.dalvevel.YSD.App;
import com.dalvevel.YSD.R;
import com.dalvevel.YSD.base.BaseBackFragment;
import com.dalvevel.YSD.bean.ServicePhoneBean;
import com.dalvevel.YSD.event.StartBrotherEvent;
import com.dalvevel.YSD.interfaces.LoadHandler;
import com.dalvevel.YSD.service.HttpUtils;
import com.dalvevel.YSD.utils.GsonUtils;
import com.dalvevel.YSD.view.CommomDialog;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.YSFUserInfo;

import me.yokeyword.eventbusactivityscope.EventBusActivityScope;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ViewInject;

import retrofit2.Call;

public class RootServiceFragment extends BaseBackFragment implements View.OnClickListener {
    @ViewInject(R.id.statusBar)
    private View statusBar;
    @ViewInject(R.id.back)
    private ImageView back;
    @ViewInject(R.id.title)
    private TextView title;
    @ViewInject(R.id.rl_question)
    private RelativeLayout rl_question;
    @ViewInject(R.id.rl_online_service)
    private RelativeLayout rl_online_service;
    @ViewInject(R.id.rl_service)
    private RelativeLayout rl_service;
    /**
     * Null until a getPhoneData response arrives. showDialog allows for null and then leaves the
     * dialog's phone text as laid out.
     */
    private ServicePhoneBean phoneBean;
    public static RootServiceFragment newInstance() {
        Bundle args = new Bundle();
        RootServiceFragment fragment = new RootServiceFragment();
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    protected int setLayoutId() {
        return R.layout.fragment_root_service;
    }

    @Override
    protected View setStatusBarView() {
        return statusBar;
    }

    @Override
    protected boolean isImmersionBarEnabled() {
        return true;
    }

    @Override
    protected boolean statusBarDarkFont() {
        return true;
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void initView() {
        super.initView();
        title.setText("客服中心");
    }

    @Override
    protected void setListener() {
        super.setListener();
        back.setOnClickListener(this);
        rl_question.setOnClickListener(this);
        rl_online_service.setOnClickListener(this);
        rl_service.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                pop();
                break;
            case R.id.rl_question:
                // Because the bus is scoped to _mActivity, only subscribers in this activity
                // receive the request to open QuestionFragment.
                EventBusActivityScope.getDefault(_mActivity).post(new StartBrotherEvent(QuestionFragment.newInstance()));
                break;
            case R.id.rl_online_service:
                service();
                break;
            case R.id.rl_service:
                showDialog();
                break;
        }
    }
    /**
     * Reads App.user.data, so a logged-in user is required. The profile is a JSON array of
     * key/value objects, for example
     * [{"key":"real_name",...},{"key":"mobile_phone",...},{"key":"avatar",...}]. The avatar value
     * is the site address with the stored photo path appended. The profile is registered before
     * the chat activity is opened.
     */
    private void service(){
        try {
            YSFUserInfo userInfo = new YSFUserInfo();
            /**
             * 设置用户ID，用来唯一标识用户
             */
            userInfo.userId = App.user.data.userId;

            /**
             * 设置用户基本信息
             */
            JSONArray array = new JSONArray();
            // 设置用户真实姓名
            JSONObject nameEntry = new JSONObject();
            nameEntry.put("key", "real_name");
            nameEntry.put("value", App.user.data.realname);

            // 设置用户手机号
            JSONObject phoneEntry = new JSONObject();
            phoneEntry.put("key", "mobile_phone");
            phoneEntry.put("value", App.user.data.phone);

            // 设置用户头像
            JSONObject avatarEntry = new JSONObject();
            avatarEntry.put("key", "avatar");
            avatarEntry.put("value", "http://www.lender.example" + App.user.data.photo);

            array.put(nameEntry);
            array.put(phoneEntry);
            array.put(avatarEntry);

            userInfo.data = array.toString();
            Unicorn.setUserInfo(userInfo);
            ConsultSource source = new ConsultSource("", "客服中心", "");
            Unicorn.openServiceActivity(_mActivity,// 上下文
                    "在线客服", // 聊天窗口的标题
                    source // 咨询来源对象
            );

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onEnterAnimationEnd(Bundle savedInstanceState) {
        super.onEnterAnimationEnd(savedInstanceState);
        // The request starts only after the enter animation. A hotline tap before the response
        // arrives opens the dialog without the fetched number.
        getPhoneData();
    }

    /**
     * ACTION_DIAL with a tel: URI opens the dialer with the number filled in and does not place
     * the call itself.
     */
    private void call(String number){
        // 用intent启动拨号界面
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private void getPhoneData(){
        HttpUtils.getRequest(_mActivity, "configs/customer_service_phone", new LoadHandler() {
            @Override
            public void onSuccess(String data) {
                phoneBean = GsonUtils.json2Bean(data, ServicePhoneBean.class);
                // Any code other than "OK" shows the server message, but phoneBean still holds the
                // parsed response. showDialog uses its data only when data is non-null.
                if(!phoneBean.code.equals("OK")){
                    ToastUtils.showShort(phoneBean.message);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (t != null)
                   ToastUtils.showShort(t.getMessage());
            }

            @Override
            public void onLogin() {

            }
        });
    }
    /**
     * The dialog is shown first, then its views are looked up and wired. The confirm button reads
     * the number back from tv_phone at tap time, so it dials whatever text that view holds: the
     * fetched number or the layout's own text.
     */
    private void showDialog(){
        CommomDialog dialog = new CommomDialog(_mActivity, true, R.style.dialog, R.layout.service_dialog_layout);
        dialog.show();
        TextView tv_phone = dialog.findViewById(R.id.tv_phone);
        if(phoneBean != null && phoneBean.data != null){
            tv_phone.setText(phoneBean.data.value);
        }
        dialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextView phone = dialog.findViewById(R.id.tv_phone);
                call(phone.getText().toString());
                dialog.dismiss();
            }
        });
    }
}

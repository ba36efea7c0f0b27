package com.dalvevel.YSD.ui.fragment.third;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dalvevel.YSD.App;
import com.dalvevel.YSD.R;
import com.dalvevel.YSD.base.BaseTitleFragment;
import com.dalvevel.YSD.constant.Constant;
import com.dalvevel.YSD.event.OtherRefreshHeadEvent;
import com.dalvevel.YSD.event.RefreshHeadEvent;
import com.dalvevel.YSD.utils.UIUtils;
import com.luck.picture.lib.PictureSelector;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ViewInject;

/**
 * 个人信息. The picked avatar goes to MainActivity.onActivityResult (request code 188), which
 * uploads it and posts RefreshHeadEvent.
 */
public class UserInfoFragment extends BaseTitleFragment implements View.OnClickListener {

    @ViewInject(R.id.rl_head)
    private View rl_head;
    @ViewInject(R.id.head)
    private ImageView head;
    @ViewInject(R.id.tv_phone)
    private TextView tv_phone;
    @ViewInject(R.id.tv_name)
    private TextView tv_name;
    @ViewInject(R.id.tv_autograph)
    private TextView tv_autograph;

    public static UserInfoFragment newInstance() {
        return new UserInfoFragment();
    }

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_user_info;
    }

    @Override
    protected String setTitle() {
        return "个人信息";
    }

    @Override
    protected void initView() {
        super.initView();
        EventBus.getDefault().register(this);
        if (App.user != null && App.user.data != null) {
            loadHead();
            tv_phone.setText(App.user.data.phone);
            tv_name.setText(App.user.data.realname);
            tv_autograph.setText(App.user.data.comment);
        }
    }

    @Override
    protected void setListener() {
        super.setListener();
        rl_head.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_head) {
            PictureSelector.create(this).forResult(188);
        }
    }

    private void loadHead() {
        RequestOptions options = new RequestOptions();
        options.placeholder(R.mipmap.ic_head);
        Glide.with(UIUtils.getContext()).load(Constant.IMAGE_BASE_URL + App.user.data.photo).apply(options).into(head);
    }

    //头像上传成功，刷新本页并通知首页和我的页
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshHead(RefreshHeadEvent event) {
        loadHead();
        EventBus.getDefault().post(new OtherRefreshHeadEvent());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }
}

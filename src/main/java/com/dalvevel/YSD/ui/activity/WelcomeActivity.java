/*
 * Shows a two-image guide on the first run, or routes straight on to the next screen. A "welcome"
 * flag in shared preferences decides which; it is set true before the guide is shown, and a tap on
 * the guide's last page calls the same gotoPage routing. gotoPage picks one of three targets: the
 * customer-service screen for a notification launch, GestureLockActivity when phone, password and
 * gesture pattern are all saved, or MainActivity otherwise.
 */
package com.dalvevel.YSD.ui.activity;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.blankj.utilcode.util.SPUtils;
import com.dalvevel.YSD.App;
import com.dalvevel.YSD.R;
import com.dalvevel.YSD.base.BaseActivity;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.YSFUserInfo;

import me.yokeyword.fragmentation.anim.DefaultHorizontalAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ViewInject;

public class WelcomeActivity extends BaseActivity {

    @ViewInject(R.id.viewPager)
    private ViewPager viewPager;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_welcome;
    }

    @Override
    protected void initData() {
        super.initData();
        setSwipeBackEnable(false);
        boolean welcome = SPUtils.getInstance().getBoolean("welcome");
        if (welcome) {
            gotoPage();
        } else {
            // The flag is written before the guide is viewed, so leaving during the guide still
            // skips it on the next launch.
            SPUtils.getInstance().put("welcome", true);
            viewPager.setAdapter(new ViewPagerAdapter(new int[]{R.mipmap.guid_1, R.mipmap.guid_2}));
        }
    }

    @Override
    protected void setListener() {
        super.setListener();
    }

    private void gotoPage() {
        try {
            // Handles a launch from a customer-service notification: a logged-in user goes
            // straight to the service screen; otherwise MainActivity opens with data=true, which
            // becomes its openChat flag.
            if (getIntent().hasExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT.UNICORN")) {
                if (App.getIsLogin()) {
                    // Sends the user's id plus a JSON array of key/value entries, such as
                    // {"key":"real_name","value":...}, for real name, phone and avatar before the
                    // service screen opens.
                    YSFUserInfo userInfo = new YSFUserInfo();
                    userInfo.userId = App.user.data.userId;
                    JSONArray array = new JSONArray();
                    JSONObject nameEntry = new JSONObject();
                    nameEntry.put("key", "real_name");
                    nameEntry.put("value", App.user.data.realname);
                    JSONObject phoneEntry = new JSONObject();
                    phoneEntry.put("key", "mobile_phone");
                    phoneEntry.put("value", App.user.data.phone);
                    JSONObject avatarEntry = new JSONObject();
                    avatarEntry.put("key", "avatar");
                    avatarEntry.put("value", "http://www.avatar-host.example" + App.user.data.photo);
                    array.put(nameEntry);
                    array.put(phoneEntry);
                    array.put(avatarEntry);
                    userInfo.data = array.toString();
                    Unicorn.setUserInfo(userInfo);
                    Unicorn.openServiceActivity(this, "在线客服", new ConsultSource("", "MainActivity", ""));
                    // Replaces the launch intent with an empty one so the notification extra is
                    // not acted on again by this activity.
                    setIntent(new Intent());
                    finish();
                } else {
                    Intent intent = new Intent(WelcomeActivity.this, MainActivity.class);
                    intent.putExtra("data", true);
                    startActivity(intent);
                    finish();
                }
            } else if (!TextUtils.isEmpty(SPUtils.getInstance().getString("phone")) &&
                    !TextUtils.isEmpty(SPUtils.getInstance().getString("password")) &&
                    !TextUtils.isEmpty(SPUtils.getInstance().getString("gesture_lock_password"))) {
                // All three stored strings must be non-empty to require the pattern; if any one is
                // missing, the lock is skipped and MainActivity opens.
                Intent intent = new Intent(this, GestureLockActivity.class);
                startActivity(intent);
                finish();
            } else {
                Intent intent = new Intent(WelcomeActivity.this, MainActivity.class);
                intent.putExtra("data", false);
                startActivity(intent);
                finish();
            }
        } catch (JSONException e) {
            // On a JSONException only the stack trace is printed; no other screen starts and this
            // activity stays open.
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressedSupport() {
        super.onBackPressedSupport();
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        return new DefaultHorizontalAnimator();
    }

    /**
     * Builds pages from the image ids in order. instantiateItem returns the inflated view itself,
     * which is why isViewFromObject compares by identity and destroyItem removes that same view.
     */
    class ViewPagerAdapter extends PagerAdapter {
        private int[] images;

        public ViewPagerAdapter(int[] images) {
            this.images = images;
        }

        @Override
        public int getCount() {
            return images.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View view = View.inflate(WelcomeActivity.this, R.layout.welcome_layout, null);
            ImageView image = view.findViewById(R.id.image);
            image.setBackgroundResource(images[position]);
            //在最后一页点击事件，进入下一个页面
            if(position == images.length - 1){
                // Only the final page gets a click handler; with two images that is position 1.
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        gotoPage();
                    }
                });
            }
            container.addView(view);
            return view;
        }
    }
}

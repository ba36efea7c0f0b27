/*
 * Builds the risk questionnaire at runtime and submits it. initView adds one question label and
 * one RadioGroup for each CHOICES entry to ll_questions, and keeps the groups in order in groups.
 * On OK, the chosen index of each group is read in turn; the method stops with a toast if any
 * question is unanswered, then posts the index list. On an OK reply it updates App.user's
 * evaluation flag, posts ExamEvent, sets RESULT_OK so StartExamFragment closes too, and pops.
 */
package com.dalvevel.YSD.ui.fragment.third;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.dalvevel.YSD.App;
import com.dalvevel.YSD.R;
import com.dalvevel.YSD.base.BaseTitleFragment;
import com.dalvevel.YSD.bean.BaseBean;
import com.dalvevel.YSD.constant.Constant;
import com.dalvevel.YSD.event.ExamEvent;
import com.dalvevel.YSD.interfaces.LoadHandler;
import com.dalvevel.YSD.service.HttpUtils;
import com.dalvevel.YSD.utils.GsonUtils;
import com.dalvevel.YSD.utils.UIUtils;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ViewInject;

import retrofit2.Call;

/**
 * 风险测评问卷. The answers (chosen index of each question) go to evaluations/computeSave; an OK
 * reply's data is the risk type. Then App.user's evaluation is set, ExamEvent is posted and the
 * page closes.
 */
public class ExamFragment extends BaseTitleFragment implements View.OnClickListener {

    //每题的选项
    private static final int[] CHOICES = {R.array.exam_choices_1, R.array.exam_choices_2,
            R.array.exam_choices_3, R.array.exam_choices_4, R.array.exam_choices_5};

    @ViewInject(R.id.ll_questions)
    private LinearLayout ll_questions;
    @ViewInject(R.id.tv_ok)
    private View tv_ok;

    /**
     * Sized from CHOICES, so that array fixes the question count; exam_questions must hold at
     * least as many strings or initView fails on the index.
     */
    private RadioGroup[] groups = new RadioGroup[CHOICES.length];

    public static ExamFragment newInstance() {
        return new ExamFragment();
    }

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_exam;
    }

    @Override
    protected String setTitle() {
        return "风险测评";
    }

    @Override
    protected void initView() {
        super.initView();
        String[] questions = getResources().getStringArray(R.array.exam_questions);
        for (int i = 0; i < CHOICES.length; i++) {
            TextView question = new TextView(_mActivity);
            question.setTextColor(UIUtils.getColor(R.color._333333));
            question.setPadding(0, 30, 0, 10);
            // Questions are numbered from 1, so the first label reads 1、 followed by its text.
            question.setText((i + 1) + "、" + questions[i]);
            ll_questions.addView(question);
            // A separate RadioGroup per question keeps its buttons mutually exclusive; RadioGroup
            // gives id-less children generated ids, which getCheckedRadioButtonId depends on.
            groups[i] = new RadioGroup(_mActivity);
            for (String choice : getResources().getStringArray(CHOICES[i])) {
                RadioButton button = new RadioButton(_mActivity);
                button.setText(choice);
                groups[i].addView(button);
            }
            ll_questions.addView(groups[i]);
        }
    }

    @Override
    protected void setListener() {
        super.setListener();
        tv_ok.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        JSONArray answers = new JSONArray();
        for (RadioGroup group : groups) {
            // With nothing checked the id is -1, findViewById returns null and indexOfChild gives
            // -1; a checked third button gives 2.
            int index = group.indexOfChild(group.findViewById(group.getCheckedRadioButtonId()));
            if (index < 0) {
                ToastUtils.showShort("请回答全部问题");
                return;
            }
            // Indexes stay in question order, for example [0,2,1,0,3] for five answers.
            answers.put(index);
        }
        try {
            JSONObject object = new JSONObject();
            object.put("answers", answers);
            HttpUtils.postRequest(_mActivity, Constant.EVALUATIONS_URL, object, new LoadHandler() {
                @Override
                public void onSuccess(String data) {
                    BaseBean bean = GsonUtils.json2Bean(data, BaseBean.class);
                    if (Constant.OK.equals(bean.code)) {
                        // evaluation becomes true only when the reply carries a non-empty risk
                        // type; the flag is skipped when no user is loaded.
                        if (App.user != null && App.user.data != null) {
                            App.user.data.evaluation = !TextUtils.isEmpty(bean.data);
                        }
                        ToastUtils.showShort("测评结果：" + bean.data);
                        EventBus.getDefault().post(new ExamEvent());
                        // RESULT_OK with an empty Bundle is what StartExamFragment checks before
                        // popping itself.
                        setFragmentResult(Activity.RESULT_OK, new Bundle());
                        pop();
                    } else {
                        ToastUtils.showShort(bean.message);
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    if (t != null) {
                        ToastUtils.showShort(t.getMessage());
                    }
                }

                @Override
                public void onLogin() {
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

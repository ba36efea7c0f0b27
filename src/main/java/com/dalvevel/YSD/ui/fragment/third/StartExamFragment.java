/*
 * Intro page for the risk assessment. The OK button opens ExamFragment for a result. When that
 * returns RESULT_OK under REQUEST_CODE, this page pops too, so both screens close together.
 */
package com.dalvevel.YSD.ui.fragment.third;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.dalvevel.YSD.R;
import com.dalvevel.YSD.base.BaseTitleFragment;

import org.xutils.view.annotation.ViewInject;

//风险测评说明页，开始测评；测评完成后一并关闭
public class StartExamFragment extends BaseTitleFragment implements View.OnClickListener {

    /**
     * Used only to match the ExamFragment result in onFragmentResult.
     */
    private static final int REQUEST_CODE = 1;

    @ViewInject(R.id.tv_ok)
    private View tv_ok;

    public static StartExamFragment newInstance() {
        return new StartExamFragment();
    }

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_start_exam;
    }

    @Override
    protected String setTitle() {
        return "风险测评";
    }

    @Override
    protected void setListener() {
        super.setListener();
        tv_ok.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        startForResult(ExamFragment.newInstance(), REQUEST_CODE);
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // Any other result, such as leaving the exam without a successful submit, keeps this page
        // open.
        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            pop();
        }
    }
}

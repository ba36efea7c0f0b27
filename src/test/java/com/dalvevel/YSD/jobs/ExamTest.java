/*
 * Marks the investor as not yet evaluated, logs in and answers the questionnaire by clicking the
 * second option of every RadioGroup in ll_questions, then submits. 我的 must then show 已测评, a toast
 * must give the result 稳健型, and the backend must record both the evaluated flag and that risk
 * level.
 */
package com.dalvevel.YSD.jobs;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.dalvevel.YSD.AppTestBase;

import org.junit.Test;

import ysd.server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Me 风险测评 -> the questionnaire -> evaluations/computeSave -> Me shows 已测评. */
public class ExamTest extends AppTestBase {

    @Test
    public void answerQuestionnaire() {
        State.User u = investor(0);
        // Reset under the backend state's lock before login, so 我的 first shows no 已测评.
        synchronized (backend.state) {
            u.evaluated = false;
        }
        Activity main = login(u.phone, PASSWORD);
        click(main, "我的");
        assertFalse(screen(main).contains("已测评"));
        click(main, "风险测评");
        ViewGroup questions = (ViewGroup) view(main, "ll_questions");
        // Children that are not RadioGroups are skipped; only the groups hold answer options.
        for (int i = 0; i < questions.getChildCount(); i++) {
            if (questions.getChildAt(i) instanceof RadioGroup) click(((RadioGroup) questions.getChildAt(i)).getChildAt(1));
        }
        click(main, "提交");
        waitFor("已测评", () -> screen(main).contains("已测评"));
        assertEquals("测评结果：稳健型", toast());
        synchronized (backend.state) {
            assertTrue(u.evaluated);
            assertEquals("稳健型", u.riskLevel);
        }
    }
}

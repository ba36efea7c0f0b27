/*
 * Pins down helper rules: CashierInputFilter on an amount box, NumberUtils.round and strToint, and
 * DateUtils.StringToDate and getTimer. typed inserts each key at the cursor of a fresh EditText,
 * so the filter judges every keystroke on its own, as typing would. The Robolectric runner
 * supplies the Android application that the EditText needs.
 */
package com.dalvevel.YSD.rules;

import android.text.InputFilter;
import android.widget.EditText;

import com.dalvevel.YSD.utils.CashierInputFilter;
import com.dalvevel.YSD.utils.DateUtils;
import com.dalvevel.YSD.utils.NumberUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

import static org.junit.Assert.assertEquals;

/** The app's own rules the amounts and the countdown rest on. */
@RunWith(RobolectricTestRunner.class)
public class FormatRulesTest {

    /** Types key by key into an amount box filtered as RechargeFragment and WithdrawFragment do. */
    private static String typed(String keys) {
        EditText box = new EditText(RuntimeEnvironment.getApplication());
        box.setFilters(new InputFilter[]{new CashierInputFilter()});
        // Inserting one character at a time at the selection end makes the filter see each key
        // separately, unlike a single setText.
        for (char c : keys.toCharArray()) box.getText().insert(box.getSelectionEnd(), String.valueOf(c));
        return box.getText().toString();
    }

    @Test
    public void amountBoxKeepsAParsableAmountOfTwoDecimals() {
        // A third decimal is refused, so 12.345 stays 12.34.
        assertEquals("12.34", typed("12.345"));
        // A second dot is refused, so 12..3 becomes 12.3.
        assertEquals("12.3", typed("12..3"));
        // A leading dot is refused, leaving 5.
        assertEquals("5", typed(".5"));
        // Letters and signs are dropped, leaving the digits 100.
        assertEquals("100", typed("1a0-0"));
        // a pasted amount that is not one is refused whole
        EditText box = new EditText(RuntimeEnvironment.getApplication());
        box.setFilters(new InputFilter[]{new CashierInputFilter()});
        box.setText("8");
        // Inserting 1.234 after 8 would give 81.234, with three decimals. The whole insert is
        // refused and 8 stays.
        box.getText().insert(1, "1.234");
        assertEquals("8", box.getText().toString());
    }

    @Test
    public void roundGivesTwoDecimalsHalfUpWhateverTheLocale() {
        Locale before = Locale.getDefault();
        try {
            // The German default locale writes decimals with a comma, yet round must still use a
            // dot.
            Locale.setDefault(Locale.GERMANY);
            assertEquals("3.00", NumberUtils.round(3));
            // The double nearest 1.005 lies slightly below it, yet round must still give 1.01.
            assertEquals("1.01", NumberUtils.round(1.005));
            // There are no grouping separators, so a large amount comes out as 1234567.89.
            assertEquals("1234567.89", NumberUtils.round(1234567.894));
        } finally {
            Locale.setDefault(before);
        }
    }

    @Test
    public void strTointGivesZeroForNoNumber() {
        // Surrounding spaces are ignored, and a decimal, empty or null text gives 0.
        assertEquals(12, NumberUtils.strToint(" 12 "));
        assertEquals(0, NumberUtils.strToint("1.2"));
        assertEquals(0, NumberUtils.strToint(""));
        assertEquals(0, NumberUtils.strToint(null));
    }

    @Test
    public void stringToDateReformatsOrKeepsTheText() {
        String full = "yyyy-MM-dd HH:mm:ss";
        // Text in the full pattern is cut to its date, null gives an empty string, and text that
        // does not fit the full pattern comes back as it was.
        assertEquals("2019-01-02", DateUtils.StringToDate("2019-01-02 23:59:59", full, "yyyy-MM-dd"));
        assertEquals("", DateUtils.StringToDate(null, full, "yyyy-MM-dd"));
        assertEquals("2019-01-02", DateUtils.StringToDate("2019-01-02", full, "yyyy-MM-dd"));
    }

    @Test
    public void timerShowsDaysAndPaddedHoursMinutesSeconds() {
        // 999 ms is under a second, so every field is zero.
        assertEquals("0天00时00分00秒", DateUtils.getTimer(999));
        // (25 × 60 + 1) × 60000 + 1000 ms is 1 day, 1 hour, 1 minute and 1 second. The hours,
        // minutes and seconds are padded to two digits.
        assertEquals("1天01时01分01秒", DateUtils.getTimer(((24 + 1) * 60 + 1) * 60_000L + 1000));
        // Thirteen days less one second gives 12天23时59分59秒, and the days are not padded.
        assertEquals("12天23时59分59秒", DateUtils.getTimer(13 * 86_400_000L - 1000));
    }
}

/*
 * The word-count label keeps counts under ten thousand whole and floors larger ones to whole 万,
 * while isNumeric takes only non-empty runs of plain digits.
 */
package com.km.common.statusbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The word counts that the book views show rest on these two rules. */
@RunWith(RobolectricTestRunner.class)
public class CommonUtilsTest {

    @Test
    public void wordCountsBelowTenThousandStayWholeAboveRoundDownToWan() {
        assertEquals("9999字", CommonUtils.formatWordCount("9999"));
        // 19999 is 1.9999 万, floored to 1, giving "1万字".
        assertEquals("1万字", CommonUtils.formatWordCount("19999"));
        // A count that is not all digits gives an empty label.
        assertEquals("", CommonUtils.formatWordCount("12万"));
    }

    @Test
    public void onlyNonEmptyDigitStringsAreNumeric() {
        assertTrue(CommonUtils.isNumeric("0123"));
        assertFalse(CommonUtils.isNumeric(""));
        assertFalse(CommonUtils.isNumeric("-1"));
        assertFalse(CommonUtils.isNumeric("1.5"));
    }
}

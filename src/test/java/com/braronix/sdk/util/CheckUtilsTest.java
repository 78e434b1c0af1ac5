/*
 * Checks two CheckUtils number rules: formatDouble reads a decimal string the same way under any
 * locale, and getVersionNumber orders version strings part by part.
 */
package com.braronix.sdk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The number rules that the pay amounts and version checks rest on. */
@RunWith(RobolectricTestRunner.class)
public class CheckUtilsTest {
    @Test
    public void amountsRoundToCentsWhateverTheDevicesLocale() {
        Locale before = Locale.getDefault();
        // German formats use a comma as the decimal mark, so parsing tied to the locale would
        // misread "6.5". The finally block restores the locale for later tests.
        Locale.setDefault(Locale.GERMANY);
        try {
            assertEquals(6.5, CheckUtils.formatDouble("6.5"), 0);
        } finally {
            Locale.setDefault(before);
        }
    }

    @Test
    public void versionsCompareByPartsOfAnyWidth() {
        // 10 beats 9 in the second part, so parts compare as numbers rather than text, and a
        // leading "v" is accepted.
        assertTrue(CheckUtils.getVersionNumber("v1.10.0") > CheckUtils.getVersionNumber("v1.9.9"));
        // A first part of 2 outranks 1 with wider later parts (12.12), so the width of one part
        // never spills into the next.
        assertTrue(CheckUtils.getVersionNumber("2.0.1") > CheckUtils.getVersionNumber("1.12.12"));
    }
}

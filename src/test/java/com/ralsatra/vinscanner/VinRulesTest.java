/*
 * Pins down the text rules behind scanning and typing a VIN, using plain calls on a Robolectric
 * context. Validation accepts exactly 17 uppercase VIN characters. VinParser turns raw recognised
 * text into a VIN or "", and OdometerParser keeps only a reading of four to six digits.
 */
package com.ralsatra.vinscanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import com.ralsatra.vinscanner.helper.Utils;
import com.ralsatra.vinscanner.helper.vision.visionModules.modules.odometer.OdometerParser;
import com.ralsatra.vinscanner.helper.vision.visionModules.modules.vin.VinParser;
import com.ralsatra.vinscanner.model.ValidVinCodeModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules that scanning a VIN and typing it in rest on: VIN validation and the VIN/odometer parsers. */
@RunWith(RobolectricTestRunner.class)
public class VinRulesTest {

    private final Context context = ApplicationProvider.getApplicationContext();

    @Test
    public void validationVinCodeAcceptsOnlySeventeenVinCharacters() {
        assertTrue(Utils.validationVinCode(context, "1HGCM82633A004352").isSuccessful());
        // The rejected cases are 16 and 18 characters, a trailing I, O or Q, lowercase, and a
        // hyphen. Each rejection must also carry an error message.
        for (String bad : new String[]{"1HGCM82633A00435", "1HGCM82633A0043521", "1HGCM82633A00435I",
                "1HGCM82633A00435O", "1HGCM82633A00435Q", "1hgcm82633a004352", "1HGCM82633A00435-"}) {
            ValidVinCodeModel model = Utils.validationVinCode(context, bad);
            assertFalse(bad, model.isSuccessful());
            assertNotNull(bad, model.getErrorMessage());
        }
    }

    @Test
    public void vinParserCleansMisreadsAndKeepsTheLastSeventeen() {
        VinParser parser = new VinParser(context);
        assertEquals("1HGCM82633A004352", parser.parse(" 1HGCM82633A004352 "));
        assertEquals("1HGCM82630A004352", parser.parse("VIN 1HGCM8263QA0O4352"));
        assertEquals("1HGCM82633A004352", parser.parse("1HGCM-82633-A004352"));
        assertEquals("1HG1M82633A004352", parser.parse("1HGIM82633A004352"));
        assertEquals("", parser.parse("1HGCM82633A0043"));
        assertEquals("", parser.parse("1hgcm82633a004352"));
        assertEquals("", parser.parse("MAKE TOYOTA"));
    }

    @Test
    public void odometerParserKeepsFourToSixDigits() {
        OdometerParser parser = new OdometerParser(context);
        assertEquals("1234", parser.parse("1234"));
        assertEquals("123456", parser.parse("123456"));
        // Three and seven digits fall outside the range. An inner space or letter yields "" rather
        // than being skipped.
        assertEquals("", parser.parse("123"));
        assertEquals("", parser.parse("1234567"));
        assertEquals("", parser.parse("12 345"));
        assertEquals("", parser.parse("12a45"));
    }
}

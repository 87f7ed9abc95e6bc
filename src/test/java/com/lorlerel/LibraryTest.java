/*
 * Checks utility helpers under Robolectric: Persian calendar conversion, counting the days between
 * dates, setting a font on every view, base64 image conversion and random integers. Each test pins
 * the helper's contract with fixed inputs, including the failure values it returns.
 */
package com.lorlerel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.util.Base64;
import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlerel.persindatepicker.util.PersianCalendarUtils;
import com.lorlerel.popular.DiffDate;
import com.lorlerel.popular.FontHelper;
import com.lorlerel.popular.ImageTools;
import com.lorlerel.popular.IntegerTools;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The maker's utility library. */
@RunWith(RobolectricTestRunner.class)
public class LibraryTest {

    @Test
    public void persianCalendarConvertsBothWays() {
        // The conversions pack a date as year << 16 | month << 8 | day, with months counted from
        // 0, so month 0 day 1 starts the year; the Julian day number is the other end of the round
        // trip.
        assertEquals(2458929, PersianCalendarUtils.persianToJulian(1399, 0, 1));
        assertEquals(1399L << 16 | 1, PersianCalendarUtils.julianToPersian(2458929));
        // day 186 of the year is 31 Shahrivar (month 5), day 187 is 1 Mehr (month 6)
        assertEquals(1399L << 16 | 5 << 8 | 31, PersianCalendarUtils.julianToPersian(2458929 + 185));
        assertEquals(1399L << 16 | 6 << 8 | 1, PersianCalendarUtils.julianToPersian(2458929 + 186));
        // Converting the packed month 6 back must land on the same Julian day, 186 days after the
        // year's first day.
        assertEquals(2458929 + 186, PersianCalendarUtils.persianToJulian(1399, 6, 1));
        assertTrue(PersianCalendarUtils.isPersianLeapYear(1399));
        assertFalse(PersianCalendarUtils.isPersianLeapYear(1400));
    }

    @Test
    public void diffDateCountsDays() {
        // A span across a 31-day month counts 31 days.
        assertEquals(31, DiffDate.diffdateexplicense("2024/01/01", "2024/02/01", "yyyy/MM/dd"));
        // -1000 is the failure value: q is not a SimpleDateFormat pattern letter, so the pattern
        // can't be used.
        assertEquals(-1000, DiffDate.diffdateexplicense("2024", "2025", "not a pattern q"));
        // The one-argument form counts from now and takes an MM/dd/yyyy string. 10 × 86,400,000 ms
        // is ten days ahead, so 10 is expected.
        String inTenDays = new SimpleDateFormat("MM/dd/yyyy").format(new Date(System.currentTimeMillis() + 10 * 86400000L));
        assertEquals(10, DiffDate.diffdateexplicense(inTenDays));
        assertEquals(-1000, DiffDate.diffdateexplicense("someday"));
    }

    @Test
    public void fontHelperSetsEveryTextView() {
        Context c = RuntimeEnvironment.getApplication();
        LinearLayout root = new LinearLayout(c), inner = new LinearLayout(c);
        // A Button is a TextView and sits one layout deeper, so the helper must both recurse and
        // match subclasses.
        TextView top = new TextView(c), nested = new Button(c);
        root.addView(top);
        root.addView(inner);
        inner.addView(nested);
        FontHelper.persianizer(root, Typeface.MONOSPACE, 21);
        for (TextView view : new TextView[]{top, nested}) {
            assertEquals(Typeface.MONOSPACE, view.getTypeface());
            // getTextSize is in pixels; dividing by scaledDensity gives back the 21 sp that was
            // set, within 0.01.
            assertEquals(21, view.getTextSize() / view.getResources().getDisplayMetrics().scaledDensity, 0.01);
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void imageToolsConvertBase64() throws Exception {
        // Native graphics mode lets real image encoding and decoding run. Writing the same name
        // twice must leave only the second content, so the file is overwritten rather than
        // appended.
        File dir = Files.createTempDirectory("img").toFile();
        ImageTools.base64Toimage(Base64.encodeToString("ab".getBytes(), Base64.DEFAULT), "f.bin", dir.getPath());
        ImageTools.base64Toimage(Base64.encodeToString("cd".getBytes(), Base64.DEFAULT), "f.bin", dir.getPath());
        assertArrayEquals("cd".getBytes(), Files.readAllBytes(new File(dir, "f.bin").toPath()));

        // A blank 8 × 6 bitmap must survive the base64 round trip as a decodable image 8 pixels
        // wide.
        byte[] bytes = Base64.decode(ImageTools.base64Fronbitmap(Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888)), 0);
        assertEquals(8, BitmapFactory.decodeByteArray(bytes, 0, bytes.length).getWidth());
        File image = new File(dir, "i.jpg");
        Files.write(image.toPath(), bytes);
        bytes = Base64.decode(ImageTools.base64Fronfile(image), 0);
        assertNotNull(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
        // f.bin holds plain text, and the test expects that to give null rather than a string.
        assertNull(ImageTools.base64Fronfile(new File(dir, "f.bin")));
    }

    @Test
    public void randomIntegersStayInRange() {
        Set<Integer> seen = new HashSet<>();
        // Over 500 draws, randomInteger(3) stays below 1000, and randomInteger(4, 7) includes both
        // of its ends.
        for (int i = 0; i < 500; i++) {
            assertTrue(Integer.parseInt(IntegerTools.randomInteger(3)) < 1000);
            int n = Integer.parseInt(IntegerTools.randomInteger(4, 7));
            assertTrue(n >= 4 && n <= 7);
            seen.add(n);
        }
        // All four values must appear; the chance that 500 draws miss one is about 4 × (3/4)^500,
        // which is negligible.
        assertEquals(4, seen.size());
    }
}

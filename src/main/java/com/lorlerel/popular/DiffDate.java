/*
 * Counts the whole days from a start date to an expiry date given as strings. SimpleDateFormat
 * parses the strings and Joda-Time's Days.daysBetween counts the days, so the result is negative
 * when the expiry comes before the start. Both overloads return -1000 when parsing fails.
 */
package com.lorlerel.popular;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.joda.time.DateTime;
import org.joda.time.Days;

@SuppressLint("SimpleDateFormat")
public class DiffDate
{
    @SuppressLint("SimpleDateFormat")
    public static int diffdateexplicense(String now_date, String exp_date, String format_date)
    {
        SimpleDateFormat format = null;
        try
        {
            format = new SimpleDateFormat(format_date);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            // An invalid pattern makes the constructor throw, so the method returns -1000 before
            // any parsing.
            return -1000;
        }
        // Stays -1000 if parsing fails and the retry below does not run.
        int di = -1000;
        try
        {
            Date d1 = format.parse(now_date);
            Date d2 = format.parse(exp_date);
            DateTime dt1 = new DateTime(d1);
            DateTime dt2 = new DateTime(d2);
            di = Days.daysBetween(dt1, dt2).getDays();
        }
        catch (Exception e)
        {

            // Retry with the current date as the start date
            Calendar c = Calendar.getInstance();
            SimpleDateFormat df = new SimpleDateFormat(format_date);
            String nowdate = df.format(c.getTime());
            // The retry runs only when today's text differs from the given start. Inside the retry
            // the two strings match, so it recurses at most one level, and a second failure leaves
            // -1000.
            if (!nowdate.equals(now_date))
            {
                try
                {
                    di = diffdateexplicense(nowdate, exp_date, format_date);
                }
                catch (Exception ex)
                {
                    return -1000;
                }
            }

        }
        return di;
    }

    @SuppressLint("SimpleDateFormat")
    public static int diffdateexplicense(String exp_dateexplicense)
    {
        Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("MM/dd/yyyy");
        // Formatting today and parsing it back drops the time of day, so the count starts at
        // midnight. An expiry ten days later gives 10, and yesterday gives -1.
        String dateStart = df.format(c.getTime());
        SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy");
        int di = -1000;
        try
        {
            Date d1 = format.parse(dateStart);
            Date d2 = format.parse(exp_dateexplicense);
            DateTime dt1 = new DateTime(d1);
            DateTime dt2 = new DateTime(d2);
            di = Days.daysBetween(dt1, dt2).getDays();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return -1000;
        }
        return di;
    }
}

package com.lorlerel.persindatepicker.util;

public class PersianCalendarUtils {

    /*
    * Converts a date of the Persian calendar to the Julian day.
    * The month is zero-based.
    */
    public static long persianToJulian(long year, int month, int day) {
        // ceil() here is a floor-style remainder, so years before 474 still map into 0..2819.
        long epbase = year - 474;
        long epyear = 474 + ceil(epbase, 2820.0);
        // Months 0-5 have 31 days and later months 30; both branches give 186 for month 6.
        long mdays = month < 7 ? month * 31 : (month * 30) + 6;

        return day + mdays + (long)Math.floor((((epyear * 682) - 110) / 2816.0)) + (epyear - 1) * 365 + ((long)Math.floor(epbase / 2820.0)) * 1029983 + 1948320;
    }

    /*
    * Returns true if the given Persian year is a leap year.
    */

    public static boolean isPersianLeapYear( int persianYear )
    {
        long epbase = persianYear - 474;
        final long epyear = 474 + ceil( epbase, 2820.0 );

        // ceil() returns the remainder, so this tests whether ((epyear + 38) * 682) mod 2816 is
        // below 682.
        return ceil( (epyear + 38.0) * 682, 2816.0 ) < 682;
    }

    /*
    * Converts a Julian day to a Persian date packed as
    * year << 16 | month << 8 | day, with a zero-based month.
    */
    public static long julianToPersian( long julianDate )
    {
        long year = 0;
        int month = 0;
        int day = 0;

        final long jdn = persianToJulian( 475, 0, 1 );
        final long cycle = (long)Math.floor( (julianDate - jdn) / 1029983.0 );
        final long cycleDay = ceil( (julianDate - jdn), 1029983.0 );
        long ycycle;
        // The last day of a 2820-year cycle has no year in the formula, so it is pinned to year
        // 2820.
        if( cycleDay == 1029982 )
        {
            ycycle = 2820;
        }
        else
        {
            ycycle = (long)Math.floor( ((2816.0 * cycleDay) + 1031337.0) / 1028522.0 );
        }
        year = ycycle + 474 + (2820 * cycle);
        final long dayOfYear = 1 + julianDate - persianToJulian( year, 0, 1 );
        // dayOfYear is the 1-based day of the year. For example, dayOfYear = 187 gives
        // ceil(181 / 30) - 1 = 6.
        if( dayOfYear <= 186 )
        {
            month = (int)(Math.ceil( dayOfYear / 31.0 ) - 1.0);
        }
        else
        {
            month = (int)(Math.ceil( (dayOfYear - 6) /30.0 ) - 1.0);
        }
        day = (int)(julianDate - (persianToJulian( year, month, 1 ) - 1));

        // Month (0-11) and day (1-31) each fit in 8 bits, so the fields don't overlap.
        return ( year << 16 | month << 8 | day );
    }

    /*
    * Returns the remainder (as long) of the division of two doubles
    * f.x = ceil(79, 30) = 19
    */

    static public long ceil( double dividend , double divisor )
    {
        return (long)(dividend - (Math.floor( dividend /divisor ) * divisor));
    }

}

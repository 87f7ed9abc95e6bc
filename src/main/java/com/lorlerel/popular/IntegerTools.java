/*
 * Builds random integers as decimal strings, using a new Random on each call.
 */
package com.lorlerel.popular;

import java.util.Random;

public class IntegerTools
{

    private static Random random ;

    public static String  randomInteger(int len)
    {
        random = new Random();
        double doublenumber = random.nextDouble();
        double power =  Math.pow(10, len);
        // Gives 0 to 10^len−1 without leading zeros, for example 0.0421 with len 4 gives "421".
        long randomnum = (long) (doublenumber * power);
        return randomnum+"";
    }

    public static String  randomInteger(int min,int max)
    {
        random = new Random();
        // The range includes both min and max, and max must not be less than min.
        int randomnum = (random.nextInt((max - min) + 1)) + min;
        return randomnum+"";
    }
}

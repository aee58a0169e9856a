/*
 * Returns a random int from 0 up to but not including randNum, using a new Random on each call;
 * java.util.Random throws if randNum is not positive.
 */
package com.solbelor.ad;

import java.util.Random;

public class MathUtil {
    public static int getRandom(int randNum) {
        Random r = new Random();
        return r.nextInt(randNum);
    }
}

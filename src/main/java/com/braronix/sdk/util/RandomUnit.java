/*
 * Builds random strings from the 62 letters and digits in the literal, either at a fixed length or
 * at a length drawn from a range.
 */
package com.braronix.sdk.util;

import java.util.Random;

public class RandomUnit {

    //设定随机数
    public static String getRandomString(int min, int max) {
        Random random=new Random();
        StringBuffer sb=new StringBuffer();
        // The length falls between min and max - 1, so min 6 and max 10 gives 6 to 9 characters.
        // max must exceed min, or nextInt throws IllegalArgumentException.
        int length=new Random().nextInt(max-min)+min;
        for (int i=0;i<length;i++){
            int number=random.nextInt(62);
            sb.append("zxcvbnmlkjhgfdsaqwertyuiopQWERTYUIOPASDFGHJKLZXCVBNM1234567890".charAt(number));
        }
        return sb.toString();
    }
    //获取随机数
    public static String getRandomString(int length){
        Random random=new Random();
        StringBuffer sb=new StringBuffer();
        for (int i=0;i<length;i++){
            // nextInt(62) can pick any index of the 62-character alphabet, and a length of zero or
            // less gives an empty string.
            int number=random.nextInt(62);
            sb.append("zxcvbnmlkjhgfdsaqwertyuiopQWERTYUIOPASDFGHJKLZXCVBNM1234567890".charAt(number));
        }
        return sb.toString();
    }

}

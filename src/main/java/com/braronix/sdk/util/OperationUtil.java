/*
 * Performs two-decimal arithmetic on Double values by passing them through BigDecimal and rounding
 * half up to two places.
 */
package com.braronix.sdk.util;

import java.math.BigDecimal;

public class OperationUtil {

    public static double add(Double val1, Double val2) {
        // Building from toString uses the shortest decimal form, so 0.1 + 0.2 gives exactly 0.3
        // rather than the double sum 0.30000000000000004. A null argument throws
        // NullPointerException.
        return new BigDecimal(val1.toString()).add(new BigDecimal(val2.toString())).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    public static double subtract(Double val1, Double val2) {
        return new BigDecimal(val1.toString())
                .subtract(new BigDecimal(val2.toString())).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    public static double multiply(Double val1, Double val2) {
        // Half-up rounding shows at the third decimal: 1.005 × 1 gives 1.01.
        return new BigDecimal(val1.toString())
                .multiply(new BigDecimal(val2.toString())).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * 除法
     */
    public static double divide(Double val1, Double val2) {
        // Division rounds straight to scale 2, so 1 / 3 gives 0.33, and the following setScale
        // changes nothing. A zero divisor throws ArithmeticException.
        return new BigDecimal(val1.toString())
                .divide(new BigDecimal(val2.toString()), 2, BigDecimal.ROUND_HALF_UP).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

}

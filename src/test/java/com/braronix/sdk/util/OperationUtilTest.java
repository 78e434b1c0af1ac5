package com.braronix.sdk.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The decimal rules behind the pay screen's discount and remaining-amount figures. */
public class OperationUtilTest {

    @Test
    public void sumsAndDifferencesAreExactToTwoPlaces() {
        assertEquals(0.3, OperationUtil.add(0.1, 0.2), 0);
        assertEquals(0.01, OperationUtil.subtract(6.0, 5.99), 0);
    }

    @Test
    public void productsAndQuotientsRoundHalfUp() {
        // a 0.85 discount on 6.99 yuan: 5.9415 -> 5.94, and 6.99 - 5.94 leaves 1.05 off
        assertEquals(5.94, OperationUtil.multiply(6.99, 0.85), 0);
        assertEquals(0.13, OperationUtil.multiply(0.25, 0.5), 0);
        assertEquals(0.67, OperationUtil.divide(2.0, 3.0), 0);
    }

    @Test(expected = ArithmeticException.class)
    public void divisionByZeroThrows() {
        OperationUtil.divide(1.0, 0.0);
    }
}

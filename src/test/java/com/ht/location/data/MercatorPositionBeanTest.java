/*
 * Checks that toJsonString writes x and y with six decimals and a decimal point, not a comma,
 * while the default locale is German.
 */
package com.ht.location.data;

import static org.junit.Assert.assertEquals;

import java.util.Locale;

import org.junit.Test;

public class MercatorPositionBeanTest {

    @Test
    public void jsonKeepsADecimalPointInACommaLocale() {
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            assertEquals("{  \"x\":  1.500000,  \"y\": 2.250000,  \"groupID\": 3}",
                    new MercatorPositionBean(1.5, 2.25, 3).toJsonString());
        } finally {
            // Restores the caller's locale even if the assertion fails, so later tests are not
            // affected.
            Locale.setDefault(locale);
        }
    }
}

/*
 * Checks RadixConverter.convert with the source radix, then the target radix, then the digits.
 * Output digits are upper case, lower-case input is accepted, and fractions are converted too. A
 * trailing point or an all-zero fraction is dropped, and a fraction that never ends stops at ten
 * digits.
 */
package lib.widget.core.core.calc

import org.junit.Assert.assertEquals
import org.junit.Test

class RadixConverterTest {
    @Test
    fun integers() {
        assertEquals("FF", RadixConverter.convert(10, 16, "255"))
        assertEquals("10", RadixConverter.convert(2, 10, "1010"))
        assertEquals("777", RadixConverter.convert(16, 8, "1ff"))
    }

    @Test
    fun fractions() {
        assertEquals("10.5", RadixConverter.convert(2, 10, "1010.1"))
        assertEquals("A.8", RadixConverter.convert(10, 16, "10.5"))
        assertEquals("0.01", RadixConverter.convert(8, 2, "0.2"))
    }

    @Test
    fun trailingPointAndZeroFractionGiveTheIntegerOnly() {
        assertEquals("C", RadixConverter.convert(10, 16, "12."))
        assertEquals("1", RadixConverter.convert(16, 2, "1.00"))
    }

    @Test
    fun endlessFractionIsCutAtTenDigits() {
        // Binary 0.1 repeats 0011 forever. The eleventh digit would be 0, so this case cannot tell
        // cutting from rounding.
        assertEquals("0.0001100110", RadixConverter.convert(10, 2, "0.1"))
    }
}

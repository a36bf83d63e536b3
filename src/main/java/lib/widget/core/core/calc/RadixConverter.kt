/*
 * Converts the part before the dot with BigInteger, then builds the fraction one digit at a time
 * with exact integer arithmetic, so no floating-point rounding enters.
 */
package lib.widget.core.core.calc

import java.math.BigInteger

/** Converts a number written in one radix to another, integer and fractional parts. */
object RadixConverter {
    /** Most fractional digits written; a fraction that does not end is cut there. */
    const val MAX_FRACTION_DIGITS = 10

    /** Example: convert(10, 16, "255") = "FF", convert(2, 10, "1010.1") = "10.5". */
    @JvmStatic
    fun convert(from: Int, to: Int, value: String): String {
        val integerPart = value.substringBefore(".")
        val fractionPart = value.substringAfter(".", "")
        // An empty integer part, as in ".5", counts as 0. Digits that are invalid in the from
        // radix make BigInteger throw NumberFormatException.
        val result = StringBuilder(BigInteger(integerPart.ifEmpty { "0" }, from).toString(to).uppercase())
        if (fractionPart.isEmpty()) {
            return result.toString()
        }
        // The fraction is numerator / from^digits; each step multiplies it by `to` and takes the whole part.
        var numerator = BigInteger(fractionPart, from)
        // Dividing by from raised to the written length keeps trailing zeros: "10" in base 10
        // means 10/100.
        val denominator = BigInteger.valueOf(from.toLong()).pow(fractionPart.length)
        val radix = BigInteger.valueOf(to.toLong())
        val digits = StringBuilder()
        while (numerator.signum() != 0 && digits.length < MAX_FRACTION_DIGITS) {
            // numerator is always a remainder below denominator, so each quotient is a single
            // digit below to. For convert(10, 2, "0.1"), 1/10 yields 0,0,0,1,1,0,0,1,1,0 before
            // the cap, giving "0.0001100110".
            val step = numerator.multiply(radix).divideAndRemainder(denominator)
            digits.append(Character.forDigit(step[0].toInt(), to).uppercaseChar())
            numerator = step[1]
        }
        // A fraction of only zeros yields no digits, so "3.00" returns "3" without a dot.
        if (digits.isNotEmpty()) {
            result.append('.').append(digits)
        }
        return result.toString()
    }
}

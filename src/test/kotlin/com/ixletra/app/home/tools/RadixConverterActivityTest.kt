/*
 * Checks the number base converter through its views. The top value is the input at start, and the
 * bottom value shows it converted into the bottom base, which starts as binary. Bases are changed
 * by tapping a base label and choosing a name from the AlertDialog list. Digits are typed through
 * the id tables in KeypadButtons: CALCULATOR holds the digits 0–9 by index, and in LATTER index 0
 * types F and index 5 types A. The tests pin which keys each base enables, erase, clear and
 * decimal point handling, and moving the input to the other side.
 */
package com.ixletra.app.home.tools

import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import com.lf.scan.fengyue.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class RadixConverterActivityTest {
    /**
     * Built once per test instance, so every test starts from decimal input with both values at 0.
     */
    private val activity = Robolectric.buildActivity(RadixConverterActivity::class.java).setup().get()

    @After
    fun tearDown() = stopKoin()

    private fun view(id: Int) = activity.findViewById<TextView>(id)
    private fun text(id: Int) = view(id).text.toString()
    private fun digit(d: Int) = view(KeypadButtons.CALCULATOR.buttonIds[d])
    private fun letter(i: Int) = view(KeypadButtons.LATTER.buttonIds[i])
    private fun type(vararg digits: Int) = digits.forEach { digit(it).performClick() }

    /** Opens the picker from a base field and taps the named base in its list. */
    private fun pick(baseId: Int, name: String) {
        view(baseId).performClick()
        val list = (ShadowDialog.getLatestDialog() as AlertDialog).listView
        // The row is found by its label, so the order of the base list does not matter; first
        // throws if the name is missing.
        val position = (0 until list.adapter.count).first { list.adapter.getItem(it) == name }
        // performItemClick with a null view still calls the dialog's item listener for that
        // position.
        list.performItemClick(null, position, 0)
    }

    @Test
    fun basesChosenThroughThePickerConvertTheTypedValue() {
        pick(R.id.tv_top_base, "二进制")
        pick(R.id.tv_down_base, "十进制")
        type(1, 0, 1, 0)
        assertEquals("1010", text(R.id.tv_top_value))
        // Binary 1010 is 8 + 2 = 10 in decimal; after the output base changes, the same input
        // shows as A.
        assertEquals("10", text(R.id.tv_down_value))
        pick(R.id.tv_down_base, "十六进制")
        assertEquals("十六进制", text(R.id.tv_down_base))
        assertEquals("1010", text(R.id.tv_top_value))
        assertEquals("A", text(R.id.tv_down_value))
    }

    @Test
    fun keypadIsLimitedToTheInputBase() {
        // decimal at start: ten digits, no letters
        assertTrue((0..9).all { digit(it).isEnabled && digit(it).alpha == 1f })
        // Disabled keys are also dimmed to alpha 0.3, and enabled keys stay at 1.
        assertTrue((0..5).all { !letter(it).isEnabled && letter(it).alpha == 0.3f })
        pick(R.id.tv_top_base, "八进制")
        assertFalse(digit(8).isEnabled || digit(9).isEnabled)
        assertTrue(digit(7).isEnabled)
        pick(R.id.tv_top_base, "二进制")
        assertTrue((2..9).all { !digit(it).isEnabled && digit(it).alpha == 0.3f })
        assertTrue(digit(1).isEnabled)
        pick(R.id.tv_top_base, "十六进制")
        assertTrue((0..5).all { letter(it).isEnabled && letter(it).alpha == 1f })
        letter(0).performClick()
        letter(5).performClick()
        assertEquals("FA", text(R.id.tv_top_value))
        // FA is 15·16 + 10 = 250, which the default bottom base shows in binary as 11111010.
        assertEquals("11111010", text(R.id.tv_down_value))
    }

    @Test
    fun eraseClearAndASinglePoint() {
        type(1, 2)
        view(R.id.calc_btn_erase).performClick()
        assertEquals("1", text(R.id.tv_top_value))
        view(R.id.calc_btn_decimal).performClick()
        // The second press is ignored, so the value never holds more than one point.
        view(R.id.calc_btn_decimal).performClick()
        type(5)
        assertEquals("1.5", text(R.id.tv_top_value))
        // Decimal 1.5 is 1 + 1/2, which is 1.1 in binary.
        assertEquals("1.1", text(R.id.tv_down_value))
        // erasing the 5 keeps the point counted; erasing the point frees it again
        view(R.id.calc_btn_erase).performClick()
        view(R.id.calc_btn_decimal).performClick()
        // The bare trailing point converts to a plain 1 on the other side.
        assertEquals("1." to "1", text(R.id.tv_top_value) to text(R.id.tv_down_value))
        view(R.id.calc_btn_erase).performClick()
        view(R.id.calc_btn_decimal).performClick()
        assertEquals("1.", text(R.id.tv_top_value))
        view(R.id.calc_btn_clear).performClick()
        assertEquals("0", text(R.id.tv_top_value))
        assertEquals("0", text(R.id.tv_down_value))
        // Erasing from the cleared state leaves 0, not an empty field.
        view(R.id.calc_btn_erase).performClick()
        assertEquals("0", text(R.id.tv_top_value))
    }

    @Test
    fun newBaseOnTheInputSideResetsBothValues() {
        type(9)
        view(R.id.calc_btn_decimal).performClick()
        pick(R.id.tv_top_base, "八进制")
        // 9 is not an octal digit; the fields are reset to 0 rather than converted.
        assertEquals("0", text(R.id.tv_top_value))
        assertEquals("0", text(R.id.tv_down_value))
        // the new input takes a point again
        view(R.id.calc_btn_decimal).performClick()
        assertEquals("0.", text(R.id.tv_top_value))
    }

    @Test
    fun tappingTheOtherValueMakesItTheInput() {
        type(3)
        view(R.id.calc_btn_decimal).performClick()
        // Tapping the bottom value makes it the input. It becomes selected and coloured, and the
        // keypad follows its binary base, so 2 is disabled.
        view(R.id.tv_down_value).performClick()
        assertTrue(view(R.id.tv_down_value).isSelected)
        assertFalse(view(R.id.tv_top_value).isSelected)
        assertEquals(ContextCompat.getColor(activity, R.color.value_selected), view(R.id.tv_down_value).currentTextColor)
        assertFalse(digit(2).isEnabled)
        type(1, 1, 1)
        assertEquals("111", text(R.id.tv_down_value))
        // Binary 111 is 4 + 2 + 1 = 7, written to the top side, which is now the output.
        assertEquals("7", text(R.id.tv_top_value))
        view(R.id.calc_btn_decimal).performClick()
        // The point typed earlier on the top side does not block a point on the new input.
        assertEquals("111.", text(R.id.tv_down_value))
    }
}

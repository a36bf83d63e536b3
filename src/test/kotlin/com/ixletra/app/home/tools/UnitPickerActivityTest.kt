/*
 * Opens UnitPickerActivity with a unitType extra and checks its RecyclerView of units, the result
 * a row tap returns and the cancel on back. Types 4 and 6–12 each fill the list with a fixed
 * table, whose first name and size are pinned here. Other values, including 0, 5 and 13, leave the
 * list empty. A tapped row finishes the activity with RESULT_OK and that row's UnitBean; for
 * position 2 the bean's first field is also 2.
 */
package com.ixletra.app.home.tools

import android.app.Activity
import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.converter.data.model.bean.UnitBean
import com.lf.scan.fengyue.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class UnitPickerActivityTest {
    @After
    fun tearDown() = stopKoin()

    private fun open(unitType: Int) = Robolectric.buildActivity(
        UnitPickerActivity::class.java, Intent().putExtra("unitType", unitType)
    ).setup().get()

    private fun list(activity: Activity) = activity.findViewById<RecyclerView>(R.id.rcv_unit)

    @Test
    fun eachUnitTypeListsItsUnits() {
        // Maps each unitType to its expected first unit name and row count; type 6, for example,
        // must start with 米 and hold 27 units.
        val firstAndCount = mapOf(
            4 to ("比特（BIT）" to 7), 6 to ("米" to 27), 7 to ("平方米" to 19), 8 to ("立方米" to 17),
            9 to ("摄氏度" to 5), 10 to ("米/秒" to 10), 11 to ("秒" to 9), 12 to ("千克" to 20)
        )
        for ((type, expected) in firstAndCount) {
            val adapter = list(open(type)).adapter as UnitAdapter
            // The pair compares the name and the count in one assertion, so a failure shows both.
            assertEquals(expected, adapter.data[0].name to adapter.itemCount)
        }
    }

    @Test
    fun otherUnitTypesListNothing() {
        for (type in listOf(0, 5, 13)) {
            assertEquals(0, list(open(type)).adapter!!.itemCount)
        }
    }

    @Test
    fun rowTapReturnsItsUnit() {
        val activity = open(6)
        // findViewHolderForAdapterPosition returns null for a row that has not been bound, so the
        // !! requires position 2 to be laid out.
        val row = list(activity).findViewHolderForAdapterPosition(2)!!.itemView
        assertEquals("分米", row.findViewById<TextView>(R.id.tv_unit_name).text.toString())
        assertEquals("dm", row.findViewById<TextView>(R.id.tv_unit_symbol).text.toString())
        row.performClick()
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // The returned bean must match the tapped row's index, name and symbol.
        assertEquals(UnitBean(2, "分米", "dm"), shadowOf(activity).resultIntent.getParcelableExtra<UnitBean>("UnitBean"))
    }

    @Test
    fun backReturnsCanceled() {
        val activity = open(9)
        activity.findViewById<TextView>(R.id.tv_title).let { assertEquals("选择单位", it.text.toString()) }
        activity.findViewById<android.view.View>(R.id.iv_back).performClick()
        assertTrue(activity.isFinishing)
        // Back finishes with RESULT_CANCELED rather than a unit.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
    }
}

/*
 * Looks up two fixed color resources, the primary color and the unselected-value color, as color
 * ints resolved for the given context.
 */
package lib.ui.core.core

import android.content.Context
import androidx.core.content.ContextCompat
import com.lf.scan.fengyue.R

object ThemeColors {
    @JvmStatic
    fun getThemeColor(context: Context): Int = ContextCompat.getColor(context, R.color.colorPrimary)

    @JvmStatic
    fun unselectedColor(context: Context): Int = ContextCompat.getColor(context, R.color.value_unselected)
}

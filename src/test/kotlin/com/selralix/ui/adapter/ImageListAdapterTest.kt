/*
 * Binds three image items to ImageListAdapter inside a RecyclerView in a plain Activity. It then
 * checks that each row's ivImage drawable was loaded from the matching mipmap, in list order.
 */
package com.selralix.ui.adapter

import android.app.Activity
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.widget.widget.dialog.ImageItem
import com.selralix.app.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ImageListAdapterTest {
    @After
    fun tearDown() = stopKoin()

    @Test
    fun showsEachItemsImage() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val images = listOf(R.mipmap.icon_left_arrow, R.mipmap.icon_right_arrow, R.mipmap.icon_back_black)
        val list = RecyclerView(activity).apply {
            layoutManager = LinearLayoutManager(activity)
            adapter = ImageListAdapter().apply { setList(images.map { ImageItem(it) }) }
        }
        activity.setContentView(list)
        // Measuring with unspecified specs and laying out in a 1000 by 2000 box makes the
        // RecyclerView create its rows now instead of on a frame. The box must fit all three rows,
        // or fewer children would be compared.
        list.measure(0, 0); list.layout(0, 0, 1000, 2000)
        val shown = (0 until list.childCount).map {
            // The drawable's shadow records the resource id it was created from, so the check
            // needs no pixel comparison.
            shadowOf(list.getChildAt(it).findViewById<ImageView>(R.id.ivImage).drawable).createdFromResId
        }
        assertEquals(images, shown)
    }
}

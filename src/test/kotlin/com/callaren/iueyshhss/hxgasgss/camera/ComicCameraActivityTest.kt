package com.callaren.iueyshhss.hxgasgss.camera

import android.widget.ImageView
import android.widget.TextView
import com.lf.scan.fengyue.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ComicCameraActivityTest {
    @After
    fun tearDown() = stopKoin()

    private fun open() = Robolectric.buildActivity(ComicCameraActivity::class.java).setup().get()

    @Test
    fun opensWithoutACameraAndShowsFlashOff() {
        val activity = open()
        val light = activity.findViewById<ImageView>(R.id.iv_cameta_light)
        assertEquals(R.mipmap.open_light_icon, shadowOf(light.drawable).createdFromResId)
        assertEquals("自动检测", activity.findViewById<TextView>(R.id.tv_form).text.toString())
    }
}

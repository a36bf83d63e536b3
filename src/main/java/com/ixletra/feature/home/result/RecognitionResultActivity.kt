/*
 * Shows one recognition answer as "name：words" lines above its image, then ends with a result
 * code. The word list is taken from the extra that matches typeResult. The two buttons only set
 * 778 or 779 and finish, so any saving is left to the caller that reads the code.
 */
package com.ixletra.feature.home.result

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.ereewqrer.fsf.reqrsdfd.CarIdentyResponse
import com.ereewqrer.fsf.reqrsdfd.LocationIdentyResponse
import com.ereewqrer.fsf.reqrsdfd.WordsResultBean
import com.ixletra.app.home.base.BaseActivity
import com.lf.scan.fengyue.R

/**
 * Shows a recognition result ("typeResult": 0 wine, 1 business licence, 2 car quality, 3 location,
 * 4 car) with its image; returns 778 to save it or 779 to close.
 */
class RecognitionResultActivity : BaseActivity() {
    override fun getLayoutId() = R.layout.activity_recognition_result

    @Suppress("UNCHECKED_CAST")
    override fun initView() {
        // typeResult defaults to 0. Types 0 to 2 carry the word list itself, while 3 and 4 carry a
        // response whose result is the list. A missing extra yields null, and tv_result then shows
        // nothing.
        val words = when (intent.getIntExtra("typeResult", 0)) {
            0 -> intent.getSerializableExtra("redWineResult")
            1 -> intent.getSerializableExtra("businessLicenseResult")
            2 -> intent.getSerializableExtra("carQualityResult")
            3 -> (intent.getSerializableExtra("locationResult") as LocationIdentyResponse?)?.result
            else -> (intent.getSerializableExtra("carResult") as CarIdentyResponse?)?.result
        } as List<WordsResultBean>?
        findViewById<TextView>(R.id.tv_result).text = words?.joinToString("\n") { "${it.name}：${it.words}" }
        // Without an "image" extra the image view stays empty.
        intent.getStringExtra("image")?.let { Glide.with(this).load(it).into(findViewById<ImageView>(R.id.iv_image)) }
        findViewById<View>(R.id.tv_save).setOnClickListener {
            setResult(778)
            finish()
        }
        findViewById<View>(R.id.tv_close).setOnClickListener {
            setResult(779)
            finish()
        }
    }
}

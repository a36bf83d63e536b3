package com.callaren.iueyshhss.hxgasgss.camera

import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.ixletra.app.home.base.BaseActivity
import com.lf.scan.fengyue.R
import java.io.File

/**
 * Shows the photo that the translation camera sends ("photos" path, "from"/"to" codes, "fromTxt"/"toTxt"
 * labels) and its translation; "完成" returns 996, which closes the camera too.
 */
class PhotoEditorActivity : BaseActivity() {

    override fun getLayoutResId(): Int = R.layout.activity_photo_editor

    override fun initView() {
        val path = intent.getStringExtra("photos") ?: ""
        Glide.with(this).load(File(path)).into(findViewById<ImageView>(R.id.iv_photo))
        findViewById<TextView>(R.id.tv_lang).text =
            "${intent.getStringExtra("fromTxt")} → ${intent.getStringExtra("toTxt")}"
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_done).setOnClickListener {
            setResult(996)
            finish()
        }
    }
}

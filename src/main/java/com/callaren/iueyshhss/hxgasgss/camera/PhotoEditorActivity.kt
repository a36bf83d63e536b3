/*
 * Shows the chosen photo, starts the translation upload as soon as the screen is set up, and
 * redraws from the view model's translation result. CameraViewModel comes from Koin and carries
 * both the request and its answer.
 */
package com.callaren.iueyshhss.hxgasgss.camera

import android.graphics.BitmapFactory
import android.util.Base64
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.ixletra.app.home.base.BaseVmActivity
import com.lf.scan.fengyue.R
import com.tellara.vvdrere.vdsysfsf.CameraViewModel
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.koin.androidx.viewmodel.ext.android.getViewModel as koinViewModel
import java.io.File

/**
 * Shows the photo that the translation camera sends ("photos" path, "from"/"to" codes, "fromTxt"/"toTxt"
 * labels) and translates it on the server (the translated picture replaces it); "完成" returns 996,
 * which closes the camera too.
 */
class PhotoEditorActivity : BaseVmActivity<CameraViewModel>() {

    override fun createViewModel(): CameraViewModel = koinViewModel()

    override fun getLayoutResId(): Int = R.layout.activity_photo_editor

    override fun initView() {
        // A missing "photos" extra gives an empty path, which is then used for both display and
        // upload.
        val file = File(intent.getStringExtra("photos") ?: "")
        Glide.with(this).load(file).into(findViewById<ImageView>(R.id.iv_photo))
        findViewById<TextView>(R.id.tv_lang).text =
            "${intent.getStringExtra("fromTxt")} → ${intent.getStringExtra("toTxt")}"
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_done).setOnClickListener {
            setResult(996)
            finish()
        }
        // Missing codes default to "auto" and "en"; each becomes a text part of the multipart
        // request.
        val fields = hashMapOf<String, RequestBody>(
            "from" to (intent.getStringExtra("from") ?: "auto").toRequestBody(),
            "to" to (intent.getStringExtra("to") ?: "en").toRequestBody()
        )
        viewModel.uploadImage("", fields,
            MultipartBody.Part.createFormData("image", file.name, file.asRequestBody("image/*".toMediaType())))
    }

    override fun observeData() {
        viewModel.translationResult.observe(this) {
            // pasteImg holds the result picture as Base64 text; null decodes to nothing, and the
            // photo stays as it is.
            val image = Base64.decode(it.pasteImg ?: "", Base64.DEFAULT)
            BitmapFactory.decodeByteArray(image, 0, image.size)?.let { bitmap ->
                Glide.with(this).clear(findViewById<ImageView>(R.id.iv_photo))
                findViewById<ImageView>(R.id.iv_photo).setImageBitmap(bitmap)
            }
            // Shows the from and to codes that the server answered with.
            findViewById<TextView>(R.id.tv_result).text = getString(R.string.translate_finished, it.from, it.to)
        }
        viewModel.loading.observe(this) {
            if (it) findViewById<TextView>(R.id.tv_result).setText(R.string.translate_failed)
        }
    }
}

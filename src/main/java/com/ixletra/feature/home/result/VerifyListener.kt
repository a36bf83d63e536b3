/*
 * Turns the first page's file into one base64 field named "image". It then hands that field to the
 * view model request chosen by contentType, showing the screen's loading dialog first.
 */
package com.ixletra.feature.home.result

import android.util.Base64
import com.common.ui.dialog.LoadingDialog
import common.util.lib.core.ClickUtil
import java.io.File

/**
 * Sends the first page to the recognition of the content type (3 wine, 7 car quality, 8 location,
 * 10 business licence, 11 car) behind the loading dialog; the screen's observers show the answer.
 */
class VerifyListener(private val activity: ScanResultActivity) : ClickUtil.OnSingleClickListener {
    override fun onSingleClick() {
        // No source photo, or an empty page list, ends the click before the dialog shows.
        val path = activity.sourcePhoto?.list?.firstOrNull() ?: return
        // The whole file is read into memory; NO_WRAP keeps the base64 on one line.
        val body = hashMapOf("image" to Base64.encodeToString(File(path).readBytes(), Base64.NO_WRAP))
        if (activity.progressFragment == null) activity.progressFragment = LoadingDialog(activity)
        activity.progressFragment!!.show(activity.supportFragmentManager)
        activity.mViewModel.run {
            // Other content types send no request.
            when (activity.contentType) {
                3 -> requestRedWine("", body)
                7 -> requestCarQuality("", body)
                8 -> requestLocation("", body)
                10 -> requestLicense("", body)
                11 -> requestCarIdenty("", body)
            }
        }
    }
}

/*
 * Click handlers of ScanResultActivity. Each keeps the activity and works on its shared state: the
 * pager's current page, the page lists in sourcePhoto and marketPhoto, editedPhoto and the pager
 * adapter. Several of them delegate: AgainShootListener to RetakeListener, and CopyListener to the
 * words-pick dialog, whose picks PhotoActionListener copies to the clipboard.
 */
package com.ixletra.feature.home.result

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import app.ui.export.dialog.Checks
import com.ereewqrer.fsf.reqrsdfd.WordsResultBean
import com.lf.scan.fengyue.R
import com.rwertet.fbvdsgr.bsgghdddd.Photo
import common.file.lib.core.FileUtil
import common.image.lib.core.ExifUtil
import common.util.lib.core.ClickUtil
import common.util.lib.core.ToastUtil

/** The scan result screen's small listeners. */
private val ScanResultActivity.page get() = findViewById<ViewPager2>(R.id.imgs_viewpager).currentItem

/** Retakes the current page: the scan camera (request 600) answers 601 with the new photo. */
class RetakeListener(private val activity: ScanResultActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        // photoIndex keeps the page that was current at the tap while the camera is open.
        activity.photoIndex = activity.page
        activity.startActivityForResult(
            Intent(activity, ComicCameraActivity::class.java).putExtra("contentType", activity.contentType)
                .putExtra("cardType", activity.cardType).putExtra(KEY_IS_AGAIN, 1), 600
        )
    }
}

class AgainShootListener(private val activity: ScanResultActivity) : ClickUtil.OnSingleClickListener {
    override fun onSingleClick() = RetakeListener(activity).onClick(null)
}

/** Writes the app's name onto the current page and puts the new file in its place. */
class WatermarkListener(private val activity: ScanResultActivity) : ClickUtil.OnSingleClickListener {
    override fun onSingleClick() {
        val paths = activity.sourcePhoto?.paths ?: return
        // decodeFile gives an immutable bitmap and Canvas needs a mutable one, hence the ARGB_8888
        // copy. A missing or undecodable file ends the click with no change.
        val bitmap = BitmapFactory.decodeFile(paths[activity.page])?.copy(android.graphics.Bitmap.Config.ARGB_8888, true) ?: return
        // Sizes follow the image: a page 1000 px wide gets 100 px text, drawn from x 50 with its
        // baseline at 90% of the height.
        val paint = Paint().apply { color = Color.argb(160, 255, 137, 61); textSize = bitmap.width / 10f }
        Canvas(bitmap).drawText(activity.getString(R.string.app_name), bitmap.width / 20f, bitmap.height * 0.9f, paint)
        // Each watermark gets a new timestamp-named file; the old page file is left as it is.
        val file = FileUtil.createFile(activity, "${System.currentTimeMillis()}.png")
        // Pages change only when the PNG was written; a failed save leaves everything untouched.
        if (ExifUtil.saveBitmap(bitmap, file)) {
            // paths is the same list as sourcePhoto's list, so the source is changed in place.
            // marketPhoto's copy is kept in step when it exists.
            paths[activity.page] = file.absolutePath
            activity.marketPhoto?.paths?.set(activity.page, file.absolutePath)
            activity.adapter.notifyItemChanged(activity.page)
        }
    }
}

class CopyListener(private val activity: ScanResultActivity) : ClickUtil.OnSingleClickListener {
    override fun onSingleClick() = activity.showPickDialog(0)
}

/** Copies the picked words to the clipboard. */
class PhotoActionListener(private val activity: ScanResultActivity, val clickFlag: Int) {
    fun onPick(word: WordsResultBean) {
        (activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager)
            .setPrimaryClip(ClipData.newPlainText(word.name, word.words))
        ToastUtil.showToast("已复制")
    }
}

/** Opens the rotate panel on an edit copy of the pages. */
class LeftListener(private val activity: ScanResultActivity) : ClickUtil.OnSingleClickListener {
    override fun onSingleClick() {
        // The edit copy is made only when missing, so opening the panel again keeps earlier edits.
        // RefreshCallback then runs before the strip shows.
        if (activity.editedPhoto == null) activity.editedPhoto = Photo(null)
        RefreshCallback(activity).onSingleClick()
        activity.showThumbnailStrip()
    }
}

/** Opens the rotate panel of a card's two faces. */
class LeftOneListener(private val activity: ScanResultActivity) : ClickUtil.OnSingleClickListener {
    override fun onSingleClick() = activity.showThumbnailStrip()
}

/** Receives the exported file's path. */
class EditDialogListener(private val action: ShowPhotoDialogAction) : Checks.OnPathReadyListener {
    override fun onPathReady(path: String) = ToastUtil.showToast("已导出：$path")
}

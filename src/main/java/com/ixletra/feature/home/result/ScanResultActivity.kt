/*
 * Shows the pages of one capture in a pager, sets the title and buttons from the contentType
 * extra, and lets the user page through, rotate, crop, retake or export pages before saving them
 * or sending them for recognition. initView reads the intent into sourcePhoto, contentType,
 * cardType and isEdit, binds the shared ImageProcessor as the pager adapter and wires every
 * button, many of them to listener classes that receive this activity. sourcePhoto holds the page
 * file paths. marketPhoto, when set, is a parallel photo that cropping writes to, and editedPhoto
 * is a working copy used by the two-page card preview. observeResults turns each recognition
 * LiveData into a launch of RecognitionResultActivity with request 777, and onActivityResult then
 * saves, finishes or swaps a page depending on the codes that come back.
 */
package com.ixletra.feature.home.result

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.viewpager2.widget.ViewPager2
import com.baidu.ocr.ui.crop.CropView
import com.bumptech.glide.Glide
import com.ereewqrer.fsf.reqrsdfd.BusinessLicenseResponse
import com.ereewqrer.fsf.reqrsdfd.CarIdentyResponse
import com.ereewqrer.fsf.reqrsdfd.CarQualityResponse
import com.ereewqrer.fsf.reqrsdfd.LocationIdentyResponse
import com.ereewqrer.fsf.reqrsdfd.RedWineResponse
import com.ereewqrer.fsf.reqrsdfd.WordsResultBean
import com.recognize.viewmodel.caridentify.RecognitionViewModel
import com.google.gson.Gson
import com.gallery.ui.adapter.ImageProcessor
import com.lf.scan.fengyue.R
import com.rwertet.fbvdsgr.bsgghdddd.Photo
import com.ixletra.app.home.base.BaseVmActivity
import com.common.ui.dialog.LoadingDialog
import com.widget.ui.dialog.WordsPickDialog
import app.data.local.entity.PhotoDaoBean as ScanRecord
import com.ixletra.feature.home.result.PhotoCompressListener as CompressListener
import base.dialog.core.core.TipDialog as ConfirmDialog
import base.dialog.core.core.TipDialog as ResultFailDialog
import common.file.lib.core.FileUtil
import common.image.lib.core.ExifUtil
import common.util.lib.core.ClickUtil
import lib.ui.core.core.StatusBarUtil
import common.util.lib.core.ToastUtil
import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * Gets its view model through Koin in getViewModel; mViewModel, used by saveAndSubmit and
 * observeResults, is inherited from BaseVmActivity.
 */
class ScanResultActivity : BaseVmActivity<RecognitionViewModel>() {

    /**
     * Built on the first showPickDialog call with imageList and reused afterwards; later calls
     * only show it again and replace its pick listener.
     */
    var pickDialog: WordsPickDialog? = null

    /**
     * Progress is pushed to it only while its dialog is showing, and every recognition observer
     * dismisses it once a response arrives, whether or not it has a result.
     */
    var progressFragment: LoadingDialog? = null
    /**
     * Created on the first confirmExit call and reused; its callback is set again on every call.
     */
    var confirmDialog: ConfirmDialog?=null
    /**
     * Created the first time a business-license response has no words_result; confirming it
     * finishes the activity.
     */
    var exitDialog: ResultFailDialog? = null
    /**
     * Page file paths from the "photos" extra, indexed by pager position; many members dereference
     * it with !!, so they require a non-null photo with a non-null list.
     */
    var sourcePhoto: Photo? = null
    /**
     * When non-null, setCropMode loads from it instead of sourcePhoto, and saveCroppedImage writes
     * crops into it; saveCroppedImage requires it to be set.
     */
    var marketPhoto: Photo? = null
    /**
     * Only set for contentType 1 with one of three card types; holds its own ArrayList so
     * rotations change it without touching sourcePhoto until the left-complete button copies it
     * back.
     */
    var editedPhoto: Photo? = null
    /**
     * Matched against three card-type strings in initView and stored on the saved record, with
     * null stored as "".
     */
    var cardType: String? = null
    /**
     * When true, the delete button is hidden for the whole session.
     */
    var isEdit = false
    /**
     * Page that a request-600 result replaces in sourcePhoto and marketPhoto; it is also reachable
     * as currentIndex.
     */
    var photoIndex: Int = 0
    /**
     * Chooses the title, the visible buttons and the retake label in initView, and is saved as the
     * record type.
     */
    var contentType = 0
    var thumbAdapter:CompressListener?=null

    // the members that the helpers use under other names
    var isEdited = false
    /**
     * A getter, so every read returns the current marketPhoto rather than a snapshot taken
     * earlier.
     */
    val selectedPhoto get() = marketPhoto
    val originalPhoto get() = sourcePhoto
    val mode get() = contentType
    /**
     * Delegates to the property reference, so reading or assigning loadingDialog reads or assigns
     * progressFragment itself.
     */
    var loadingDialog by this::progressFragment
    var currentIndex by this::photoIndex
    /**
     * Same lazily created ImageProcessor that getProcessor returns.
     */
    val adapter get() = getProcessor()


    /**
     * One instance, created on the first getProcessor call, serves as the pager adapter and holds
     * the list the pager shows.
     */
    private val processor: Lazy<ImageProcessor> = lazy {
        ImageProcessor(this@ScanResultActivity)
    }


    /**
     * Passed to WordsPickDialog when that dialog is first built.
     */
    var imageList: MutableList<WordsResultBean> = mutableListOf<WordsResultBean>()

    override fun getLayoutId(): Int {
        return R.layout.activity_scan_result
    }

    override fun onSetup() {

    }

    /**
     * The named clazz argument selects Koin's getViewModel extension instead of this parameterless
     * override, so the call does not recurse.
     */
    override fun getViewModel(): RecognitionViewModel {
        return getViewModel(clazz = RecognitionViewModel::class)
    }

    /**
     * Reads the intent first because the title, the button layout and the pager binding all depend
     * on sourcePhoto, contentType and cardType.
     */
    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtil.fitStatusBar(this@ScanResultActivity,findViewById<RelativeLayout>(R.id.rl_top))

        // Missing extras give contentType 0 and isEdit false; with no "photos" extra sourcePhoto
        // stays null and the pager gets no adapter.
        intent?.let {
            sourcePhoto = it.getParcelableExtra("photos")
            contentType = it.getIntExtra("contentType", 0)
            cardType = it.getStringExtra("cardType")
            isEdit = it.getBooleanExtra("isEdit", false)
            if (isEdit) {
                findViewById<ImageView>(R.id.iv_delete).visibility = View.GONE
            }
        }
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { confirmExit() }

        // 重拍
        if (contentType == 3 || contentType == 7 || contentType == 8 || contentType == 10 || contentType == 11) {
            // Only content types 3, 7, 8, 10 and 11 get the retake label and listener on tv_right;
            // other types keep the layout's own text.
            findViewById<TextView>(R.id.tv_right).run {
                text = "重拍"
                setOnClickListener(RetakeListener(this@ScanResultActivity))
            }
        }

        // 标题
        when (contentType) {
            // Content types 0 to 11 each set a fixed title; any other value leaves the layout's
            // title.
            0 -> {
                findViewById<TextView>(R.id.tv_title).text =
                    "文档扫描"
            }
            1 -> {

                findViewById<TextView>(R.id.tv_title).text =
                    "证件扫描"
            }
            2 -> {
                findViewById<TextView>(R.id.tv_title).text =
                    "文字提取"
            }
            3 -> {
                findViewById<TextView>(R.id.tv_title).text =
                    "红酒识别"
            }
            4 -> {
                findViewById<TextView>(R.id.tv_title).text =
                    "试卷分析"
            }
            5 -> {
                findViewById<TextView>(R.id.tv_title).text =
                    "格式转换"
            }
            6 -> {

                findViewById<TextView>(R.id.tv_title).text =
                    "拍照翻译"
            }
            7 -> {
                findViewById<TextView>(R.id.tv_title).text =
                    "车辆合格证识别"
            }
            8 -> {
                findViewById<TextView>(R.id.tv_title).text = "地标识别"
            }
            9 -> {
                findViewById<TextView>(R.id.tv_title).text =
                    "添加水印"
            }
            10 -> {
                findViewById<TextView>(R.id.tv_title).text =
                    "营业执照核验"
            }
            11 -> {
                findViewById<TextView>(R.id.tv_title).text =
                    "车辆识别"
            }
        }

        val photos = sourcePhoto

        // Keeps one page on each side of the current page laid out.
        findViewById<ViewPager2>(R.id.imgs_viewpager).offscreenPageLimit = 1

        // The counter starts at the first page, so three pages show "1/3"; the list is assigned
        // after the adapter is set, and a null page list throws at the !!.
        photos?.let { photo ->
            findViewById<ViewPager2>(R.id.imgs_viewpager).adapter =
                getProcessor()
            getProcessor().list = photo.list
            findViewById<TextView>(R.id.tv_photo_number).text =
                1.toString() + "/" + photo.list!!.size
        }

        when (contentType) {
            1 -> {
                // For these three card types, builds editedPhoto from a copied list, switches to
                // the two-image preview, and then points the processor at the copy so later
                // rotations show in the pager.
                if (cardType == "身份证" || cardType == "户口本(双拼)" || cardType == "卡证(双拼)"
                ) {
                    val sqPhotos = ArrayList<String>()
                    sqPhotos.addAll(sourcePhoto!!.list!!)
                    editedPhoto = Photo(
                        sqPhotos,
                        sourcePhoto!!.type,
                        sourcePhoto!!.name,
                        cardType ?: "",
                        0,
                        sourcePhoto!!.time
                    )
                    showPhotoPreview()
                    editedPhoto?.let {
                        getProcessor().list = it.list
                    }
                }
            }
            // Text extraction shows the crop and left-rotate entries and the next button, and
            // hides retake, watermark and the finish row.
            2 -> {
                findViewById<TextView>(R.id.tv_to_left).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_corp_photo).text = "裁剪图片"
                findViewById<TextView>(R.id.tv_agin_shoot).visibility = View.GONE
                findViewById<TextView>(R.id.tv_wate_matermark).visibility = View.GONE
                findViewById<TextView>(R.id.complte_next).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.complte_dui).visibility = View.GONE
            }
            // Same layout as type 2, except that retake stays visible.
            4 -> {
                findViewById<TextView>(R.id.tv_to_left).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_corp_photo).text = "裁剪图片"
                findViewById<TextView>(R.id.tv_agin_shoot).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_wate_matermark).visibility = View.GONE
                findViewById<TextView>(R.id.complte_next).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.complte_dui).visibility = View.GONE
            }
            // Recognition types hide every editing tool and the finish row and show one verify
            // button that starts recognition.
            3, 7, 8, 11 -> {
                findViewById<TextView>(R.id.tv_corp_photo).visibility = View.GONE
                findViewById<TextView>(R.id.tv_agin_shoot).visibility = View.GONE
                findViewById<TextView>(R.id.tv_wate_matermark).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ly_complte).visibility = View.GONE
                findViewById<TextView>(R.id.tv_immediate_verification).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_immediate_verification).text = "立即识别"
            }
            // Same as the recognition types, but with a verification label instead.
            10 -> {
                findViewById<TextView>(R.id.tv_corp_photo).visibility = View.GONE
                findViewById<TextView>(R.id.tv_agin_shoot).visibility = View.GONE
                findViewById<TextView>(R.id.tv_wate_matermark).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ly_complte).visibility = View.GONE
                findViewById<TextView>(R.id.tv_immediate_verification).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_immediate_verification).text = "立即核验"
            }
        }

        // Keeps the counter and the arrow states in step with the page; the total is always taken
        // from sourcePhoto.list, not from the processor's list.
        findViewById<ViewPager2>(R.id.imgs_viewpager).registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                ExifUtil.runWithContext(this@ScanResultActivity) {}
                // Example: with three pages and position 2, index is 3, which equals the size, so
                // next is greyed out and back is enabled.
                sourcePhoto?.let { p ->
                    val index = position + 1
                    findViewById<TextView>(R.id.tv_photo_number).text =
                        index.toString() + "/" + p.list!!.size

                    // A single page disables both arrows whatever the position.
                    if (p.list!!.size == 1) {
                        findViewById<ImageView>(R.id.iv_next_photo).isEnabled = false
                        findViewById<ImageView>(R.id.iv_next_photo).setImageResource(R.mipmap.icon_right_arrow_gray)
                        findViewById<ImageView>(R.id.iv_back_photo).isEnabled = false
                        findViewById<ImageView>(R.id.iv_back_photo).setImageResource(R.mipmap.icon_left_arrow_gray)

                    } else {
                        // On the first of several pages only forward movement is allowed.
                        if (index == 1) {
                            findViewById<ImageView>(R.id.iv_back_photo).isEnabled = false
                            findViewById<ImageView>(R.id.iv_back_photo).setImageResource(R.mipmap.icon_left_arrow_gray)
                            findViewById<ImageView>(R.id.iv_next_photo).isEnabled = true
                            findViewById<ImageView>(R.id.iv_next_photo).setImageResource(R.mipmap.icon_right_arrow)
                        } else if (index == p.list!!.size) {
                            findViewById<ImageView>(R.id.iv_next_photo).isEnabled = false
                            findViewById<ImageView>(R.id.iv_next_photo).setImageResource(R.mipmap.icon_right_arrow_gray)
                            findViewById<ImageView>(R.id.iv_back_photo).isEnabled = true
                            findViewById<ImageView>(R.id.iv_back_photo).setImageResource(R.mipmap.icon_left_arrow)
                        } else {
                            // A middle page enables both arrows.
                            findViewById<ImageView>(R.id.iv_next_photo).isEnabled = true
                            findViewById<ImageView>(R.id.iv_next_photo).setImageResource(R.mipmap.icon_right_arrow)
                            findViewById<ImageView>(R.id.iv_back_photo).isEnabled = true
                            findViewById<ImageView>(R.id.iv_back_photo).setImageResource(R.mipmap.icon_left_arrow)
                        }

                    }
                }
            }
        })

        // Moves one page back; the page callback's enabled state on the arrows is what keeps this
        // at the first page.
        findViewById<ImageView>(R.id.iv_back_photo).setOnClickListener {
            findViewById<ViewPager2>(R.id.imgs_viewpager).let {
                it.currentItem = it.currentItem - 1
            }
        }

        findViewById<ImageView>(R.id.iv_next_photo).setOnClickListener {
            findViewById<ViewPager2>(R.id.imgs_viewpager).let {
                it.currentItem = it.currentItem + 1
            }
        }

        // Handled by DeletePhotoClickListener, which receives this activity; the button is hidden
        // when isEdit is true.
        findViewById<ImageView>(R.id.iv_delete).setOnClickListener(
            DeletePhotoClickListener(
                this@ScanResultActivity
            )
        )
        // The remaining buttons are registered through ClickUtil.setOnSingleClick with listener
        // classes that each receive this activity, so they can use its public members and the
        // aliases above.
        ClickUtil.setOnSingleClick(
            findViewById<TextView>(R.id.tv_agin_shoot),
            AgainShootListener(this@ScanResultActivity)
        )
        ClickUtil.setOnSingleClick(
            findViewById<TextView>(R.id.tv_wate_matermark),
            WatermarkListener(
                this@ScanResultActivity
            )
        )
        ClickUtil.setOnSingleClick(
            findViewById<TextView>(R.id.tv_copy),
            CopyListener(this@ScanResultActivity)
        )

        ClickUtil.setOnSingleClick(
            findViewById<TextView>(R.id.tv_export),
            ShowPhotoDialogAction(
                this@ScanResultActivity
            )
        )

        ClickUtil.setOnSingleClick(
            findViewById<TextView>(R.id.tv_corp_photo),
            FlagEnableCallback(
                this@ScanResultActivity
            )
        )

        // Leaving crop mode restores the pager, selector and bottom bar and clears the crop view's
        // file.
        ClickUtil.setOnSingleClick(
            findViewById<ImageView>(R.id.iv_corp_colse),
            object : ClickUtil.OnSingleClickListener {
                override fun onSingleClick() {
                    setCropMode(false)
                }
            })
        ClickUtil.setOnSingleClick(
            findViewById<ImageView>(R.id.iv_corp_complate),
            CropCallback(this@ScanResultActivity)
        )

        ClickUtil.setOnSingleClick(
            findViewById<TextView>(R.id.tv_to_left),
            LeftListener(this@ScanResultActivity)
        )

        ClickUtil.setOnSingleClick(
            findViewById<TextView>(R.id.tv_to_left_one),
            LeftOneListener(this@ScanResultActivity)
        )

        // Closing the left panel returns to the detail panel without copying editedPhoto back.
        ClickUtil.setOnSingleClick(
            findViewById<ImageView>(R.id.iv_left_colse),
            object : ClickUtil.OnSingleClickListener {
                override fun onSingleClick() {
                    showDetailPanel()
                }
            })
        // Copies editedPhoto's pages into a fresh list on marketPhoto if it is set, otherwise on
        // sourcePhoto, so later rotations do not change the target; then reloads the one or two
        // preview images.
        ClickUtil.setOnSingleClick(
            findViewById<ImageView>(R.id.iv_left_complate),
            object : ClickUtil.OnSingleClickListener {
                override fun onSingleClick() {
                    if (marketPhoto != null) {
                        val list = ArrayList<String>()
                        list.addAll(editedPhoto!!.list!!)
                        marketPhoto!!.list = list
                        Glide.with(this@ScanResultActivity).load(marketPhoto!!.list!![0])
                            .into(findViewById<ImageView>(R.id.iv_one))
                        if (marketPhoto!!.list!!.size >= 2) {
                            Glide.with(this@ScanResultActivity).load(marketPhoto!!.list!![1])
                                .into(findViewById<ImageView>(R.id.iv_two))
                        } else {
                            // With fewer than two pages the second preview is hidden; nothing in
                            // this handler shows it again.
                            findViewById<ImageView>(R.id.iv_two).visibility = View.GONE
                        }
                    } else {
                        val list = ArrayList<String>()
                        list.addAll(editedPhoto!!.list!!)
                        sourcePhoto!!.list = list
                        Glide.with(this@ScanResultActivity).load(sourcePhoto!!.list!![0])
                            .into(findViewById<ImageView>(R.id.iv_one))
                        if (sourcePhoto!!.list!!.size >= 2) {
                            Glide.with(this@ScanResultActivity).load(sourcePhoto!!.list!![1])
                                .into(findViewById<ImageView>(R.id.iv_two))
                        } else {
                            findViewById<ImageView>(R.id.iv_two).visibility = View.GONE
                        }
                    }
                    showDetailPanel()
                }
            })

        // 旋转当前图片
        ClickUtil.setOnSingleClick(
            findViewById<TextView>(R.id.tv_to_left_one_action),
            object : ClickUtil.OnSingleClickListener {
                // Only acts in the card modes that set editedPhoto, and uses the pager position as
                // the index, which matches because the processor shows editedPhoto's list in those
                // modes.
                override fun onSingleClick() {
                    if (editedPhoto != null) {
                        if (editedPhoto!!.list!!.size > 0) {
                            val options = BitmapFactory.Options()
                            var bitmap: Bitmap? = BitmapFactory.decodeFile(
                                editedPhoto!!.list!![findViewById<ViewPager2>(R.id.imgs_viewpager).currentItem],
                                options
                            )
                            // The EXIF rotation is applied to the pixels first, so the quarter
                            // turn below starts from the upright image and the PNG saved
                            // afterwards shows the turn without EXIF data.
                            val degree = ExifUtil.readPictureDegree(
                                editedPhoto!!.list!![findViewById<ViewPager2>(R.id.imgs_viewpager).currentItem]
                            )
                            if (degree != 0) {
                                bitmap = ExifUtil.rotateBitmap(bitmap, degree)
                            }
                            if (bitmap != null) {
                                val rotatedBitmap = ExifUtil.rotateBitmapByDegree(-90, bitmap)
                                if (rotatedBitmap != null) {
                                    // Each rotation writes a new file named by the current time,
                                    // and the old path is replaced in editedPhoto's list only
                                    // after the save succeeds; if decoding or saving fails, the
                                    // list is unchanged.
                                    val file = FileUtil.createFile(
                                        this@ScanResultActivity,
                                        System.currentTimeMillis().toString() + ".png"
                                    )
                                    if (ExifUtil.saveBitmap(rotatedBitmap, file)) {
                                        rotatedBitmap.recycle()
                                        editedPhoto!!.list!![findViewById<ViewPager2>(R.id.imgs_viewpager).currentItem] =
                                            file.absolutePath
                                        // The whole adapter is refreshed, because only the path at
                                        // the current index changed and the pager has to reload
                                        // it.
                                        getProcessor().notifyDataSetChanged()
                                    }
                                }
                            }
                        }
                    }
                }
            })

        // Handled by VerifyListener; its result arrives through the view-model observers set up in
        // observeResults.
        ClickUtil.setOnSingleClick(
            findViewById<TextView>(R.id.tv_immediate_verification),
            VerifyListener(
                this@ScanResultActivity
            )
        )

        // Handled by ResultFinisher, which receives this activity.
        ClickUtil.setOnSingleClick(
            findViewById<LinearLayout>(R.id.ly_complte),
            ResultFinisher(this@ScanResultActivity)
        )
    }

    /**
     * System back goes through the same confirmation dialog as the back arrow, so it never closes
     * the screen directly.
     */
    override fun onBackPressed() = confirmExit()

    /**
     * 拦截Activity返回结果操作
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Any exception here is caught and ignored, so a missing or wrongly typed "photos" extra
        // leaves the pages as they were.
        try {
            super.onActivityResult(requestCode, resultCode, data)
            // Request 600 with result 601 replaces page photoIndex with the first returned path,
            // in sourcePhoto and, if set, in marketPhoto; for example photoIndex 2 and a returned
            // list ["/a.png"] set index 2 to "/a.png", and only that item is redrawn.
            if (requestCode == 600) {
                if (resultCode == 601) {
                    if (data != null) {
                        val photos = data.getParcelableExtra<Parcelable>("photos")!! as Photo
                        photos.let {
                            if (it.list != null && it.list!!.size > 0) {
                                sourcePhoto?.let { p ->
                                    p.list!![photoIndex] = it.list!![0]
                                    marketPhoto?.let { m ->
                                        m.list!![photoIndex] = it.list!![0]
                                    }
                                    getProcessor().notifyItemChanged(photoIndex)
                                }
                            }
                        }
                    }
                }
            }

            // From a result screen, result 778 saves the record before finishing with 999, while
            // 779 finishes with 999 without saving.
            if (requestCode == 777) {
                if (resultCode == 778) {
                    saveAndSubmit()
                    setResult(999)
                    finish()
                }
            }

            if (requestCode == 777) {
                if (resultCode == 779) {
                    setResult(999)
                    finish()
                }
            }
        } catch (e: Exception) {
        }
    }

    /**
     * The total is always the size of sourcePhoto's list; with four pages, saveAndSubmit reports
     * 0/4 and then 1/4 up to 4/4.
     */
    fun updateProgressFragment(progress: Int) {
        progressFragment?.let {
            if (it.dialog != null && it.dialog!!.isShowing) {
                it.setProgress(progress, sourcePhoto!!.list!!.size)
            }
        }
    }

    /**
     * Compresses toward croppedFinal, recycles the input only once a compressed bitmap exists, and
     * saves it as a new PNG whose path goes into marketPhoto at position. It returns true only
     * when that save succeeds; sourcePhoto is never changed, and both photos must be non-null
     * because the log calls dereference them.
     */
    fun saveCroppedImage(bitmap: Bitmap, croppedFinal: String, position: Int): Boolean {
        val compressedBitmap = ExifUtil.compressBitmap(
            this,
            bitmap,
            croppedFinal
        )
        if (compressedBitmap != null) {
            bitmap.recycle()
            val croppedFile = FileUtil.createFile(
                this,
                System.currentTimeMillis().toString() + ".png"
            )
            Log.v("fiflepath", sourcePhoto!!.list!![0])
            Log.v("fiflepathMarket", marketPhoto!!.list!![0])
            if (ExifUtil.saveBitmap(
                    compressedBitmap,
                    croppedFile
                )
            ) {
                marketPhoto!!.list!![position] =
                    croppedFile.absolutePath
                Log.v("fiflepath", sourcePhoto!!.list!![0])
                Log.v("fiflepathMarket", marketPhoto!!.list!![0])
                return true
            } else {
                // On a failed save the compressed copy is released here, and marketPhoto keeps its
                // old path.
                compressedBitmap.recycle()
            }
        }
        return false
    }

    /**
     * Replaces the pager frame with a scrolling view of the first one or two pages, hides crop,
     * retake and the page selector, and shows the left-rotate entry; sourcePhoto must have at
     * least one page.
     */
    fun showPhotoPreview() {
        findViewById<NestedScrollView>(R.id.nv_img_two).visibility = View.VISIBLE
        findViewById<FrameLayout>(R.id.fy_imags).visibility = View.GONE
        Glide.with(this).load(sourcePhoto!!.list!![0]).into(findViewById<ImageView>(R.id.iv_one))
        if (sourcePhoto!!.list!!.size >= 2) {
            Glide.with(this).load(sourcePhoto!!.list!![1]).into(findViewById<ImageView>(R.id.iv_two))
        }
        findViewById<TextView>(R.id.tv_corp_photo).visibility = View.GONE
        findViewById<TextView>(R.id.tv_agin_shoot).visibility = View.GONE
        findViewById<TextView>(R.id.tv_to_left_one).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.ly_selector_index).visibility = View.GONE
    }

    /**
     * The pick listener is replaced after show on every call, so clickFlag always comes from the
     * latest call even though the dialog is reused.
     */
    fun showPickDialog(clickFlag: Int) {
        pickDialog?:run{
            pickDialog = WordsPickDialog(
                this@ScanResultActivity,
                imageList
            )
        }
        pickDialog!!.show(supportFragmentManager)
        pickDialog!!.setOnPick(
            PhotoActionListener(
                this@ScanResultActivity,
                clickFlag
            )
        )
    }

    /**
     * Does nothing when sourcePhoto is null. The record's images field is a JSON array of
     * sourcePhoto's paths in page order, for example ["/a.png","/b.png"], so crops held only in
     * marketPhoto are not included.
     */
    fun saveAndSubmit() {
        if(sourcePhoto!=null) {
            updateProgressFragment(0)
            val record = ScanRecord()
            val currentTimeMillis = System.currentTimeMillis()
            record.isSelected = false
            record.name = sourcePhoto!!.name
            record.createTime = currentTimeMillis
            record.status = 0
            record.type = contentType
            record.cardType = cardType ?: ""
            val photos = ArrayList<String>()
            sourcePhoto?.let { p ->
                p.list!!.forEachIndexed { index, _ ->
                    photos.add(p.list!![index])
                    updateProgressFragment(index + 1)
                }
            }
            val json = Gson().toJson(photos)
            record.images = json
            // Hands the record to the view model under the "save_insert" tag; the record is built
            // here but not stored by this class.
            mViewModel.saveRecord(
                record,
                "save_insert"
            )
        }
    }
    /**
     * Confirming finishes without setting a result; the title and message are set again after show
     * on every call.
     */
    fun confirmExit() {
        confirmDialog?:run{
            confirmDialog= ConfirmDialog(this@ScanResultActivity, "提示", "返回将放弃已拍摄页面，确认返回吗？",)
        }
        confirmDialog!!.setCallback(object :
            ConfirmDialog.Callback {
            override fun onCallback() {
                finish()
            }
        })
        confirmDialog!!.show()
        confirmDialog!!.setTitle("提示")
        confirmDialog!!.setMessage("返回将放弃已拍摄页面，确认返回吗？")
    }

    /**
     * Inverse of showDetailPanel: shows the pager frame, the left-rotate bar and the page
     * selector, and hides the preview and the bottom bar.
     */
    fun showThumbnailStrip() {
        findViewById<FrameLayout>(R.id.fy_imags).visibility = View.VISIBLE
        findViewById<NestedScrollView>(R.id.nv_img_two).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.ry_to_left).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.ly_buttom).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ly_selector_index).visibility = View.VISIBLE
    }

    /**
     * Shows the two-image preview and the bottom bar and hides the pager frame, the left-rotate
     * bar and the page selector.
     */
    fun showDetailPanel() {
        findViewById<FrameLayout>(R.id.fy_imags).visibility = View.GONE
        findViewById<NestedScrollView>(R.id.nv_img_two).visibility = View.VISIBLE
        findViewById<RelativeLayout>(R.id.ry_to_left).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ly_buttom).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.ly_selector_index).visibility = View.GONE
    }

    /**
     * Each observer starts RecognitionResultActivity with request 777 and its own typeResult value
     * from 0 to 4 when the response has data, shows a toast otherwise, and dismisses progress in
     * both cases. Only the business-license observer shows exitDialog instead of a toast.
     */
    override fun observeResults() {
        val viewModel = mViewModel
        viewModel.wineResult.observe(this@ScanResultActivity, object : Observer<RedWineResponse> {
            override fun onChanged(t: RedWineResponse?) {
                if (t?.result != null) {
                    val intent =
                        Intent(
                            this@ScanResultActivity,
                            RecognitionResultActivity::class.java
                        )
                            .putExtra(
                                "typeResult",
                                0
                            )
                            .putExtra("redWineResult", t.result)
                    // Request 777 is what onActivityResult checks to save or finish on return.
                    startActivityForResult(intent,
                            777
                        )
                } else {
                    ToastUtil.showToast("无识别结果")
                }
                progressFragment?.dismiss()
            }
        })
        viewModel.businessLicenseResult.observe(
            this@ScanResultActivity,
            object : Observer<BusinessLicenseResponse> {
                override fun onChanged(t: BusinessLicenseResponse?) {
                    if (t?.words_result != null) {
                        val intent =
                            Intent(
                                this@ScanResultActivity,
                                RecognitionResultActivity::class.java
                            )
                                .putExtra(
                                    "typeResult",
                                    1
                                )
                                .putExtra(
                                    "businessLicenseResult",
                                    t.words_result
                                )
                        startActivityForResult(
                            intent,
                            777
                        )
                    } else {
                        // Built once and reused; the confirm listener is set again each time a
                        // failure arrives.
                        exitDialog ?:let{
                            exitDialog = ResultFailDialog(this@ScanResultActivity)}
                        exitDialog!!.setOnConfirmListener(object :
                            ResultFailDialog.OnConfirmListener {
                            override fun onConfirm() {
                                finish()
                            }
                        })
                        exitDialog!!.show()
                    }
                    progressFragment?.dismiss()
                }
            })
        viewModel.carIdentityResult.observe(
            this@ScanResultActivity,
            object : Observer<CarIdentyResponse> {
                override fun onChanged(t: CarIdentyResponse?) {
                    // The car, location and quality screens also receive the first page path; a
                    // null sourcePhoto throws at its !!.
                    if (t?.result != null) {
                        val intent =
                            Intent(
                                this@ScanResultActivity,
                                RecognitionResultActivity::class.java
                            )
                                .putExtra(
                                    "typeResult",
                                    4
                                ).putExtra(
                                    "image",
                                    sourcePhoto?.list!![0]
                                )
                                .putExtra(
                                    "carResult",
                                    t
                                )
                        startActivityForResult(
                            intent,
                            777
                        )
                    } else {
                        ToastUtil.showToast("无识别结果")
                    }

                    progressFragment?.dismiss()
                }
            })
        viewModel.carQualityResult.observe(
            this@ScanResultActivity,
            object : Observer<CarQualityResponse> {
                override fun onChanged(t: CarQualityResponse?) {
                    if (t?.words_result != null) {

                        val intent =
                            Intent(
                                this@ScanResultActivity,
                                RecognitionResultActivity::class.java
                            )
                                .putExtra(
                                    "typeResult",
                                    2
                                )
                                .putExtra(
                                    "image",
                                    sourcePhoto?.list!![0]
                                ).putExtra(
                                    "carQualityResult",
                                    t.words_result
                                )
                        startActivityForResult(
                            intent,
                            777
                        )
                    } else {
                        ToastUtil.showToast("无识别结果")
                    }
                    progressFragment?.dismiss()
                }
            })

        viewModel.locationResult.observe(this@ScanResultActivity,
            object : Observer<LocationIdentyResponse> {
                override fun onChanged(t: LocationIdentyResponse?) {
                    if (t?.result != null) {
                        val intent =
                            Intent(
                                this@ScanResultActivity,
                                RecognitionResultActivity::class.java
                            )
                                .putExtra(
                                    "typeResult",
                                    3
                                ).putExtra(
                                    "image",
                                    sourcePhoto?.list!![0]
                                )
                                .putExtra(
                                    "locationResult",
                                    t
                                )
                        startActivityForResult(
                            intent,
                            777
                        )
                    } else {
                        ToastUtil.showToast("无识别结果")
                    }
                    progressFragment?.dismiss()
                }
            })
    }

    /** Shows the page counter for the adapter's current list. */
    fun updateTitle() {
        // Counts from the processor's list, unlike the page callback; position 0 with five items
        // shows "1/5", and a null list shows "1/0".
        findViewById<TextView>(R.id.tv_photo_number).text =
            "${findViewById<ViewPager2>(R.id.imgs_viewpager).currentItem + 1}/${getProcessor().list?.size ?: 0}"
    }

    /**
     * Every caller gets the same instance, so a list set here is the one the pager shows.
     */
    fun getProcessor(): ImageProcessor = processor.value

    /**
     * Turning crop mode on hides the pager, selector and bottom bar and loads the current page
     * into the crop view from marketPhoto, or from sourcePhoto if marketPhoto is null; turning it
     * off reverses this and clears the file.
     */
    fun setCropMode(enabled: Boolean) {
        if (enabled) {
            findViewById<FrameLayout>(R.id.fy_imags).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ly_selector_index).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ly_buttom).visibility = View.GONE
            findViewById<FrameLayout>(R.id.fl_crop).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.ry_corp).visibility = View.VISIBLE

            val targetPhoto = marketPhoto ?: sourcePhoto!!
            val photoList = targetPhoto.list!!
            val currentPosition = findViewById<ViewPager2>(R.id.imgs_viewpager).currentItem

            // Guards a position past the list; with two pages and position 2 the crop view gets no
            // file.
            if (photoList.size > currentPosition) {
                findViewById<CropView>(R.id.crop_view).setFilePath(photoList[currentPosition])
            }
        } else {
            findViewById<FrameLayout>(R.id.fy_imags).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ly_selector_index).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ly_buttom).visibility = View.VISIBLE
            findViewById<FrameLayout>(R.id.fl_crop).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.ry_corp).visibility = View.GONE
            findViewById<CropView>(R.id.crop_view).setFilePath(null)
        }
    }
}

/*
 * Shows a camera preview, takes a photo or opens a photo picker, and sends the resulting photos on
 * to the next screen. initView reads the launch extras (selector count, card type, content type
 * and the again flag), wires the flash, grid, capture, scanner and back controls, and places the
 * camera fragment's preview in the container. Photos come either from the picker (request 700,
 * result 701) or from the fragment through onPhotoSaved, and both paths go through openResult.
 * When the result screen answers with 999 or 1009, a record is saved through the view model, and
 * the camera closes on any answer.
 */
package com.ixletra.feature.home.result

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageProxy
import androidx.cardview.widget.CardView
import common.util.lib.core.ClickUtil as HomeMenuItem
import common.image.lib.core.ExifUtil
import com.ixletra.app.home.base.BaseActivity
import com.custom.widget.camera.CameraGridView
import com.lf.scan.fengyue.R
import com.rwertet.fbvdsgr.bsgghdddd.Photo
import app.data.local.entity.PhotoDaoBean
import com.google.gson.Gson
import com.recognize.viewmodel.caridentify.RecognitionViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class ComicCameraActivity : BaseActivity()  {


    /**
     * Each assignment runs afterChange, so the light icon is redrawn whenever the mode is set. The
     * mode starts at FLASH_MODE_OFF.
     */
    private var flashMode by LightIconObserver(ImageCapture.FLASH_MODE_OFF, ImageCapture.FLASH_MODE_OFF)
    private var cardType: String? = null
    private var contentType = 0
    private var selectorNumber = 1
    /**
     * A non-zero value makes openResult return the photos to the caller instead of opening the
     * result screen. The picker also receives it as "isagin".
     */
    private var isAgin = 0

   private val cameraFragment by lazy { CameraFragment() }

    override  fun initView() {
        setContentView(R.layout.activity_comic_camera)
        setStatusBarColors(android.graphics.Color.TRANSPARENT, false)
        findViewById<TextView>(R.id.tv_camera_title).apply {
            paint.isFakeBoldText = true
        }

        // Missing extras fall back to defaults: a selector count of 1, content type 0 and again
        // flag 0. cardType stays null when it is absent.
        selectorNumber = intent.getIntExtra("isSelectorqNumber", 1)
        cardType = intent.getStringExtra("cardType")
        contentType = intent.getIntExtra("contentType", 0)
        isAgin = intent.getIntExtra(KEY_IS_AGAIN, 0)

        findViewById<ImageView>(R.id.iv_cameta_light).setOnClickListener(FlashClickListener())

        findViewById<ImageView>(R.id.iv_cameta_gril).setOnClickListener(GridClickListener())

        // Both figure constants share one icon, comic has its own, and any other content type
        // falls back to the function icon.
        findViewById<ImageView>(R.id.iv_cameta_druid).setImageResource(
            when (contentType) {
                CONTENT_TYPE_FIGURE, CONTENT_TYPE_FIGURE_ALTERNATE -> R.mipmap.get_icon_fg
                CONTENT_TYPE_COMIC -> R.mipmap.comic_icon
                else -> R.mipmap.function_icon
            }
        )

        findViewById<CardView>(R.id.cv_open_scanner).setOnClickListener { OpenScannerTask().execute() }

        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }

        findViewById<CardView>(R.id.cv_capture).setOnClickListener { takePhotoLikeOldApp() }


        // This first access creates the lazy cameraFragment. Capture, flash and the taken-photo
        // checks all use this same instance.
        replaceFragmentRaw(cameraFragment.preview, R.id.container)


        findViewById<TextView>(R.id.tv_mode).apply {
            text = getString(R.string.text_text_comic)
            paint.isFakeBoldText = true
            setOnClickListener(ModeClickListener())
            isAllCaps = true
        }

        // A selector count above 1 turns the mode label into the selected multi-select label,
        // coloured orange.
        if (selectorNumber > 1) {
            findViewById<TextView>(R.id.tv_mode).isSelected = true
            findViewById<TextView>(R.id.tv_mode).text = MULTI_SELECT_MODE_TEXT
            findViewById<TextView>(R.id.tv_mode).setTextColor(0xFFFF893D.toInt())
        }

        CameraManager.setListener()
    }

    override fun handleError(errorCode: Int, errorMessage: String) {
        ExifUtil.config(width = 1, height = 480)
        initView()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only result 701 that carries a Photo under "photos" goes on. Null data or a missing
        // extra does nothing.
        if (requestCode == 700 && resultCode == 701) data?.getParcelableExtra<Photo>("photos")?.let { openResult(it) }
        // The scan result's 完成 (999 / 1009 with the photos) is kept as one document; any answer closes the camera.
        if (requestCode == RESULT_REQUEST) {
            if (resultCode == 999 || resultCode == 1009) data?.getParcelableExtra<Photo>("photos")?.let { save(it) }
            finish()
        }
    }

    /** Hands the photos on: back to a screen that asked again (601), else to the scan result screen. */
    fun openResult(photo: Photo) {
        // For example, with isAgin = 1 the activity sets result 601 and finishes. With isAgin = 0
        // it opens ScanResultActivity under RESULT_REQUEST, and onActivityResult handles that
        // answer.
        if (isAgin != 0) {
            setResult(601, Intent().putExtra("photos", photo))
            finish()
        } else startActivityForResult(
            Intent(this, ScanResultActivity::class.java).putExtra("photos", photo)
                .putExtra("contentType", contentType).putExtra("cardType", cardType), RESULT_REQUEST
        )
    }

    /** Stores [photo] through the app's store, built as ScanResultActivity.saveAndSubmit builds its record. */
    private fun save(photo: Photo) = getViewModel<RecognitionViewModel>().saveRecord(PhotoDaoBean().apply {
        // The name comes from the photo, the time is now in milliseconds, the type is contentType,
        // a null cardType becomes an empty string, and the image list is stored as Gson JSON.
        name = photo.name
        createTime = System.currentTimeMillis()
        type = contentType
        cardType = this@ComicCameraActivity.cardType ?: ""
        images = Gson().toJson(photo.list)
    }, "save_insert")

    /** A capture saved by the camera fragment. */
    fun onPhotoSaved(path: String) = openResult(newPhoto(listOf(path), contentType))

    private  fun takePhotoLikeOldApp() {
        // A card type ("身份证", ...) asks for the card face; without one the full photo is taken. The
        // two flags are always opposite.
        val isCardFace = !cardType.isNullOrEmpty()
        // Each request is sent under its own key. The outcome can be read later through
        // isFullPhotoTaken and isCardPhotoTaken, which query the same keys.
        cameraFragment.apply {
            takePhoto(FULL_PHOTO_KEY, !isCardFace)
            takePhoto(CARD_PHOTO_KEY, isCardFace)
        }
    }

    /**
     * This reflects the fragment's success for the full-photo key. It only has meaning after
     * takePhotoLikeOldApp has run.
     */
    val isFullPhotoTaken: Boolean
        get() = cameraFragment.isSuccess(FULL_PHOTO_KEY)

    val isCardPhotoTaken: Boolean
        get() = cameraFragment.isSuccess(CARD_PHOTO_KEY)

   /**
    * The icon's selected state records whether the grid overlay is showing. When the icon is
    * selected, a tap hides the grid and sets the closed icon. When it is unselected, a tap shows
    * the grid and sets the open icon.
    */
   inner class GridClickListener : View.OnClickListener {
        override fun onClick(v: View) = ExifUtil.runWithContext(this@ComicCameraActivity) {
            if (findViewById<ImageView>(R.id.iv_cameta_gril).isSelected) {
                findViewById<ImageView>(R.id.iv_cameta_gril).setImageResource(R.mipmap.icon_gril_close)
                findViewById<CameraGridView>(R.id.gridview).visibility = View.GONE
            } else {
                  findViewById<ImageView>(R.id.iv_cameta_gril).setImageResource(R.mipmap.icon_gril_open)
                findViewById<CameraGridView>(R.id.gridview).visibility = View.VISIBLE
            }
            // The flip comes last so that the branch above reads the state from before the tap.
            findViewById<ImageView>(R.id.iv_cameta_gril).isSelected = !findViewById<ImageView>(R.id.iv_cameta_gril).isSelected
        }
    }

     // Swaps the flash icon whenever the flash mode changes.
     inner class LightIconObserver(private val initialValue: Int, value: Int) : ObservableProperty<Int>(value) {
        /**
         * FLASH_MODE_ON shows close_light_icon, and every other mode shows open_light_icon.
         */
        override fun afterChange(property: KProperty<*>, oldValue: Int, newValue: Int) =
            findViewById<ImageView>(R.id.iv_cameta_light).setImageResource( if (newValue == ImageCapture.FLASH_MODE_ON) R.mipmap.close_light_icon else R.mipmap.open_light_icon)
    }


    object FrameAnalyzer : ImageAnalysis.Analyzer {
        override fun analyze(image: ImageProxy) {
            image.imageInfo.rotationDegrees
        }
    }

    inner class FlashClickListener : View.OnClickListener {
        override fun onClick(v: View) = ExifUtil.runWithContext(this@ComicCameraActivity) {
            // The mode toggles: OFF becomes ON, and any other mode, ON or auto, becomes OFF.
            flashMode = if (flashMode != ImageCapture.FLASH_MODE_OFF) ImageCapture.FLASH_MODE_OFF else ImageCapture.FLASH_MODE_ON
            // The camera fragment's capture takes the mode (one built later starts with it).
            cameraFragment.flashMode = flashMode
        }
    }


     inner class ModeClickListener : View.OnClickListener {
        override fun onClick(v: View) = ExifUtil.runWithContext(this@ComicCameraActivity) {
               switchMode(1)
        }
    }

    /**
     * This opens the picker under request 700 like OpenScannerTask, but it sends no cardType
     * extra.
     */
    inner class ScanLaunchAction : Function0<Unit> {
        override fun invoke() = ExifUtil.runWithContext(this@ComicCameraActivity) {



            this@ComicCameraActivity.startActivityForResult(
                Intent(
                    this@ComicCameraActivity,
                    PhotoPickerActivity::class.java
                ).putExtra("isagin", isAgin).putExtra("isSelectorqNumber", selectorNumber)
                    .putExtra("contentType", contentType), 700
            )

        }
    }

    /**
     * This runs from the scanner card. It passes the again flag, card type, content type and
     * selector count, and the picker's 701 answer is handled in onActivityResult.
     */
    inner class OpenScannerTask : HomeMenuItem.Function0 {
        override fun execute() = ExifUtil.runWithContext(this@ComicCameraActivity) {


            this@ComicCameraActivity.startActivityForResult(
                Intent(
                    this@ComicCameraActivity,
                    PhotoPickerActivity::class.java
                ).putExtra("isagin", isAgin)
                    .putExtra("cardType", cardType)
                    .putExtra("contentType", contentType)
                    .putExtra("isSelectorqNumber", selectorNumber), 700
            )

        }
    }

}

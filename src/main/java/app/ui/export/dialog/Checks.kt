/*
 * A centered dialog with a transparent window offers three export rows and a confirm button.
 * Tapping a row stores its code in selected and swaps the three icon backgrounds so only that row
 * shows the selected image. Confirming writes a text file through TxtFileWriter from the id and
 * content given at construction, passes the returned path to listener, then dismisses the dialog.
 */
package app.ui.export.dialog

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import app.core.file.export.txt.TxtFileWriter
import common.util.lib.core.ClickUtil as ClickUtils
import com.lf.scan.fengyue.R

class Checks: Dialog {

    /**
     * Receives the path that TxtFileWriter returns when confirm is pressed; it must be set before
     * confirming, or no file is written.
     */
    fun interface OnPathReadyListener {
        fun onPathReady(path: String)
    }

    /**
     * Stays 0 until a row is tapped, then holds 1, 2 or 3 for the PDF, DOC or TXT row.
     */
    private var selected: Int = 0
    private val activity: Activity
    private val content: String?
    private val id: Long?
    private var ivPdf: ImageView? = null
    private var ivDoc: ImageView? = null
    private var ivTxt: ImageView? = null
    var listener: OnPathReadyListener? = null

    /**
     * The id may be null here, but the confirm handler unwraps it with !!, so a null id throws on
     * confirm when a listener is set.
     */
    constructor(activity: Activity, id: Long?, content: String?) : super(activity, R.style.ExportDialogStyle) {
        this.activity = activity
        this.id = id
        this.content = content
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.setContentView(R.layout.dialog_export)
        this.setCanceledOnTouchOutside(true)
        this.setCancelable(true)
        val window = this.window
        val layoutParams = window!!.attributes
        layoutParams.gravity = Gravity.CENTER
        // A transparent window, so only the layout's own background shows.
        this.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Views can be found only after setContentView has inflated the layout, so this call must
        // come last.
        this.initViews()
    }

    private fun initViews() {
        this.ivPdf = this.findViewById(R.id.iv_pdf)
        this.ivDoc = this.findViewById(R.id.iv_doc)
        this.ivTxt = this.findViewById(R.id.iv_txt)
        val rlPdf: View = this.findViewById(R.id.rl_pdf)
        ClickUtils.setOnClickListener(rlPdf, object : ClickUtils.FastClick() {
            override fun onSingleClick() {
                // mark PDF as the selected format
                this@Checks.selected = 1
                this@Checks.ivPdf!!.setBackgroundResource(R.mipmap.bg_export_selected)
                this@Checks.ivDoc!!.setBackgroundResource(R.mipmap.bg_export_normal)
                this@Checks.ivTxt!!.setBackgroundResource(R.mipmap.bg_export_normal)
            }
        })
        val rlDoc: View = this.findViewById(R.id.rl_doc)
        ClickUtils.setOnClickListener(rlDoc, object : ClickUtils.FastClick() {
            override fun onSingleClick() {
                // mark DOC as the selected format
                this@Checks.selected = 2
                this@Checks.ivPdf!!.setBackgroundResource(R.mipmap.bg_export_normal)
                this@Checks.ivDoc!!.setBackgroundResource(R.mipmap.bg_export_selected)
                this@Checks.ivTxt!!.setBackgroundResource(R.mipmap.bg_export_normal)
            }
        })
        val rlTxt: View = this.findViewById(R.id.rl_txt)
        ClickUtils.setOnClickListener(rlTxt, object : ClickUtils.FastClick() {
            override fun onSingleClick() {
                // mark TXT as the selected format
                this@Checks.selected = 3
                this@Checks.ivPdf!!.setBackgroundResource(R.mipmap.bg_export_normal)
                this@Checks.ivDoc!!.setBackgroundResource(R.mipmap.bg_export_normal)
                this@Checks.ivTxt!!.setBackgroundResource(R.mipmap.bg_export_selected)
            }
        })
        val tvSure: View = this.findViewById(R.id.tv_sure)
        ClickUtils.setOnClickListener(tvSure, object : ClickUtils.FastClick() {
            override fun onSingleClick() {
                // Without a listener, confirm skips the write and only dismisses.
                if (this@Checks.listener != null) {
                    this@Checks.listener?.onPathReady(TxtFileWriter.writeTxtToFile(
                        this@Checks.activity,
                        this@Checks.id!!, this@Checks.content))
                }
                // Runs in both cases, after the callback has returned.
                dismiss()
            }
        })
    }
}

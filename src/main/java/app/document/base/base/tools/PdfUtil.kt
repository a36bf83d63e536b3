package app.document.base.base.tools

import android.graphics.BitmapFactory
import android.graphics.pdf.PdfDocument
import java.io.File
import java.io.FileOutputStream

object PdfUtil {
    private val pages = HashMap<String, MutableList<String>>()

    /** Adds the image at [imagePath] as a page of the PDF at [pdfPath], written anew with every page added so far. */
    @JvmStatic
    fun ImageToPdf(imagePath: String, pdfPath: String) {
        val images = pages.getOrPut(pdfPath) { mutableListOf() }.apply { add(imagePath) }
        val document = PdfDocument()
        images.forEach { path ->
            val bitmap = BitmapFactory.decodeFile(path) ?: return@forEach
            val page = document.startPage(PdfDocument.PageInfo.Builder(bitmap.width, bitmap.height, document.pages.size + 1).create())
            page.canvas.drawBitmap(bitmap, 0f, 0f, null)
            document.finishPage(page)
        }
        File(pdfPath).parentFile?.mkdirs()
        if (document.pages.isNotEmpty()) FileOutputStream(pdfPath).use { document.writeTo(it) }
        document.close()
    }
}

/*
 * Writes a minimal PDF by hand from images, keeping per output path the images added so far so
 * that each call rebuilds the whole file. Object numbers follow position: 1 is the catalog, 2 the
 * page tree, then three objects for each page.
 */
package app.document.base.base.tools

import android.graphics.BitmapFactory
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.zip.DeflaterOutputStream

object PdfUtil {
    /**
     * These lists live for the life of the process and only grow; a restart forgets them.
     */
    private val pages = HashMap<String, MutableList<String>>()

    /**
     * Adds the image at [imagePath] as a page of the PDF at [pdfPath], written anew with every page added
     * so far: one page per image, at the image's size, its pixels as Flate-compressed RGB.
     */
    @JvmStatic
    fun ImageToPdf(imagePath: String, pdfPath: String) {
        val images = pages.getOrPut(pdfPath) { mutableListOf() }.apply { add(imagePath) }
        // Images that fail to decode are skipped but stay in the list; if none decode, nothing is
        // written.
        val bitmaps = images.mapNotNull { BitmapFactory.decodeFile(it) }
        if (bitmaps.isEmpty()) return
        val out = ByteArrayOutputStream()
        val offsets = mutableListOf<Int>()
        fun obj(body: String, stream: ByteArray? = null) {
            // Records the byte offset for the xref table; the object's number is the count so far,
            // so the order of calls fixes the numbering.
            offsets.add(out.size())
            out.write("${offsets.size} 0 obj\n$body\n".toByteArray())
            if (stream != null) out.write("stream\n".toByteArray() + stream + "\nendstream\n".toByteArray())
            out.write("endobj\n".toByteArray())
        }
        out.write("%PDF-1.4\n".toByteArray())
        obj("<< /Type /Catalog /Pages 2 0 R >>")
        // Page i is object 3 + 3i, so two images give Kids [3 0 R 6 0 R].
        obj("<< /Type /Pages /Kids [${bitmaps.indices.joinToString(" ") { "${3 + it * 3} 0 R" }}] /Count ${bitmaps.size} >>")
        bitmaps.forEachIndexed { i, bitmap ->
            val (w, h) = bitmap.width to bitmap.height
            val pixels = IntArray(w * h).also { bitmap.getPixels(it, 0, w, 0, 0, w, h) }
            val rgb = ByteArrayOutputStream().also { bytes ->
                DeflaterOutputStream(bytes).use { z -> pixels.forEach { z.write(it shr 16); z.write(it shr 8); z.write(it) } }
            }.toByteArray()
            val draw = "q $w 0 0 $h 0 0 cm /Im0 Do Q".toByteArray()
            val n = 3 + i * 3
            obj("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 $w $h] /Resources << /XObject << /Im0 ${n + 2} 0 R >> >> /Contents ${n + 1} 0 R >>")
            obj("<< /Length ${draw.size} >>", draw)
            obj("<< /Type /XObject /Subtype /Image /Width $w /Height $h /ColorSpace /DeviceRGB /BitsPerComponent 8 /Filter /FlateDecode /Length ${rgb.size} >>", rgb)
        }
        val xref = out.size()
        // Entry 0 is the head of the free list; each offset is padded to ten digits, and Size
        // counts that entry plus every object.
        out.write(("xref\n0 ${offsets.size + 1}\n0000000000 65535 f \n" + offsets.joinToString("") { "%010d 00000 n \n".format(it) } +
            "trailer\n<< /Size ${offsets.size + 1} /Root 1 0 R >>\nstartxref\n$xref\n%%EOF\n").toByteArray())
        File(pdfPath).apply { parentFile?.mkdirs() }.writeBytes(out.toByteArray())
    }
}

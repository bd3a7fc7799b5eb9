/*
 * Host stand-in: Robolectric has no native part for android.graphics.pdf.PdfDocument (startPage
 * throws "document is closed!"). This shadow hands out each page's canvas over a bitmap and writes a
 * plain PDF in which every page shows its bitmap as an image, so PdfExportUtils runs unchanged.
 */
package com.oblatia.translate.host

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.pdf.PdfDocument
import java.io.ByteArrayOutputStream
import java.io.OutputStream
import java.util.zip.DeflaterOutputStream
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter

@Implements(PdfDocument::class)
class ShadowPdfDocument {
    private val pages = mutableListOf<Bitmap>()

    @Implementation
    fun startPage(pageInfo: PdfDocument.PageInfo): PdfDocument.Page {
        // Unlike Android, which throws while the previous page is still open, this stub starts
        // every page unchecked and draws it into a white bitmap, so output is raster, not vector.
        val bitmap = Bitmap.createBitmap(pageInfo.pageWidth, pageInfo.pageHeight, Bitmap.Config.ARGB_8888)
        bitmap.eraseColor(Color.WHITE)
        pages += bitmap
        return ReflectionHelpers.callConstructor(
            PdfDocument.Page::class.java,
            ClassParameter.from(Canvas::class.java, Canvas(bitmap)),
            ClassParameter.from(PdfDocument.PageInfo::class.java, pageInfo)
        )
    }

    /**
     * Ignores its argument, whereas Android throws for a page that is not current or already
     * finished.
     */
    @Implementation
    fun finishPage(page: PdfDocument.Page) = Unit

    /**
     * Does nothing, so startPage and writeTo still work afterwards, unlike Android, which throws
     * once closed.
     */
    @Implementation
    fun close() = Unit

    @Implementation
    fun writeTo(out: OutputStream) {
        val body = ByteArrayOutputStream()
        val offsets = mutableListOf<Int>()
        fun obj(text: String, stream: ByteArray? = null) {
            offsets += body.size()
            body.write("${offsets.size} 0 obj\n$text\n".toByteArray())
            if (stream != null) {
                body.write("stream\n".toByteArray())
                body.write(stream)
                body.write("\nendstream\n".toByteArray())
            }
            body.write("endobj\n".toByteArray())
        }

        body.write("%PDF-1.4\n".toByteArray())
        val kids = pages.indices.joinToString(" ") { "${3 + it * 3} 0 R" }
        obj("<< /Type /Catalog /Pages 2 0 R >>")
        obj("<< /Type /Pages /Kids [$kids] /Count ${pages.size} >>")
        pages.forEachIndexed { index, bitmap ->
            val first = 3 + index * 3
            val (w, h) = bitmap.width to bitmap.height
            obj("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 $w $h] /Contents ${first + 1} 0 R " +
                "/Resources << /XObject << /Im ${first + 2} 0 R >> >> >>")
            val content = "q $w 0 0 $h 0 0 cm /Im Do Q".toByteArray()
            obj("<< /Length ${content.size} >>", content)
            val pixels = IntArray(w * h).also { bitmap.getPixels(it, 0, w, 0, 0, w, h) }
            val raw = ByteArray(w * h * 3)
            pixels.forEachIndexed { i, p ->
                raw[3 * i] = (p shr 16).toByte()
                raw[3 * i + 1] = (p shr 8).toByte()
                raw[3 * i + 2] = p.toByte()
            }
            val rgb = ByteArrayOutputStream()
            DeflaterOutputStream(rgb).use { it.write(raw) }
            obj("<< /Type /XObject /Subtype /Image /Width $w /Height $h /ColorSpace /DeviceRGB " +
                "/BitsPerComponent 8 /Filter /FlateDecode /Length ${rgb.size()} >>", rgb.toByteArray())
        }

        val xref = body.size()
        body.write("xref\n0 ${offsets.size + 1}\n0000000000 65535 f \n".toByteArray())
        offsets.forEach { body.write("%010d 00000 n \n".format(it).toByteArray()) }
        body.write("trailer\n<< /Size ${offsets.size + 1} /Root 1 0 R >>\nstartxref\n$xref\n%%EOF\n".toByteArray())
        out.write(body.toByteArray())
    }
}

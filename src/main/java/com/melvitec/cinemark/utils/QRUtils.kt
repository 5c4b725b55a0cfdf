/*
 * Renders text as a barcode bitmap: MultiFormatWriter encodes the text in the requested format and
 * size, and each cell of the resulting matrix becomes a black or white ARGB pixel.
 */
package com.melvitec.cinemark.utils

import android.graphics.Bitmap
import android.graphics.Color
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.MultiFormatWriter
import com.google.zxing.WriterException
import com.google.zxing.common.BitMatrix
import java.util.Hashtable

object QRUtils {

    @JvmStatic
    @Throws(WriterException::class)
    fun encodeAsBitmap(
        contents: String,
        format: BarcodeFormat,
        desiredWidth: Int,
        desiredHeight: Int
    ): Bitmap {
        // A character set hint is passed only when guessAppropriateEncoding finds a character
        // above 0xFF; otherwise hints stays null and no hint is given.
        val charset = guessAppropriateEncoding(contents)
        val hints: Hashtable<EncodeHintType, String>? = charset?.let {
            Hashtable<EncodeHintType, String>(2).apply {
                put(EncodeHintType.CHARACTER_SET, it)
            }
        }

        val writer = MultiFormatWriter()
        val result: BitMatrix = writer.encode(contents, format, desiredWidth, desiredHeight, hints)

        // The bitmap is sized from the matrix rather than from desiredWidth and desiredHeight.
        val width = result.width
        val height = result.height
        val pixels = IntArray(width * height)

        for (y in 0 until height) {
            // Pixels are stored row by row, so cell (x, y) lands at y * width + x; with width 200,
            // cell (3, 2) goes to index 403.
            val offset = y * width
            for (x in 0 until width) {
                pixels[offset + x] = if (result[x, y]) Color.BLACK else Color.WHITE
            }
        }

        return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).apply {
            setPixels(pixels, 0, width, 0, 0, width, height)
        }
    }

    private fun guessAppropriateEncoding(contents: CharSequence): String? {
        for (c in contents) {
            // For example 'é' (0xE9) leaves the result null, while '€' (0x20AC) returns UTF-8 at
            // once.
            if (c.code > 0xFF) return "UTF-8"
        }
        return null
    }
}

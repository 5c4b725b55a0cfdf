/*
 * Byte compression helpers in two separate pairs: compress and decompress write and read raw zlib
 * streams through Deflater and Inflater, while gzip and ungzip turn a string into GZIP bytes and
 * back, always as UTF-8. Output of one pair cannot be read by the other.
 */
package com.melvitec.cinemark.utils

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.OutputStreamWriter
import java.nio.charset.Charset
import java.util.zip.DataFormatException
import java.util.zip.Deflater
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream
import java.util.zip.Inflater

object CompressUtils {
    @Throws(IOException::class)
    fun compress(data: ByteArray): ByteArray {
        val deflater = Deflater()
        deflater.setInput(data)
        val outputStream = ByteArrayOutputStream(data.size)
        deflater.finish()
        val buffer = ByteArray(1024)
        while (!deflater.finished()) {
            val count = deflater.deflate(buffer) // number of compressed bytes written to buffer
            outputStream.write(buffer, 0, count)
        }
        outputStream.close()
        return outputStream.toByteArray()
    }

    @Throws(IOException::class, DataFormatException::class)
    fun decompress(data: ByteArray): ByteArray {
        val inflater = Inflater()
        inflater.setInput(data)
        val outputStream = ByteArrayOutputStream(data.size)
        val buffer = ByteArray(1024)
        while (!inflater.finished()) {
            val count = inflater.inflate(buffer)
            // Zero output while more input or a preset dictionary is needed means the data ended
            // early or needs a dictionary, and throwing keeps the loop from spinning forever.
            if (count == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
                throw DataFormatException("Incomplete compressed data")
            }
            outputStream.write(buffer, 0, count)
        }
        outputStream.close()
        return outputStream.toByteArray()
    }

    @Throws(IOException::class)
    fun ungzip(compressedBytes: ByteArray?): String {
        // Null or empty input gives "" instead of the EOFException that GZIPInputStream raises on
        // an empty stream.
        if (compressedBytes == null || compressedBytes.isEmpty()) {
            return ""
        }
        val os = ByteArrayOutputStream()
        GZIPInputStream(ByteArrayInputStream(compressedBytes)).use { gis ->
            val buffer = ByteArray(8192)
            var len: Int = 0
            while (gis.read(buffer).also({ len = it }) > 0) {
                os.write(buffer, 0, len)
            }
        }
        return os.toString("UTF-8")
    }

    @Throws(Exception::class)
    fun gzip(s: String): ByteArray {
        val byteStream = ByteArrayOutputStream()
        val gzipStream = GZIPOutputStream(byteStream)
        val writer = OutputStreamWriter(gzipStream, Charset.forName("UTF-8"))
        writer.write(s)
        // Closing flushes the writer and writes the GZIP trailer; reading byteStream before this
        // would return an incomplete stream.
        writer.close()
        return byteStream.toByteArray()
    }
}

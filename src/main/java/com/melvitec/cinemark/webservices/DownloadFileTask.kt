/*
 * Downloads a URL into a fixed file in the app cache directory on a background thread and reports
 * the outcome to a listener on the main thread. doInBackground streams the body to disk and
 * returns the file, or null on any exception. onPostExecute then decides between success and
 * failure.
 */
package com.melvitec.cinemark.webservices

import android.content.Context
import android.os.AsyncTask
import android.util.Log
import java.io.BufferedInputStream
import java.io.File
import java.io.FileOutputStream
import java.net.URL

class DownloadFileTask(
    private val context: Context,
    private val listener: OnDownloadCompleteListener
) : AsyncTask<String, Void, File?>() {

    companion object {
        private const val TAG = "DownloadFileTask"
    }

    interface OnDownloadCompleteListener {
        fun onDownloadComplete(file: File)
        fun onDownloadFailed()
    }

    override fun doInBackground(vararg params: String?): File? {
        val urlStr = params[0]
        // The fixed name means each download overwrites the previous data.zip, and tasks running
        // at the same time write to the same file.
        val outFile = File(context.cacheDir, "data.zip")
        try {
            val url = URL(urlStr)
            val connection = url.openConnection()
            connection.connect()
            BufferedInputStream(url.openStream(), 8192).use { input ->
                FileOutputStream(outFile).use { output ->
                    val data = ByteArray(1024)
                    var count: Int
                    // read() returns -1 at end of stream. Only the count bytes actually read are
                    // written, so a short final chunk is copied exactly.
                    while (input.read(data).also { count = it } != -1) {
                        output.write(data, 0, count)
                    }
                    output.flush()
                }
            }
            return outFile
        } catch (e: Exception) {
            Log.e(TAG, "Error downloading file: ${e.message}")
            return null
        }
    }

    override fun onPostExecute(result: File?) {
        // A null result, a missing file or a zero-length file all count as failure.
        if (result != null && result.exists() && result.length() > 0) {
            listener.onDownloadComplete(result)
        } else {
            listener.onDownloadFailed()
        }
    }
}

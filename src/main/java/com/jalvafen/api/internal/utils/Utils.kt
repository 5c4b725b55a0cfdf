package com.jalvafen.api.internal.utils

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Insets
import android.graphics.Rect
import android.os.Build
import android.util.DisplayMetrics
import android.util.Size
import android.view.Surface
import android.view.WindowInsets
import android.view.WindowManager
import android.view.WindowMetrics

import androidx.core.content.ContextCompat

import com.jalvafen.api.internal.config.JalvafenSdkConfig
import com.jalvafen.api.internal.data.models.AnalyticsErrorLog
import com.jalvafen.api.internal.data.models.FormSession
import com.jalvafen.api.internal.data.models.ScreenOrientationSession

import java.io.DataOutputStream
import java.io.File
import java.util.UUID

object Utils {
    /**
     * validateRegexMerchantId: Validates merchant id
     * merchant_id can be 6 digit or 15 digit only
     *
     * @param text merchant_id
     * @return true/false
     */
    fun validateRegexMerchantId(text: String?): Boolean {
        if (text != null) {
            // Exactly 6 or 15 digits; 7 or 14 digits fail.
            val regex = Regex("(^\\d{6}$)|(^\\d{15}$)")
            return text.matches(regex)
        }
        return false
    }

    /**
     * validateRegexSessionId: Validates sessionId
     * session id should be alpha numeric
     *
     * @param text sessionId
     * @return true/false
     */
    fun validateRegexSessionId(text: String?): Boolean {
        if (text != null) {
            // Accepts 1 to 36 characters from the class; an empty or longer string fails.
            val regex = Regex("^[A-Za-z0-9-_]{1,36}$")
            return text.matches(regex)
        }
        return false
    }

    /**
     * validateRegexURL: validate Custom URL passed in initViewConfig
     *
     * @param text URL String
     * @return boolean
     */
    fun validateRegexURL(text: String?): Boolean {
        if (text != null) {
            // Needs http or https and a host with at least two dot-separated labels. A query
            // string, port or single-label host such as "localhost" fails.
            val regex =  Regex("^https?://[\\w-]+(\\.[\\w-]+)+(/[^?]*)?$")
            return text.matches(regex)
        }
        return false
    }

    /**
     * getUUID: generate UUID eg: d98272c1130ff9972acdf22564a0b72f
     *
     * @return String UUID
     */
    fun getUUID(): String {
        // Removing the hyphens gives 32 characters instead of 36.
        return UUID.randomUUID().toString().replace("-", "")
    }

    /**
     * Returns whether or not a hardware keyboard is available on the device
     *
     * @return {@code true} if a keyboard is attached, allowing for better event
     * listening. {@code false} if not.
     */
    fun isHardwareKeyboardAvailable(context: Context): Boolean {
        // Any value other than KEYBOARD_NOKEYS counts as available, including KEYBOARD_UNDEFINED.
        return context.resources.configuration.keyboard != Configuration.KEYBOARD_NOKEYS
    }

    /**
     * Adds a screen orientation session to the provided FormSession.
     *
     * This function calculates the current device orientation, determines the
     * timestamp, and generates a unique session ID for the orientation change.
     * It then adds the orientation details to the provided `FormSession`
     *
     *
     */
    fun addOrientationSession(formSession: FormSession?, context: Activity) {
        // A null formSession is a no-op. The list is created on first use, and each call appends a
        // new entry with its own UUID.
        if (formSession != null) {
            if (formSession.screen_orientation_sessions == null) {
                formSession.screen_orientation_sessions = ArrayList()
            }
            val currentSession = ScreenOrientationSession()
            currentSession.screen_orientation = getScreenOrientation(context)
            currentSession.screen_orientation_timestamp = TimeUtils.getCurrentTime()
            currentSession.screen_orientation_session_id = getUUID()
            val orientationSessions: ArrayList<ScreenOrientationSession>? = formSession.screen_orientation_sessions
            orientationSessions?.add(currentSession)
        }
    }

    internal fun getScreenOrientation(context: Activity): String? {
        val screenWidth: Int
        val screenHeight: Int
        val windowManager: WindowManager = context.windowManager
        // On R and later context.display can be null, leaving rotation null. getOrientationString
        // then returns "SCREEN_ORIENTATION_LANDSCAPE".
        val rotation = when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.R -> {
                context.display?.rotation
            }
            else -> {
                @Suppress("DEPRECATION")
                windowManager.defaultDisplay.rotation
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val windowMetrics: WindowMetrics = windowManager.currentWindowMetrics
            // Insets are taken ignoring visibility, so the computed size does not change when the
            // bars hide or show.
            val insets: Insets = windowMetrics.windowInsets
                .getInsetsIgnoringVisibility(
                    WindowInsets.Type.navigationBars()
                            or WindowInsets.Type.displayCutout()
                )
            val insetsWidth: Int = insets.right + insets.left
            val insetsHeight: Int = insets.top + insets.bottom
            val bounds: Rect = windowMetrics.bounds
            val size = Size(bounds.width() - insetsWidth, bounds.height() - insetsHeight)
            screenHeight = size.height
            screenWidth = size.width
        } else {
            val displayMetrics = DisplayMetrics()
            @Suppress("DEPRECATION")
            windowManager.defaultDisplay.getMetrics(displayMetrics)
            screenWidth = displayMetrics.widthPixels
            screenHeight = displayMetrics.heightPixels
        }
        return getOrientationString(rotation, screenHeight, screenWidth)
    }

    fun getOrientationString(rotation: Int?, height: Int, width: Int): String {
        // Rotation plus aspect gives the natural orientation. At ROTATION_90 with width 1080 and
        // height 2000, width is not greater, so the landscape branch returns "PORTRAIT". Equal
        // sides always take the landscape branch.
        return if ((rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180) && height > width ||
            (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) && width > height
        ) {
            // Device's natural orientation is portrait
            when (rotation) {
                Surface.ROTATION_0 -> "PORTRAIT"
                Surface.ROTATION_90 -> "LANDSCAPE"
                Surface.ROTATION_180 -> "REVERSE_PORTRAIT"
                Surface.ROTATION_270 -> "REVERSE_LANDSCAPE"
                else -> "SCREEN_ORIENTATION_PORTRAIT"
            }
        } else {
            // Device's natural orientation is landscape
            when (rotation) {
                Surface.ROTATION_0 -> "LANDSCAPE"
                Surface.ROTATION_90 -> "PORTRAIT"
                Surface.ROTATION_180 -> "REVERSE_LANDSCAPE"
                Surface.ROTATION_270 -> "REVERSE_PORTRAIT"
                else -> "SCREEN_ORIENTATION_LANDSCAPE"
            }
        }
    }

    /**
     * Replaceable through setRootCommandExecutor; isDeviceRooted always delegates to the current
     * executor.
     */
    private var rootCommandExecutor: RootCommandExecutor = DefaultRootCommandExecutor

    fun setRootCommandExecutor(executor: RootCommandExecutor) {
        rootCommandExecutor = executor
    }

    val isDeviceRooted: Boolean get() {
        return rootCommandExecutor.executeRootCommand()
    }

    object DefaultRootCommandExecutor : RootCommandExecutor {
        override fun executeRootCommand(): Boolean {
            // Returns true whenever su starts and the writes succeed; the exit status is not
            // checked. Any exception, such as no su binary, returns false. waitFor blocks the
            // caller until the process ends.
            return try {
                val process = Runtime.getRuntime().exec("su", null, File("/"))
                try {
                    DataOutputStream(process.outputStream).use { os ->
                        os.writeBytes("pwd\n")
                        os.writeBytes("exit\n")
                        os.flush()
                        process.waitFor()
                    }
                } finally {
                    process.destroy()
                }
                true // Device is rooted
            } catch (e: Exception) {
                false // Device is not rooted
            }
        }
    }

    interface RootCommandExecutor {
        fun executeRootCommand(): Boolean
    }

    fun getCopiedString(context: Context): String? {
        return try {
            val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clip = clipboard.primaryClip
            var pastedValue: String? = null
            // Only the first clip item's text is read; an empty clip or an item without text gives
            // null.
            if (clip != null && clip.itemCount > 0) {
                val item = clip.getItemAt(0)
                if (item.text != null) {
                    pastedValue = item.text.toString()
                }
            }
            pastedValue
        } catch (e: Exception) {
            // Throws if analyticsLog is null. The key is this object's class name, so repeated
            // failures keep only the latest entry.
            JalvafenSdkConfig.analyticsLog!![this::class.java.simpleName] = AnalyticsErrorLog(e.toString(), e.localizedMessage)
            null
        }
    }
    /**
     * Checks if a permission is granted.
     *
     * @param context    The application context.
     * @param permission The permission to check (e.g., Manifest.permission.READ_APN_SETTINGS).
     * @return true if the permission is granted, false otherwise.
     */
    fun isPermissionGranted( context: Context,  permission: String): Boolean {
        // Any result other than PERMISSION_GRANTED returns false.
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
    }

}

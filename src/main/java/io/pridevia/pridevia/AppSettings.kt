package io.pridevia.pridevia

import android.content.Context
import android.content.SharedPreferences
import io.pridevia.homescout.R

/**
 * App-wide settings, kept in the "settings" preferences, with defaults from res/values/settings.xml:
 * the server's base address, the app mode (sign-in is not part of the app: the mode decides which
 * user the server answers for) and the choice of pricing loader animation.
 */
object AppSettings {

    private const val KEY_BASE_URL = "base_url"
    private const val KEY_APP_MODE = "app_mode"
    private const val KEY_ALTERNATE_LOADER = "alternate_loader"

    private fun prefs(): SharedPreferences =
        App.instance.getSharedPreferences("settings", Context.MODE_PRIVATE)

    @JvmStatic
    fun baseUrl(): String =
        prefs().getString(KEY_BASE_URL, null) ?: App.instance.getString(R.string.api_base_url)

    @JvmStatic
    fun setBaseUrl(url: String) = prefs().edit().putString(KEY_BASE_URL, url).apply()

    @JvmStatic
    fun appMode(): String =
        prefs().getString(KEY_APP_MODE, null) ?: App.instance.getString(R.string.app_mode)

    @JvmStatic
    fun setAppMode(mode: String) = prefs().edit().putString(KEY_APP_MODE, mode).apply()

    @JvmStatic
    fun useAlternateLoader(): Boolean = prefs().getBoolean(KEY_ALTERNATE_LOADER, false)
}

package io.pridevia.pridevia.presentation.utils

import android.content.Context
import android.graphics.Typeface

/**
 * The app's two text weights, bold and regular, both from the system default font.
 */
object FontUtils {

    @JvmStatic
    fun getBoldTypeface(context: Context): Typeface? = Typeface.DEFAULT_BOLD

    @JvmStatic
    fun getRegularTypeface(context: Context): Typeface? = Typeface.DEFAULT
}

package io.pridevia.pridevia.presentation.utils

import android.widget.ImageView
import io.pridevia.homescout.R
import io.pridevia.pridevia.data.model.user.ContactInfo

/**
 * Shows a contact's avatar; every contact gets the plain placeholder.
 */
object AvatarLoader {

    @JvmStatic
    fun loadAvatar(contact: ContactInfo, imageView: ImageView) {
        imageView.setImageResource(R.drawable.avatar_placeholder)
    }
}

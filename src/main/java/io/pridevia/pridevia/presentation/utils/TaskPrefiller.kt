package io.pridevia.pridevia.presentation.utils

import android.content.Context
import io.pridevia.pridevia.data.model.user.ContactInfo
import io.pridevia.pridevia.data.models.task.StatefulTask
import io.pridevia.pridevia.data.models.task.Task

/** Fills in what a task leaves open from the signed-in user's contact. */
object TaskPrefiller {

    /** A task that names no contact is done by the signed-in user. */
    @JvmStatic
    fun prefill(context: Context, contact: ContactInfo, task: Task) {
        if (task is StatefulTask && task.contactId == null) {
            task.contactId = contact.id
        }
    }
}

/*
 * Shared dialog button listener that closes the dialog whichever button was pressed.
 */
package io.pridevia.pridevia.presentation.activities.quick_pricer

import android.content.DialogInterface

internal object DismissDialogListener : DialogInterface.OnClickListener {
    override fun onClick(dialogInterface: DialogInterface, which: Int) {
        dialogInterface.dismiss()
    }
}

package io.pridevia.pridevia.presentation.utils

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import com.elvishew.xlog.XLog
import io.pridevia.pridevia.data.models.LoanFolder
import io.pridevia.pridevia.data.models.task.StatefulTask
import io.pridevia.pridevia.data.models.task.Task
import io.pridevia.pridevia.data.network.api.BaseApiV2Manager
import io.pridevia.pridevia.data.session.FolderProvider
import io.pridevia.pridevia.presentation.activities.file.SelectDocumentTypeActivity
import io.pridevia.pridevia.presentation.activities.survey.SurveyActivity
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * Opens a task of a chain by its kind: a survey task loads its survey and shows it (the chain goes
 * on from there), a document task opens the document-type picker for a result.
 */
object TaskRouter {

    private val TAG = TaskRouter::class.java.simpleName

    /** Request code of the document-type picker; its result holds "EXTRA_DOCUMENT_TYPE". */
    const val REQUEST_DOCUMENT_TYPE = 2048

    /** Opens the task of [tasks] whose id is [taskId]. */
    @SuppressLint("CheckResult")
    @JvmStatic
    fun openTasks(context: Context, loanFolder: LoanFolder?, tasks: List<Task>, taskId: String?) {
        val index = tasks.indexOfFirst { it.id() == taskId }
        val task = tasks.getOrNull(index) ?: return
        when (task.kind) {
            Task.Kind.SURVEY -> BaseApiV2Manager.getSurvey(task as? StatefulTask)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ SurveyActivity.startWithTaskChain(context, it, true, tasks, index, loanFolder) },
                    { XLog.tag(TAG).e("getSurvey", it) })
            Task.Kind.DOCUMENT -> (context as Activity).startActivityForResult(
                SelectDocumentTypeActivity.newIntent(context, loanFolder?.id() ?: task.folder()?.id(),
                    (task as? StatefulTask)?.contactId == FolderProvider.getCurrentUserContact()?.id),
                REQUEST_DOCUMENT_TYPE)
            else -> XLog.tag(TAG).d("no screen for task " + task.id())
        }
    }
}

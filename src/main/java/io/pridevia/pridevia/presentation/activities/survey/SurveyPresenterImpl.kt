/*
 * Runs a multi-page survey screen: it holds the survey, the current page index, a chain of tasks
 * and a loan folder, tells a SurveyView what to draw, and takes element callbacks back from the
 * view as its ElementListener. Answers are written into each group's list of value rows, one map
 * per repetition. Trigger rules evaluated from those rows switch targets visible or hidden on the
 * survey. Moving between pages validates the rows, saves the page through SurveySubmitter and, on
 * the last page, submits and then opens the next task in the chain or goes home. Saving and
 * submitting happen only in the new-survey editing mode, and onStart must run before submitSurvey
 * for the final submission to be sent.
 */
package io.pridevia.pridevia.presentation.activities.survey

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import com.elvishew.xlog.XLog
import io.reactivex.functions.Consumer
import io.reactivex.disposables.CompositeDisposable
import io.pridevia.homescout.R
import io.pridevia.pridevia.AppConfig
import io.pridevia.pridevia.data.models.Address
import io.pridevia.pridevia.data.models.LoanFolder
import io.pridevia.pridevia.data.models.survey.CheckboxElement
import io.pridevia.pridevia.data.models.survey.DropdownElement
import io.pridevia.pridevia.data.models.survey.LookupElement
import io.pridevia.pridevia.data.models.survey.SelectElement
import io.pridevia.pridevia.data.models.survey.Survey
import io.pridevia.pridevia.data.models.survey.SurveyElement
import io.pridevia.pridevia.data.models.survey.SurveyGroup
import io.pridevia.pridevia.data.models.survey.SurveyInstance
import io.pridevia.pridevia.data.models.survey.SurveyPage
import io.pridevia.pridevia.data.models.survey.SurveyRule
import io.pridevia.pridevia.data.models.survey.SurveyTarget
import io.pridevia.pridevia.data.models.survey.ValidatedTextElement
import io.pridevia.pridevia.data.models.survey.ValidationRule
import io.pridevia.pridevia.data.models.task.StatefulTask
import io.pridevia.pridevia.data.models.task.Task
import io.pridevia.pridevia.data.remote.service.SurveySubmitter
import io.pridevia.pridevia.data.session.FolderProvider
import io.pridevia.pridevia.presentation.utils.InputValidator
import io.pridevia.pridevia.presentation.utils.ValueConverter
import io.pridevia.pridevia.presentation.views.loanfields.ElementListener
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.UUID
import java.util.regex.Pattern
import org.joda.time.DateTime

/**
 * Built either from a survey and its task context or from a saved Bundle; both paths end in
 * initPage, which needs the view and taskChain in place.
 */
class SurveyPresenterImpl : SurveyPresenter, ElementListener {

    private val view: SurveyView
    /**
     * Null until onStart. Only the final submission in submitSurvey is added to it; page saves
     * from updatePage are not tracked.
     */
    private var disposables: CompositeDisposable? = null
    private var survey: Survey? = null
    /**
     * Index into survey.pages(). It moves through the survey's nextPageIndex and
     * previousPageIndex, so pages can be skipped, and a negative index from those calls means
     * there is no page in that direction.
     */
    private var currentPage: Int = 0
    /**
     * Read only by editingMode, and only in borrower mode.
     */
    private var isEditable = false
    /**
     * Filled and emptied only by onElementChanged; it is not saved in getState.
     */
    private val invalidElements = ArrayList<ElementKey>()
    /**
     * Set together with pendingKey by onStartActivity and consumed once by onElementResult.
     */
    private var pendingElement: SurveyElement? = null
    private var pendingKey: ElementKey? = null
    private var loanFolder: LoanFolder? = null
    /**
     * chainIndex points at the current task in this list. Many methods read
     * taskChain!![chainIndex], so the list must be non-null and the index in range once the screen
     * is built.
     */
    private var taskChain: List<Task?>? = null
    private var chainIndex: Int = 0
    /**
     * When false, finishing the survey always goes home instead of opening the next task.
     */
    private var chainContinues: Boolean = false
    /**
     * Written from the last checkbox string seen by applyValues and from every onElementChanged.
     * On the last page of a wizard task it decides between submitting and leaving with a draft
     * save.
     */
    private var yesSelected = false

    /**
     * In new mode the survey chooses its start page; every other mode starts at the first page. A
     * negative start page closes the view at once, and then no chain, folder or page is set up.
     */
    constructor(view: SurveyView, survey: Survey, isEditable: Boolean, taskChain: List<Task?>?, index: Int, folder: LoanFolder?, chainContinues: Boolean) {
        XLog.tag(TAG).d("survey " + survey)
        this.view = view
        this.survey = survey
        this.isEditable = isEditable
        // editingMode reads survey and isEditable, so both must be assigned before this line.
        val page = if (editingMode == SURVEY_MODE_NEW) survey.startPage() else FIRST_PAGE
        currentPage = page
        this.chainContinues = chainContinues
        if (page >= FIRST_PAGE) {
            // The chain is copied into a new list, and a null chain becomes an empty one.
            val chain = ArrayList<Task?>()
            this.taskChain = chain

            if (taskChain != null) {
                chain.addAll(taskChain)
            }

            chainIndex = index
            loanFolder = folder
            // initPage comes last because showPage reads taskChain[chainIndex] and the folder to
            // bind the groups.
            initPage()
        } else {
            view.close()
        }
    }

    /**
     * The view is assigned first because restoreState ends in initPage, which draws through it.
     */
    constructor(view: SurveyView, state: Bundle?) {
        this.view = view
        restoreState(state)
    }

    /**
     * Only the groups of the current page are searched, and the first group whose name equals
     * groupName is returned. A missing page, a null group list or no match gives null.
     */
    private fun findGroup(groupName: String?): SurveyGroup? {
        pageAt(currentPage)?.let { page ->
            if (page.groups() == null) {
                return null
            }
            val groups = page.groups()!!
            for (group in groups) {
                if (groupName == group.name()) {
                    return group
                }
            }
        }
        return null
    }

    /**
     * It works in two phases. If the view has reported any element invalid, those elements are
     * marked again and the page fails without a scan. Otherwise every visible element of every
     * visible group is checked against its stored rows, and failures are marked on the view. Some
     * successes are marked too. The result is true only when no check failed.
     */
    private fun validatePage(): Boolean {
        if (invalidElements.isNotEmpty()) {
            for (elementKey in invalidElements) {
                view.markElementValid(elementKey.groupName, elementKey.index, elementKey.elementName, false)
            }
            return false
        }

        var isValid = true
        pageAt(currentPage)?.let { page ->
            if (page.groups()!!.isEmpty()) {
                return true
            }

            for (group in page.groups()!!) {
                if (group.isHidden) {
                    continue
                }
                var elements = group.elements()
                var values = group.values()

                elements?.let {
                    // A non-repeatable group checks only its first row. A repeatable group checks
                    // up to repetitions() rows, but never more rows than exist. For example, 3
                    // rows with repetitions() of 2 checks rows 0 and 1.
                    val repetitions = if (group.isRepeatable) group.repetitions() else 1

                    for (element in elements) {
                        if (element.isHidden)
                            continue
                        var elementValues: ArrayList<String?> = ArrayList()
                        if (values != null && values.isNotEmpty()) {
                            for (i in 0 until Math.min(values.size, repetitions)) {
                                val value = values[i][element.name()]
                                // An address is checked through its display text. Any other value
                                // is cast to String?.
                                if (value is Address) {
                                    elementValues.add(value.displayValue())
                                } else {
                                    elementValues.add(value as String?)
                                }
                            }
                        }

                        if (element.isRequired) {
                            if (elementValues.isNotEmpty()) {
                                for (i in 0 until elementValues.size) {
                                    val value = elementValues[i]
                                    // For required elements, null, empty and "0" all count as
                                    // missing. Dropdowns report through markDropdownValid and all
                                    // other types through markElementValid.
                                    if (value == null || value.isEmpty() || value == "0") {
                                        if (element is SelectElement) {
                                            view.markElementValid(group.name(), i, element.name(), false)
                                        } else if (element is DropdownElement) {
                                            view.markDropdownValid(group.name(), i, element.name(), false)
                                        } else {
                                            view.markElementValid(group.name(), i, element.name(), false)
                                        }
                                        isValid = false
                                    } else {
                                        // A required checkbox must hold exactly "1" or "true".
                                        // "false" or "yes" fails.
                                        if (element is CheckboxElement) {
                                            if (!isTrue(value)) {
                                                view.markElementValid(group.name(), i, element.name(), false)
                                                isValid = false
                                            } else continue
                                        } else {
                                            // Filled dropdowns and lookups are marked valid again
                                            // here. Other filled types get no mark from the
                                            // required check.
                                            if (element is DropdownElement) {
                                                view.markDropdownValid(group.name(), i, element.name(), true)
                                                continue
                                            }
                                            if (element is LookupElement)
                                                view.markElementValid(group.name(), i, element.name(), true)
                                            continue
                                        }
                                    }
                                }
                            } else {
                                // A required element with no rows at all fails, and it is marked
                                // at row 0.
                                if (element is DropdownElement) {
                                    view.markDropdownValid(group.name(), 0, element.name(), false)
                                } else
                                    view.markElementValid(group.name(), 0, element.name(), false)
                                isValid = false
                            }
                        }

                        // Format and regex failures are collected here and merged into isValid
                        // once the element's rows are done.
                        var valElement = true
                        // These checks run only for elements that have validation rules, are
                        // validated text or are dropdowns, and only when at least one row exists.
                        if ((element.validations() != null || element is ValidatedTextElement || element is DropdownElement) && elementValues.isNotEmpty()) {
                            for (i in 0 until elementValues.size) {
                                val value = elementValues[i]
                                value?.let {
                                    // Validated text passes if it matches either InputValidator
                                    // format. Empty text is skipped here and left to the required
                                    // check. The result is marked whether it is true or false.
                                    if (element is ValidatedTextElement) {
                                        if (!value.isEmpty()) {
                                            val result = InputValidator.isValidFormat(it) || InputValidator.isValidAlternateFormat(it)
                                            view.markElementValid(group.name(), i, element.name(), result)
                                            valElement = valElement && result
                                        }
                                    } else {
                                        if (element.validations() != null) {
                                            for (rule in element.validations()!!) {
                                                // Only REGEX rules are applied, and matches()
                                                // requires the whole value to fit. With pattern
                                                // "\\d{3}", "123" passes but "1234" and "12a" fail.
                                                // Empty values are not tested.
                                                if (rule.type() == ValidationRule.ValidationType.REGEX) {
                                                    val regex = rule.data() as ValidationRule.RegexValidation
                                                    var pattern = regex.pattern()
                                                    if (!value.isEmpty() && !Pattern.compile(pattern).matcher(value).matches()) {
                                                        XLog.tag(TAG).e("Wrong value: $value pattern: $pattern")
                                                        view.markElementValid(group.name(), i, element.name(), false)
                                                        valElement = false
                                                    }
                                                }
                                            }
                                        }
                                    }
                                } ?: run {
                                    // A null row value fails here even when the element is
                                    // optional, as long as it has rules or is a dropdown or
                                    // validated text.
                                    if (element is DropdownElement) {
                                        view.markDropdownValid(group.name(), i, element.name(), false)
                                    } else
                                        view.markElementValid(group.name(), i, element.name(), false)
                                    isValid = false
                                }
                            }
                        }
                        isValid = isValid && valElement
                    }
                }
            }

        }
        return isValid
    }

    /**
     * This decides whether the submit button is enabled, and it marks nothing on the view. Unlike
     * validatePage, it reads valueMaps(), includes hidden groups and checks every row without a
     * repetition cap. A required checkbox that has no rows fails.
     */
    private fun checkboxesTicked(): Boolean {
        var isValid = true
        pageAt(currentPage)?.let { page ->
            if (page.groups()!!.isEmpty()) {
                return true
            }

            for (group in page.groups()!!) {
                var elements = group.elements()
                var values = group.valueMaps()

                elements?.let {
                    for (element in elements) {
                        if (element is CheckboxElement) {
                            var elementValues: ArrayList<String?> = ArrayList()
                            if (values != null && values.isNotEmpty()) {
                                for (i in values.indices) {
                                    val str = values[i][element.name()]
                                    elementValues.add(str)
                                }
                            }
                            if (element.isRequired) {
                                if (elementValues.isNotEmpty()) {
                                    for (i in elementValues.indices) {
                                        val str = elementValues[i]
                                        if (str == null || str.isEmpty() || !isTrue(str)) {
                                            isValid = false
                                        }
                                    }
                                } else
                                    isValid = false
                            }
                        }
                    }
                }
            }
        }
        return isValid
    }

    /**
     * The match is exact, so "TRUE" and "yes" are false. This differs from toBoolean, which
     * onElementChanged and applyValues use.
     */
    private fun isTrue(value: String?): Boolean =
            "1" == value || "true" == value

    /**
     * On the last page, archive and document modes show a disabled submit button, and new mode
     * enables it only while every required checkbox is ticked. Every other page shows an enabled
     * next button.
     */
    private fun updateNavigation(page: Int) {
        val isNewMode = editingMode == SURVEY_MODE_NEW
        // A page is the last one when the survey returns a negative next index for it.
        if (isLastPageIndex(page)) {
            if (!isNewMode) {
                view.setButtonEnabled(false)
                view.setButtonText(view.context()!!.getString(R.string.submit))
            } else {
                view.setButtonEnabled(checkboxesTicked() && isNewMode)
                view.setButtonText(view.context()!!.getString(R.string.submit))
            }
        } else {
            view.setButtonEnabled(true)
            view.setButtonText(view.context()!!.getString(R.string.next))
        }
    }

    /**
     * Recomputed on every read. In borrower mode, an editable survey without a start date is NEW,
     * and anything else is ARCHIVE. Any other app mode is DOCUMENT. For example, an editable
     * survey that already has a start date opens as ARCHIVE, so updatePage and submitSurvey do
     * nothing for it.
     */
    private val editingMode: Int
        get() {
            XLog.tag(TAG).d("getEditingMode: " + (survey!!.status() != SurveyInstance.SurveyStatus.FINISHED))
            XLog.tag(TAG).d("survey_.getStatus() " + survey!!.status())
            return when (AppConfig.getMode()) {
                AppConfig.AppMode.MODE_BORROWER -> {
                    when {
                        isEditable -> if (!survey!!.hasStartDate()) SURVEY_MODE_NEW else SURVEY_MODE_ARCHIVE
                        else -> SURVEY_MODE_ARCHIVE
                    }
                }
                else -> {
                    SURVEY_MODE_DOCUMENT
                }
            }
        }

    /**
     * Saving calls updatePage(false), which never sends the final submission. goHome chooses
     * between going home with the folder and simply closing the view.
     */
    fun exitSurvey(save: Boolean, goHome: Boolean) {
        if (save) {
            updatePage(false)
        }
        XLog.tag(TAG).d("exitSurvey goHome $goHome")
        if (goHome) {
            view.goHome(loanFolder)
        } else {
            view.close()
        }
    }

    /**
     * The task and the survey are marked finished before navigating. The chain goes on only when
     * chainContinues is set and the chain is non-empty, with the task after the current one; when
     * there is none, home.
     */
    private fun goToNextTaskOrHome() {
        // The task is marked finished before the survey status changes and before any navigation.
        finishCurrentTask()
        survey!!.setStatus(SurveyInstance.SurveyStatus.FINISHED)
        when {
            taskChain!!.isNotEmpty() && chainContinues -> {
                XLog.tag(TAG).d("goToNextTask")
                // The current page is drawn again before the next task or home is opened.
                showPage(currentPage)
                val nextTask: Task? = taskChain!!.getOrNull(chainIndex + 1)
                nextTask?.let {
                    view.openTask(taskChain, it.id(), loanFolder)
                } ?: view.goHome(loanFolder)
            }
            else -> {
                XLog.tag(TAG).d("goHome")
                view.goHome(loanFolder)
            }
        }
    }

    /**
     * Trigger rules run over every page's stored values before the current page is drawn, so
     * targets on any page already have the right visibility.
     */
    private fun initPage() {
        loadAllPages()
        showPage(currentPage)
    }

    private fun isLastPage(): Boolean {
        return isLastPageIndex(currentPage)
    }

    /**
     * Without a survey no page counts as the last one.
     */
    private fun isLastPageIndex(page: Int): Boolean {
        val pageIndex = survey?.nextPageIndex(page) ?: return false
        return pageIndex < 0
    }

    /**
     * Null pages are skipped. Each remaining page's values are replayed through applyRules, in
     * page order.
     */
    private fun loadAllPages() {
        survey!!.let { survey ->
            survey.pages()?.let { pages ->
                for (page in pages) {
                    page?.let {
                        applyValues(it)
                    }
                }
            }
        }
    }

    /**
     * When validation fails nothing else happens, and the invalid marks stay on the view. On the
     * last page, only new mode submits; the other modes finish the task and move on along the
     * chain.
     */
    override fun onNextClicked() {
        val isValid = validatePage()
        if (isValid) {
            if (isLastPage()) {
                if (editingMode == SURVEY_MODE_NEW) {
                    // The current task must be non-null here, or the !! throws.
                    val currentTask = taskChain!![chainIndex]!!
                    if (currentTask.isWizard()) {
                        if (yesSelected) {
                            submitSurvey()
                        } else {
                            // A wizard task whose last answer was not yes is not submitted.
                            // validatePage runs again to decide the save flag, and then the screen
                            // goes home.
                            exitSurvey(validatePage(), true)
                        }

                    } else {
                        submitSurvey()
                    }
                } else {
                    // mark current task as finished and go to the next task or home
                    goToNextTaskOrHome()
                }
            } else {
                nextPage()
            }

        }
    }

    /**
     * Does nothing outside new mode. It remaps the dropdown value, trims the current page and
     * shows progress. Then it sends the survey with the final flag set. On success it waits one
     * second, hides progress and moves to the next task or home. On failure it hides progress and
     * shows an error, and the user stays on the page.
     */
    @SuppressLint("CheckResult")
    private fun submitSurvey() {
        if (editingMode != SURVEY_MODE_NEW) return
        for (page in survey!!.pages()!!) {
            for (sg in page.groups()!!) {
                for (element in sg.elements()) {
                    // This dropdown stores the option label. Before sending, the group's first row
                    // takes the value of the option whose label matches.
                    if (element.name() == "applicationTakenMethodType" && element is DropdownElement) {
                        if (element.value() is String) {
                            val selected = element.value() as String
                            val options = element.options()
                            // options must be non-null. If several options share the selected
                            // label, the last match is the value kept.
                            for (item in options!!) {
                                if (item.label() == selected) {
                                    val filteredValue = item.value()
                                    val name = element.name()
                                    // A group with no rows, or a null row list, gets no write.
                                    sg.values()?.firstOrNull()?.put(name, filteredValue)
                                }
                            }

                        }
                    }
                }
            }

        }
        trimValues()
        view.showProgress(true)

        // Because of the safe call, the submission is built and subscribed only when disposables
        // exists, which is after onStart. Results are observed on the main thread because the
        // handlers touch the view.
        disposables?.add(SurveySubmitter.submit(survey!!.surveyId(), survey!!.instanceId(), survey!!, true, currentPage)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<Boolean> {
                    XLog.tag(TAG).d("submit survey done")
                    // Handler() binds to the looper of the current thread, which is the main
                    // thread after observeOn. The navigation is delayed by 1000 ms.
                    Handler().postDelayed({ view.showProgress(false); goToNextTaskOrHome() }, 1000L)
                },
                Consumer<Throwable> {
                    XLog.tag(TAG).e("submit survey error", it)
                    view.showProgress(false)
                    view.showMessage(view.context()!!.getString(R.string.internal_server_error))
                }))

    }

    /**
     * Characters with code at or below the space are stripped from both ends, the rule String.trim
     * uses. "  ab \n" becomes "ab" and an all-blank value becomes "". Values that are not text
     * (addresses) stay as they are.
     */
    private fun trimValues() {
        pageAt(currentPage)?.let { page ->
            for (group in page.groups()!!) {
                // Groups with no value maps are skipped. Only the current page is trimmed.
                var values = group.valueMaps() ?: continue
                for (i in values.indices) {
                    var row = values[i]
                    for (key in row.keys) {
                        // The row is read as a plain Map, and any value that is not a String is
                        // skipped.
                        var str = (row as Map<*, *>)[key] as? String ?: continue
                        var left = 0
                        var right = str.length - 1
                        // The scan first moves left past blanks, then flips endOfLeft and moves
                        // right inward. For "  ab \n", left stops at 2 on 'a' and right drops from
                        // 5 to 3 on 'b', giving subSequence(2, 4) = "ab". For "   ", left passes
                        // right, so the result is subSequence(3, 3) = "".
                        var endOfLeft = false
                        // strip characters up to and including the space from both ends
                        while (left <= right) {
                            val check = if (endOfLeft) right else left
                            if (str[check] <= ' ') {
                                if (endOfLeft) {
                                    right--
                                } else {
                                    left++
                                }
                            } else if (!endOfLeft) {
                                endOfLeft = true
                            } else {
                                break
                            }
                        }
                        // The put replaces the value under an existing key, so the key set stays
                        // the same.
                        row.put(key, str.subSequence(left, right + 1).toString())
                    }
                }
            }
        }
    }

    /**
     * Only new mode marks anything. Both the chain's task object and the task found in loanFolder
     * by the same id are marked finished. loanFolder and the task id must be non-null here.
     */
    private fun finishCurrentTask() {
        val currentTask: Task? = taskChain!![chainIndex]

        if (editingMode == SURVEY_MODE_NEW) {
            if (currentTask is StatefulTask) {
                currentTask.surveyInstance()!!.setStatus(SurveyInstance.SurveyStatus.FINISHED)
            }
            var folderTask: Task? = loanFolder!!.findTask(currentTask!!.id()!!)
            if (folderTask is StatefulTask) {
                folderTask.surveyInstance()!!.setStatus(SurveyInstance.SurveyStatus.FINISHED)
            }
        }
    }

    /**
     * Returns null when there is no survey, no page list, or the index is not below the page
     * count.
     */
    private fun pageAt(index: Int): SurveyPage? {
        var page: SurveyPage? = null
        if (survey != null && survey!!.pages() != null)
            if (index < survey!!.pages()!!.size)
                page = survey!!.pages()!![index]

        return page
    }

    /**
     * The view is cleared and each group of the page is bound with the editing mode, the survey
     * start date and a folder id. The folder comes from the current task, or from FolderProvider's
     * current folder when the chain entry is null. Navigation is updated only after all groups are
     * bound.
     */
    private fun showPage(pageNumber: Int) {
        view.clearElements()
        var editMode = editingMode
        var surveyStartDate: DateTime? = null
        if (survey!!.hasStartDate()) {
            surveyStartDate = survey!!.startDate()
        }
        var page: SurveyPage? = pageAt(pageNumber)

        page?.let { pg ->
            if (pg.groups() == null)
                // A page without groups returns before the title, the navigation buttons or the
                // scroll are set.
                return

            view.setPageTitle(pg.title())
            for (group in pg.groups()!!) {
                val task = taskChain!![chainIndex]
                // The !! requires that a non-null task has a folder, and that FolderProvider has a
                // current folder when the task is null.
                val folder = if (task != null) task.folder()!! else FolderProvider.currentFolder()!!

                val folderId = folder.id()
                view.bindGroup(group, this, editMode, surveyStartDate, folderId)
                val values = group.values()

                // && binds tighter than ||, so this reads (personalInformation with rows) or
                // (declarationsMType with rows) or declarationsSectionA with or without rows. For
                // these groups the view receives group.isHidden as the flag. All other groups
                // receive !group.isHidden.
                if (group.name() == PERSONAL_INFORMATION_GROUP && values != null
                        || group.name() == DECLARATIOS_MTYPE_GROUP && values != null
                        || group.name() == DECLARATIOS_SECTION_A) {
                    if (group.name() == DECLARATIOS_SECTION_A && values != null) {
                        // The first row must contain this key, or the !! throws. On "yes", each
                        // element's visibility is set to the opposite of the group's hidden flag
                        // before the group flag is sent.
                        when (values[0]["decHasOwnershipIntOtherPropLastThreeYears"]!!) {
                            "yes" -> {
                                for (element in group.elements()) {
                                    element.setVisible(!group.isHidden)
                                }

                                view.setGroupVisible(group.name(), group.isHidden)
                            }
                            else -> view.setGroupVisible(group.name(), group.isHidden)
                        }
                    } else {
                        view.setGroupVisible(group.name(), group.isHidden)
                    }

                } else {
                    view.setGroupVisible(group.name(), !group.isHidden)
                }
            }
            updateNavigation(pageNumber)
            view.scrollToTop()
            XLog.tag(TAG).d("showPage page shown $currentPage")
        }
    }

    /**
     * Disposes only the final submission. Page saves from updatePage are not tracked in
     * disposables.
     */
    override fun onDestroy() {
        disposables?.dispose()
    }

    /**
     * A wizard task goes home without validating or saving. Otherwise the page is validated, which
     * also marks errors, and it is saved only if valid. Before the first page the survey exits:
     * home when this is the first task in the chain (index 0 or below), otherwise the view is
     * closed.
     */
    override fun onBackClicked() {
        val currentTask: Task = taskChain!![chainIndex]!!

        if (currentTask.isWizard()) {
            view.goHome(loanFolder)
        } else {
            val isValid = validatePage()
            val prevPageIndex = survey!!.previousPageIndex(currentPage)
            if (prevPageIndex < 0) {
                XLog.tag(TAG).d("backButtonClicked $chainIndex")
                exitSurvey(isValid, chainIndex <= 0)
            } else
                goToPreviousPage(isValid)
        }
    }

    /**
     * The survey decides the previous index. A negative index leaves currentPage and the view
     * unchanged.
     */
    fun goToPreviousPage(saveCurrentPage: Boolean) {
        XLog.tag(TAG).d("goToPreviousPage")
        if (saveCurrentPage) {
            XLog.tag(TAG).d("saveCurrentPageValues")
            updatePage(false)
        }
        val pageIndex = survey!!.previousPageIndex(currentPage)
        if (pageIndex >= 0) {
            currentPage = pageIndex

            XLog.tag(TAG).d("showPage $currentPage")
            showPage(currentPage)
        }
    }

    /**
     * Always saves with the submit request. updatePage turns that into a final submission only on
     * the last page.
     */
    fun nextPage() {
        updatePage(true)
        if (survey!!.pages() != null) {
            val nextPage = survey!!.nextPageIndex(currentPage)
            if (nextPage >= FIRST_PAGE) {
                currentPage = nextPage
                showPage(currentPage)
            } else if (currentPage == survey!!.pages()!!.size - 1) {
                // This runs only when there is no next index and the current page is the final
                // list entry. It goes home without a second save.
                exitSurvey(false, true)
            }
        }
    }

    /**
     * The result is applied to the element remembered by onStartActivity and then dropped. A later
     * result with no new start request is ignored.
     */
    override fun onElementResult(result: String?) {
        if (pendingElement != null && pendingKey != null) {
            view.applyElementValue(pendingKey!!.groupName, pendingElement, pendingKey!!.index, result, true)
            pendingElement = null
            pendingKey = null
        }
    }

    /**
     * A wizard task goes home without saving. Any other task goes home and saves only when the
     * page validates.
     */
    override fun onCloseClicked() {
        val currentTask = taskChain!![chainIndex]!!
        if (currentTask.isWizard())
            view.goHome(loanFolder)
        else
            exitSurvey(validatePage(), true)
    }

    override fun onStart() {
        disposables = CompositeDisposable()
    }

    /**
     * Each field falls back to the Bundle default when its key is absent, for example 0 for the
     * indices.
     */
    override fun restoreState(state: Bundle?) {
        // A null bundle leaves every field at its default but still builds the pages.
        // yesSelected is rebuilt by applyValues.
        state?.let {
            survey = state.getParcelable<Survey>(EXTRA_SURVEY)
            currentPage = state.getInt(EXTRA_CURRENT_PAGE)
            isEditable = state.getBoolean(EXTRA_IS_EDITABLE)
            // Tasks come back as new objects from the parcel, so they are separate from any tasks
            // held elsewhere.
            taskChain = state.getParcelableArrayList<Task>(EXTRA_TASK_CHAIN)
            chainIndex = state.getInt(EXTRA_CHAIN_INDEX)
            loanFolder = state.getParcelable<LoanFolder>(EXTRA_LOAN_FOLDER)
            chainContinues = state.getBoolean(EXTRA_CHAIN_CONTINUES)

        }
        initPage()
    }

    /**
     * Keys mirror those read by restoreState. yesSelected, invalidElements and the pending element
     * are not saved. taskChain must be non-null here, which the close branch of the first
     * constructor does not provide.
     */
    override fun getState(): Bundle {
        val outState = Bundle()
        outState.putParcelable(EXTRA_SURVEY, survey)
        outState.putInt(EXTRA_CURRENT_PAGE, currentPage)
        outState.putBoolean(EXTRA_IS_EDITABLE, isEditable)
        // The list is copied into an ArrayList because putParcelableArrayList only takes that
        // type.
        outState.putParcelableArrayList(EXTRA_TASK_CHAIN, ArrayList(taskChain!!))
        outState.putInt(EXTRA_CHAIN_INDEX, chainIndex)
        outState.putParcelable(EXTRA_LOAN_FOLDER, loanFolder)
        outState.putBoolean(EXTRA_CHAIN_CONTINUES, chainContinues)
        return outState
    }

    override fun onElementChanged(newValue: String?, groupName: String?, index: Int, key: String?, isValid: Boolean) {

        // Every element change resets yesSelected. toBoolean gives true only for "true"
        // in any case, so "1" gives false, and the most recently changed element of any kind
        // decides.
        this.yesSelected = newValue.toBoolean()
        // The mode is computed but only read for logging here, since the body goes on without it.
        val editMode = editingMode
        XLog.tag(TAG).d("Element changed: $newValue $index $key groupName = $groupName")
        val page = pageAt(currentPage)

        if (page == null || page.groups() == null)
            return

        // If the group is not on the current page, its rows are left unchanged, but the validity
        // bookkeeping below still runs.
        val group = findGroup(groupName)
        if (group != null) {
            var values = group.values()
            // A group with no rows gets one empty row before the write.
            if (values == null) {
                values = arrayListOf(HashMap<String, Any>())
            }
            // Missing rows up to index are appended, each seeded with key mapped to "". With 1 row
            // and index 2, rows 1 and 2 are added and row 2 then gets newValue.
            if (index >= values.size) {
                var i = values.size
                while (i <= index) {
                    val map = HashMap<String?, Any?>()
                    map[key] = ""
                    values.add(map)
                    i++
                }
            }

            if (index < values.size) {
                var map = values[index]
                map.put(key, newValue)
            }

            // Writing the list back is needed when it was created here rather than taken from the
            // group.
            group.setValues(values)
        }
        val elementKey = ElementKey(groupName, index, key)
        // invalidElements holds what the view reported invalid; validatePage fails while any entry
        // remains. ElementKey equality compares group, index and element name.
        if (isValid) {
            if (invalidElements.contains(elementKey)) {
                invalidElements.remove(elementKey)
            }
        } else {
            if (!invalidElements.contains(elementKey)) {
                invalidElements.add(elementKey)
            }
        }
        // Navigation is refreshed so the last-page submit button follows the current checkbox
        // state.
        updateNavigation(currentPage)
    }

    /**
     * The value is only forwarded to the view for its loan-field recalculation. Nothing is stored
     * in the group rows.
     */
    override fun onFieldChanged(newValue: String?, groupName: String?, index: Int, key: String?, isValid: Boolean) {
        view.recalculateLoanFields(groupName, index, key, isValid, newValue)
    }

    /**
     * Acts only on the last page and only for required checkboxes. The submit button is enabled
     * only while every required checkbox in every row is ticked.
     */
    override fun onElementValidated(groupName: String?, index: Int, element: SurveyElement?) {
        if (!isLastPage()) {
            return
        }

        if (element is CheckboxElement && element.isRequired) {
            view.setButtonEnabled(checkboxesTicked())
            return
        }
    }

    /**
     * For a repeatable group on the current page, this only makes sure the group has a row list
     * with at least one row.
     */
    override fun onGroupRepeated(groupName: String?, count: Int) {
        val page = pageAt(currentPage)

        if (page == null || page.groups() == null) {
            return
        }

        val group = findGroup(groupName)
        if (group == null || !group.isRepeatable) {
            return
        }

        var values = group.values()
        if (values == null) {
            values = arrayListOf(HashMap<String, Any>())
        }

        group.setValues(values)
    }

    override fun onAddressPartChanged(newValue: String?, groupName: String?, part: Address.AddressPart?, index: Int, addressId: UUID?) {

        // The address is edited in place only when the row at index holds an Address with the
        // same non-null id. Otherwise a new Address with addressId, or a random id when that is
        // null, is written at index or appended.
        var applied = false
        val group = findGroup(groupName)
        if (group != null) {
            var values = group.values()
            if (values == null) {
                // With no rows, the new address goes into a new list as its first row.
                values = ArrayList()
            } else if (addressId != null && index < values.size) {
                val map = values[index]
                val existingAddress = map[ADDRESS_KEY]
                if (existingAddress is Address) {
                    if (existingAddress.id() != null && existingAddress.id() == addressId) {
                        existingAddress.setPart(part, newValue)
                        map.put(ADDRESS_KEY, existingAddress)
                        applied = true
                    }
                }
            }
            if (!applied) {
                var uuid = addressId ?: UUID.randomUUID()
                val address = Address(uuid)
                address.setPart(part, newValue)
                // putAddress replaces the address in row index, or appends a new row when index is
                // past the end.
                putAddress(address, values, index)
            }
            group.setValues(values)
        }

    }

    /**
     * The matching rule is the same as in onAddressPartChanged, but the whole address is copied
     * from newValue, which must be non-null.
     */
    override fun onAddressChanged(newValue: Address?, groupName: String?, index: Int, addressId: UUID?) {
        var applied = false
        val group = findGroup(groupName)
        if (group != null) {
            var values = group.values()
            if (values == null) {
                values = ArrayList()
            } else if (addressId != null && index < values.size) {
                val map = values[index]
                val existingAddress = map[ADDRESS_KEY]
                if (existingAddress is Address) {
                    if (existingAddress.id() != null && existingAddress.id() == addressId) {
                        existingAddress.copyFrom(newValue!!)
                        map.put(ADDRESS_KEY, existingAddress)
                        applied = true
                    }
                }
            }
            if (!applied) {
                val uuid = addressId ?: UUID.randomUUID()
                val address = Address(uuid)
                address.copyFrom(newValue!!)
                putAddress(address, values, index)
            }
            group.setValues(values)
        }
    }

    /**
     * Other keys in an existing row are kept. An out-of-range index appends at the end rather than
     * at that index, so with 1 row and index 3 the new row ends up at index 1.
     */
    private fun putAddress(address: Address, values: ArrayList<MutableMap<String, Any>>, index: Int) {
        var map = if (index < values.size) values[index] else null
        if (map == null) {
            map = HashMap<String, Any>()
            map.put(ADDRESS_KEY, address)
            values.add(map)
        } else {
            map.put(ADDRESS_KEY, address)
        }
    }

    /**
     * Returns true only when the row at index holds an Address with the given id and its display
     * text differs from newValue. In that case the line is reset and the rows written back. The
     * group's rows must be non-null when a group and id are given.
     */
    override fun onAddressLineChanged(newValue: String?, groupName: String?, index: Int, addressId: UUID?): Boolean {
        val group = findGroup(groupName)
        if (group == null || addressId == null) {
            return false
        }

        val values = group.values()!!
        if (index >= values.size) {
            return false
        }

        val map = values[index]
        val address = map[ADDRESS_KEY]
        if (address !is Address || address.id() == null || address.id() != addressId) {
            return false
        }

        if (address.displayValue() != newValue) {
            address.resetLine()
            map.put(ADDRESS_KEY, address)
            group.setValues(values)
            return true
        }

        return false
    }

    /**
     * The visibility is always recorded on the survey, but the view is updated only when the
     * target is on the current page. A group target is toggled directly. An element target
     * refreshes the group that contains it.
     */
    override fun onTargetChanged(target: SurveyTarget?, isVisible: Boolean) {
        survey!!.setTargetVisible(target!!, isVisible)
        val targetIndex = survey!!.pageIndexOf(target)
        if (targetIndex == currentPage) {
            when (target.kind()) {
                SurveyTarget.TargetKind.GROUP ->
                    view.setGroupVisible(target.groupName(), isVisible)
                SurveyTarget.TargetKind.ELEMENT -> {
                    target.elementName()!!.let { elementName ->
                        val group = survey!!.groupForElement(elementName)
                        updateGroup(group)
                    }
                }
            }
        }
        // Navigation is refreshed even for targets on other pages.
        updateNavigation(currentPage)
    }

    /**
     * The element and its position are kept so that onElementResult can route the activity result
     * back. element must be non-null.
     */
    override fun onStartActivity(intent: Intent?, element: SurveyElement?, groupName: String?, index: Int) {
        pendingKey = ElementKey(groupName, index, element!!.name())
        pendingElement = element
        view.startForResult(intent)
    }

    /**
     * A null group does nothing. A hidden group is not refreshed, except declarationsSectionA,
     * which is refreshed even while hidden. The folder is chosen the same way as in showPage.
     */
    private fun updateGroup(group: SurveyGroup?) {
        XLog.tag(TAG).d("updateGroup " + (if (group == null) "null" else group.name()))

        val editMode = editingMode
        var surveyStartDate: DateTime? = null
        if (survey!!.hasStartDate()) {
            surveyStartDate = survey!!.startDate()
        }
        if (group == null || group.isHidden) {
            if (group?.name() == DECLARATIOS_SECTION_A) {
                val task = taskChain!![chainIndex]
                val folder = if (task != null) task.folder()!! else FolderProvider.currentFolder()!!

                val folderId = folder.id()
                view.refreshGroup(group, this, editMode, surveyStartDate, folderId)
            }
            return
        }
        val task = taskChain!![chainIndex]
        val folder = if (task != null) task.folder()!! else FolderProvider.currentFolder()!!

        val folderId = folder.id()
        view.refreshGroup(group, this, editMode, surveyStartDate, folderId)

    }

    /**
     * A repeatable group replays as many rows as it has, clamped to the range from minRepeat to
     * maxRepeat. A non-repeatable group replays one row. Positions with no stored row are skipped.
     * With 5 rows and maxRepeat 3, only rows 0 to 2 run their rules. With no rows and minRepeat 2,
     * nothing runs.
     */
    private fun applyValues(pg: SurveyPage) {
        pg.groups()?.let { groups ->
            for (group in groups) {
                val values = group.values()
                var repetitions = 1
                if (group.isRepeatable && values != null && values.isNotEmpty()) {
                    repetitions = values.size
                }
                if (group.isRepeatable) {
                    if (repetitions < group.minRepeat()) {
                        repetitions = group.minRepeat()
                    }
                    if (repetitions > group.maxRepeat()) {
                        repetitions = group.maxRepeat()
                    }
                }
                val elements = group.elements()

                for (i in 0 until repetitions) {
                    var valueMap: Map<String, Any>? = null
                    if (values != null && values.size > i) {
                        valueMap = values[i]
                    }
                    valueMap?.let { map ->
                        for (element in elements!!) {
                            // Null elements are skipped, and each stored value that is not null is
                            // passed to applyRules.
                            if (element == null) {
                                continue
                            }
                            var value = map[element.name()]
                            if (element is CheckboxElement) {
                                if (value is String) {
                                    // Every checkbox string overwrites yesSelected, so the last
                                    // checkbox reached across all pages decides.
                                    this.yesSelected = value.toBoolean()
                                }
                            }
                            if (value != null) {
                                applyRules(value, element)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * For lookup elements, the value is first converted through ValueConverter with the element's
     * lookup. SHOW makes the target visible exactly when the condition holds, and HIDE makes it
     * visible exactly when the condition fails. Other actions change nothing. For example, a HIDE
     * trigger whose condition fails leaves its target visible.
     */
    private fun applyRules(value: Any, element: SurveyElement) {
        if (element.hasTriggers() && element.triggers() != null) {
            for (trigger in element.triggers()!!) {
                var elValue: Any? = value
                if (element is LookupElement) {
                    elValue = ValueConverter.convert(value.toString(), element.lookup())
                }
                var conditionMet = trigger.isConditionMet(elValue)
                XLog.tag(TRIGGER).d("conditionMet " + conditionMet)
                var action = trigger.action()
                // A null action stops the loop, so the element's remaining triggers are not
                // evaluated.
                if (action == null) {
                    XLog.tag(TAG_GROUP).e("action is null!")
                    return
                }
                if (action == SurveyRule.RuleAction.SHOW || action == SurveyRule.RuleAction.HIDE) {
                    survey!!.setTargetVisible(trigger.target()!!, conditionMet && action == SurveyRule.RuleAction.SHOW || !conditionMet && action == SurveyRule.RuleAction.HIDE)
                }
            }
        }
    }

    /**
     * Does nothing outside new mode. It trims the current page and sends the survey; the final
     * flag is set only when a submit was requested and this is the last page. The call runs
     * without observeOn and is not tracked, and its outcome is only logged.
     */
    @SuppressLint("CheckResult")
    private fun updatePage(submit: Boolean) {
        if (editingMode != SURVEY_MODE_NEW) {
            return
        }
        val isSubmit = isLastPage()
        trimValues()
        SurveySubmitter.submit(survey!!.surveyId(), survey!!.instanceId(), survey!!, submit && isSubmit, currentPage)
                .subscribe(UpdatePageDoneConsumer, UpdatePageErrorConsumer)
    }

    /**
     * Logs success only. Page saves report nothing back to the view.
     */
    private object UpdatePageDoneConsumer : Consumer<Boolean> {
        override fun accept(t: Boolean?) {
            XLog.tag(TAG).d("updateSurveyPage done")
        }
    }

    /**
     * Logs failure only, so a failed page save goes unnoticed by the user.
     */
    private object UpdatePageErrorConsumer : Consumer<Throwable> {
        override fun accept(e: Throwable?) {
            XLog.tag(TAG).e("updateSurveyPage error", e)
        }
    }

    /**
     * Equality key for invalidElements.
     */
    data class ElementKey(val groupName: String?, val index: Int, val elementName: String?)

    companion object {

        private val TAG = SurveyPresenterImpl::class.java.simpleName

        private val TRIGGER = "trigger"

        private const val TAG_GROUP = "Group"

        /**
         * Only SURVEY_MODE_NEW lets the presenter save, submit or mark tasks finished.
         */
        private const val SURVEY_MODE_NEW = 0
        private const val SURVEY_MODE_ARCHIVE = 1
        private const val SURVEY_MODE_DOCUMENT = 2

        /**
         * The first valid page index. Page indices below it mean there is no page.
         */
        private const val FIRST_PAGE = 0

        /**
         * The row key under which each group row keeps its Address.
         */
        private const val ADDRESS_KEY = "address"

        private const val PERSONAL_INFORMATION_GROUP = "personalInformation"
        private const val DECLARATIOS_MTYPE_GROUP = "declarationsMType"
        private const val DECLARATIOS_SECTION_A = "declarationsSectionA"

        /**
         * These keys are shared by getState and restoreState and must stay identical in both.
         */
        private const val EXTRA_SURVEY = "EXTRA_SURVEY"
        private const val EXTRA_CURRENT_PAGE = "EXTRA_CURRENT_PAGE"
        private const val EXTRA_IS_EDITABLE = "EXTRA_IS_EDITABLE"
        private const val EXTRA_TASK_CHAIN = "EXTRA_TASK_CHAIN"
        private const val EXTRA_CHAIN_INDEX = "EXTRA_CHAIN_INDEX"
        private const val EXTRA_LOAN_FOLDER = "EXTRA_LOAN_FOLDER"
        private const val EXTRA_CHAIN_CONTINUES = "EXTRA_CHAIN_CONTINUES"
    }
}

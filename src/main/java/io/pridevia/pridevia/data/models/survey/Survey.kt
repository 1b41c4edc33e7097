package io.pridevia.pridevia.data.models.survey

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson
import org.joda.time.DateTime

/**
 * A task's questionnaire as the server sends it: pages of groups of elements, the answers kept in
 * each group's values. The whole survey is what SurveySubmitter posts back, and it travels in an
 * Intent or Bundle as its JSON.
 */
class Survey() : Parcelable {

    private var id: String? = null
    private var instanceId: String? = null
    private var taskId: String? = null
    private var folderId: String? = null
    private var status: SurveyInstance.SurveyStatus? = null
    private var startPage = 0
    private var startDate: String? = null
    private var pages: List<SurveyPage>? = null

    fun surveyId() = id
    fun instanceId() = instanceId
    fun startPage() = startPage
    fun status() = status
    fun setStatus(status: SurveyInstance.SurveyStatus) {
        this.status = status
    }

    fun hasStartDate() = !startDate.isNullOrEmpty()
    fun startDate(): DateTime? = if (hasStartDate()) DateTime.parse(startDate) else null
    fun pages() = pages
    fun getPages() = pages
    fun setFolderId(folderId: String?) {
        this.folderId = folderId
    }

    /** The next page after [page] that shows at least one group, or -1. */
    fun nextPageIndex(page: Int): Int = (page + 1 until (pages?.size ?: 0)).firstOrNull { isShown(it) } ?: -1

    /** The nearest page before [page] that shows at least one group, or -1. */
    fun previousPageIndex(page: Int): Int = (page - 1 downTo 0).firstOrNull { isShown(it) } ?: -1

    private fun isShown(page: Int) = pages!![page].groups().orEmpty().any { !it.isHidden }

    fun setTargetVisible(target: SurveyTarget, visible: Boolean) {
        if (target.kind() == SurveyTarget.TargetKind.GROUP) {
            allGroups().filter { it.name() == target.groupName() }.forEach { it.isHidden = !visible }
        } else {
            allGroups().filter { target.groupName() == null || it.name() == target.groupName() }
                .flatMap { it.elements().orEmpty() }.filter { it.name() == target.elementName() }
                .forEach { it.setVisible(visible) }
        }
    }

    fun pageIndexOf(target: SurveyTarget): Int {
        val group = if (target.kind() == SurveyTarget.TargetKind.GROUP) target.groupName()
        else target.groupName() ?: groupForElement(target.elementName() ?: "")?.name()
        return pages.orEmpty().indexOfFirst { page -> page.groups().orEmpty().any { it.name() == group } }
    }

    fun groupForElement(name: String): SurveyGroup? =
        allGroups().firstOrNull { group -> group.elements().orEmpty().any { it.name() == name } }

    private fun allGroups() = pages.orEmpty().flatMap { it.groups().orEmpty() }

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(Gson().toJson(this))

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Survey> {
            override fun createFromParcel(source: Parcel): Survey = Gson().fromJson(source.readString(), Survey::class.java)
            override fun newArray(size: Int) = arrayOfNulls<Survey>(size)
        }
    }
}

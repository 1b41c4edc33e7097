/*
 * Loads a loan folder and shows its milestones with the conditions filtered by contact and status,
 * and also fetches external quotes and surveys for the view. onCreate must run before any load,
 * because every subscription is added to the CompositeDisposable it creates and that onDestroy
 * disposes. loadQuote stores the folder and contact that filterTasks reads, so setFilterMode and
 * loadSurvey depend on a successful loadQuote. All results are observed on the main thread, and
 * each load toggles the view's loading state around its request.
 */
package io.pridevia.pridevia.quote

import android.content.Context
import com.elvishew.xlog.XLog
import io.pridevia.homescout.R
import io.pridevia.pridevia.data.models.LoanFolder
import io.pridevia.pridevia.data.model.user.ContactInfo
import io.pridevia.pridevia.data.model.conditions.Condition
import io.pridevia.pridevia.data.models.task.Milestone
import io.pridevia.pridevia.data.models.task.StatefulTask
import io.pridevia.pridevia.data.network.api.BaseApiV2Manager
import io.pridevia.pridevia.data.session.FolderProvider
import io.pridevia.pridevia.data.session.PricerSettings
import io.pridevia.pridevia.quote.contract.QuoteContract
import io.pridevia.pridevia.quote.contract.QuoteView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

class QuotePresenter(private var view: QuoteView,
                     private var quote: LoanFolder?,
                     private var context: Context?) : QuoteContract {

    companion object {
        val TAG: String = QuotePresenter::class.java.simpleName
    }

    /**
     * 0 lists conditions that are neither LENDER_REVIEWING nor COMPLETE, 1 lists only
     * LENDER_REVIEWING, 2 lists only COMPLETE; any other value lists nothing.
     */
    private var filterMode : Int = 0
    /**
     * Contact whose conditions are listed. It is replaced only when loadQuote succeeds with a
     * non-null contact, so a null contact keeps the previous one.
     */
    private var contact : ContactInfo? = null

    private var compositeDisposable: CompositeDisposable? = null

    /**
     * Rebuilds the milestone list from the cached folder: each group is copied into a new
     * Milestone holding only the conditions that belong to the stored contact and match
     * filterMode. quote must be set, or quote!! throws.
     */
    private fun filterTasks() {
        val currentContact = FolderProvider.getCurrentContact()
        val quoteExport = LoanFolder()
        quoteExport.setMilestones(quote!!.getMilestones())
        val filteredGroups = ArrayList<Milestone>()
        val groupsToCheck = ArrayList<Milestone>()
        groupsToCheck.addAll(quoteExport.getMilestones())
        for (group in groupsToCheck){
            val newCondition = ArrayList<Condition>()
            for(condition in group.getConditions()!!){
                if(this.contact != null){
                    if(condition.getContactId() == this.contact!!.getId()){
                        when(filterMode){
                            0 -> {
                                if((condition.getStatus() != Condition.Status.LENDER_REVIEWING) && (condition.getStatus() != Condition.Status.COMPLETE)){
                                    newCondition.add(condition)
                                }
                            }
                            1 -> {
                                if(condition.getStatus() == Condition.Status.LENDER_REVIEWING){
                                    newCondition.add(condition)
                                }
                            }
                            2 -> {
                                if(condition.getStatus() == Condition.Status.COMPLETE){
                                    newCondition.add(condition)
                                }
                            }
                        }
                    }
                } else {
                    // without a selected contact no condition is listed
                    if(condition.getContactId() == currentContact!!.getId()){
                    }
                }
            }
            // Groups left without matches are dropped. A group with three conditions of which one
            // matches becomes a group of one, and a group with none disappears, so the view may
            // get an empty list.
            if(newCondition.size > 0) {
                val newGroup = Milestone(
                    group.getId(),
                    group.getName(),
                    newCondition
                )
                filteredGroups.add(newGroup)
            }
        }
        this.view.showMilestones(filteredGroups)
    }
    override fun onCreate() {
        this.compositeDisposable = CompositeDisposable()
    }

    override fun onDestroy() {
        this.compositeDisposable!!.dispose()
    }

    /**
     * Refilters at once, relying on a folder already loaded by loadQuote.
     */
    override fun setFilterMode(filter: Int) {
        this.filterMode = filter
        this.filterTasks()
    }

    /**
     * On failure only the loading state is reset and the error logged, so the folder, contact and
     * shown milestones stay as they were.
     */
    override fun loadQuote(quoteId: String?, contact: ContactInfo?) {
        this.view.showLoading(true)
        val disposable = BaseApiV2Manager.getLoanFolder(quoteId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { quoteExport ->
                    this.quote = quoteExport
                    this.view.showLoading(false)
                    this.view.showLoanFolder(quoteExport)
                    // The contact is stored before filterTasks runs, so the filter uses the newly
                    // passed contact.
                    if(contact!=null)this.contact = contact
                    this.filterTasks()
                }
                ,
                { t: Throwable? ->
                    this.view.showLoading(false)
                    XLog.tag(QuotePresenter.TAG).e("onError", t)
                }
            )
        this.compositeDisposable!!.add(disposable)
    }

    override fun loadExternalQuotes(url: String?, token: String?) {
        // A null url throws on url!!; an empty one shows the invalid_url message.
        if(url!!.isNotEmpty()){
            // The path before {refId} is used as a regex to split the URL. A URL ending in
            // /api/private/externalquotes/progressive/abc123 splits into the part before the path
            // and abc123, so refId is abc123; anything after the id, such as /x, stays in refId.
            val urlAllWords = "/api/private/externalquotes/progressive/{refId}"
            val patternForSpecificWords = urlAllWords.split("{refId}")[0]
            val groupValues = patternForSpecificWords.toRegex().split(url, 0).toTypedArray()
            if(groupValues.size > 1) {
                val refId : String = patternForSpecificWords.toRegex().split(url, 0).toTypedArray()[1]
                this.view.showLoading(true)
                val disposable = BaseApiV2Manager.getExternalQuote(refId,token)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        {
                            this.view.showLoading(false)
                            this.view.showExternalQuote(it)
                        },
                        {
                            this.view.showLoading(false)
                            this.view.showError(it.message)
                            XLog.tag("TAG").e("Error external quotes", it)
                        }
                    )
                this.compositeDisposable!!.add(disposable)
            } else {
                // The URL does not contain the expected path, so there is nothing to take as
                // refId.
                this.view.showError(this.context!!.getString(R.string.invalid_url))
            }
        } else {
            this.view.showError(this.context!!.getString(R.string.invalid_url))
        }
    }

    override fun loadSurvey(task: StatefulTask?) {
        val contactId = task?.getContactId()
        val currentContact = FolderProvider.getCurrentContact()
        // fromBorrower is true when the task's contact is the current contact; a missing current
        // contact throws on currentContact!!.
        val fromBorrower = contactId == currentContact!!.getId()
        this.view.showLoading(true)
        val disposable = BaseApiV2Manager.getSurvey(task)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    this.view.showLoading(false)
                    // Overwrites the answers of the estimatedPurchasePrice question on the
                    // purchaseGeneral page with one map. The requested loan amount, down payment
                    // percent and purchase price come from PricerSettings, while downPaymentBudget
                    // is kept from the first existing value, which must exist and be a Map.
                    for (surveyPage in it!!.getPages()!!){
                        if(surveyPage.getName()=="purchaseGeneral"){
                            for(group in surveyPage.getQuestions()!!){
                                if(group.getName()=="estimatedPurchasePrice"){
                                    val estimatedPrice = HashMap<String, Any?>()
                                    val list = ArrayList<Map<String, Any?>>()
                                    estimatedPrice["borrowerRequestedLoanAmount"] = PricerSettings.getInstance()!!.getBorrowerRequestedLoanAmount()
                                    estimatedPrice["downPaymentBudget"] = (group.getValues()[0] as Map<*, *>)["downPaymentBudget"]
                                    estimatedPrice["downPaymentPercent"] = PricerSettings.getInstance()!!.getDownPaymentPercent()
                                    estimatedPrice["estimatedPurchasePrice"] = PricerSettings.getInstance()!!.getEstimatedPurchasePrice()
                                    list.add(estimatedPrice)
                                    group.setValues(list)
                                }
                            }
                        }
                    }
                    // The survey is tagged with the loaded folder's id, so a folder must already
                    // be loaded.
                    it.setFolderId(this.quote!!.getFolderId())
                    this.view.showSurvey(it, task, fromBorrower)
                },
                {
                    this.view.showLoading(false)
                    XLog.tag(QuotePresenter.TAG).e("error getting survey" + it.message, it)
                }
            )
        this.compositeDisposable!!.add(disposable)
    }
}

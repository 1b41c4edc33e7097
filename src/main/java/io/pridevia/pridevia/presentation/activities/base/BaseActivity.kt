package io.pridevia.pridevia.presentation.activities.base

import android.app.ProgressDialog
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import io.pridevia.homescout.R
import io.pridevia.pridevia.presentation.utils.InputValidator
import io.reactivex.disposables.CompositeDisposable

/**
 * Base of the app's screens: action bar with an Up arrow, keyboard helpers, one progress dialog,
 * messages and errors, the search action, and the subscriptions and presenter tied to the screen.
 */
open class BaseActivity : AppCompatActivity() {

    interface SearchListener {
        fun onQueryChanged(newFilter: String?)
    }

    /** Subscriptions of this screen; disposed when the screen is destroyed. */
    val compositeDisposable = CompositeDisposable()

    private var presenter: BasePresenter? = null

    @Suppress("DEPRECATION")
    private var progressDialog: ProgressDialog? = null

    fun initActivity() {
        initToolbar()
    }

    fun initBaseViews() {
        initToolbar()
    }

    fun initToolbar() {
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    /** Disposes the previous presenter, then starts this one; it is disposed in onStop. */
    fun attachPresenter(presenter: BasePresenter) {
        this.presenter?.dispose()
        this.presenter = presenter
        presenter.init()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            @Suppress("DEPRECATION")
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onStop() {
        super.onStop()
        presenter?.dispose()
        presenter = null
    }

    override fun onDestroy() {
        dismissProgress()
        compositeDisposable.dispose()
        super.onDestroy()
    }

    fun hideKeyboard() {
        val view = currentFocus ?: window.decorView
        inputMethodManager().hideSoftInputFromWindow(view.windowToken, 0)
    }

    fun showKeyboard(view: View) {
        view.requestFocus()
        inputMethodManager().showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    private fun inputMethodManager() = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager

    /** Shows the progress dialog (without text) and hides the screen's buttons meanwhile. */
    @Suppress("DEPRECATION")
    fun showProgress() {
        if (progressDialog == null) {
            progressDialog = ProgressDialog.show(this, null, null, true, false)
        }
        hideButtonLayout()
    }

    /** Hides the progress dialog and tells the screen its content is shown again. */
    open fun hideProgress() {
        dismissProgress()
        onContentShown()
    }

    fun setProgressText(title: String, message: String) {
        showDialog(title, message)
    }

    fun hideProgressText() {
        dismissProgress()
    }

    /** Shows the progress dialog with a title and a message, replacing any shown one. */
    @Suppress("DEPRECATION")
    fun showDialog(title: String, message: String) {
        dismissProgress()
        progressDialog = ProgressDialog.show(this, title, message, true, false)
    }

    fun hideDialog() {
        dismissProgress()
    }

    fun dismissProgress() {
        progressDialog?.dismiss()
        progressDialog = null
    }

    /** Hook: called when the progress dialog shows. */
    open fun hideButtonLayout() {}

    /** Hook: called when the progress dialog is hidden. */
    open fun onContentShown() {}

    /** Re-applies the screen state on return to the foreground (the options menu is rebuilt). */
    fun refreshState() {
        invalidateOptionsMenu()
    }

    fun displayMessage(message: String?) {
        Toast.makeText(this, message.orEmpty(), Toast.LENGTH_LONG).show()
    }

    fun showToast(message: String?) {
        Toast.makeText(this, message.orEmpty(), Toast.LENGTH_SHORT).show()
    }

    fun showError(e: Throwable?) {
        showErrorDialog(if (e == null) getString(R.string.internal_server_error) else InputValidator.toMessage(this, e))
    }

    protected fun showErrorDialog(message: String) {
        AlertDialog.Builder(this)
            .setTitle(R.string.error)
            .setMessage(message)
            .setPositiveButton(R.string.ok, null)
            .show()
    }

    /** Reports the text of every search action view in the menu to the listener as it changes. */
    fun setSearchListener(menu: Menu, listener: SearchListener) {
        for (i in 0 until menu.size()) {
            val searchView = menu.getItem(i).actionView as? SearchView ?: continue
            searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                override fun onQueryTextSubmit(query: String?): Boolean {
                    listener.onQueryChanged(query)
                    return true
                }

                override fun onQueryTextChange(newText: String?): Boolean {
                    listener.onQueryChanged(newText)
                    return true
                }
            })
        }
    }
}

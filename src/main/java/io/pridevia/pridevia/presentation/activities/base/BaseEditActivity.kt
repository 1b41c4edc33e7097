package io.pridevia.pridevia.presentation.activities.base

/**
 * An edit screen driven by one presenter: the presenter is started on every onStart and disposed
 * on every onStop.
 */
abstract class BaseEditActivity : BaseActivity() {

    abstract fun getPresenter(): BasePresenter

    override fun onStart() {
        super.onStart()
        getPresenter().init()
    }

    override fun onStop() {
        super.onStop()
        getPresenter().dispose()
    }

    open fun setLoading(loading: Boolean) {
        if (loading) showProgress() else hideProgress()
    }

    open fun showError(message: String) {
        showErrorDialog(message)
    }
}

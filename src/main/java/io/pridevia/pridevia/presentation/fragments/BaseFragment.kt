package io.pridevia.pridevia.presentation.fragments

import android.os.Bundle
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import io.pridevia.pridevia.presentation.activities.base.BaseActivity
import io.reactivex.disposables.CompositeDisposable

/**
 * Base of the app's fragments: loading shown through the host screen's progress, short messages,
 * errors, and the subscriptions tied to the fragment (created in onCreate, disposed in onDestroy).
 */
open class BaseFragment : Fragment() {

    var compositeDisposable: CompositeDisposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        compositeDisposable = CompositeDisposable()
    }

    override fun onDestroy() {
        compositeDisposable?.dispose()
        compositeDisposable = null
        super.onDestroy()
    }

    open fun showLoading() {
        (activity as? BaseActivity)?.showProgress()
    }

    open fun hideLoading() {
        (activity as? BaseActivity)?.hideProgress()
    }

    fun showMessage(@StringRes resId: Int) {
        context?.let { Toast.makeText(it, resId, Toast.LENGTH_SHORT).show() }
    }

    open fun showError(message: String?) {
        context?.let { Toast.makeText(it, message.orEmpty(), Toast.LENGTH_LONG).show() }
    }
}

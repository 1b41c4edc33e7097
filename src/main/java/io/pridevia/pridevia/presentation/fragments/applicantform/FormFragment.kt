/*
 * Fragment that inflates its layout through view binding, registers itself as the Registry
 * callbacks once its view exists, and installs a NoOpPresenter each time it starts, so view
 * creation always precedes both steps.
 */
package io.pridevia.pridevia.presentation.fragments.applicantform

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import io.pridevia.pridevia.binding.LayoutBinding
import io.pridevia.pridevia.presentation.fragments.BaseFragment
import io.pridevia.pridevia.quote.NoOpPresenter
import io.pridevia.pridevia.quote.contract.Presenter
import io.pridevia.pridevia.quote.contract.ViewContract

/**
 * The fragment acts as its own click and focus listener and as the ViewContract and
 * Registry.Callbacks implementation.
 */
class FormFragment : BaseFragment(), ViewContract, Registry.Callbacks, View.OnClickListener, View.OnFocusChangeListener {

    /**
     * Null until onCreateView assigns it, and the non-null assertion there depends on that
     * assignment.
     */
    private var binding: LayoutBinding? = null

    companion object {
        /**
         * No arguments bundle is set here, and onCreate reads none.
         */
        fun newInstance(): FormFragment = FormFragment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = LayoutBinding.inflate(LayoutInflater.from(context))
        return binding!!.root  // Inflate the layout for this fragment
    }

    override fun onStart() {

        super.onStart()
        // Runs on every start, so each restart installs a fresh NoOpPresenter built with this
        // fragment.
        setPresenter(NoOpPresenter(this))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registration waits until the view has been created.
        Registry.callbacks = this

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    fun setPresenter(presenter: Presenter?) {
    }

    override fun setEnabled(isEnabled: Boolean?) {
    }

    override fun onFocusChange(view: View?, hasFocus: Boolean) {
    }

    override fun onClick(view: View?) {
    }


}

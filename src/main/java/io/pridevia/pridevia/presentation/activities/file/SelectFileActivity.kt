/*
 * Shows one loan file in an embedded FileFragment and lets the user toggle whether it is selected,
 * reporting the choice back as an activity result. onCreate reads the file and the starting flag
 * from the intent and builds a SelectFilePresenter. Taps on the checkmark go to the presenter,
 * which talks back through the SelectFileView methods. The companion's helpers write and read the
 * same extra keys used on both sides of this exchange.
 */
package io.pridevia.pridevia.presentation.activities.file

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import io.pridevia.homescout.R
import io.pridevia.pridevia.binding.ActivitySelectFileBinding
import io.pridevia.pridevia.data.models.LoanFile
import io.pridevia.pridevia.presentation.activities.base.BaseActivity
import io.pridevia.pridevia.presentation.fragments.FileFragment
import io.pridevia.pridevia.presentation.utils.FontUtils

class SelectFileActivity : BaseActivity(), SelectFileView, View.OnClickListener {

    private var binding: ActivitySelectFileBinding? = null

    private var presenter: FilePresenter? = null

    private var fileFragment: FileFragment? = null

    fun setPresenter(presenter: FilePresenter?) {
        this.presenter = presenter
    }

    override fun showFile(file: LoanFile?) {
        // Shows the file in source-account mode. It needs the fragment created in onCreate.
        fileFragment!!.setFile(file, FileFragment.Mode.SOURCE_ACCOUNT)
    }

    override fun setActivityTitle(title: String?) {
        super.setTitle(title)
    }

    /**
     * The selected and unselected states differ in label, typeface weight, checkmark image and
     * tint colour.
     */
    override fun setFileSelected(selected: Boolean) {
        if (selected) {
            binding!!.fileSelectedTextView.setText(R.string.file_selected)
            binding!!.fileSelectedTextView.setTypeface(FontUtils.getBoldTypeface(this))
            binding!!.checkmarkView.setImageResource(R.drawable.check_on)
            binding!!.checkmarkView.imageTintList = ColorStateList.valueOf(
                ContextCompat.getColor(
                    this,
                    R.color.colorPrimary
                )
            )
        } else {
            binding!!.fileSelectedTextView.setText(R.string.select_this_file)
            binding!!.fileSelectedTextView.setTypeface(FontUtils.getRegularTypeface(this))
            binding!!.checkmarkView.setImageResource(R.drawable.check_off)
            binding!!.checkmarkView.imageTintList = ColorStateList.valueOf(
                ContextCompat.getColor(
                    this,
                    R.color.greyish
                )
            )
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivitySelectFileBinding.inflate(layoutInflater)
        setContentView(binding!!.root)
        initToolbar()

        val file = intent.getParcelableExtra<LoanFile>("EXTRA_FILE")
        val selected = intent.getBooleanExtra("EXTRA_SELECTED", false)

        binding!!.checkmarkView.setOnClickListener(this)

        // A missing file extra gives an empty LoanFile, so the presenter always receives a file.
        setPresenter(SelectFilePresenter(this, file ?: LoanFile(), selected))

        fileFragment = FileFragment.newInstance()
        val trx = supportFragmentManager.beginTransaction()
        trx.replace(R.id.fileViewContainer, fileFragment!!)
        trx.commit()

    }

    override fun onClick(view: View) {
        presenter!!.onSelectClicked()
    }

    override fun onStart() {
        super.onStart()
        // refreshState runs before the presenter starts.
        refreshState()
        presenter!!.start()
    }

    override fun onStop() {
        super.onStop()

        presenter!!.dispose()
    }

    /**
     * Sets the result but does not finish the activity; the caller only receives it once the
     * activity closes. The file must not be null.
     */
    override fun returnSelectedFile(file: LoanFile?, selected: Boolean) {
        val intent = Intent()
        intent.putExtra("EXTRA_SELECTED", selected)
        intent.putExtra("EXTRA_FILE_ID", file!!.id)
        setResult(Activity.RESULT_OK, intent)
    }

    override fun getViewContext(): Context {
        // Unlike SelectDocumentTypeActivity, this returns the activity itself.
        return this
    }

    companion object {

        fun newIntent(context: Context?, file: LoanFile?, selected: Boolean): Intent {
            val intent = Intent(context, SelectFileActivity::class.java)
            intent.putExtra("EXTRA_FILE", file)
            intent.putExtra("EXTRA_SELECTED", selected)
            return intent
        }

        /**
         * Reads the flag from a result written by returnSelectedFile. defaultValue applies when
         * the flag is absent.
         */
        fun getSelectedFlag(data: Intent, defaultValue: Boolean): Boolean {
            return data.getBooleanExtra("EXTRA_SELECTED", defaultValue)
        }

        fun getFileId(data: Intent): String {
            // Throws if the result has no file id; returnSelectedFile always writes one.
            return data.getStringExtra("EXTRA_FILE_ID")!!
        }
    }
}

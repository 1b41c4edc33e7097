/*
 * Runs the home screen. onCreate sets up a folder tab and a notifications tab, and on a fresh
 * start loadHome fetches the signed-in user and stores it in FolderProvider, then fetches the
 * folder from the intent or the current one. showFolder stores that folder as current, titles the
 * screen with it, and fills both containers, which tab selection shows one at a time. The
 * notifications screen registers as the listener for search text, and a non-empty search switches
 * to its tab.
 */
package io.pridevia.pridevia.presentation.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.google.android.material.tabs.TabLayout
import io.pridevia.homescout.R
import io.pridevia.pridevia.data.models.LoanFolder
import io.pridevia.pridevia.data.network.api.BaseApiV2Manager
import io.pridevia.pridevia.data.session.FolderProvider
import io.pridevia.pridevia.presentation.activities.base.BaseActivity
import io.pridevia.pridevia.presentation.activities.calculator.CalculatorActivity
import io.pridevia.pridevia.presentation.activities.quick_pricer.QuickPricerActivity
import io.pridevia.pridevia.presentation.fragments.application.LoanFolderFragment
import io.pridevia.pridevia.presentation.fragments.contacts.ContactsFragment
import io.pridevia.pridevia.presentation.fragments.notifications.NotificationsFragment
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * The home screen and the app's start: loads the signed-in user and the current loan folder from the
 * server, then shows the folder and the notifications on two tabs. Its menu searches the
 * notifications and opens the calculator and the quick pricer.
 */
class MainActivity : BaseActivity(), TabLayout.OnTabSelectedListener {

    /** Told when the search text changes; the notifications screen registers itself. */
    interface MainActivityListener {
        fun onFilterChanged(keyword: String?)
        fun onReady()
    }

    companion object {
        private const val EXTRA_LOAN_FOLDER = "loan_folder"

        /** Returns to the home screen, which reloads the given folder from the server. */
        @JvmStatic
        fun start(context: Context, loanFolder: LoanFolder?) {
            // CLEAR_TOP closes the screens above an existing home screen in the task instead of
            // stacking a second one on top of them.
            val intent = Intent(context, MainActivity::class.java)
                .putExtra(EXTRA_LOAN_FOLDER, loanFolder)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            context.startActivity(intent)
        }
    }

    private var listener: MainActivityListener? = null
    private lateinit var tabs: TabLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        tabs = findViewById(R.id.homeTabs)
        tabs.addTab(tabs.newTab().setText(R.string.loan_folder))
        tabs.addTab(tabs.newTab().setText(getString(R.string.notifications_count, 0)))
        tabs.addOnTabSelectedListener(this)
        // This is skipped when the activity is recreated from saved state, so a rotation does not
        // query the server again.
        if (savedInstanceState == null) {
            loadHome(intent.getParcelableExtra(EXTRA_LOAN_FOLDER))
        }
    }

    private fun loadHome(folder: LoanFolder?) {
        showProgress()
        // The chain is kept in compositeDisposable, which the base class disposes in onDestroy, so
        // no result reaches a destroyed screen. Results are moved to the main thread because
        // showFolder changes views and fragments.
        compositeDisposable.add(BaseApiV2Manager.getCurrentUser()
            .flatMap { user ->
                FolderProvider.setUser(user)
                // The user is stored before the folder request starts. A null folder means the
                // server's current folder; otherwise the given folder is reloaded by its id.
                if (folder == null) BaseApiV2Manager.getCurrentFolder()
                else BaseApiV2Manager.getLoanFolder(folder.id())
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ loaded -> showFolder(loaded) }, { e ->
                hideProgress()
                showError(e)
            }))
    }

    private fun showFolder(folder: LoanFolder) {
        FolderProvider.setCurrentFolder(folder)
        title = folder.name
        supportFragmentManager.beginTransaction()
            .replace(R.id.folderContainer, LoanFolderFragment.newInstance(folder))
            .replace(R.id.notificationsContainer, NotificationsFragment.newInstance())
            .commit()
        hideProgress()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.main_menu, menu)
        setSearchListener(menu, object : SearchListener {
            override fun onQueryChanged(newFilter: String?) {
                listener?.onFilterChanged(newFilter)
                // Tab 1 is notifications, in the order added in onCreate. Clearing the search
                // leaves the current tab selected.
                if (!newFilter.isNullOrEmpty()) tabs.getTabAt(1)?.select()
            }
        })
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // purchasePrice keeps only the digits and dots of the folder's "Purchase price" entry,
            // so "$450,000" becomes 450000. A missing folder, a missing entry or text such as
            // "1.2.3" gives 0.
            R.id.action_calculator -> CalculatorActivity.startWithFirstMode(this, purchasePrice())
            R.id.action_quick_pricer -> startActivity(Intent(this, QuickPricerActivity::class.java))
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    /** The current folder's purchase price, the calculator's starting value. */
    private fun purchasePrice(): Float = FolderProvider.currentFolder()?.loanData?.get("Purchase price")
        ?.replace(Regex("[^0-9.]"), "")?.toFloatOrNull() ?: 0f

    /** A contact edited from the folder's contacts tab comes back here. */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        ContactsFragment.deliverResult(requestCode, data)
    }

    fun registerListener(listener: MainActivityListener) {
        // Only one listener is kept: a later registration replaces the earlier one, and search
        // text sent before any registration is dropped.
        this.listener = listener
    }

    fun setNotificationCount(count: Int) {
        tabs.getTabAt(1)?.text = getString(R.string.notifications_count, count)
    }

    /**
     * The listener passed here need not be the registered one, and it is told onReady only when OK
     * is pressed.
     */
    fun showAlert(text: String?, listener: MainActivityListener?) {
        AlertDialog.Builder(this)
            .setMessage(text)
            .setPositiveButton(R.string.ok) { _, _ -> listener?.onReady() }
            .show()
    }

    /** Back to the loan folder tab. */
    fun showMainScreen() {
        tabs.getTabAt(0)?.select()
    }

    override fun onTabSelected(tab: TabLayout.Tab) {
        // Each tab position shows its own container and hides the other, so positions 0 and 1 must
        // stay in the order the tabs were added.
        findViewById<View>(R.id.folderContainer).visibility = if (tab.position == 0) View.VISIBLE else View.GONE
        findViewById<View>(R.id.notificationsContainer).visibility = if (tab.position == 1) View.VISIBLE else View.GONE
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {}

    override fun onTabReselected(tab: TabLayout.Tab) {}
}

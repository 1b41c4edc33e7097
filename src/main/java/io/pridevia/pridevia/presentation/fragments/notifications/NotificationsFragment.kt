/*
 * Notification list screen that serves as the view side of a presenter. The presenter calls the
 * NotificationsView methods to fill, empty and refresh the list, and the fragment passes taps,
 * long presses, swipes, filter changes and the refresh button back to it. The presenter is created
 * in onViewCreated, started in onStart and stopped in onStop. bind and adapter exist only between
 * view creation and onDestroyView, where they are nulled. When hosted by MainActivity, it also
 * updates the activity's notification count, alerts, progress and main screen.
 */
package io.pridevia.pridevia.presentation.fragments.notifications

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import io.pridevia.pridevia.binding.NotificationsBinding
import io.pridevia.pridevia.data.models.InternalNotification
import io.pridevia.pridevia.ui.adapters.NotificationsAdapter
import io.pridevia.pridevia.presentation.activities.MainActivity
import io.pridevia.pridevia.presentation.activities.base.BaseActivity
import io.pridevia.pridevia.presentation.fragments.BaseFragment

/**
 * A simple [Fragment] subclass.
 */
class NotificationsFragment : BaseFragment(), NotificationsView, MainActivity.MainActivityListener, View.OnClickListener {


    /**
     * Created in setupRecyclerView and nulled in onDestroyView, so methods that use adapter!! must
     * run while the view exists.
     */
    private var adapter: NotificationsAdapter? = null
    private var bind: NotificationsBinding? = null
    /**
     * Set in onViewCreated; onStart and onStop use presenter!!, which relies on onViewCreated
     * having run first.
     */
    private var presenter: NotificationsPresenter? = null

    fun setPresenter(presenter: NotificationsPresenter?) {
        this.presenter = presenter
    }

    override val ctx: Context?
        get() {
            return context
        }

    override fun showError(e: Throwable?) {
        if (getBaseActivity() != null) {
            getBaseActivity()!!.showError(e)
        }
    }

    override fun setEmptyViewVisible(visible: Boolean) {
        bind!!.notificationsEmptyView.visibility = (if (visible) View.VISIBLE else View.GONE)
    }

    private fun getBaseActivity(): BaseActivity? = activity as BaseActivity?

    override fun showAlert(text: String?) {
        if (activity is MainActivity) {
            (activity as MainActivity).showAlert(text, this)
        }
    }

    override fun addNotification(notification: InternalNotification?) {
        // The count sent is the adapter's size after the add, e.g. 4 items plus this one gives 5.
        adapter!!.add(notification!!)
        if (activity is MainActivity) {
            (activity as MainActivity).setNotificationCount(adapter!!.itemCount)
        }
    }

    override fun hideMainProgress() {
        if (activity is MainActivity) {
            (activity as MainActivity).hideProgress()
        }
    }

    override fun onFilterChanged(keyword: String?) {
        presenter!!.onFilterChanged(keyword)
    }

    override fun notifyDataChanged() {
        adapter!!.notifyDataSetChanged()
    }



    /**
     * Scroll state changes and loss of focus both trigger a full rebind of every row.
     */
    private fun setupRecyclerView() {

        val layoutManager = LinearLayoutManager(context)
        bind!!.rvNotifications.layoutManager = layoutManager

        adapter = NotificationsAdapter()

        bind!!.rvNotifications.adapter = adapter
        // Fires on each state change (dragging, settling, idle), so one fling can rebind the list
        // several times.
        bind!!.rvNotifications.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                notifyDataChanged()
            }
        })

        bind!!.rvNotifications.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                notifyDataChanged()
            }
        }



        // Row clicks and long clicks go straight to the presenter, with no handling here.
        adapter!!.setItemListener(object : NotificationsAdapter.ItemListener {
            override fun onItemClick(notification: InternalNotification?) {
                presenter!!.onItemClick(notification)
            }

            override fun onItemLongClick(notification: InternalNotification?) {
                presenter!!.onItemLongClick(notification)
            }
        })
    }

    override fun initViews() {
        // Swipes detected by the callback come back through onItemSwiped; this needs bind, so it
        // must run after onCreateView.
        val touchCallback = ItemTouchCallback(this)

        ItemTouchHelper(touchCallback).attachToRecyclerView(bind!!.rvNotifications)
        setupRecyclerView()

        bind!!.refreshButton.setOnClickListener(this)

    }

    /**
     * The count is taken from the passed list, not the adapter, so it is sent even when no adapter
     * exists yet.
     */
    override fun showNotifications(notifications: List<InternalNotification>?) {
        if (adapter != null) {
            adapter!!.setNotifications(notifications!!)
        }
        (activity as MainActivity).setNotificationCount(notifications!!.size)
    }

    override fun setListVisible(visible: Boolean) {
        bind!!.rvNotifications.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Only switches visibility; the adapter's items are left as they are.
     */
    override fun showEmptyState() {
        setListVisible(false)
        setEmptyViewVisible(true)
    }

    /** ItemTouchCallback: the row at position was swiped away. */
    fun onItemSwiped(position: Int) {
        // The adapter removes the row at position, and whatever remove returns is handed to the
        // presenter.
        presenter!!.onItemSwiped(adapter!!.remove(position))
    }

    override fun registerListener() {
        if (activity is MainActivity) {
            (activity as MainActivity).registerListener(this)
        }
    }

    override fun showMainScreen() {
        if (activity is MainActivity) {
            (activity as MainActivity).showMainScreen()
        }
    }

    fun requestPresenterRefresh() {
        presenter!!.refresh()
    }

    override fun onReady() {

    }

    /**
     * Only the refresh button registers this listener, so any click here means a refresh.
     */
    override fun onClick(v: View) {
        requestPresenterRefresh()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        bind = NotificationsBinding.inflate(LayoutInflater.from(context), container, false)
        return bind!!.root
    }

    override fun onStart() {
        super.onStart()
        presenter!!.start()
    }

    override fun onStop() {
        super.onStop()
        presenter!!.stop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A new presenter is made each time the view is created, so a recreated view gets a fresh
        // one.
        setPresenter(NotificationsPresenterImpl(this))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references so they do not outlive the view; the presenter is kept.
        bind = null
        adapter = null
    }

    companion object Factory {
        fun newInstance() : NotificationsFragment = NotificationsFragment()
    }
}

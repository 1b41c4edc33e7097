/*
 * Shows the participants of the current folder that have an id as a plain list. A tap posts the
 * text from the launch intent to that participant through BaseApiV2Manager, then closes the screen
 * if the call succeeds or shows the error if it fails. startWithText is the entry point that puts
 * the text into the intent.
 */
package io.pridevia.pridevia.presentation.activities.chat

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import io.pridevia.homescout.R
import io.pridevia.pridevia.data.model.user.ContactInfo
import io.pridevia.pridevia.data.network.api.BaseApiV2Manager
import io.pridevia.pridevia.data.session.FolderProvider
import io.pridevia.pridevia.presentation.activities.base.BaseActivity
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * Lists the current loan folder's participants; a tap sends the text handed in to that contact
 * through the chat on the server, and the screen closes once it is sent.
 */
class ChatListActivity : BaseActivity() {

  companion object {
    private const val EXTRA_TEXT = "EXTRA_TEXT"

    @JvmStatic
    fun startWithText(context: Context, text: String?) {
      context.startActivity(Intent(context, ChatListActivity::class.java).putExtra(EXTRA_TEXT, text))
    }
  }

  private var contacts: List<ContactInfo> = emptyList()

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setTitle(R.string.chat_send_to)
    // Participants without an id are dropped, and a missing current folder gives an empty list;
    // the adapter is built from this same filtered list.
    contacts = FolderProvider.currentFolder()?.participants.orEmpty().filter { it.id != null }
    val list = ListView(this)
    list.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, contacts.map { it.displayName })
    // The position indexes contacts directly, which holds because the adapter was built from
    // contacts in the same order.
    list.setOnItemClickListener { _, _, position, _ -> send(contacts[position]) }
    setContentView(list)
  }

  private fun send(contact: ContactInfo) {
    // A missing text extra is sent as an empty string. finish runs only after the call succeeds,
    // on the main thread, and the subscription is held in the activity's compositeDisposable.
    compositeDisposable.add(
        BaseApiV2Manager.sendChatMessage(contact.id, intent.getStringExtra(EXTRA_TEXT).orEmpty())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ finish() }, { showError(it) })
    )
  }
}

package io.pridevia.pridevia.data.models

/**
 * A message from the server for the signed-in user; date is ISO-8601 text.
 */
class InternalNotification {
    var id: String? = null
    var title: String? = null
    var message: String? = null
    var date: String? = null
    var folderId: String? = null
}

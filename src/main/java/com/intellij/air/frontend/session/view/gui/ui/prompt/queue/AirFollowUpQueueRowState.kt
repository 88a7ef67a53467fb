package com.intellij.air.frontend.session.view.gui.ui.prompt.queue

/**
 * Describes one visible follow-up queue row.
 *
 * The state captures row facts such as title, status text, and whether send-now is offered.
 */
internal data class AirFollowUpQueueRowState(
  val title: String,
  val status: String?,
  val sendNowOffered: Boolean,
) {
  fun describe(): String {
    // A null status adds nothing: "'A', sendNowOffered=false" versus "'A', queued,
    // sendNowOffered=false".
    val statusPart = status?.let { ", $it" }.orEmpty()
    return "'$title'$statusPart, sendNowOffered=$sendNowOffered"
  }
}

/*
 * Immutable transcript snapshot: messages, the thread-actions anchor, fork turn ids per agent
 * message, turn counters and the latest changed row.
 */
package com.intellij.air.frontend.session.view.gui.viewmodels

import com.intellij.air.frontend.session.view.gui.viewmodels.messages.AgentMessageViewModel
import com.intellij.air.frontend.session.view.gui.viewmodels.messages.ChatMessageViewModel

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
data class ChatTranscriptState(
  val messages: List<ChatMessageViewModel>,
  val threadActionsAnchor: ChatMessageViewModel?,
  val forkTurnIds: Map<AgentMessageViewModel, String>,
  val completedTurnCount: Int = 0,
  val offersTurnFork: Boolean = false,
  val latestChangedRow: ChatMessageViewModel? = null,
) {
  // The latest changed row, but only when it is the last message of the transcript.
  fun getLastRowOfLatestChange(): ChatMessageViewModel? {
    // Compared by identity, so an equal but distinct last message, or an empty list, yields null.
    return latestChangedRow?.takeIf { it === messages.lastOrNull() }
  }
}

/*
 * Transcript snapshot: messages in list order, a nullable message anchoring thread actions, and a
 * turn id string for each agent message key.
 */
package com.intellij.air.frontend.session.view.gui.viewmodels

import com.intellij.air.frontend.session.view.gui.viewmodels.messages.AgentMessageViewModel
import com.intellij.air.frontend.session.view.gui.viewmodels.messages.ChatMessageViewModel

internal data class ChatTranscriptState(
  val messages: List<ChatMessageViewModel>,
  val threadActionsAnchor: ChatMessageViewModel?,
  val forkTurnIds: Map<AgentMessageViewModel, String>,
)

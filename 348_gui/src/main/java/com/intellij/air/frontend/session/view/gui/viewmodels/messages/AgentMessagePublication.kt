/*
 * Groups one snapshot of message blocks, held in two orders, with the event ids it covers and
 * whether the turn has completed.
 */
package com.intellij.air.frontend.session.view.gui.viewmodels.messages

import com.intellij.air.frontend.session.view.gui.viewmodels.tools.AgentMessageBlockViewModel

private data class AgentMessagePublication(
  val blocks: List<AgentMessageBlockViewModel<*>>,
  val blocksInEventOrder: List<AgentMessageBlockViewModel<*>>,
  val eventIds: Set<String>,
  val turnCompleted: Boolean,
)

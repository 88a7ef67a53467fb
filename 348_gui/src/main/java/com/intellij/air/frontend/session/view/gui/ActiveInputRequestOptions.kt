/*
 * Pairs an agent message block that awaits input with an optional subagent name, and exposes the
 * block's event id.
 */
package com.intellij.air.frontend.session.view.gui

import com.intellij.air.frontend.session.view.gui.viewmodels.tools.AgentMessageBlockViewModel

internal data class ActiveInputRequestOptions(
  val block: AgentMessageBlockViewModel<*>,
  val subagentName: String? = null,
) {
  val eventId
    get() = block.eventId
}

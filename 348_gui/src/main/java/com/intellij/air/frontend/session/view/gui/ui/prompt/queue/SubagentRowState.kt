/*
 * An immutable snapshot of one subagent row: its id, optional parent id, display name and state.
 */
package com.intellij.air.frontend.session.view.gui.ui.prompt.queue

import com.intellij.air.shared.session.view.gui.ThreadGuiSubagentState

internal data class SubagentRowState(
  val id: String,
  val parentId: String?,
  val name: String,
  val state: ThreadGuiSubagentState,
)

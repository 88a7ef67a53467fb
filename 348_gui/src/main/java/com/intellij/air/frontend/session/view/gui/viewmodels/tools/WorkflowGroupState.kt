/*
 * Describes how a run of workflow tool blocks is shown: nothing, one block alone, or a group with
 * a header.
 */
package com.intellij.air.frontend.session.view.gui.viewmodels.tools

import com.intellij.air.frontend.session.view.gui.viewmodels.InputRequestOptions

internal sealed interface WorkflowGroupState {
  data object Empty : WorkflowGroupState

  data class Single(val block: AgentToolViewModel<*>) : WorkflowGroupState

  /**
   * A group may carry no approval actions and no approval owner.
   */
  data class Group(
    val details: List<AgentToolViewModel<*>>,
    val header: WorkflowHeaderState,
    val approvalActions: InputRequestOptions?,
    val approvalOwner: AgentToolViewModel<*>? = null,
  ) : WorkflowGroupState
}

/*
 * Tracks the state of a collaboration-control tool block and lets the user open the target it
 * refers to. A full update rebuilds the state from the incoming block. Status-only changes go
 * through applyStatus on the same flow, so state and toolType show whichever of the two came last.
 * openTarget resolves the target against the subagent and async-task ids the session currently
 * knows, then opens a subagent or an async task.
 */
package com.intellij.air.frontend.session.view.gui.viewmodels.tools

import com.intellij.air.frontend.core.navigation.AirOpenGesture
import com.intellij.air.frontend.session.view.gui.model.ChatSessionContext
import com.intellij.air.shared.session.view.gui.ThreadGuiCollaborationControlBlock
import com.intellij.air.shared.session.view.gui.ThreadGuiInputRequest
import com.intellij.air.shared.session.view.gui.ThreadGuiStepStatus
import com.intellij.air.shared.session.view.gui.ThreadGuiToolType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
internal class CollaborationControlViewModel private constructor(
  eventId: String,
  event: ThreadGuiCollaborationControlBlock,
  coroutineScope: CoroutineScope,
  chatSessionContext: ChatSessionContext,
) : AgentToolViewModel<ThreadGuiCollaborationControlBlock>(eventId, event, coroutineScope, chatSessionContext),
    GroupableBlockModelStateProvider<CollaborationControlModelState> {
  /**
   * Reads from the current state rather than the constructor event, so it follows later updates.
   */
  override val toolType: ThreadGuiToolType
    get() = mutableState.value.toolType

  private val mutableState = MutableStateFlow(createState(event))

  override val state: StateFlow<CollaborationControlModelState> = mutableState

  override val updateEventClass = ThreadGuiCollaborationControlBlock::class

  override fun approvalInputRequest(event: ThreadGuiCollaborationControlBlock): ThreadGuiInputRequest? =
    event.approvalInputRequest

  /**
   * The gesture is passed on only when opening an async task; subagents open without it. When no
   * target resolves, nothing happens.
   */
  fun openTarget(gesture: AirOpenGesture) {
    when (val target = resolveCollaborationTarget(
      state = mutableState.value,
      knownSubagentIds = chatSessionContext.subagentIds(),
      knownAsyncTaskIds = chatSessionContext.asyncTaskIds(),
    )) {
      is CollaborationTarget.Subagent -> chatSessionContext.openSubagent(target.id)
      is CollaborationTarget.AsyncTask -> chatSessionContext.openAsyncTask(target.id, gesture)
      null -> Unit
    }
  }

  override fun update(updateEvent: ThreadGuiCollaborationControlBlock) {
    super.update(updateEvent)
    mutableState.value = createState(updateEvent)
  }

  override fun onStatusUpdated(status: ThreadGuiStepStatus) {
    applyStatus(mutableState, status)
  }

  /**
   * A missing status is shown as COMPLETED, but approvalActionsAt receives the raw status. For a
   * block whose status is null, the state reads COMPLETED while the approval actions are computed
   * from null.
   */
  private fun createState(block: ThreadGuiCollaborationControlBlock): CollaborationControlModelState =
    CollaborationControlModelState(
      status = block.status ?: ThreadGuiStepStatus.COMPLETED,
      action = block.action,
      summary = block.summary,
      targetReference = block.target,
      targetSubagentId = block.targetSubagentId,
      targetName = block.targetName,
      delivery = block.delivery,
      subagentCount = block.subagentCount,
      sessionCount = block.sessionCount,
      asyncTaskId = block.asyncTaskId,
      command = block.command,
      details = block.details,
      approvalActions = approvalActionsAt(block.status),
    )
}

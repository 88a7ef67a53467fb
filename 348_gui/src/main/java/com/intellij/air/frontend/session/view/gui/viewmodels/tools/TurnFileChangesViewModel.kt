/*
 * Shows one turn's file-change block in the chat transcript. It converts each block event into a
 * TurnFileChangesModelState and publishes it through a StateFlow. Every update rebuilds the whole
 * state, so it does not reuse file view models from the previous state. Rollback and review read
 * the current state and call the session's action handler only when its flags allow. Opening a
 * snapshot is passed on without any check.
 */
package com.intellij.air.frontend.session.view.gui.viewmodels.tools

import com.intellij.air.frontend.session.view.gui.model.ChatSessionContext
import com.intellij.air.frontend.session.view.gui.viewmodels.FileChangeViewModel
import com.intellij.air.shared.session.view.gui.ThreadGuiFileChange
import com.intellij.air.shared.session.view.gui.ThreadGuiFullDiffAvailability
import com.intellij.air.shared.session.view.gui.ThreadGuiRequestAction
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlin.reflect.KClass

internal class TurnFileChangesViewModel(
  eventId: String,
  event: com.intellij.air.shared.session.view.gui.ThreadGuiTurnFileChangesBlock,
  private val coroutineScope: CoroutineScope,
  private val context: ChatSessionContext,
) : AgentMessageBlockViewModel<com.intellij.air.shared.session.view.gui.ThreadGuiTurnFileChangesBlock>(context, eventId),
  WorkflowGroupingBoundary,
  BlockModelStateProvider<TurnFileChangesModelState> {
  private val mutableState = MutableStateFlow(event.toState())
  override val state: StateFlow<TurnFileChangesModelState>
    get() = mutableState
  override val updateEventClass: KClass<com.intellij.air.shared.session.view.gui.ThreadGuiTurnFileChangesBlock>
    get() = com.intellij.air.shared.session.view.gui.ThreadGuiTurnFileChangesBlock::class

  override fun update(updateEvent: com.intellij.air.shared.session.view.gui.ThreadGuiTurnFileChangesBlock) {
    super.update(updateEvent)
    // This builds new FileChangeViewModel instances for every path; those in the previous state
    // are not carried over.
    mutableState.value = updateEvent.toState()
  }

  fun rollback() {
    // The check reads the latest state, so a click after an update has cleared canRollback sends
    // nothing.
    if (mutableState.value.canRollback) {
      context.actionHandler.performAction(ThreadGuiRequestAction.RollbackTurnFileChanges(eventId))
    }
  }

  fun openSnapshot(filePath: String) {
    context.actionHandler.openTurnSnapshot(eventId, filePath)
  }

  fun reviewLatestTurn() {
    val state = mutableState.value
    // Review opens only for the newest report, only when review is allowed, and only when at least
    // one path is listed. The call itself carries no event id.
    if (state.isLatestReport && state.reviewAvailable && state.paths.isNotEmpty()) {
      context.actionHandler.openTurnReview()
    }
  }

  private fun com.intellij.air.shared.session.view.gui.ThreadGuiTurnFileChangesBlock.toState(): TurnFileChangesModelState {
    // Each change is indexed under both its before and after path, so a renamed file matches
    // either name. A later change for the same path overwrites an earlier one.
    val changesByPath = mutableMapOf<String, ThreadGuiFileChange>()
    changes.forEach { change ->
      change.beforePath?.let { changesByPath[it] = change }
      change.afterPath?.let { changesByPath[it] = change }
    }
    val files = paths.map { path ->
      // Paths without a reported change get a placeholder entry without a full diff
      val change = changesByPath[path] ?: ThreadGuiFileChange(
        beforePath = path,
        afterPath = path,
        fullDiffAvailability = ThreadGuiFullDiffAvailability.UNAVAILABLE,
      )
      // A preview is offered only when the change carries before or after text.
      FileChangeViewModel(coroutineScope, change, actionHandler = context.actionHandler,
                          previewAvailable = change.beforeText != null || change.afterText != null)
    }
    return TurnFileChangesModelState(
      paths = paths,
      files = files,
      complete = complete,
      uncertainty = uncertainty,
      canRollback = canRollback,
      isLatestReport = isLatestReport,
      reviewAvailable = reviewAvailable,
    )
  }
}

/*
 * Turns a turn's file-changes block into view state. Each block event becomes an entry state,
 * which is combined with session-wide flows (the report that may be rolled back, the latest
 * report, and whether the run is in the cloud) to fill the two permission flags. The per-path
 * FileChangeViewModels are cached across updates and run in a child scope that dispose cancels.
 */
package com.intellij.air.frontend.session.view.gui.viewmodels.tools

import com.intellij.air.frontend.session.view.gui.model.ChatSessionContext
import com.intellij.air.frontend.session.view.gui.viewmodels.FileChangeViewModel
import com.intellij.air.shared.core.combineState
import com.intellij.air.shared.session.view.gui.ThreadGuiFileChange
import com.intellij.air.shared.session.view.gui.ThreadGuiFullDiffAvailability
import com.intellij.air.shared.session.view.gui.ThreadGuiRequestAction
import com.intellij.air.shared.session.view.gui.ThreadGuiTurnFileChangesBlock
import com.intellij.platform.util.coroutines.childScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import org.jetbrains.annotations.ApiStatus
import kotlin.reflect.KClass

@ApiStatus.Internal
class TurnFileChangesViewModel(
  eventId: String,
  event: ThreadGuiTurnFileChangesBlock,
  coroutineScope: CoroutineScope,
  private val context: ChatSessionContext,
) : AgentMessageBlockViewModel<ThreadGuiTurnFileChangesBlock>(context, eventId),
  BlockModelStateProvider<TurnFileChangesModelState>,
  StandaloneTranscriptBlock {
  /**
   * Owned by this block. Every cached file model is created in it, so cancelling it in dispose
   * stops them all.
   */
  private val blockScope = coroutineScope.childScope("Air TurnFileChangesViewModel")
  private val fileModels = mutableMapOf<String, FileChangeViewModel>()
  private val entryState = MutableStateFlow(event.toState())

  /**
   * toState always leaves canRollback false, and it is set here. Rollback is allowed only when
   * this block's id is the session's rollback report id. Snapshots can always be opened locally,
   * but in cloud runs only from the latest report.
   */
  override val state: StateFlow<TurnFileChangesModelState> = combineState(
    entryState,
    context.rollbackTurnFileChangesReportId,
    context.latestTurnFileChangesReportId,
    context.isCloudRun,
  ) { entry, rollbackReportId, latestReportId, isCloudRun ->
    entry.copy(
      canRollback = rollbackReportId == eventId,
      canOpenSnapshot = !isCloudRun || latestReportId == eventId,
    )
  }

  override val updateEventClass: KClass<ThreadGuiTurnFileChangesBlock>
    get() = ThreadGuiTurnFileChangesBlock::class

  override fun update(updateEvent: ThreadGuiTurnFileChangesBlock) {
    super.update(updateEvent)
    entryState.value = updateEvent.toState()
  }

  override fun dispose() {
    blockScope.cancel()
  }

  fun rollback() {
    // Checks the combined state, so a stale click on a report that is no longer rollbackable sends
    // nothing.
    if (state.value.canRollback) {
      context.actionHandler.performAction(ThreadGuiRequestAction.RollbackTurnFileChanges(eventId))
    }
  }

  fun openSnapshot(filePath: String) {
    context.actionHandler.openTurnSnapshot(eventId, filePath)
  }

  private fun ThreadGuiTurnFileChangesBlock.toState(): TurnFileChangesModelState {
    // Keyed by both before and after path, so a change from a.kt to b.kt is found for either
    // "a.kt" or "b.kt". A later change for the same path overwrites an earlier one.
    val changesByPath = mutableMapOf<String, ThreadGuiFileChange>()
    changes.forEach { change ->
      change.beforePath?.let { changesByPath[it] = change }
      change.afterPath?.let { changesByPath[it] = change }
    }
    // A listed path with no matching change gets a placeholder for which the full diff is
    // unavailable.
    val orderedChanges = paths.map { path ->
      changesByPath[path] ?: ThreadGuiFileChange(
        afterPath = path,
        displayPath = path,
        fullDiffAvailable = ThreadGuiFullDiffAvailability.UNAVAILABLE,
      )
    }

    val files = paths.mapIndexed { index, path ->
      val change = orderedChanges[index]
      // Reuses the model already cached for this path and pushes the change only when it differs
      // by equality.
      fileModels.getOrPut(path) {
        FileChangeViewModel(blockScope, change, actionHandler = context.actionHandler)
      }.also {
        if (it.change.value != change) it.updateChange(change)
      }
    }
    // Drops cached models for paths the latest event no longer lists.
    fileModels.keys.retainAll(paths.toSet())

    return TurnFileChangesModelState(
      paths = paths,
      changes = orderedChanges,
      files = files,
      complete = complete,
      uncertainty = uncertainty,
      canRollback = false,
    )
  }
}

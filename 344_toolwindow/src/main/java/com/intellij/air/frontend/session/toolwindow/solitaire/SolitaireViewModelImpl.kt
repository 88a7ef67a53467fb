/*
 * Wraps a solitaire game state and stops play while an agent session is waiting. Frame activity
 * drives the agent counts. Combined with the acknowledged alert set, it also yields the waiting
 * alert, whose pause blocks every game command through acceptsInput. The init collector fills the
 * acknowledged set once counts are shown and prunes it on later changes. keepPlaying adds the
 * current alert, which clears the pause unless another unacknowledged alert remains.
 */
package com.intellij.air.frontend.session.toolwindow.solitaire

import com.intellij.air.frontend.session.toolwindow.ui.AgentThreadsFrameActivitySource
import com.intellij.air.frontend.session.toolwindow.ui.AgentThreadsNotificationOpenService
import com.intellij.air.shared.core.combineState
import com.intellij.air.shared.core.identity.SessionRowId
import com.intellij.air.shared.core.mapState
import com.intellij.air.shared.threads.AgentEntryPoint
import com.intellij.openapi.project.Project
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Solitaire pauses whenever a session needs attention or is done and its alert has not been
 * acknowledged yet. The pause is derived from the frame activity and the acknowledged alerts.
 */
class SolitaireViewModelImpl(
  override val scope: CoroutineScope,
  private val invoker: Project?,
  private val gameState: SolitaireGameState,
  private val activity: AgentThreadsFrameActivitySource,
  private val sessionOpener: AgentThreadsNotificationOpenService,
) : SolitaireViewModel {

  override val game: StateFlow<SolitaireGame> = gameState.game

  override val agents: StateFlow<SolitaireAgents> = activity.frameActivity.mapState { frame ->
    SolitaireAgents(
      running = frame.summary.runningRows.size,
      attention = frame.summary.attentionRows.size,
      done = frame.summary.doneRows.size,
      loaded = frame.load.showsCounts,
    )
  }

  /**
   * Null means counts have not been shown yet, so waiting stays null and nothing pauses until the
   * init collector seeds the set.
   */
  private val acknowledged = MutableStateFlow<Set<SolitaireAlert>?>(null)
  /**
   * Recomputed whenever either the frame or the acknowledged set changes, so acknowledging an
   * alert moves the pause to the next unacknowledged row, if any.
   */
  private val waiting = combineState(activity.frameActivity, acknowledged) { frame, seen ->
    if (seen == null) null else firstWaitingOutside(frame, seen)
  }

  override val pause: StateFlow<SolitairePause?> = waiting.mapState { it?.pause }

  private val mutableAutoFinishing = MutableStateFlow(false)
  override val autoFinishing: StateFlow<Boolean> = mutableAutoFinishing.asStateFlow()
  /**
   * Input is refused while paused and during auto-finish, so manual moves cannot interleave with
   * the cascade steps.
   */
  private val acceptsInput: Boolean get() = pause.value == null && !mutableAutoFinishing.value

  init {
    // Once counts are shown, the alerts present at that point count as acknowledged; afterwards
    // acknowledgements of sessions that moved on are dropped on every activity change.
    scope.launch {
      activity.frameActivity.collect {
        val frame = activity.frameActivity.value
        if (frame.load.showsCounts) {
          // On the first frame with counts shown, seen is null, so every alert present then counts
          // as acknowledged; later frames only prune the set.
          acknowledged.update { seen ->
            seen?.let { withoutSessionsThatMovedOn(seen = it, frame = frame) } ?: alerts(frame)
          }
        }
      }
    }
  }

  override fun draw() {
    if (acceptsInput) gameState.draw()
  }

  override fun move(from: SolitairePile, index: Int, to: SolitairePile): Boolean =
    acceptsInput && gameState.move(from, index, to)

  override fun autoMove(from: SolitairePile, index: Int): Boolean =
    acceptsInput && gameState.autoMove(from, index)

  override fun undo() {
    if (acceptsInput) gameState.undo()
  }

  override fun newDeal() {
    if (acceptsInput) gameState.newDeal()
  }

  /**
   * One move per tick so the cascade can be watched; a pause holds the steps until it clears.
   */
  override fun autoFinish() {
    if (!acceptsInput || !game.value.table.canAutoFinish) return
    mutableAutoFinishing.value = true
    scope.launch {
      try {
        while (true) {
          delay(AUTO_FINISH_STEP)
          // Returns at once when there is no pause; otherwise it suspends until the pause clears,
          // holding the next step.
          pause.first { it == null }
          // The loop ends when autoFinishStep reports false; the finally block resets the flag
          // even if the scope is cancelled.
          if (!gameState.autoFinishStep()) break
        }
      }
      finally {
        mutableAutoFinishing.value = false
      }
    }
  }

  override fun keepPlaying() {
    // With no waiting alert there is nothing to acknowledge; a null set is treated as empty before
    // the alert is added.
    val alert = waiting.value?.alert ?: return
    acknowledged.update { (it ?: emptySet()) + alert }
  }

  override fun openWaitedSession() {
    // The pause is read before keepPlaying acknowledges it, so the row opened is the one that was
    // being waited for.
    val waitedFor = pause.value ?: return
    keepPlaying()
    open(waitedFor.rowId)
  }

  override fun backToWork() {
    val frame = activity.frameActivity.value
    if (!frame.load.showsCounts) return
    // An attention row is preferred over a done row, and acknowledgements are ignored here; with
    // neither kind of row, nothing opens.
    val row = frame.summary.attentionRows.firstOrNull()
              ?: frame.summary.doneRows.firstOrNull()
              ?: return
    open(row.session.rowId)
  }

  private fun open(rowId: SessionRowId) {
    // Every open uses the IDE_NOTIFICATION entry point and passes the invoker project, which may
    // be null.
    sessionOpener.openSession(rowId, invoker, AgentEntryPoint.IDE_NOTIFICATION)
  }
}

/*
 * Turns session metadata into a goal view state with enable flags, and sends goal set, pause,
 * resume and clear requests through the transport. `update` stores the metadata and the composer
 * flag, then republishes. `setObjective` and `controlGoal` first check that the action is offered
 * and that nothing is busy. They then raise a busy flag, publish, run the transport call in
 * `scope`, and on the EDT clear the flag, signal `failures` when needed and republish.
 */
package com.intellij.air.frontend.session.view.gui.viewmodels

import com.intellij.air.frontend.session.preferences.ThreadGuiSessionMetadata
import com.intellij.air.shared.session.view.gui.ThreadGuiGoalControlAction
import com.intellij.openapi.application.EDT
import com.intellij.openapi.diagnostic.logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Owns thread goal projection and goal commands.
 */
class ThreadGuiGoalViewModel(
  private val threadId: String,
  private val scope: CoroutineScope,
  private val transport: ThreadGuiGoalTransport,
) {
  private val mutableState = MutableStateFlow(ThreadGuiGoalViewState())
  val state: StateFlow<ThreadGuiGoalViewState> = mutableState

  /**
   * No payload; the one-slot buffer lets `tryEmit` succeed without suspending, and signals that
   * overflow a lagging collector are dropped.
   */
  private val mutableFailures = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
  val failures: SharedFlow<Unit> = mutableFailures

  private var metadata: ThreadGuiSessionMetadata? = null
  private var composerSubmitting: Boolean = false
  /**
   * This flag and `controlInProgress` are raised before the launch and cleared inside the EDT
   * block; both must be cleared or all buttons stay disabled.
   */
  private var mutationInProgress: Boolean = false
  private var controlInProgress: Boolean = false

  val isMutationInProgress: Boolean
    get() = mutationInProgress

  fun update(metadata: ThreadGuiSessionMetadata, composerSubmitting: Boolean) {
    this.metadata = metadata
    this.composerSubmitting = composerSubmitting
    publishState()
  }

  fun setObjective(objective: String) {
    // Whitespace-only input returns with no request; for example "  fix tests " is sent as "fix
    // tests".
    val normalizedObjective = objective.trim().takeIf(String::isNotEmpty) ?: return
    val currentMetadata = metadata ?: return
    if (ThreadGuiGoalControlAction.Set !in (currentMetadata.goal?.controlActions ?: emptySet())) {
      return
    }
    // A request made while another is in flight is ignored, not queued.
    if (composerSubmitting || mutationInProgress || controlInProgress) {
      return
    }

    // Raised before launching so the published state disables every action until the call
    // completes.
    mutationInProgress = true
    publishState()
    scope.launch {
      val result = runCatching { transport.setGoal(normalizedObjective) }
      result.exceptionOrNull()?.let { error ->
        LOG.warn(
          "[$threadId] Thread GUI goal update failed: objectiveLength=${normalizedObjective.length}",
          error,
        )
      }
      withContext(Dispatchers.EDT) {
        mutationInProgress = false
        // A thrown error or a rejected request both count as a failure
        if (!result.getOrDefault(false)) {
          mutableFailures.tryEmit(Unit)
        }
        publishState()
      }
    }
  }

  fun pause() {
    controlGoal(ThreadGuiGoalControlAction.Pause)
  }

  fun resume() {
    controlGoal(ThreadGuiGoalControlAction.Resume)
  }

  fun remove() {
    controlGoal(ThreadGuiGoalControlAction.Clear)
  }

  private fun controlGoal(action: ThreadGuiGoalControlAction) {
    val currentMetadata = metadata ?: return
    // A null goal gives an empty set, so no control action runs until metadata offers it.
    if (action !in (currentMetadata.goal?.controlActions ?: emptySet())) {
      return
    }
    if (composerSubmitting || mutationInProgress || controlInProgress) {
      return
    }

    controlInProgress = true
    publishState()
    scope.launch {
      val result = runCatching { transport.controlGoal(action) }
      result.exceptionOrNull()?.let { error ->
        LOG.warn("[$threadId] Thread GUI goal control failed: action=$action", error)
      }
      withContext(Dispatchers.EDT) {
        controlInProgress = false
        // A thrown error or a rejected request both count as a failure
        if (!result.getOrDefault(false)) {
          mutableFailures.tryEmit(Unit)
        }
        publishState()
      }
    }
  }

  private fun publishState() {
    val currentMetadata = metadata
    // For example, `composerSubmitting` true with Pause offered still gives `pauseEnabled` false.
    val busy = composerSubmitting || mutationInProgress || controlInProgress
    val controlActions = currentMetadata?.goal?.controlActions ?: emptySet()
    mutableState.value = ThreadGuiGoalViewState(
      goal = currentMetadata?.goal,
      editEnabled = !busy && ThreadGuiGoalControlAction.Set in controlActions,
      pauseEnabled = !busy && ThreadGuiGoalControlAction.Pause in controlActions,
      resumeEnabled = !busy && ThreadGuiGoalControlAction.Resume in controlActions,
      removeEnabled = !busy && ThreadGuiGoalControlAction.Clear in controlActions,
    )
  }

  private companion object {
    private val LOG = logger<ThreadGuiGoalViewModel>()
  }
}

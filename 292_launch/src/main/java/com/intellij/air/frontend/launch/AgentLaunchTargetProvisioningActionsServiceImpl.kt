/*
 * Turns the provisioning model's UI state into install runs on the run state, keyed by target id.
 * followAutomaticUpdates watches the snapshot together with hostPresented and starts automatic
 * runs while the host is presented. A snapshot seen while the host is hidden maps to null and
 * starts nothing. updateBeforeLaunch, provision and cancel each read the current snapshot once and
 * act only for the status kind they accept.
 */
package com.intellij.air.frontend.launch

import com.intellij.air.shared.core.combineState
import com.intellij.openapi.application.UI
import com.intellij.openapi.project.Project

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.withContext

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
class AgentLaunchTargetProvisioningActionsServiceImpl(
  private val project: Project,
  private val model: AgentLaunchTargetProvisioningModel,
  private val runState: AgentLaunchTargetProvisioningRunState,
  private val hostPresented: StateFlow<Boolean> = MutableStateFlow(true),
) : AgentLaunchTargetProvisioningActionsService {
  /**
   * Suspends while it collects, on the UI dispatcher, so run starts happen on the UI thread.
   */
  override suspend fun followAutomaticUpdates() {
    withContext(Dispatchers.UI) {
      combineState(model.snapshot, hostPresented) { snapshot, presented ->
        snapshot.takeIf { presented }
      }.collect { snapshot ->
        when (val status = snapshot?.status) {
          is AgentLaunchTargetProvisioningUiState.Installing ->
            if (status.isAutomaticUpdate) {
              // An Installing state not marked automatic is ignored.
              runState.start(project, status.targetId, status.presentation)
            }
          is AgentLaunchTargetProvisioningUiState.Step -> {
            // The active-run check keeps repeated emissions of the same Step from starting a
            // second run for that target. The copy marks the run as automatic.
            status.presentation
              .takeIf { it.canUpdateOnLaunch && runState.activeRuns.value.none { run -> run.targetId == status.targetId } }
              ?.let { presentation ->
                runState.start(project, status.targetId, presentation.copy(isAutomaticUpdate = true))
              }
          }
          // Hidden, Resolving and a null snapshot do nothing.
          AgentLaunchTargetProvisioningUiState.Hidden,
          is AgentLaunchTargetProvisioningUiState.Resolving,
          null -> Unit
        }
      }
    }
  }

  /**
   * Returns true when a Step can update on launch, after starting that run without the active-run
   * check, or when an automatic install is already running. Any other case returns false.
   */
  override fun updateBeforeLaunch(): Boolean {
    return when (val status = model.snapshot.value.status) {
      is AgentLaunchTargetProvisioningUiState.Step ->
        status.presentation.canUpdateOnLaunch
          .also { shouldStart ->
            if (shouldStart) {
              runState.start(project, status.targetId, status.presentation.copy(isAutomaticUpdate = true))
            }
          }
      is AgentLaunchTargetProvisioningUiState.Installing -> status.isAutomaticUpdate
      AgentLaunchTargetProvisioningUiState.Hidden,
      is AgentLaunchTargetProvisioningUiState.Resolving,
        -> false
    }
  }

  override fun provision() {
    // Does nothing unless the current status is a Step.
    val status = model.snapshot.value.status as? AgentLaunchTargetProvisioningUiState.Step ?: return
    runState.start(project, status.targetId, status.presentation)
  }

  override fun cancel() {
    // Does nothing unless an install is in progress.
    val status = model.snapshot.value.status as? AgentLaunchTargetProvisioningUiState.Installing ?: return
    runState.cancel(status.targetId)
  }
}

/*
 * Top-level entry points that send launch-target provisioning to the project's
 * AgentLaunchTargetProvisioningService. The generic start function first checks the run state for
 * an active run, then resolves the target's presentation, and only then starts a run on the EDT
 * that calls back into provisioning with a progress sink. The project overload connects that
 * function to the service-backed lookups and to the run state returned by
 * agentLaunchTargetProvisioningRunState().
 */
package com.intellij.air.frontend.launch

import com.intellij.air.shared.core.thread.AgentLaunchTargetId
import com.intellij.openapi.application.EDT
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
suspend fun agentLaunchTargetProvisioningPresentation(project: Project, targetId: AgentLaunchTargetId): AgentLaunchTargetProvisioningPresentation? =
  project.service<AgentLaunchTargetProvisioningService>().provisioningPresentation(targetId)

/**
 * When the caller passes no progress sink, AgentLaunchTargetProvisioningProgressSink.NONE is used.
 */
@ApiStatus.Internal
suspend fun provisionAgentLaunchTarget(
  project: Project,
  targetId: AgentLaunchTargetId,
  progress: AgentLaunchTargetProvisioningProgressSink = AgentLaunchTargetProvisioningProgressSink.NONE,
): AgentLaunchTargetProvisioningPresentation? = project.service<AgentLaunchTargetProvisioningService>().provision(targetId, progress)

/**
 * Unlike its neighbours this query is not suspending, so it can be called outside a coroutine.
 */
@ApiStatus.Internal
fun isAgentLaunchTargetProvisioningOwned(project: Project, targetId: AgentLaunchTargetId): Boolean =
  project.service<AgentLaunchTargetProvisioningService>().ownsProvisioning(targetId)

@ApiStatus.Internal
suspend fun startAgentLaunchTargetProvisioning(
  targetId: AgentLaunchTargetId,
  runState: AgentLaunchTargetProvisioningRunState,
  resolvePresentation: suspend (AgentLaunchTargetId) -> AgentLaunchTargetProvisioningPresentation?,
  provisionTarget: suspend (AgentLaunchTargetId, AgentLaunchTargetProvisioningProgressSink) -> AgentLaunchTargetProvisioningPresentation?,
): Boolean {
  // A run already in progress counts as started
  if (runState.runOf(targetId).value?.isRunning == true) {
    return true
  }
  // With no presentation there is nothing to start, so the function returns false without touching
  // the run state.
  val presentation = resolvePresentation(targetId) ?: return false
  // A target whose status is REGISTRY_UNAVAILABLE is also refused before any run is recorded.
  if (presentation.status == AgentLaunchTargetProvisioningStatus.REGISTRY_UNAVAILABLE) {
    return false
  }
  // runState.start is called on the EDT, and its Boolean result becomes this function's result.
  // The lambda passes on whatever progress sink the run state supplies.
  return withContext(Dispatchers.EDT) {
    runState.start(targetId, presentation, false) { progress -> provisionTarget(targetId, progress) }
  }
}

@ApiStatus.Internal
suspend fun startAgentLaunchTargetProvisioning(project: Project, targetId: AgentLaunchTargetId): Boolean =
  startAgentLaunchTargetProvisioning(
    targetId = targetId,
    runState = agentLaunchTargetProvisioningRunState(),
    resolvePresentation = { id -> agentLaunchTargetProvisioningPresentation(project, id) },
    provisionTarget = { id, progress -> provisionAgentLaunchTarget(project, id, progress) },
  )

/*
 * Validates a one-shot prompt request, launches an empty background thread for it and wraps the
 * result in an AcpOneShotPromptRunImpl built from the service's providers. Every rejection along
 * the way throws AgentOneShotPromptException with reason FAILURE. The finished run is also written
 * into the shared operation reference, so code holding that reference can later finish it.
 */
package com.intellij.air.acp

import com.intellij.air.backend.session.api.AgentOneShotPromptException
import com.intellij.air.backend.session.api.AgentOneShotPromptFailureReason
import com.intellij.air.backend.session.api.AgentOneShotPromptRequest
import com.intellij.air.backend.session.api.AgentOneShotSession
import com.intellij.air.backend.session.api.AgentSessionRuntimeAdapters
import com.intellij.air.shared.core.thread.AgentThreadInteractionSurfaces
import com.intellij.air.shared.core.thread.acpAgentIdFromLaunchTargetId
import java.util.UUID
import kotlin.jvm.internal.Ref

/** Launches a background thread for a native ACP route and stores the created run in [operation]. */
private suspend fun createOneShotPromptRun(
  request: AgentOneShotPromptRequest,
  service: AcpOneShotPromptServiceImpl,
  operation: Ref.ObjectRef<AcpOneShotPromptRunImpl?>,
): AcpOneShotPromptRunImpl {
  val route = request.route
  // Only routes on the native interaction surface whose target id yields an ACP agent id pass;
  // anything else fails before a thread is launched.
  if (route.interactionSurfaceId != AgentThreadInteractionSurfaces.NATIVE ||
    route.targetId.acpAgentIdFromLaunchTargetId() == null
  ) {
    throw AgentOneShotPromptException(AgentOneShotPromptFailureReason.FAILURE)
  }
  val adapter = AgentSessionRuntimeAdapters.resolvedOrNull(route.targetId)
    ?: throw AgentOneShotPromptException(AgentOneShotPromptFailureReason.FAILURE)
  val launches = service.launchesProvider()
  val commands = service.commandsProvider()
  val dispatch = service.dispatchProvider()
  val selection = AcpOneShotModelSelectionServiceImpl(dispatch)
  // Each launch gets a fresh random UUID string alongside the request's own fields.
  val launched = launches.createEmptyThreadInBackgroundAwaitingResolution(
    request.workspaceId,
    request.projectDirectory,
    request.launchProfile(),
    request.entryPoint,
    request.project,
    request.title,
    UUID.randomUUID().toString(),
    request.serviceKind,
  )
  // The identity check comes first, so a launch that reports success but has no local session
  // identity still fails.
  val identity = launched.localSessionIdentity ?: throw AgentOneShotPromptException(
    AgentOneShotPromptFailureReason.FAILURE,
  )
  if (!launched.launched) throw AgentOneShotPromptException(AgentOneShotPromptFailureReason.FAILURE)
  val session = AgentOneShotSession(
    identity = identity,
    workspaceId = request.workspaceId,
    service.telemetrySessionId(identity),
  )
  val run = AcpOneShotPromptRunImpl(
    request = request,
    session = session,
    adapter = adapter,
    commands = commands,
    selection = selection,
    followUpReadyTimeout = service.followUpReadyTimeout,
    projectionSourceProvider = { service.projectionSourceProvider(session) },
  )
  // Stored before returning, so the run is reachable through the reference as well as the return
  // value.
  operation.element = run
  return run
}

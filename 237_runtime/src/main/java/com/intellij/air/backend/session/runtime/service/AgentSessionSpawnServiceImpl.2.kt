/*
 * Turns the agent catalog and the launch-availability model into prompt launch targets, and starts
 * new agent threads for a chosen target. promptLaunchTargets maps each available route to a
 * target, named from the catalog's launch-target display name or else the agent's fallback name.
 * sessionSpawnTargets then drops terminal-surface targets, and currentPromptLaunchTargets first
 * assembles both inputs from application services. startSpawnedSession builds a launch profile
 * with spawnProfile, creates a thread, and derives session ids with sessionId from the workspace,
 * agent, launch target and thread id.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.Agents
import com.intellij.air.backend.session.api.AgentSessionSpawnService
import com.intellij.air.settings.AgentIdSettingsService
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.core.thread.AgentLaunchTargetId
import com.intellij.air.shared.core.thread.AgentThreadInteractionSurfaceId
import com.intellij.air.shared.core.thread.AgentThreadInteractionSurfaces
import com.intellij.air.shared.core.thread.AgentThreadLaunchMode
import com.intellij.air.shared.prompt.AgentLaunchTarget
import com.intellij.air.shared.prompt.AgentLaunchTargetModel
import com.intellij.air.shared.prompt.AgentPromptAuthor
import com.intellij.air.shared.prompt.AgentPromptGenerationPreferences
import com.intellij.air.shared.prompt.AgentPromptInitialMessageRequest
import com.intellij.air.shared.prompt.AgentPromptLaunchProfile
import com.intellij.air.shared.session.AgentCatalogSnapshotDto
import com.intellij.air.shared.session.AgentLaunchAvailabilityModel
import com.intellij.air.shared.session.state.AgentSessionId
import com.intellij.air.shared.threads.AgentEntryPoint
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.ComponentManagerEx
import com.intellij.openapi.diagnostic.Logger

import java.nio.file.Path
import java.util.concurrent.atomic.AtomicReference

/**
 * Used by startSpawnedSession to report launches that did not start.
 */
private val LOG = Logger.getInstance(AgentSessionSpawnServiceImpl::class.java)

/**
 * Launches a new thread for [target] and returns its session id, or null when the launch failed.
 *
 * [onPrepared] is called once the thread id is known, and again if the launch resolves to a different id.
 */
suspend fun AgentThreadLaunchService.startSpawnedSession(
  target: AgentLaunchTarget,
  workspaceId: SessionWorkspaceId,
  projectDirectory: Path,
  prompt: String,
  displayText: String? = null,
  generationPreferences: AgentPromptGenerationPreferences = AgentPromptGenerationPreferences(),
  presentation: NewSessionLaunchPresentation = NewSessionLaunchPresentation.BACKGROUND,
  agentUi: NewSessionAgentUi,
  author: AgentPromptAuthor = AgentPromptAuthor.MACHINE,
  authoredText: String? = null,
  onPrepared: (AgentSessionId) -> Unit,
): AgentSessionId? {
  // Keeps the id passed to onPrepared during launch, so the final result can be compared with it
  // or fall back to it; the AtomicReference lets the callback and this function share the value.
  val prepared = AtomicReference<AgentSessionId?>()
  // The preparation callback ignores blank thread ids, so prepared stays null and onPrepared is
  // not called until a non-blank id is reported.
  val result = createNewThreadAwaitingResolution(
    workspaceId = workspaceId,
    projectDirectory = projectDirectory,
    agentId = AgentId.from(target.agentId),
    profile = target.spawnProfile().copy(generationPreferences = generationPreferences),
    entryPoint = AgentEntryPoint.PROMPT,
    callbacks = NewSessionLaunchCallbacks(
      initialMessage = AgentPromptInitialMessageRequest(
        prompt = prompt,
        displayText = displayText,
        author = author,
        authoredText = authoredText,
      ),
      onPrepared = { context ->
        val threadId = context.threadId
        if (threadId.isBlank()) return@NewSessionLaunchCallbacks
        val sessionId = target.sessionId(workspaceId, threadId)
        prepared.set(sessionId)
        onPrepared(sessionId)
      },
    ),
    options = NewSessionLaunchOptions(presentation = presentation, agentUi = agentUi),
  )

  // A failed launch returns null even if onPrepared has already been called with an id during
  // preparation.
  if (!result.launched) {
    LOG.warn(
      "A spawned ${target.agentId} session did not launch in $projectDirectory: ${result.error}",
    )
    return null
  }
  // A blank thread id in the result is treated the same as no thread id.
  val threadId = result.threadId?.takeIf(String::isNotBlank)
  val terminalSessionId = threadId?.let { id ->
    target.sessionId(workspaceId, id)
  }
  // Example: if preparation reported thread "a" and the result reports "b", onPrepared is called a
  // second time with the "b" session id; if both are "a", there is no second call.
  if (terminalSessionId != null && terminalSessionId != prepared.get()) {
    onPrepared(terminalSessionId)
  }
  // If the result has no usable thread id, the id captured during preparation is returned, which
  // is null when none was reported.
  return terminalSessionId ?: prepared.get()
}

/**
 * Launch targets reported by the application-level [AgentSessionSpawnService].
 */
suspend fun trackableSpawnTargets(): List<AgentLaunchTarget>? {
  // Fetches the application-level service asynchronously and asks for its targets with no
  // requesting session argument; the list itself may be null.
  return (ApplicationManager.getApplication() as ComponentManagerEx)
    .getServiceAsync(AgentSessionSpawnService::class.java)
    .targets(requestingSessionArgument = null)
}

/**
 * Only a Listed lookup result yields models; any other result gives an empty list.
 */
private suspend fun lookupSpawnModels(
  projectDirectory: Path,
  target: AgentLaunchTarget,
): List<AgentLaunchTargetModel> {
  return (target.lookupLaunchModels(projectDirectory) as? LaunchTargetModels.Listed)?.models.orEmpty()
}

/**
 * Prompt launch targets of [catalog], without the terminal-only ones.
 */
fun sessionSpawnTargets(
  catalog: AgentCatalogSnapshotDto,
  availability: AgentLaunchAvailabilityModel,
): List<AgentLaunchTarget> {
  // Targets are excluded by comparing their raw surface id string with the TERMINAL surface value.
  return promptLaunchTargets(catalog, availability)
    .filterNot { it.interactionSurfaceId == AgentThreadInteractionSurfaces.TERMINAL.value }
}

fun promptLaunchTargets(
  catalog: AgentCatalogSnapshotDto,
  availability: AgentLaunchAvailabilityModel,
): List<AgentLaunchTarget> {
  // On duplicate keys both maps keep the last entry, so a repeated agent id or route resolves to
  // the last one in the catalog.
  val agentsById = catalog.agents.associateBy { it.agentId }
  val targetNamesByRoute = catalog.launchTargets.associate { it.route to it.displayName }
  // The agent's fallback name is looked up only when the route has no display name; getValue then
  // throws if the route's agent is missing from the catalog.
  return availablePromptLaunchRoutes(catalog, availability).map { route ->
    AgentLaunchTarget(
      launchTargetId = route.targetId.value,
      interactionSurfaceId = route.interactionSurfaceId.value,
      agentId = route.agentId.value,
      name = targetNamesByRoute[route]
             ?: agentsById.getValue(route.agentId).presentation.displayNameFallback,
    )
  }
}

suspend fun currentPromptLaunchTargets(): List<AgentLaunchTarget> {
  val application = ApplicationManager.getApplication() as ComponentManagerEx
  // The catalog is assembled from a new registry snapshot on every call, so repeated calls reflect
  // registry changes.
  val catalog = application.getServiceAsync(AgentCatalogSnapshotAssembler::class.java)
    .assemble(Agents.catalogRegistrySnapshot())
  val availability = assembleAgentLaunchAvailabilityModel(
    catalog,
    application.getServiceAsync(AgentIdSettingsService::class.java),
  )
  return promptLaunchTargets(catalog, availability)
}

/**
 * Builds the session id from the workspace, this target's agent and launch target ids, and the
 * given thread id.
 */
fun AgentLaunchTarget.sessionId(
  workspaceId: SessionWorkspaceId,
  threadId: String,
): AgentSessionId {
  return AgentSessionId(
    workspaceId = workspaceId,
    agentId = AgentId.from(agentId),
    launchTargetId = AgentLaunchTargetId.from(launchTargetId),
    threadId = threadId,
  )
}

/**
 * Launch mode is always DEFAULT and generation preferences are not set here; startSpawnedSession
 * replaces them through copy.
 */
fun AgentLaunchTarget.spawnProfile(): AgentPromptLaunchProfile {
  return AgentPromptLaunchProfile(
    launchTargetName = name,
    agentId = AgentId.from(agentId),
    launchMode = AgentThreadLaunchMode.DEFAULT,
    launchTargetId = AgentLaunchTargetId.from(launchTargetId),
    interactionSurfaceId = AgentThreadInteractionSurfaceId.from(interactionSurfaceId),
  )
}

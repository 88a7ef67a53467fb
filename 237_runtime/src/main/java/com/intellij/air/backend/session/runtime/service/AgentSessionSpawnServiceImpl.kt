/*
 * Lists the agent launch targets a session may spawn, and starts a spawned agent session for a
 * calling session. `targets` assembles a catalog snapshot and keeps the spawn targets that the
 * availability model, built from settings, allows. Given a project directory, it also fills in
 * each target's models. `start` runs its checks in order, resolves generation preferences, then
 * launches through the launch service and returns the provider session id. Each refusal is logged
 * and returned as a failed result with an error code.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.Agents
import com.intellij.air.backend.session.api.AgentSessionMcpCaller
import com.intellij.air.backend.session.api.AgentSessionSpawnResult
import com.intellij.air.backend.session.api.AgentSessionSpawnService
import com.intellij.air.backend.session.runtime.automation.AgentAutomationState
import com.intellij.air.settings.AgentIdSettingsService
import com.intellij.air.shared.core.isAirAgenticAutomationsEnabled
import com.intellij.air.shared.prompt.AgentLaunchTarget
import com.intellij.air.shared.prompt.AgentLaunchTargetModel
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.service
import com.intellij.openapi.components.serviceAsync
import com.intellij.openapi.diagnostic.debug
import com.intellij.openapi.diagnostic.trace
import java.nio.file.Path
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

/**
 * The provider lambdas are called at each use, not at construction, so services are looked up only
 * when needed.
 */
internal class AgentSessionSpawnServiceImpl(
  private val launchServiceProvider: () -> AgentThreadLaunchService =
    { service<AgentThreadLaunchService>() },
  private val settingsServiceProvider: () -> AgentIdSettingsService =
    { service<AgentIdSettingsService>() },
  private val automationStateProvider: () -> AgentAutomationState =
    { service<AgentAutomationState>() },
  private val modelsLookup: suspend (Path, AgentLaunchTarget) -> List<AgentLaunchTargetModel> =
    ::lookupSpawnModels,
) : AgentSessionSpawnService {
  override suspend fun targets(projectDirectory: Path?): List<AgentLaunchTarget> {
    val app = ApplicationManager.getApplication()
    val assembler = app.serviceAsync<AgentCatalogSnapshotAssembler>()
    val snapshot = assembler.assemble(Agents.catalogRegistrySnapshot())
    val routes = snapshot.sessionSpawnTargets(assembleAgentLaunchAvailabilityModel(snapshot,
      settingsServiceProvider()))
    // Without a directory, no model lookup runs; `start` relies on this to match routes without
    // that cost.
    if (projectDirectory == null) return routes
    return coroutineScope {
      // Lookups run concurrently, and `awaitAll` keeps the route order. A failing lookup fails the
      // whole call and cancels the other lookups in this scope.
      routes.map { target -> async { target.withModels(projectDirectory) } }.awaitAll()
    }
  }

  override suspend fun start(
    caller: AgentSessionMcpCaller,
    launchTargetId: String,
    interactionSurfaceId: String,
    prompt: String,
    modelId: String?,
    reasoningEffort: String?,
  ): AgentSessionSpawnResult {
    // Cheap checks come first. Each returns its own error code before any catalog work.
    if (!isAirAgenticAutomationsEnabled()) return refuse(caller, launchTargetId, "AUTOMATIONS_DISABLED")
    if (prompt.isBlank()) return refuse(caller, launchTargetId, "EMPTY_PROMPT")
    // Both ids must match. A route with the right `launchTargetId` but another surface still gives
    // TARGET_UNAVAILABLE.
    val route = targets(null)
      .firstOrNull { it.launchTargetId == launchTargetId && it.interactionSurfaceId == interactionSurfaceId }
      ?: return refuse(caller, launchTargetId, "TARGET_UNAVAILABLE")
    // Models are looked up for the caller's directory only when a specific model is requested.
    // Otherwise the route is used as `targets(null)` returned it.
    val target = if (modelId == null) route else route.withModels(caller.projectDirectory)
    // A refused resolution passes its reason code through as the error.
    val preferences = when (val resolution = target.resolveGenerationPreferences(modelId, reasoningEffort)) {
      is LaunchPreferencesResolution.Resolved -> resolution.preferences
      is LaunchPreferencesResolution.Refused -> return refuse(caller, launchTargetId, resolution.reason.code)
    }
    LOG.debug {
      "Session ${caller.threadId} asks for a ${target.agentId} session in ${caller.projectDirectory}, " +
      "model=${preferences.modelId ?: "default"}, effort=${preferences.reasoningEffort}"
    }
    // The full prompt is logged only at trace level.
    LOG.trace {
      "The prompt ${caller.threadId} delegates:\n$prompt"
    }
    // `onPrepared` registers the prepared session under the caller's thread id. A null result from
    // the launch becomes LAUNCH_FAILED.
    val session = launchServiceProvider().startSpawnedSession(
      target = target,
      workspaceId = caller.workspaceId,
      projectDirectory = caller.projectDirectory,
      prompt = prompt,
      preferences = preferences,
      ui = NewSessionAgentUi.Inherit(caller.localIdentity),
      onPrepared = { prepared -> automationStateProvider().registerSpawnedSession(caller.threadId, prepared) },
    ) ?: return refuse(caller, launchTargetId, "LAUNCH_FAILED")
    LOG.info("Session ${caller.threadId} started ${target.agentId}:${session.providerSessionId} in ${caller.projectDirectory}")
    return AgentSessionSpawnResult(true, session.providerSessionId)
  }

  private suspend fun AgentLaunchTarget.withModels(projectDirectory: Path): AgentLaunchTarget =
    copy(models = modelsLookup(projectDirectory, this))

  // Logs the refusal at info level and returns an unsuccessful result carrying only the error
  // code.
  private fun refuse(
    caller: AgentSessionMcpCaller,
    launchTargetId: String,
    error: String,
  ): AgentSessionSpawnResult {
    LOG.info("Session ${caller.threadId} may not start a $launchTargetId session in ${caller.projectDirectory}: $error")
    return AgentSessionSpawnResult(false, error = error)
  }

}

/*
 * Works out which models, session modes and plan-mode flag a launch target offers. It finds the
 * launch support for the target's route and, when that support's capabilities allow it, asks the
 * generation-settings lookup service for a cached snapshot within a time limit. The lookup outcome
 * is turned into a LaunchTargetModels value: a listed result, a miss, a block message, a timeout
 * or a failure. route() and generationSettingsSourceId() build the parts of the lookup request,
 * and launchModels() turns each snapshot model into a launch model with its allowed reasoning
 * efforts.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.llm.api.AirLlmBackendProxyProvider
import com.intellij.air.backend.prompt.api.AgentGenerationSettingsLookupRequest
import com.intellij.air.backend.session.api.findOpenSourceProject
import com.intellij.air.backend.session.launch.AgentPromptLaunchSupports
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.core.thread.AgentLaunchTargetId
import com.intellij.air.shared.core.thread.AgentThreadInteractionSurfaceId
import com.intellij.air.shared.llm.AirLlmProxyConfigurationId
import com.intellij.air.shared.prompt.AgentLaunchTarget
import com.intellij.air.shared.prompt.AgentLaunchTargetMode
import com.intellij.air.shared.prompt.AgentLaunchTargetModel
import com.intellij.air.shared.prompt.AgentPromptReasoningEffort
import com.intellij.air.shared.prompt.availableReasoningEffortsFor
import com.intellij.air.shared.prompt.explicitReasoningIdOrNull
import com.intellij.air.shared.session.AgentLaunchRoute
import com.intellij.air.shared.session.AgentPromptGenerationSettingsLookupResult
import com.intellij.air.shared.session.AgentPromptGenerationSettingsSnapshot
import com.intellij.air.shared.session.AgentPromptGenerationSettingsSourceId
import com.intellij.air.shared.session.planSessionModeId
import com.intellij.air.shared.session.supportsAiSourceSelection
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.diagnostic.fileLogger
import org.jetbrains.annotations.ApiStatus
import java.nio.file.Path
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * How long [lookupLaunchModels] waits for the model list before reporting a timeout.
 */
@ApiStatus.Internal
val LAUNCH_MODELS_LOOKUP_TIMEOUT: Duration = 20.toDuration(DurationUnit.SECONDS)

private val LOG = fileLogger()

/**
 * Returns an empty list without any lookup when no support exists for the route. When the support
 * can neither select models, discover settings nor expose session modes, it returns an empty list
 * that carries only the plan flag.
 */
@ApiStatus.Internal
suspend fun AgentLaunchTarget.lookupLaunchModels(
  projectDirectory: Path,
  configurationId: suspend (AgentId) -> AirLlmProxyConfigurationId = { id ->
    AirLlmBackendProxyProvider.getInstance().configurationId(id)
  },
  wait: Duration = LAUNCH_MODELS_LOOKUP_TIMEOUT,
): LaunchTargetModels {
  val route = route()
  val support = AgentPromptLaunchSupports.find(route) ?: return LaunchTargetModels.Listed(
    models = emptyList(),
  )
  val capabilities = support.capabilities
  // Plan mode starts from the support's "plan_mode" prompt option; a Hit result can later turn it
  // on through the snapshot but never turn it off.
  val planMode = capabilities.promptOptions.any { it.id == "plan_mode" }
  if (!capabilities.generationModelSelection
      && !capabilities.generationSettingsDiscovery
      && !capabilities.accessAsSessionModes) {
    return LaunchTargetModels.Listed(models = emptyList(), plan = planMode)
  }
  val project = projectDirectory.toString().findOpenSourceProject()
  val result = try {
    val service = AgentGenerationSettingsLookupService.getInstance()
    // Falls back to the given projectDirectory when the routing service names no launch directory
    // for the project.
    val launchProject = AgentSourceProjectRouting.getInstance().agentLaunchProjectDirectory(project)
                        ?: projectDirectory
    // configurationId is only invoked here, and only for routes that support AI source selection.
    val sourceId = route.generationSettingsSourceId(configurationId).value
    service.lookupCached(
      route = route,
      support = support,
      request = AgentGenerationSettingsLookupRequest(
        project = project,
        projectDirectory = launchProject,
        sourceId = sourceId,
        agentId = route.agentId,
      ),
      timeout = wait,
    )
  }
  catch (e: Throwable) {
    // Control-flow exceptions such as coroutine cancellation are rethrown first, so a cancelled
    // lookup is not reported as Failed.
    rethrowControlFlowException(e)
    LOG.warn("The model list of agent '$agentId' failed", e)
    return LaunchTargetModels.Failed
  }
  return when (result) {
    // Null means the lookup did not finish within the wait.
    null -> {
      // A timeout is logged at info level rather than as a warning, since the lookup itself keeps
      // running.
      LOG.info("The model list of agent '$agentId' did not arrive within $wait, the probe goes on")
      LaunchTargetModels.TimedOut
    }
    // Each lookup outcome maps to exactly one LaunchTargetModels case; only a Hit carries models
    // and modes, and mode kinds are passed on as lowercase enum names.
    AgentPromptGenerationSettingsLookupResult.Miss -> LaunchTargetModels.Missed
    is AgentPromptGenerationSettingsLookupResult.LaunchBlocked -> LaunchTargetModels.Blocked(result.message)
    is AgentPromptGenerationSettingsLookupResult.Hit ->
      LaunchTargetModels.Listed(
        models = result.snapshot.launchModels(capabilities.reasoningEfforts),
        modes = result.snapshot.sessionModes.map { mode ->
          AgentLaunchTargetMode(mode.id, mode.displayName, mode.kind.name.lowercase())
        },
        plan = planMode || result.snapshot.planModeConfig != null || result.snapshot.planSessionModeId != null,
      )
  }
}

/**
 * Wraps the target's raw id strings into the typed ids of a launch route.
 */
@ApiStatus.Internal
fun AgentLaunchTarget.route(): AgentLaunchRoute = AgentLaunchRoute(
  agentId = AgentId.from(agentId),
  launchTargetId = AgentLaunchTargetId.from(launchTargetId),
  interactionSurfaceId = AgentThreadInteractionSurfaceId.from(interactionSurfaceId),
)

@ApiStatus.Internal
suspend fun AgentLaunchRoute.generationSettingsSourceId(
  configurationId: suspend (AgentId) -> AirLlmProxyConfigurationId,
): AgentPromptGenerationSettingsSourceId =
  when {
    // Routes without AI source selection always use the agent's own configuration, whatever
    // configurationId would return.
    !supportsAiSourceSelection -> AgentPromptGenerationSettingsSourceId.OWN_CONFIGURATION
    else -> AgentPromptGenerationSettingsSourceId(configurationId(agentId).value)
  }

/**
 * Each model's efforts are computed against the whole model list, the efforts the snapshot reports
 * and the route's capability efforts.
 */
private fun AgentPromptGenerationSettingsSnapshot.launchModels(
  routeEfforts: Set<AgentPromptReasoningEffort>,
): List<AgentLaunchTargetModel> = models.map { model ->
  val efforts = availableReasoningEffortsFor(
    models = models,
    selectedModelId = model.id,
    reportedEfforts = reportedReasoningEfforts,
    capabilityEfforts = routeEfforts,
  )
  // Efforts are listed in enum declaration order rather than set order, and efforts without an
  // explicit reasoning id are dropped; a blank display suffix becomes null.
  AgentLaunchTargetModel(
    id = model.id,
    displayName = model.displayName,
    displaySuffix = model.displaySuffix?.takeIf { it.isNotBlank() },
    isDefault = model.isDefault,
    reasoningEfforts = AgentPromptReasoningEffort.entries.filter { it in efforts }.mapNotNull { it.explicitReasoningIdOrNull() },
  )
}

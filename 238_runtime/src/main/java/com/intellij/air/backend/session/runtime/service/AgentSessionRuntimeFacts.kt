/*
 * Answers runtime questions about agents for the whole application: whether an agent's CLI is
 * available, which generation settings a launch route offers, and whether those settings can be
 * authenticated. Settings lookup and authentication first ask the project's availability model
 * whether the route is blocked by a disabled agent, and only then go to the launch support found
 * for the route. CLI checks go through a cache, and errors become "unavailable" while cancellation
 * is rethrown. A lookup result gains a static plan-mode config when the support declares a
 * "plan_mode" prompt option but its snapshot has none.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.prompt.api.AgentGenerationSettingsLookupRequest
import com.intellij.air.backend.prompt.api.unavailableGenerationSettings
import com.intellij.air.backend.session.Agents
import com.intellij.air.backend.session.api.AgentDescriptor
import com.intellij.air.backend.session.launch.AgentPromptLaunchSupports
import com.intellij.air.shared.session.AgentId
import com.intellij.air.shared.session.AgentLaunchRoute
import com.intellij.air.shared.session.AgentPromptGenerationSettingsLookupResult
import com.intellij.air.shared.session.AgentPromptGenerationSettingsSnapshot
import com.intellij.air.shared.session.AgentPromptGenerationSettingsSourceId
import com.intellij.air.shared.session.AgentPromptPlanModeConfig
import com.intellij.air.shared.session.getPlanSessionModeId
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project

import java.nio.file.Path
import java.util.concurrent.CancellationException

private val LOG = Logger.getInstance(AgentSessionRuntimeFacts::class.java)

@Service(Service.Level.APP)
class AgentSessionRuntimeFacts {
  companion object {
    fun getInstance(): AgentSessionRuntimeFacts = service()
  }

  // The cache computes the value through the descriptor's own check. CancellationException is
  // rethrown so coroutine cancellation still propagates, and any other error is logged and
  // reported as false.
  suspend fun cliAvailability(descriptor: AgentDescriptor): Boolean =
    try {
      AgentIdCliAvailabilityCache.resolveAvailability(descriptor, false) { descriptor.isCliAvailable() }
    } catch (e: CancellationException) {
      throw e
    } catch (t: Throwable) {
      LOG.warn("Failed to resolve CLI availability for ${descriptor.agentId.value}", t)
      false
    }

  // An id with no registered descriptor yields true, so only known agents can be reported as
  // lacking a CLI.
  suspend fun cliAvailability(agentId: AgentId): Boolean =
    Agents.find(agentId)?.let { descriptor ->
      cliAvailability(descriptor)
    } ?: true

  suspend fun lookupGenerationSettings(
    project: Project?,
    route: AgentLaunchRoute,
    projectDir: Path? = agentLaunchProjectDirectory(project),
    sourceId: AgentPromptGenerationSettingsSourceId = AgentPromptGenerationSettingsSourceId.OWN_CONFIGURATION,
    agentOptionId: String? = null,
  ): AgentPromptGenerationSettingsLookupResult {
    // A blocked route returns the unavailable result before any launch support is consulted.
    if (isRouteBlockedByDisabledAgent(project, route)) {
      return unavailableGenerationSettings()
    }
    val support = AgentPromptLaunchSupports.find(route)
    val capabilities = support?.capabilities
    val hasStaticPlanMode = capabilities?.promptOptions?.any {
      it.id == "plan_mode"
    } == true
    // With no support for the route, capabilities is null and this branch is taken. Reaching the
    // call below therefore means support is non-null, which is what makes the !! hold.
    if (capabilities?.generationModelSelection != true &&
        capabilities?.generationSettingsDiscovery != true &&
        !hasStaticPlanMode
    ) {
      return AgentPromptGenerationSettingsLookupResult.Hit(
        AgentPromptGenerationSettingsSnapshot(emptyList())
      )
    }
    return support!!.lookupGenerationSettings(
      AgentGenerationSettingsLookupRequest(
        project = project,
        projectDir = projectDir,
        sourceId = sourceId,
        agentId = route.agentId,
        agentOptionId = agentOptionId,
      ),
    ).withStaticPlanMode(hasStaticPlanMode)
  }

  suspend fun authenticateGenerationSettings(
    project: Project?,
    route: AgentLaunchRoute,
    projectDir: Path? = agentLaunchProjectDirectory(project),
    authenticationMethodId: String,
  ): Boolean {
    // A blocked route, or a route with no launch support, yields false.
    if (isRouteBlockedByDisabledAgent(project, route)) {
      return false
    }
    return AgentPromptLaunchSupports.find(route)?.authenticateGenerationSettings(
      project = project,
      projectDir = projectDir,
      authenticationMethodId = authenticationMethodId,
    ) ?: false
  }

  // A null project, or a missing service or model, counts as not blocked. Only an explicit true
  // blocks the route.
  private fun isRouteBlockedByDisabledAgent(project: Project?, route: AgentLaunchRoute): Boolean {
    return project?.service<AgentIdAvailabilityService>()?.launchAvailabilityModel()
      ?.isRouteBlockedByDisabledAgent(route) == true
  }
}

// Adds a static plan-mode config to a hit whose snapshot does not already describe a plan mode.
private fun AgentPromptGenerationSettingsLookupResult.withStaticPlanMode(hasStaticPlanMode: Boolean): AgentPromptGenerationSettingsLookupResult {
  if (!hasStaticPlanMode) return this
  if (this !is AgentPromptGenerationSettingsLookupResult.Hit) return this
  // A plan mode already described by the snapshot, through its config or a plan session mode id,
  // takes precedence over the static one.
  if (snapshot.planModeConfig != null || getPlanSessionModeId(snapshot) != null) return this
  return copy(
    snapshot = snapshot.copy(
      planModeConfig = AgentPromptPlanModeConfig(
        configId = "plan_mode",
        planValue = "true",
        defaultValue = "false",
      ),
    ),
  )
}

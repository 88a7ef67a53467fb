/*
 * Answers app-wide questions about agent runtime: whether an agent's CLI works on the machine
 * behind a working directory, and which generation settings a launch route offers. CLI checks go
 * through AgentIdCliAvailabilityCache, keyed by descriptor and environment. cliAvailability passes
 * false as the third argument, and reprobeCliAvailability passes true for every agent and
 * environment pair. Settings lookups first reject routes blocked by a disabled agent, then check
 * the route's launch-support capabilities. Only then do they ask
 * AgentGenerationSettingsLookupService for live results and post-process them.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.prompt.api.AgentGenerationSettingsLookupRequest
import com.intellij.air.backend.prompt.api.unavailableGenerationSettings
import com.intellij.air.backend.session.Agents
import com.intellij.air.backend.session.api.AgentDescriptor
import com.intellij.air.backend.session.api.agentCliMachineOrNull
import com.intellij.air.backend.session.launch.AgentPromptLaunchSupports
import com.intellij.air.shared.session.AgentId
import com.intellij.air.shared.session.AgentLaunchRoute
import com.intellij.air.shared.session.AgentPromptGenerationSettingsLookupResult
import com.intellij.air.shared.session.AgentPromptGenerationSettingsSnapshot
import com.intellij.air.shared.session.AgentPromptGenerationSettingsSourceId
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.project.Project
import com.intellij.platform.eel.EelDescriptor
import java.nio.file.Path
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

private val LOG = logger<AgentSessionRuntimeFacts>()

@Service(Service.Level.APP)
class AgentSessionRuntimeFacts {
  companion object {
    /**
     * Resolves the application service on each access; the companion keeps no reference of its
     * own.
     */
    val instance: AgentSessionRuntimeFacts
      get() = service<AgentSessionRuntimeFacts>()
  }

  // Returns false when no CLI machine resolves for the directory or the machine has no descriptor.
  // Otherwise it returns the cache's answer for this agent on that environment, handing it the
  // descriptor's own check as the lambda.
  suspend fun cliAvailability(descriptor: AgentDescriptor, workingDirectory: Path? = null): Boolean =
    try {
      val machine = agentCliMachineOrNull(workingDirectory) ?: return false
      val environment = machine.descriptor ?: return false
      AgentIdCliAvailabilityCache.resolveAvailability(
        descriptor,
        environment,
        false,
      ) { descriptor.cliAvailabilityCheck(environment) }
    }
    catch (error: Throwable) {
      // Cancellation and other control-flow exceptions must propagate; any other failure is logged
      // and reported as unavailable.
      rethrowControlFlowException(error)
      LOG.warn("Failed to resolve CLI availability for ${descriptor.agentId}", error)
      false
    }

  // Launches one probe per agent and environment pair; coroutineScope returns only after every
  // probe finishes. A failing pair is logged without cancelling the others or failing the call.
  suspend fun reprobeCliAvailability(
    agents: List<AgentDescriptor> = Agents.allAgents(),
    workingDirectories: Collection<Path?> = emptyList(),
  ) {
    val environments = cliEnvironments(workingDirectories)
    coroutineScope {
      agents.forEach { descriptor ->
        environments.forEach { environment ->
          launch {
            try {
              AgentIdCliAvailabilityCache.resolveAvailability(
                descriptor,
                environment,
                true,
              ) { descriptor.cliAvailabilityCheck(environment) }
            }
            catch (error: Throwable) {
              rethrowControlFlowException(error)
              LOG.warn("Failed to probe CLI availability again for ${descriptor.agentId}", error)
            }
          }
        }
      }
    }
  }

  // Without working directories the default machine is probed; machines sharing a key are probed once.
  private fun cliEnvironments(workingDirectories: Collection<Path?>): Collection<EelDescriptor> {
    // An empty collection becomes a single null entry, so the default machine is resolved.
    // Directories with no machine are dropped, and for a repeated key the last descriptor wins.
    val probeDirectories = workingDirectories.ifEmpty { listOf(null) }
    return probeDirectories.mapNotNull { workingDirectory -> agentCliMachineOrNull(workingDirectory) }
      .associateBy({ machine -> machine.key }, { machine -> machine.descriptor })
      .values
  }

  // Unknown agents are treated as available.
  suspend fun cliAvailability(agentId: AgentId): Boolean {
    val descriptor = Agents.find(agentId) ?: return true
    return cliAvailability(descriptor)
  }

  suspend fun lookupGenerationSettings(
    project: Project?,
    route: AgentLaunchRoute,
    projectDir: Path? = agentLaunchProjectDirectory(project),
    sourceId: AgentPromptGenerationSettingsSourceId = AgentPromptGenerationSettingsSourceId.OWN_CONFIGURATION,
    agentOptionId: String? = null,
  ): AgentPromptGenerationSettingsLookupResult {
    // A route whose agent is disabled in the project gets the unavailable result before any
    // capability check runs.
    if (isRouteBlockedByDisabledAgent(project, route)) {
      return unavailableGenerationSettings()
    }
    val launchSupport = AgentPromptLaunchSupports.find(route)
    val capabilities = launchSupport?.capabilities
    // Plan mode counts as discoverable only when the route's prompt options include the id
    // plan_mode.
    val planModeDiscoverySupported = capabilities?.promptOptions?.any { option -> option.id == "plan_mode" } == true
    val supportsGenerationSettings = capabilities?.generationModelSelection == true ||
                                     capabilities?.generationSettingsDiscovery == true ||
                                     planModeDiscoverySupported
    // No launch support means null capabilities, so the route is unsupported and gets a hit with
    // an empty snapshot instead of a live lookup.
    if (!supportsGenerationSettings) {
      return AgentPromptGenerationSettingsLookupResult.Hit(AgentPromptGenerationSettingsSnapshot(emptyList()))
    }
    val request = AgentGenerationSettingsLookupRequest(
      project,
      projectDir,
      sourceId,
      route.agentId,
      agentOptionId,
    )
    val liveResult = AgentGenerationSettingsLookupService.getInstance().lookupLive(route, launchSupport, request)
    // The live result goes through withStaticPlanMode, withoutProbedCommands and
    // withProbedCommandSkills in that order; the skills step gets null when there is no project
    // directory.
    val result = liveResult
      .withStaticPlanMode(planModeDiscoverySupported)
      .withoutProbedCommands(route)
      .withProbedCommandSkills(projectDir?.toString())
    // launchSupport is non-null here because reaching this line needs capabilities. A null menu
    // gives an empty set, and repeated command strings collapse into one entry.
    val staticCommands = launchSupport?.menuCommands?.mapTo(HashSet()) { command -> command.command } ?: emptySet()
    return result.withProbedMenuCommands(staticCommands)
  }

  private fun isRouteBlockedByDisabledAgent(project: Project?, route: AgentLaunchRoute): Boolean {
    // Without a project nothing is blocked; a missing launch availability model also yields false.
    project ?: return false
    return project.service<AgentIdAvailabilityService>().launchAvailabilityModel()?.isRouteBlockedByDisabledAgent(route) == true
  }
}

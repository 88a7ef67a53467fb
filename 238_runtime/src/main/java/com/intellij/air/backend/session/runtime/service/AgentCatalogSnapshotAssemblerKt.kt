/*
 * Builds the backend agent catalog snapshot from a launch registry snapshot and checks that it is
 * consistent. assembleAgentCatalogSnapshot turns each registered descriptor and its launch
 * contributions into a descriptor DTO with derived interaction surfaces and prompt-launch flags.
 * It then checks the replacement shapes on this raw snapshot, drops route replacements whose
 * destination is not a live route, and attaches per-route prompt capabilities. Finally it runs
 * validateAgentCatalogSnapshot, which throws IllegalStateException through check on the first
 * broken rule. assembleAgentLaunchAvailabilityModel turns a finished catalog, enablement settings
 * and CLI availability into an availability model.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.prompt.api.AgentPromptLaunchAware
import com.intellij.air.backend.prompt.api.AgentPromptLaunchSupport
import com.intellij.air.backend.session.Agents
import com.intellij.air.backend.session.api.AgentDescriptor
import com.intellij.air.backend.session.api.AgentLaunchContribution
import com.intellij.air.backend.session.api.AgentSessionSource
import com.intellij.air.backend.session.api.toAgentDescriptorDto
import com.intellij.air.backend.session.launch.AgentCatalogLaunchTargetContribution
import com.intellij.air.backend.session.launch.AgentLaunchRegistrySnapshot
import com.intellij.air.backend.session.launch.resolvePromptLaunchSupport
import com.intellij.air.settings.AgentIdSettingsService
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.core.thread.AgentThreadInteractionSurfaces
import com.intellij.air.shared.prompt.AgentPromptLaunchCapabilities
import com.intellij.air.shared.session.AgentCatalogLaunchTargetDto
import com.intellij.air.shared.session.AgentCatalogSnapshotDto
import com.intellij.air.shared.session.AgentDescriptorDto
import com.intellij.air.shared.session.AgentLaunchAvailabilityModel
import com.intellij.air.shared.session.AgentLaunchContributionDto
import com.intellij.air.shared.session.AgentLaunchRoute
import com.intellij.air.shared.session.buildAgentLaunchAvailabilityModel
import com.intellij.air.shared.session.isAgentEnabled
import com.intellij.air.shared.session.launchRoutes
import com.intellij.air.shared.session.offeredLaunchRoutes
import com.intellij.air.shared.session.withPromptLaunchCapabilitiesByRoute
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.Logger
import org.jetbrains.annotations.ApiStatus

/**
 * The logger is keyed to the assembler class, but in this code it is only used for the
 * prompt-launchable warning during validation.
 */
private val LOG = Logger.getInstance(AgentCatalogSnapshotAssembler::class.java)

@ApiStatus.Internal
internal fun backendAgentCatalogSnapshot(): AgentCatalogSnapshotDto {
  // Delegates to the application-level assembler service, passing it the current catalog assembly
  // snapshot from Agents.
  return service<AgentCatalogSnapshotAssembler>().assemble(Agents.catalogAssemblySnapshot())
}

/**
 * Enablement is computed once per catalog agent through isAgentEnabled; with duplicate agent ids,
 * associate keeps the last one. CLI availability defaults to an empty map.
 */
internal fun assembleAgentLaunchAvailabilityModel(
  catalog: AgentCatalogSnapshotDto,
  agentEnablementSettings: AgentIdSettingsService,
  cliAvailabilityByAgent: Map<AgentId, Boolean> = emptyMap(),
): AgentLaunchAvailabilityModel =
  buildAgentLaunchAvailabilityModel(
    catalog = catalog,
    enabledByAgent = catalog.agents.associate { agent ->
      agent.agentId to isAgentEnabled(catalog, agentEnablementSettings, agent.agentId)
    },
    cliAvailabilityByAgent = cliAvailabilityByAgent,
  )

/**
 * By default, prompt support is read only from descriptors that implement AgentPromptLaunchAware,
 * otherwise it is null. Thread sources default to the primary source followed by the additional
 * ones; callers can swap either lambda.
 */
internal fun assembleAgentCatalogSnapshot(
  registry: AgentLaunchRegistrySnapshot,
  promptLaunchSupport: (AgentDescriptor) -> AgentPromptLaunchSupport? = { descriptor ->
    (descriptor as? AgentPromptLaunchAware)?.promptLaunchSupport
  },
  threadSources: (AgentDescriptor) -> List<AgentSessionSource> = { descriptor ->
    listOf(descriptor.threadSource) + descriptor.additionalThreadSources
  },
): AgentCatalogSnapshotDto {
  // Contributions whose agentId matches no registered descriptor are grouped here but never looked
  // up, so they do not appear in the snapshot.
  val contributionsByAgent = registry.launchContributions.groupBy { it.agentId }
  val launchTargets = catalogLaunchTargets(registry.launchTargets)
  val rawSnapshot = AgentCatalogSnapshotDto(
    agents = registry.agents.map { descriptor ->
      val contributions = contributionsByAgent[descriptor.agentId].orEmpty()
      val promptSupport = promptLaunchSupport(descriptor)
      val launchContributions = contributions.map(AgentLaunchContribution::toCatalogDto)
      // Known surfaces are the descriptor's own supported surfaces plus every contribution's
      // supported surfaces.
      val agentSupportedInteractionSurfaces =
        descriptor.launchCapabilities.supportedInteractionSurfaces +
          launchContributions.flatMap { it.supportedInteractionSurfaces }
      // Offered surfaces also include provisionable ones; toCatalogDto has already removed any
      // surface that is also supported.
      val offeredInteractionSurfaces =
        agentSupportedInteractionSurfaces +
          launchContributions.flatMap { it.provisionableInteractionSurfaces }
      // A contribution counts only if it offers at least one surface and is prompt-aware with
      // non-null support.
      val hasContributionPromptSupport = contributions.any { contribution ->
        (contribution.supportedInteractionSurfaces.isNotEmpty() || contribution.provisionableInteractionSurfaces.isNotEmpty()) &&
          (contribution as? AgentPromptLaunchAware)?.promptLaunchSupport != null
      }
      val descriptorThreadSources = threadSources(descriptor)
      // promptLaunchable also needs at least one offered surface. Capabilities fall back to
      // DEFAULT when only a contribution has prompt support. With an empty thread-source list,
      // canLoadThreadsWithoutCli is false.
      descriptor.toAgentDescriptorDto().copy(
        launchCapabilities = descriptor.launchCapabilities.copy(
          // Falls back to the terminal surface when the declared default is not offered.
          defaultInteractionSurface = descriptor.launchCapabilities.defaultInteractionSurface
            .takeIf(offeredInteractionSurfaces::contains) ?: AgentThreadInteractionSurfaces.TERMINAL,
          knownInteractionSurfaces = agentSupportedInteractionSurfaces,
        ),
        launchContributions = launchContributions,
        promptLaunchable = (promptSupport != null || hasContributionPromptSupport) &&
          offeredInteractionSurfaces.isNotEmpty(),
        promptLaunchCapabilities = promptSupport?.capabilities ?: AgentPromptLaunchCapabilities.DEFAULT,
        canLoadThreadsWithoutCli = descriptorThreadSources.any { !it.requiresCliAvailability },
      )
    },
    launchTargets = launchTargets,
  )
  // Shape checks run before the live-route filter so that a malformed replacement throws instead
  // of being silently filtered away.
  validateLaunchProfileRouteReplacementShapes(rawSnapshot)
  // Live routes come from the raw snapshot; a replacement survives only if its destination is one
  // of them.
  val liveLaunchRoutes = rawSnapshot.launchRoutes().toSet()
  // Each agent's catalog launch-target routes are passed as extra routes when resolving prompt
  // capabilities per route.
  val routesByAgentId = launchTargets.groupBy(AgentCatalogLaunchTargetDto::agentId)
  val snapshot = rawSnapshot.copy(
    agents = rawSnapshot.agents.map { descriptor ->
      val liveDescriptor = descriptor.copy(
        launchProfileRouteReplacements = descriptor.launchProfileRouteReplacements.filterValues(liveLaunchRoutes::contains),
      )
      // Each route's capabilities come from resolvePromptLaunchSupport using the same registry and
      // promptLaunchSupport lambda, so an injected lambda applies here too.
      liveDescriptor.withPromptLaunchCapabilitiesByRoute(
        additionalRoutes = routesByAgentId[descriptor.agentId].orEmpty().map(AgentCatalogLaunchTargetDto::route),
        promptCapabilitiesForRoute = { route ->
          resolvePromptLaunchSupport(route, registry, promptLaunchSupport)
            ?.capabilities
        },
      )
    },
  )
  // The final snapshot is validated in full and is returned only if every check passes.
  validateAgentCatalogSnapshot(snapshot)
  return snapshot
}

/**
 * The checks run in order and the first violation throws; a prompt-launchable agent with no
 * resolved route capabilities is only logged.
 */
internal fun validateAgentCatalogSnapshot(snapshot: AgentCatalogSnapshotDto) {
  validateLaunchProfileRouteReplacementShapes(snapshot)
  // For example, two descriptors with id "a" and one with "b" count as {a=2, b=1}, leaving the key
  // set {a}.
  val duplicateAgentIds = snapshot.agents.groupingBy { it.agentId }.eachCount().filterValues { it > 1 }.keys
  check(duplicateAgentIds.isEmpty()) {
    "Duplicate agent ids in catalog: ${duplicateAgentIds.joinToString(transform = AgentId::value)}"
  }
  val agentIds = snapshot.agents.mapTo(HashSet(), AgentDescriptorDto::agentId)
  // Every launch target must belong to an agent that is present in the catalog.
  val absentLaunchTargetAgents = snapshot.launchTargets.filter { it.agentId !in agentIds }
  check(absentLaunchTargetAgents.isEmpty()) {
    "Launch targets reference absent agents: ${absentLaunchTargetAgents.joinToString { "${it.launchTargetId}->${it.agentId}" }}"
  }
  // This checks the catalog row id, which is separate from launchTargetId, which the next check
  // covers.
  val duplicateTargetRows = snapshot.launchTargets.groupingBy { it.id }.eachCount().filterValues { it > 1 }.keys
  check(duplicateTargetRows.isEmpty()) {
    "Duplicate launch target catalog row ids: ${duplicateTargetRows.joinToString()}"
  }
  val launchRoutesByTargetId = snapshot.launchRoutes().groupBy(AgentLaunchRoute::targetId)
  // A target id that repeats one identical route passes, because only distinct routes are counted;
  // two different routes for one target id fail.
  val ambiguousLaunchTargetMappings = launchRoutesByTargetId.filterValues { routes -> routes.distinct().size > 1 }
  check(ambiguousLaunchTargetMappings.isEmpty()) {
    ambiguousLaunchTargetMappings.entries.joinToString(prefix = "Launch target ids must own exactly one agent route: ") { (launchTargetId, routes) ->
      "$launchTargetId=[${routes.distinct().joinToString()}]"
    }
  }
  // This is recomputed from the final snapshot; after assembly's filter, every replacement
  // destination should already be in this set.
  val liveLaunchRoutes = snapshot.launchRoutes().toSet()
  snapshot.agents.forEach { descriptor ->
    descriptor.launchProfileRouteReplacements.forEach { (sourceRoute, replacementRoute) ->
      check(replacementRoute in liveLaunchRoutes) {
        "Launch profile route replacement destination is not a live catalog route: $sourceRoute -> $replacementRoute"
      }
    }
    // This only warns, because the agent stays prompt-launchable while its launch controls will be
    // empty.
    if (descriptor.promptLaunchable && descriptor.promptLaunchCapabilitiesByRoute.isEmpty()) {
      LOG.warn(
        "Prompt-launchable agent has no route with resolved prompt capabilities; its launch controls will be empty. " +
          "agent=${descriptor.agentId}, offeredRoutes=${descriptor.offeredLaunchRoutes()}",
      )
    }
  }
}

/**
 * Runs the structural route-replacement checks on the given snapshot.
 *
 * It is invoked both on the raw snapshot before the live-route filter and during full validation.
 * The check against the set of live launch routes happens in [validateAgentCatalogSnapshot].
 */
private fun validateLaunchProfileRouteReplacementShapes(snapshot: AgentCatalogSnapshotDto) {
  // Each replacement must change the route, stay within the owning agent for both ends, and keep
  // the same interaction surface.
  snapshot.agents.forEach { descriptor ->
    descriptor.launchProfileRouteReplacements.forEach { (sourceRoute, replacementRoute) ->
      check(sourceRoute != replacementRoute) {
        "Launch profile route replacement must change the route: $sourceRoute"
      }
      check(
        sourceRoute.agentId == descriptor.agentId &&
          replacementRoute.agentId == descriptor.agentId,
      ) {
        "Launch profile route replacement must stay within agent ${descriptor.agentId}: $sourceRoute -> $replacementRoute"
      }
      check(sourceRoute.interactionSurfaceId == replacementRoute.interactionSurfaceId) {
        "Launch profile route replacement must preserve the interaction surface: $sourceRoute -> $replacementRoute"
      }
    }
  }
}

/**
 * Copies each contribution field for field into a DTO and keeps the input order.
 */
internal fun catalogLaunchTargets(contributions: List<AgentCatalogLaunchTargetContribution>): List<AgentCatalogLaunchTargetDto> =
  contributions.map { contribution ->
    AgentCatalogLaunchTargetDto(
      id = contribution.id,
      name = contribution.name,
      agentId = contribution.agentId,
      launchTargetId = contribution.launchTargetId,
      interactionSurfaceId = contribution.interactionSurfaceId,
      launchMode = contribution.launchMode,
    )
  }

/**
 * The known set unions known, supported and provisionable surfaces. Provisionable drops any
 * supported surface: supported {T} and provisionable {T, E} give provisionable {E}.
 */
private fun AgentLaunchContribution.toCatalogDto(): AgentLaunchContributionDto =
  AgentLaunchContributionDto(
    supportedInteractionSurfaces = supportedInteractionSurfaces,
    knownInteractionSurfaces = (
      knownInteractionSurfaces + supportedInteractionSurfaces + provisionableInteractionSurfaces
    ),
    launchTargetId = launchTargetId,
    requiresAgentCliAvailability = requiresAgentCliAvailability,
    provisionableInteractionSurfaces = provisionableInteractionSurfaces.minus(supportedInteractionSurfaces),
  )

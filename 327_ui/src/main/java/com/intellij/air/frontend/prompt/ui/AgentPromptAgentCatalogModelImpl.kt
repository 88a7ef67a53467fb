/*
 * Turns each agent choices snapshot into a catalog snapshot for the prompt's agent picker. The
 * state flow is remapped on every choices update. Loading, failed and retrying catalog states
 * become status-only snapshots. A loaded catalog goes through loaded, which builds a launch
 * availability model from the settings and availability data. It then splits the agents into
 * enabled, disabled and unoffered lists and builds the menu from the enabled ones. loadedEntry
 * turns every descriptor into an entry with a resolved display name, an icon and availability
 * flags.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.frontend.agents.AgentEntry
import com.intellij.air.frontend.core.AgentCatalogAvailabilityState
import com.intellij.air.frontend.core.AgentCatalogState
import com.intellij.air.frontend.core.defaultAgentCatalogAvailability
import com.intellij.air.frontend.core.launchAvailabilityModelFor
import com.intellij.air.shared.core.mapState
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.session.AgentCatalogSnapshotDto
import com.intellij.air.shared.session.AgentDescriptorDto
import com.intellij.air.shared.session.buildAgentMenuModel
import com.intellij.air.shared.session.isAgentEnabled
import com.intellij.air.shared.session.isHiddenWhileCliIsMissing
import com.intellij.air.shared.session.isRouteEnabled
import com.intellij.air.shared.session.resolveDisplayName
import com.intellij.ide.ui.icons.icon
import kotlinx.coroutines.flow.StateFlow
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
class AgentPromptAgentCatalogModelImpl(
  choices: AgentPromptAgentChoicesModel,
  private val messages: AgentPromptThreadsMessageService,
) : AgentPromptAgentCatalogModel {
  /**
   * Recomputed whenever the choices snapshot changes. Loading gives a default snapshot, and
   * Retrying is reported as FAILED with isRetrying set.
   */
  override val state: StateFlow<AgentPromptAgentCatalogSnapshot> = mapState(choices.snapshot) { stableChoices ->
    when (val catalog = stableChoices.catalog) {
      // Loading produces a snapshot made only of constructor defaults.
      AgentCatalogState.Loading -> AgentPromptAgentCatalogSnapshot()
      AgentCatalogState.Failed -> AgentPromptAgentCatalogSnapshot(
        status = AgentPromptAgentCatalogStatus.FAILED,
      )
      AgentCatalogState.Retrying -> AgentPromptAgentCatalogSnapshot(
        status = AgentPromptAgentCatalogStatus.FAILED,
        isRetrying = true,
      )
      is AgentCatalogState.Loaded -> loaded(catalog.snapshot, stableChoices)
    }
  }

  /**
   * Every value here comes from the same catalog and choices snapshot, so settings, availability
   * and route statuses stay consistent with one another.
   */
  private fun loaded(
    catalog: AgentCatalogSnapshotDto,
    choices: AgentPromptAgentChoicesSnapshot,
  ): AgentPromptAgentCatalogSnapshot {
    val availabilityState = AgentCatalogAvailabilityState(
      byAgentId = choices.availabilityByAgentId,
      routeStatuses = choices.routeStatuses,
      initialized = choices.availabilityInitialized,
    )
    // The model combines per-agent enabled checks from settings, the availability state and
    // route-enabled checks. It drives the hiding, the partition and the menu below.
    val availability = launchAvailabilityModelFor(
      catalog = catalog,
      lookup = { agentId -> isAgentEnabled(catalog, choices.settings, agentId) },
      availability = availabilityState,
      routeEnabled = { route -> isRouteEnabled(catalog, choices.settings, route) },
    )
    // Defaults are computed with commandAvailable always false. Kotlin's map plus then lets
    // choices.availabilityByAgentId override any key the two maps share.
    val cliAvailability = defaultAgentCatalogAvailability(
      agents = catalog.agents,
      commandAvailable = { false },
    ) + choices.availabilityByAgentId
    // Agents offered for a new session; the remaining ones are reported as hidden entries.
    val isOffered = { bridge: AgentDescriptorDto ->
      bridge.promptLaunchable &&
        bridge.offeredForNewSession &&
        !isHiddenWhileCliIsMissing(catalog, bridge.agentId, availability)
    }
    // Only agents that can be launched from the prompt, are offered for new sessions, and are not
    // hidden for a missing CLI pass this filter.
    val descriptors = catalog.agents
      .filter(isOffered)
    // An offered agent counts as enabled if settings enable it or it has any offered route. For
    // example, an agent disabled in settings but with an offered route still lands in
    // enabledAgents and the menu.
    val (enabledAgents, disabledAgents) = descriptors.partition { bridge ->
      val enabled = isAgentEnabled(catalog, choices.settings, bridge.agentId)
      val hasAnyOfferedRoute = availability.hasAnyOfferedRoute(bridge.agentId)
      enabled || hasAnyOfferedRoute
    }
    val menu = buildAgentMenuModel(enabledAgents, availability)
    // Each catalog agent lands in exactly one list: entries, disabledAgents or unofferedAgents.
    // Only entries feed the menu.
    return AgentPromptAgentCatalogSnapshot(
      entries = enabledAgents.map { bridge -> loadedEntry(cliAvailability, catalog, choices, bridge) },
      menuModel = menu,
      launchTargets = catalog.launchTargets,
      availability = availability,
      status = AgentPromptAgentCatalogStatus.LOADED,
      disabledAgents = disabledAgents.map { loadedEntry(cliAvailability, catalog, choices, it) },
      unofferedAgents = catalog.agents
        .filterNot(isOffered)
        .map { bridge -> loadedEntry(cliAvailability, catalog, choices, bridge) },
    )
  }

  /**
   * Shared by all three lists, so every entry is built the same way. available is true only when
   * the merged map holds true for the agent; a missing key gives false.
   */
  private fun loadedEntry(
    cliAvailability: Map<AgentId, Boolean>,
    catalog: AgentCatalogSnapshotDto,
    choices: AgentPromptAgentChoicesSnapshot,
    bridge: AgentDescriptorDto,
  ): AgentEntry {
    return AgentEntry(
      bridge = bridge,
      displayName = resolveDisplayName(bridge.presentation) { key -> messages.resolve(key, bridge) },
      available = cliAvailability[bridge.agentId] == true,
      icon = icon(bridge.presentation.iconId),
      enabled = isAgentEnabled(catalog, choices.settings, bridge.agentId),
    )
  }
}

package com.intellij.air.frontend.prompt.ui

import com.intellij.air.frontend.agents.AgentEntry
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.session.AgentCatalogLaunchTargetDto
import com.intellij.air.shared.session.AgentLaunchAvailabilityModel
import com.intellij.air.shared.session.AgentMenuModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * Holds the prompt's agent catalog together with the current and the user-chosen agent selection.
 */
class AgentPromptAgentSelectionState {
  private val snapshotState = MutableStateFlow(AgentPromptAgentSelectionSnapshot())

  /** Streams the current catalog and selection snapshot. */
  val snapshot: StateFlow<AgentPromptAgentSelectionSnapshot> = snapshotState.asStateFlow()

  /**
   * Replaces the catalog and marks it as resolved. The selection falls back from the user's choice
   * to the previous selection to the first entry, skipping ids that are not in the new catalog.
   */
  fun replaceCatalog(
    entries: List<AgentEntry>,
    menu: AgentMenuModel,
    launchTargets: List<AgentCatalogLaunchTargetDto>,
    availability: AgentLaunchAvailabilityModel,
  ) {
    // Copy the caller's lists so the snapshot does not change if they are mutated later.
    val resolvedEntries = entries.toList()
    val resolvedLaunchTargets = launchTargets.toList()
    // update may run this lambda more than once under contention, so the copies are made outside
    // it. The user's choice is kept even when the new catalog lacks it, so it comes back if a
    // later catalog includes it again.
    snapshotState.update { current ->
      AgentPromptAgentSelectionSnapshot(
        entries = resolvedEntries,
        menu = menu,
        advertisedLaunchTargets = resolvedLaunchTargets,
        launchAvailability = availability,
        selectedAgentId =
          current.userSelectedAgentId
            ?.takeIf { agentId -> resolvedEntries.any { entry -> entry.bridge.agentId == agentId } }
            ?: current.selectedAgentId
              ?.takeIf { agentId -> resolvedEntries.any { entry -> entry.bridge.agentId == agentId } }
            ?: resolvedEntries.firstOrNull()?.bridge?.agentId,
        userSelectedAgentId = current.userSelectedAgentId,
        isCatalogResolved = true,
      )
    }
  }

  /** Selects an agent present in the catalog and clears the user's explicit choice. */
  fun selectAgent(agentId: AgentId?) {
    // A null id or one not in the current catalog leaves the snapshot unchanged.
    snapshotState.update { current ->
      val resolvedAgentId = agentId?.takeIf { value ->
        current.entries.any { entry -> entry.bridge.agentId == value }
      } ?: return@update current
      // With no explicit choice, the next catalog keeps this selection only if it is still listed;
      // otherwise it falls back to the first entry.
      current.copy(selectedAgentId = resolvedAgentId, userSelectedAgentId = null)
    }
  }

  /** Selects an agent present in the catalog and remembers it as the user's explicit choice. */
  fun selectAgentExplicitly(agentId: AgentId?) {
    snapshotState.update { current ->
      val resolvedAgentId = agentId?.takeIf { value ->
        current.entries.any { entry -> entry.bridge.agentId == value }
      } ?: return@update current
      // This id is retried first on every catalog replacement, even after a catalog that lacks it.
      current.copy(selectedAgentId = resolvedAgentId, userSelectedAgentId = resolvedAgentId)
    }
  }
}

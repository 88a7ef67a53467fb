/*
 * Builds one state flow of choice snapshots from an optional catalog flow and an availability
 * flow. Callers can also wait for the first snapshot that differs from one they already applied.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.frontend.core.AgentCatalogAvailabilityState
import com.intellij.air.shared.core.combineState
import com.intellij.air.shared.core.mapState
import com.intellij.air.shared.session.AgentCatalogSnapshotDto
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.dropWhile

internal class AgentPromptAgentChoicesState(
  catalog: StateFlow<AgentCatalogSnapshotDto>?,
  availability: StateFlow<AgentCatalogAvailabilityState>,
) {
  val snapshot: StateFlow<AgentPromptAgentChoicesSnapshot> =
    if (catalog == null) {
      availability.mapState {
        AgentPromptAgentChoicesSnapshot(
          catalog = null,
          availabilityByAgentId = it.availabilityByAgentId,
        )
      }
    } else {
      combineState(catalog, availability) { catalogSnapshot, availabilityState ->
        AgentPromptAgentChoicesSnapshot(
          catalog = catalogSnapshot,
          availabilityByAgentId = availabilityState.availabilityByAgentId,
        )
      }
    }

  /**
   * Drops only the leading values equal to applied. After the first change, every later value
   * passes, even one equal to applied again.
   */
  fun changesSince(applied: AgentPromptAgentChoicesSnapshot): Flow<AgentPromptAgentChoicesSnapshot> =
    snapshot.dropWhile { current -> current == applied }
}

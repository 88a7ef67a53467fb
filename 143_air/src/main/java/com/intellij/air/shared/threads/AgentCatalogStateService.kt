/*
 * Holds one application-wide agent catalog snapshot in a state flow that starts empty. Callers
 * replace the whole snapshot instead of editing it. Readers collect `state` for changes, read the
 * current value with `snapshot`, or look up one descriptor by id with `resolve`.
 */
package com.intellij.air.shared.threads

import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.session.AgentCatalogSnapshotDto
import com.intellij.air.shared.session.AgentDescriptorDto
import com.intellij.openapi.components.Service
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import org.jetbrains.annotations.ApiStatus
import org.jetbrains.annotations.TestOnly

@Service(Service.Level.APP)
@ApiStatus.Internal
class AgentCatalogStateService {
  private val mutableState = MutableStateFlow(AgentCatalogSnapshotDto(emptyList()))

  val state: StateFlow<AgentCatalogSnapshotDto> = mutableState.asStateFlow()

  fun snapshot(): AgentCatalogSnapshotDto = mutableState.value

  /**
   * Scans the current snapshot in order, so the first entry wins if an id appears twice; returns
   * null when no entry matches.
   */
  fun resolve(agentId: AgentId): AgentDescriptorDto? =
    mutableState.value.agents.firstOrNull { it.agentId == agentId }

  fun updateState(snapshot: AgentCatalogSnapshotDto) {
    mutableState.value = snapshot
  }

  @TestOnly
  fun replaceForTests(snapshot: AgentCatalogSnapshotDto) {
    mutableState.value = snapshot
  }

  @TestOnly
  fun clearForTests() {
    mutableState.value = AgentCatalogSnapshotDto(emptyList())
  }
}

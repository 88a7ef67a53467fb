/*
 * Immutable view of agent thread activity: raw and chrome summaries, provider states, observed
 * addresses and notification rows; built with every default, it describes an empty state whose
 * activity baseline is not loaded.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.frontend.session.state.SessionProviderStatesSnapshot
import com.intellij.air.shared.core.AgentSessionAddress

internal data class AgentThreadsActivitySnapshot(
  @JvmField val rawSummary: AgentThreadsActivitySummary = AgentThreadsActivitySummary.EMPTY,
  @JvmField val chromeSummary: AgentThreadsActivitySummary = AgentThreadsActivitySummary.EMPTY,
  @JvmField val activityBaselineLoaded: Boolean = false,
  @JvmField val providerStates: SessionProviderStatesSnapshot = SessionProviderStatesSnapshot.EMPTY,
  @JvmField val observedAddresses: Set<AgentSessionAddress> = emptySet(),
  @JvmField val hasCurrentRunAttention: Boolean = false,
  @JvmField val notificationRows: List<AgentThreadsActivityThreadRow> = emptyList(),
) {
  /**
   * Returns chromeSummary only while hasCurrentRunAttention is true and EMPTY otherwise, so
   * without current-run attention the source toolbar gets an empty summary.
   */
  fun sourceToolbarSummary(): AgentThreadsActivitySummary {
    return if (hasCurrentRunAttention) chromeSummary else AgentThreadsActivitySummary.EMPTY
  }
}

/*
 * Maps each session metadata emission to a changes-session identity and forwards it downstream,
 * emitting null instead of skipping when no identity can be built, so downstream receives one
 * value per upstream value.
 */
package com.intellij.air.frontend.session.view.gui

import com.intellij.air.frontend.session.preferences.ThreadGuiSessionMetadata
import com.intellij.air.frontend.session.view.gui.viewmodels.AirAllChangesSessionIdentity
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.core.thread.AgentLaunchTargetId

import kotlinx.coroutines.flow.FlowCollector

class ChangesViewModelMapCollector(
  private val downstream: FlowCollector<AirAllChangesSessionIdentity?>,
) : FlowCollector<ThreadGuiSessionMetadata> {
  override suspend fun emit(value: ThreadGuiSessionMetadata) {
    // Null results when agentId is null or either fromOrNull call returns null.
    val identity =
      value.agentId
        ?.let(AgentId::fromOrNull)
        ?.let { agentId ->
          AgentLaunchTargetId.fromOrNull(value.launchTargetId)?.let { launchTargetId ->
            AirAllChangesSessionIdentity(agentId = agentId, launchTargetId = launchTargetId)
          }
        }
    downstream.emit(identity)
  }
}

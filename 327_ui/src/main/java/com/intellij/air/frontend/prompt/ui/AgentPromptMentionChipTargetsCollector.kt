/*
 * Ignores the contents of each emitted targets map and only asks the controller to schedule a
 * reconcile, which it skips once the controller is disposed.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.frontend.prompt.api.AgentPromptTokenChipTarget
import kotlinx.coroutines.flow.FlowCollector

internal class AgentPromptMentionChipTargetsCollector(
  private val controller: AgentPromptMentionChipController,
) : FlowCollector<Map<String, AgentPromptTokenChipTarget>> {
  override suspend fun emit(value: Map<String, AgentPromptTokenChipTarget>) {
    if (!controller.disposed) controller.scheduleReconcile()
  }
}

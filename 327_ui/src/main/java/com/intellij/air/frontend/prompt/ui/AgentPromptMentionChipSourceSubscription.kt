/*
 * Suspends while collecting the chip source's targets flow and routes every emitted map to a
 * targets collector for the controller; the scope argument is unused.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.frontend.prompt.api.AgentPromptTokenChipSourceViewModel
import kotlinx.coroutines.CoroutineScope

internal class AgentPromptMentionChipSourceSubscription(
  private val source: AgentPromptTokenChipSourceViewModel,
  private val controller: AgentPromptMentionChipController,
) : suspend CoroutineScope.() -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    source.targets.collect(AgentPromptMentionChipTargetsCollector(controller))
  }
}

/*
 * A cold flow that maps every upstream choice, null included, to a folder through the owning
 * composer's folderOf, emitting once per choice.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.shared.prompt.AgentPromptComposerChoice
import com.intellij.air.shared.prompt.AgentPromptComposerFolder
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

private class LatestFolderFlow(
  private val upstream: Flow<AgentPromptComposerChoice?>,
  private val composer: AgentNewSessionComposerTrackerImpl.Composer,
) : Flow<AgentPromptComposerFolder?> {
  override suspend fun collect(collector: FlowCollector<AgentPromptComposerFolder?>) {
    // Each collection subscribes to upstream anew, while the composer stays the one fixed at
    // construction.
    upstream.collect { choice -> collector.emit(composer.folderOf(choice)) }
  }
}

/*
 * Turns the latest visible composer into a flow of its folder selections, emitting only None when
 * no composer is visible.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.shared.prompt.AgentPromptComposerFolder
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map

private class LatestFolderTransform : suspend FlowCollector<AgentPromptComposerFolder>.(AgentNewSessionComposerTrackerImpl.Composer?) -> Unit {
  override suspend fun invoke(collector: FlowCollector<AgentPromptComposerFolder>, composer: AgentNewSessionComposerTrackerImpl.Composer?) {
    collector.emitAll(
      if (composer == null) flowOf(AgentPromptComposerFolder.None)
      else composer.folder.map { folder ->
        composer.railwaySource = folder as? AgentPromptComposerFolder.Railway
        folder
      },
    )
  }
}

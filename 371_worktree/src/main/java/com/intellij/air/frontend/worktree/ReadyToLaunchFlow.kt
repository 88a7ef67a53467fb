/*
 * Presents a snapshot flow as a Boolean flow: each collect call collects the source again, mapping
 * every snapshot through ReadyToLaunchCollector.
 */
package com.intellij.air.frontend.worktree

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ReadyToLaunchFlow(private val source: Flow<AirWorktreePromptSettingsSnapshot>) : Flow<Boolean> {
  override suspend fun collect(collector: FlowCollector<Boolean>) {
    source.collect(ReadyToLaunchCollector(collector))
  }
}

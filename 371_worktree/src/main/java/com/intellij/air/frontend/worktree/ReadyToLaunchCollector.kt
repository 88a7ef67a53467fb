/*
 * Forwards only each snapshot's readyToLaunch flag downstream, one Boolean emission per received
 * snapshot.
 */
package com.intellij.air.frontend.worktree

import kotlinx.coroutines.flow.FlowCollector

internal class ReadyToLaunchCollector(private val downstream: FlowCollector<Boolean>) : FlowCollector<AirWorktreePromptSettingsSnapshot> {
  override suspend fun emit(value: AirWorktreePromptSettingsSnapshot) {
    downstream.emit(value.readyToLaunch)
  }
}

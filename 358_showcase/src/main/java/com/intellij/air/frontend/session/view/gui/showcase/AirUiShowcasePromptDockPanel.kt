/*
 * Turns follow-up queue callbacks into writes to two caller-owned state flows. Every other
 * AirFollowUpQueueActions member is delegated to AirFollowUpQueueActions.None.
 */
package com.intellij.air.frontend.session.view.gui.showcase

import com.intellij.air.frontend.session.view.gui.ui.prompt.queue.AirFollowUpQueueActions

import kotlinx.coroutines.flow.MutableStateFlow

internal class AirUiShowcasePromptDockPanel(
  private val onlyRunningSubagents: MutableStateFlow<Boolean>,
  private val stopRequestedAsyncTaskIds: MutableStateFlow<Set<String>>,
) : AirFollowUpQueueActions by AirFollowUpQueueActions.None {
  override fun onlyRunningSubagentsChanged(onlyRunning: Boolean) {
    onlyRunningSubagents.value = onlyRunning
  }

  override fun stopAsyncTask(asyncTaskId: String) {
    // Because the value is a Set, a repeated stop for the same id leaves it equal.
    stopRequestedAsyncTaskIds.value = stopRequestedAsyncTaskIds.value + asyncTaskId
  }
}

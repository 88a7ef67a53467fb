/*
 * Re-syncs the panel whenever the transcript item list changes, pairing the new list with the view
 * model's current publication value.
 */
package com.intellij.air.frontend.session.view.gui.ui

import com.intellij.air.frontend.session.view.gui.viewmodels.ChatSessionViewModel
import com.intellij.air.thread.view.AgentSessionTranscriptItem
import kotlinx.coroutines.flow.FlowCollector

internal class TranscriptItemsCollector(
  private val panel: ChatSessionPagePanel,
  private val vm: ChatSessionViewModel,
) : FlowCollector<List<AgentSessionTranscriptItem>> {
  override suspend fun emit(value: List<AgentSessionTranscriptItem>) {
    panel.syncPublication(vm.publication.value, value)
  }
}

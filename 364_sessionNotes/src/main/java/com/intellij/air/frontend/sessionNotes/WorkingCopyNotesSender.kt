/*
 * Adapts a channel producer scope to a FlowCollector, forwarding each emitted notes view into the
 * channel; send suspends while the channel cannot accept the value.
 */
package com.intellij.air.frontend.sessionNotes

import com.intellij.air.shared.sessionNotes.WorkingCopyNotesViewDto

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.FlowCollector

internal class WorkingCopyNotesSender(
    private val channelFlow: ProducerScope<WorkingCopyNotesViewDto>,
) : FlowCollector<WorkingCopyNotesViewDto> {

  override suspend fun emit(value: WorkingCopyNotesViewDto) {
    channelFlow.send(value)
  }
}

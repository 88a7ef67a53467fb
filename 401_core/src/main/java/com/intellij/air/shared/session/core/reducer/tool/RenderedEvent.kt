/*
 * Sealed type with exactly two cases, so a when over it can be exhaustive: a transcript message
 * with its source, or a tool entry change.
 */
package com.intellij.air.shared.session.core.reducer.tool

import com.intellij.air.shared.session.core.reducer.ToolEntryChange
import com.intellij.air.shared.session.events.EventSource
import com.intellij.air.shared.session.events.SessionEventBody
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
internal sealed interface RenderedEvent {
  /**
   * Pairs the transcript body with its event source.
   */
  data class Message(
    val source: EventSource,
    val body: SessionEventBody.Message.Transcript,
  ) : RenderedEvent

  data class EntryChange(
    val change: ToolEntryChange,
  ) : RenderedEvent
}

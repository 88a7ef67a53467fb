/*
 * Holds back user message chunks while one or more prompt insertions are open, then returns them
 * as batches. begin registers an insertion id, defer splits each event list and queues the held
 * part with its context and mode, and end or release returns the queued batches in arrival order.
 * Holding only happens after begin.
 */
package com.intellij.air.acp

import com.intellij.air.shared.session.events.EventSource
import com.intellij.air.shared.session.events.SessionEventDraft
import com.intellij.air.shared.session.events.SessionEventType

internal class AcpV2PromptEchoState {
  private val insertions = HashSet<String>()
  private val echoes = ArrayList<Echo>()

  fun begin(insertionId: String) {
    // Starting the same id twice throws IllegalStateException.
    check(insertions.add(insertionId)) { "The v2 prompt insertion already started: $insertionId" }
  }

  // While an insertion is active, user message chunks outside subagents are held back; the rest pass through.
  fun defer(
    context: AcpOperationContext,
    mode: AcpRuntimeFactMode,
    events: List<SessionEventDraft>,
  ): List<SessionEventDraft> {
    // History replay is never held back, even while an insertion is open.
    if (insertions.isEmpty() || mode == AcpRuntimeFactMode.HISTORY_REPLAY) return events
    val immediate = ArrayList<SessionEventDraft>()
    val echo = ArrayList<SessionEventDraft>()
    for (event in events) {
      if (event.type == SessionEventType.MessageChunk && event.source == EventSource.User && !event.payload.containsKey("subagentSessionId")) {
        echo.add(event)
      }
      else {
        immediate.add(event)
      }
    }
    if (echo.isNotEmpty()) {
      // Example: three events with one user chunk return two events here and queue one Echo
      // holding one event.
      echoes.add(Echo(context, mode, echo))
    }
    return immediate
  }

  fun end(insertionId: String): List<Echo> {
    insertions.remove(insertionId)
    // With "a" and "b" open, end("a") returns nothing and end("b") drains. Ending an unknown id
    // also drains if none remain.
    return if (insertions.isEmpty()) drain() else emptyList()
  }

  fun release(): List<Echo> {
    insertions.clear()
    return drain()
  }

  private fun drain(): List<Echo> {
    // The list is copied before clearing, so the returned list stays filled.
    return echoes.toList().also { echoes.clear() }
  }

  class Echo(
    val context: AcpOperationContext,
    val mode: AcpRuntimeFactMode,
    val events: List<SessionEventDraft>,
  )
}

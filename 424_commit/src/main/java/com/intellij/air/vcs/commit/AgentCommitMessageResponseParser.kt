/*
 * Extracts a commit message from a streamed agent response by looking for the open and close
 * markers defined by AgentCommitMessagePromptBuilder. accept adds each text chunk to pending, and
 * parse moves the text between markers into message, carrying a possible partial marker over to
 * the next chunk. Each close marker stores the finished text in lastCompleteMessage. finish,
 * called once the stream ends, returns that text cleaned and logs marker and segment counts.
 */
package com.intellij.air.vcs.commit

import com.intellij.air.backend.session.api.AgentOneShotPromptEvent
import com.intellij.openapi.diagnostic.logger

internal class AgentCommitMessageResponseParser {
  private val pending = StringBuilder()
  private val message = StringBuilder()
  private var lastCompleteMessage: String? = null
  private var insideMessage = false
  private var openingMarkers = 0
  private var closingMarkers = 0
  private var segments = 1

  fun accept(event: AgentOneShotPromptEvent): String? {
    return when (event) {
      is AgentOneShotPromptEvent.MessageText -> {
        pending.append(event.text)
        parse()
      }
      AgentOneShotPromptEvent.SegmentBreak -> {
        segments++
        null
      }
      AgentOneShotPromptEvent.UserInputRequested,
      AgentOneShotPromptEvent.UserInputResolved -> null
    }
  }

  private fun parse(): String? {
    var changed = false

    while (pending.isNotEmpty()) {
      val open = pending.indexOf(AgentCommitMessagePromptBuilder.OPEN_MARKER)
      val close = if (insideMessage) pending.indexOf(AgentCommitMessagePromptBuilder.CLOSE_MARKER) else -1
      // Picks the earliest marker. Close markers are only searched while inside a message, so a
      // close marker outside one is never matched.
      val next = listOf(open, close).filter { it >= 0 }.minOrNull()

      if (next == null) {
        // Keep a trailing fragment that may be the start of a marker split across chunks
        val retained = possibleMarkerTail()
        // This is the number of characters that are certainly not part of a marker. Inside a
        // message they become message text, and outside one they are dropped.
        val count = pending.length - retained
        if (insideMessage && count > 0) {
          message.append(pending.substring(0, count))
          changed = true
        }
        pending.delete(0, count)
        break
      }

      if (insideMessage) message.append(pending.substring(0, next))
      if (next == open) {
        openingMarkers++
        insideMessage = true
        // A new open marker discards any unclosed text, so only the block that opened most
        // recently is kept.
        message.clear()
        pending.delete(0, next + AgentCommitMessagePromptBuilder.OPEN_MARKER.length)
      }
      else {
        closingMarkers++
        lastCompleteMessage = message.toString()
        insideMessage = false
        pending.delete(0, next + AgentCommitMessagePromptBuilder.CLOSE_MARKER.length)
      }
      changed = true
    }

    // Returns the partial message for live updates only when text or a marker was consumed, and
    // null otherwise.
    return message.toString().takeIf { changed }
  }

  private fun possibleMarkerTail(): Int {
    val markers = if (insideMessage) {
      listOf(AgentCommitMessagePromptBuilder.OPEN_MARKER, AgentCommitMessagePromptBuilder.CLOSE_MARKER)
    }
    else {
      listOf(AgentCommitMessagePromptBuilder.OPEN_MARKER)
    }
    // Returns the length of the longest end of pending that equals the start of a marker. For
    // example, with marker ABC and pending ending in AB, it returns 2.
    return markers
      .maxOf { marker ->
        (1..<marker.length).lastOrNull { length ->
          length <= pending.length && pending.substring(pending.length - length) == marker.substring(0, length)
        } ?: 0
      }
  }

  fun finish(): String? {
    if (lastCompleteMessage == null) {
      LOG.warn(
        when (openingMarkers) {
          0 -> "The agent returned a commit message without response markers"
          else -> "The agent returned a commit message without a closing marker"
        }
      )
    }
    return lastCompleteMessage?.clean().also {
      LOG.info(
        "Commit response parsed: open=$openingMarkers, close=$closingMarkers, segments=$segments, length=${it?.length ?: 0}, malformed=${it == null}"
      )
    }
  }

  private fun String.clean(): String {
    var text = trim()
    val lines = text.lines()
    // Unwraps a fenced block only if there are at least three lines, the first starts with a fence
    // and the last is exactly a fence.
    if (lines.size >= 3 && lines.first().startsWith("```") && lines.last().trim() == "```") {
      text = lines.drop(1).dropLast(1).joinToString("\n").trim()
    }
    // Strips one pair of matching quotes only when that quote character does not occur inside, so
    // "a" and "b" stays intact.
    if (text.length >= 2 &&
        text.first() == text.last() &&
        text.first() in "\"'" &&
        text.substring(1..<text.lastIndex).none { it == text.first() }
    ) {
      text = text.substring(1..<text.lastIndex).trim()
    }
    return text
  }

  private companion object {
    private val LOG = logger<AgentCommitMessageResponseParser>()
  }
}

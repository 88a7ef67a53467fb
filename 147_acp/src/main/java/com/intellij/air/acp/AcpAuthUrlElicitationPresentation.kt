/*
 * Posts an authentication URL into the session log as an agent message, and later posts a
 * completed or cancelled note. showUrl and finish share a mutex-guarded state: showUrl moves it to
 * Shown unless it is already Finished, and finish always sets Finished but posts its note only if
 * a URL was shown first.
 */
package com.intellij.air.acp

import com.intellij.air.acp.events.AcpSessionEventWriter
import com.intellij.air.backend.session.log.models.EventSource
import java.util.UUID
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

internal class AcpAuthUrlElicitationPresentation(
  private val writer: AcpSessionEventWriter,
  private val context: AcpOperationContext,
) : AcpAuthUrlPresenter {
  private val mutex = Mutex()

  private var state: PresentationState = PresentationState.Hidden

  override suspend fun showUrl(message: String, url: String) {
    mutex.withLock {
      // Once finished, later URLs are dropped, so nothing appears after the final note.
      if (state != PresentationState.Finished) {
        state = PresentationState.Shown
        val text = buildString {
          val trimmed = message.trim()
          if (trimmed.isNotEmpty()) {
            append(trimmed)
            append("\n\n")
          }
          // Markdown link whose text is the URL itself
          append('[').append(url).append("](").append(url).append(')')
        }
        appendAgentMessage(text)
      }
    }
  }

  suspend fun finish(success: Boolean) {
    mutex.withLock {
      // Read before overwriting, so a second finish call sees Finished and posts no extra note.
      val wasShown = state == PresentationState.Shown
      state = PresentationState.Finished
      if (wasShown) {
        appendAgentMessage(
          AcpBundle.message(if (success) "acp.auth.url.elicitation.completed" else "acp.auth.url.elicitation.cancelled")
        )
      }
    }
  }

  private fun appendAgentMessage(text: String) {
    // A fresh random id per call keeps each posted message distinct.
    val messageId = "acp-auth-url-${UUID.randomUUID()}"
    writer.message(
      context,
      EventSource.Agent,
      messageId,
      buildJsonObject {
        put("messageId", messageId)
        put("contentDelta", text)
        put("role", "Agent")
      },
    )
  }

  private enum class PresentationState {
    Hidden,
    Shown,
    Finished,
  }
}

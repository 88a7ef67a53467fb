/*
 * Turns session lifecycle situations into ordered lists of event drafts, all with the Runtime
 * source. turnEnded encodes its body through messageDraft. SessionWaiting and SessionDisconnected
 * bodies go through lifecycleDraft and SessionLifecycleEventCodec.
 */
package com.intellij.air.acp.events

import com.intellij.air.shared.session.events.EventSource
import com.intellij.air.shared.session.events.SessionDisconnected
import com.intellij.air.shared.session.events.SessionEventBody
import com.intellij.air.shared.session.events.SessionEventDraft
import com.intellij.air.shared.session.events.SessionLifecycleEventCodec
import com.intellij.air.shared.session.events.SessionTurnEndPhase
import com.intellij.air.shared.session.events.SessionTurnEnded
import com.intellij.air.shared.session.events.SessionWaiting
import com.intellij.air.shared.session.events.WorkingGroupOutcome
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
object AcpSessionLifecycleEvents {
  /**
   * Flags that do not apply to the phase are sent as null rather than as their default value.
   */
  fun turnEnded(
    phase: SessionTurnEndPhase,
    outcome: WorkingGroupOutcome = WorkingGroupOutcome.Completed,
    previousProcessExited: Boolean = true,
    subagentsOutliveTurn: Boolean = false,
  ): List<SessionEventDraft> {
    val ended = messageDraft(
      source = EventSource.Runtime,
      body = SessionTurnEnded(
        phase = phase,
        outcome = outcome,
        previousProcessExited = previousProcessExited.takeIf { phase == SessionTurnEndPhase.Discarded },
        subagentsOutliveTurn = subagentsOutliveTurn.takeIf {
          // The result is true only for Finished with the flag set. Both false and the wrong phase
          // give null, so false is never emitted.
          phase == SessionTurnEndPhase.Finished && subagentsOutliveTurn
        },
      ),
    )
    // A Finished turn yields two drafts, the turn end and then SessionWaiting, in that order.
    // Every other phase yields only the turn end.
    return when {
      phase == SessionTurnEndPhase.Finished -> listOf(
        ended,
        lifecycleDraft(SessionWaiting()),
      )
      else -> listOf(ended)
    }
  }

  /**
   * A null message falls back to the fixed default text, so the disconnect draft always carries a
   * string.
   */
  fun connectionFailed(message: String?): List<SessionEventDraft> {
    return listOf(
      lifecycleDraft(SessionDisconnected(message ?: "ACP connection failed")),
    )
  }

  fun lifecycleDraft(body: SessionEventBody.Lifecycle): SessionEventDraft {
    return SessionEventDraft(
      source = EventSource.Runtime,
      type = body.type,
      payload = SessionLifecycleEventCodec.encode(body),
    )
  }
}

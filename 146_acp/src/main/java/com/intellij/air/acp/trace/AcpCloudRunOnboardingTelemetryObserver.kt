/*
 * Turns appended session events into at most one cloud run onboarding telemetry report per turn.
 * Live appends pass through eventsAppended to record. Message chunks go to reportShown, and a turn
 * that finishes or ends clears the shared set of reported turns. reportShown decodes the chunk,
 * skips it when it has no onboarding type, claims the turn in the set, and then hands the session
 * id and message type to report.
 */
package com.intellij.air.acp.trace

import com.intellij.air.acp.AcpOperationContext
import com.intellij.air.acp.events.AcpSessionEventAppendObserver
import com.intellij.air.acp.events.reportLiveAppends
import com.intellij.air.acp.models.AcpSessionAppendedEvent
import com.intellij.air.acp.models.AcpSessionEventAppendResult
import com.intellij.air.backend.session.runtime.statistics.AgentRuntimeTelemetry
import com.intellij.air.shared.core.statistics.AgentTelemetrySessionId
import com.intellij.air.shared.session.events.SessionEventPayload
import com.intellij.air.shared.session.events.SessionEventType
import com.intellij.air.shared.session.events.SessionRawMessageEventCodec
import com.intellij.openapi.diagnostic.Logger
import java.util.concurrent.ConcurrentHashMap
import org.jetbrains.annotations.ApiStatus

/**
 * Reports a shown cloud run onboarding message at most once per turn, for each appended message
 * chunk that carries an onboarding message type.
 */
@ApiStatus.Internal
class AcpCloudRunOnboardingTelemetryObserver(
  private val agentSessionId: () -> AgentTelemetrySessionId?,
  private val report: (AgentTelemetrySessionId, String) -> Unit = { sessionId, messageType ->
    AgentRuntimeTelemetry.getInstance().logThreadCloudOnboardingMessageShown(sessionId, messageType)
  },
) : AcpSessionEventAppendObserver {
  // Turn ids already reported. The concurrent set makes add atomic across threads, and clearing it
  // drops every turn at once.
  private val reportedTurns: MutableSet<String> = ConcurrentHashMap.newKeySet()

  override fun eventsAppended(context: AcpOperationContext, result: AcpSessionEventAppendResult) {
    reportLiveAppends(result, LOG, "cloud run onboarding") { event -> record(event) }
  }

  private fun record(event: AcpSessionAppendedEvent) {
    when (event.envelope.type) {
      SessionEventType.MessageChunk -> reportShown(event)
      // The end of a turn resets the per-turn dedup.
      SessionEventType.PromptTurnFinished,
      SessionEventType.TurnEnded,
        -> reportedTurns.clear()
      else -> Unit
    }
  }

  private fun reportShown(event: AcpSessionAppendedEvent) {
    val chunk = SessionRawMessageEventCodec.decodeChunk(SessionEventPayload.fromJson(event.draft.payload))
    val messageType = chunk.cloudRunOnboardingMessageType ?: return
    // add returns false for a turn already claimed, so a second onboarding chunk in that turn is
    // ignored. Chunks without a turn id all share one key.
    if (!reportedTurns.add(event.envelope.turnId ?: "")) return
    // The turn stays claimed even when no session id is found, so later chunks of that turn are
    // not reported either.
    val sessionId = agentSessionId() ?: run {
      LOG.warn("A cloud run onboarding message arrived in a session without a telemetry id")
      return
    }
    report(sessionId, messageType)
  }

  private companion object {
    private val LOG: Logger = Logger.getInstance(AcpCloudRunOnboardingTelemetryObserver::class.java)
  }
}

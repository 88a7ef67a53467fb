/*
 * Gives awaiting code two things for a session. projection returns null when the session's event
 * store lacks the session id; otherwise it builds a projection tagged with an inspection purpose.
 * updates turns projectionUpdated notifications from the message bus for the given thread ids into
 * a flow of Unit ticks. The message-bus connection lasts only while that flow is collected.
 */
package com.intellij.air.backend.session.log

import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.backend.session.log.models.SessionEvent
import com.intellij.air.backend.session.log.models.SessionId
import com.intellij.air.backend.session.log.models.SessionPathKey
import com.intellij.air.backend.session.log.models.SessionProjection
import com.intellij.openapi.application.ApplicationManager
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

internal class DefaultAgentSessionAwaitProjectionSource : AgentSessionAwaitProjectionSource {
  override fun projection(ref: SessionRef): SessionProjection? {
    // Checking membership first means an unknown session gives null instead of a projection
    // request.
    if (ref.sessionLog.eventStore.threadIds().contains(ref.sessionId) == false) return null
    return ref.sessionLog.projection(
      sessionId = ref.sessionId,
      inspectionPurpose = "await-log-rich-projection",
    )
  }

  override fun updates(threadIds: Set<String>): Flow<Unit> = callbackFlow {
    val connection = ApplicationManager.getApplication().messageBus.connect()
    connection.subscribe(
      SessionLogEvents.TOPIC,
      object : SessionLogEvents {
        // Appended events are ignored; only projection updates produce ticks.
        override fun eventAppended(pathKey: SessionPathKey, event: SessionEvent) {
        }

        override fun projectionUpdated(threadId: SessionId) {
          if (threadId.value in threadIds) trySend(Unit)
        }
      },
    )
    // This first tick lets a collector read the current projection right away, without waiting for
    // the next update.
    trySend(Unit)
    // awaitClose keeps the producer running until collection stops, then disconnects the
    // subscription.
    awaitClose { connection.disconnect() }
  }
}

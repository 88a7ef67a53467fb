package com.intellij.air.backend.mobile.ahp

/**
 * Dispatches one inbound AHP frame. Every message a request yields goes
 * through [emit]; a notification is handed to the connection together with
 * [emit]; a malformed frame with a recoverable id answers with a `failure`,
 * and one without an id is dropped — there is nothing to address the reply to.
 */
private class AirAhpIncomingDispatch(
  private val incoming: AirAhpIncoming,
  private val connection: AirAhpConnection,
  private val emit: suspend (AirAhpOutgoing) -> Unit,
) {
    /**
     * Returns null only when a malformed frame carries no id; every other frame yields Unit.
     */
    suspend fun invokeSuspend(): Any? {
      when (incoming) {
        is AirAhpIncoming.Request -> {
          // Messages are emitted one by one, in the order handleRequest returns them.
          for (outgoing in connection.handleRequest(incoming)) emit(outgoing)
        }

        is AirAhpIncoming.Notification -> connection.handleNotification(incoming, emit)

        is AirAhpIncoming.Malformed -> {
          // With no id the frame is dropped and nothing is emitted.
          val id = incoming.id ?: return null
          emit(AirAhpOutgoing.Failure(id = id, code = incoming.code, message = incoming.reason))
        }

      }
      return Unit
    }
  }

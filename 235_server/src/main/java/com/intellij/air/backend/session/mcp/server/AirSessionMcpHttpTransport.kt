package com.intellij.air.backend.session.mcp.server

import com.intellij.openapi.diagnostic.logger
import io.modelcontextprotocol.kotlin.sdk.shared.AbstractTransport
import io.modelcontextprotocol.kotlin.sdk.shared.TransportSendOptions
import io.modelcontextprotocol.kotlin.sdk.shared.currentRequestHandlerExtra
import io.modelcontextprotocol.kotlin.sdk.types.JSONRPCError
import io.modelcontextprotocol.kotlin.sdk.types.JSONRPCMessage
import io.modelcontextprotocol.kotlin.sdk.types.JSONRPCRequest
import io.modelcontextprotocol.kotlin.sdk.types.JSONRPCResponse
import io.modelcontextprotocol.kotlin.sdk.types.RequestId
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.job
import kotlinx.coroutines.launch

private val LOG = logger<AirSessionMcpHttpTransport>()

internal class AirSessionMcpHttpTransport(
  @JvmField val sessionId: String,
  parent: CoroutineScope,
) : AbstractTransport() {
  // A supervisor child of the parent's job, so one failing dispatch does not cancel the other
  // calls, and close() can cancel every call without touching the parent.
  private val callLifetime: CompletableJob = SupervisorJob(parent.coroutineContext.job)
  private val calls: CoroutineScope = CoroutineScope(parent.coroutineContext + callLifetime)

  // A request’s reply, keyed by the request’s own id. One reply per request, so one slot.
  private val replies = ConcurrentHashMap<RequestId, CompletableDeferred<JSONRPCMessage>>()

  // A tool call’s terminal reply and its progress notifications, keyed by the call’s request id.
  private val streams = ConcurrentHashMap<RequestId, Channel<JSONRPCMessage>>()

  override suspend fun start() = Unit

  /** Dispatches a request and suspends until the session answers it. */
  suspend fun request(message: JSONRPCRequest): JSONRPCMessage {
    // Parented to the caller's job, so cancelling the caller also cancels this wait.
    val reply = CompletableDeferred<JSONRPCMessage>(currentCoroutineContext()[Job])
    // Registered before dispatch, so a reply sent while onMessage is still running finds its slot.
    replies[message.id] = reply
    try {
      onMessage(message)
      return reply.await()
    }
    finally {
      // Removed even on cancellation, so a late reply falls through to the warning instead of
      // completing a stale slot.
      replies.remove(message.id)
    }
  }

  /**
   * Dispatches a `tools/call` and returns its update stream instead of blocking for the terminal reply: notifications arrive
   * while the host works, and the terminal reply arrives last, closing the channel.
   */
  fun call(message: JSONRPCRequest): ReceiveChannel<JSONRPCMessage> {
    // Unbounded, so senders never suspend on a reader that has stopped reading.
    val stream = Channel<JSONRPCMessage>(Channel.UNLIMITED)
    streams[message.id] = stream
    calls.launch {
      try {
        onMessage(message)
      }
      catch (e: Throwable) {
        // A failed dispatch yields no terminal reply, so close the stream if it is still registered and rethrow.
        if (streams.remove(message.id, stream)) {
          stream.close()
        }
        throw e
      }
    }
    return stream
  }

  /** Passes a message straight to the session without tracking a reply. */
  suspend fun deliver(message: JSONRPCMessage) {
    onMessage(message)
  }

  override suspend fun send(message: JSONRPCMessage, options: TransportSendOptions?) {
    val replyTo = when (message) {
      is JSONRPCResponse -> message.id
      is JSONRPCError -> message.id
      else -> null
    }
    if (replyTo != null) {
      val pending = replies[replyTo]
      if (pending != null) {
        pending.complete(message)
        return
      }
      // Removed rather than read, so a second reply with the same id is only logged, never sent to
      // a closed channel.
      val stream = streams.remove(replyTo)
      if (stream != null) {
        stream.send(message)          // terminal reply of a tool call
        stream.close()
        return
      }
      LOG.warn("Air MCP session $sessionId dropped a reply to the unknown request $replyTo")
      return
    }
    sendEvent(message, options)
  }

  // A notification (progress) or a server-initiated request rides the stream of the request it relates to, or else the only
  // stream in flight.
  private suspend fun sendEvent(message: JSONRPCMessage, options: TransportSendOptions?) {
    val relatedId = options?.relatedRequestId ?: currentRequestHandlerExtra()?.requestId
    // An unknown related id falls back to the sole stream. With no stream or several, the message
    // is dropped.
    val stream = if (relatedId != null) streams[relatedId] ?: streams.values.singleOrNull() else streams.values.singleOrNull()
    if (stream == null) {
      LOG.warn("Air MCP session $sessionId dropped ${message.describe()}: no tool call is in flight")
      return
    }
    stream.send(message)
  }

  override suspend fun close() {
    callLifetime.cancel()
    // Cancelling wakes callers still suspended in request().
    replies.values.forEach { it.cancel() }
    streams.values.forEach { it.close() }
    streams.clear()
    invokeOnCloseCallback()
  }
}

package com.jetbrains.dap.impl

import com.jetbrains.dap.protocol.DapException
import com.jetbrains.dap.protocol.DapInFlightRequest
import com.jetbrains.dap.protocol.DapRequestContext
import com.jetbrains.dap.protocol.ProtocolMessage
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.decodeFromJsonElement

/**
 * DAP-protocol layer of one session: decodes the incoming JSON stream, dispatches requests and
 * events to the [handlers][DapHandlers], and answers requests through a [DapEndpointOverConnection].
 *
 * Incoming messages are decoded one by one inside the coroutine that reads [incoming]. Requests
 * are handled in separate coroutines launched through [scope], so multiple requests can be handled
 * simultaneously. Responses and events are handled sequentially.
 *
 * @param scope each request handler is launched in a separate coroutine in [scope]
 * @param endpoint the [DapEndpointOverConnection] used for sending responses
 */
class DapMessageLoop(private val scope: CoroutineScope, private val endpoint: DapEndpointOverConnection) {
  private val inFlightRequests = InFlightRequests()

  /**
   * Launches [handleRequest] for [message] in [scope] with a [DapRequestContext] holding the request's
   * sequence number, its arrival number and the [InFlightRequests] registry, then registers the job.
   */
  private fun launchRequestHandler(
    message: ProtocolMessage.Request,
    handlers: DapHandlers,
  ) {
    // The arrival number is taken before launch so the handler's context carries the same number
    // the job is registered under.
    val arrival = inFlightRequests.nextArrival()
    // ATOMIC start means the coroutine cannot be cancelled before it starts, so handleRequest
    // always runs and every request gets a response, even when the scope is cancelled first.
    val job =
      scope.launch(
        CoroutineName("handler for ${message.command} seq=${message.seq}") +
          DapRequestContext(message.seq, arrival, inFlightRequests),
        start = CoroutineStart.ATOMIC,
      ) {
        handleRequest(message, handlers)
      }
    inFlightRequests.register(arrival, DapInFlightRequest(message.seq, message.command, job))
  }

  suspend fun handleRequest(jsonMessage: JsonElement, handlers: DapHandlers) {
    handleRequest(json.decodeFromJsonElement<ProtocolMessage.Request>(jsonMessage), handlers)
  }

  /**
   * Decodes the message [envelope][ProtocolMessage] from [jsonMessage] without decoding its body
   * or arguments fields.
   *
   * Messages of unknown envelope types are skipped and `null` is returned.
   *
   * @throws SerializationException if the message is malformed.
   */
  private fun decodeEnvelope(jsonMessage: JsonElement): ProtocolMessage? {
    val type = ((jsonMessage as? JsonObject)?.get("type") as? JsonPrimitive)?.content
    // A message without a string type falls through so decoding reports it as malformed.
    if (type != null && type !in KNOWN_MESSAGE_TYPES) {
      LOG.warn { "Skipped a message of unknown type '$type': $jsonMessage" }
      return null
    }
    try {
      return json.decodeFromJsonElement<ProtocolMessage>(jsonMessage)
    }
    catch (e: CancellationException) {
      throw e
    }
    catch (e: Exception) {
      LOG.warn(e) { "Cannot read the message: ${jsonMessage}" }
      // Rethrowing ends run, which cancels the channel and reaches connectionClosed.
      throw e
    }
  }

  suspend fun run(incoming: ReceiveChannel<JsonElement>, handlers: DapHandlers) {
    try {
      incoming.consumeEach {
        val message = decodeEnvelope(it) ?: return@consumeEach
        when (message) {
          is ProtocolMessage.Request -> launchRequestHandler(message, handlers)
          is ProtocolMessage.Response -> endpoint.responseReceived(message)
          is ProtocolMessage.Event -> {
            val handlers = handlers.eventHandlers(message.event)
            if (handlers.isEmpty()) {
              LOG.trace { "No handler for event: ${message.event}" }
            }
            else {
              // Event handlers run inline in the reading coroutine, so they see events in order
              // but a slow handler delays reading of later messages.
              handlers.forEach { executeHandler(message, it) }
            }
          }
        }
      }
    }
    finally {
      // Runs on normal end, decode failure and cancellation alike.
      endpoint.connectionClosed()
    }
  }

  private suspend fun handleRequest(request: ProtocolMessage.Request, handlers: DapHandlers) {
    LOG.trace { "${request.command} requested: ${request.arguments}" }
    val result = handlers.requestHandler(request.command)?.let { executeHandler(request, it) }
               ?: DapHandlerResult.Failure("no handler for request: ${request.command}")
    // NonCancellable lets the response still be sent after the handler coroutine was cancelled, so
    // the client is not left waiting.
    withContext(NonCancellable) {
      try {
        endpoint.respond(request, result)
      }
      catch (e: CancellationException) {
        throw e
      }
      catch (e: Exception) {
        LOG.trace { "Failed to send response for ${request.command}: ${e.message}" }
      }
    }
  }

  @Suppress("UNCHECKED_CAST")
  private suspend fun executeHandler(message: ProtocolMessage.Request, handler: DapRequestHandler<*, *>): DapHandlerResult {
    return try {
      // Missing arguments are decoded as an empty object so serializers whose fields all have
      // defaults still succeed.
      val arguments = json.decodeFromJsonElement(handler.requestType.paramsSerializer, message.arguments ?: JsonObject(emptyMap()))
      handler as DapRequestHandler<Any?, Any?>
      val result = handler.handleRequest(arguments)
      val resultSerializer = handler.requestType.resultSerializer as SerializationStrategy<Any?>
      // A null result becomes a success without a body.
      DapHandlerResult.Success(result?.let { json.encodeToJsonElement(resultSerializer, it) })
    }
    catch (e: Exception) {
      // Cancellation is turned into a "canceled" failure response rather than rethrown, so the
      // request is still answered.
      val errorMessage = when (e) {
        is CancellationException -> "canceled"
        is DapException -> e.message ?: "request failed"
        else -> {
          // Only unexpected exceptions are logged as errors; a DapException is an expected request
          // failure.
          LOG.error(e)
          e.message ?: e::class.simpleName ?: "unknown error"
        }
      }
      DapHandlerResult.Failure(errorMessage)
    }
  }

  private fun executeHandler(message: ProtocolMessage.Event, handler: DapEventHandler<*>) {
    try {
      val bodySerializer = handler.eventType.bodySerializer
      val body = json.decodeFromJsonElement(bodySerializer, message.body ?: JsonObject(emptyMap()))
      @Suppress("UNCHECKED_CAST")
      handler as DapEventHandler<Any?>
      handler.handleEvent(body)
    }
    catch (e: CancellationException) {
      throw e
    }
    catch (e: Exception) {
      LOG.error(e)
    }
  }
}

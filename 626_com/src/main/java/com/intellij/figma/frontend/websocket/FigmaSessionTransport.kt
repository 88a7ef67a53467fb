package com.intellij.figma.frontend.websocket

import com.intellij.figma.frontend.FigmaRegistry
import com.intellij.figma.frontend.protocol.FigmaErrorCode
import com.intellij.figma.frontend.protocol.FigmaNotificationDescriptor
import com.intellij.figma.frontend.protocol.FigmaRequestDescriptor
import com.intellij.figma.frontend.protocol.JsonRpcResponse
import com.intellij.openapi.diagnostic.Logger
import java.util.UUID
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ClosedSendChannelException
import kotlinx.coroutines.withTimeout
import kotlinx.serialization.KSerializer

/**
 * Correlates outgoing requests to their responses by id and queues outgoing frames on
 * [outputChannel].
 */
internal class FigmaSessionTransport(
    private val codec: FigmaProtocolCodec,
) {

    /** Encoded text frames waiting to be written. */
    val outputChannel: Channel<String> = Channel(Channel.UNLIMITED)

    private class PendingRequest<R>(
        val method: String,
        val deferred: CompletableDeferred<FigmaRequestOutcome<Any?>>,
        val resultSerializer: KSerializer<R>,
    )

    private val pendingRequests = ConcurrentHashMap<String, PendingRequest<*>>()

    /** Methods the plugin reported as not found on this connection. */
    private val unsupportedMethods = ConcurrentHashMap.newKeySet<String>()

    /** Encodes and enqueues a response for writing. */
    suspend fun dispatchResponse(response: JsonRpcResponse) {
        val frame = codec.encodeResponse(response)
        // The channel is unlimited, so send does not wait for capacity; it throws
        // ClosedSendChannelException once close has run.
        outputChannel.send(frame)
    }

    /** Builds, encodes, and enqueues a notification for writing. */
    suspend fun <P> dispatchNotification(descriptor: FigmaNotificationDescriptor<P>, params: P) {
        val notification = codec.buildNotification(descriptor, params)
        outputChannel.send(codec.encodeNotification(notification))
    }

    /** Completes an in-flight request with the given [response]. */
    fun completeRequest(id: String, response: JsonRpcResponse) {
        // Removing atomically means a duplicate response for the same id takes the unknown-request
        // branch and does not complete twice.
        val pending = pendingRequests.remove(id)
        if (pending == null) {
            LOG.warn("Received Figma response for unknown request: $id")
            return
        }
        if (response.error != null) {
            // Cached per connection; later calls to this method return Unsupported at the check in
            // request without sending.
            if (response.error.code == FigmaErrorCode.METHOD_NOT_FOUND.code) {
                unsupportedMethods.add(pending.method)
                LOG.warn("The connected Figma plugin does not support ${pending.method}; it will not be requested again on this connection")
                pending.deferred.complete(FigmaRequestOutcome.Unsupported)
            } else {
                LOG.warn("Figma request $id failed: ${response.error.message}")
                pending.deferred.complete(FigmaRequestOutcome.Unanswered)
            }
            return
        }
        try {
            val result = codec.decodeResult(response.result, pending.resultSerializer)
            LOG.trace("Request $id completed")
            pending.deferred.complete(FigmaRequestOutcome.Answered(result))
        } catch (e: Exception) {
            LOG.warn("Failed to decode Figma response for request $id", e)
            pending.deferred.complete(FigmaRequestOutcome.Unanswered)
        }
    }

    /**
     * Builds, encodes, and sends a typed request via [request]; returns the decoded result on
     * success, or null on any failure (timeout, plugin error, or serialization failure).
     * Use [request] directly when the caller needs to distinguish reachable from unsupported.
     */
    suspend fun <P, R> sendRequest(descriptor: FigmaRequestDescriptor<P, R>, params: P?): R? =
        (request(descriptor, params) as? FigmaRequestOutcome.Answered)?.result

    /**
     * Builds, encodes, and sends a typed request to the plugin and suspends until the response
     * arrives, returning a [FigmaRequestOutcome] that distinguishes a reachable-and-implemented
     * plugin from an unreachable one and from one lacking the method.
     *
     * The response is routed to the caller by matching the JSON-RPC id. Times out after
     * [FigmaRegistry.requestTimeout]; on timeout, plugin error, or serialization failure returns
     * [FigmaRequestOutcome.Unanswered].
     */
    suspend fun <P, R> request(descriptor: FigmaRequestDescriptor<P, R>, params: P?): FigmaRequestOutcome<R> {
        // Skips the round trip for methods already reported missing on this connection.
        if (descriptor.method in unsupportedMethods) return FigmaRequestOutcome.Unsupported

        // Random UUIDs keep ids unique across concurrent requests without a shared counter.
        val id = UUID.randomUUID().toString()
        val deferred = CompletableDeferred<FigmaRequestOutcome<Any?>>()
        // Register before sending so that a fast response finds its entry and is not logged as
        // unknown.
        pendingRequests[id] = PendingRequest(descriptor.method, deferred, descriptor.resultSerializer)
        val request = codec.buildRequest(descriptor, params, id)
        LOG.trace(">>> Sending request: ${descriptor.method} (id=$id)")
        return try {
            outputChannel.send(codec.encodeRequest(request))
            val outcome = withTimeout(FigmaRegistry.requestTimeout) { deferred.await() }
            // The cast holds because the result was decoded with descriptor.resultSerializer,
            // stored with this id.
            @Suppress("UNCHECKED_CAST")
            outcome as FigmaRequestOutcome<R>
        } catch (_: TimeoutCancellationException) {
            // TimeoutCancellationException is a CancellationException, so its catch must stay
            // before the general cancellation catch or timeouts would be rethrown.
            LOG.warn("Figma request timed out: ${descriptor.method} (id=$id)")
            FigmaRequestOutcome.Unanswered
        } catch (e: CancellationException) {
            // Preserve structured cancellation. The cleanup below still runs via `finally`.
            throw e
        } catch (_: ClosedSendChannelException) {
            LOG.warn("Channel closed while sending Figma request: ${descriptor.method} (id=$id)")
            FigmaRequestOutcome.Unanswered
        } catch (e: Exception) {
            LOG.warn("Failed to send Figma request: ${descriptor.method} (id=$id)", e)
            FigmaRequestOutcome.Unanswered
        } finally {
            // On success completeRequest has already removed the entry, so this is null. On
            // timeout, cancellation or a send failure, it drops the entry so the map does not keep
            // it. Cancelling an already completed deferred has no effect.
            pendingRequests.remove(id)?.deferred?.cancel()
        }
    }

    /** Closes the output channel and cancels all in-flight requests. */
    fun close() {
        outputChannel.close()
        // Counted before clearing, because the map is empty afterwards.
        val pendingCount = pendingRequests.size
        // A caller suspended in request then has its await throw CancellationException, which
        // request rethrows.
        pendingRequests.values.forEach { it.deferred.cancel() }
        pendingRequests.clear()
        if (pendingCount > 0) {
            LOG.trace("Cancelled $pendingCount pending request(s)")
        }
        LOG.trace("Session transport closed")
    }

    companion object {
        private val LOG = FigmaEventLogger(Logger.getInstance(FigmaSessionTransport::class.java))
    }
}

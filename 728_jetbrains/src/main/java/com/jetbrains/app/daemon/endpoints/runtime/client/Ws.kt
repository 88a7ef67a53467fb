/*
 * Opens client-side WebSocket sessions with Ktor and gives callers typed channels that are
 * incoming-only, outgoing-only or both. Each public entry point delegates to tryWebsocket, which
 * links the session's text frames to a pair of Frame.Text channels. The generic overload adds
 * serializers on top of those channels through channelInOut. The raw overload runs an incoming
 * reader, an optional outgoing writer and the caller's handler as sibling coroutines, and ties
 * their completion and failure together so that one ending stops the others. Overloads taking
 * onRetry wrap a connection in retryClientWebSocket, which repeats it after failures that
 * isRetryableWebSocketFailure accepts.
 */
package com.jetbrains.app.daemon.endpoints.runtime.client

import com.jetbrains.app.daemon.endpoints.runtime.shared.Duplex
import com.jetbrains.app.daemon.endpoints.runtime.shared.DuplexSerializers
import com.jetbrains.app.daemon.endpoints.runtime.shared.IncomingChannelClosed
import com.jetbrains.app.daemon.endpoints.runtime.shared.Serializers
import com.jetbrains.app.daemon.endpoints.runtime.shared.WsDuplexSerializers
import com.jetbrains.app.daemon.endpoints.runtime.shared.channelInOut
import com.jetbrains.app.daemon.endpoints.runtime.shared.processIncoming
import com.jetbrains.app.daemon.endpoints.runtime.shared.processOutgoing
import com.jetbrains.app.daemon.endpoints.runtime.shared.withIncoming
import com.jetbrains.app.daemon.shared.isConnectionError
import com.jetbrains.app.logger.Logger
import com.jetbrains.app.logger.debug
import com.jetbrains.app.logger.tag
import com.jetbrains.app.logger.trace

import io.ktor.client.HttpClient
import io.ktor.client.plugins.websocket.webSocket
import io.ktor.websocket.CloseReason
import io.ktor.websocket.Frame

import java.io.IOException
import java.util.concurrent.CancellationException

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.job
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.SendChannel

private val LOG = Logger.tag("daemon-client-ws")

/**
 * Establishes a WebSocket subscription, calling [onRetry] and reconnecting after retryable failures.
 */
suspend fun <I> HttpClient.clientWebSocketIn(
    endpoint: String,
    serializers: Serializers<I, *>,
    onRetry: suspend () -> Unit,
    block: suspend ReceiveChannel<I>.() -> Unit,
): Unit = retryClientWebSocket(
    endpoint = endpoint,
    onRetry = onRetry,
) {
    clientWebSocketIn(endpoint, serializers, block)
}

/**
 * Connects to a server WebSocket (from the client side).
 *
 * Connection errors and abnormal disconnects propagate as exceptions.
 */
suspend fun <I> HttpClient.clientWebSocketIn(
    endpoint: String,
    serializers: Serializers<I, *>,
    block: suspend ReceiveChannel<I>.() -> Unit,
) {
    // Passes hasOutgoing false, so no outgoing channel is created and the handler only sees
    // incoming messages.
    tryWebsocket(
        endpoint = endpoint,
        hasIncoming = true,
        hasOutgoing = false,
        serializers = WsDuplexSerializers(serializers),
    ) {
        it.incoming.block()
    }
}

/**
 * Establishes a WebSocket write stream, calling [onRetry] and reconnecting after retryable failures.
 */
suspend fun <O> HttpClient.clientWebSocketOut(
    endpoint: String,
    serializers: Serializers<*, O>,
    onRetry: suspend () -> Unit,
    block: suspend SendChannel<O>.() -> Unit,
): Unit = retryClientWebSocket(
    endpoint = endpoint,
    onRetry = onRetry,
) {
    clientWebSocketOut(endpoint, serializers, block)
}

/**
 * Connects to a server WebSocket (from the client side).
 *
 * Connection errors and abnormal disconnects propagate as exceptions.
 */
suspend fun <O> HttpClient.clientWebSocketOut(
    endpoint: String,
    serializers: Serializers<*, O>,
    block: suspend SendChannel<O>.() -> Unit,
) {
    // Although this stream only writes, the duplex serializers still need an incoming side, so
    // UnknownMessage's serializer fills it, and hasIncoming false makes the raw incoming channel
    // conflated.
    tryWebsocket(
        endpoint = endpoint,
        hasIncoming = false,
        hasOutgoing = true,
        serializers = WsDuplexSerializers(serializers.withIncoming(UnknownMessage.serializer())),
    ) {
        // outgoing is non-null here because hasOutgoing is true.
        it.outgoing!!.block()
    }
}

/**
 * Establishes a WebSocket request/response session, calling [onRetry] and reconnecting after retryable failures.
 */
suspend fun <I, O> HttpClient.clientWebSocketInOut(
    endpoint: String,
    serializers: Serializers<I, O>,
    onRetry: suspend () -> Unit,
    block: suspend ReceiveChannel<I>.(SendChannel<O>) -> Unit,
): Unit = retryClientWebSocket(
    endpoint = endpoint,
    onRetry = onRetry,
) {
    clientWebSocketInOut(endpoint, serializers, block)
}

/**
 * Connects to a server WebSocket (from the client side).
 *
 * Connection errors and abnormal disconnects propagate as exceptions.
 */
suspend fun <I, O> HttpClient.clientWebSocketInOut(
    endpoint: String,
    serializers: Serializers<I, O>,
    block: suspend ReceiveChannel<I>.(SendChannel<O>) -> Unit,
) {
    tryWebsocket(
        endpoint = endpoint,
        hasIncoming = true,
        hasOutgoing = true,
        serializers = WsDuplexSerializers(serializers),
    ) { channels ->
        channels.incoming.block(channels.outgoing!!)
    }
}

/**
 * Repeats block until it returns normally; a non-retryable failure is rethrown, and an exception
 * thrown by onRetry also ends the loop.
 */
private suspend fun retryClientWebSocket(
    endpoint: String,
    onRetry: suspend () -> Unit,
    block: suspend () -> Unit,
) {
    while (true) {
        // runCatching also catches CancellationException, so the failure branch first calls
        // ensureActive, which throws if this coroutine was cancelled instead of retrying.
        runCatching {
            block()
        }.onFailure { throwable ->
            currentCoroutineContext().ensureActive()
            LOG.trace("$endpoint request failed", throwable)
            if (!throwable.isRetryableWebSocketFailure()) {
                throw throwable
            }
            LOG.trace("$endpoint will retry after the daemon is online")
            // Waiting for the next attempt is left to onRetry; the loop itself has no delay or
            // attempt limit.
            onRetry()
        }.onSuccess {
            // The second onFailure below is reached only when the first neither threw nor rethrew,
            // that is, after onRetry returned.
            return
        }.onFailure { throwable ->
            LOG.debug("$endpoint retrying websocket connection...", throwable)
        }
    }
}

/**
 * Retryable means a connection error, a server close with one of the codes accepted below, or an
 * IOException whose message is exactly "Ping timeout"; any other failure ends the retry loop.
 */
fun Throwable.isRetryableWebSocketFailure(): Boolean =
    isConnectionError() || (this is IncomingChannelClosed && isRetryableWebSocketCloseReason(reason?.knownReason)) ||
        (this is IOException && message == "Ping timeout")

/**
 * 1006, the standard abnormal-closure code, is matched by its numeric value; a null code is not
 * retryable.
 */
private fun isRetryableWebSocketCloseReason(reasonCode: CloseReason.Codes?): Boolean =
    reasonCode?.code == 1006.toShort() ||
        reasonCode == CloseReason.Codes.GOING_AWAY ||
        reasonCode == CloseReason.Codes.SERVICE_RESTART ||
        reasonCode == CloseReason.Codes.TRY_AGAIN_LATER

/**
 * Serializes typed messages onto the raw text-frame channels of the overload below.
 */
private suspend fun <I, O> HttpClient.tryWebsocket(
    endpoint: String,
    hasIncoming: Boolean,
    hasOutgoing: Boolean,
    serializers: DuplexSerializers<Frame.Text, Frame.Text, I, O>,
    block: suspend (Duplex<I, O>) -> Unit,
) = tryWebsocket(endpoint, hasIncoming, hasOutgoing) { duplex ->
    channelInOut(duplex, serializers) { block(it) }
}

private suspend fun HttpClient.tryWebsocket(
    endpoint: String,
    hasIncoming: Boolean,
    hasOutgoing: Boolean,
    block: suspend (Duplex<Frame.Text, Frame.Text>) -> Unit,
) =
    webSocket(endpoint) {
        coroutineScope {
            // Completed with the handler's Job once it starts, so the incoming reader, which may
            // fail earlier, can await and cancel it.
            val processor = CompletableDeferred<Job>()
            // When no incoming messages are expected, a conflated channel keeps only the latest
            // frame, so sending into it never suspends the reader.
            val incoming = Channel<Frame.Text>(if (hasIncoming) Channel.BUFFERED else Channel.CONFLATED)
            val incomingJob = launch(CoroutineName("$endpoint incoming")) {
                runCatching {
                    processIncoming(incoming)
                    LOG.trace("$endpoint incoming done")
                    // Closing on a normal end lets the handler's receive loop finish instead of
                    // waiting forever.
                    incoming.close()
                }
                    .onFailure { t ->
                        incoming.cancel(t as? CancellationException ?: CancellationException(t.toString()).also { it.initCause(t) })
                        // If the whole scope is already being cancelled, this throws and skips
                        // cancelling the handler again.
                        currentCoroutineContext().ensureActive()
                        LOG.trace("$endpoint incoming exception", t)
                        val ce = t as? CancellationException
                        if (ce != null)
                            // Cancelling the handler job ends block, so a failed read stops the
                            // handler too, and rethrowing then fails the enclosing scope.
                            processor.await().cancel(ce)
                        else
                            processor.await().cancel("$endpoint incoming exception", t)
                        throw t
                    }
            }

            // Created only when requested; its writer coroutine forwards frames to the session
            // until the channel is closed.
            val outgoing = if (hasOutgoing) Channel<Frame.Text>(Channel.BUFFERED) else null
            if (outgoing != null) {
                launch(CoroutineName("$endpoint outgoing")) {
                    outgoing.processOutgoing(this@webSocket.outgoing)
                    LOG.trace("$endpoint outgoing done")
                    // Flushes the session after the last forwarded frame, before the outer scope
                    // can finish and the session close.
                    flush()
                }
            }

            runCatching {
                coroutineScope {
                    // Must run before block so the incoming reader's await can resolve.
                    processor.complete(currentCoroutineContext().job)
                    block(Duplex(incoming, outgoing))
                }
                // Closing outgoing lets the writer drain and flush, and the outer coroutineScope
                // waits for it before the session ends.
                outgoing?.close()
                // Once the handler returns, nothing reads incoming frames any more, so the reader
                // is cancelled rather than left running.
                incomingJob.cancel("$endpoint handler completed")
            }
                .onFailure { t ->
                    outgoing?.cancel(t as? CancellationException ?: CancellationException(t.toString()).also { it.initCause(t) })
                    // On handler failure both sides are cancelled so the outer scope ends
                    // promptly, and the failure is rethrown for the retry logic to inspect.
                    incomingJob.cancel("$endpoint handler exception", t)
                    throw t
                }
        }
    }

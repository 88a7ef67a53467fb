package com.jetbrains.app.daemon.endpoints.runtime.client

import com.jetbrains.app.daemon.endpoints.runtime.shared.InOutSerializers
import com.jetbrains.app.daemon.endpoints.runtime.shared.clientJson
import io.ktor.client.HttpClient
import io.ktor.client.request.request
import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpMethod
import io.ktor.http.appendEncodedPathSegments
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.JsonElement

/**
 * Opens an unary request.
 *
 * Posts [request] (if not null) as JSON to [path], raises errors of the response and
 * decodes its body with [responseSerializer].
 */
public suspend fun <Req, Res> HttpClient.rpcUnary(
    path: String,
    request: Req?,
    requestSerializer: KSerializer<Req>,
    responseSerializer: KSerializer<Res>
): Res =
    handleExceptions {
        val response: HttpResponse = this@rpcUnary.request {
            method = HttpMethod.Post
            // Each '/' starts a new path segment, and segments are appended as already encoded, so
            // they are not percent-encoded again; "a/b" adds the segments "a" and "b".
            url { appendEncodedPathSegments(path.split('/')) }
            request?.let {
                setJsonBody(it, requestSerializer)
            }
        }
        // Errors are raised before decoding, so an error body is never decoded as Res.
        response.throwOnError()
        response.jsonBody(responseSerializer)
    }

/**
 * Opens an unary request without a response body.
 *
 * Posts [request] (if not null) as JSON to [path] and raises errors of the response.
 */
public suspend fun <Req> HttpClient.rpcUnaryEmpty(
    path: String,
    request: Req?,
    requestSerializer: KSerializer<Req>
): Unit = handleExceptions {
    val response = this@rpcUnaryEmpty.request {
        method = HttpMethod.Post
        // Each '/' starts a new path segment, and segments are appended as already encoded, so
        // they are not percent-encoded again.
        url { appendEncodedPathSegments(path.split('/')) }
        request?.let {
            setJsonBody(it, requestSerializer)
        }
    }
    response.throwOnError()
}

/**
 * Opens a streaming bidirectional connection.
 *
 * The communication protocol is a channel pair (interface [Channel]) transferred over a websocket.
 *
 * The caller receives a pair of channels (`incoming`, `outgoing`).
 * The channel `outgoing` holds data to be sent to the server.
 * The channel `incoming` holds the data received from the server.
 */
public suspend fun <In, Out> HttpClient.rpcChannelInOut(
    path: String,
    incomingSerializer: KSerializer<In>,
    outgoingSerializer: KSerializer<Out>,
    onRetry: suspend () -> Unit,
    block: suspend (incoming: ReceiveChannel<In>, outgoing: SendChannel<Out>) -> Unit
): Unit = clientWebSocketInOut(
    path,
    InOutSerializers(clientJson, incomingSerializer, outgoingSerializer),
    onRetry,
    block
)

/**
 * Opens a streaming bidirectional connection with a query.
 *
 * The query is sent to the server first; afterwards the values of `outgoing` are encoded and
 * forwarded until [block] returns and the channel is closed.
 *
 * The caller receives a pair of channels (`incoming`, `outgoing`).
 * The channel `outgoing` holds data to be sent to the server.
 * The channel `incoming` holds the data received from the server.
 */
public suspend fun <Query, In, Out> HttpClient.rpcQueryChannelInOut(
    path: String,
    query: Query,
    querySerializer: KSerializer<Query>,
    incomingSerializer: KSerializer<In>,
    outgoingSerializer: KSerializer<Out>,
    onRetry: suspend () -> Unit,
    block: suspend (incoming: ReceiveChannel<In>, outgoing: SendChannel<Out>) -> Unit
): Unit = clientWebSocketInOut(
    path,
    InOutSerializers(clientJson, incomingSerializer, JsonElement.serializer()),
    onRetry
) { incoming, wireOutgoing ->
    wireOutgoing.send(encodeToWire(querySerializer, query))
    // The wire channel carries JsonElement so the query and the Out values share one channel; the
    // query is sent first, so it always precedes the first value.
    coroutineScope {
        val outgoing = Channel<Out>(Channel.BUFFERED)
        // Encodes values in the order they were sent and forwards them to the wire.
        val encoding = launch {
            for (p in outgoing)
                wireOutgoing.send(encodeToWire(outgoingSerializer, p))
        }
        // Closing ends the encoding loop, and joining makes sure every buffered value was
        // forwarded before returning, even when block throws.
        try {
            block(incoming, outgoing)
        } finally {
            outgoing.close()
            encoding.join()
        }
    }
}

/**
 * Opens a streaming connection which sends the query (if not null) and then only receives.
 */
public suspend fun <Query, In> HttpClient.rpcQueryChannelIn(
    path: String,
    query: Query?,
    querySerializer: KSerializer<Query>,
    incomingSerializer: KSerializer<In>,
    onRetry: suspend () -> Unit,
    block: suspend (incoming: ReceiveChannel<In>) -> Unit
): Unit = clientWebSocketInOut(path, InOutSerializers(clientJson, incomingSerializer, querySerializer), onRetry) { incoming, outgoing ->
    query?.let { outgoing.send(it) }
    // The outgoing channel is never handed to block, so only the query is ever sent.
    block(incoming)
}

/**
 * Opens a stream (from the client) and a single response (from the server).
 *
 * After [block] returns the outgoing channel is closed and the single response is awaited.
 */
public suspend fun <Out, Res : Any> HttpClient.rpcChannelOutUnaryIn(
    path: String,
    outgoingSerializer: KSerializer<Out>,
    responseSerializer: KSerializer<Res>,
    onRetry: suspend () -> Unit,
    block: suspend (outgoing: SendChannel<Out>) -> Unit
): Res {
    // Stays null if clientWebSocketInOut returns without the lambda reaching the receive; checked
    // below.
    var response: Res? = null
    clientWebSocketInOut(path, InOutSerializers(clientJson, responseSerializer, outgoingSerializer), onRetry) { incoming, outgoing ->
        block(outgoing)
        // Closing marks the end of the client stream before the single response is awaited.
        outgoing.close()
        response = incoming.receive()
    }
    return requireNotNull(response) { "Stream closed before the response for '$path' arrived" }
}

/**
 * Opens a stream (from the client) and a single response (from the server) with a query.
 *
 * The query is sent to the server first; after [block] returns the outgoing channel is closed
 * and the single response is awaited.
 */
public suspend fun <Query, Out, Res : Any> HttpClient.rpcQueryChannelOutUnaryIn(
    path: String,
    query: Query,
    querySerializer: KSerializer<Query>,
    outgoingSerializer: KSerializer<Out>,
    responseSerializer: KSerializer<Res>,
    onRetry: suspend () -> Unit,
    block: suspend (outgoing: SendChannel<Out>) -> Unit
): Res {
    var response: Res? = null
    // The wire channel carries JsonElement so the query and the Out values share one channel.
    clientWebSocketInOut(path, InOutSerializers(clientJson, responseSerializer, JsonElement.serializer()), onRetry) { incoming, wireOutgoing ->
        wireOutgoing.send(encodeToWire(querySerializer, query))
        coroutineScope {
            val outgoing = Channel<Out>(Channel.BUFFERED)
            val encoding = launch {
                for (p in outgoing)
                    wireOutgoing.send(encodeToWire(outgoingSerializer, p))
            }
            try {
                block(outgoing)
            } finally {
                outgoing.close()
                encoding.join()
            }
        }
        // Awaited only after the encoder has been joined, so every value was forwarded first.
        response = incoming.receive()
    }
    return requireNotNull(response) { "Stream closed before the response for '$path' arrived" }
}

/**
 * Uses clientJson, the same configuration the InOutSerializers are built with.
 */
private fun <T> encodeToWire(serializer: KSerializer<T>, value: T): JsonElement = clientJson.encodeToJsonElement(serializer, value)

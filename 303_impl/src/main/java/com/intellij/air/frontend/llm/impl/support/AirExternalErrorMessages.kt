package com.intellij.air.frontend.llm.impl.support

import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.nio.channels.UnresolvedAddressException

private val NETWORK_ERROR_PHRASES: List<String> = listOf(
    "network is unreachable",
    "no route to host",
    "unknown host",
    "unable to resolve host",
    "name or service not known",
    "connection refused",
    "failed to connect",
)

private const val MAX_SERVER_MESSAGE_LENGTH: Int = 300

/**
 * Maps a failed OUTBOUND HTTP call into the user-facing [externalHttpErrorMessage], or into a
 * generic timeout/network message when no response arrived.
 */
internal fun externalRequestErrorMessage(httpStatusCode: Int?, diagnostic: String): String =
    when {
        // A status code always wins over the diagnostic text, so any response that arrived, even
        // one whose body mentions a timeout, is reported as an HTTP error.
        httpStatusCode != null -> externalHttpErrorMessage(httpStatusCode, diagnostic)
        diagnostic.isTimeoutError() -> AirLlmBundle.message("jcp.connection.error.timeout")
        diagnostic.isNetworkError() -> AirLlmBundle.message("jcp.connection.error.network")
        else -> AirLlmBundle.message("jcp.connection.error.unavailable")
    }

/** Variant of [externalRequestErrorMessage] driven by an [Exception] from a request attempt. */
internal fun externalRequestErrorMessage(exception: Exception): String = when {
    // Timeout is tested before network, so an exception whose chain or message matches both is
    // reported as a timeout.
    exception.hasCause { it is SocketTimeoutException } || exception.message.orEmpty().isTimeoutError() ->
        AirLlmBundle.message("jcp.connection.error.timeout")
    exception.hasCause {
        it is UnknownHostException || it is SocketException || it is UnresolvedAddressException
    } || exception.message.orEmpty().isNetworkError() -> AirLlmBundle.message("jcp.connection.error.network")
    else -> AirLlmBundle.message("jcp.connection.error.unavailable")
}

/**
 * User-facing message for a NON-ok HTTP response from an external service, appending the status
 * code and the trimmed response body (cut to [MAX_SERVER_MESSAGE_LENGTH] characters) so the root
 * cause is diagnosable.
 */
internal fun externalHttpErrorMessage(httpStatusCode: Int, body: String?): String {
    val reason = when (httpStatusCode) {
        // Only 401 and 403 map to the authorization message. Every other status, including 5xx,
        // reads as unavailable.
        401, 403 -> AirLlmBundle.message("jcp.connection.error.authorization")
        else -> AirLlmBundle.message("jcp.connection.error.unavailable")
    }
    return withHttpDetails(reason, httpStatusCode, body)
}

internal fun withHttpDetails(reason: String, httpStatusCode: Int, body: String?): String {
    // A blank or whitespace-only body counts as absent. A 500-character body becomes its first 300
    // characters plus "…".
    val serverMessage = body?.trim()?.takeIf { it.isNotEmpty() }?.let { raw ->
        if (raw.length <= MAX_SERVER_MESSAGE_LENGTH) raw else raw.take(MAX_SERVER_MESSAGE_LENGTH) + "…"
    }

    return if (serverMessage == null) {
        AirLlmBundle.message("jcp.connection.error.http.status", reason, httpStatusCode.toString())
    } else {
        AirLlmBundle.message(
            "jcp.connection.error.http.details", reason, httpStatusCode.toString(), serverMessage
        )
    }
}

/**
 * The chain starts with the receiver itself and ends at the first null cause.
 */
private inline fun Throwable.hasCause(predicate: (Throwable) -> Boolean): Boolean =
    generateSequence(this) { it.cause }.any(predicate)

private fun String.isTimeoutError(): Boolean = contains("timed out", ignoreCase = true) || contains("timeout", ignoreCase = true)

private fun String.isNetworkError(): Boolean =
    NETWORK_ERROR_PHRASES.any { contains(it, ignoreCase = true) }

package com.intellij.air.backend.opencode.threads.server

import com.intellij.air.backend.cli.stripAnsiControlSequences
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.runInterruptible
import kotlinx.coroutines.withTimeout
import java.net.URI
import java.net.URLEncoder
import java.net.http.HttpClient
import java.net.http.HttpRequest
import java.net.http.HttpResponse
import java.nio.charset.StandardCharsets
import java.time.Duration
import java.util.concurrent.CancellationException
import kotlin.time.Duration.Companion.milliseconds

/** Returns the password from a `server password <value>` output line, or null for any other line. */
fun extractOpenCodeServerPassword(line: String): String? {
    // ANSI sequences are stripped first so colored output still matches; "server  password\tabc"
    // gives "abc".
    val text = stripAnsiControlSequences(line).trim()
    val parts = text.split(' ', '\t').filter { it.isNotEmpty() }
    // Exactly three tokens are required, so a value containing spaces yields null.
    return if (parts.size == 3 && parts[0] == "server" && parts[1] == "password") parts[2] else null
}


/** Waits until the server at [boundUrl] is ready and resolves whether it needs the printed password. */
suspend fun connectOpenCodeServer(
    httpClient: HttpClient,
    boundUrl: String,
    password: Deferred<String>,
    readyTimeout: kotlin.time.Duration = OPENCODE_SERVER_START_TIMEOUT,
): OpenCodeServerConnection {
    awaitOpenCodeServerReady(httpClient, boundUrl, readyTimeout)
    // Only a 401 from the session API means the server wants a password; a failed probe counts as password-free.
    val probe = HttpRequest.newBuilder(URI.create("${boundUrl.trimEnd('/')}/api/session"))
        .timeout(Duration.ofMillis(5_000L))
        .GET().build()
    val statusCode =
        try {
            // runInterruptible lets coroutine cancellation interrupt the blocking send.
            runInterruptible { httpClient.send(probe, HttpResponse.BodyHandlers.discarding()).statusCode() }
        } catch (e: CancellationException) {
            // Cancellation must propagate instead of being turned into a null status by the
            // catch-all below.
            throw e
        } catch (e: Throwable) {
            null
        }
    if (statusCode != 401) return OpenCodeServerConnection(boundUrl, password = null)
    val serverPassword =
        try {
            // Waits at most 5 s for the printed password; a timeout becomes
            // OpenCodeServerException.
            withTimeout(PASSWORD_TIMEOUT_MS.milliseconds) { password.await() }
        } catch (cause: TimeoutCancellationException) {
            throw OpenCodeServerException(
                message =
                    "OpenCode server at $boundUrl requires a password, and it printed none",
                cause = cause,
            )
        }
    return OpenCodeServerConnection(boundUrl, serverPassword)
}


private const val PASSWORD_TIMEOUT_MS = 5_000L

private fun urlEncode(value: String): String = URLEncoder.encode(value, StandardCharsets.UTF_8)

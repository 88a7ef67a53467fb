package com.intellij.figma.frontend.ui.viewmodel

import com.intellij.figma.shared.FigmaDesktopMcpReachability
import com.intellij.figma.shared.FigmaMcpScope
import com.intellij.figma.shared.rpc.FigmaMcpInstallerApi
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.fileLogger
import com.intellij.openapi.project.Project
import com.intellij.platform.project.projectId
import java.util.concurrent.CancellationException
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch

/**
 * Client-side entry points that drive [FigmaMcpInstallerApi]. Failures other than cancellation
 * are logged at debug level and mapped to a neutral result.
 */
private val LOG: Logger = fileLogger()

// Minimum time the "Connecting..." state stays visible, even when the operation resolves quickly.
private val MIN_CONNECTING_DURATION = 500.milliseconds

suspend fun configureFigmaMcpAndAwaitConnection(
    project: Project,
    scope: FigmaMcpScope = FigmaMcpScope.Global,
): Boolean {
    return try {
        withMinConnectingDuration {
            FigmaMcpInstallerApi.getInstance().configure(project.projectId(), scope)
        }
    } catch (e: CancellationException) {
        // This catch must come before the generic one because CancellationException is an
        // Exception. Swallowing it would turn cancellation into a false result and keep the
        // caller's coroutine running.
        throw e
    } catch (e: Exception) {
        LOG.debug("Failed to configure Figma Desktop MCP server", e)
        false
    }
}

/**
 * Asks the backend to reconnect the Figma Desktop MCP server and returns its result. Mirrors
 * [configureFigmaMcpAndAwaitConnection] but without changing the configuration.
 */
suspend fun reconnectFigmaMcpAndAwaitConnection(project: Project): Boolean {
    return try {
        withMinConnectingDuration {
            FigmaMcpInstallerApi.getInstance().reconnect(project.projectId())
        }
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        LOG.debug("Failed to reconnect Figma Desktop MCP server", e)
        false
    }
}

/**
 * Re-probes reachability with a minimum display duration so the "Connecting..." state is visible.
 */
suspend fun retryFigmaMcpReachabilityProbe(): FigmaDesktopMcpReachability {
    // No try is needed here because probeFigmaMcpReachability already maps failures to
    // Unreachable, and only cancellation escapes.
    return withMinConnectingDuration { probeFigmaMcpReachability() }
}

private suspend fun <T> withMinConnectingDuration(block: suspend () -> T): T {
    return coroutineScope {
        // coroutineScope waits for this child, so the result arrives only after both the block and
        // the delay finish. A 100 ms call still takes 500 ms, and a 2 s call takes 2 s. If block
        // throws, the scope cancels the delay and rethrows at once.
        launch { delay(MIN_CONNECTING_DURATION) }
        block()
    }
}

suspend fun openFigmaMcpSettings(project: Project) {
    try {
        FigmaMcpInstallerApi.getInstance().openSettings(project.projectId())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        LOG.debug("Failed to open Figma Desktop MCP settings", e)
    }
}

/**
 * Asks the backend whether the local Figma Desktop MCP is reachable. Any failure other than
 * cancellation is reported as [FigmaDesktopMcpReachability.Unreachable].
 */
suspend fun probeFigmaMcpReachability(): FigmaDesktopMcpReachability {
    return try {
        FigmaMcpInstallerApi.getInstance().checkDesktopMcpReachable()
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        LOG.debug("Failed to probe Figma Desktop MCP reachability", e)
        FigmaDesktopMcpReachability.Unreachable
    }
}

/**
 * Cold flow that repeatedly probes the local Figma Desktop MCP's reachability, emitting each
 * result. Backoff adapts to the reported status:
 *
 * - When the server is **up**, keep polling at [interval].
 * - When it's **down**, steadily back off: double the sleep after each unreachable result, capped
 *   at [maxInterval].
 * - [stopWhenServerUp] controls whether a single successful probe terminates the flow:
 *   set `true` for callers that only care about the first time the server is up, set `false`
 *   for callers that must keep detecting when the server stops on subsequent polls.
 *
 * Caller passes [maxInterval] = [interval] to disable backoff entirely (always poll at the
 * fixed interval). Cancellation of the collecting coroutine stops the polling.
 */
fun figmaMcpReachabilityFlow(
    interval: Duration,
    stopWhenServerUp: Boolean,
    maxInterval: Duration = interval,
): Flow<FigmaDesktopMcpReachability> = flow {
    var currentInterval = interval
    while (true) {
        val reachability = probeFigmaMcpReachability()
        emit(reachability)
        // This is checked before the delay, so a collector waiting for the server completes right
        // after the up value is emitted.
        if (reachability.isServerUp && stopWhenServerUp) return@flow
        // Doubling applies to the sleep after each down probe, so the first down wait is already
        // doubled. With interval 1 s and maxInterval 8 s, waits go 2, 4, 8, 8 s, and any up result
        // resets to interval.
        currentInterval = if (reachability.isServerUp) {
            interval
        } else {
            (currentInterval * 2).coerceAtMost(maxInterval)
        }
        delay(currentInterval)
    }
}

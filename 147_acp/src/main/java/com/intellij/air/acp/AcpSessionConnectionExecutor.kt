/*
 * Maps an ACP connection result to the telemetry fields of a launch: its outcome, failure reason,
 * session kind and connection kind. Each mapping is a when expression with no else branch, so a
 * new result type or failure stage will not compile until it is mapped here. The initial session
 * kind is used wherever the result carries no snapshot.
 */
package com.intellij.air.acp

import com.intellij.air.backend.session.runtime.statistics.AgentConnectionKind
import com.intellij.air.backend.session.runtime.statistics.AgentLifecycleFailureReason
import com.intellij.air.backend.session.runtime.statistics.AgentSessionKind
import com.intellij.air.shared.core.statistics.AgentTelemetryResult

import kotlinx.coroutines.TimeoutCancellationException

/**
 * Timeouts, whether coroutine or ACP request timeouts, are reported apart from other failures, and
 * a required authentication counts as a failure.
 */
private fun AcpConnectionResult.launchResult(): AgentTelemetryResult =
    when (this) {
        is AcpConnectionResult.Ready -> AgentTelemetryResult.SUCCESS
        AcpConnectionResult.Cancelled -> AgentTelemetryResult.CANCELLED
        is AcpConnectionResult.AuthenticationRequired -> AgentTelemetryResult.FAILURE
        is AcpConnectionResult.Failed -> if (failure.cause.isLaunchTimeout()) {
            AgentTelemetryResult.TIMEOUT
        } else {
            AgentTelemetryResult.FAILURE
        }
    }

private fun AcpConnectionResult.launchFailureReason(
    initialSessionKind: AgentSessionKind,
): AgentLifecycleFailureReason? =
    when (this) {
        is AcpConnectionResult.Ready -> null
        AcpConnectionResult.Cancelled -> AgentLifecycleFailureReason.CANCELLED
        is AcpConnectionResult.AuthenticationRequired -> AgentLifecycleFailureReason.AUTH_FAILED
        is AcpConnectionResult.Failed -> when (failure.stage) {
            AcpConnectionFailureStage.ACQUIRE_CLIENT -> AgentLifecycleFailureReason.CONNECT_FAILED
            AcpConnectionFailureStage.AUTHENTICATE -> AgentLifecycleFailureReason.AUTH_FAILED
            // A failure while opening the session is split by whether a session was being loaded
            // or newly created.
            AcpConnectionFailureStage.OPEN_SESSION -> initialSessionKind.sessionFailureReason()
            AcpConnectionFailureStage.RELEASE -> AgentLifecycleFailureReason.OTHER
        }
    }

private fun AgentSessionKind.sessionFailureReason(): AgentLifecycleFailureReason =
    if (this == AgentSessionKind.LOADED) {
        AgentLifecycleFailureReason.SESSION_LOAD_FAILED
    } else {
        AgentLifecycleFailureReason.SESSION_NEW_FAILED
    }

/**
 * Only a ready result knows the actual session kind, so any other result keeps the kind requested
 * at start.
 */
private fun AcpConnectionResult.launchSessionKind(
    initialSessionKind: AgentSessionKind,
): AgentSessionKind =
    if (this is AcpConnectionResult.Ready) snapshot.sessionKind else initialSessionKind

private fun AcpConnectionResult.launchConnectionKind(): AgentConnectionKind? =
    when (this) {
        is AcpConnectionResult.Ready -> snapshot.connectionKind
        is AcpConnectionResult.AuthenticationRequired -> pendingClient.connectionKind
        // Cancelled and failed results report no connection kind.
        AcpConnectionResult.Cancelled,
        is AcpConnectionResult.Failed,
        -> null
    }

/**
 * Only a permit that resumes authentication already holds a client whose kind is known.
 */
private fun AcpConnectionPermit.Start.acquiredConnectionKind(): AgentConnectionKind? =
    (this as? AcpConnectionPermit.Start.ResumeAuthentication)?.pendingClient?.connectionKind

private fun Throwable.isLaunchTimeout(): Boolean =
    this is TimeoutCancellationException || this is AcpRequestTimeoutException

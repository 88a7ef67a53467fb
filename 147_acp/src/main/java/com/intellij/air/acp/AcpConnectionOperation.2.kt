/*
 * Helpers for opening an ACP connection: choosing the runtime fact mode, publishing a new
 * session's initial mode, config and model state, tearing down a client, and mapping errors to
 * failure stages. The mode from connectionFactMode is the kind of value ingestInitialControls
 * stamps on every fact it sends. releaseClient and connectionFailure cover the failure path:
 * releaseClient reports close errors as a return value, and connectionFailure unwraps launch
 * wrappers so the real cause is kept.
 */
package com.intellij.air.acp

import com.agentclientprotocol.client.ClientSession
import com.intellij.air.acp.facade.AcpAgentFacadeConnection
import com.intellij.air.acp.facade.AcpFacadeLaunchException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.cancel
import kotlinx.coroutines.withContext

// Runs the association step before the intent's own commit step.
internal fun AcpSessionHistoryReplayIntent.withAssociationBeforeCommit(
    associate: suspend () -> Unit,
): AcpSessionHistoryReplayIntent =
    AcpSessionHistoryReplayIntent(
        agentSessionId = agentSessionId,
        kind = kind,
        requiresTranscriptContent = requiresTranscriptContent,
        commitBeforeReplay = {
            associate()
            commitBeforeReplay()
        },
    )

internal fun connectionFactMode(
    decision: AcpContinuation,
    historyIntent: AcpSessionHistoryReplayIntent?,
): AcpRuntimeFactMode =
    when {
        // A history intent wins over reconnection, so a reconnect that also replays history yields
        // HISTORY_REPLAY.
        historyIntent != null -> AcpRuntimeFactMode.HISTORY_REPLAY
        decision.reconnectsExistingAgentSession() -> AcpRuntimeFactMode.RECONNECT_SIDE_STATE
        else -> AcpRuntimeFactMode.LIVE
    }

internal suspend fun ingestInitialControls(
    session: ClientSession,
    mode: AcpRuntimeFactMode,
    sink: AcpRuntimeFactSink,
) {
    // Sends three facts in a fixed order: modes, config options, then models, all tagged with the
    // same mode. When a capability is unsupported, the current value is null and the list is
    // empty, and the session's state flow is never read.
    sink.send(
        AcpSessionRuntimeFact.SessionModeState(
            currentMode = if (session.modesSupported) session.currentMode.value.value else null,
            availableModes = if (session.modesSupported) session.availableModes else emptyList(),
            mode = mode,
        ),
    )
    sink.send(
        AcpSessionRuntimeFact.ConfigOptionsState(
            options = session.configOptionsOrEmpty(),
            mode = mode,
        ),
    )
    sink.send(
        AcpSessionRuntimeFact.SessionModelState(
            currentModelId = if (session.modelsSupported) session.currentModel.value.value else null,
            availableModels = if (session.modelsSupported) session.availableModels else emptyList(),
            mode = mode,
        ),
    )
}

// Cancels the client scope and closes the connection without being cancelled itself;
// returns the failure, if any, instead of throwing it.
internal suspend fun releaseClient(scope: CoroutineScope, connection: AcpAgentFacadeConnection): Throwable? =
    withContext(NonCancellable) {
        // The scope is cancelled before the close is awaited. An exception from either step
        // becomes the return value instead of propagating.
        runCatching {
            scope.cancel()
            connection.closeAndAwait()
        }.exceptionOrNull()
    }

/**
 * A launch exception with a null cause is returned unchanged rather than lost.
 */
private fun unwrapLaunchFailure(error: Throwable): Throwable =
    if (error is AcpFacadeLaunchException) error.cause ?: error else error

internal fun connectionFailure(error: Throwable, phase: AcpConnectionOperationPhase): AcpConnectionFailure {
    val cause = unwrapLaunchFailure(error)
    // The when covers every phase without an else branch, so adding a phase forces a new stage
    // mapping here.
    val stage = when (phase) {
        AcpConnectionOperationPhase.PREPARE_CLIENT -> AcpConnectionFailureStage.ACQUIRE_CLIENT
        AcpConnectionOperationPhase.AUTHENTICATE -> AcpConnectionFailureStage.AUTHENTICATE
        AcpConnectionOperationPhase.OPEN_SESSION -> AcpConnectionFailureStage.OPEN_SESSION
    }
    return AcpConnectionFailure(stage, cause)
}

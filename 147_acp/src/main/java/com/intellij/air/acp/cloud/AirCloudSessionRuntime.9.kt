/*
 * Holds the per-thread state of a cloud agent session and turns what its connection reports into
 * changes to the session event log. Initial prompt preferences are pushed through the connection
 * and then flagged as applied. History replayed on attach is drained from the client operations
 * and rebuilt into the transcript, after which a still-unsent prompt is recorded again. Connection
 * state changes go through a state flow that also notifies projection listeners. A permanent
 * failure is handled once: restored prompt turns are settled first, and then the failed state is
 * published.
 */
package com.intellij.air.acp.cloud

import com.agentclientprotocol.client.ClientSession
import com.intellij.air.acp.AcpClientOperations
import com.intellij.air.acp.AcpLoadSessionReplayCompleteness
import com.intellij.air.acp.AcpLoadSessionReplayPosition
import com.intellij.air.acp.AcpSessionRuntimeFact
import com.intellij.air.acp.ConnectionGeneration
import com.intellij.air.acp.cloud.AirCloudRuntime.LOG
import com.intellij.air.acp.rebuildTranscriptIntent
import com.intellij.air.backend.session.log.SessionEventLog
import com.intellij.air.backend.session.log.models.SessionId
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.flow.MutableStateFlow

internal class AirCloudSessionRuntime(
    internal val launched: AirCloudLaunchedSession,
    internal val threadId: SessionId,
    private val pathKey: String,
    private val eventLog: SessionEventLog,
) {
    private val ingressLock = Any()
    /**
     * Counter behind the ConnectionGeneration stamped on failure handling; it starts at zero.
     */
    private val connectionGeneration = AtomicLong(0L)
    private val mutableState = MutableStateFlow<AirCloudConnectionState>(AirCloudConnectionState.Connecting)

    @Volatile
    internal var attached: AttachedSession? = null

    @Volatile
    internal var agentSessionId: String? = null

    /**
     * Starts true when there are no initial preferences, so an empty list never needs an apply
     * pass; otherwise it turns true only after applyInitialPromptPreferences completes.
     */
    internal val initialPreferencesApplied = AtomicBoolean(
        launched.initialPromptPreferences.isEmpty(),
    )

    private val activeTurnState = AtomicReference(ActiveTurnState(emptyList()))
    private val permanentFailureRecorded = AtomicBoolean(false)

    /**
     * Sends each preference in list order with reportViolation set; the flag is set only after
     * every call returns, so a throwing setConfigOption leaves it false.
     */
    internal suspend fun applyInitialPromptPreferences(connection: AirCloudAcpConnection, session: ClientSession) {
        val preferences = launched.initialPromptPreferences
        if (LOG.isDebugEnabled) {
            LOG.debug(
                "[$threadId] applying ${preferences.size} initial prompt preference(s) to cloud session ${session.sessionId}: " +
                    preferences.joinToString { preference ->
                        "${preference.configId.value}=${preference.value.value}"
                    },
            )
        }
        preferences.forEach { preference ->
            connection.setConfigOption(session, preference, reportViolation = true)
        }
        initialPreferencesApplied.set(true)
    }

    private suspend fun materializeCloudReplayedHistory(
        method: AirCloudAttachMethod,
        operations: AcpClientOperations,
        generation: ConnectionGeneration,
    ) {
        val replay = operations.drainCapturedHistoryReplay()
        LOG.info(
            "[$threadId] ${method.wireMethod} replay: ${replay.updates.size} captured update(s), " +
                "${replay.transcriptUpdateCount} transcript update(s), completeness=${replay.completeness}, " +
                "last observed position=${describe(replay.lastObservedPosition)}",
        )
        // An empty, unmarked replay gives nothing to rebuild, so the transcript is left untouched;
        // a load over existing entries only logs a warning.
        if (replay.updates.isEmpty() && replay.completeness == AcpLoadSessionReplayCompleteness.UNMARKED) {
            if (
                method == AirCloudAttachMethod.Load &&
                eventLog.projection(threadId).transcript.isNotEmpty()
            ) {
                LOG.warn(
                    "[$threadId] ${method.wireMethod} replayed no marked history over a transcript that " +
                        "already has entries; if the conversation now appears twice, the producer that answered the " +
                        "load is not marking its replay",
                )
            }
            return
        }
        // A non-load method that replayed history is still handled by rebuilding, never by
        // appending, so entries are not duplicated.
        if (method != AirCloudAttachMethod.Load) {
            LOG.warn(
                "[$threadId] ${method.wireMethod} replayed ${replay.updates.size} history update(s), " +
                    "which only a load should; rebuilding the transcript from it rather than appending it",
            )
        }
        val commitContext = operationContext(generation, TurnAttribution.NONE)
        // agentSessionId must already be set or checkNotNull throws; eventCount reads the
        // transcript size lazily, each time it is called.
        val intent = rebuildTranscriptIntent(
            threadId = threadId,
            sessionId = checkNotNull(agentSessionId),
            methodName = "cloudLoadReplay",
            fullReplayIntent = true,
            eventCount = { eventLog.projection(threadId).transcript.size },
            commitDraft = { draft -> commitCloudReplayDraft(commitContext, draft) },
        )
        val replayResult = com.intellij.air.acp.materializeReplayedHistory(
            backendBoundaryKey = pathKey,
            threadId = threadId,
            replayIntent = intent,
            replay = replay,
        ) { facts -> facts.forEach { fact -> ingest(fact, TurnAttribution.NONE, generation) } }
        // The prompt is re-recorded only when the replay actually replaced the transcript.
        if (!replayResult.replaced) return
        // Reading the turn state and recording the prompt happen together under ingressLock;
        // single() throws unless exactly one prompt turn exists alongside an unsent prompt.
        synchronized(ingressLock) {
            val state = activeTurnState.get()
            val prompt = state.unsentPrompt ?: return
            val turn = state.promptTurns.single()
            recordUserPrompt(operationContext(generation, turn.runtimeTurnId), prompt, checkNotNull(turn.logicalTurnId))
        }
    }

    private fun detach() {
        // Closes the current connection before clearing the reference; with nothing attached, both
        // steps are no-ops.
        attached?.connection?.close()
        attached = null
    }

    private fun describe(position: AcpLoadSessionReplayPosition?): String =
        if (position == null) {
            "none"
        } else {
            "index=${position.index}, lastIndex=${position.lastIndex}, endOfRecordedHistory=${position.endOfRecordedHistory}"
        }

    private fun publishConnectionState(state: AirCloudConnectionState) {
        // Equal states are skipped, so projection listeners are not fired when nothing changed.
        if (mutableState.value == state) return
        mutableState.value = state
        eventLog.fireProjectionChanged(threadId)
    }

    private suspend fun fail(reason: String) {
        // compareAndSet lets exactly one caller through, even under concurrent failures.
        if (!permanentFailureRecorded.compareAndSet(false, true)) {
            // Only the first permanent failure is handled.
            return
        }
        deleteDraftIfNeeded(reason = "launch failure")
        val generation = ConnectionGeneration(connectionGeneration.get())
        // The initial prompt is settled as ConnectionFailed only when every restored turn settled;
        // the failed state is published either way.
        if (settleRestoredPromptTurns(generation, completeDeferredInitialPrompt = false)) {
            settleInitialPrompt(
                AcpSessionRuntimeFact.ConnectionFailed(reason),
                generation,
                true,
            )
        } else {
            LOG.warn(
                "[$threadId] could not settle every restored cloud prompt turn after a fatal reattach",
            )
        }
        publishConnectionState(AirCloudConnectionState.Failed(reason))
        LOG.warn("[$threadId] cloud connection failed permanently: $reason")
    }

    /**
     * NONE marks facts with no owning turn, such as replayed history.
     */
    internal enum class TurnAttribution {
        CALLBACK_UPDATE,
        CALLBACK_INTERACTION,
        INITIAL_PROMPT,
        NONE,
    }
}

/*
 * Wraps a ClientSessionOperations delegate and routes each incoming session update: it is captured
 * as history replay, buffered until updates are enabled, or forwarded to the ingress. While
 * history replay capture is on, updates with a load-session replay position are stored, and
 * drainCapturedHistoryReplay hands them out once with a completeness verdict. enableSessionUpdates
 * flushes the buffered updates to the ingress and then switches notify to direct forwarding. Every
 * notify call bumps handledSessionUpdateCount, whichever path it takes, and flush checkpoints
 * watch that counter to wait for updates to be handled.
 */
package com.intellij.air.acp

import com.agentclientprotocol.common.ClientSessionOperations
import com.agentclientprotocol.model.SessionUpdate
import com.intellij.air.acp.pool.AcpSessionUpdateFlushCheckpoint
import com.intellij.air.acp.pool.AcpSessionUpdateFlushObserver
import com.intellij.openapi.diagnostic.Logger
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.serialization.json.JsonElement
import kotlin.time.Duration.Companion.seconds

class AcpConnectionProtocolCallbacks(
    callbacks: ClientSessionOperations,
    private val ingress: AcpConnectionNotificationIngress,
    private val captureHistoryReplay: Boolean,
    private val preEnableBufferedUpdateMode: AcpRuntimeFactMode,
) : ClientSessionOperations by callbacks, AcpSessionUpdateFlushObserver {
    // Updates received before enableSessionUpdates(); forwarded in order once updates are enabled.
    private val pendingUpdates = AcpConnectionPendingUpdates()
    private val capturedHistoryReplay = ArrayList<CapturedSessionUpdate>()
    private val historyReplayCompleteness = AcpLoadSessionReplayCompletenessTracker()
    /**
     * Bumped in notify's finally block, so it also counts updates that were captured, buffered or
     * whose forwarding threw.
     */
    internal val handledSessionUpdateCount = MutableStateFlow(0)
    private var updatesEnabled = false
    /**
     * Set only by drainCapturedHistoryReplay; after that, replay capture and completeness tracking
     * stop.
     */
    private var historyReplayDrained = false

    override suspend fun notify(notification: SessionUpdate, _meta: JsonElement?) {
        try {
            val replayPosition = loadSessionReplayPositionOrNull(notification, _meta)
            // Completeness is observed for every update until the drain, including ones that are
            // later buffered or forwarded.
            if (captureHistoryReplay && !historyReplayDrained) {
                historyReplayCompleteness.observe(replayPosition)
            }
            if (captureDeclaredReplay(notification, _meta, replayPosition)) return
            if (!updatesEnabled) {
                capturePreEnableUpdate(notification, _meta)
                return
            }
            ingress.notify(notification, _meta)
        } finally {
            markSessionUpdateHandled()
        }
    }

    fun drainCapturedHistoryReplay(): CapturedHistoryReplay {
        // Draining is allowed once; a second call throws IllegalStateException.
        check(!historyReplayDrained) { "ACP connection history replay was already drained" }
        historyReplayDrained = true
        return CapturedHistoryReplay(
            updates = capturedHistoryReplay.toList(),
            completeness = historyReplayCompleteness.completeness(),
        ).also { capturedHistoryReplay.clear() }
    }

    override fun sessionUpdateFlushCheckpoint(): AcpSessionUpdateFlushCheckpoint {
        // Snapshot taken when the checkpoint is created. With 7 updates handled and a flush of 3,
        // awaitHandled waits for the counter to reach 10.
        val handledBeforeFlush = handledSessionUpdateCount.value
        return object : AcpSessionUpdateFlushCheckpoint {
            override suspend fun awaitHandled(flushedUpdateCount: Int) {
                if (flushedUpdateCount <= 0) return
                val targetCount = handledBeforeFlush + flushedUpdateCount
                // After 5 seconds it only logs a warning and returns, so a flush never fails
                // because of slow callbacks.
                val completed = withTimeoutOrNull(FLUSHED_SESSION_UPDATE_CALLBACK_TIMEOUT) {
                    handledSessionUpdateCount.first { it >= targetCount }
                    true
                }
                if (completed != true) {
                    LOG.warn("Timed out while waiting for flushed ACP session/update callbacks: count=$flushedUpdateCount")
                }
            }
        }
    }

    suspend fun enableSessionUpdates() {
        // Drain repeatedly, since updates may be buffered while earlier ones are being forwarded.
        do {
            var forwarded = false
            pendingUpdates.drain().forEach { update ->
                forwarded = true
                ingress.notify(update.update, update.carrierMeta, update.mode)
            }
        } while (forwarded)
        // Set last, so notify calls that arrive while the buffer is being drained are still
        // buffered and picked up by the next pass.
        updatesEnabled = true
    }

    private fun captureDeclaredReplay(
        notification: SessionUpdate,
        meta: JsonElement?,
        replayPosition: AcpLoadSessionReplayPosition?,
    ): Boolean {
        // Returning false sends the update on to buffering or forwarding. Updates that can be
        // buffered before enablement are never captured here, even if they have a replay position.
        if (!captureHistoryReplay || historyReplayDrained || canBeBufferedBeforeSessionUpdatesEnabled(notification)) return false
        if (replayPosition == null) return false
        recordCapturedHistoryReplay(
            notification = notification,
            mode = AcpRuntimeFactMode.HISTORY_REPLAY,
            meta = meta,
        )
        return true
    }

    private fun capturePreEnableUpdate(notification: SessionUpdate, meta: JsonElement?) {
        // Before the drain, a pre-enable update is tagged as history replay. After the drain, it
        // gets the mode configured for buffered updates.
        val mode = if (captureHistoryReplay && !historyReplayDrained) {
            AcpRuntimeFactMode.HISTORY_REPLAY
        } else {
            preEnableBufferedUpdateMode
        }
        // When offer refuses the update and replay capture is inactive, the update is neither
        // stored nor forwarded.
        if (pendingUpdates.offer(notification, mode, meta)) return
        if (captureHistoryReplay && !historyReplayDrained) {
            // Not buffered: keep the update in the captured history replay instead.
            recordCapturedHistoryReplay(notification, mode, meta)
        }
    }

    private fun recordCapturedHistoryReplay(
        notification: SessionUpdate,
        mode: AcpRuntimeFactMode,
        meta: JsonElement?,
    ) {
        capturedHistoryReplay.add(CapturedSessionUpdate(notification, mode, meta))
    }

    private fun markSessionUpdateHandled() {
        handledSessionUpdateCount.update { it + 1 }
    }

    private companion object {
        private val LOG = Logger.getInstance(AcpConnectionProtocolCallbacks::class.java)
        private val FLUSHED_SESSION_UPDATE_CALLBACK_TIMEOUT = 5.seconds
    }
}

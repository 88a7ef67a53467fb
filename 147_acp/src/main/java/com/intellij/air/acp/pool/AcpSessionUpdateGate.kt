/*
 * Holds incoming session/update messages for sessions not yet accepted and replays them once a
 * session is accepted. deliverOrBuffer either lets a message through or buffers it, and
 * acceptAndFlush marks the session accepted and passes its buffer to the handler stored by bind.
 * One lock guards the accepted set and the buffers. Call bind before acceptAndFlush, or the buffer
 * stays queued and 0 is returned.
 */
package com.intellij.air.acp.pool

import com.agentclientprotocol.rpc.JsonRpcMessage
import com.intellij.openapi.diagnostic.Logger

internal class AcpSessionUpdateGate {
    private val lock = Any()
    private val acceptedSessionIds = LinkedHashSet<String>()
    private val pendingUpdates = LinkedHashMap<String, MutableList<JsonRpcMessage>>()

    @Volatile
    private var messageHandler: ((JsonRpcMessage) -> Unit)? = null

    fun bind(handler: (JsonRpcMessage) -> Unit) {
        messageHandler = handler
    }

    /**
     * Returns true when the caller should deliver the message itself, and false when it was
     * buffered or dropped. With 16 sessions already buffered, a new session evicts the one
     * inserted first.
     */
    fun deliverOrBuffer(sessionId: String, message: JsonRpcMessage, logOwner: String): Boolean {
        synchronized(lock) {
            if (sessionId in acceptedSessionIds) return true
            if (sessionId !in pendingUpdates && pendingUpdates.size >= MAX_PENDING_SESSION_COUNT) {
                val evictedSessionId = pendingUpdates.keys.first()
                pendingUpdates.remove(evictedSessionId)
                LOG.warn("$logOwner: dropping buffered ACP session/update values for unaccepted session $evictedSessionId; session buffer is full")
            }
            val pending = pendingUpdates.getOrPut(sessionId) { mutableListOf() }
            // Each session keeps its first 100 messages, and later ones are dropped rather than
            // replacing older ones.
            if (pending.size < MAX_PENDING_UPDATES_PER_SESSION) {
                pending += message
            } else {
                LOG.warn("$logOwner: dropping ACP session/update for unaccepted session $sessionId; pending buffer is full")
            }
        }
        return false
    }

    fun isAccepted(sessionId: String): Boolean = synchronized(lock) {
        sessionId in acceptedSessionIds
    }

    /**
     * Marks the session accepted even when nothing is buffered, and returns how many updates
     * reached the handler. The handler runs while the lock is held.
     */
    fun acceptAndFlush(sessionId: String): Int = synchronized(lock) {
        acceptedSessionIds += sessionId
        val updates = pendingUpdates.remove(sessionId) ?: return 0
        val handler = messageHandler ?: run {
            // Puts the buffer back so a later call, after bind, can still flush it.
            pendingUpdates[sessionId] = updates
            return 0
        }
        updates.forEach { update -> handler(update) }
        updates.size
    }

    /**
     * Takes the observer's checkpoint before flushing, then awaits it with the number of updates
     * flushed.
     */
    suspend fun acceptAndFlush(
        sessionId: String,
        observer: AcpSessionUpdateFlushObserver?,
    ): Int {
        val checkpoint = observer?.sessionUpdateFlushCheckpoint()
        val flushedUpdateCount = acceptAndFlush(sessionId)
        checkpoint?.awaitHandled(flushedUpdateCount)
        return flushedUpdateCount
    }

    /**
     * Unlike discardPending, this also clears acceptance, so later updates for the session are
     * buffered again.
     */
    fun forget(sessionId: String) {
        synchronized(lock) {
            acceptedSessionIds.remove(sessionId)
            pendingUpdates.remove(sessionId)
        }
    }

    fun discardPending(sessionId: String) {
        synchronized(lock) {
            pendingUpdates.remove(sessionId)
        }
    }

    private companion object {
        private val LOG = Logger.getInstance(AcpSessionUpdateGate::class.java)
        private const val MAX_PENDING_SESSION_COUNT = 16
        private const val MAX_PENDING_UPDATES_PER_SESSION = 100
    }
}

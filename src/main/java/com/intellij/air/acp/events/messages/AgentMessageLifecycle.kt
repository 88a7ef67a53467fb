/*
 * Tracks the assistant and thought messages open while streaming deltas arrive, and gives each one
 * a visible id. idForDelta sends a delta to the open message of its kind, or opens a new one; when
 * it replaces a message it closes the old one and reports its id as completed. At a tool boundary,
 * protocol-backed messages are only marked interrupted, and later resume or close depending on the
 * next delta's protocol id. Each close of a protocol message raises a per-key generation, so
 * reopening that message yields a new segment id. The snapshot property and restore copy all three
 * state fields.
 */
package com.intellij.air.acp.events.messages

import com.intellij.air.acp.models.AgentMessageLifecycleSnapshot
import com.intellij.air.acp.models.DeltaTarget
import com.intellij.air.acp.models.MessageKind
import com.intellij.air.acp.models.OpenMessage
import com.intellij.air.acp.models.ProtocolMessageKey

internal class AgentMessageLifecycle(private val syntheticIdPrefix: String) {
    private val openMessages = linkedMapOf<MessageKind, OpenMessage>()
    /**
     * Close count per kind and protocol id, read as the next segment number; resetTurn clears it
     * so segments start again at 0.
     */
    private val closedProtocolGenerations = HashMap<ProtocolMessageKey, Int>()
    /**
     * One counter shared by user, turn-stop and synthetic message ids, so they number in sequence,
     * e.g. user-0 then msg-1.
     */
    private var messageCounter = 0

    /**
     * Both maps are copied, so later changes to this lifecycle do not alter a returned snapshot.
     */
    val snapshot: AgentMessageLifecycleSnapshot
        get() = AgentMessageLifecycleSnapshot(
            openMessages = LinkedHashMap(openMessages),
            closedProtocolGenerations = HashMap(closedProtocolGenerations),
            messageCounter = messageCounter,
        )

    fun restore(snapshot: AgentMessageLifecycleSnapshot) {
        openMessages.clear()
        openMessages.putAll(snapshot.openMessages)
        closedProtocolGenerations.clear()
        closedProtocolGenerations.putAll(snapshot.closedProtocolGenerations)
        messageCounter = snapshot.messageCounter
    }

    fun nextUserMessageId(): String {
        return "$syntheticIdPrefix-user-${messageCounter++}"
    }

    fun nextTurnStopId(): String {
        return "$syntheticIdPrefix-turn-stop-${messageCounter++}"
    }

    fun idForDelta(kind: MessageKind, protocolId: String?): DeltaTarget {
        val open = openMessages[kind]
        if (open?.interrupted == true) {
            // An interrupted message resumes only when the same protocol message continues.
            if (protocolId != null && open.protocolId == protocolId) {
                openMessages[kind] = open.copy(interrupted = false)
                return DeltaTarget(open.id)
            }
            close(open)
            // Example: an interrupted "p1:segment:0" followed by a delta for p2 closes it and
            // opens "p2:segment:0", with completedMessageId "p1:segment:0".
            return DeltaTarget(openTarget(kind, protocolId), completedMessageId = open.id)
        }

        // Without a protocol id, the delta joins whatever message of this kind is open, including
        // a protocol-backed one.
        if (protocolId == null) {
            if (open != null) return DeltaTarget(open.id)
            return DeltaTarget(openTarget(kind, null))
        }
        if (open?.protocolId == protocolId) return DeltaTarget(open.id)

        // A different protocol id ends the current message, which is reported as completed
        // alongside the new target.
        val closedId = open?.let {
            close(it)
            it.id
        }
        return DeltaTarget(openTarget(kind, protocolId), completedMessageId = closedId)
    }

    private fun openTarget(kind: MessageKind, protocolId: String?): String {
        if (protocolId == null) return open(kind, OpenMessage(syntheticId(kind), kind))

        // Each reopening of the same protocol message gets a new visible segment.
        val key = ProtocolMessageKey(kind, protocolId)
        // Example: the first opening of Assistant p1 gives "p1:segment:0"; after one close it
        // gives "p1:segment:1".
        val segment = closedProtocolGenerations[key] ?: 0
        val id = when (kind) {
            MessageKind.Assistant -> "$protocolId:segment:$segment"
            MessageKind.Thought -> "$protocolId:thought:segment:$segment"
        }
        return open(kind, OpenMessage(id, kind, protocolId))
    }

    fun closeAll(): List<OpenMessage> {
        if (openMessages.isEmpty()) return emptyList()
        val closed = openMessages.values.toList()
        openMessages.clear()
        closed.forEach(::recordClosedGeneration)
        return closed
    }

    /**
     * Returns only the synthetic messages it closed; interrupted ones stay open and are resolved
     * by the next idForDelta for their kind.
     */
    fun onToolBoundary(): List<OpenMessage> {
        if (openMessages.isEmpty()) return emptyList()
        val closedSynthetic = mutableListOf<OpenMessage>()
        // Synthetic messages are closed; protocol-backed ones are only marked interrupted.
        for (open in openMessages.values.toList()) {
            if (open.protocolId == null) {
                close(open)
                closedSynthetic += open
            } else {
                openMessages[open.kind] = open.copy(interrupted = true)
            }
        }
        return closedSynthetic
    }

    fun close(kind: MessageKind): OpenMessage? {
        val open = openMessages[kind] ?: return null
        close(open)
        return open
    }

    /**
     * Leaves open messages untouched; only segment numbering restarts.
     */
    fun resetTurn() {
        closedProtocolGenerations.clear()
    }

    fun discardOpenTurn() {
        openMessages.clear()
        resetTurn()
    }

    private fun close(message: OpenMessage) {
        openMessages.remove(message.kind)
        recordClosedGeneration(message)
    }

    private fun recordClosedGeneration(message: OpenMessage) {
        // Synthetic messages have no protocol id and never advance a generation.
        val protocolId = message.protocolId ?: return
        val key = ProtocolMessageKey(message.kind, protocolId)
        closedProtocolGenerations[key] = (closedProtocolGenerations[key] ?: 0) + 1
    }

    private fun syntheticId(kind: MessageKind): String {
        return when (kind) {
            MessageKind.Assistant -> "$syntheticIdPrefix-msg-${messageCounter++}"
            MessageKind.Thought -> "$syntheticIdPrefix-thought-${messageCounter++}"
        }
    }

    private fun open(kind: MessageKind, message: OpenMessage): String {
        // Removing first moves the kind to the end of the insertion order, which is the order
        // closeAll returns.
        openMessages.remove(kind)
        openMessages[kind] = message
        return message.id
    }

    companion object {
        private val VISIBLE_SEGMENT_SUFFIX = Regex(""":segment:\d+$""")

        /**
         * Example: "p1:segment:2" gives "p1", and "p1:thought:segment:0" gives "p1:thought"; an id
         * made only of the suffix gives null.
         */
        fun protocolMessageIdFromVisibleSegmentId(messageId: String): String? {
            val match = VISIBLE_SEGMENT_SUFFIX.find(messageId) ?: return null
            val protocolId = messageId.substring(0, match.range.first)
            return protocolId.takeIf { it.isNotEmpty() }
        }
    }
}

package com.intellij.air.shared.session.core.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject
import org.jetbrains.annotations.ApiStatus

/**
 * The serial name, not the Kotlin class name, is written as the type name, so moving or renaming
 * this class keeps the encoded form. Changing the string stops earlier encoded entries from
 * decoding as this type.
 */
@Serializable
@SerialName("com.intellij.air.backend.session.log.SessionFailureState")
@ApiStatus.Internal
data class SessionFailureState(
    override val id: String,
    val revision: Long,
    val category: String,
    val title: String,
    val details: String? = null,
    val severity: String = "error",
    val actions: List<String> = emptyList(),
    val reason: String? = null,
    val accountLabel: String? = null,
    val accountEmail: String? = null,
    val undeliveredMessageId: String? = null,
    /** Id of the turn message the failure relates to, if any. */
    val turnMessageId: String? = null,
    /**
     * Whether the failure was inserted into the turn; together with a missing
     * [undeliveredMessageId] it makes a retry continue the turn, see [retryContinuesTurn].
     */
    val turnMessageInserted: Boolean = false,
    val updatedSeq: Long = -1,
    override val updatedAt: Long = 0,
    val waitingSince: Long? = null,
) : SessionTranscriptEntry {
    /**
     * Falls back to updatedAt when no waiting start was recorded. For example, with waitingSince
     * null and updatedAt 5000 this is 5000; with all defaults it is 0.
     */
    val waitedFrom: Long
        get() = waitingSince ?: updatedAt

    /**
     * Retry should continue this turn instead of sending a fresh prompt when
     * no message is named as undelivered and the failure was inserted into the turn.
     */
    val retryContinuesTurn: Boolean
        get() = undeliveredMessageId == null && turnMessageInserted

    /**
     * Whether the pending retry prompt may be retried into this failure.
     *
     * - Failures that continue the turn always qualify.
     * - Prompt-not-delivered failures name the exact message; the pending
     *   request must match it.
     * - Otherwise a pending request qualifies unless both [turnMessageId] and
     *   the retry message id are known and differ.
     */
    fun canRetryWith(retryPromptRequest: JsonObject?, retryPromptMessageId: String?): Boolean =
        retryContinuesTurn ||
            (retryPromptRequest != null &&
                (if (undeliveredMessageId != null)
                    undeliveredMessageId == retryPromptMessageId
                else
                    turnMessageId == null || retryPromptMessageId == null || turnMessageId == retryPromptMessageId))

    companion object {
        @ApiStatus.Internal
        const val ACCESS_FAILURE_CATEGORY: String = "access"

        @ApiStatus.Internal
        const val CONNECT_FAILURE_ID: String = "air:connect-failure"

        @ApiStatus.Internal
        const val STARTUP_WARNING_ID: String = "air:startup-slow"

        @ApiStatus.Internal
        const val RECONNECT_FAILURE_ACTION: String = "reconnect"

        /** Prefix of failure ids for prompts that were not delivered; followed by the message id. */
        @ApiStatus.Internal
        const val PROMPT_NOT_DELIVERED_FAILURE_ID_PREFIX: String = "air:prompt-not-delivered:"

        /** Prefix of failure ids for an inactive agent; followed by the logical turn id. */
        @ApiStatus.Internal
        const val AGENT_INACTIVE_FAILURE_ID_PREFIX: String = "air:agent-inactive:"

        // The message id is appended as is, so "m1" gives "air:prompt-not-delivered:m1". Dropping
        // the prefix gives back the id.
        @JvmStatic
        @ApiStatus.Internal
        fun promptNotDeliveredFailureId(messageId: String): String =
            "$PROMPT_NOT_DELIVERED_FAILURE_ID_PREFIX${messageId}"

        // For example, turn "t7" gives "air:agent-inactive:t7".
        @JvmStatic
        @ApiStatus.Internal
        fun agentInactiveFailureId(logicalTurnId: String): String =
            "$AGENT_INACTIVE_FAILURE_ID_PREFIX${logicalTurnId}"
    }
}

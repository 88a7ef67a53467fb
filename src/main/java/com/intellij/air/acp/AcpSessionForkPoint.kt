package com.intellij.air.acp

/**
 * A user-message fork point of an ACP session.
 */
data class AcpSessionForkPoint(
    val messageId: String,
    val messageFingerprint: String,
    val messageOccurrence: Int,
)

package com.intellij.air.acp

/**
 * Reason an ACP session is reevaluated.
 */
public enum class AcpSessionReevaluationCause {
    DURABLE_EVENT,
    RETENTION_ACQUIRED,
    LIVE_FACTS_CHANGED,
}

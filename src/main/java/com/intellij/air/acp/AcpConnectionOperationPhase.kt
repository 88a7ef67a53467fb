package com.intellij.air.acp

/**
 * Phases of a connection operation, each mapped to a failure stage by [connectionFailure].
 */
internal enum class AcpConnectionOperationPhase {
    /**
     * Adding a phase needs a matching stage in connectionFailure.
     */
    PREPARE_CLIENT,
    AUTHENTICATE,
    OPEN_SESSION,
}

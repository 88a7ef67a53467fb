package com.intellij.air.acp.models

import com.agentclientprotocol.model.ToolCallStatus

/**
 * Every entry maps to COMPLETED or FAILED, so isFinal holds for each protocolStatus.
 */
enum class TerminalToolCallStatus(
    override val protocolStatus: ToolCallStatus,
    override val presentationName: String,
) : ToolCallStatusState {
    COMPLETED(ToolCallStatus.COMPLETED, "COMPLETED"),
    FAILED(ToolCallStatus.FAILED, "FAILED"),

    // Presented as CANCELLED, reported to the protocol as FAILED.
    CANCELLED(ToolCallStatus.FAILED, "CANCELLED"),
}

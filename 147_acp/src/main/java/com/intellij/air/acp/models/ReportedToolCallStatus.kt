/*
 * Wraps a reported ACP tool status as is, presenting it under its enum constant name.
 */
package com.intellij.air.acp.models

import com.agentclientprotocol.model.ToolCallStatus

data class ReportedToolCallStatus(
    override val protocolStatus: ToolCallStatus,
) : ToolCallStatusState {
    override val presentationName: String = protocolStatus.name
}

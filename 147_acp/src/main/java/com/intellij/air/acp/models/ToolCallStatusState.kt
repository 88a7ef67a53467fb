package com.intellij.air.acp.models

import com.agentclientprotocol.model.ToolCallStatus

/** Tool lifecycle state, with the protocol status kept apart from the presented one. */
sealed interface ToolCallStatusState {
    /** ACP wire status, or null when none is known. */
    val protocolStatus: ToolCallStatus?

    /** Name used to present the status. */
    val presentationName: String?

    companion object {
        // Null, and every status other than COMPLETED or FAILED, counts as not final.
        fun isFinal(status: ToolCallStatus?): Boolean =
            status == ToolCallStatus.COMPLETED || status == ToolCallStatus.FAILED
    }
}

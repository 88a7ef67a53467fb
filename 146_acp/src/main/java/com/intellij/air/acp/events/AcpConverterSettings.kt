/*
 * Tries each configured decoder on the metadata in order and keeps the first non-null phase. It
 * then maps that phase to the shared one, or returns null when no decoder recognises it.
 */
package com.intellij.air.acp.events

import com.intellij.air.acp.AcpAgentMessagePhase
import com.intellij.air.acp.AcpAgentMessagePhaseDecoder
import com.intellij.air.shared.session.events.AgentMessagePhase
import kotlinx.serialization.json.JsonElement

internal fun AcpConverterSettings.messagePhase(meta: JsonElement?): AgentMessagePhase? =
    when (agentMessagePhaseDecoders.firstNotNullOfOrNull { it.decode(meta) }) {
        null -> null
        AcpAgentMessagePhase.Working -> AgentMessagePhase.Working
        AcpAgentMessagePhase.Final -> AgentMessagePhase.Final
    }

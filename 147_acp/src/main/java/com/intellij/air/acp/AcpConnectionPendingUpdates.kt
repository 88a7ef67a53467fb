/*
 * Buffers session updates of three kinds, keeping only the newest of each, and hands them back in
 * a fixed order when drained. Other update kinds are rejected so the caller can deal with them
 * directly.
 */
package com.intellij.air.acp

import com.agentclientprotocol.model.SessionUpdate
import kotlinx.serialization.json.JsonElement

/**
 * Keeps the latest available-commands, config-option and session-info update until drained.
 * Other updates are not kept; [offer] returns false for them.
 */
internal class AcpConnectionPendingUpdates {
    private var availableCommands: CapturedSessionUpdate? = null
    private var configOptions: CapturedSessionUpdate? = null
    private var sessionInfo: CapturedSessionUpdate? = null

    /**
     * A later update replaces any earlier one of the same kind. For example, two
     * AvailableCommandsUpdate offers leave only the second to be drained.
     */
    fun offer(update: SessionUpdate, mode: AcpRuntimeFactMode, carrierMeta: JsonElement?): Boolean {
        val captured = CapturedSessionUpdate(update, mode, carrierMeta)
        when (update) {
            is SessionUpdate.AvailableCommandsUpdate -> availableCommands = captured
            is SessionUpdate.ConfigOptionUpdate -> configOptions = captured
            is SessionUpdate.SessionInfoUpdate -> sessionInfo = captured
            else -> return false
        }
        return true
    }

    fun drain(): List<CapturedSessionUpdate> {
        // Order is fixed (commands, config options, session info) regardless of arrival order.
        // Missing kinds are skipped, giving an empty list if nothing was offered.
        val updates = listOfNotNull(availableCommands, configOptions, sessionInfo)
        // Clearing the slots means the next drain returns only updates offered after this one.
        availableCommands = null
        configOptions = null
        sessionInfo = null
        return updates
    }
}

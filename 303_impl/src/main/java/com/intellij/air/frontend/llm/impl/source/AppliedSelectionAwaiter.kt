package com.intellij.air.frontend.llm.impl.source

import com.intellij.air.frontend.llm.impl.jcp.access.AirJcpAiAccessOption
import com.intellij.air.frontend.llm.impl.jcp.access.AirJcpConnectionService
import com.intellij.air.frontend.llm.impl.jcp.access.AirJcpSelectedAiSourceState
import com.intellij.air.frontend.llm.impl.jcp.access.selection
import kotlinx.coroutines.flow.first

/**
 * Waits for the connection to reflect a just-set provider selection.
 */
class AppliedSelectionAwaiter(
    private val connection: AirJcpConnectionService,
    private val option: AirJcpAiAccessOption,
) {
    /** Waits for the selected JCP source state that matches the applied access option. */
    suspend fun await(): AirJcpSelectedAiSourceState =
        connection.selectedAiSourceState.first { it.selection == option.selection }
}

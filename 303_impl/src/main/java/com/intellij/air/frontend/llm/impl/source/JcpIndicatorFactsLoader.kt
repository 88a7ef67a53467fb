package com.intellij.air.frontend.llm.impl.source

import com.intellij.air.frontend.llm.api.AirJcpIndicatorState
import com.intellij.air.frontend.llm.impl.jcp.access.AirJcpAiAccessOption
import com.intellij.air.frontend.llm.impl.jcp.access.AirJcpApiState
import com.intellij.air.frontend.llm.impl.jcp.access.AirJcpConnectionState
import com.intellij.air.frontend.llm.impl.jcp.access.AirJcpSelectedAiSourceState
import com.intellij.air.frontend.llm.impl.jcp.status.toIndicatorFacts

/** Loads active JCP/Junie facts for the status indicator. */
class JcpIndicatorFactsLoader {
    /** Maps current JCP/Junie facts to status-indicator facts. */
    suspend operator fun invoke(
        connectionState: AirJcpConnectionState,
        accessOptionsState: AirJcpApiState<List<AirJcpAiAccessOption>>,
        selectedSourceState: AirJcpSelectedAiSourceState,
    ): AirJcpIndicatorState.Loaded =
        AirJcpIndicatorState.Loaded(
            toIndicatorFacts(
                selectedSourceState = selectedSourceState,
                connectionState = connectionState,
                accessOptionsState = accessOptionsState,
            ),
        )
}

package com.intellij.air.frontend.llm.impl.source

import com.intellij.air.frontend.llm.api.AirAiSourceAgentState
import kotlinx.coroutines.flow.FlowCollector

/** Emits the minimum choice list when source enrichment fails. */
class AvailableSourcesFallback {
    /** Emits the minimum choice list when source enrichment fails. */
    suspend operator fun invoke(
        collector: FlowCollector<AirAiSourceAgentState.Loaded>,
        failure: Throwable,
    ) {
        // The failure is logged, not rethrown. The emitted list keeps only the own-configuration
        // choice, with no JCP or BYOK entries.
        LOG.warn("Air AI source choices failed to load; only the agent's own configuration is offered", failure)
        collector.emit(AirAiSourceAgentState.Loaded(listOf(ownConfigurationChoice())))
    }
}

/*
 * Builds the loaded list of AI-source choices in a fixed order: the agent's own configuration,
 * then one JCP choice, then one choice per BYOK configuration. The governance snapshot and the
 * free-plan state narrow the API types given to the JCP choice.
 */
package com.intellij.air.frontend.llm.impl.source

import com.intellij.air.frontend.llm.api.AirAiSource
import com.intellij.air.frontend.llm.api.AirAiSourceAgentState
import com.intellij.air.frontend.llm.api.AirAiSourceChoice
import com.intellij.air.frontend.llm.api.AirByokConfiguration
import com.intellij.air.frontend.llm.api.AirJunieFreePlanState
import com.intellij.air.frontend.llm.impl.byok.provider
import com.intellij.air.frontend.llm.impl.governance.jcpApiTypes
import com.intellij.air.frontend.llm.impl.jcp.access.AirJcpAiAccessOption
import com.intellij.air.frontend.llm.impl.jcp.access.AirJcpApiState
import com.intellij.air.frontend.llm.impl.jcp.access.AirJcpSelectedAiSourceState
import com.intellij.air.shared.llm.AirAiGovernanceSnapshot

/** Builds the ready list of allowed AI-source choices. */
class AvailableSourcesCombiner {
    /** Combines configuration, access-option, selected-source, governance, and free-plan facts. */
    suspend operator fun invoke(
        configurations: List<AirByokConfiguration>,
        accessOptionsState: AirJcpApiState<List<AirJcpAiAccessOption>>,
        selectedSourceState: AirJcpSelectedAiSourceState,
        governanceSnapshot: AirAiGovernanceSnapshot,
        freePlan: AirJunieFreePlanState,
    ): AirAiSourceAgentState.Loaded {
        // Any free-plan state other than Ready contributes no API types, so the JCP choice then
        // receives an empty free-plan set.
        val freePlanApiTypes = (freePlan as? AirJunieFreePlanState.Ready)?.apiTypes ?: emptySet()
        return AirAiSourceAgentState.Loaded(
            buildList {
                add(ownConfigurationChoice())
                // The JCP choice gets the API types that governance allows, plus the free-plan
                // types, alongside the access-option and selection states.
                add(
                    jcpChoice(
                        accessOptionsState,
                        selectedSourceState,
                        jcpApiTypes(governanceSnapshot),
                        freePlanApiTypes,
                    ),
                )
                // Sorting by name makes configurations "b", "a" appear as "a", "b"; requireNotNull
                // throws IllegalArgumentException for a configuration without a provider, aborting
                // the whole list.
                configurations
                    .sortedBy { it.name }
                    .forEach { configuration ->
                        val provider = requireNotNull(configuration.provider())
                        // Each BYOK choice carries exactly one API type, its provider's, and uses
                        // the configuration name as agent name.
                        add(
                            AirAiSourceChoice(
                                choice = AirAiSource.Byok(configuration.id),
                                title = provider.configurationTitle,
                                logoId = provider.icon,
                                apiTypes = setOf(provider.apiType),
                                agentName = configuration.name,
                            ),
                        )
                    }
            },
        )
    }
}

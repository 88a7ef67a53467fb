/*
 * Chooses where a candidate session's changed-files analysis is read from. An exact source is
 * looked up by agent and launch target and paired with the thread id. A provider-history source
 * can be paired with the provider's own session id. Both lookups are injected functions, and
 * sourceEnabled can reject either result. The outcome is a primary coordinate with an optional
 * fallback, or null when neither source applies.
 */
package com.intellij.air.backend.session.runtime.changedfiles

import com.intellij.air.backend.session.api.AgentSessionAnalysisSource
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.core.thread.AgentLaunchTargetId

class AgentSessionAnalysisFacade(
    private val exactSource: (AgentId, AgentLaunchTargetId) -> AgentSessionAnalysisSource?,
    private val providerHistorySource: (AgentId) -> AgentSessionAnalysisSource?,
    private val sourceEnabled: (AgentSessionAnalysisSource) -> Boolean = { true },
) {
    fun resolve(candidate: CandidateSession): AgentSessionAnalysisSelection? {
        val key = candidate.key
        val exact = exactSource(key.agentId, key.launchTargetId)?.takeIf(sourceEnabled)
        val primary = exact?.let { AgentSessionAnalysisSourceCoordinate(it, key.threadId) }
        // The provider session id is used only when it is non-blank and differs from the thread
        // id.
        val providerSessionId = candidate.thread.agentSessionId
            ?.takeIf { it.isNotBlank() && it != key.threadId }
        val provider = providerSessionId?.let {
            // The provider source must belong to the same agent. When an exact source exists, it
            // must also not share that source's key, so the fallback reads from a different place.
            providerHistorySource(key.agentId)
                ?.takeIf(sourceEnabled)
                ?.takeIf { source ->
                    source.agentId == key.agentId &&
                        (exact == null || !hasSameSourceKey(source, exact))
                }
        }
        val fallback = provider?.let {
            providerSessionId?.let { sessionId ->
                AgentSessionAnalysisSourceCoordinate(it, sessionId)
            }
        }
        return when {
            primary != null -> ResolvedAgentSessionAnalysisSelection(
                primary = primary,
                fallback = fallback,
                filterFallbackToChangingPath = true,
            )
            // Without an exact source, the provider coordinate becomes the primary. It has no
            // fallback and so needs no path filtering.
            fallback != null -> ResolvedAgentSessionAnalysisSelection(
                primary = fallback,
                fallback = null,
                filterFallbackToChangingPath = false,
            )
            else -> null
        }
    }
}

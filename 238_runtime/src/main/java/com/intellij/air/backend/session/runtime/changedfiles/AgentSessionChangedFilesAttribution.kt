/*
 * For each observed session, collects the scope ids treated as agent-reported. It joins each
 * observation with its pending invalidation and combines the invalidation's attribution scope ids
 * with the observation's changed-file report ids.
 */
package com.intellij.air.backend.session.runtime.changedfiles

import com.intellij.air.backend.session.runtime.service.AgentSessionChangedFilesKey
import com.intellij.openapi.diagnostic.logger

private val LOG = logger<AgentSessionChangedFilesAttribution>()

/**
 * When two kept observations share a key, toMap keeps the later one's set rather than merging the
 * two.
 */
internal fun collectActiveAgentReportedScopes(
  observations: List<SessionAnalysisObservation>,
  invalidations: Map<SessionAnalysisInvalidationRef, PendingSessionAnalysisInvalidation>,
): Map<AgentSessionChangedFilesKey, Set<String>> {
  // Only observations with a pending invalidation and a refreshed report source contribute scopes.
  return observations.mapNotNull { observation ->
    invalidations[observation.key.toAnalysisInvalidationRef()]
      ?.takeIf { observation.reportSourceRefreshed }
      ?.let { invalidation ->
        observation.key to (invalidation.attributionScopeIds + observation.changedFileReportIds)
      }
  }.toMap()
}

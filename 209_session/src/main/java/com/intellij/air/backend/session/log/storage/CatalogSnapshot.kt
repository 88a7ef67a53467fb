/*
 * Wraps a list of session list projections and answers two queries over them: whether every
 * required thread id is present, and which thread is bound to a given agent session.
 */
package com.intellij.air.backend.session.log.storage

import com.intellij.air.backend.session.log.models.RuntimeKind
import com.intellij.air.backend.session.log.models.SessionListProjection

internal class CatalogSnapshot(
  val projections: List<SessionListProjection>,
) {
  /**
   * Builds a fresh set of thread ids on every call; an empty required set yields true.
   */
  fun containsAll(requiredThreadIds: Set<String>): Boolean =
    projections.mapTo(HashSet()) { it.thread.id }.containsAll(requiredThreadIds)

  fun sessionBoundToAgentSession(
    runtimeKind: RuntimeKind,
    agentSessionId: String,
    launchTargetId: String?,
    organizationId: String?,
    jcpEnvironmentId: String?,
  ): String? =
    projections.firstOrNull {
      // Projections without a runtime binding are skipped by the null-safe call, and the first
      // match wins.
      it.runtimeBinding?.bindsAgentSession(
        runtimeKind = runtimeKind,
        agentSessionId = agentSessionId,
        launchTargetId = launchTargetId,
        organizationId = organizationId,
        jcpEnvironmentId = jcpEnvironmentId,
      ) == true
    }?.thread?.id
}

package com.intellij.air.acp

import com.intellij.air.acp.api.AcpAgentId
import com.intellij.air.acp.runtime.registry.AcpAgentInstallationResult
import com.intellij.air.acp.runtime.registry.ExternalAgent
import com.intellij.openapi.diagnostic.Logger
import kotlin.time.Duration
import kotlin.time.Duration.Companion.days

/**
 * 30 days is 2,592,000,000 ms. A last use exactly this long ago still qualifies.
 */
internal val ACP_AUTO_UPDATE_RECENCY_WINDOW: Duration = 30.days

/**
 * Decides which already-installed registry agents are due for an automatic background update, from
 * the pure sweep inputs — no IO. An agent is auto-updated only if it has been used at least once,
 * has a pending update against its registry version, has its consent accepted, and was last used
 * within [recencyWindowMillis] (default 30 days) — that is, `now - lastUsedAt <= recencyWindowMillis`.
 *
 * Candidates are returned most-recently-used first, and any [attempted] key is excluded.
 */
internal fun acpAutoUpdateCandidates(
  registryAgents: List<ExternalAgent>,
  hasUpdate: (AcpAgentId, String) -> Boolean,
  lastUsedAt: (AcpAgentId) -> Long?,
  isConsentAccepted: (AcpAgentId) -> Boolean,
  attempted: Set<AcpAutoUpdateCandidate>,
  now: Long,
  recencyWindowMillis: Long = ACP_AUTO_UPDATE_RECENCY_WINDOW.inWholeMilliseconds,
): List<AcpAutoUpdateCandidate> = registryAgents
  .mapNotNull { registryAgent ->
    val agentId = registryAgent.id
    // An agent that has never been used has no timestamp and is never a candidate.
    val usedAt = lastUsedAt(agentId) ?: return@mapNotNull null
    val candidateDecision = when {
      // No update pending against the registry version.
      !hasUpdate(agentId, registryAgent.version) -> null
      // Only agents whose consent was accepted are updated in the background.
      !isConsentAccepted(agentId) -> null
      // The span since last use must be at most the window; an older last use is excluded.
      now - usedAt > recencyWindowMillis -> null
      else -> {
        val candidate = AcpAutoUpdateCandidate(agentId, registryAgent.version)
        // The key pairs agent and target version, so an earlier attempt blocks only this exact
        // version.
        if (candidate in attempted) null else candidate to usedAt
      }
    }
    candidateDecision
  }
  .sortedByDescending { it.second }
  .map { it.first }

/**
 * One pass of the automatic update sweep. For every candidate it re-checks upgradeability and installs
 * under the agent's exclusive lock; a contended lock defers the agent to a later sweep rather than
 * queueing it. Only a successful update publishes a catalog-changed notification.
 * Returns the number of agents updated.
 */
internal suspend fun runAcpAutoUpdateSweep(
  registryAgents: List<ExternalAgent>,
  isAutoUpdateEnabled: suspend () -> Boolean,
  hasUpdate: (AcpAgentId, String) -> Boolean,
  lastUsedAt: (AcpAgentId) -> Long?,
  isConsentAccepted: (AcpAgentId) -> Boolean,
  attempted: MutableSet<AcpAutoUpdateCandidate>,
  now: () -> Long,
  installedVersion: (AcpAgentId) -> String?,
  withExclusiveAgent: suspend (AcpAgentId, suspend () -> Unit) -> Boolean,
  install: suspend (AcpAgentId) -> AcpAgentInstallationResult,
  publishCatalogChanged: (Set<String>) -> Unit,
  log: Logger,
): Int {
  if (!isAutoUpdateEnabled()) return 0
  // The clock is read once, so all agents are measured against the same instant.
  val candidates = acpAutoUpdateCandidates(
    registryAgents = registryAgents,
    hasUpdate = hasUpdate,
    lastUsedAt = lastUsedAt,
    isConsentAccepted = isConsentAccepted,
    attempted = attempted,
    now = now(),
  )
  if (candidates.isEmpty()) return 0

  var updatedCount = 0
  val updatedAgentFullIds = LinkedHashSet<String>()
  for (candidate in candidates) {
    // The key is marked before locking, so failed, cancelled or skipped installs are not retried
    // in later sweeps for the same target version. Only a contended lock un-marks it below. A
    // newer registry version makes a new key, so it becomes eligible again.
    if (!attempted.add(candidate)) continue
    val agentId = candidate.agentId
    val ran = withExclusiveAgent(agentId) {
      // Re-check under the lock against the captured target version; skip if it is no longer pending.
      if (!hasUpdate(candidate.agentId, candidate.targetVersion)) {
        if (log.isDebugEnabled) {
          log.debug("Automatic update skipped for ${candidate.agentId.fullId}: v${candidate.targetVersion} is no longer pending")
        }
        // Returning early still counts as a run, so the candidate stays attempted.
        return@withExclusiveAgent
      }
      // Read before installing, since a successful install replaces the installed version.
      val previousVersion = installedVersion(candidate.agentId)
      when (val result = install(candidate.agentId)) {
        is AcpAgentInstallationResult.Ready -> {
          updatedCount += 1
          updatedAgentFullIds.add(candidate.agentId.fullId)
          log.info(
            "Automatically updated ${candidate.agentId.fullId} from v${previousVersion} " +
            "to v${candidate.targetVersion}"
          )
        }
        is AcpAgentInstallationResult.Failed -> log.warn(
          "Automatic update of ${candidate.agentId.fullId} to v${candidate.targetVersion} failed: " +
          "${result.reason}${result.detail?.let { ": $it" }.orEmpty()}"
        )
        AcpAgentInstallationResult.Cancelled -> log.info(
          "Automatic update of ${candidate.agentId.fullId} to v${candidate.targetVersion} was cancelled"
        )
      }
    }
    if (!ran) {
      // The lock was contended: un-attempt the candidate so a later sweep retries it.
      attempted.remove(candidate)
      if (log.isDebugEnabled) {
        log.debug("Automatic update deferred for ${candidate.agentId.fullId}: another install or update is in flight")
      }
    }
  }
  // One notification covers every agent updated in this sweep, listed in update order. None is
  // sent if nothing succeeded.
  if (updatedAgentFullIds.isNotEmpty()) publishCatalogChanged(updatedAgentFullIds)
  return updatedCount
}

/*
 * Resolves structured agent sessions against the session identity registry and the per-project
 * session event log. `lookup` first turns identity groups that have a live fork in another project
 * into redirects. It then resolves the remaining groups in the registry and matches the results to
 * catalog summaries read from this project's log. `listMaterializedSessions` works the other way:
 * it starts from log entries and keeps only those the registry does not contradict. Every method
 * reads the log again through `SessionEventLog.forKey`, doing the file work on the IO dispatcher,
 * and keeps no state between calls.
 */
package com.intellij.air.backend.session.log

import com.intellij.air.backend.session.api.AgentSessionIdentityGroup
import com.intellij.air.backend.session.api.SessionIdentityLookup
import com.intellij.air.backend.session.api.SessionIdentityRegistryService
import com.intellij.air.backend.session.api.SessionLogPathKey
import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.backend.session.api.StructuredSessionCatalogLookup
import com.intellij.air.backend.session.api.StructuredSessionCatalogService
import com.intellij.air.backend.session.api.StructuredSessionSummary
import com.intellij.air.backend.session.api.StructuredUnboundSessionSummary
import com.intellij.air.backend.session.log.models.SessionId
import com.intellij.air.shared.core.identity.AgentSessionIdentity
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.openapi.diagnostic.logger
import com.intellij.serviceContainer.NonInjectable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class StructuredSessionCatalogServiceImpl @NonInjectable constructor(
  private val sessionIdentityRegistry: SessionIdentityRegistryService,
) : StructuredSessionCatalogService {
  /**
   * The service container uses this no-argument constructor, which takes the shared registry
   * instance. The primary constructor is marked NonInjectable, so the container does not try to
   * inject it.
   */
  @Suppress("unused")
  constructor() : this(SessionIdentityRegistryService.getInstance())

  override suspend fun lookup(
    pathKey: SessionLogPathKey,
    identityGroups: Set<AgentSessionIdentityGroup>,
  ): Map<AgentSessionIdentityGroup, StructuredSessionCatalogLookup> {
    // Returns early so that no log is read for an empty request.
    if (identityGroups.isEmpty()) return emptyMap()
    // Redirects are computed first. A group whose current identity belongs to another project is
    // skipped silently here and then warned about in the second loop.
    val redirects = buildMap {
      for (group in identityGroups) {
        if (group.currentIdentity.projectDirectory != pathKey.projectPath) continue
        val destination = group.currentIdentity.liveForkDestination(pathKey) ?: continue
        put(group, StructuredSessionCatalogLookup.Redirect(destination))
      }
    }
    val registryLookups = buildMap {
      for (group in identityGroups) {
        // A redirected group is not resolved locally as well, so each group lands in at most one
        // of the two maps.
        if (group in redirects) continue
        if (group.currentIdentity.projectDirectory != pathKey.projectPath) {
          LOG.warn(
            "Structured session lookup skipped an identity group from another project: " +
              group.currentIdentity.sessionId.value
          )
          continue
        }
        // Groups the registry does not know get no entry and are absent from the result.
        put(group, sessionIdentityRegistry.resolve(group.allIdentities) ?: continue)
      }
    }
    // If only redirects (or nothing) remain, the log of this project is never read.
    if (registryLookups.isEmpty()) return redirects

    // Summaries are keyed by SessionRef. If two entries share a ref, `associate` keeps the later
    // one.
    val summariesByRef = withContext(Dispatchers.IO) {
      SessionEventLog.forKey(pathKey)
        .structuredSessionCatalogEntries()
        .withoutTerminalMirrors()
        .associate { it.summary.sessionRef to it.summary }
    }
    return buildMap {
      putAll(redirects)
      for ((group, lookup) in registryLookups) {
      when (lookup) {
        is SessionIdentityLookup.Found -> {
          val identity = lookup.entry.localIdentity
          // The group matched this project, but the registry may still point its local identity
          // elsewhere, so the result is checked again.
          if (identity.projectDirectory != pathKey.projectPath) {
            LOG.warn(
              "Structured session lookup skipped a registry result from another project: " +
                identity.localSessionId.value
            )
            continue
          }
          val ref = SessionRef(pathKey, identity.localSessionId)
          // A registry hit with no non-mirror entry in the log yields no result for the group.
          val summary = summariesByRef[ref] ?: continue
          put(group, StructuredSessionCatalogLookup.Found(summary))
        }
        is SessionIdentityLookup.Conflict -> {
          val foreignIdentities = lookup.localIdentities.filter {
            it.projectDirectory != pathKey.projectPath
          }
          // One claimant from another project drops the whole conflict; it is reported only when
          // every claimant lives in this project.
          if (foreignIdentities.isNotEmpty()) {
            LOG.warn(
              "Structured session lookup skipped a registry conflict from another project: " +
                foreignIdentities.joinToString { it.localSessionId.value }
            )
            continue
          }
          put(
            group,
            StructuredSessionCatalogLookup.Conflict(
              group.currentIdentity,
              lookup.localIdentities.map { SessionRef(pathKey, it.localSessionId) },
            )
          )
        }
      }
      }
    }
  }

  /**
   * Returns a ref only when all of these hold: the registry has a fork edge for this identity; its
   * destination is in another project; resolving this identity copied with the destination path
   * gives exactly that destination; and the destination log still holds a non-mirror entry for it.
   * Otherwise it returns null.
   */
  private suspend fun AgentSessionIdentity.liveForkDestination(pathKey: SessionLogPathKey): SessionRef? {
    val destination = sessionIdentityRegistry.findForkDestination(this) ?: return null
    // A fork within the same project is not treated as a redirect.
    if (destination.projectDirectory == pathKey.projectPath) return null
    val destinationKey = SessionLogPathKey.ofProjectDirectory(destination.projectDirectory)
    val destinationRef = SessionRef(destinationKey, destination.localSessionId)
    val destinationIdentity = copy(
      destinationKey.projectPath,
    )
    val lookup = sessionIdentityRegistry.resolve(setOf(destinationIdentity))
    if ((lookup as? SessionIdentityLookup.Found)?.entry?.localIdentity != destination) {
      // The destination must be registered for the same local identity as the fork edge.
      LOG.warn(
        "Structured session catalog ignored a fork destination without a matching registration: " +
          "$this to $destinationRef"
      )
      return null
    }
    // The destination project's own log is read, not the one in the caller's path key.
    val hasDestinationSession = withContext(Dispatchers.IO) {
      SessionEventLog.forKey(destinationKey)
        .structuredSessionCatalogEntries()
        .withoutTerminalMirrors()
        .any { it.summary.sessionRef == destinationRef }
    }
    if (!hasDestinationSession) {
      LOG.warn("Structured session catalog ignored a stale fork destination: $this to $destinationRef")
      return null
    }
    return destinationRef
  }

  override suspend fun updateProviderUpdatedAt(
    summary: StructuredSessionSummary,
    providerUpdatedAt: Long,
  ) = withContext(Dispatchers.IO) {
    // Writes into the log of the summary's own path key, addressing the session by its local id
    // and identity.
    SessionEventLog.forKey(summary.sessionRef.pathKey)
      .updateProviderUpdatedAt(
        SessionId(summary.sessionRef.localSessionId.value),
        summary.identity,
        providerUpdatedAt,
      )
  }

  override suspend fun listMaterializedSessions(
    pathKey: SessionLogPathKey,
    agentId: AgentId,
  ): List<StructuredSessionSummary> {
    // Entries are grouped by identity. A group is kept only if one of its entries belongs to
    // agentId, it has no live fork elsewhere, and all of its entries, from any agent, share one
    // SessionRef.
    val candidatesByIdentity = withContext(Dispatchers.IO) {
      SessionEventLog.forKey(pathKey)
        .structuredSessionCatalogEntries()
        .withoutTerminalMirrors()
        .groupBy { it.identity }
        .mapNotNull { (identity, entries) ->
          val ownedSessions = entries.filter { it.summary.agentId == agentId }
          if (ownedSessions.isEmpty()) return@mapNotNull null
          if (identity.liveForkDestination(pathKey) != null) return@mapNotNull null
          val uniqueIdentitySessions = entries.map { it.summary.sessionRef }.distinct()
          if (uniqueIdentitySessions.size != 1) {
            LOG.warn(
              "Structured session fallback skipped conflicting identity $identity: " +
                uniqueIdentitySessions.joinToString()
            )
            return@mapNotNull null
          }
          // Every entry of the group has the same ref here, so the first owned entry, in log
          // order, supplies the summary.
          ownedSessions.first().summary
        }
    }
    // An unregistered identity is kept. A Found result is kept only if it points to this same
    // session, and a Conflict result is dropped. The survivors are sorted by identity ascending,
    // then by factoryOrder descending.
    return candidatesByIdentity.filter { summary ->
      when (val lookup = sessionIdentityRegistry.resolve(setOf(summary.identity))) {
        null -> true
        is SessionIdentityLookup.Found ->
          lookup.entry.localIdentity == summary.sessionRef.localIdentity
        is SessionIdentityLookup.Conflict -> {
          LOG.warn(
            "Materialized session ${summary.sessionRef} has conflicting registry claims: " +
              lookup.localIdentities
          )
          false
        }
      }
    }.sortedWith(compareBy { it.identity }.thenByDescending { it.factoryOrder })
  }

  override suspend fun listUnboundSessions(
    pathKey: SessionLogPathKey,
    agentId: AgentId,
  ): List<StructuredUnboundSessionSummary> {
    // Terminal entries are dropped before mapping, and only those of agentId remain. Newest
    // createdAt comes first, so 9 sorts before 5; equal createdAt values are ordered by updatedAt
    // ascending.
    return withContext(Dispatchers.IO) {
      SessionEventLog.forKey(pathKey)
        .structuredUnboundSessionCatalogEntries()
        .asSequence()
        .filter { !it.isTerminal }
        .map { entry ->
          StructuredUnboundSessionSummary(
            sessionId = entry.sessionId,
            title = entry.title,
            agentId = entry.agentId,
            createdAt = entry.createdAt,
            updatedAt = entry.updatedAt,
          )
        }
        .filter { it.agentId == agentId }
        .sortedWith(compareByDescending { it.createdAt }.thenBy { it.updatedAt })
        .toList()
    }
  }

  private companion object {
    val LOG = logger<StructuredSessionCatalogServiceImpl>()
  }
}

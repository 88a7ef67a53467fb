/*
 * Holds the result of enriching discovered session rows with catalog data: the thread rows, the
 * rows explicitly unarchived, whether the catalog read worked, and the discovery mode that
 * produced the rows. The active and archived views split rows on each thread's archived flag. The
 * one exception is a failed catalog read where the source mode matches the requested view; then
 * every row passes through, since no catalog flag could be trusted.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.api.AgentSessionDiscoveryMode
import com.intellij.air.backend.session.api.AgentThread
import com.intellij.air.shared.core.identity.LocalSessionIdentity

internal data class StructuredSessionCatalogEnrichment(
  val rows: List<AgentThread>,
  val explicitlyUnarchivedRows: List<AgentThread>,
  val catalogReadSucceeded: Boolean,
  private val sourceMode: AgentSessionDiscoveryMode,
  val supersededLocalIdentities: Set<LocalSessionIdentity> = emptySet(),
) {
  // Without a successful catalog read, rows from an active-mode source are taken as they are.
  val activeRows: List<AgentThread>
    get() = if (!catalogReadSucceeded && sourceMode == AgentSessionDiscoveryMode.ACTIVE) {
      rows
    }
    else {
      rows.filterNot { it.archived }
    }

  val archivedRows: List<AgentThread>
    get() = selectArchivedRows(rows)

  fun selectArchivedRows(candidateRows: List<AgentThread>): List<AgentThread> {
    // For example, after a failed read from an archived-mode source, rows whose archived flag is
    // false are still returned here.
    return if (!catalogReadSucceeded && sourceMode == AgentSessionDiscoveryMode.ARCHIVED) {
      candidateRows
    }
    else {
      candidateRows.filter { candidate -> candidate.archived }
    }
  }

  companion object {
    /**
     * Keeps only each row's thread and drops its identity group, with no explicit unarchives
     * recorded.
     */
    fun unchanged(
      rows: List<DiscoveredSessionRow>,
      sourceMode: AgentSessionDiscoveryMode,
      catalogReadSucceeded: Boolean,
      supersededLocalIdentities: Set<LocalSessionIdentity> = emptySet(),
    ): StructuredSessionCatalogEnrichment {
      return StructuredSessionCatalogEnrichment(
        rows = rows.map { row -> row.thread },
        explicitlyUnarchivedRows = emptyList(),
        catalogReadSucceeded = catalogReadSucceeded,
        sourceMode = sourceMode,
        supersededLocalIdentities = supersededLocalIdentities,
      )
    }
  }
}

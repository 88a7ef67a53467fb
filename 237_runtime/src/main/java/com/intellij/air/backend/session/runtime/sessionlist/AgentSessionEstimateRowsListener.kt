/*
 * Turns published session rows into updates for the estimated-cost service. Rows that carry an
 * exact cost, together with identities that a publication marks superseded, unlisted or removed,
 * are collected for forgetting. Every other row is reported as seen, with a version built from its
 * update time and whether its activity is working. Both publication kinds follow the same order:
 * seen first, then forget.
 */
package com.intellij.air.backend.session.runtime.sessionlist

import com.intellij.air.backend.session.cost.estimated.AgentSessionEstimateVersion
import com.intellij.air.backend.session.cost.estimated.AgentSessionEstimatedCostsService
import com.intellij.air.backend.session.runtime.service.AgentArchivedRowsPublication
import com.intellij.air.backend.sessionList.AgentSessionRowsListener
import com.intellij.air.backend.sessionList.AgentSessionRowsPublication
import com.intellij.air.shared.core.isWorking
import com.intellij.air.shared.core.identity.LocalSessionIdentity
import com.intellij.air.shared.core.thread.AgentThreadCostKind

internal class AgentSessionEstimateRowsListener(
  private val costs: AgentSessionEstimatedCostsService,
) : AgentSessionRowsListener {
  override suspend fun rowsPublished(publication: AgentSessionRowsPublication) {
    val versions = LinkedHashMap<LocalSessionIdentity, AgentSessionEstimateVersion>()
    val forgotten = LinkedHashSet<LocalSessionIdentity>()
    for (route in publication.routes) {
      for (row in route.rows) {
        val identity = row.rowId.localSessionIdentity
        if (row.thread.cost?.kind == AgentThreadCostKind.EXACT) {
          forgotten += identity
        } else {
          versions[identity] = AgentSessionEstimateVersion(row.thread.updatedAt, row.thread.activity.isWorking)
        }
      }
      forgotten += route.superseded
      forgotten += route.unlisted
    }
    // An identity marked forgotten anywhere in the publication is dropped from versions, even if
    // another route listed it as an estimated row.
    versions.keys.removeAll(forgotten)
    costs.seen(versions)
    // seen is called even with an empty map, but forget is called only when something was
    // collected.
    if (forgotten.isNotEmpty()) costs.forget(forgotten)
  }

  suspend fun archivedRowsPublished(publication: AgentArchivedRowsPublication) {
    val versions = LinkedHashMap<LocalSessionIdentity, AgentSessionEstimateVersion>()
    // Removed archived rows start out forgotten, and rows without a local identity are skipped.
    val forgotten = LinkedHashSet(publication.removedRows)
    publication.rowsByWorkspace.values.forEach { rows ->
      rows.forEach { row ->
        val identity = row.localIdentity ?: return@forEach
        if (row.cost?.kind == AgentThreadCostKind.EXACT) {
          forgotten += identity
        } else {
          versions[identity] = AgentSessionEstimateVersion(row.updatedAt, row.activity.isWorking)
        }
      }
    }
    versions.keys.removeAll(forgotten)
    costs.seen(versions)
    if (forgotten.isNotEmpty()) costs.forget(forgotten)
  }
}

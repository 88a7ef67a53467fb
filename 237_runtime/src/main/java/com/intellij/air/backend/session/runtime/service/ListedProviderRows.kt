/*
 * Indexes the rows of provider load results once, so later rows can be checked for membership
 * without rescanning the results.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.api.AgentThread
import com.intellij.air.shared.core.identity.LocalSessionIdentity

/**
 * Precomputes the ids and local identities of rows from successful provider results for fast
 * membership checks.
 */
internal class ListedProviderRows(providerResults: List<AgentThreadSourceLoadResult>) {
  private val ids = HashSet<String>()
  private val identities = HashSet<LocalSessionIdentity>()

  init {
    for (sourceResult in providerResults) {
      // A failed result adds no rows, because getOrElse turns it into an empty list.
      for (row in sourceResult.result.getOrElse { emptyList() }) {
        ids.add(row.id)
        row.agentSessionId?.value?.let(ids::add)
        identities.add(row.localIdentity)
      }
    }
  }

  fun contains(row: AgentThread): Boolean {
    // Row ids and agent session ids share one set, so either can match this row's local session id
    // or agent session id.
    return row.localIdentity in identities ||
           row.localIdentity.localSessionId.value in ids ||
           row.agentSessionId?.value in ids
  }
}

/*
 * Works out which agents own non-terminal sessions under a path key by reading a persisted session
 * projection store on the IO dispatcher. Each query first gets the store through
 * appliedEventStore, which waits for pending appends. It then checks bound catalog entries before
 * unbound ones and drops terminal entries from both.
 */
package com.intellij.air.backend.session.log

import com.intellij.air.backend.session.api.StructuredLocalSessionSummary
import com.intellij.air.backend.session.log.models.StructuredSessionCatalogEntry
import com.intellij.air.shared.core.agentSessionDisplayOrderAt
import com.intellij.air.shared.core.thread.AgentId
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The LinkedHashSet keeps bound agents first and removes duplicates across bound and unbound
 * entries, and entries without an agentId are skipped; the filled set is the result.
 */
public suspend fun airRunSessionAgents(pathKey: String): Set<AgentId> = withContext(Dispatchers.IO) {
  val store = appliedEventStore(pathKey)
  val agents = store.structuredSessionCatalogEntries(pathKey)
    .withoutTerminalMirrors()
    .mapNotNullTo(LinkedHashSet<AgentId>()) { entry ->
      entry.summary.agentId?.let(::AgentId)
    }
  store.structuredUnboundSessionCatalogEntries(pathKey)
    .filterNot { it.isTerminal }
    .mapNotNullTo(agents) { entry ->
      entry.summary.agentId?.let(::AgentId)
    }
}

public suspend fun airRunSessionAgent(pathKey: String, sessionId: String): AgentId? = withContext(Dispatchers.IO) {
  val store = appliedEventStore(pathKey)
  val boundEntry = store.structuredSessionCatalogEntry(pathKey, sessionId)
  // The unbound lookup runs only when the bound entry is missing, terminal or has no agentId, so a
  // usable bound entry always wins.
  boundEntry
    ?.takeUnless { it.isTerminal }
    ?.summary
    ?.agentId
    ?.let(::AgentId)
  ?: store.structuredUnboundSessionCatalogEntry(pathKey, sessionId)
    ?.takeUnless { it.isTerminal }
    ?.summary
    ?.agentId
    ?.let(::AgentId)
}

private suspend fun appliedEventStore(pathKey: String): PersistentSessionProjectionStore {
  // Calling awaitAllAppended before returning means every catalog query in this file runs only
  // after that wait finishes.
  val store = StoredSessionEventStoreProvider.eventStore(pathKey)
  store.awaitAllAppended()
  return store
}

private fun List<StructuredSessionCatalogEntry>.withoutTerminalMirrors(): List<StructuredSessionCatalogEntry> =
  filterNot { it.isTerminal }

/** Catalog display-time helper. */
internal fun StructuredLocalSessionSummary.displayOrderAt(): Long = agentSessionDisplayOrderAt(
  providerUpdatedAt,
  lastUserPromptAt,
)

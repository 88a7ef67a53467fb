/*
 * Registers discovered inventory rows with the session identity registry, then enriches them with
 * saved data from the structured session catalog. Each public entry point that takes rows first
 * resolves local identities through registerRows, and enrich and redirectedSessionIds then query
 * the catalog through readLookups. That helper caches results in a caller-supplied
 * StructuredSessionCatalogLookupState so that repeated calls query only identity groups not yet
 * queried. Registry and catalog failures are logged and degrade to unchanged rows, while
 * control-flow exceptions are rethrown.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.api.AgentSessionDiscoveryMode
import com.intellij.air.backend.session.api.AgentThread
import com.intellij.air.backend.session.api.SessionIdentityRegistrationResult
import com.intellij.air.backend.session.api.SessionIdentityRegistryService
import com.intellij.air.backend.session.api.SessionLogPathKey
import com.intellij.air.backend.session.api.StructuredSessionCatalogLookup
import com.intellij.air.backend.session.api.StructuredSessionCatalogService
import com.intellij.air.backend.session.api.StructuredSessionSummary
import com.intellij.air.backend.session.api.StructuredUnboundSessionSummary
import com.intellij.air.shared.core.identity.LocalSessionIdentity
import com.intellij.air.shared.core.thread.AgentLaunchTargetId
import com.intellij.air.shared.core.thread.AgentThreadInteractionSurfaces
import com.intellij.diagnostic.rethrowControlFlowException

/**
 * Both services are obtained through providers on each use, so failing to get a service surfaces
 * inside the guarded call sites rather than at construction.
 */
internal class StructuredSessionCatalogRows(
  private val catalogServiceProvider: () -> StructuredSessionCatalogService = StructuredSessionCatalogService::getInstance,
  private val identityRegistryServiceProvider: () -> SessionIdentityRegistryService = SessionIdentityRegistryService::getInstance,
) {
  /**
   * Returns only the threads of the registered rows, with each thread carrying the local identity
   * chosen by the registry, plus every local identity the registry reported as superseded.
   */
  suspend fun register(inventoryRows: List<DiscoveredSessionRow>): RegisteredAgentThreadRows {
    val registered = registerRows(inventoryRows)
    return RegisteredAgentThreadRows(
      rows = registered.rows.map { it.thread },
      supersededLocalIdentities = registered.supersededLocalIdentities,
    )
  }

  private suspend fun registerRows(inventoryRows: List<DiscoveredSessionRow>): RegisteredDiscoveredSessionRows {
    if (inventoryRows.isEmpty()) {
      return RegisteredDiscoveredSessionRows(rows = emptyList(), supersededLocalIdentities = emptySet())
    }

    // If the registry itself can't be obtained, every row passes through untouched and nothing is
    // reported as superseded, so discovery still proceeds without registration.
    val identityRegistry = try {
      identityRegistryServiceProvider()
    }
    catch (t: Throwable) {
      rethrowControlFlowException(t)
      LOG.warn("Failed to access the session identity registry", t)
      return RegisteredDiscoveredSessionRows(rows = inventoryRows, supersededLocalIdentities = emptySet())
    }
    // A LinkedHashSet merges identities reported by several rows into one entry each and keeps
    // first-seen order.
    val superseded = LinkedHashSet<LocalSessionIdentity>()
    return RegisteredDiscoveredSessionRows(
      rows = inventoryRows.map { row ->
        val registration = registerRow(identityRegistry, row)
        superseded += registration?.supersededLocalIdentities.orEmpty()
        // A null registration, whether from failure or an empty entry, falls back to the identity
        // the row already had.
        row.withLocalIdentity(registration?.entry?.localIdentity ?: row.thread.localIdentity)
      },
      supersededLocalIdentities = superseded,
    )
  }

  /**
   * Returns null instead of throwing for an ordinary failure, so one bad row doesn't stop the rest
   * from being registered.
   */
  private suspend fun registerRow(
    identityRegistry: SessionIdentityRegistryService,
    row: DiscoveredSessionRow,
  ): SessionIdentityRegistrationResult? {
    return try {
      identityRegistry.registerDiscovered(
        providerIdentity = row.identityGroup,
        observedAt = row.thread.updatedAt,
        localIdentity = row.thread.localIdentity,
      )
    }
    catch (t: Throwable) {
      rethrowControlFlowException(t)
      LOG.warn("Failed to register the discovered session identity ${row.identityGroup.currentIdentity}", t)
      null
    }
  }

  suspend fun enrich(
    pathKey: SessionLogPathKey,
    agentId: String,
    materializedLaunchTargetIds: Set<AgentLaunchTargetId>,
    inventoryRows: List<DiscoveredSessionRow>,
    sourceMode: AgentSessionDiscoveryMode,
    lookupState: StructuredSessionCatalogLookupState = StructuredSessionCatalogLookupState(),
  ): StructuredSessionCatalogEnrichment {
    if (inventoryRows.isEmpty()) {
      // No catalog read is needed for an empty list, so this counts as a successful read.
      return StructuredSessionCatalogEnrichment.unchanged(inventoryRows, sourceMode, catalogReadSucceeded = true)
    }

    val registeredRows = registerRows(inventoryRows)
    val registeredInventoryRows = registeredRows.rows
    // Superseded identities make previously cached lookups stale.
    if (registeredRows.supersededLocalIdentities.isNotEmpty()) {
      // Both caches are cleared together so that every group is queried again by readLookups
      // below.
      lookupState.queriedIdentityGroups.clear()
      lookupState.lookups.clear()
    }
    // Only identity groups not yet queried in this lookupState are sent to the catalog. On failure
    // nothing is cached, so a later call retries, and the rows go back unenriched with
    // catalogReadSucceeded = false.
    if (!readLookups(pathKey, agentId, registeredInventoryRows, lookupState)) {
      return StructuredSessionCatalogEnrichment.unchanged(
        registeredInventoryRows,
        sourceMode,
        catalogReadSucceeded = false,
        supersededLocalIdentities = registeredRows.supersededLocalIdentities,
      )
    }

    // Receives only rows the catalog explicitly marks archived == false; a null archived flag
    // doesn't qualify.
    val rows = ArrayList<AgentThread>(registeredInventoryRows.size)
    val explicitlyUnarchivedRows = ArrayList<AgentThread>()
    registeredInventoryRows.forEach { discoveredRow ->
      val row = discoveredRow.thread
      when (val lookup = lookupState.lookups[discoveredRow.identityGroup]) {
        is StructuredSessionCatalogLookup.Redirect -> return@forEach
        is StructuredSessionCatalogLookup.Found -> {
          val summary = lookup.summary
          val savedLaunchTargetId = summary.launchTargetId
          // A saved launch target that isn't among the materialized ones can't be applied, so the
          // catalog data is ignored for this row.
          if (savedLaunchTargetId != null && savedLaunchTargetId !in materializedLaunchTargetIds) {
            LOG.warn(
              "Structured session ${summary.sessionRef} uses unavailable launch target $savedLaunchTargetId; " +
              "the inventory row stays unchanged",
            )
            rows += row
            return@forEach
          }
          if (summary.sessionRef.pathKey != pathKey) {
            LOG.warn(
              "Structured session catalog returned ${summary.sessionRef} for store $pathKey; " +
              "the inventory row stays unchanged",
            )
            rows += row
            return@forEach
          }
          // The row's timestamp wins, and the catalog is written only when they differ: a row with
          // null keeps the catalog's value and triggers no write, while a row with a different
          // value is saved.
          val providerUpdatedAt = row.providerUpdatedAt ?: summary.providerUpdatedAt
          if (providerUpdatedAt != null && providerUpdatedAt != summary.providerUpdatedAt) {
            try {
              catalogServiceProvider().updateProviderUpdatedAt(summary, providerUpdatedAt)
              // Updating the cached lookup stops later calls sharing this lookupState from writing
              // the same timestamp again.
              lookupState.lookups[discoveredRow.identityGroup] = StructuredSessionCatalogLookup.Found(
                summary.copy(providerUpdatedAt = providerUpdatedAt),
              )
            }
            catch (t: Throwable) {
              rethrowControlFlowException(t)
              // The enriched row still uses the new timestamp, but the cached summary keeps the
              // old one, so a later call retries the write.
              LOG.warn("Failed to save the provider timestamp for ${summary.sessionRef}", t)
            }
          }
          // Catalog values override row values only when they aren't null, and updatedAt takes the
          // later of the two. The interaction surface becomes NATIVE only when the catalog saved a
          // launch target.
          val enrichedRow = row.copy(
            id = summary.sessionRef.localSessionId.value,
            title = summary.userTitle ?: row.title,
            updatedAt = maxOf(row.updatedAt, summary.updatedAt),
            archived = summary.archived ?: row.archived,
            providerUpdatedAt = providerUpdatedAt,
            launchTargetId = savedLaunchTargetId ?: row.launchTargetId,
            cost = summary.cost ?: row.cost,
            interactionSurfaceId = savedLaunchTargetId?.let { AgentThreadInteractionSurfaces.NATIVE } ?: row.interactionSurfaceId,
            localIdentity = summary.sessionRef.localIdentity,
            sessionId = discoveredRow.identityGroup.currentIdentity.sessionId.value,
            lastUserPromptAt = summary.lastUserPromptAt,
          )
          rows += enrichedRow
          if (summary.archived == false) {
            explicitlyUnarchivedRows += enrichedRow
          }
        }
        is StructuredSessionCatalogLookup.Conflict -> {
          LOG.warn(
            "Structured session enrichment conflict for ${lookup.identity}: " +
            lookup.sessionRefs.joinToString(),
          )
          rows += row
        }
        // A null lookup means the catalog returned no entry for this identity group.
        null -> rows += row
      }
    }

    return StructuredSessionCatalogEnrichment(
      rows,
      explicitlyUnarchivedRows,
      catalogReadSucceeded = true,
      sourceMode = sourceMode,
      supersededLocalIdentities = registeredRows.supersededLocalIdentities,
    )
  }

  /**
   * Uses a fresh lookup state, so the catalog is always queried. A failed read returns an empty
   * set, the same result as when there are no redirects. The result holds thread ids in input
   * order.
   */
  suspend fun redirectedSessionIds(
    pathKey: SessionLogPathKey,
    agentId: String,
    inventoryRows: List<DiscoveredSessionRow>,
  ): Set<String> {
    if (inventoryRows.isEmpty()) {
      return emptySet()
    }
    val lookupState = StructuredSessionCatalogLookupState()
    if (!readLookups(pathKey, agentId, inventoryRows, lookupState)) {
      return emptySet()
    }
    return inventoryRows.asSequence()
      .filter { lookupState.lookups[it.identityGroup] is StructuredSessionCatalogLookup.Redirect }
      .map { it.thread.id }
      .toCollection(LinkedHashSet())
  }

  private suspend fun readLookups(
    pathKey: SessionLogPathKey,
    agentId: String,
    inventoryRows: List<DiscoveredSessionRow>,
    lookupState: StructuredSessionCatalogLookupState,
  ): Boolean {
    // Identity groups shared by several rows are sent only once, and groups already queried in
    // this lookupState are skipped.
    val identityGroups = inventoryRows.mapTo(LinkedHashSet()) { it.identityGroup }
      .asSequence()
      .filter { it !in lookupState.queriedIdentityGroups }
      .toCollection(LinkedHashSet())
    if (identityGroups.isNotEmpty()) {
      val newLookups = try {
        catalogServiceProvider().lookup(
          pathKey,
          identityGroups,
        )
      }
      catch (t: Throwable) {
        rethrowControlFlowException(t)
        LOG.warn("Failed to read structured session enrichment for $agentId at $pathKey", t)
        // Returning before the caches are updated leaves these groups unqueried, so the next call
        // asks for them again.
        return false
      }
      // Groups absent from newLookups are still marked as queried, so they map to null until the
      // caches are cleared.
      lookupState.queriedIdentityGroups += identityGroups
      lookupState.lookups += newLookups
    }
    return true
  }

  suspend fun listMaterializedSessions(
    pathKey: SessionLogPathKey,
    agentId: String,
  ): List<StructuredSessionSummary> {
    // Unlike the enrichment paths, this pass-through has no error handling, so any catalog failure
    // reaches the caller.
    return catalogServiceProvider().listMaterializedSessions(pathKey, agentId)
  }

  suspend fun listUnboundSessions(
    pathKey: SessionLogPathKey,
    agentId: String,
  ): List<StructuredUnboundSessionSummary> {
    return catalogServiceProvider().listUnboundSessions(pathKey, agentId)
  }
}

/*
 * Builds a catalog-backed view of session list rows for one workspace and agent. `read` resolves
 * the launch targets of materialized replica sources and looks up catalog entries for the
 * requested agent identities. `enrich` then sorts each group's rows into kept, archived and
 * explicitly unarchived lists, rewriting found rows with catalog summaries and Air facts.
 * `withAirRunActivity` overlays Air replica status on a row's facts. Both read the same `entries`
 * map, where `null` means the catalog read failed and an empty map means nothing was asked.
 */
package com.intellij.air.backend.sessionList

import com.intellij.air.backend.session.api.AgentSessionActivityEvidence
import com.intellij.air.backend.session.api.AgentSessionDiscoverySourceKind
import com.intellij.air.backend.session.api.AgentSessionFacts
import com.intellij.air.backend.session.api.AgentSessionSource
import com.intellij.air.backend.session.api.AgentThread
import com.intellij.air.backend.session.api.AirSessionStatus
import com.intellij.air.backend.session.api.StructuredLocalSessionSummary
import com.intellij.air.backend.session.api.StructuredSessionCatalogLookup
import com.intellij.air.backend.session.api.StructuredSessionSummary
import com.intellij.air.backend.session.api.discoverySourceKind
import com.intellij.air.shared.core.AgentSessionActivity
import com.intellij.air.shared.core.identity.AgentSessionIdentity
import com.intellij.air.shared.core.identity.LocalSessionIdentity
import com.intellij.air.shared.core.identity.SessionRowId
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.core.thread.AgentLaunchTargetId
import com.intellij.air.shared.core.isTurnInProgress
import com.intellij.diagnostic.rethrowControlFlowException

/**
 * `entries` is `null` only when the catalog read failed. The enrichment can exist with no entries,
 * and callers must check the `inventory` flag rather than assume rows were rewritten.
 */
internal class AgentSessionCatalogEnrichment private constructor(
  private val airFacts: AgentSessionListAirFacts,
  private val workspace: SessionWorkspaceId,
  private val replicaLaunchTargetIds: Set<AgentLaunchTargetId>,
  private val entries: Map<AgentSessionIdentity, StructuredSessionCatalogLookup>?,
) {
  /**
   * Обогащает строки группы сводками каталога. Если каталог не прочитан,
   * строки возвращаются как есть с `inventory = false`.
   */
  suspend fun enrich(route: AgentSessionSource, rows: List<AgentSessionListRow>): AgentSessionEnrichedRows {
    // With no agent identities, nothing can be looked up, so the rows pass through unchanged. The
    // result counts as a full inventory only when the group has no rows at all.
    if (rows.none { it.agentIdentity != null }) {
      return AgentSessionEnrichedRows(rows, emptyList(), emptyList(), inventory = rows.isEmpty())
    }
    // A failed catalog read keeps every row, but `inventory = false` tells the caller the catalog
    // was not consulted.
    val entries = entries ?: return AgentSessionEnrichedRows(rows, emptyList(), emptyList(), inventory = false)
    val enriched = ArrayList<AgentSessionListRow>(rows.size)
    val archived = ArrayList<AgentSessionListRow>()
    val unarchived = ArrayList<AgentSessionListRow>()
    for (row in rows) {
      val agentIdentity = row.agentIdentity
      // Rows without an identity or without a catalog entry are kept. A `Redirect` entry drops the
      // row from every output list.
      when (val entry = agentIdentity?.let { entries[it] }) {
        null -> enriched.add(row)
        is StructuredSessionCatalogLookup.Redirect -> Unit
        is StructuredSessionCatalogLookup.Conflict -> {
          // Конфликт каталога: строка остается как есть, а не исчезает.
          LOG.warn("Structured session enrichment conflict for ${entry.identity}: ${entry.sessionRefs.joinToString()}")
          enriched.add(row)
        }
        is StructuredSessionCatalogLookup.Found -> {
          // `checkNotNull` holds here because a `Found` entry can only come from a non-null
          // identity.
          val targetRow = enrichFound(route, row, checkNotNull(agentIdentity), entry)
          // Rows whose enriched thread is archived go only to `archived` and leave the visible
          // list.
          if (targetRow.thread.archived) {
            archived.add(targetRow)
          }
          else {
            enriched.add(targetRow)
            // This compares with `false` rather than negating, so a summary with a `null` archived
            // flag is kept but not reported as unarchived.
            if (entry.summary.archived == false) {
              unarchived.add(targetRow)
            }
          }
        }
      }
    }
    return AgentSessionEnrichedRows(enriched, archived, unarchived, inventory = true)
  }

  /**
   * Перекрывает факты строки статусом реплики Air для сессии, найденной в каталоге.
   */
  suspend fun withAirRunActivity(
    agentIdentity: AgentSessionIdentity,
    source: AgentSessionRowSourceFacts,
    providerLastPromptAt: Long?,
  ): AgentSessionRowSourceFacts {
    val entries = entries
    if (entries == null) {
      return source.copy(airFactsAssigned = null)
    }
    // `Redirect` and `Conflict` entries, and missing ones, all count as not assigned to Air
    // (`false`). An unread catalog instead leaves the assignment unknown (`null`).
    val found = entries[agentIdentity] as? StructuredSessionCatalogLookup.Found
    if (found == null) {
      return source.copy(airFactsAssigned = false)
    }
    // Во время идущего хода статус берется из реплики; при сбое чтения строка
    // сохраняет владение, которое показывает живое представление.
    val replicaStatus: AirSessionStatus? = if (source.activity.isTurnInProgress()) {
      // Failing to read the replica status returns early with an unknown assignment. The activity
      // facts are left untouched.
      val status = replicaStatusOf(found.summary.sessionRef.localIdentity).getOrElse {
        return source.copy(airFactsAssigned = null)
      }
      if (status == null) {
        // Статуса нет: писатель хода определяется по времени последнего промпта.
        val turnOfAir = found.summary.coversPromptAt(providerLastPromptAt)
        LOG.info("The replica of ${found.summary.sessionRef} has no status: the agent prompt is at $providerLastPromptAt, the prompt of Air at ${found.summary.lastUserPromptAt}, so the writer of the turn is ${if (turnOfAir) "Air" else "the agent"}")
        return source.copy(airFactsAssigned = if (turnOfAir) null else false)
      }
      // When no turn is in progress, `replicaStatus` is `null`. Activity and error then keep the
      // source values, and only the evidence and assignment change. For example, a row that is
      // UNREAD with agent prompt 11_500 and Air prompt 10_000 takes the catalog's turn end time,
      // because a 1_500 ms gap is within the 2_000 ms window.
      status
    }
    else null
    // Без статуса непрочитанный ход берет время окончания из каталога,
    // если каталог покрывает последний промпт агента.
    return source.copy(
      activity = replicaStatus?.activity ?: source.activity,
      activityEvidence = AgentSessionActivityEvidence.SNAPSHOT,
      stoppedWithError = replicaStatus?.stoppedWithError ?: source.stoppedWithError,
      airFactsAssigned = true,
      completedTurnEndedAt =
        if (replicaStatus != null) replicaStatus.completedTurnEndedAt
        else if (source.activity == AgentSessionActivity.UNREAD && found.summary.coversPromptAt(providerLastPromptAt))
          found.summary.completedTurnEndedAt ?: source.completedTurnEndedAt
        else source.completedTurnEndedAt,
    )
  }

  /**
   * Читает статус реплики; сбой пишется в лог и возвращается как неудача.
   */
  private suspend fun replicaStatusOf(session: LocalSessionIdentity): Result<AirSessionStatus?> {
    // `rethrowControlFlowException` lets control-flow exceptions such as cancellation propagate.
    // Only other failures are logged and wrapped.
    return runCatching { airFacts.replicaStatus(session) }.onFailure { error ->
      rethrowControlFlowException(error)
      LOG.warn("Failed to read the status of $session; the row keeps the ownership that the live presentation states", error)
    }
  }

  /** Обогащает строку сводкой каталога и фактами Air. */
  private suspend fun enrichFound(
    route: AgentSessionSource,
    row: AgentSessionListRow,
    agentIdentity: AgentSessionIdentity,
    found: StructuredSessionCatalogLookup.Found,
  ): AgentSessionListRow {
    val summary = found.summary
    val thread = row.thread
    // The thread's own timestamp wins, and the summary's is the fallback. A report is therefore
    // made only when the thread carries a different value.
    val providerUpdatedAt = thread.providerUpdatedAt ?: summary.providerUpdatedAt
    val listedByAcp = discoverySourceKind(route) == AgentSessionDiscoverySourceKind.ACP_INVENTORY
    if (providerUpdatedAt != null && providerUpdatedAt != summary.providerUpdatedAt) {
      reportProviderUpdatedAt(summary, thread, providerUpdatedAt, listedByAcp)
    }
    val identity = summary.sessionRef.localIdentity
    // The catalog row is built before the Air facts are read, so those facts override its title
    // and color.
    val catalogRow = thread.withCatalogSummary(summary, agentIdentity, providerUpdatedAt, listedByAcp, replicaLaunchTargetIds)
    airFacts.migrateLegacyManualTitle(summary as StructuredLocalSessionSummary)
    // This local `airFacts` shadows the field. From here on it means the session's facts,
    // defaulting to `AgentSessionFacts.NONE`.
    val airFacts = airFacts.sessionFacts?.facts(identity) ?: AgentSessionFacts.NONE
    val targetRow = catalogRow.copy(title = airFacts.presentedTitle(catalogRow.title),
                                    userColor = airFacts.userColor ?: catalogRow.userColor)
    // The row id is rebuilt from the catalog session's local identity, not kept from the incoming
    // row.
    return AgentSessionListRow(SessionRowId(workspace, identity), targetRow, agentIdentity = agentIdentity)
  }

  private suspend fun reportProviderUpdatedAt(
    summary: StructuredSessionSummary,
    thread: AgentThread,
    providerUpdatedAt: Long,
    listedByAcp: Boolean,
  ) {
    // History advancement is checked only for rows listed by the ACP inventory. It runs before the
    // timestamp is saved.
    if (listedByAcp) {
      reportProviderHistoryAdvancedIfAhead(summary, thread, providerUpdatedAt)
    }
    // A failure to save the timestamp is logged and swallowed, so enrichment of the row still
    // completes.
    try {
      airFacts.reportProviderUpdatedAt(summary, providerUpdatedAt)
    }
    catch (error: Throwable) {
      rethrowControlFlowException(error)
      LOG.warn("Failed to save the provider timestamp for ${summary.sessionRef}", error)
    }
  }

  private suspend fun reportProviderHistoryAdvancedIfAhead(
    summary: StructuredSessionSummary,
    thread: AgentThread,
    providerUpdatedAt: Long,
  ) {
    // A `null` result means the history has not advanced, and nothing is recorded.
    val historyAt = summary.providerHistoryAdvancedAt(thread, providerUpdatedAt) ?: return
    try {
      airFacts.reportProviderHistoryAdvanced(summary, historyAt)
    }
    catch (error: Throwable) {
      rethrowControlFlowException(error)
      LOG.warn("Failed to record the agent-side history of ${summary.sessionRef}", error)
    }
  }

  /** Время, на которое история агента ушла вперед относительно каталога, или `null`. */
  private suspend fun StructuredSessionSummary.providerHistoryAdvancedAt(thread: AgentThread, providerUpdatedAt: Long): Long? {
    // When the agent knows its last prompt, only a prompt more than 2_000 ms past the recorded one
    // counts. The update time is then ignored.
    val providerLastPromptAt = thread.lastUserPromptAt
    if (providerLastPromptAt != null) {
      return if (missesPromptAt(providerLastPromptAt)) providerLastPromptAt else null
    }
    // Example: recorded turn ended at 60_000 and provider updated at 63_000. The gap is 3_000 ms,
    // which is over 2_000, so the history has advanced.
    if (!updatedAfterTurnOfAir(providerUpdatedAt)) {
      return null
    }
    // An update during a turn that Air is running is attributed to Air, not to agent-side history.
    return if (airRunsTurn()) null else providerUpdatedAt
  }

  // Промпт агента позже записанного более чем на две секунды.
  private fun StructuredSessionSummary.missesPromptAt(providerLastPromptAt: Long): Boolean {
    val recordedLastPromptAt = lastUserPromptAt ?: return false
    // With no recorded prompt, nothing can be missed, so this returns `false`.
    return providerLastPromptAt - recordedLastPromptAt > 2000L
  }

  // Сессия провайдера обновлена более чем через две секунды после хода Air.
  private fun StructuredSessionSummary.updatedAfterTurnOfAir(providerUpdatedAt: Long): Boolean {
    val recordedLastPromptAt = lastUserPromptAt ?: return false
    // The turn end is preferred. The recorded prompt time is used when no turn end is stored.
    val turnOfAirEndedAt = completedTurnEndedAt ?: recordedLastPromptAt
    return providerUpdatedAt - turnOfAirEndedAt > 2000L
  }

  private suspend fun StructuredSessionSummary.airRunsTurn(): Boolean {
    // A stored turn end means Air's turn finished, so the replica is not consulted.
    if (completedTurnEndedAt != null) {
      return false
    }
    // An unreadable or absent replica status counts as Air not running a turn.
    val status = replicaStatusOf(sessionRef.localIdentity).getOrNull() ?: return false
    return status.activity.isTurnInProgress()
  }

  private fun StructuredSessionSummary.coversPromptAt(providerLastPromptAt: Long?): Boolean {
    // Both timestamps must be present. A `null` on either side means not covered.
    return providerLastPromptAt != null && lastUserPromptAt != null && !missesPromptAt(providerLastPromptAt)
  }

  companion object {
    /**
     * Читает каталог для материализованных реплик среди источников; `null`, если реплик нет.
     * При сбое чтения каталога обогащение создается без записей.
     */
    suspend fun read(
      airFacts: AgentSessionListAirFacts,
      workspace: SessionWorkspaceId,
      agentId: String,
      sources: List<AgentSessionSource>,
      agentIdentities: Set<AgentSessionIdentity>,
    ): AgentSessionCatalogEnrichment? {
      // A `LinkedHashSet` keeps source order and collapses duplicate launch targets.
      val replicaLaunchTargetIds = sources
        .filter { it.isMaterializedReplica() }
        .mapTo(LinkedHashSet()) { it.launchTargetId }
      // Without a materialized replica there is nothing to enrich, so the caller gets `null`
      // instead of an empty enrichment.
      if (replicaLaunchTargetIds.isEmpty()) {
        return null
      }
      // An empty identity set yields an empty map, not `null`. Rows then pass through as a valid
      // inventory instead of an unread catalog.
      val entries = if (agentIdentities.isEmpty()) emptyMap() else {
        runCatching { airFacts.catalogEntries(workspace, agentId, agentIdentities) }
          .onFailure { error ->
            rethrowControlFlowException(error)
            LOG.warn("Failed to read the catalog enrichment of $agentId in ${workspace.value}", error)
          }
          .getOrNull()
      }
      // After a failed read, `entries` is `null` here, and both `enrich` and `withAirRunActivity`
      // report the catalog as unread.
      return AgentSessionCatalogEnrichment(airFacts, workspace, replicaLaunchTargetIds, entries)
    }

  }
}

/*
 * Turns successive activity snapshots into notifications, reporting each occurrence at most once
 * per address. Between calls the class keeps the consumed occurrences per address, the provider
 * keys whose baseline has already loaded, and a flag for rows with no known provider. Each call
 * checks rows against that state as it stood before the call and only then updates it, so
 * occurrences seen when a provider's baseline first becomes ready are recorded but not shown.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.frontend.session.state.SessionProviderKey
import com.intellij.air.frontend.session.state.SessionProviderProjection
import com.intellij.air.frontend.session.state.SessionProviderStatesSnapshot
import com.intellij.air.shared.core.AgentSessionAddress
import com.intellij.air.shared.threads.model.AgentSessionActivityOccurrence

class AgentThreadsActivityNotificationState {
  private var loadedProviderBaselineKeys: Set<SessionProviderKey> = emptySet()
  private var hasLoadedUnknownProviderBaseline: Boolean = false
  private var consumedOccurrences: Map<AgentSessionAddress, Set<AgentSessionActivityOccurrence>> = emptyMap()

  fun collectNotifications(snapshot: AgentThreadsActivitySnapshot): List<AgentThreadsActivityNotification> {
    val providerStates = snapshot.providerStates
    val readyProviderKeys = providerStates.providerBaselineKeys(SessionProviderProjection.ACTIVE)
    val nextConsumedOccurrences = consumedOccurrences.toMutableMap()

    val notifications = snapshot.notificationRows.mapNotNull { row ->
      val occurrence = row.activityOccurrence ?: return@mapNotNull null
      val consumed = nextConsumedOccurrences[row.address].orEmpty()
      // The occurrence is marked consumed before suppression is decided, so a suppressed
      // occurrence is never notified in a later call either.
      if (occurrence in consumed) return@mapNotNull null
      nextConsumedOccurrences[row.address] = consumed + occurrence

      val kind = AgentThreadsActivityNotificationKind.of(occurrence)
      val bucketedRow = AgentThreadActivityBucketedRow(
        bucket = kind.bucket,
        row = row,
      )
      // Example: in the first call where provider P's baseline is ready, P is not yet in the
      // loaded keys, so its rows are suppressed as initial-baseline; once this call adds P, new
      // occurrences in the next call pass.
      val suppressionReason = when {
        !hasProviderBaselineReady(bucketedRow, providerStates) -> "provider-loading"
        !hasLoadedProviderBaseline(bucketedRow, providerStates) -> "initial-baseline"
        !bucketedRow.row.session.contributesToGlobalActivity -> "aggregate-exclusion"
        else -> null
      }
      LOG.debug(
        "Agent Sessions occurrence consumed: " +
          activityNotificationCorrelation(row.address, occurrence) +
          " suppression=" + (suppressionReason ?: "none")
      )
      bucketedRow.takeIf { suppressionReason == null }?.toActivityNotification(kind, occurrence)
    }

    consumedOccurrences = nextConsumedOccurrences
    val presentProviderKeys = providerStates.providers.mapTo(HashSet()) { it.key }
    // Keys of providers missing from this snapshot are dropped, so a provider that disappears and
    // returns goes through initial-baseline suppression again.
    loadedProviderBaselineKeys = loadedProviderBaselineKeys.intersect(presentProviderKeys) + readyProviderKeys
    // This flag only ever turns on.
    if (providerStates.hasProviderBaseline(SessionProviderProjection.ACTIVE)) {
      hasLoadedUnknownProviderBaseline = true
    }
    return notifications
  }

  private fun hasProviderBaselineReady(
    bucketedRow: AgentThreadActivityBucketedRow,
    providerStates: SessionProviderStatesSnapshot,
  ): Boolean {
    val providerKey = bucketedRow.providerKey
    return if (providerKey == null) {
      providerStates.hasProviderBaseline(SessionProviderProjection.ACTIVE)
    }
    else {
      providerStates.hasProviderBaseline(providerKey)
    }
  }

  private fun hasLoadedProviderBaseline(
    bucketedRow: AgentThreadActivityBucketedRow,
    providerStates: SessionProviderStatesSnapshot,
  ): Boolean {
    // A row with no provider key, or whose provider is absent from the snapshot, falls back to the
    // unknown-provider flag.
    val providerKey = bucketedRow.providerKey ?: return hasLoadedUnknownProviderBaseline
    val provider = providerStates.getProviderState(providerKey)
    return if (provider == null) hasLoadedUnknownProviderBaseline else providerKey in loadedProviderBaselineKeys
  }
}

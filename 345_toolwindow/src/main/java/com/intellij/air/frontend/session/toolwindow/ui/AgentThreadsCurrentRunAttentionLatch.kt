/*
 * Remembers which rows moved into attention during the current run. Each call to observe compares
 * the new summary with the buckets the memo recorded on the previous call, then records the new
 * buckets. hasCurrentRunAttention then checks the chrome summary's attention rows against the
 * latched set.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.shared.core.AgentSessionAddress
import com.intellij.air.shared.core.AgentThreadActivityBucket

/**
 * Once the activity baseline is loaded, latches the addresses of rows that move into
 * [AgentThreadActivityBucket.ATTENTION] from another bucket, for as long as they stay in attention.
 */
internal class AgentThreadsCurrentRunAttentionLatch {
  private val bucketMemo = AgentThreadsActivityBucketMemo()
  private var hasLoadedBaseline = false
  private var attentionAddresses: Set<AgentSessionAddress> = emptySet()

  fun hasCurrentRunAttention(chromeSummary: AgentThreadsActivitySummary): Boolean {
    return chromeSummary.attentionRows.any { row -> row.address in attentionAddresses }
  }

  fun observe(summary: AgentThreadsActivitySummary, activityBaselineLoaded: Boolean) {
    val bucketedRows = summary.bucketedRows()
    // Before the baseline loads, rows are only recorded, so rows that were already in attention at
    // load time never latch.
    if (!hasLoadedBaseline) {
      if (activityBaselineLoaded) {
        hasLoadedBaseline = true
        bucketMemo.record(bucketedRows)
      }
      return
    }
    val nextAttentionAddresses = bucketedRows.asSequence()
      .filter { row -> row.bucket == AgentThreadActivityBucket.ATTENTION }
      .map { row -> row.address }
      .toSet()
    val enteredAttentionAddresses = nextAttentionAddresses.filter { address ->
      bucketMemo.bucketOf(address) != AgentThreadActivityBucket.ATTENTION
    }
    // Example: latched {A} and next attention {A,B}, with B previously in another bucket, gives
    // {A,B}. If A later leaves attention, the intersection drops it, and it latches again only by
    // re-entering.
    attentionAddresses = (attentionAddresses + enteredAttentionAddresses).intersect(nextAttentionAddresses)
    bucketMemo.record(bucketedRows)
  }
}

package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.shared.core.AgentSessionAddress
import com.intellij.air.shared.core.AgentThreadActivityBucket

/**
 * Frontend memo of the last backend-assigned bucket per thread address.
 */
internal class AgentThreadsActivityBucketMemo {
  private var entries: Map<AgentSessionAddress, AgentThreadsRememberedBucket> = emptyMap()

  fun bucketOf(address: AgentSessionAddress): AgentThreadActivityBucket? = entries[address]?.bucket

  /**
   * @param rows retained rows this pass, each carrying its backend-owned bucket.
   * @param keepAbsent decides whether a remembered entry for an address absent from [observedAddresses] is kept.
   */
  fun record(
    rows: List<AgentThreadActivityBucketedRow>,
    observedAddresses: Set<AgentSessionAddress> = rows.mapTo(HashSet()) { it.address },
    keepAbsent: (AgentThreadsRememberedBucket) -> Boolean = { false },
  ) {
    // Replaces the map rather than mutating it. Rows are written last, so a duplicate address
    // keeps the last row's bucket. With default arguments, every address missing from rows is
    // forgotten.
    entries = buildMap(entries.size + rows.size) {
      for ((address, remembered) in entries) {
        // Observed addresses are re-recorded from rows below; absent ones survive only if keepAbsent allows it.
        if (address !in observedAddresses && keepAbsent(remembered)) put(address, remembered)
      }
      for (entry in rows) {
        put(entry.address, AgentThreadsRememberedBucket(bucket = entry.bucket, providerKey = entry.providerKey))
      }
    }
  }
}

/*
 * Collects the state of one archive request: optimistic targets and prepared targets in the order
 * they were added, plus a completion flag that only goes from false to true.
 */
package com.intellij.air.backend.session.runtime.service

import kotlin.jvm.JvmField

internal class OptimisticArchiveBatch(
  @JvmField val requestedCount: Int,
  @JvmField val singleArchivedLabel: String?,
) {
  private val optimisticArchiveTargets = ArrayList<OptimisticArchiveTarget>()
  private val preparedArchiveTargets = ArrayList<PreparedArchiveTarget>()
  private var completed = false

  fun addTarget(target: OptimisticArchiveTarget) {
    optimisticArchiveTargets.add(target)
  }

  /**
   * Returns the backing list itself, not a copy, so targets added later show up in it; no lock
   * guards the lists or the flag.
   */
  fun targets(): List<OptimisticArchiveTarget> = optimisticArchiveTargets

  fun addPreparedTarget(target: PreparedArchiveTarget) {
    preparedArchiveTargets.add(target)
  }

  fun preparedTargets(): List<PreparedArchiveTarget> = preparedArchiveTargets

  fun complete() {
    completed = true
  }

  fun isComplete(): Boolean = completed
}

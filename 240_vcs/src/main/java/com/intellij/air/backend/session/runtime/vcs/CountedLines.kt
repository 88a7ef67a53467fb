/*
 * Pairs DiffStatistics with a startRebuilt flag in read-only properties, without logic.
 */
package com.intellij.air.backend.session.runtime.vcs

import com.intellij.air.shared.session.diff.DiffStatistics

internal class CountedLines(
  val stats: DiffStatistics,
  val startRebuilt: Boolean,
)

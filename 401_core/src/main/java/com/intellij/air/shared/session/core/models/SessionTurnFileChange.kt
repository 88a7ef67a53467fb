package com.intellij.air.shared.session.core.models

import com.intellij.air.session.analysis.SessionFileChangeFacts
import com.intellij.air.session.analysis.SessionFileEditKind
import com.intellij.air.shared.session.diff.DiffStatistics
import com.intellij.air.shared.session.diff.SessionFilePatchContent
import org.jetbrains.annotations.ApiStatus

/** A path's net change over one or more diffs. */
@ApiStatus.Internal
data class SessionTurnFileChange(val diffs: List<SessionFileDiff>) {
  init {
    // Every later diffs.last() and countedDiffs.last() relies on this, so countedDiffs is never
    // empty.
    require(diffs.isNotEmpty()) { "A turn file change needs at least one diff" }
  }

  /** Non-rejected diffs (or the last diff when all are rejected), starting at the latest creation. */
  val countedDiffs: List<SessionFileDiff> by lazy(LazyThreadSafetyMode.PUBLICATION) {
    val counted = diffs.filterNot { SessionFileChangeFacts.isRejected(it.status) }.ifEmpty { listOf(diffs.last()) }
    // A later creation supersedes earlier diffs: [edit, create, edit] gives 1 and keeps [create,
    // edit]; -1 (no creation) and 0 keep the whole list.
    val lastCreation = counted.indexOfLast { it.editKind == SessionFileEditKind.CREATE }
    if (lastCreation > 0) counted.subList(lastCreation, counted.size) else counted
  }

  /** Net content of the counted diffs, or null when it cannot be derived. */
  val content: SessionFilePatchContent? by lazy(LazyThreadSafetyMode.PUBLICATION) {
    // Single edit: use the diff's own content.
    countedDiffs.singleOrNull()?.content
                                                                          ?:
    netContent(countedDiffs, positioned)
  }

  /** Positioned regions of the counted diffs, computed once. */
  private val positioned: List<PositionedRegion>? by lazy(LazyThreadSafetyMode.PUBLICATION) {
    positionedRegions(countedDiffs)
  }

  /**
   * Looks at the first non-rejected diff of all diffs, not countedDiffs.
   */
  val createsFile: Boolean
    get() = diffs.firstOrNull { !SessionFileChangeFacts.isRejected(it.status) }?.content?.isCreation == true

  /** Per-edit patches, or null when the file is created or an edit has no non-creation patch. */
  val editPatches: List<SessionFilePatchContent>?
    get() {
      if (createsFile) return null
      // This return null leaves the getter, so one diff without a non-creation patch makes the
      // whole result null.
      return countedDiffs.map { it.content?.takeUnless(SessionFilePatchContent::isCreation) ?: return null }
    }

  /** Per-region line ranges, or null when the regions cannot be positioned. */
  val regionLines: List<SessionTurnFileRegionLines>?
    get() = positioned?.let(::linesOf)

  /** Net line counts, or null when unavailable. */
  val diffStats: DiffStatistics?
    get() = if (countedDiffs.size == 1) countedDiffs.single().diffStats
            else content?.statistics
                 ?: summedStats(countedDiffs)
}

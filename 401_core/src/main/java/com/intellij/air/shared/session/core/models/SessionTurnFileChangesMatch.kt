package com.intellij.air.shared.session.core.models

import com.intellij.air.session.analysis.SessionFileEditKind
import org.jetbrains.annotations.ApiStatus

/** A turn report paired with its per-path net changes. */
@ApiStatus.Internal
data class SessionTurnFileChangesMatch(
  val report: SessionTurnFileChanges,
  /** Net per-path changes, indexed like `report.paths`. */
  val fileChanges: List<SessionTurnFileChange>,
) {
  /**
   * A path counts as deleted if the report lists it or its latest counted diff deletes it. The
   * index must be valid for both lists.
   */
  fun isDeleted(index: Int): Boolean = report.deletedPaths.contains(report.paths[index])
                                       || fileChanges[index].countedDiffs.last().editKind == SessionFileEditKind.DELETE
}

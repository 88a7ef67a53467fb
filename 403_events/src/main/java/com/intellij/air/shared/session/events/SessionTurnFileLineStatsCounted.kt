/*
 * Carries optional line statistics and turn-end details keyed by reportId; every field but
 * reportId defaults to null.
 */
package com.intellij.air.shared.session.events

import com.intellij.air.shared.session.diff.DiffStatistics
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
data class SessionTurnFileLineStatsCounted(
  val reportId: String,
  val lineStats: List<DiffStatistics>? = null,
  val turnEndLabelId: String? = null,
  val turnEndedAt: Long? = null,
  val rebuiltStartPaths: List<String>? = null,
) : SessionEventBody.Tool.TurnFileChanges {
  /**
   * Getter outside the constructor, so excluded from equals.
   */
  override val type: SessionEventType get() = SessionEventType.TurnFileLineStatsCounted
}

/*
 * Reports the paths a session turn changed; all other fields default to null, so only reportId and
 * paths must be given.
 */
package com.intellij.air.shared.session.events

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
data class SessionTurnFileChangesReported(
  val reportId: String,
  val paths: List<String>,
  val complete: Boolean? = null,
  val uncertainty: String? = null,
  val rollbackCommand: String? = null,
  val deletedPaths: List<String>? = null,
  val turnStartLabelId: String? = null,
  val turnStartedAt: Long? = null,
  val lineStatsPending: Boolean? = null,
  val turnId: String? = null,
) : SessionEventBody.Tool.TurnFileChanges {
  /**
   * Fixed per class; not part of equals or copy.
   */
  override val type: SessionEventType get() = SessionEventType.TurnFileChangesReported
}

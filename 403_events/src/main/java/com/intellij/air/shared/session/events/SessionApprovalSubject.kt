package com.intellij.air.shared.session.events

import org.jetbrains.annotations.ApiStatus

/**
 * Identifies what an approval targets.
 */
@ApiStatus.Internal
data class SessionApprovalSubject(
  /** Tool call this approval targets, if any. */
  val toolCallId: String?,
  val approvalId: String? = null,
  val title: String? = null,
  val description: String? = null,
  val toolInput: String? = null,
  val intention: String? = null,
  val context: SessionPermissionContext = SessionPermissionContext.Unspecified,
)

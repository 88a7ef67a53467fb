/*
 * Replaces the approval on transcript entries that carry one: withApproval matches each sealed
 * subtype and returns its data-class copy with the new approval and timestamp.
 */
package com.intellij.air.shared.session.core.models

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
sealed interface SessionApprovalCarrier : SessionTranscriptEntry {
  /**
   * May be null, but withApproval's checkNotNull throws IllegalStateException when a
   * SessionPermissionRequest is given null.
   */
  val approval: SessionApproval?

  fun withApproval(approval: SessionApproval?, at: Long): SessionTranscriptEntry = when (this) {
    is SessionToolCall -> copy(approval = approval, at = at)
    is SessionCommand -> copy(approval = approval, at = at)
    is SessionMcpRun -> copy(approval = approval, at = at)
    is SessionViewedFiles -> copy(approval = approval, at = at)
    is SessionFileDiff -> copy(approval = approval, at = at)
    is SessionPlan -> copy(approval = approval, at = at)
    is SessionPermissionRequest -> copy(approval = checkNotNull(approval), at = at)
  }
}

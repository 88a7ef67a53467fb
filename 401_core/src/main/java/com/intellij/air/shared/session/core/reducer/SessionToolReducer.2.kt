/*
 * Finds the transcript index of the entry that stands for a tool call's approval. It tries a
 * direct id match first and falls back to a looser scan.
 */
package com.intellij.air.shared.session.core.reducer

import com.intellij.air.shared.session.core.models.SessionApprovalCarrier
import com.intellij.air.shared.session.core.models.SessionFileDiff
import com.intellij.air.shared.session.core.models.SessionPermissionRequest
import com.intellij.air.shared.session.core.models.SessionPlan
import com.intellij.air.shared.session.core.models.SessionProjection

private const val PLAN_REVIEW_ID_PREFIX = "plan-review:"

fun SessionProjection.approvalCarrierIndex(toolCallId: String): Int {
  val exactIndex = SessionTranscriptReducer.indexOfEntry(transcript, toolCallId) { entry ->
    entry is SessionApprovalCarrier && entry !is SessionPermissionRequest
  }
  if (exactIndex >= 0) {
    return exactIndex
  }
  // This fallback returns the first approval carrier whose approval names this call, or a file
  // diff or plan tied to it. Permission requests stay excluded, and -1 means nothing matched.
  return transcript.indexOfFirst { entry ->
    (entry is SessionApprovalCarrier && entry !is SessionPermissionRequest && entry.approval?.toolCallId == toolCallId) ||
    (entry is SessionFileDiff && entry.toolCallId == toolCallId) ||
    (entry is SessionPlan && entry.toolCallId == toolCallId)
  }
}

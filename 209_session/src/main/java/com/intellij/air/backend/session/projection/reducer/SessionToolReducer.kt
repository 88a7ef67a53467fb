/*
 * Finds the transcript slot that stands for a tool call: an approval carrier whose own id matches
 * wins, even if a looser match comes earlier, otherwise the first entry that refers to the call.
 */
package com.intellij.air.backend.session.projection.reducer

import com.intellij.air.backend.session.log.models.SessionApprovalCarrier
import com.intellij.air.backend.session.log.models.SessionFileDiff
import com.intellij.air.backend.session.log.models.SessionPlan
import com.intellij.air.backend.session.log.models.SessionProjection

internal fun SessionProjection.approvalCarrierIndex(toolCallId: String): Int {
  // Returns -1 when neither pass matches; the fallback covers approval payloads, file diffs and
  // plans.
  transcript.indexOfFirst { entry ->
    entry is SessionApprovalCarrier && entry.id == toolCallId
  }.takeIf { it >= 0 }?.let { return it }

  // Fall back to entries that refer to the tool call without carrying its id.
  return transcript.indexOfFirst { entry ->
    (entry is SessionApprovalCarrier && entry.approval?.toolCallId == toolCallId) ||
      (entry is SessionFileDiff && entry.toolCallId == toolCallId) ||
      (entry is SessionPlan && entry.toolCallId == toolCallId)
  }
}

/*
 * Maps approval outcomes to lowercase wire names and parses text back into a decision.
 */
package com.intellij.air.shared.session.events

import com.intellij.air.backend.session.log.models.SessionEventWireNamed

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
enum class SessionApprovalDecision(
  override val wireName: String,
) : SessionEventWireNamed {
  Approved("approved"),
  Rejected("rejected"),
  Cancelled("cancelled"),
  Expired("expired"),
  Requested("requested"),
  Selected("selected"),
  ;

  companion object {
    /**
     * Returns null for null text or an unmatched name; matching ignores case, so "APPROVED" yields
     * Approved.
     */
    fun fromDecisionText(text: String?): SessionApprovalDecision? {
      return text?.let { candidate -> entries.firstOrNull { it.wireName.equals(candidate, ignoreCase = true) } }
    }
  }
}

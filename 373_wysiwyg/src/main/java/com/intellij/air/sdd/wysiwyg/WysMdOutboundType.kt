/*
 * Lists the message kinds the host sends to the web editor. Each wire string appears both in
 * @SerialName, for kotlinx serialization, and as wireName. Unlike the inbound enum, this one has
 * no reverse lookup from a string.
 */
package com.intellij.air.sdd.wysiwyg

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Outbound WYSIWYG bridge message types.
 */
@Serializable
internal enum class WysMdOutboundType(val wireName: String) {
  @SerialName("setMarkdown") SET_MARKDOWN("setMarkdown"),
  @SerialName("setNotes") SET_NOTES("setNotes"),
  @SerialName("updateInspections") UPDATE_INSPECTIONS("updateInspections"),
  @SerialName("navigateToOffset") NAVIGATE_TO_OFFSET("navigateToOffset"),
  @SerialName("updatePlanInstruction") UPDATE_PLAN_INSTRUCTION("updatePlanInstruction"),
  @SerialName("updateAcInstruction") UPDATE_AC_INSTRUCTION("updateAcInstruction"),
  @SerialName("updateFindMatches") UPDATE_FIND_MATCHES("updateFindMatches"),
  @SerialName("scrollToFindMatch") SCROLL_TO_FIND_MATCH("scrollToFindMatch"),
  @SerialName("applyFindReplacements") APPLY_FIND_REPLACEMENTS("applyFindReplacements"),
  @SerialName("requestSelection") REQUEST_SELECTION("requestSelection"),
  @SerialName("setTopInset") SET_TOP_INSET("setTopInset"),
  @SerialName("updateShortcuts") UPDATE_SHORTCUTS("updateShortcuts"),
  @SerialName("hostOperationRequested") HOST_OPERATION_REQUESTED("hostOperationRequested"),
  @SerialName("hostOperationCompleted") HOST_OPERATION_COMPLETED("hostOperationCompleted"),
  @SerialName("updateReferenceCards") UPDATE_REFERENCE_CARDS("updateReferenceCards"),

  @SerialName("requestRoundTripSnapshot") REQUEST_ROUND_TRIP_SNAPSHOT("requestRoundTripSnapshot"),
  ;
}

/*
 * Groups decoded events with a count of records that were skipped.
 */
package com.intellij.air.backend.session.log

internal data class DecodedStructuredAnalysisEvents(
  val events: List<DecodedStructuredAnalysisEvent>,
  val skippedRecordCount: Int,
)

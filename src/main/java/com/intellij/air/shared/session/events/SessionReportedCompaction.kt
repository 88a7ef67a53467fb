/*
 * Records a reported compaction with every field optional: identity, text, status, trigger, token
 * counts before and after, duration in milliseconds and error.
 */
package com.intellij.air.shared.session.events

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
data class SessionReportedCompaction(
  val compactionId: String? = null,
  val title: String? = null,
  val summary: String? = null,
  val status: String? = null,
  val trigger: String? = null,
  val preTokens: Long? = null,
  val postTokens: Long? = null,
  val durationMs: Long? = null,
  val error: String? = null,
)

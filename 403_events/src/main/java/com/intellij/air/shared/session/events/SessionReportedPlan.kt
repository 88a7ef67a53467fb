/*
 * Carries a reported plan in which every field defaults to null, so an instance may hold entries,
 * full markdown, a markdownDelta, or none.
 */
package com.intellij.air.shared.session.events

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
data class SessionReportedPlan(
  val planId: String? = null,
  val toolCallId: String? = null,
  val title: String? = null,
  val entries: List<SessionPlanItem>? = null,
  val markdown: String? = null,
  val markdownDelta: String? = null,
  val uri: String? = null,
  val complete: Boolean? = null,
)

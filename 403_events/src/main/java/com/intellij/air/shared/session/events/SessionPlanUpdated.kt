/*
 * Plan event body carrying the whole reported plan, always typed PlanUpdated.
 */
package com.intellij.air.shared.session.events

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
data class SessionPlanUpdated(
  val plan: SessionReportedPlan,
) : SessionEventBody.Tool.Plan {
  override val type: SessionEventType
    get() = SessionEventType.PlanUpdated
}

/*
 * Event body that carries a newly reported plan under the PlanCreated event type.
 */
package com.intellij.air.shared.session.events

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
data class SessionPlanCreated(
  val plan: SessionReportedPlan,
) : SessionEventBody.Tool.Plan {
  override val type: SessionEventType get() = SessionEventType.PlanCreated
}

/*
 * Plan event body naming a removed plan by its id, always typed PlanRemoved.
 */
package com.intellij.air.shared.session.events

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
data class SessionPlanRemoved(
  val planId: String,
) : SessionEventBody.Tool.Plan {
  override val type: SessionEventType
    get() = SessionEventType.PlanRemoved
}

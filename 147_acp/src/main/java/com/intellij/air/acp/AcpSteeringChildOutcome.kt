/*
 * Lists the ways a steering child can end: with a follow-up outcome, an error, cancellation, or a
 * refused dispatch.
 */
package com.intellij.air.acp

import com.intellij.air.backend.session.api.SessionFollowUpOutcome

internal sealed interface AcpSteeringChildOutcome {
  class Completed(@JvmField val result: SessionFollowUpOutcome) : AcpSteeringChildOutcome
  class Failed(@JvmField val cause: Throwable) : AcpSteeringChildOutcome
  data object Cancelled : AcpSteeringChildOutcome
  data object DispatchNotAuthorized : AcpSteeringChildOutcome
}

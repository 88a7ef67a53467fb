package com.intellij.air.backend.mobile

import com.intellij.air.backend.session.api.SessionRef

/** What mobile session creation returns to the companion. */
sealed interface AirMobileCreateOutcome {
  /** The session was created. */
  data class Created(val ref: SessionRef) : AirMobileCreateOutcome

  /** A caller-supplied agentId did not resolve to any agent. */
  data class UnknownAgent(val agentId: String) : AirMobileCreateOutcome

  /** No agentId was supplied and there is no default agent to fall back to. */
  object NoDefault : AirMobileCreateOutcome

  /** The session could not be started. */
  object LaunchFailed : AirMobileCreateOutcome

  /**
   * The effective agent is not provisioned yet. [reason] is a human-readable account.
   */
  data class AgentNotProvisioned(val reason: String) : AirMobileCreateOutcome

  /**
   * Creating a session is blocked on the desktop; [blocker] identifies the precondition instead of opening a window.
   */
  data class Blocked(val blocker: AirMobileHostBlocker) : AirMobileCreateOutcome

  /**
   * There is no project window this slice can target for creation.
   */
  object ProjectUnavailable : AirMobileCreateOutcome
}

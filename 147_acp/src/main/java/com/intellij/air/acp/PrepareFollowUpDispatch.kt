package com.intellij.air.acp

import com.intellij.air.backend.session.api.SessionFollowUpOutcome

/**
 * Reports sending follow-up messages as unsupported.
 */
private object PrepareFollowUpDispatch : AcpSteeringDispatch {
  /**
   * Never sends anything; every call returns Unsupported.
   */
  override suspend fun send(): SessionFollowUpOutcome = SessionFollowUpOutcome.Unsupported
}

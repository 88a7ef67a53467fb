package com.intellij.air.backend.session.api

import com.intellij.air.shared.core.statistics.AgentTelemetryTermsAcceptance
import com.intellij.openapi.application.ApplicationManager

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
interface AgentTermsAcceptanceService {
  /** Resolves terms acceptance for one launch target. */
  fun termsAcceptance(launchTargetId: String): AgentTelemetryTermsAcceptance

  /** Returns true when the terms must be accepted again for the launch target. */
  fun isReconsent(launchTargetId: String): Boolean

  /**
   * A missing application and an unregistered service both yield null, so callers must handle
   * absence rather than expect an instance.
   */
  companion object {
    /** Null when no application is available. */
    fun getInstanceOrNull(): AgentTermsAcceptanceService? =
      ApplicationManager.getApplication()?.getService(AgentTermsAcceptanceService::class.java)
  }
}

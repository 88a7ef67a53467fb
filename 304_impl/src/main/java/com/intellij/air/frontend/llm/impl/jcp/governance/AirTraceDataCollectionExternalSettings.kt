/*
 * Reports to the IDE data collection consent settings whether trace data collection is forcibly
 * disabled, choosing the source of that answer by the current governance identity.
 */
package com.intellij.air.frontend.llm.impl.jcp.governance

import com.intellij.air.frontend.llm.api.AirAiGovernanceService
import com.intellij.air.shared.llm.AirAiGovernanceIdentity
import com.intellij.ide.gdpr.ui.consents.AiDataCollectionExternalSettings
import com.intellij.openapi.components.service

class AirTraceDataCollectionExternalSettings(
  private val policyService: () -> AirCloudRunAvailabilityService = { service<AirCloudRunAvailabilityService>() },
  private val governanceService: () -> AirAiGovernanceService = { service<AirAiGovernanceService>() },
) : AiDataCollectionExternalSettings {
  override fun isForciblyDisabled(): Boolean {
    val governance = governanceService().state.value
    val identity = governance.identity
    // IdeServices identities use the governance state's traceDataSharingAllowed value. Jcp,
    // JcpWorkspaceRequired and Unmanaged use the availability service's traceDataSharing state.
    // The when is exhaustive, so any new identity must be handled here.
    return when (identity) {
      is AirAiGovernanceIdentity.IdeServices<*> -> governance.traceDataSharingAllowed.isForciblyDisabled()
      is AirAiGovernanceIdentity.Jcp,
      is AirAiGovernanceIdentity.JcpWorkspaceRequired,
      AirAiGovernanceIdentity.Unmanaged -> policyService().traceDataSharing.value.isForciblyDisabled()
    }
  }

  override fun shouldShowTraceDataSharingNotification(): Boolean = false

  override fun getForciblyDisabledDescription(): String? = null
}

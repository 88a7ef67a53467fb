package com.intellij.air.frontend.llm.impl.jcp.governance

import com.intellij.ide.gdpr.ui.consents.AiDataCollectionExternalSettings
import com.intellij.openapi.components.service

/**
 * AIR contribution to the IDE "improve the product by sharing data" group.
 *
 * This wrapper only maps an existing [AirTraceDataSharingState] to the forced-disabled flag.
 */
internal class AirTraceDataCollectionExternalSettings(
  private val policyService: () -> AirCloudRunAvailabilityService = {
    service<AirCloudRunAvailabilityService>()
  },
) : AiDataCollectionExternalSettings {
  // Read from the service on every access, so a changed trace-data-sharing policy shows up on the
  // next read without caching here.
  override val isForciblyDisabled: Boolean
    get() = policyService().traceDataSharing.value.isForciblyDisabled

  override val forciblyDisabledDescription: String?
    get() = null
}

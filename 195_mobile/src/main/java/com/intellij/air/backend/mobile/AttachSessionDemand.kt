/*
 * Wires the project catalogue snapshots and the trusted devices' list into
 * AirMobileDesktopListDemand, then runs it. Read marks are reported, and the device selection is
 * read, through the session list window service.
 */
package com.intellij.air.backend.mobile

import com.intellij.air.backend.session.api.AgentSessionListWindowService
import com.intellij.air.backend.session.runtime.service.AgentSessionListWindowServiceImpl
import com.intellij.air.shared.mobile.AirMobileTrustedDevices
import com.intellij.openapi.components.service
import com.intellij.openapi.components.serviceAsync
import kotlinx.coroutines.flow.map

internal suspend fun attachSessionDemand(
  projectCatalogue: AirMobileProjectCatalogueService,
) {
  // If the registered service is not this implementation, the safe cast gives null.
  val listWindows = serviceAsync<AgentSessionListWindowService>() as? AgentSessionListWindowServiceImpl
  // The function then logs a warning and returns without starting the demand.
  if (listWindows == null) {
    AirMobileControlRuntime.LOG.warn("the session list window service takes no reports, so device read marks need a visible Sessions tree")
    return
  }
  // The trusted devices state flow is mapped down to just its device list before it is handed
  // over.
  AirMobileDesktopListDemand(
    catalogue = projectCatalogue.snapshots,
    trustedDevices = service<AirMobileTrustedDevices>().stateFlow.map { it.devices },
    reportReadMark = listWindows::reportDeviceReadMark,
    selectedSurface = listWindows::deviceSelection,
  ).run()
}

/*
 * Exposes AirReportableSkillIdsApi for remote calls, backed by the service registered for that
 * interface.
 */
package com.intellij.air.acp.aiagentextensions.telemetry

import com.intellij.air.acp.shared.AirReportableSkillIdsApi
import com.intellij.openapi.components.service
import com.intellij.platform.rpc.backend.RemoteApiProvider
import fleet.rpc.remoteApiDescriptor

internal class AirReportableSkillIdsApiProvider : RemoteApiProvider {
  override fun Sink.remoteApis() {
    remoteApi(remoteApiDescriptor<AirReportableSkillIdsApi>()) {
      service<AirReportableSkillIdsApi>()
    }
  }
}

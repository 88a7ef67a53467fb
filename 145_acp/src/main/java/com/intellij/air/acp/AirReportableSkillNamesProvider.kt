/*
 * Supplies skill ids by reading the reportable set from the application-level
 * AirAgentExtensionsCache service.
 */
package com.intellij.air.acp

import com.intellij.air.backend.session.api.AirSkillNamesProvider
import com.intellij.openapi.components.service

internal class AirReportableSkillNamesProvider : AirSkillNamesProvider {
  override fun getSkillIds(): Set<String> =
    service<AirAgentExtensionsCache>().reportableSkillIds
}

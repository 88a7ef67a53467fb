/*
 * Adapts the agent extensions API's enabled-skill result for the project into the backend's
 * AirEnabledSkills, copying the ids and the failure flag.
 */
package com.intellij.air.acp

import com.intellij.air.acp.shared.AirAgentExtensionsApi
import com.intellij.air.backend.session.api.AirEnabledSkills
import com.intellij.air.backend.session.api.AirEnabledSkillsProvider
import com.intellij.openapi.project.Project
import com.intellij.platform.project.projectId

internal class AirEnabledSkillsProviderImpl : AirEnabledSkillsProvider {
  override suspend fun readEnabledSkills(project: Project): AirEnabledSkills? {
    // Yields null when no API instance is registered or it returns no result.
    return AirAgentExtensionsApi.getInstanceOrNull()?.enabledSkills(project.projectId())?.let { result ->
      AirEnabledSkills(ids = result.ids, hasFailures = result.hasFailures)
    }
  }
}

/*
 * Resolves a generation settings details request to a project. It then passes the lookup key's
 * route, source id and agent option id, together with the parsed project directory, to the runtime
 * facts lookup and returns its result unchanged.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.shared.core.parseAirPathOrNull
import com.intellij.air.shared.session.AgentPromptGenerationSettingsDetailsApi
import com.intellij.air.shared.session.AgentPromptGenerationSettingsDetailsRequest
import com.intellij.air.shared.session.AgentPromptGenerationSettingsLookupResult
import com.intellij.platform.project.findProjectOrNull

internal class BackendAgentPromptGenerationSettingsDetailsApi : AgentPromptGenerationSettingsDetailsApi {
  override suspend fun load(request: AgentPromptGenerationSettingsDetailsRequest): AgentPromptGenerationSettingsLookupResult? {
    // An unresolved project id returns null before any lookup is made.
    val project = request.projectId.findProjectOrNull() ?: return null
    return AgentSessionRuntimeFacts.getInstance().lookupGenerationSettings(
      project,
      request.lookupKey.route,
      parseAirPathOrNull(request.projectDirectory),
      request.lookupKey.sourceId,
      request.lookupKey.agentOptionId,
    )
  }
}

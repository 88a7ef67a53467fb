/*
 * Adapts hook definitions from the agent extensions API into ACP hook definitions, copying each
 * field and bundle file one to one.
 */
package com.intellij.air.acp

import com.intellij.air.acp.api.AcpAgentId
import com.intellij.air.acp.api.AcpHookBundleFile
import com.intellij.air.acp.api.AcpHookDefinition
import com.intellij.air.acp.api.AcpHookDefinitionProvider
import com.intellij.air.acp.shared.AirAgentExtensionsApi

/**
 * Adapts [com.intellij.air.acp.shared.AirAgentExtensionsApi] hook definitions to [AcpHookDefinition].
 */
class AcpAgentExtensionsHookDefinitionProvider : AcpHookDefinitionProvider {
  override suspend fun definitions(agentId: AcpAgentId): List<AcpHookDefinition> {
    // When no API instance is available, the agent gets no hooks instead of failing.
    val api = AirAgentExtensionsApi.getInstanceOrNull() ?: return emptyList()
    // The lookup uses the raw id rather than the full id, and the definitions keep the API's
    // order.
    return api.hookDefinitions(agentId.rawId).map { definition ->
      AcpHookDefinition(
        definition.format,
        definition.content,
        definition.id,
        definition.files.map { file -> AcpHookBundleFile(file.path, file.content, file.executable) },
        definition.agentId,
        definition.hookId,
        definition.events,
      )
    }
  }
}

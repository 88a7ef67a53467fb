/*
 * Supplies extra skill roots for an ACP agent connection by querying AirAgentExtensionsApi, which
 * comes from the injectable api lambda. The request carries the project id, the session path
 * converted to a backend-process path, a per-agent skill view directory name, the connection id,
 * an optional IDE tool inventory and the managed-skills rollout flag. Returned roots are converted
 * back from backend-process paths and returned together with the skill names.
 */
package com.intellij.air.acp

import com.intellij.air.acp.api.AcpAdditionalRootsContext
import com.intellij.air.acp.api.AcpAdditionalRootsContribution
import com.intellij.air.acp.api.AcpAdditionalRootsDisabledReason
import com.intellij.air.acp.api.AcpAdditionalRootsProvider
import com.intellij.air.acp.api.AcpAgentId
import com.intellij.air.acp.shared.AirAgentExtensionsApi
import com.intellij.air.acp.shared.AirIdeToolInventory
import com.intellij.air.acp.shared.AirSkillRootsRequest
import com.intellij.air.shared.core.airPathFromBackendProcess
import com.intellij.air.shared.core.toAirBackendProcessPath
import com.intellij.platform.project.projectId

class AcpSkillsAdditionalRootsProvider(
  private val api: suspend () -> AirAgentExtensionsApi? = { AirAgentExtensionsApi.getInstanceOrNull() },
) : AcpAdditionalRootsProvider {
  override suspend fun additionalRoots(
    context: AcpAdditionalRootsContext,
    agentId: AcpAgentId,
  ): AcpAdditionalRootsContribution {
    // A missing API instance reports Unavailable, which is kept separate from the Disabled result
    // returned below.
    val api = api() ?: return AcpAdditionalRootsContribution.Unavailable
    // If skillRoots returns null, the result is Disabled with reason ROLLOUT_OFF.
    val response = api.skillRoots(
      AirSkillRootsRequest(
        context.project?.projectId(),
        context.sessionPath.toAirBackendProcessPath(),
        acpSkillViewDirectoryName(agentId),
        context.connectionId,
        context.ideMcpToolInventory?.let {
          // The inventory is copied field by field into the shared AIR type, and it stays null
          // when the context has none.
          AirIdeToolInventory(
            directToolNames = it.directToolNames,
            routedToolNames = it.routedToolNames,
            routerAvailable = it.routerAvailable,
          )
        },
        isManagedSkillsRolloutEnabled(),
      ),
    ) ?: return AcpAdditionalRootsContribution.Disabled(AcpAdditionalRootsDisabledReason.ROLLOUT_OFF)
    return AcpAdditionalRootsContribution.Roots(
      roots = response.roots.map { it.airPathFromBackendProcess() },
      skillNames = response.skillNames,
    )
  }
}

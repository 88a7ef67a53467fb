/*
 * Decides whether an agent launch is blocked by user settings. It turns the route's launch target
 * into an ACP agent id, then checks the matching settings entry. Registry and custom ids are
 * looked up directly by kind, and any other id goes through the backend catalog snapshot. changes
 * exposes the settings service's state flow, so callers can re-check when settings change.
 */
package com.intellij.air.acp

import com.intellij.air.acp.api.AcpAgentId
import com.intellij.air.acp.api.AcpCustomAgentId
import com.intellij.air.acp.api.AcpRegistryAgentId
import com.intellij.air.backend.session.runtime.service.backendAgentCatalogSnapshot
import com.intellij.air.settings.AgentIdSettingsService
import com.intellij.air.settings.AgentSettingsEntryId
import com.intellij.air.settings.AgentSettingsEntryKind
import com.intellij.air.shared.core.thread.acpAgentIdFromLaunchTargetId
import com.intellij.air.shared.session.AgentLaunchRoute
import com.intellij.air.shared.session.isAgentEnabled
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import kotlinx.coroutines.flow.StateFlow

@Service(Service.Level.APP)
internal class AcpSessionLaunchPolicyServiceImpl : AcpSessionLaunchPolicyService {
  override fun isAgentDisabled(route: AgentLaunchRoute): Boolean {
    // A target that yields no parseable ACP agent id is never reported as disabled here.
    val agentId = route.targetId.acpAgentIdFromLaunchTargetId()
      ?.let(AcpAgentId::tryToParse)
      ?: return false
    val settings = service<AgentIdSettingsService>()
    val kind = when (agentId) {
      is AcpRegistryAgentId -> AgentSettingsEntryKind.MANAGED
      is AcpCustomAgentId -> AgentSettingsEntryKind.CUSTOM
      // Other agent ids are resolved through the backend catalog snapshot
      else -> return !backendAgentCatalogSnapshot().isAgentEnabled(settings, route.agentId)
    }
    // The lookup is keyed by route.agentId rather than the parsed id, and the kind supplies the
    // default used when no explicit setting exists.
    return !settings.isAgentEnabled(
      AgentSettingsEntryId(route.agentId, kind, null),
      kind.enabledByDefault,
    )
  }

  override val changes: StateFlow<*>
    get() = service<AgentIdSettingsService>().stateFlow
}

/*
 * Declares the operations an agent catalog card hands to its host; most act on one target id,
 * while update checks, URL opening and the accounts or custom-agent screens are global.
 */
package com.intellij.air.frontend.agents

import com.intellij.air.settings.AgentManagementTargetId
import com.intellij.air.settings.AgentManagementTargetPresentation
import com.intellij.air.shared.session.AgentConsentReportAction

interface AgentCatalogCardActions {
  fun acceptTerms(targetId: AgentManagementTargetId)
  fun install(targetId: AgentManagementTargetId)
  fun update(targetId: AgentManagementTargetId)
  fun uninstall(targetId: AgentManagementTargetId)
  fun cancel(targetId: AgentManagementTargetId)
  fun setLaunchOverlayEnabled(targetId: AgentManagementTargetId, enabled: Boolean)
  fun checkForUpdates()
  fun openUrl(url: String)
  fun openAccounts()
  fun openCustomAgentConfiguration()

  /**
   * The default does nothing, so implementers override it only when they report consent.
   */
  fun reportConsent(
    action: AgentConsentReportAction,
    targetId: AgentManagementTargetId,
    target: AgentManagementTargetPresentation,
  ) = Unit
}

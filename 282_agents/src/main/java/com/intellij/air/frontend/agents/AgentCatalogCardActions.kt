/*
 * Declares the actions a catalog card can trigger; all but openUrl are keyed by the
 * AgentLaunchTargetId of the card's target.
 */
package com.intellij.air.frontend.agents

import com.intellij.air.shared.core.thread.AgentLaunchTargetId

interface AgentCatalogCardActions {
  fun acceptTerms(targetId: AgentLaunchTargetId)

  fun install(targetId: AgentLaunchTargetId)

  fun update(targetId: AgentLaunchTargetId)

  fun uninstall(targetId: AgentLaunchTargetId)

  fun cancel(targetId: AgentLaunchTargetId)

  fun setLaunchOverlayEnabled(targetId: AgentLaunchTargetId, enabled: Boolean)

  fun openUrl(url: String)
}

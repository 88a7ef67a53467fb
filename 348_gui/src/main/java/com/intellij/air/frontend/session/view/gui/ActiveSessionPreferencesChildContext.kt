/*
 * Describes the preference context of a live session thread: it carries the launch route, agent
 * id, display name and thread reference, and builds keys whose project context points at that
 * thread.
 */
package com.intellij.air.frontend.session.view.gui

import com.intellij.air.frontend.session.preferences.AirSessionPreferencesChildContext
import com.intellij.air.frontend.session.preferences.AirSessionPreferencesContextKey
import com.intellij.air.frontend.session.preferences.AirSessionPreferencesProjectContext
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.session.AgentLaunchRoute
import com.intellij.air.shared.session.view.gui.ThreadGuiRef

internal data class ActiveSessionPreferencesChildContext(
  override val route: AgentLaunchRoute?,
  val ref: ThreadGuiRef,
  override val agentId: AgentId?,
  override val aiSourceAgentDisplayName: String?,
) : AirSessionPreferencesChildContext {
  /**
   * Keys from one instance differ only in sourceConfigurationId, and the final argument is always
   * null.
   */
  override fun key(sourceConfigurationId: String): AirSessionPreferencesContextKey =
    AirSessionPreferencesContextKey(
      route = route,
      agentId = agentId,
      sourceConfigurationId = sourceConfigurationId,
      projectContext = AirSessionPreferencesProjectContext.ActiveSession(ref),
      null,
    )
}

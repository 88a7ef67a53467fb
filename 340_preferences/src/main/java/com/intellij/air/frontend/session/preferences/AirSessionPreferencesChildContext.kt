/*
 * Supplies the agent id, launch route and display name for a child preferences session, and builds
 * its context key from a source configuration id.
 */
package com.intellij.air.frontend.session.preferences

import com.intellij.air.shared.session.AgentLaunchRoute
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
interface AirSessionPreferencesChildContext {
  val agentId: String?
  val route: AgentLaunchRoute?
  val aiSourceAgentDisplayName: String?
  val deferChildStartWhenCached: Boolean
    get() = false
  /**
   * Like the flag above, this stays false unless an implementation overrides it.
   */
  val deferChildStartUntilRequested: Boolean
    get() = false

  fun key(sourceConfigurationId: String): AirSessionPreferencesContextKey
}

/*
 * Holds one preferences lane for a new agent prompt session: the launch profile, route, workspace,
 * project directory, reasoning-effort support and seed kind. As an
 * AirSessionPreferencesChildContext it takes its agent id from the route and decides whether a
 * cached child start may wait. key() combines these fields with a caller-supplied source
 * configuration id to build an AirSessionPreferencesContextKey.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.frontend.session.preferences.AirSessionPreferencesChildContext
import com.intellij.air.frontend.session.preferences.AirSessionPreferencesContextKey
import com.intellij.air.frontend.session.preferences.AirSessionPreferencesProjectContext
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.prompt.AgentPromptLaunchProfile
import com.intellij.air.shared.prompt.AgentPromptReasoningEffort
import com.intellij.air.shared.prompt.AirSessionPreferencesSeedKind
import com.intellij.air.shared.session.AgentLaunchRoute
import com.intellij.air.shared.session.AgentPromptGenerationSettingsLookupKey
import com.intellij.air.shared.session.AgentPromptGenerationSettingsSourceId
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
internal data class AgentPromptPreferencesLaneBinding(
  @JvmField val profile: AgentPromptLaunchProfile,
  override val route: AgentLaunchRoute,
  @JvmField val sessionWorkspaceId: SessionWorkspaceId,
  @JvmField val projectDirectory: String,
  @JvmField val lookupKey: AgentPromptGenerationSettingsLookupKey,
  @JvmField val planReasoningEffortSupported: Boolean,
  @JvmField val reasoningEffortCapabilities: Set<AgentPromptReasoningEffort>,
  override val aiSourceAgentDisplayName: String?,
  @JvmField val selectionId: String,
  @JvmField val seedKind: AirSessionPreferencesSeedKind,
  @JvmField val startSourceImmediately: Boolean = false,
  @JvmField val contextRevision: Long = 0L,
) : AirSessionPreferencesChildContext {
  override val agentId: String = route.agentId
  /**
   * Deferral needs both conditions false: a local route with the default startSourceImmediately of
   * false defers, while a cloud route or startSourceImmediately set to true never does.
   */
  override val deferChildStartWhenCached: Boolean = !startSourceImmediately && !route.runsInCloud()

  /**
   * The project context is always NewSession with this lane's directory, selectionId and
   * contextRevision. The lookup key is a copy of lookupKey whose sourceId is wrapped from the same
   * sourceConfigurationId, so both ids in the result always agree.
   */
  fun key(sourceConfigurationId: String): AirSessionPreferencesContextKey =
    AirSessionPreferencesContextKey(
      route = route,
      agentId = agentId,
      sourceConfigurationId = sourceConfigurationId,
      projectContext = AirSessionPreferencesProjectContext.NewSession(
        projectDirectory = projectDirectory,
        selectionId = selectionId,
        revision = contextRevision,
      ),
      lookupKey = lookupKey.copy(
        sourceId = AgentPromptGenerationSettingsSourceId(sourceConfigurationId)
      ),
    )
}

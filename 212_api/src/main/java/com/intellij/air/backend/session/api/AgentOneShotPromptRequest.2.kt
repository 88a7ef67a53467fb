package com.intellij.air.backend.session.api

import com.intellij.air.shared.prompt.AgentPromptGenerationPreferences
import com.intellij.air.shared.prompt.AgentPromptLaunchProfile
import com.intellij.air.shared.prompt.AgentPromptReasoningEffort
import com.intellij.air.shared.prompt.findModelByFamilies
import org.jetbrains.annotations.ApiStatus

/// Resolves a request's [AgentOneShotModelChoice] into an [AgentPromptLaunchProfile]:
/// route identity, the chosen session mode and, depending on the choice, the resolved
/// model and reasoning effort.
///
/// [catalog] is the agent's advertised model catalog. Family choices resolve through
/// [findModelByFamilies] and keep their configured effort only when the resolved model
/// supports it or advertises no efforts at all.
///
/// Throws [AgentOneShotPromptException] with [AgentOneShotPromptFailureReason.MODEL_UNAVAILABLE]
/// when no family matches the catalog, or when, with [catalogLimitsProfile] set, a
/// [modelChoice][AgentOneShotModelChoice.Profile] names a model id the catalog does not
/// advertise.
@ApiStatus.Internal
internal fun <T> AgentOneShotPromptRequest.launchProfileWithModel(
  sessionModeId: String?,
  catalog: List<T>,
  id: (T) -> String,
  displayName: (T) -> String,
  supportedEfforts: (T) -> Set<AgentPromptReasoningEffort>,
  catalogLimitsProfile: Boolean = true,
): AgentPromptLaunchProfile {
  // The base profile holds only route identity and session mode, so AgentDefault sends no
  // generation preferences and leaves model choice to the agent.
  val profile = AgentPromptLaunchProfile(
    agentId = route.agentId,
    targetId = route.targetId,
    interactionSurfaceId = route.interactionSurfaceId,
    sessionModeId = sessionModeId,
  )
  return when (val choice = modelChoice) {
    is AgentOneShotModelChoice.AgentDefault -> profile
    is AgentOneShotModelChoice.Families -> {
      // An empty catalog, or one where no family matches, throws MODEL_UNAVAILABLE here.
      val model = findModelByFamilies(catalog, choice.families, id, displayName) ?: throw modelUnavailable()
      val advertised = supportedEfforts(model)
      val requested = choice.effortPolicy.reasoningEffort
      profile.copy(
        generationPreferences = AgentPromptGenerationPreferences(
          modelId = id(model),
          // Keep the requested effort only when the resolved model advertises it (or
          // advertises no efforts); otherwise fall back to [AgentPromptReasoningEffort.AUTO].
          reasoningEffort = if (advertised.isEmpty() || requested in advertised) {
            requested
          }
          else {
            // The elvis below turns this null into AUTO, so the effort sent for a family choice is
            // never null.
            null
          } ?: AgentPromptReasoningEffort.AUTO,
        ),
      )
    }
    is AgentOneShotModelChoice.Profile -> {
      // When the catalog limits the profile, an explicit model id must be one the
      // catalog advertises.
      val requested = choice.generationPreferences.modelId
      // A null model id skips the check. With catalogLimitsProfile false, any id passes, even
      // against an empty catalog. With it true, an empty catalog rejects every explicit id.
      if (catalogLimitsProfile && requested != null && catalog.none { id(it) == requested }) {
        throw modelUnavailable()
      }
      // Profile preferences, effort included, pass through as given and are not checked against
      // supportedEfforts.
      profile.copy(
        generationPreferences = choice.generationPreferences,
        fastMode = choice.fastMode,
      )
    }
  }
}

private fun modelUnavailable(): AgentOneShotPromptException =
  AgentOneShotPromptException(AgentOneShotPromptFailureReason.MODEL_UNAVAILABLE)

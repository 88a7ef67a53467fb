/*
 * Outcome of resolving generation preferences: the preferences or a refusal reason. Because the
 * type is sealed, a when over it needs no else branch.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.shared.prompt.AgentPromptGenerationPreferences
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
sealed interface LaunchPreferencesResolution {
  data class Resolved(val preferences: AgentPromptGenerationPreferences) : LaunchPreferencesResolution
  data class Refused(val reason: LaunchPreferencesRefusal) : LaunchPreferencesResolution
}

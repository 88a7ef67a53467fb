/*
 * Maps launch data into session-level requests. A prompt payload becomes a SessionPromptRequest
 * with the caller's context items, and thread launch settings become an ordered list of initial
 * prompt preferences. Settings that are absent add no entry.
 */
package com.intellij.air.backend.session.launch

import com.intellij.air.backend.session.api.SessionLogPathKey
import com.intellij.air.backend.session.api.SessionPromptContextItem
import com.intellij.air.backend.session.api.SessionPromptRequest
import com.intellij.air.backend.session.api.SessionPromptSkill
import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.shared.session.AgentThreadLaunchSettingsDto
import com.intellij.air.shared.session.SessionPromptPreference
import com.intellij.air.shared.session.SessionPromptPreferenceTarget
import com.intellij.air.shared.session.toSessionPromptPreferences
import org.jetbrains.annotations.ApiStatus

private val AgentSessionPromptDeliveryContext.sessionRef: SessionRef
  get() = SessionRef(SessionLogPathKey.ofProjectDirectory(projectDirectory), threadId)

fun AgentSessionPromptPayload.toSessionPromptRequest(
  contextItems: List<SessionPromptContextItem>,
): SessionPromptRequest {
  return SessionPromptRequest(
    prompt = prompt.orEmpty(),
    // A blank display text is treated as absent
    displayText = displayText?.takeIf { it.isNotBlank() },
    contextItems = contextItems,
    inlineImagePlacements = inlineImagePlacements,
    mode = mode,
    skills = skills.map { SessionPromptSkill(it.reference, it.name, it.source, it.description) },
  )
}

@ApiStatus.Internal
fun buildInitialPromptPreferences(settings: AgentThreadLaunchSettingsDto): List<SessionPromptPreference> = buildList {
  settings.agentOptionId?.let { agentOptionId ->
    add(SessionPromptPreference(SessionPromptPreferenceTarget.configOption("_agent"), agentOptionId))
  }
  addAll(settings.generationPreferences.toSessionPromptPreferences())
  settings.sessionModeId?.let { mode ->
    add(SessionPromptPreference(SessionPromptPreferenceTarget.SESSION_MODE, mode))
  }
  settings.environmentConfigId?.let { environmentConfigId ->
    add(SessionPromptPreference(SessionPromptPreferenceTarget.ENVIRONMENT_CONFIG, environmentConfigId))
  }
}

/*
 * Turns a stored agent prompt payload into a SessionPromptRequest and turns thread launch settings
 * into a list of session prompt preferences. It also clears a session mode that the launch route
 * treats as standard terminal mode.
 */
package com.intellij.air.backend.session.launch

import com.intellij.air.shared.core.thread.AgentModeKind
import com.intellij.air.shared.session.AgentLaunchRoute
import com.intellij.air.shared.session.AgentThreadLaunchSettingsDto
import com.intellij.air.shared.session.SessionPromptPreference
import com.intellij.air.shared.session.SessionPromptPreferenceTarget
import com.intellij.air.shared.session.events.SessionPromptContextItem
import com.intellij.air.shared.session.events.SessionPromptRequest
import com.intellij.air.shared.session.events.SessionPromptSkill
import com.intellij.air.shared.session.toSessionPromptPreferences

/**
 * The request carries only the user text, while inline image offsets were measured against the
 * full delivered prompt, so each offset is shifted and clamped into the user text.
 */
fun AgentSessionPromptPayload.toSessionPromptRequest(contextItems: List<SessionPromptContextItem>): SessionPromptRequest {
  val deliveryText = prompt.orEmpty()
  val userText = userPrompt.orEmpty()
  // Offset of the user's own text inside the delivered prompt; image placements are rebased onto it.
  val userTextStart = when {
    // Example: delivered "ctx\nhi" (6 chars) with user text "hi" gives start 4, so a placement at
    // 5 becomes 1. If the user text is not found, the start is 0.
    userText.isEmpty() -> deliveryText.length
    deliveryText.endsWith(userText) -> deliveryText.length - userText.length
    else -> deliveryText.indexOf(userText).takeIf { it >= 0 } ?: 0
  }
  // A blank display text becomes null, and skills are rebuilt field by field into the request's
  // own type.
  return SessionPromptRequest(
    text = userText,
    displayText = displayText?.takeIf(String::isNotBlank),
    contextItems = contextItems,
    mode = mode,
    inlineImagePlacements = inlineImagePlacements.map { placement ->
      placement.copy(textOffset = (placement.textOffset - userTextStart).coerceIn(0, userText.length))
    },
    skills = skills.map { skill ->
      SessionPromptSkill(
        reference = skill.reference,
        name = skill.name,
        source = skill.source,
        description = skill.description,
        path = skill.path,
      )
    },
    originClient = originClient,
  )
}

/**
 * Preferences are added in a fixed order: agent option, generation preferences, session mode,
 * environment config, then fast mode. Null settings are skipped.
 */
internal fun promptPreferencesOf(settings: AgentThreadLaunchSettingsDto): List<SessionPromptPreference> =
  buildList {
    settings.agentOptionId?.let { agentId ->
      add(SessionPromptPreference(SessionPromptPreferenceTarget.configOption("_agent"), agentId))
    }
    addAll(settings.generationPreferences.toSessionPromptPreferences())
    settings.sessionModeId?.let { mode ->
      add(SessionPromptPreference(SessionPromptPreferenceTarget.SESSION_MODE, mode))
    }
    settings.environmentConfigId?.let {
      add(SessionPromptPreference(SessionPromptPreferenceTarget.ENVIRONMENT_CONFIG, it))
    }
    // Fast mode becomes a config option keyed by its own optionId.
    settings.fastMode?.let { fastMode ->
      add(
        SessionPromptPreference(
          target = SessionPromptPreferenceTarget.configOption(fastMode.optionId),
          value = fastMode.value,
        ),
      )
    }
  }

// Drops the session mode when the route maps it to the standard terminal mode.
internal fun AgentThreadLaunchSettingsDto.withoutStandardTerminalMode(route: AgentLaunchRoute): AgentThreadLaunchSettingsDto {
  // With no mode, no launch support for the route, or no mapping, the settings are returned
  // unchanged.
  val modeId = sessionModeId ?: return this
  val mapping = AgentPromptLaunchSupports.find(route)
    ?.capabilities
    ?.terminalSessionModeMapping
    ?: return this
  // A mode is cleared only when a choice matches both its id and the STANDARD kind.
  val isStandard = mapping.choices.any { choice ->
    choice.id == modeId && choice.kind == AgentModeKind.STANDARD
  }
  return if (isStandard) copy(sessionModeId = null) else this
}

package com.intellij.air.frontend.launch.presets

import org.jetbrains.annotations.ApiStatus

/**
 * Replaces the model id contained in the preset name with the model's display name,
 * or with a generic "unknown model" label when no distinct display name is available.
 */
@ApiStatus.Internal
fun AgentSessionPreset.visibleName(): String {
  // A blank or missing model id returns the name unchanged, so nothing is replaced.
  val oldModelId = sessionParameters.generationPreferences?.modelId?.takeIf { it.isNotBlank() } ?: return name
  val newModelName = sessionParameters.generationPreferences?.modelDisplayName
    ?.takeIf { it.isNotBlank() && it != oldModelId }
    ?: AgentSessionPresetBundle.message("preset.editor.unknown.model")
  // Replaces every occurrence, e.g. name "Fast m1" with id "m1" and display name "Model One" gives
  // "Fast Model One".
  return name.replace(oldModelId, newModelName)
}

@ApiStatus.Internal
fun AgentSessionPreset.toEntry(): AgentSessionPresetEntry = AgentSessionPresetEntry(
  id = id,
  name = name,
  agentId = agentId,
  sessionParameters = sessionParameters,
  prePrompt = prePrompt,
)

@ApiStatus.Internal
fun AgentSessionPresetEntry.toPreset(): AgentSessionPreset = AgentSessionPreset(
  id = id,
  name = name,
  agentId = agentId,
  sessionParameters = sessionParameters,
  prePrompt = prePrompt,
)

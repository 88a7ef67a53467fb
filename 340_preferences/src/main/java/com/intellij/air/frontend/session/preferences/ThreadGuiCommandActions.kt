/*
 * Turns session metadata's command completion entries into actions the composer can apply.
 * resolvedCommandActions keeps setConfigOption entries whose config id names a config-option
 * prompt option that accepts the value. availableCommandAction builds on it plus prefix-prompt
 * detection, and composerSelectorCommand consults a fixed slash-command table only when no
 * available entry claims the command.
 */
package com.intellij.air.frontend.session.preferences

import com.intellij.air.shared.prompt.AgentPromptCommandCompletionEntry
import com.intellij.air.shared.session.view.gui.ThreadGuiPromptOption
import com.intellij.air.shared.session.view.gui.ThreadGuiPromptOptionKind
import com.intellij.air.shared.session.view.gui.ThreadGuiPromptOptionType
import com.intellij.air.shared.session.view.gui.ThreadGuiPromptPreferenceUpdate

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
fun ThreadGuiSessionMetadata.resolvedCommandActions(): List<ThreadGuiResolvedCommandAction> {
  // If option ids repeat, the last option wins.
  val optionsById = promptOptions.associateBy { it.id }
  return commandCompletionEntries.mapNotNull { entry ->
    val action = entry.action ?: return@mapNotNull null
    if (action.kind != SET_CONFIG_OPTION_ACTION) return@mapNotNull null
    val configId = action.configId ?: return@mapNotNull null
    val value = action.value ?: return@mapNotNull null
    optionsById[configId]
      ?.takeIf { it.kind == ThreadGuiPromptOptionKind.ConfigOption && it.acceptsValue(value) }
      ?.let { ThreadGuiResolvedCommandAction(entry, action, it, value) }
  }
}

@ApiStatus.Internal
fun AgentPromptCommandCompletionEntry.isPrefixPromptAction(): Boolean {
  val action = action
  return action?.kind == PREFIX_PROMPT_ACTION && action.presentation == STATE_PRESENTATION
}

@ApiStatus.Internal
fun ThreadGuiSessionMetadata.composerSelectorCommand(command: String): ThreadGuiComposerSelectorTarget? {
  // An available agent command wins, so a usable "/model" entry suppresses the built-in selector.
  if (availableCommandAction(command) != null) return null
  return COMPOSER_SELECTOR_COMMANDS[command]
}

@ApiStatus.Internal
fun ThreadGuiSessionMetadata.availableCommandAction(command: String): AgentPromptCommandCompletionEntry? {
  val entry = commandCompletionEntries.firstOrNull { it.command == command } ?: return null
  // Only the first entry with this command text is checked, and resolved actions are matched to it
  // by sourceKey.
  return if (entry.isPrefixPromptAction() || resolvedCommandActions().any { it.entry.sourceKey == entry.sourceKey }) entry else null
}

private fun ThreadGuiPromptOption.selection(value: String): ThreadGuiPromptPreferenceUpdate {
  return ThreadGuiPromptPreferenceUpdate(target = preferenceTarget, value = value)
}

private fun ThreadGuiPromptOption.acceptsValue(value: String): Boolean = when (type) {
  ThreadGuiPromptOptionType.Select -> items.any { it.value == value }
  // Only exact "true" or "false" pass, so "TRUE" is rejected by the strict parse.
  ThreadGuiPromptOptionType.Boolean -> value.toBooleanStrictOrNull() != null
}

/**
 * Three commands share the Effort target.
 */
private val COMPOSER_SELECTOR_COMMANDS: Map<String, ThreadGuiComposerSelectorTarget> = linkedMapOf(
  "/model" to ThreadGuiComposerSelectorTarget.Model,
  "/effort" to ThreadGuiComposerSelectorTarget.Effort,
  "/reasoning" to ThreadGuiComposerSelectorTarget.Effort,
  "/thinking" to ThreadGuiComposerSelectorTarget.Effort,
  "/mode" to ThreadGuiComposerSelectorTarget.AccessMode,
)

private const val SET_CONFIG_OPTION_ACTION: String = "setConfigOption"
private const val PREFIX_PROMPT_ACTION: String = "prefixPrompt"
private const val STATE_PRESENTATION: String = "state"

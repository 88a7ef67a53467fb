/*
 * Resolves the session's plan command into a SessionPlanCommand bound to one config option,
 * returning null as soon as any piece is missing; draftPlanToggle builds on that result and
 * filters it further.
 */
package com.intellij.air.backend.session.log

import com.intellij.air.shared.core.thread.AgentModeKind
import com.intellij.air.shared.session.core.models.SessionProjection
import com.intellij.air.shared.session.modeControl

import org.jetbrains.annotations.ApiStatus

private const val PLAN_COMMAND = "plan"
private const val SET_CONFIG_OPTION_ACTION = "setConfigOption"
private const val STATE_PRESENTATION = "state"

@ApiStatus.Internal
internal fun SessionProjection.planCommand(): SessionPlanCommand? {
  // Names match after trimming and dropping one leading slash, so both " /plan" and "plan" match;
  // the first match wins.
  val descriptor = availableCommands.firstOrNull { command -> command.name.trim().removePrefix("/") == PLAN_COMMAND }
                   ?: return null
  val action = descriptor.action
               ?.takeIf { command -> command.kind == SET_CONFIG_OPTION_ACTION && command.presentation == STATE_PRESENTATION }
               ?: return null
  // A blank or whitespace-only config id counts as absent, and so does an id with no entry in
  // configOptions.
  val configId = action.configId?.trim()?.takeIf(String::isNotEmpty) ?: return null
  val control = configOptions[configId] ?: return null
  return SessionPlanCommand(
    configOption = control,
    enabledValue = action.value?.trim()?.takeIf(String::isNotEmpty),
    disabledValue = action.resetValue?.trim()?.takeIf(String::isNotEmpty)
  )
}

@ApiStatus.Internal
internal fun SessionProjection.draftPlanToggle(): SessionPlanCommand? {
  // Both values must be present and accepted by the option; a missing mode control or choice list
  // still passes, because null != false.
  return planCommand()?.takeIf { command ->
    listOf(command.enabledValue, command.disabledValue).all { value -> value != null && command.accepts(value) } &&
    composerPromptControls().modeControl()?.choices?.none { option -> option.modeKind == AgentModeKind.PLAN } != false
  }
}

package com.intellij.air.shared.session.events

import org.jetbrains.annotations.ApiStatus

private const val PREFIX_PROMPT_ACTION: String = "prefixPrompt"
private const val STATE_PRESENTATION: String = "state"
private const val GOAL_COMMAND: String = "/goal"

/** Whether this command's action prefixes the prompt and is presented as a state. */
@ApiStatus.Internal
public fun SessionCommandDescriptor.isPrefixPromptState(): Boolean {
  val action = action ?: return false
  return action.kind == PREFIX_PROMPT_ACTION && action.presentation == STATE_PRESENTATION
}

/** A [prefix-prompt state][isPrefixPromptState] command whose slash form is `/goal`. */
@ApiStatus.Internal
public fun SessionCommandDescriptor.isGoalToggle(): Boolean =
  isPrefixPromptState() && slashCommand() == GOAL_COMMAND

/**
 * Returns [request] prefixed with this command's slash form, unless the request already names the
 * command; a goal command forces the [SessionUserPromptKind.Goal] prompt kind; display text
 * keeps what the user typed.
 */
@ApiStatus.Internal
public fun SessionCommandDescriptor.prefixing(request: SessionPromptRequest): SessionPromptRequest {
  val prefix = slashCommand()
  val userPromptKind = if (prefix == GOAL_COMMAND) SessionUserPromptKind.Goal else request.userPromptKind
  val text = request.text.trim()
  val firstToken = text.takeWhile { !it.isWhitespace() }
  // Only an exact first token matches, so "/goalx" still gets prefixed. Here the text is only
  // trimmed and displayText is left untouched.
  if (firstToken == prefix) {
    return request.copy(text = text, userPromptKind = userPromptKind)
  }
  // "goal" with "  fix tests " gives "/goal fix tests", with displayText "fix tests". Empty text
  // gives "/goal ".
  val composed = "$prefix $text"
  return request.copy(text = composed, displayText = request.displayText ?: text, userPromptKind = userPromptKind)
}

private fun SessionCommandDescriptor.slashCommand(): String {
  val trimmed = name.trim()
  // Both "goal" and "/goal" yield "/goal".
  return if (trimmed.startsWith('/')) trimmed else "/$trimmed"
}

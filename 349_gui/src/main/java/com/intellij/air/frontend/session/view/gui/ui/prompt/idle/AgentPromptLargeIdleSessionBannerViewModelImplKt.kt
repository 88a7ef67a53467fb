/*
 * Holds helpers for the view model. decisionInputs blanks typing state, and pricedLabel and
 * pricedLink choose bundle keys depending on whether a cost is known.
 */
package com.intellij.air.frontend.session.view.gui.ui.prompt.idle

import com.intellij.air.frontend.prompt.api.AgentPromptLargeIdleSessionLink
import com.intellij.air.frontend.session.view.gui.ThreadGuiBundle
import kotlin.time.Duration.Companion.minutes
import org.jetbrains.annotations.PropertyKey

private const val THREAD_GUI_BUNDLE: String = "messages.ThreadGuiBundle"

internal const val KEEP_GOING_GROWTH_TOKENS: Long = 100_000L

/**
 * Blanking the note, caret and selection makes sources that differ only in typing state copy to
 * equal values.
 */
private fun ThreadGuiLargeIdleSessionSource.decisionInputs(): ThreadGuiLargeIdleSessionSource =
  // Typing state is not a decision input.
  copy(note = "", noteCaret = null, noteSelection = null)

/** Minute-granular wall-clock step. */
private val WALL_CLOCK_STEP = 1.minutes

/**
 * The priced wording when [costUsd] is known, the bare wording otherwise.
 */
private fun pricedLabel(
  costUsd: Double?,
  @PropertyKey(resourceBundle = THREAD_GUI_BUNDLE) key: String,
  @PropertyKey(resourceBundle = THREAD_GUI_BUNDLE) pricedKey: String,
): String =
  if (costUsd == null) ThreadGuiBundle.message(key) else ThreadGuiBundle.message(pricedKey, formatLargeIdleSessionPrice(costUsd))

/**
 * With costUsd null, the link uses key and tooltipKey. Otherwise it uses pricedKey with the
 * formatted price, and pricedTooltipKey with no arguments.
 */
private fun pricedLink(
  costUsd: Double?,
  @PropertyKey(resourceBundle = THREAD_GUI_BUNDLE) key: String,
  @PropertyKey(resourceBundle = THREAD_GUI_BUNDLE) pricedKey: String,
  @PropertyKey(resourceBundle = THREAD_GUI_BUNDLE) tooltipKey: String,
  @PropertyKey(resourceBundle = THREAD_GUI_BUNDLE) pricedTooltipKey: String,
): AgentPromptLargeIdleSessionLink = AgentPromptLargeIdleSessionLink(
  text = pricedLabel(costUsd, key, pricedKey),
  tooltip = ThreadGuiBundle.message(if (costUsd == null) tooltipKey else pricedTooltipKey),
)

/*
 * Pairs an optional active prompt with whether the composer is kept.
 */
package com.intellij.air.frontend.session.view.gui.ui.prompt

data class AirPromptInteraction(
  val activePrompt: ActiveAirPrompt?,
  val keepsComposer: Boolean = false,
)
